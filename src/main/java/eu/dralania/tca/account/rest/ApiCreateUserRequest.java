package eu.dralania.tca.account.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.tca.account.model.User;
import eu.dralania.tca.base.rest.ApiBaseRequest;

/**
 * Body of the registration call; Gson wraps the new user under the JSON key "user".
 */
public class ApiCreateUserRequest extends ApiBaseRequest {

    @SerializedName("user")
    @Expose
    private User mUser;

    public ApiCreateUserRequest(long id, User user) {
        super(id);
        mUser = user;
    }

    public User getUser() {
        return mUser;
    }
}
