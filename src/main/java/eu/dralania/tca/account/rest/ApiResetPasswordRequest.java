package eu.dralania.tca.account.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.tca.base.rest.ApiBaseRequest;

/**
 * Body of the password reset call: the e-mail address of the account.
 */
public class ApiResetPasswordRequest extends ApiBaseRequest {

    @SerializedName("email")
    @Expose
    private String mEmail;

    public ApiResetPasswordRequest(long id, String email) {
        super(id);
        mEmail = email;
    }
}
