/*
 * Connects TenantDetailFragment's annotated fields and click handler to its inflated layout. The
 * constructor looks up each view by id in source and stores it on the target. For the four
 * clickable views it also keeps the view in a field of its own and sets a
 * DebouncingOnClickListener that calls target.onViewClicked. unbind reverses this by nulling the
 * target's view fields and detaching those four listeners, and a second call throws.
 */
package eu.dralania.tca.tenant.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.dralania.tca.R;

public class TenantDetailFragment_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; a null here marks the bindings as already released.
   */
  private TenantDetailFragment target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View view2131296990;

  private View view2131296930;

  private View view2131297001;

  private View view2131296751;

  @UiThread
  public TenantDetailFragment_ViewBinding(final TenantDetailFragment target, View source) {
    this.target = target;

    View view;
    target.mName = Utils.findRequiredViewAsType(source, R.id.fragment_tenant_detail_name, "field 'mName'", TextView.class);
    target.mPlace = Utils.findRequiredViewAsType(source, R.id.fragment_tenant_detail_place, "field 'mPlace'", TextView.class);
    target.mFlor = Utils.findRequiredViewAsType(source, R.id.tenant_detail_flor, "field 'mFlor'", ImageView.class);
    target.tenantDetailBottomContainer = Utils.findRequiredViewAsType(source, R.id.fragment_tenant_detail_action_layout, "field 'tenantDetailBottomContainer'", LinearLayout.class);
    target.tenantDetailShareEmailLabel = Utils.findRequiredViewAsType(source, R.id.fragment_tenant_detail_share_label, "field 'tenantDetailShareEmailLabel'", TextView.class);
    target.tenantDetailShareEmail = Utils.findRequiredViewAsType(source, R.id.fragment_tenant_detail_share_email, "field 'tenantDetailShareEmail'", EditText.class);
    // Clickable views are fetched untyped, then cast: the typed view goes into the fragment's
    // field, and the raw one is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.fragment_tenant_detail_share_action, "field 'tenantDetailShareEmailBtn' and method 'onViewClicked'");
    target.tenantDetailShareEmailBtn = Utils.castView(view, R.id.fragment_tenant_detail_share_action, "field 'tenantDetailShareEmailBtn'", ImageView.class);
    view2131296751 = view;
    // The debouncing listener drops further clicks until the main thread has handled the first, so
    // a double tap on send starts one share request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A plain lookup, since this layout has no click handler.
    target.tenantDetailShareEmailLayout = Utils.findRequiredViewAsType(source, R.id.fragment_tenant_detail_share_email_layout, "field 'tenantDetailShareEmailLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tenant_detail_share_btn, "field 'tenantDetailShareBtn' and method 'onViewClicked'");
    target.tenantDetailShareBtn = Utils.castView(view, R.id.tenant_detail_share_btn, "field 'tenantDetailShareBtn'", AppCompatButton.class);
    view2131296930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Same pattern as the share views: the call layout gets a field, a kept reference and a
    // listener.
    view = Utils.findRequiredView(source, R.id.view_action_call_layout, "field 'mActionCallLayout' and method 'onViewClicked'");
    target.mActionCallLayout = Utils.castView(view, R.id.view_action_call_layout, "field 'mActionCallLayout'", LinearLayout.class);
    view2131296990 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The web layout is wired the same way and also ends in onViewClicked, which tells the four
    // views apart by id.
    view = Utils.findRequiredView(source, R.id.view_action_web_layout, "field 'mActionWebLayout' and method 'onViewClicked'");
    target.mActionWebLayout = Utils.castView(view, R.id.view_action_web_layout, "field 'mActionWebLayout'", LinearLayout.class);
    view2131297001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TenantDetailFragment target = this.target;
    // Because target is nulled before anything else, a repeated unbind throws
    // IllegalStateException instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code that reads these fields gets null, so the fragment calls unbind
    // only from onDestroyView.
    target.mName = null;
    target.mPlace = null;
    target.mFlor = null;
    target.tenantDetailBottomContainer = null;
    target.tenantDetailShareEmailLabel = null;
    target.tenantDetailShareEmail = null;
    target.tenantDetailShareEmailBtn = null;
    target.tenantDetailShareEmailLayout = null;
    target.tenantDetailShareBtn = null;
    target.mActionCallLayout = null;
    target.mActionWebLayout = null;

    // Removing the listeners drops the views' references to the fragment held through the
    // anonymous listeners.
    view2131296751.setOnClickListener(null);
    view2131296751 = null;
    view2131296930.setOnClickListener(null);
    view2131296930 = null;
    view2131296990.setOnClickListener(null);
    view2131296990 = null;
    view2131297001.setOnClickListener(null);
    view2131297001 = null;
  }
}
