// Stand-in for the Google Maps view com.google.android.gms.maps.MapView (maps 17+ is AndroidX-only
// and draws through Play services): a plain FrameLayout, no tiles are drawn, only the markers' icons
// around the camera. getMapAsync hands on one GoogleMap that keeps what the code puts on the map.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MapView extends FrameLayout {
    private final GoogleMap mMap = new GoogleMap(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A plain land colour stands in for the tiles.
        if (getBackground() == null) setBackgroundColor(Color.rgb(0xE8, 0xE6, 0xDC));
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }

    /** Calls back on the main thread, after the current message, as the real map does. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mMap);
            }
        });
    }

    /** Draws each marker's icon, its bottom centre at the marker's place (Mercator, 256 dp a world at zoom 0). */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        CameraPosition camera = mMap.getCameraPosition();
        if (camera == null) return;
        double scale = 256 * Math.pow(2, camera.zoom) * getResources().getDisplayMetrics().density;
        List<Marker> markers = new ArrayList<>(mMap.getMarkers());
        Collections.sort(markers, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return Float.compare(a.getZIndex(), b.getZIndex());
            }
        });
        for (Marker marker : markers) {
            if (marker.getIcon() == null) continue;
            Drawable icon = getResources().getDrawable(marker.getIcon().getResourceId(), null);
            LatLng at = marker.getPosition();
            int x = (int) (getWidth() / 2 + (at.longitude - camera.target.longitude) / 360 * scale);
            int y = (int) (getHeight() / 2 - (mercator(at.latitude) - mercator(camera.target.latitude)) / (2 * Math.PI) * scale);
            icon.setBounds(x - icon.getIntrinsicWidth() / 2, y - icon.getIntrinsicHeight(), x + icon.getIntrinsicWidth() / 2, y);
            icon.draw(canvas);
        }
    }

    private static double mercator(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }
}
