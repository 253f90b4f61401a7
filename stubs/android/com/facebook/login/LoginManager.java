// Stand-in for the Facebook SDK's com.facebook.login.LoginManager (the sign-in service is not
// rebuilt): opens the stand-in's sign-in screen, com.facebook.FacebookActivity, and turns its result
// into the callback's onSuccess, with the signed-in account's AccessToken, or onCancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    /** The sign-in screen's request code (a fragment's request codes take 16 bits). */
    private static final int REQUEST_CODE = 0xFB;
    private static final LoginManager sInstance = new LoginManager();

    public static LoginManager getInstance() {
        return sInstance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.ResultCallback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra(FacebookActivity.EXTRA_EMAIL))));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    /** Starts the sign-in screen for a result to the fragment; the stand-in's accounts grant every permission. */
    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), FacebookActivity.class), REQUEST_CODE);
    }
}
