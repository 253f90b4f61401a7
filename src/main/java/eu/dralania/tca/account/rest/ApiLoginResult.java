package eu.dralania.tca.account.rest;

import eu.dralania.tca.account.model.User;
import eu.dralania.tca.base.rest.ApiBaseDataResult;

/**
 * Answer of the login call: the tokens of the new session and the logged-in user.
 */
public class ApiLoginResult extends ApiBaseDataResult {

    private String access_token;
    private String refresh_token;
    private User user;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public User getUser() {
        return user;
    }
}
