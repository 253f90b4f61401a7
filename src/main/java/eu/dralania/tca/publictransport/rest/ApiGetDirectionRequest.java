package eu.dralania.tca.publictransport.rest;

import eu.dralania.tca.base.rest.ApiBasePagingRequest;

public class ApiGetDirectionRequest extends ApiBasePagingRequest {
    /**
     * GetDirectionsService passes its caller's request id here.
     */
    public ApiGetDirectionRequest(long requestId, Integer limit, Integer page) {
        super(requestId, limit, page);
    }
}
