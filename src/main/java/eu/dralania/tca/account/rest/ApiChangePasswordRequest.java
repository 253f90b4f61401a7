package eu.dralania.tca.account.rest;

import eu.dralania.tca.base.rest.ApiBaseRequest;

/**
 * Carries the current and the new password; the service sends them as form fields.
 */
public class ApiChangePasswordRequest extends ApiBaseRequest {

    private final String mOldPassword;
    private final String mNewPassword;

    public ApiChangePasswordRequest(long id, String oldPassword, String newPassword) {
        super(id);
        mOldPassword = oldPassword;
        mNewPassword = newPassword;
    }

    public String getOldPassword() {
        return mOldPassword;
    }

    public String getNewPassword() {
        return mNewPassword;
    }
}
