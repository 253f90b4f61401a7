/*
 * Binds PlaceMapFragment's three view fields to the views with matching ids in the given layout,
 * and sets them back to null on unbind. findRequiredViewAsType throws, naming the field, if a view
 * is missing or of another type.
 */
package eu.dralania.tca.place.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;

import eu.dralania.tca.R;

public class PlaceMapFragment_ViewBinding implements Unbinder {
  private PlaceMapFragment target;

  @UiThread
  public PlaceMapFragment_ViewBinding(PlaceMapFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_place_map_filter_recycler, "field 'mRecyclerView'", RecyclerView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.fragment_place_map, "field 'mMapView'", MapView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_place_map_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceMapFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mMapView = null;
    target.mViewPager = null;
  }
}
