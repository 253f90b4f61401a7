/*
 * Fills the fragment's three view fields from the inflated layout and clears them again on unbind.
 * The constructor looks up each id as a required view of the expected type. This is how
 * mRecyclerView, mMapView and mViewPager are set in onCreateView and become null in onDestroyView.
 */
package eu.dralania.tca.restaurant.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;

import eu.dralania.tca.R;

public class RestaurantMapFragment_ViewBinding implements Unbinder {
    private RestaurantMapFragment target;

    @UiThread
    public RestaurantMapFragment_ViewBinding(RestaurantMapFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_restaurant_map_filter_recycler, "field 'mRecyclerView'", RecyclerView.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.fragment_restaurant_map, "field 'mMapView'", MapView.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_restaurant_map_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RestaurantMapFragment target = this.target;
        // unbind works once; a second call throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mMapView = null;
        target.mViewPager = null;
    }
}
