// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (Google Maps is not served for a
// support-library app; see MapView).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
