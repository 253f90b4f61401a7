package eu.dralania.tca.account.rest;

import eu.dralania.tca.base.rest.ApiBaseRequest;

/**
 * Carries only the caller's request id; the login (token) delete call takes no parameters.
 */
public class DeleteLoginRequest extends ApiBaseRequest {

    public DeleteLoginRequest(long id) {
        super(id);
    }
}
