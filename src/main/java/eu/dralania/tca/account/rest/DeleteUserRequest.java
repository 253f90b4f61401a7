package eu.dralania.tca.account.rest;

import eu.dralania.tca.base.rest.ApiBaseRequest;

/**
 * Carries only the caller's request id; the account delete call takes no parameters.
 */
public class DeleteUserRequest extends ApiBaseRequest {

    public DeleteUserRequest(long id) {
        super(id);
    }
}
