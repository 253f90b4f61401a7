package eu.dralania.tca.account.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.tca.base.rest.ApiBaseRequest;

/**
 * Body of the login call: either email and password, or the token of a Facebook login. Gson
 * leaves out the fields that stay null.
 */
public class ApiLoginRequest extends ApiBaseRequest {

    @SerializedName("email")
    @Expose
    private String mEmail;
    @SerializedName("password")
    @Expose
    private String mPassword;
    @SerializedName("facebook_token")
    @Expose
    private String mFacebookToken;

    private ApiLoginRequest(long id) {
        super(id);
    }

    public static ApiLoginRequest createFBLoginOrRegisterRequest(long id, String facebookToken) {
        ApiLoginRequest request = new ApiLoginRequest(id);
        request.mFacebookToken = facebookToken;
        return request;
    }

    public static ApiLoginRequest createPasswordLoginRequest(long id, String email, String password) {
        ApiLoginRequest request = new ApiLoginRequest(id);
        request.mEmail = email;
        request.mPassword = password;
        return request;
    }
}
