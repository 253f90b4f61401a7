/*
 * Connects a ResetPasswordFragment to its layout. The constructor fills the email and button
 * fields and routes taps on the button to restorePasswordClick. unbind, allowed once, clears both
 * fields and removes the listener.
 */
package eu.dralania.tca.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.dralania.tca.R;

public class ResetPasswordFragment_ViewBinding implements Unbinder {
  private ResetPasswordFragment target;

  /**
   * Kept so unbind can remove the listener after the typed button field has been nulled.
   */
  private View restorePasswordClickView;

  @UiThread
  public ResetPasswordFragment_ViewBinding(final ResetPasswordFragment target, View source) {
    this.target = target;

    View view;
    target.email = Utils.findRequiredViewAsType(source, R.id.fragment_reset_password_email, "field 'email'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.fragment_reset_password_action, "field 'restore_password_btn' and method 'restorePasswordClick'");
    target.restore_password_btn = Utils.castView(view, R.id.fragment_reset_password_action, "field 'restore_password_btn'", Button.class);
    restorePasswordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.restorePasswordClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetPasswordFragment target = this.target;
    // A second unbind call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;
    target.restore_password_btn = null;

    restorePasswordClickView.setOnClickListener(null);
    restorePasswordClickView = null;
  }
}
