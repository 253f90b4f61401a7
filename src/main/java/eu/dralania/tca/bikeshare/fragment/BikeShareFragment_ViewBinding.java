/*
 * Connects BikeShareFragment's mainPanel field to the LinearLayout with id mainPanel under the
 * given root view, and clears that field again in unbind.
 */
package eu.dralania.tca.bikeshare.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.dralania.tca.R;

public class BikeShareFragment_ViewBinding implements Unbinder {
  private BikeShareFragment target;

  @UiThread
  public BikeShareFragment_ViewBinding(BikeShareFragment target, View source) {
    this.target = target;

    target.mainPanel = Utils.findRequiredViewAsType(source, R.id.mainPanel, "field 'mainPanel'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BikeShareFragment target = this.target;
    // A second unbind throws here, because the first call cleared target. BikeShareFragment
    // catches this exception in onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainPanel = null;
  }
}
