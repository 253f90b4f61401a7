package eu.dralania.tca.account.rest;

import eu.dralania.tca.base.rest.ApiBaseDataResult;

//  Login delete data result, this implements the back-end response
public class DeleteLoginResult extends ApiBaseDataResult {
}
