/*
 * Finds TenantMapFragment's button by id, stores it in the field and routes its clicks to
 * onViewClicked through a debouncing listener. unbind undoes both the field and the listener.
 */
package eu.dralania.tca.tenant.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.dralania.tca.R;

public class TenantMapFragment_ViewBinding implements Unbinder {
  private TenantMapFragment target;

  /**
   * Holds the button view so unbind can detach its click listener.
   */
  private View view2131296936;

  @UiThread
  public TenantMapFragment_ViewBinding(final TenantMapFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, and a missing view throws.
    view = Utils.findRequiredView(source, R.id.tenant_map_list_of_tenants, "field 'mShowList' and method 'onViewClicked'");
    target.mShowList = Utils.castView(view, R.id.tenant_map_list_of_tenants, "field 'mShowList'", AppCompatButton.class);
    view2131296936 = view;
    // Debouncing drops rapid repeat clicks, so fast taps do not open several list activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TenantMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShowList = null;

    // Removing the listener stops the view from calling back into a fragment whose bindings are
    // already cleared.
    view2131296936.setOnClickListener(null);
    view2131296936 = null;
  }
}
