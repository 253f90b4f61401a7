package eu.dralania.tca.agreements.rest;

import eu.dralania.tca.base.rest.ApiBaseRequest;

// Request to post an agreement of the given type
public class PostAgreementRequest extends ApiBaseRequest {
    /**
     * Agreement type sent to the server; fixed at construction so a queued request keeps it.
     */
    private final String mType;

    public PostAgreementRequest(int id, String type) {
        super(id);
        mType = type;
    }

    public String getType() {
        return mType;
    }
}
