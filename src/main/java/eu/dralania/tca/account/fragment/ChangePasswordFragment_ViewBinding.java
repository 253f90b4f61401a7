/*
 * Connects ChangePasswordFragment to its layout. The constructor looks up the two password fields
 * and the button by id, fails if any is absent or of the wrong type, and routes button clicks to
 * onChangePasswordClicked through a debouncing listener. unbind reverses this by clearing the
 * fragment's fields and the click listener, and it may be called only once.
 */
package eu.dralania.tca.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.dralania.tca.R;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  /**
   * Keeps the button view so unbind can remove its click listener after the fragment's own field
   * has been cleared.
   */
  private View view2131296462;

  @UiThread
  public ChangePasswordFragment_ViewBinding(final ChangePasswordFragment target, View source) {
    this.target = target;

    View view;
    target.changePasswordCurrent = Utils.findRequiredViewAsType(source, R.id.fragment_change_password_current, "field 'changePasswordCurrent'", TextInputEditText.class);
    target.changePasswordNew = Utils.findRequiredViewAsType(source, R.id.fragment_change_password_new, "field 'changePasswordNew'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.fragment_change_password_button, "field 'changePasswordChangeBtn' and method 'onChangePasswordClicked'");
    target.changePasswordChangeBtn = Utils.castView(view, R.id.fragment_change_password_button, "field 'changePasswordChangeBtn'", AppCompatButton.class);
    view2131296462 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onChangePasswordClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.changePasswordCurrent = null;
    target.changePasswordNew = null;
    target.changePasswordChangeBtn = null;

    view2131296462.setOnClickListener(null);
    view2131296462 = null;
  }
}
