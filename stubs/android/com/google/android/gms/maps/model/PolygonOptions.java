// Stand-in for com.google.android.gms.maps.model.PolygonOptions (see maps.MapView): the stand-in
// map draws no polygons, so the options are taken and not kept.
package com.google.android.gms.maps.model;

public final class PolygonOptions {
    public PolygonOptions add(LatLng... points) {
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        return this;
    }

    public PolygonOptions fillColor(int color) {
        return this;
    }
}
