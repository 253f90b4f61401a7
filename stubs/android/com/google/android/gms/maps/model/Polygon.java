// Stand-in for com.google.android.gms.maps.model.Polygon (see maps.MapView): a polygon on the
// stand-in GoogleMap, as its options describe it.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final List<LatLng> mPoints;
    private final float mStrokeWidth;
    private final int mStrokeColor;
    private final int mFillColor;

    public Polygon(PolygonOptions options) {
        mPoints = new ArrayList<>(options.getPoints());
        mStrokeWidth = options.getStrokeWidth();
        mStrokeColor = options.getStrokeColor();
        mFillColor = options.getFillColor();
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public int getFillColor() {
        return mFillColor;
    }
}
