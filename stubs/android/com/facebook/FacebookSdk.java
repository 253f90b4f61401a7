// Stand-in for the Facebook SDK's com.facebook.FacebookSdk (the sign-in service is not rebuilt; see
// FacebookActivity): the stand-in needs no set-up, so initialisation does nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
    }
}
