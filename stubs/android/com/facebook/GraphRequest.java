// Stand-in for the Facebook SDK's com.facebook.GraphRequest (the Graph API is not reached; see
// FacebookActivity): the "me" request answers with the signed-in account of its AccessToken, its id,
// a name made from the e-mail's local part (AccessToken.names: "eva.kral@..." is Eva Kral) and its
// e-mail.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class GraphRequest {
    private final AccessToken mAccessToken;
    private final GraphJSONObjectCallback mCallback;
    private Bundle mParameters = new Bundle();

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        mAccessToken = accessToken;
        mCallback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    /** Answers on the main thread, after the current message, as the real request does. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mCallback.onCompleted(me(), new GraphResponse());
            }
        });
    }

    /** The fields asked in "fields" (the name before any modifier, as in picture.type(large)) that the account has; id and name when none are asked. */
    private JSONObject me() {
        String[] names = AccessToken.names(mAccessToken.mEmail);
        Map<String, String> account = new HashMap<>();
        account.put("id", mAccessToken.mUserId);
        account.put("name", String.join(" ", names));
        account.put("first_name", names[0]);
        account.put("last_name", names.length > 1 ? names[1] : null);
        account.put("email", mAccessToken.mEmail);
        Map<String, String> me = new LinkedHashMap<>();
        for (String field : mParameters.getString("fields", "id,name").split(",")) {
            String key = field.trim().split("[.{(]")[0];
            if (account.get(key) != null) me.put(key, account.get(key));
        }
        return new JSONObject(me);
    }
}
