/*
 * Binds the views of the login and registration fragment. The constructor looks up each required
 * view by id in the inflated source layout and casts it into the matching field of the fragment.
 * For eight clickable views it also installs a debounced click listener that forwards to the
 * fragment's handlers. unbind reverses this by clearing the fragment's fields and detaching each
 * listener. The constructor needs a fully inflated layout on the UI thread, and unbind may be
 * called only once per binding.
 */
package eu.dralania.tca.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import eu.dralania.tca.R;

public class LoginAndRegistrationFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value marks this binding as already cleared.
   */
  private LoginAndRegistrationFragment target;

  /**
   * Each clickable view is kept here so that unbind can remove its listener. The anonymous
   * listeners capture the constructor's target parameter, not this field, so clearing the field
   * alone would still leave the fragment reachable from the views.
   */
  private View boundLoginTabView;
  private View boundRegistrationTabView;
  private View boundLoginForgotPasswordView;
  private View boundLoginBtnView;
  private View boundLoginFacebookBtnView;
  private View boundRegisterBtnView;
  private View boundRegisterFacebookBtnView;
  private View boundLoginFeedbackBtnView;

  @UiThread
  public LoginAndRegistrationFragment_ViewBinding(final LoginAndRegistrationFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException that quotes the description string if the
    // id is absent from source, so a layout that lacks any of these views fails here instead of
    // later with a null field.
    view = Utils.findRequiredView(source, R.id.login_tab, "field 'loginTab' and method 'onTabClicked'");
    target.loginTab = Utils.castView(view, R.id.login_tab, "field 'loginTab'", TextView.class);
    boundLoginTabView = view;
    // DebouncingOnClickListener suppresses further clicks until the current one has been handled,
    // so a rapid double tap reaches the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both tabs call onTabClicked with the clicked view, so the handler has to tell them apart
        // from p0.
        target.onTabClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.registration_tab, "field 'registrationTab' and method 'onTabClicked'");
    target.registrationTab = Utils.castView(view, R.id.registration_tab, "field 'registrationTab'", TextView.class);
    boundRegistrationTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClicked(p0);
      }
    });
    // Views that have no click handler are found and cast in a single step.
    target.loginEmail = Utils.findRequiredViewAsType(source, R.id.login_email, "field 'loginEmail'", TextInputEditText.class);
    target.loginPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'loginPassword'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.login_forgot_password, "field 'loginForgotPassword' and method 'forgotPasswordClick'");
    target.loginForgotPassword = Utils.castView(view, R.id.login_forgot_password, "field 'loginForgotPassword'", TextView.class);
    boundLoginForgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // forgotPasswordClick takes no argument, so the clicked view is dropped here.
        target.forgotPasswordClick();
      }
    });
    target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper, "field 'flipper'", ViewFlipper.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onViewClicked'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", Button.class);
    boundLoginBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onViewClicked is shared by five views: the login, Facebook login, feedback, register and
        // Facebook register controls. It receives the clicked view so it can tell which one fired.
        target.onViewClicked(p0);
      }
    });
    target.loginTabLayout = Utils.findRequiredViewAsType(source, R.id.login_tab_layout, "field 'loginTabLayout'", FrameLayout.class);
    target.registrationTabLayout = Utils.findRequiredViewAsType(source, R.id.registration_tab_layout, "field 'registrationTabLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.login_facebook_btn, "field 'loginFacebookBtn' and method 'onViewClicked'");
    target.loginFacebookBtn = Utils.castView(view, R.id.login_facebook_btn, "field 'loginFacebookBtn'", Button.class);
    boundLoginFacebookBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_feedback_btn, "field 'loginFeedbackBtn' and method 'onViewClicked'");
    // The feedback control is bound as a LinearLayout rather than a Button; the same click
    // listener works on any view.
    target.loginFeedbackBtn = Utils.castView(view, R.id.login_feedback_btn, "field 'loginFeedbackBtn'", LinearLayout.class);
    boundLoginFeedbackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.registrationFirstName = Utils.findRequiredViewAsType(source, R.id.registration_first_name, "field 'registrationFirstName'", EditText.class);
    target.registrationSurname = Utils.findRequiredViewAsType(source, R.id.registration_surname, "field 'registrationSurname'", EditText.class);
    target.registrationEmail = Utils.findRequiredViewAsType(source, R.id.registration_email, "field 'registrationEmail'", EditText.class);
    target.registrationPassword = Utils.findRequiredViewAsType(source, R.id.registration_password, "field 'registrationPassword'", EditText.class);
    target.privacyPolicy = Utils.findRequiredViewAsType(source, R.id.fragment_login_and_registration_agreements_privacy_policy, "field 'privacyPolicy'", TextView.class);
    target.termsAndConditions = Utils.findRequiredViewAsType(source, R.id.fragment_login_and_registration_agreements_terms_and_conditions, "field 'termsAndConditions'", TextView.class);
    // The three agreement toggles are typed as CheckBox, so the layout views must be a CheckBox or
    // a subclass of it, or the cast inside findRequiredViewAsType throws.
    target.privacyTermsSwitch = Utils.findRequiredViewAsType(source, R.id.fragment_login_and_registration_agreements_privacy_terms_switch, "field 'privacyTermsSwitch'", CheckBox.class);
    target.consentText = Utils.findRequiredViewAsType(source, R.id.fragment_login_and_registration_agreements_consent_text, "field 'consentText'", TextView.class);
    target.consentSwitch = Utils.findRequiredViewAsType(source, R.id.fragment_login_and_registration_agreements_consent_switch, "field 'consentSwitch'", CheckBox.class);
    target.locationText = Utils.findRequiredViewAsType(source, R.id.fragment_login_and_registration_agreements_location_text, "field 'locationText'", TextView.class);
    target.locationSwitch = Utils.findRequiredViewAsType(source, R.id.fragment_login_and_registration_agreements_location_switch, "field 'locationSwitch'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.register_btn, "field 'registerBtn' and method 'onViewClicked'");
    target.registerBtn = Utils.castView(view, R.id.register_btn, "field 'registerBtn'", Button.class);
    boundRegisterBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_facebook_btn, "field 'registerFacebookBtn' and method 'onViewClicked'");
    target.registerFacebookBtn = Utils.castView(view, R.id.register_facebook_btn, "field 'registerFacebookBtn'", Button.class);
    boundRegisterFacebookBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginAndRegistrationFragment target = this.target;
    // A second call to unbind fails here, because this.target is cleared just after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field releases the views from the fragment, so a fragment that outlives
    // its view does not keep the old view hierarchy alive.
    target.loginTab = null;
    target.registrationTab = null;
    target.loginEmail = null;
    target.loginPassword = null;
    target.loginForgotPassword = null;
    target.flipper = null;
    target.loginBtn = null;
    target.loginTabLayout = null;
    target.registrationTabLayout = null;
    target.loginFacebookBtn = null;
    target.loginFeedbackBtn = null;
    target.registrationFirstName = null;
    target.registrationSurname = null;
    target.registrationEmail = null;
    target.registrationPassword = null;
    target.privacyPolicy = null;
    target.termsAndConditions = null;
    target.privacyTermsSwitch = null;
    target.consentText = null;
    target.consentSwitch = null;
    target.locationText = null;
    target.locationSwitch = null;
    target.registerBtn = null;
    target.registerFacebookBtn = null;

    // Removing each listener breaks the reference that runs from the view through the anonymous
    // listener to the captured target.
    boundLoginTabView.setOnClickListener(null);
    boundLoginTabView = null;
    boundRegistrationTabView.setOnClickListener(null);
    boundRegistrationTabView = null;
    boundLoginForgotPasswordView.setOnClickListener(null);
    boundLoginForgotPasswordView = null;
    boundLoginBtnView.setOnClickListener(null);
    boundLoginBtnView = null;
    boundLoginFacebookBtnView.setOnClickListener(null);
    boundLoginFacebookBtnView = null;
    boundRegisterBtnView.setOnClickListener(null);
    boundRegisterBtnView = null;
    boundRegisterFacebookBtnView.setOnClickListener(null);
    boundRegisterFacebookBtnView = null;
    boundLoginFeedbackBtnView.setOnClickListener(null);
    boundLoginFeedbackBtnView = null;
  }
}
