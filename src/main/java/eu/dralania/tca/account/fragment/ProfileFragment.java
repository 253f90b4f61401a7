/*
 * Shows and edits the signed-in user's profile, starting from a User in the arguments or one
 * fetched by GetUserService, plus the agreement list and, for a user with a company, the tenant.
 * Each service answer reaches onNewResult by request id, which stores it and calls bindView;
 * nothing is drawn until both user and agreement list are held. The save menu action copies the
 * text fields into mUser and sends it. A new photo passes chooser, then onActivityResult, then the
 * crop activity, then onActivityResult again, which sets the path and flag that the next save
 * uploads. Delete and withdrawing the location agreement go through dialogs that call back into
 * this fragment.
 */
package eu.dralania.tca.account.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.dralania.core.activity.CropImageActivity;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.utility.FileUtils;
import eu.dralania.core.utility.FirebaseUtility;
import eu.dralania.core.utility.ImageUtility;
import com.garrolix.utility.Logcat;
import eu.dralania.core.utility.NetworkUtility;
import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.BuildConfig;
import eu.dralania.tca.R;
import eu.dralania.tca.account.dialog.DeleteUserConfirmDialogFragment;
import eu.dralania.tca.account.model.User;
import eu.dralania.tca.account.rest.ApiGetUserCompanyAndTenantResult;
import eu.dralania.tca.account.rest.ApiGetUserResult;
import eu.dralania.tca.account.rest.ApiUpdateUserResult;
import eu.dralania.tca.account.service.AddUserEmailService;
import eu.dralania.tca.account.service.DeleteUserService;
import eu.dralania.tca.account.service.GetUserCompanyAndTenantService;
import eu.dralania.tca.account.service.GetUserService;
import eu.dralania.tca.account.service.UpdateUserService;
import eu.dralania.tca.account.utility.BlurTransformation;
import eu.dralania.tca.account.utility.ProfileUtility;
import eu.dralania.tca.agreements.dialog.AgreementDialogFragment;
import eu.dralania.tca.agreements.model.Agreement;
import eu.dralania.tca.agreements.rest.GetAgreementListResult;
import eu.dralania.tca.agreements.service.DeleteAgreementService;
import eu.dralania.tca.agreements.service.GetAgreementListService;
import eu.dralania.tca.agreements.service.PostAgreementService;
import eu.dralania.tca.base.fragment.BaseFragment;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.dashboard.activity.MainActivity;
import eu.dralania.tca.tenant.activity.TenantDetailActivity;
import eu.dralania.tca.tenant.model.Tenant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the listener interfaces of both dialogs it opens, the service result callback and the
 * EasyPermissions callbacks, so all of them land in this one fragment.
 */
public class ProfileFragment extends BaseFragment implements AgreementDialogFragment.DialogOnClickListener, DeleteUserConfirmDialogFragment.DialogOnClickListener, BaseService.UpdateServiceListener, EasyPermissions.PermissionCallbacks {

    public static final String TAG = "ProfileFragment";

    /**
     * Key under which newInstance stores the user and handleArguments reads it back.
     */
    @NonNls
    private static final String BUNDLE_USER = "BUNDLE_USER";

    /**
     * Constant value for the Image picker back to activity
     */
    @NonNls
    private static final String INTENT_TYPE_IMAGE = "image/*";
    /**
     * Folder in the root of external storage where openImageIntent creates the photo file; camera
     * shots and gallery picks both end up in that file.
     */
    @NonNls
    private static final String PHOTO_FOLDER = ".twincity";
    /**
     * The FileProvider of the manifest, which hands the camera apps a content Uri for the photo file.
     */
    @NonNls
    private static final String FILE_PROVIDER_AUTHORITY = BuildConfig.APPLICATION_ID + ".fileprovider";
    /**
     * Both request codes come back through onActivityResult and must differ so the chooser result
     * and the crop result can be told apart.
     */
    private static final int SELECT_PICTURE_REQUEST_CODE = 451;
    private static final int CROP_REQUEST = 452;

    /**
     * Profile photo permission is handled here
     */
    private static final int RC_STORAGE_PERM = 325;

    /**
     * Null until the arguments or a GET_USER answer supply it; a successful update replaces it
     * with the server's copy.
     */
    private User mUser;
    /**
     * Set in loadData and released in onDestroyView.
     */
    private Unbinder mUnbinder;

    /**
     * ButterKnife fills the views below in loadData; before that they are null, which is why
     * bindViewUser and profileSetCompanyViewGroupVisibility test some of them.
     */
    @BindView(R.id.fragment_profile_logout)
    TextView profileLogout;
    @BindView(R.id.fragment_profile_delete)
    TextView profileDelete;
    @BindView(R.id.fragment_profile_credentials_email)
    TextInputEditText profileEmail;
    @BindView(R.id.fragment_profile_credentials_firstname)
    TextInputEditText profileFirstName;
    @BindView(R.id.fragment_profile_credentials_surname)
    TextInputEditText profileSurname;
    @BindView(R.id.fragment_profile_credentials_phone)
    TextInputEditText profilePhone;
    @BindView(R.id.fragment_profile_photo)
    CircleImageView profilePhotoView;
    @BindView(R.id.fragment_profile_company_btn)
    Button profileCompanyName;
    @BindView(R.id.fragment_profile_set_company_layout)
    LinearLayout profileSetCompanyLayout;
    @BindView(R.id.fragment_profile_set_company_btn)
    Button profileSetCompanyBtn;
    @BindView(R.id.fragment_profile_set_company_label)
    TextView profileSetCompanyLabel;
    @BindView(R.id.fragment_profile_set_company_email)
    TextInputEditText profileSetCompanyEmail;
    @BindView(R.id.fragment_profile_set_company_action)
    ImageView profileSetCompanyAction;
    @BindView(R.id.fragment_profile_set_company_container)
    LinearLayout profileSetCompanyContainer;
    @BindView(R.id.profile_change_password_btn)
    AppCompatButton profileChangePasswordBtn;
    @BindView(R.id.fragment_profile_agreement_location)
    SwitchCompat agreementLocation;
    @BindView(R.id.fragment_profile_photo_bg)
    ImageView profileImageBg;

    /**
     * Null until a valid agreement list answer; bindView draws nothing while it is null.
     */
    private List<Agreement> mAgreementList;
    /**
     * File Uri of the target photo file created in openImageIntent; onActivityResult uses it for
     * both the camera and the gallery path.
     */
    private Uri mOutputFileUri;
    /**
     * True only after a crop returned a non-empty path; saveProfile sends mProfilePhotoPath only
     * while this is true, and a successful update clears both.
     */
    private boolean mChangePhoto = false;
    private String mProfilePhotoPath;
    /**
     * Tenant of the user's company, fetched only while null and only for a company id above 0.
     */
    private Tenant mUserTenant;

    /**
     * Packs the user into the arguments for handleArguments; with a null user loadData fetches it
     * from the server instead.
     */
    public static ProfileFragment newInstance(User user) {

        Bundle args = new Bundle();
        args.putParcelable(BUNDLE_USER, user);
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_profile;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged once per fragment creation, not on each resume.
        FirebaseUtility.logScreenView(getActivity(), "Profile");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on every resume, since another fragment may have replaced it.
        setTitle(getTitle());
    }

    @Override
    protected BaseService.UpdateServiceListener getUpdateServiceListener() {
        // This fragment is the listener whose onNewResult handles the request ids started below.
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guards against onDestroyView running before loadData ever bound the views.
        if (mUnbinder != null)
            mUnbinder.unbind();
    }

    @Override
    public void loadData() {
        // Views must be bound before handleArguments and bindView, which write to them.
        mUnbinder = ButterKnife.bind(this, mRootView);
        handleArguments(getArguments());

        // Offline, no request is started and no progress is shown.
        if (isOnline(this)) {

            showProgress();

            if (mUser != null) {
                // On a first load this returns early, since mAgreementList is still null; the
                // content appears once the list arrives.
                bindView();
                // Get Tenant info
                if (mUserTenant == null && mUser.getCompany() != null && mUser.getCompany().getCompanyId() > 0) {
                    // Same test as bindViewUser uses to show the company button: a company id of 0
                    // or below counts as no company.
                    GetUserCompanyAndTenantService.startForRequest(getContext(), ApiServer.REQUEST_ID_GET_USER_COMPANY_AND_TENANT);
                }
            } else {
                GetUserService.startForRequest(getContext(), ApiServer.REQUEST_ID_GET_USER);
            }
            // Get Agreements
            GetAgreementListService.startForRequest(getActivity(), ApiServer.REQUEST_ID_PROFILE_AGREEMENT_GET_AGREEMENT_LIST);

            // Set Group view Visibility
            profileSetCompanyViewGroupVisibility(true);
        }
    }

    @OnClick(R.id.fragment_profile_logout)
    public void logoutUser() {
        // Also reached after a delete answer; logging out is followed by a new MainActivity.
        Preferences.logoutUser(getContext());
        startMainActivity();
    }

    @OnClick(R.id.fragment_profile_delete)
    public void deleteProfile() {
        // The delete itself starts only from the dialog's positive button, in
        // onDeleteAccountConfirmPositiveButtonClick.
        startDeleteUserConfirmDialogFragment();
        hideKeyboard(getContext());
    }

    /**
     * Copies the four fields into mUser, turning an empty field into "" rather than null, for
     * example a cleared phone field is sent as "". Does nothing while mUser is null. The progress
     * shown here is hidden by the UPDATE_USER branch of onNewResult.
     */
    public void saveProfile() {

        if (mUser != null) {
            mUser.setEmail(!TextUtils.isEmpty(profileEmail.getText()) ? profileEmail.getText().toString() : "");
            mUser.setName(!TextUtils.isEmpty(profileFirstName.getText()) ? profileFirstName.getText().toString() : "");
            mUser.setSurname(!TextUtils.isEmpty(profileSurname.getText()) ? profileSurname.getText().toString() : "");
            mUser.setPhone(!TextUtils.isEmpty(profilePhone.getText()) ? profilePhone.getText().toString() : "");

            showProgress();

            UpdateUserService.startForRequest(getContext(), ApiServer.REQUEST_ID_UPDATE_USER, mUser, mChangePhoto ? mProfilePhotoPath : null);

        }
    }

    @OnClick(R.id.profile_change_password_btn)
    public void onProfileChangePasswordBtnClicked() {
        getFragmentActivity().replaceFragment(new ChangePasswordFragment(), ChangePasswordFragment.TAG);
    }

    @OnClick(R.id.fragment_profile_photo)
    public void changeProfilePhoto() {
        openImageIntent();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_fragment_profile, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // Only the save action is consumed; any other id returns false so other handlers may take
        // it.
        switch (item.getItemId()) {

            case R.id.menu_action_save:
                saveProfile();
                hideKeyboard(getContext());
                result = true;
                break;

            default:
                result = false;
                break;
        }

        return result;
    }

    @Override
    public void onNewResult(ApiResult result) {

        // Answers arriving after the fragment left its activity are dropped, since getResources
        // and the Toasts need one.
        if(getActivity() == null) return;

        if (result.getRequestId() == ApiServer.REQUEST_ID_UPDATE_USER) {
            if (result.isValidResponse()) {
                // Photo flags are cleared so the next save does not upload the same file again.
                mChangePhoto = false;
                mProfilePhotoPath = null;
                // The server's copy replaces the local user, so the fields are redrawn from it.
                mUser = ((ApiUpdateUserResult) result.getResult()).getUser();
                bindView();
                Toast.makeText(getContext(), R.string.fragment_profile_user_update_success, Toast.LENGTH_SHORT).show();
            } else {
                // some error occurred
                showContent();
                Toast.makeText(getContext(), R.string.fragment_profile_user_update_error, Toast.LENGTH_SHORT).show();
            }
        } else if (result.getRequestId() == ApiServer.REQUEST_ID_GET_USER) {
            if (result.isValidResponse()) {
                // The fetched user feeds bindView, which still waits for the agreement list.
                mUser = ((ApiGetUserResult) result.getResult()).getUser();
                bindView();
                // Get Tenant info if has any
                if (mUserTenant == null && mUser.getCompany() != null && mUser.getCompany().getCompanyId() > 0) {
                    // Requested only once, while mUserTenant is still null.
                    GetUserCompanyAndTenantService.startForRequest(getContext(), ApiServer.REQUEST_ID_GET_USER_COMPANY_AND_TENANT);
                }
            } else {
                // Without a user bindView never shows the content, so the progress from loadData
                // is hidden here.
                showContent();
                makeErrorSnackbar(getResources().getString(R.string.global_network_unknown_error));
            }
        } else if (result.getRequestId() == ApiServer.REQUEST_ID_ADD_USER_EMAIL) {

            // Progress is hidden in every case; a valid answer shows no message and does not
            // reload the user.
            showContent();

            if (!result.isValidResponse()) {
                if (result.getApiError() != null) {
                    // The text comes from the error code of the API error when there is one,
                    // otherwise a generic network error.
                    makeErrorSnackbar(NetworkUtility.NetworkError.getNetworkErrorString(getContext(), result.getApiError().getError()));
                } else {
                    makeErrorSnackbar(getResources().getString(R.string.global_network_unknown_error));
                }
            }
        } else if (result.getRequestId() == ApiServer.REQUEST_ID_PROFILE_AGREEMENT_GET_AGREEMENT_LIST) {
            Logcat.i("GetAgreementListResult received");
            // An HTTP error brings an ApiSimpleErrorResult, which is no GetAgreementListResult.
            GetAgreementListResult getAgreementListResult = result.isValidResponse() ? (GetAgreementListResult) result.getResult() : null;
            // On an invalid answer mAgreementList stays null, so bindView keeps returning early
            // and this branch hides no progress.
            if (getAgreementListResult != null) {
                mAgreementList = getAgreementListResult.getAgreementList();
                bindView();
            } else {
                Logcat.e("GetAgreementListResult null");
            }
        } else if (result.getRequestId() == ApiServer.REQUEST_ID_GET_USER_COMPANY_AND_TENANT) {
            // A failed tenant request is ignored; the company button then does nothing when
            // clicked.
            if (result.isValidResponse()) {
                mUserTenant = ((ApiGetUserCompanyAndTenantResult) result.getResult()).getTenant();
                bindView();
            }
        } else if (result.getRequestId() == ApiServer.REQUEST_ID_PROFILE_DELETE) {
            // The user is logged out whether or not the delete answer is valid.
            logoutUser();
        } else if (result.getRequestId() == ApiServer.REQUEST_ID_PROFILE_AGREEMENT_DELETE_AGREEMENT) {
            // Only the progress from onAgreementDialogFragmentPositiveButtonClick is hidden; the
            // user is not reloaded.
            showContent();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled pickers and crops are ignored, leaving the photo state as it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_PICTURE_REQUEST_CODE) {
                final boolean isCamera;

                // Camera apps that write to EXTRA_OUTPUT commonly return no data Uri, so a missing
                // intent or Uri counts as a camera shot.
                if (data == null || data.getData() == null) {
                    isCamera = true;
                } else {
                    final String action = data.getAction();

                    // A returned intent whose action is ACTION_IMAGE_CAPTURE is also a camera
                    // shot; any other action with a Uri is a gallery pick.
                    isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                }

                Uri selectedImageUri = null;
                if (isCamera) {
                    selectedImageUri = mOutputFileUri;
                } else {
                    if (data != null) {
                        // The picked image is copied into the prepared output file, so both paths
                        // continue from mOutputFileUri.
                        FileUtils.saveCopyFile(getActivity(), data.getData(), mOutputFileUri);
                        selectedImageUri = mOutputFileUri;
                    }
                }
                Logcat.d("selectedImageUri = " + selectedImageUri);

                if (selectedImageUri != null) {
                    // The crop activity takes a file path, so the Uri is turned back into one
                    // first.
                    final String path = FileUtils.getPathFromUri(getActivity(), selectedImageUri);
                    startCropImageActivity(path);
                }

            } else if (requestCode == CROP_REQUEST) {
                // The crop activity returns the cropped file's path under the IMAGE_PATH extra.
                mProfilePhotoPath = data.getStringExtra("IMAGE_PATH");
                if (mProfilePhotoPath == null) return;

                Logcat.d("CROP_REQUEST - path = " + mProfilePhotoPath);

                // An empty path shows nothing and leaves mChangePhoto unchanged.
                if (!mProfilePhotoPath.isEmpty()) {
                    File imageFile = new File(mProfilePhotoPath);

                    // The local file is previewed in the circle view and, blurred, in the
                    // background; nothing is uploaded until the next save.
                    Picasso.get().load(imageFile).into(profilePhotoView);
                    Picasso.get().load(imageFile)
                            .transform(new BlurTransformation(getContext()))
                            .into(profileImageBg);
                    mChangePhoto = true;
                }
            }

        }
    }

    @Override
    protected CharSequence getTitle() {
        // Also set as the title on every onResume.
        return getResources().getString(R.string.ab_title_fragment_profile_title);
    }

    @Override
    protected void handleArguments(Bundle arguments) {

        // Without arguments or the key, mUser keeps its value, which on a first load is null and
        // makes loadData fetch the user.
        if (arguments != null) {
            if (arguments.containsKey(BUNDLE_USER)) {
                mUser = arguments.getParcelable(BUNDLE_USER);
            }
        }
    }

    @Override
    protected ArrayList<Class<?>> getServiceClass() {
        // Lists the eight services this fragment starts, including PostAgreementService, whose
        // answer has no branch in onNewResult.
        ArrayList<Class<?>> list = new ArrayList<>();
        list.add(GetUserService.class);
        list.add(UpdateUserService.class);
        list.add(AddUserEmailService.class);
        list.add(GetUserCompanyAndTenantService.class);
        list.add(GetAgreementListService.class);
        list.add(PostAgreementService.class);
        list.add(DeleteAgreementService.class);
        list.add(DeleteUserService.class);
        return list;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions then calls onPermissionsGranted or onPermissionsDenied on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Logcat.d("onPermissionsGranted:" + requestCode + ":" + perms.size());

        // Opens the chooser only when every permission is granted; after a partial grant
        // openImageIntent would ask again, and a refusal for good answers again at once.
        if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            openImageIntent();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial is only logged; the next photo click asks again.
        Logcat.d("onPermissionsDenied:" + requestCode + ":" + perms.size());
    }

    /**
     * User Tenant info view
     */
    @OnClick(R.id.fragment_profile_company_btn)
    public void onFragmentProfileCompanyBtnClicked() {
        // Nothing happens until the tenant request has answered.
        if (mUserTenant != null) {
            startActivity(TenantDetailActivity.newIntent(getContext(), mUserTenant));
        }
    }

    /**
     * User Set Tenant info view Action
     */
    @OnClick(R.id.fragment_profile_set_company_action)
    public void onFragmentProfileSetCompanyActionClicked() {
        // Only emptiness is checked here; the server decides whether the address is accepted.
        if (TextUtils.isEmpty(profileSetCompanyEmail.getText())) {
            Toast.makeText(getContext(), R.string.fragment_profile_user_set_company_bad_email, Toast.LENGTH_SHORT).show();
        } else {

            showProgress();

            // The answer comes back as REQUEST_ID_ADD_USER_EMAIL, whose branch hides this
            // progress.
            AddUserEmailService.startForRequest(getContext(),
                    ApiServer.REQUEST_ID_ADD_USER_EMAIL,
                    profileSetCompanyEmail.getText().toString());
        }
    }

    @OnClick(R.id.fragment_profile_set_company_btn)
    public void onFragmentProfileSetCompanyBtnClicked() {
        // Swaps the button and label for the email entry, the opposite of what loadData sets.
        profileSetCompanyViewGroupVisibility(false);
    }

    @Override
    public void onAgreementDialogFragmentPositiveButtonClick() {
        Logcat.i("");
        showProgress();
        // The positive button withdraws the agreement keyed "location", the same key the switch
        // posts.
        DeleteAgreementService.startForRequest(getContext(), ApiServer.REQUEST_ID_PROFILE_AGREEMENT_DELETE_AGREEMENT, "location");
    }

    @Override
    public void onDeleteAccountConfirmPositiveButtonClick() {
        Logcat.i("");
        // The answer makes onNewResult log the user out.
        DeleteUserService.startForRequest(getContext(), ApiServer.REQUEST_ID_PROFILE_DELETE);
    }

    /**
     * Bind view
     */
    @Override
    protected void bindView() {
        // Called from loadData and from every result branch, so it must cope with either piece of
        // data still missing.
        super.bindView();
        Logcat.e("");

        // Nothing is drawn, and the progress from loadData stays (unless request 8006 fails), until
        // both the user (from the arguments or request 8006) and the agreement list (13102) are
        // present. Whichever arrives last shows the content.
        if (mUser == null || mAgreementList == null) return;

        // Logout and Delete
        profileLogout.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Both links are underlined on each bind.
        profileDelete.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        bindViewUser();

        bindViewAgreements();

        // Hides the progress from loadData or saveProfile once user and list are drawn.
        showContent();
    }

    private void bindViewAgreements() {
        if (mAgreementList != null) {
            // The switch label is the content text of the agreement named "location".
            agreementLocation.setText(ProfileUtility.getAgreementFromList(mAgreementList, "location").getContent());
        }

        // The listener of an earlier bind is dropped and the stored state applied before this call
        // attaches its listener, so restoring the value does not count as a user change.
        agreementLocation.setOnCheckedChangeListener(null);
        // The checked state comes from the user's own flag, not from the agreement list.
        agreementLocation.setChecked(mUser != null && mUser.isAgreeWithLocating());
        // Checking posts the agreement at once; unchecking only opens a dialog, and the delete
        // runs from its positive button.
        agreementLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PostAgreementService.startForRequest(getContext(), ApiServer.REQUEST_ID_PROFILE_AGREEMENT_POST_AGREEMENT, "location");
                } else {
                    startAgreementDialogFragment(ProfileUtility.getAgreementFromList(mAgreementList, "location"));
                }
            }
        });
    }

    private void bindViewUser() {

        // A null profileEmail means the views are not bound, before loadData or after
        // onDestroyView.
        if (getActivity() == null || mUser == null || profileEmail == null) return;
        // details
        profileEmail.setText(mUser.getEmail());
        profileFirstName.setText(mUser.getName());
        profileSurname.setText(mUser.getSurname());
        profilePhone.setText(mUser.getPhone());

        // A user with an image gets it loaded with the profile icon as placeholder; without one
        // the no-photo drawable is shown.
        if(!TextUtils.isEmpty(mUser.getImage())) {
            ImageUtility.loadPhotoPreview(getActivity(),
                    profilePhotoView,
                    R.drawable.ic_profile,
                    mUser.getImage());
        } else {
            profilePhotoView.setImageResource(R.drawable.profile_no_photo);
        }

        // Without an image the blurred background is left as it was.
        if(!TextUtils.isEmpty(mUser.getImage())) {
            Picasso.get()
                    .load(mUser.getImage())
                    .transform(new BlurTransformation(getContext()))
                    .into(profileImageBg);
        }

        // Company id above 0 shows the company name button and hides the set-company block;
        // otherwise the reverse.
        if (mUser.getCompany() != null && mUser.getCompany().getCompanyId() > 0) {
            profileCompanyName.setVisibility(View.VISIBLE);
            profileCompanyName.setText(mUser.getCompany().getName());
            profileSetCompanyLayout.setVisibility(View.GONE);
        } else {
            profileCompanyName.setVisibility(View.GONE);
            profileSetCompanyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens a chooser offering the camera apps and the gallery for a new profile photo.
     */
    private void openImageIntent() {
        // first call permissions
        if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {

            // mkdirs does nothing when the folder already exists.
            File root = new File(Environment.getExternalStorageDirectory() + File.separator + PHOTO_FOLDER + File.separator);
            root.mkdirs();
            // A unique name gives each chooser opening its own file.
            final String fileName = FileUtils.getUniqueImageFilename();
            final File photoFile = new File(root, fileName);
            // The file Uri stays here for onActivityResult; camera apps get only the content Uri
            // below.
            mOutputFileUri = Uri.fromFile(photoFile);
            // The camera apps get the same file as a content Uri they may write to.
            final Uri cameraOutputUri = FileProvider.getUriForFile(getActivity(), FILE_PROVIDER_AUTHORITY, photoFile);

            // Camera
            final List<Intent> cameraIntents = new ArrayList<>();
            final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            final PackageManager packageManager = getActivity().getPackageManager();
            final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
            // One explicit intent per camera app, each carrying the output Uri and a write grant,
            // so they can be listed beside the gallery apps.
            for (ResolveInfo res : listCam) {
                final String packageName = res.activityInfo.packageName;
                final Intent intent = new Intent(captureIntent);
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(packageName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                cameraIntents.add(intent);
            }

            //Filesystem
            final Intent galleryIntent = new Intent();
            galleryIntent.setType(INTENT_TYPE_IMAGE);
            galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

            // Chooser of filesystem options.
            final Intent chooserIntent = Intent.createChooser(galleryIntent, getString(R.string.fragment_profile_dialog_select_item_source));

            // Add the camera options.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));

            // The pick comes back in onActivityResult under SELECT_PICTURE_REQUEST_CODE.
            startActivityForResult(chooserIntent, SELECT_PICTURE_REQUEST_CODE);

        } else {
            // One permission is denied. Ask for all permissions.
            EasyPermissions.requestPermissions(this,
                    getString(R.string.fragment_profile_permition_profile_photo),
                    RC_STORAGE_PERM,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA);
        }
    }

    private void startCropImageActivity(String imagePath) {
        // The cropped path comes back in onActivityResult under CROP_REQUEST.
        startActivityForResult(CropImageActivity.newIntent(getContext(), imagePath), CROP_REQUEST);
    }

    /**
     * True shows the set-company button and label and hides the email entry; false does the
     * reverse. Skipped while any of the three views is unbound.
     */
    private void profileSetCompanyViewGroupVisibility(boolean companyNotSet) {
        if (profileSetCompanyBtn != null && profileSetCompanyLabel != null && profileSetCompanyContainer != null) {
            profileSetCompanyBtn.setVisibility(companyNotSet ? View.VISIBLE : View.GONE);
            profileSetCompanyLabel.setVisibility(companyNotSet ? View.VISIBLE : View.GONE);
            profileSetCompanyContainer.setVisibility(companyNotSet ? View.GONE : View.VISIBLE);
        }
    }

    private void startMainActivity() {
        startActivity(MainActivity.newIntent(getActivity(), false));
    }

    private void startAgreementDialogFragment(Agreement agreement) {

        // Without a fragment manager, for example when detached, no dialog is shown.
        if (getFragmentManager() != null) {
            DialogFragment dialogFragment = AgreementDialogFragment.newInstance(agreement);
            // This fragment implements the dialog's listener interface and is set as its target.
            dialogFragment.setTargetFragment(this, 0 /* request code, not needed */);

            dialogFragment.show(getFragmentManager(), AgreementDialogFragment.TAG);
        }
    }

    private void startDeleteUserConfirmDialogFragment() {

        if (getFragmentManager() != null) {
            // As above, the positive button of this dialog comes back through this fragment's
            // listener method.
            DialogFragment dialogFragment = DeleteUserConfirmDialogFragment.newInstance();
            dialogFragment.setTargetFragment(this, 0 /* request code, not needed */);

            dialogFragment.show(getFragmentManager(), DeleteUserConfirmDialogFragment.TAG);
        }
    }
}
