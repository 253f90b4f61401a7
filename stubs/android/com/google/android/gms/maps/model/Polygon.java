// Stand-in for com.google.android.gms.maps.model.Polygon (see maps.MapView): a polygon on the
// stand-in GoogleMap, as its options describe it.
package com.google.android.gms.maps.model;

public final class Polygon {
    private final PolygonOptions mOptions;

    public Polygon(PolygonOptions options) {
        mOptions = options;
    }
}
