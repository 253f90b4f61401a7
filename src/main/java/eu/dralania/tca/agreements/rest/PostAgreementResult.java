package eu.dralania.tca.agreements.rest;

import eu.dralania.tca.base.rest.ApiBaseDataResult;

//  Agreement post data result, this implements the back-end response
public class PostAgreementResult extends ApiBaseDataResult {
}
