// Stand-in for play-services-location's com.google.android.gms.location.LocationServices (the real
// one needs the Google Play services app): hands out the stand-in fused location client.
package com.google.android.gms.location;

import android.app.Activity;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
