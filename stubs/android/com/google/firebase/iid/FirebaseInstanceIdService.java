// Stand-in for com.google.firebase.iid.FirebaseInstanceIdService (not served for a support-library
// app): an ordinary Service that calls onTokenRefresh once, on its first start.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {
    private boolean mTokenReported;

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseInstanceId.setApplicationContext(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!mTokenReported) {
            mTokenReported = true;
            onTokenRefresh();
        }
        return START_NOT_STICKY;
    }

    /** Subclasses read the token here with FirebaseInstanceId.getInstance().getToken(). */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
