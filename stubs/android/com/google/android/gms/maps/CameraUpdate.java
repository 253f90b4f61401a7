// Stand-in for com.google.android.gms.maps.CameraUpdate (see MapView): a camera move to a target,
// with a zoom level or, when null, the current one.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng mTarget;
    final Float mZoom;

    CameraUpdate(LatLng target, Float zoom) {
        mTarget = target;
        mZoom = zoom;
    }
}
