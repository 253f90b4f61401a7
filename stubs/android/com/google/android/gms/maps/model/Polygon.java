// Stand-in for com.google.android.gms.maps.model.Polygon (see maps.MapView): a polygon on the
// stand-in GoogleMap, which draws nothing, so it keeps nothing of its options.
package com.google.android.gms.maps.model;

public final class Polygon {
}
