/*
 * Wires a ProfileFragment to its inflated layout. The constructor looks up seventeen views under
 * the given root and assigns them to the fragment's fields. It also attaches click listeners that
 * forward taps to seven fragment methods. unbind reverses this by nulling every assigned field and
 * removing each listener. The constructor must run before any of the fragment's view fields are
 * used, and unbind may run only once per instance; the held target reference is what enforces
 * that.
 */
package eu.dralania.tca.account.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.dralania.tca.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields get filled. It is set in the constructor and cleared by unbind, so a
   * null value means the bindings have already been released.
   */
  private ProfileFragment target;

  /**
   * Views that received click listeners, held as plain View. Keeping them lets unbind detach each
   * listener even though the fragment's typed fields are nulled first.
   */
  private View profilePhotoClickView;
  private View companyNameClickView;
  private View changePasswordClickView;
  private View setCompanyActionClickView;
  private View setCompanyBtnClickView;
  private View logoutClickView;
  private View deleteClickView;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    target.profileImageBg = Utils.findRequiredViewAsType(source, R.id.fragment_profile_photo_bg, "field 'profileImageBg'", ImageView.class);
    // A view that is both a field and a click target is looked up once as a plain View. It is then
    // cast to the field's type, and the same reference is kept for removing the listener later.
    view = Utils.findRequiredView(source, R.id.fragment_profile_photo, "field 'profilePhotoView' and method 'changeProfilePhoto'");
    target.profilePhotoView = Utils.castView(view, R.id.fragment_profile_photo, "field 'profilePhotoView'", CircleImageView.class);
    profilePhotoClickView = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a fast double tap
    // triggers changeProfilePhoto once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeProfilePhoto();
      }
    });
    target.profileEmail = Utils.findRequiredViewAsType(source, R.id.fragment_profile_credentials_email, "field 'profileEmail'", TextInputEditText.class);
    target.profileFirstName = Utils.findRequiredViewAsType(source, R.id.fragment_profile_credentials_firstname, "field 'profileFirstName'", TextInputEditText.class);
    target.profileSurname = Utils.findRequiredViewAsType(source, R.id.fragment_profile_credentials_surname, "field 'profileSurname'", TextInputEditText.class);
    target.profilePhone = Utils.findRequiredViewAsType(source, R.id.fragment_profile_credentials_phone, "field 'profilePhone'", TextInputEditText.class);
    target.agreementLocation = Utils.findRequiredViewAsType(source, R.id.fragment_profile_agreement_location, "field 'agreementLocation'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.fragment_profile_company_btn, "field 'profileCompanyName' and method 'onFragmentProfileCompanyBtnClicked'");
    target.profileCompanyName = Utils.castView(view, R.id.fragment_profile_company_btn, "field 'profileCompanyName'", Button.class);
    companyNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFragmentProfileCompanyBtnClicked();
      }
    });
    target.profileSetCompanyLayout = Utils.findRequiredViewAsType(source, R.id.fragment_profile_set_company_layout, "field 'profileSetCompanyLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.profile_change_password_btn, "field 'profileChangePasswordBtn' and method 'onProfileChangePasswordBtnClicked'");
    target.profileChangePasswordBtn = Utils.castView(view, R.id.profile_change_password_btn, "field 'profileChangePasswordBtn'", AppCompatButton.class);
    changePasswordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileChangePasswordBtnClicked();
      }
    });
    target.profileSetCompanyEmail = Utils.findRequiredViewAsType(source, R.id.fragment_profile_set_company_email, "field 'profileSetCompanyEmail'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.fragment_profile_set_company_action, "field 'profileSetCompanyAction' and method 'onFragmentProfileSetCompanyActionClicked'");
    target.profileSetCompanyAction = Utils.castView(view, R.id.fragment_profile_set_company_action, "field 'profileSetCompanyAction'", ImageView.class);
    setCompanyActionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFragmentProfileSetCompanyActionClicked();
      }
    });
    target.profileSetCompanyContainer = Utils.findRequiredViewAsType(source, R.id.fragment_profile_set_company_container, "field 'profileSetCompanyContainer'", LinearLayout.class);
    target.profileSetCompanyLabel = Utils.findRequiredViewAsType(source, R.id.fragment_profile_set_company_label, "field 'profileSetCompanyLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_profile_set_company_btn, "field 'profileSetCompanyBtn' and method 'onFragmentProfileSetCompanyBtnClicked'");
    target.profileSetCompanyBtn = Utils.castView(view, R.id.fragment_profile_set_company_btn, "field 'profileSetCompanyBtn'", Button.class);
    setCompanyBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFragmentProfileSetCompanyBtnClicked();
      }
    });
    // Logout and delete are TextViews that become clickable through the listener. Each forwards to
    // a no-argument fragment method, so the handler reads any state it needs from the fragment
    // itself.
    view = Utils.findRequiredView(source, R.id.fragment_profile_logout, "field 'profileLogout' and method 'logoutUser'");
    target.profileLogout = Utils.castView(view, R.id.fragment_profile_logout, "field 'profileLogout'", TextView.class);
    logoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logoutUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_profile_delete, "field 'profileDelete' and method 'deleteProfile'");
    target.profileDelete = Utils.castView(view, R.id.fragment_profile_delete, "field 'profileDelete'", TextView.class);
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteProfile();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local first lets the guard reject a second call with
    // IllegalStateException before anything is touched.
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the remaining steps marks this binding as spent, even if a
    // later step throws.
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view tree. Otherwise that tree
    // would stay reachable from the fragment after its view is destroyed.
    target.profileImageBg = null;
    target.profilePhotoView = null;
    target.profileEmail = null;
    target.profileFirstName = null;
    target.profileSurname = null;
    target.profilePhone = null;
    target.agreementLocation = null;
    target.profileCompanyName = null;
    target.profileSetCompanyLayout = null;
    target.profileChangePasswordBtn = null;
    target.profileSetCompanyEmail = null;
    target.profileSetCompanyAction = null;
    target.profileSetCompanyContainer = null;
    target.profileSetCompanyLabel = null;
    target.profileSetCompanyBtn = null;
    target.profileLogout = null;
    target.profileDelete = null;

    // Each anonymous listener captures the fragment, so a listener left on a view that outlives
    // the binding could still call into it.
    profilePhotoClickView.setOnClickListener(null);
    profilePhotoClickView = null;
    companyNameClickView.setOnClickListener(null);
    companyNameClickView = null;
    changePasswordClickView.setOnClickListener(null);
    changePasswordClickView = null;
    setCompanyActionClickView.setOnClickListener(null);
    setCompanyActionClickView = null;
    setCompanyBtnClickView.setOnClickListener(null);
    setCompanyBtnClickView = null;
    logoutClickView.setOnClickListener(null);
    logoutClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
  }
}
