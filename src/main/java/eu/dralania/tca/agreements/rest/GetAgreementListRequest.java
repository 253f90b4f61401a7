/*
 * Adds no fields of its own; its only state is the id handed to ApiBaseRequest.
 */
package eu.dralania.tca.agreements.rest;

import eu.dralania.tca.base.rest.ApiBaseRequest;

public class GetAgreementListRequest extends ApiBaseRequest {


    public GetAgreementListRequest(int id) {
        super(id);
    }

}
