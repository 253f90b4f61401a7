package eu.dralania.tca.account.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.tca.account.model.User;
import eu.dralania.tca.base.rest.ApiBaseDataResult;

/**
 * Answer of the registration call: the user as the server now holds it.
 */
public class ApiCreateUserResult extends ApiBaseDataResult {

    @SerializedName("user")
    @Expose
    private User mUser;

    public User getUser() {
        return mUser;
    }
}
