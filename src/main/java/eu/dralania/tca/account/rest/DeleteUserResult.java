package eu.dralania.tca.account.rest;

import eu.dralania.tca.base.rest.ApiBaseDataResult;

//  User delete data result, this implements the back-end response
public class DeleteUserResult extends ApiBaseDataResult {
}
