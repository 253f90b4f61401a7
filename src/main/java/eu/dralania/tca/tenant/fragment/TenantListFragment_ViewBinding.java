/*
 * Links TenantListFragment's recycler, empty view and progress bar fields to views found by id
 * under a given root, and nulls them again on unbind. A missing view, or one of the wrong type,
 * makes the lookup throw.
 */
package eu.dralania.tca.tenant.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.dralania.core.ui.EmptyRecyclerView;
import eu.dralania.tca.R;

public class TenantListFragment_ViewBinding implements Unbinder {
  private TenantListFragment target;

  @UiThread
  public TenantListFragment_ViewBinding(TenantListFragment target, View source) {
    this.target = target;

    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.fragment_tenant_list_recycler, "field 'mRecyclerview'", EmptyRecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.fragment_tenant_list_empty, "field 'mEmptyView'", LinearLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.fragment_tenant_list_progress, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TenantListFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its references to views that belong to a destroyed
    // layout.
    target.mRecyclerview = null;
    target.mEmptyView = null;
    target.mProgressBar = null;
  }
}
