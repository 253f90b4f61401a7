package eu.dralania.tca.agreements.rest;

import eu.dralania.tca.base.rest.ApiBaseRequest;

// Request to delete the agreement of the given type
public class DeleteAgreementRequest extends ApiBaseRequest {
    /**
     * Agreement type sent to the server; fixed at construction so a queued request keeps it.
     */
    private final String mType;

    public DeleteAgreementRequest(int id, String type) {
        super(id);
        mType = type;
    }

    public String getType() {
        return mType;
    }
}
