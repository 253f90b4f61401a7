/*
 * Queued request that passes its request id to ApiBaseRequest and carries the offer id that
 * PostUseOfferService sends when marking an offer used.
 */
package eu.dralania.tca.offer.rest;

import eu.dralania.tca.base.rest.ApiBaseRequest;

/**
 * API POST use offer request.
 */
public class ApiPostUseOfferRequest extends ApiBaseRequest {
    private int mOfferId;

    public ApiPostUseOfferRequest(long id, int offerId) {
        super(id);

        mOfferId = offerId;
    }

    public int getOfferId() {
        return mOfferId;
    }

    public void setOfferId(int offerId) {
        mOfferId = offerId;
    }
}
