// Stand-in for Firebase Instance ID (com.google.firebase.iid.FirebaseInstanceId), which is not
// served for a support-library app: the instance token is a generated random id, kept in memory
// and in the default shared preferences once an application context is known.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

public final class FirebaseInstanceId {
    private static final String PREF_TOKEN = "firebase_instance_id_token";
    private static final FirebaseInstanceId sInstance = new FirebaseInstanceId();
    private static Context sContext;
    private String mToken;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return sInstance;
    }

    /** Called by FirebaseAnalytics.getInstance and FirebaseInstanceIdService.onCreate. */
    public static synchronized void setApplicationContext(Context context) {
        if (context != null && sContext == null) sContext = context.getApplicationContext();
    }

    public String getToken() {
        synchronized (FirebaseInstanceId.class) {
            SharedPreferences preferences = sContext != null ? PreferenceManager.getDefaultSharedPreferences(sContext) : null;
            if (mToken == null && preferences != null) mToken = preferences.getString(PREF_TOKEN, null);
            if (mToken == null) mToken = UUID.randomUUID().toString().replace("-", "");
            if (preferences != null && !mToken.equals(preferences.getString(PREF_TOKEN, null)))
                preferences.edit().putString(PREF_TOKEN, mToken).apply();
            return mToken;
        }
    }
}
