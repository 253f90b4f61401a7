// Stand-in for com.google.android.gms.maps.GoogleMap (see MapView): keeps the markers, polygons,
// camera, settings and marker click listener the code sets, so they can be read back and a marker
// tap can be made with performMarkerClick; its MapView draws the markers.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {
    private final View mView;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<Polygon> mPolygons = new ArrayList<>();
    private CameraPosition mCameraPosition;
    private OnMarkerClickListener mOnMarkerClickListener;

    public interface OnMarkerClickListener {
        /** @return true when the listener consumed the tap, false for the default behaviour */
        boolean onMarkerClick(Marker marker);
    }

    GoogleMap(View view) {
        mView = view;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /**
     * The stand-in shows no location dot.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mMarkers);
        mMarkers.add(marker);
        mView.invalidate();
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon();
        mPolygons.add(polygon);
        return polygon;
    }

    /** Moves the camera at once, with no animation. */
    public void animateCamera(CameraUpdate update) {
        float zoom = update.mZoom != null ? update.mZoom : mCameraPosition != null ? mCameraPosition.zoom : 0f;
        mCameraPosition = new CameraPosition(update.mTarget, zoom);
        mView.invalidate();
    }

    /** @return null until the camera was first moved */
    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    /** The markers on the map, in the order they were added; removed ones are left out. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(mMarkers));
    }

    public List<Polygon> getPolygons() {
        return Collections.unmodifiableList(mPolygons);
    }

    /** A tap on the marker: the listener first; unless it consumes the tap, the camera centres on the marker. */
    public void performMarkerClick(Marker marker) {
        if (mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker)) return;
        animateCamera(new CameraUpdate(marker.getPosition(), null));
    }
}
