package eu.dralania.tca.account.model;

import com.facebook.AccessToken;

/**
 * The Facebook Graph "me" profile. The access token of the Facebook login is kept with it; it is
 * transient, so Gson neither reads nor writes it.
 */
public class FacebookProfile {

    private transient AccessToken mAccessToken;

    public AccessToken getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(AccessToken accessToken) {
        mAccessToken = accessToken;
    }
}
