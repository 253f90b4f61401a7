// Stand-in for com.google.android.gms.maps.UiSettings (see MapView): the map settings the code changes.
package com.google.android.gms.maps;

public class UiSettings {

    UiSettings() {
    }

    /**
     * The stand-in draws no location button and no map toolbar.
     */
    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setMapToolbarEnabled(boolean enabled) {
    }
}
