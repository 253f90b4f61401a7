/*
 * Runs a combined login and registration screen: one ViewFlipper holds both forms, and two tab
 * headers switch between them. loadData binds the views, reads the show_login argument and
 * requests the agreement list. Button clicks validate the form fields and start background
 * services for password login, account creation or Facebook login. Every service reply comes back
 * through onNewResult, which routes on the request id to a toast, a dialog, the next request or
 * MainActivity. The Facebook path runs in order: SDK login, then a Graph "me" request, then
 * LoginService with the token, then GetUserService, then the user is stored in Preferences and
 * MainActivity opens. mShowLogin, mAgreementList and mUser carry state between these callbacks and
 * bindView.
 */
package eu.dralania.tca.account.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;

import eu.dralania.apprating.dialog.AppRating;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.service.GetSectionService;
import eu.dralania.core.utility.FirebaseUtility;
import com.garrolix.utility.Logcat;
import eu.dralania.core.utility.NetworkUtility;
import eu.dralania.core.utility.Preferences;
import eu.dralania.core.utility.Utils;
import eu.dralania.tca.BuildConfig;
import eu.dralania.tca.R;
import eu.dralania.tca.account.dialog.CompanyEmailWarningDialog;
import eu.dralania.tca.account.dialog.RegistrationCompleteDialog;
import eu.dralania.tca.account.model.FacebookProfile;
import eu.dralania.tca.account.model.User;
import eu.dralania.tca.account.rest.ApiCreateUserRequest;
import eu.dralania.tca.account.rest.ApiGetUserResult;
import eu.dralania.tca.account.service.CreateUserService;
import eu.dralania.tca.account.service.GetUserService;
import eu.dralania.tca.account.service.LoginService;
import eu.dralania.tca.account.utility.ProfileUtility;
import eu.dralania.tca.agreements.activity.AgreementDetailActivity;
import eu.dralania.tca.agreements.dialog.AgreementDialogFragment;
import eu.dralania.tca.agreements.model.Agreement;
import eu.dralania.tca.agreements.rest.GetAgreementListResult;
import eu.dralania.tca.agreements.service.GetAgreementListService;
import eu.dralania.tca.base.fragment.BaseFragment;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.dashboard.activity.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.json.JSONObject;

/**
 * Implements the click listeners of three dialogs so they can call back through setTargetFragment.
 * It also hands itself to the services as their update listener, which is how service replies
 * reach onNewResult.
 */
public class LoginAndRegistrationFragment extends BaseFragment
        implements CompanyEmailWarningDialog.DialogOnClickListener,
        RegistrationCompleteDialog.DialogOnClickListener,
        AgreementDialogFragment.DialogOnClickListener,
        BaseService.UpdateServiceListener {

    public static final String TAG = "LoginAndRegistrationFragment";

    @NonNls
    private static final String FACEBOOK_EMAIL = "email";
    @NonNls
    private static final String FACEBOOK_PUBLIC_PROFILE = "public_profile";
    @NonNls
    private static final String BUNDLE_KEY_FB_REQUEST = "fields";
    /**
     * Profile fields asked of the Graph "me" request; they are parsed into FacebookProfile with
     * Gson.
     */
    @NonNls
    private static final String BUNDLE_VALUE_FB_REQUEST = "id, first_name, last_name, email, picture.type(large)";
    @NonNls
    private static final String FIELD_NAME = "name";
    @NonNls
    private static final String ARGUMENT_SHOW_LOGIN = "show_login";

    /**
     * Flipper child positions: the layout must hold the login form first and the registration form
     * second, or showLoginScreen will show the wrong form.
     */
    private static final int INDEX_CHILD_LOGIN = 0;
    private static final int INDEX_CHILD_REGISTRATION = 1;

    /**
     * Created anew on each Facebook button click. onActivityResult forwards activity results to it
     * so the SDK can finish the login.
     */
    private CallbackManager mCallbackManager;
    @BindView(R.id.flipper)
    ViewFlipper flipper;

    // Login tab
    @BindView(R.id.login_tab_layout)
    FrameLayout loginTabLayout;
    @BindView(R.id.login_tab)
    TextView loginTab;
    @BindView(R.id.registration_tab_layout)
    FrameLayout registrationTabLayout;
    @BindView(R.id.registration_tab)
    TextView registrationTab;
    @BindView(R.id.login_email)
    TextInputEditText loginEmail;
    @BindView(R.id.login_password)
    TextInputEditText loginPassword;
    @BindView(R.id.login_forgot_password)
    TextView loginForgotPassword;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.login_facebook_btn)
    Button loginFacebookBtn;
    @BindView(R.id.login_feedback_btn)
    LinearLayout loginFeedbackBtn;

    // Register tab
    @BindView(R.id.registration_first_name)
    EditText registrationFirstName;
    @BindView(R.id.registration_surname)
    EditText registrationSurname;
    @BindView(R.id.registration_email)
    EditText registrationEmail;
    @BindView(R.id.registration_password)
    EditText registrationPassword;
    @BindView(R.id.fragment_login_and_registration_agreements_privacy_policy)
    TextView privacyPolicy;
    @BindView(R.id.fragment_login_and_registration_agreements_terms_and_conditions)
    TextView termsAndConditions;
    @BindView(R.id.register_btn)
    Button registerBtn;
    @BindView(R.id.register_facebook_btn)
    Button registerFacebookBtn;

    // Agreements
    @BindView(R.id.fragment_login_and_registration_agreements_location_switch)
    CheckBox locationSwitch;
    @BindView(R.id.fragment_login_and_registration_agreements_location_text)
    TextView locationText;
    @BindView(R.id.fragment_login_and_registration_agreements_consent_switch)
    CheckBox consentSwitch;
    @BindView(R.id.fragment_login_and_registration_agreements_consent_text)
    TextView consentText;
    @BindView(R.id.fragment_login_and_registration_agreements_privacy_terms_switch)
    CheckBox privacyTermsSwitch;

    private Unbinder mUnbinder;
    /**
     * Set only when account creation succeeds. The registration-complete dialog callback reads its
     * email to prefill the login field.
     */
    private User mUser;
    /**
     * Stays null until the agreement list arrives; while null, bindView leaves the agreement texts
     * and links unset.
     */
    private List<Agreement> mAgreementList;

    /**
     * Chooses the shown form and the title. It starts as true, is overwritten by the argument, and
     * changes on every tab switch.
     */
    private boolean mShowLogin = true;
    // Keeps information if CompanyEmailWarningDialog was showed during registration tab
    private boolean mCompanyEmailWarningDialogShowed = false;

    /**
     * A null showLogin is stored as false, so newInstance(null) opens on the registration form,
     * while a missing argument keeps the login form.
     */
    public static LoginAndRegistrationFragment newInstance(Boolean showLogin) {
        LoginAndRegistrationFragment fragment = new LoginAndRegistrationFragment();

        Bundle args = new Bundle();
        args.putBoolean(ARGUMENT_SHOW_LOGIN, showLogin != null ? showLogin : false);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged once per fragment creation, whichever form is shown first.
        FirebaseUtility.logScreenView(getActivity(), "Login");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The unbinder is null when loadData never ran, for example when the view was torn down
        // before data loading.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    public void loadData() {
        // Views are bound here rather than at view creation. Until this runs the bound fields are
        // null, which is why showLoginScreen checks flipper first.
        mUnbinder = ButterKnife.bind(this, mRootView);
        Bundle bundle = getArguments();
        handleArguments(bundle);

        // The agreement list is requested only when online; offline, the agreement texts stay
        // empty and the links have no listener.
        if (isOnline(this)) {
            GetAgreementListService.startForRequest(getActivity(), ApiServer.REQUEST_ID_PROFILE_AGREEMENT_GET_AGREEMENT_LIST);
        }
    }

    /**
     * Both Facebook buttons run the same flow, because the server request covers login and
     * registration alike.
     */
    @OnClick({R.id.login_btn, R.id.register_btn, R.id.login_facebook_btn, R.id.register_facebook_btn, R.id.login_feedback_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                startLoginService();
                break;

            case R.id.login_facebook_btn:
            case R.id.register_facebook_btn:
                loginOrRegisterViaFB();
                break;

            case R.id.login_feedback_btn:
                startAppRatingDialogFragment();
                break;

            case R.id.register_btn:
                startCreateUserService();
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.login_tab, R.id.registration_tab})
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.login_tab:
                showLoginScreen(true);
                break;
            case R.id.registration_tab:
                showLoginScreen(false);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.login_forgot_password)
    public void forgotPasswordClick() {
        // Passes the current login email, possibly empty, so the reset screen can start with it
        // filled in.
        ResetPasswordFragment fragment = ResetPasswordFragment.newInstance(loginEmail.getText().toString());
        getFragmentActivity().replaceFragment(fragment, ResetPasswordFragment.TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the Facebook SDK turn the login activity result into a call on the callback
        // registered in loginOrRegisterViaFB.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_login_and_registration;
    }

    @Override
    public void onNewResult(ApiResult apiResult) {
        // Progress is hidden before anything else, so it also ends when the activity is gone and
        // the rest is skipped.
        showContent();

        if (getActivity() == null) {
            return;
        }

        // Account creation is checked before validity, so its failure shows the network error text
        // instead of the generic login error.
        if (apiResult.getRequestId() == ApiServer.REQUEST_ID_CREATE_USER) {
            if (apiResult.isValidResponse()) {
                // The created user is taken from the original request, not from the response body.
                mUser = ((ApiCreateUserRequest) apiResult.getRequest()).getUser();
                startRegistrationCompleteDialog();
            } else {
                showApiError(apiResult, NetworkUtility.NetworkError.getNetworkErrorString(getContext(), ""));
            }
        } else if (apiResult.isValidResponse()) {
            if (apiResult.getRequestId() == ApiServer.REQUEST_ID_LOGIN) {
                hideKeyboard(getContext());
                makeToast(R.string.fragment_login_and_registration_login_success);
                startMainActivity();
            } else if (apiResult.getRequestId() == ApiServer.REQUEST_ID_FB_LOGIN_OR_REGISTRATION) {
                // A successful Facebook login does not yet carry the user; a second request
                // fetches it, and that reply is handled below.
                startGetUserService();
            } else if (apiResult.getRequestId() == ApiServer.REQUEST_ID_GET_USER) {
                User user = ((ApiGetUserResult) apiResult.getResult()).getUser();
                // Only the get-user reply stores the last logged user here; the password login
                // branch opens MainActivity without doing so.
                Preferences.setLastLoggedUser(getContext(), user);
                makeToast(R.string.fragment_login_and_registration_login_success);
                startMainActivity();
            } else if (apiResult.getRequestId() == ApiServer.REQUEST_ID_PROFILE_AGREEMENT_GET_AGREEMENT_LIST) {
                Logcat.i("GetAgreementListResult received");
                GetAgreementListResult result = (GetAgreementListResult) apiResult.getResult();
                if (result != null) {
                    mAgreementList = result.getAgreementList();
                    // bindView runs here and again after the branch chain, so the agreement views
                    // are filled twice on this reply.
                    bindView();
                } else {
                    Logcat.e("GetAgreementListResult null");
                }
            }
        } else {
            // Any failed reply except account creation lands here, including a failed
            // agreement-list request, and each shows the login error text.
            showApiError(apiResult, getResources().getString(R.string.fragment_login_and_registration_login_error));
        }
        // Runs after every reply, so showLoginScreen reapplies the current tab each time.
        bindView();
    }

    @Override
    public void onRegistrationCompleteDialogPositiveButtonClick() {
        // Clears the registration form, copies the new account's email into the login field and
        // switches to login so the user can sign in at once.
        Logcat.i("");
        registrationFirstName.setText("");
        registrationSurname.setText("");
        registrationEmail.setText("");
        registrationPassword.setText("");
        loginEmail.setText(mUser.getEmail());
        showLoginScreen(true);
    }

    @Override
    public void onCompanyEmailWarningDialogPositiveButtonClick() {
        Logcat.i("");
    }

    @Override
    public void onAgreementDialogFragmentPositiveButtonClick() {
        Logcat.i("");
    }

    @Override
    protected void bindView() {
        // Reapplies the tab state on every bind. This can open the company email dialog the first
        // time the registration form appears.
        showLoginScreen(mShowLogin);

        if (mAgreementList != null && getActivity() != null) {
            // A bullet prefix plus an underline paint flag make these labels look like links that
            // open the matching agreement.
            privacyPolicy.setText(String.format("\u2022 %s", getResources().getString(R.string.user_signup_label_agreeWithPPaTerms_PP)));
            privacyPolicy.setPaintFlags(privacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            privacyPolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Agreements are found by key: "privacy", "terms", "consent" and "location".
                    // The consent and location texts call getContent directly on the lookup
                    // result.
                    startAgreementDetailActivity(ProfileUtility.getAgreementFromList(mAgreementList, "privacy"));
                }
            });
            termsAndConditions.setText(String.format("\u2022 %s", getResources().getString(R.string.user_signup_label_agreeWithPPaTerms_TC)));
            termsAndConditions.setPaintFlags(termsAndConditions.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            termsAndConditions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAgreementDetailActivity(ProfileUtility.getAgreementFromList(mAgreementList, "terms"));
                }
            });
            consentText.setText(Html.fromHtml(ProfileUtility
                    .getAgreementFromList(mAgreementList, "consent").getContent()));
            locationText.setText(Html.fromHtml(ProfileUtility
                    .getAgreementFromList(mAgreementList, "location").getContent()));

            // Inter-word justification exists only from API 26, so older devices keep the default
            // alignment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                consentText.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
                locationText.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
            }
        }

        // Runs after the views are filled, whether or not the agreement list has arrived.
        super.bindView();
    }

    @Override
    protected CharSequence getTitle() {
        if (getActivity() != null) {
            // The title follows mShowLogin. Without an activity there are no resources, so an
            // empty title is returned.
            return getResources().getString(mShowLogin ?
                    R.string.global_login : R.string.global_register);
        } else {
            return "";
        }
    }

    @Override
    protected void handleArguments(Bundle bundle) {
        // mShowLogin is overwritten only when the key is present; otherwise the field keeps its
        // default of true.
        if (bundle != null && bundle.containsKey(ARGUMENT_SHOW_LOGIN)) {
            mShowLogin = bundle.getBoolean(ARGUMENT_SHOW_LOGIN, true);
        }
    }

    @Override
    protected ArrayList<Class<?>> getServiceClass() {
        // Lists the services whose replies this fragment gets through onNewResult; a request id
        // from a service missing here would not arrive.
        ArrayList<Class<?>> listOfServiceClass = new ArrayList<>();
        listOfServiceClass.add(CreateUserService.class);
        listOfServiceClass.add(LoginService.class);
        listOfServiceClass.add(GetSectionService.class);
        listOfServiceClass.add(GetUserService.class);
        listOfServiceClass.add(GetAgreementListService.class);
        return listOfServiceClass;
    }

    @Override
    protected BaseService.UpdateServiceListener getUpdateServiceListener() {
        return this;
    }

    private void showApiError(ApiResult apiResult, String value) {
        // A server error is converted into its own message first; the caller's fallback text is
        // used only for non-API failures.
        if (apiResult.isApiError()) {
            makeToast(apiResult.getApiError().getConvertedError(getContext()));
        } else {
            makeToast(value);
        }
        showContent();
    }

    private void makeToast(int message) {
        Toast.makeText(getContext(), getString(message), Toast.LENGTH_SHORT).show();
    }

    private void makeToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Records the mode and title even before views are bound. When bound, the active tab gets the
     * accent background with inverse text, the inactive tab gets white with accent text, and only
     * the matching submit button is visible.
     */
    private void showLoginScreen(boolean login) {
        mShowLogin = login;
        setTitle(getTitle());
        if (flipper != null) {
            if (login) {
                flipper.setDisplayedChild(INDEX_CHILD_LOGIN);
                registrationTabLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                registrationTab.setTextColor(ContextCompat.getColor(getContext(), R.color.global_color_accent));
                loginTabLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.global_color_accent));
                loginTab.setTextColor(ContextCompat.getColor(getContext(), R.color.global_text_primary_inverse));
                loginBtn.setVisibility(View.VISIBLE);
                registerBtn.setVisibility(View.GONE);
            } else {
                flipper.setDisplayedChild(INDEX_CHILD_REGISTRATION);
                loginTabLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
                loginTab.setTextColor(ContextCompat.getColor(getContext(), R.color.global_color_accent));
                registrationTabLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.global_color_accent));
                registrationTab.setTextColor(ContextCompat.getColor(getContext(), R.color.global_text_primary_inverse));
                loginBtn.setVisibility(View.GONE);
                registerBtn.setVisibility(View.VISIBLE);

                // The warning is shown at most once per fragment instance, the first time the
                // registration form is displayed, including at the first bind when show_login is
                // false.
                if (!mCompanyEmailWarningDialogShowed) {
                    startCompanyEmailWarningDialog();
                    mCompanyEmailWarningDialogShowed = true;
                }
            }
        }
    }

    private void loginOrRegisterViaFB() {
        // Each click registers a fresh callback on the shared LoginManager singleton.
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                Logcat.d("FB login success - loginResult = " + loginResult);

                // After SDK login, the "me" request fetches the profile asynchronously. Its
                // callback parses the JSON and starts the server login with the same access token.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        startLoginService(new Gson().fromJson(object.toString(), FacebookProfile.class), loginResult.getAccessToken());
                    }
                });
                Bundle parameters = new Bundle();
                parameters.putString(BUNDLE_KEY_FB_REQUEST, BUNDLE_VALUE_FB_REQUEST);

                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Logcat.d("FB login onCancel");
            }

            @Override
            public void onError(FacebookException exception) {
                Logcat.d("FB login onError");
            }
        });
        // Asks for the public profile and email read permissions; the outcome returns through
        // onActivityResult to the callback above.
        LoginManager.getInstance().logInWithReadPermissions(this,
                Arrays.asList(FACEBOOK_PUBLIC_PROFILE, FACEBOOK_EMAIL));
    }

    private boolean validateLogin() {
        boolean fail = false;
        // The login email must be non-empty and valid after trimming; the password only needs to
        // be non-empty. All failures share one toast.
        boolean emailEmpty = TextUtils.isEmpty(loginEmail.getText());
        boolean emailInvalid = !Utils.isValidEmail(loginEmail.getText().toString().trim());
        boolean password = TextUtils.isEmpty(loginPassword.getText());
        if (emailEmpty || emailInvalid || password) {
            fail = true;
            makeToast(R.string.fragment_login_and_registration_error_data_incomplete);
        }
        return !fail;
    }

    private boolean validateRegistration() {
        boolean fail = false;
        // Unlike login, the registration email is checked without trimming, so trailing spaces
        // fail validation.
        boolean email = !Utils.isValidEmail(registrationEmail.getText());
        boolean password = TextUtils.isEmpty(registrationPassword.getText());
        boolean name = TextUtils.isEmpty(registrationFirstName.getText());
        boolean surname= TextUtils.isEmpty(registrationSurname.getText());
        if (email || password || name || surname) {
            makeToast(R.string.fragment_login_and_registration_error_data_wrong);
            fail = true;
        }
        // Because of the short-circuit, agreementsChecked runs only when all fields pass, so
        // checkbox error marks are not refreshed when the fields fail.
        return !fail && agreementsChecked();

    }

    private boolean agreementsChecked() {
        boolean privacyTermsError = !privacyTermsSwitch.isChecked();
        boolean consentError = !consentSwitch.isChecked();
        // An empty string sets the checkbox error indicator and null clears it. Only privacy/terms
        // and consent are required; the location box is not checked.
        privacyTermsSwitch.setError(privacyTermsError ? "" : null);
        consentSwitch.setError(consentError ? "" : null);
        return !privacyTermsError && !consentError;
    }

    private void startCreateUserService() {
        if (validateRegistration()) {
            // Nothing is sent when offline; progress is shown only when a request actually starts.
            if (isOnline(this)) {

                showProgress();

                // The fifth argument is passed as null.
                User user = User.registerUser(registrationFirstName.getText().toString(),
                        registrationSurname.getText().toString(),
                        registrationEmail.getText().toString(),
                        registrationPassword.getText().toString(),
                        null);
                // The reply arrives in onNewResult under REQUEST_ID_CREATE_USER, which opens the
                // registration-complete dialog on success.
                CreateUserService.startForRequest(getContext(), ApiServer.REQUEST_ID_CREATE_USER, user);
            }
        }
    }

    private void startGetUserService() {
        if (isOnline(this)) {
            hideKeyboard(getContext());
            GetUserService.startForRequest(getContext(), ApiServer.REQUEST_ID_GET_USER);
        }
    }

    private void startLoginService(FacebookProfile fbProfile, AccessToken accessToken) {
        if (isOnline(this)) {
            showProgress();
            // The token is attached to the profile, but only its string value is sent to
            // LoginService.
            fbProfile.setAccessToken(accessToken);
            LoginService.startForRequest(getActivity(), ApiServer.REQUEST_ID_FB_LOGIN_OR_REGISTRATION, fbProfile.getAccessToken().getToken());
        }
    }

    private void startLoginService() {
        if (validateLogin()) {
            if (isOnline(this)) {
                showProgress();
                // The email is trimmed as in validateLogin; the password is sent exactly as typed.
                LoginService.startForRequest(getActivity(), ApiServer.REQUEST_ID_LOGIN, loginEmail.getText().toString().trim(), loginPassword.getText().toString());
            }
        }
    }

    private void startAppRatingDialogFragment() {
        String[] email = {"app@mail.example"};
        // Builds the feedback subject from the app name, the package name and a version string
        // made from the version name and BuildConfig.VERSION_CODE.
        String subject = String.format("%s Android Feedback (%s) %s", getResources().getString(R.string.app_name), getActivity().getPackageName(),
                getResources().getString(R.string.nav_app_version_text, Utils.getApplicationVersion(getContext()), BuildConfig.VERSION_CODE));
        new AppRating((AppCompatActivity) getActivity(), email, subject).start();
    }

    private void startRegistrationCompleteDialog() {
        if (getFragmentManager() != null) {
            DialogFragment dialog = RegistrationCompleteDialog.newInstance();
            // The target fragment lets the dialog call back into this fragment's listener methods.
            dialog.setTargetFragment(this, 0);
            dialog.show(getFragmentManager(), RegistrationCompleteDialog.TAG);
        }
    }

    private void startCompanyEmailWarningDialog() {
        if (getFragmentManager() != null) {
            DialogFragment dialog = CompanyEmailWarningDialog.newInstance();
            dialog.setTargetFragment(this, 0);
            dialog.show(getFragmentManager(), CompanyEmailWarningDialog.TAG);
        }
    }

    private void startMainActivity() {
        // Opens the main screen after password login or after the Facebook get-user step.
        startActivity(MainActivity.newIntent(getContext(), false));
    }

    private void startAgreementDetailActivity(Agreement agreement) {
        startActivity(AgreementDetailActivity.newIntent(getContext(), agreement));
    }

}
