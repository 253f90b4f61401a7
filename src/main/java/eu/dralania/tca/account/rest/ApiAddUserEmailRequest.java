package eu.dralania.tca.account.rest;

import eu.dralania.tca.base.rest.ApiBaseRequest;

/**
 * Carries the company e-mail address that the service sends as a form field.
 */
public class ApiAddUserEmailRequest extends ApiBaseRequest {

    private final String mEmail;

    public ApiAddUserEmailRequest(long id, String email) {
        super(id);
        mEmail = email;
    }

    public String getEmail() {
        return mEmail;
    }
}
