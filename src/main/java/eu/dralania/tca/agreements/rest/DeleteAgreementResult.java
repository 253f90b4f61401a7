package eu.dralania.tca.agreements.rest;

import eu.dralania.tca.base.rest.ApiBaseDataResult;

//  Agreement delete data result, this implements the back-end response
public class DeleteAgreementResult extends ApiBaseDataResult {
}
