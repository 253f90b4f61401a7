// Stand-in for com.google.android.gms.maps.MapsInitializer (see MapView): the stand-in map needs
// no set-up, so initialisation always succeeds.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** @return 0, success */
    public static synchronized int initialize(Context context) {
        return 0;
    }
}
