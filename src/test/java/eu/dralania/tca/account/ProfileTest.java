package eu.dralania.tca.account;

import static eu.dralania.tca.account.TestAccounts.dialog;
import static eu.dralania.tca.account.TestAccounts.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import java.io.OutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import eu.dralania.core.activity.CropImageActivity;
import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.R;
import eu.dralania.tca.TestSupport;
import eu.dralania.tca.account.activity.ProfileActivity;
import eu.dralania.tca.account.dialog.DeleteUserConfirmDialogFragment;
import eu.dralania.tca.account.dialog.RestorePasswordStateDialog;
import eu.dralania.tca.account.model.User;
import eu.dralania.tca.account.service.CreateUserService;
import eu.dralania.tca.account.service.GetUserService;
import eu.dralania.tca.account.service.LoginService;
import eu.dralania.tca.agreements.dialog.AgreementDialogFragment;
import eu.dralania.tca.agreements.service.GetAgreementListService;
import eu.dralania.tca.dashboard.activity.MainActivity;
import eu.dralania.tca.tenant.activity.TenantDetailActivity;

/**
 * The profile of a logged-in user through the app and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * E-mail of the user that logIn registered; tests compare the form against it, log in with it
     * again, or register it anew after deletion.
     */
    private String mEmail;

    @Before
    public void logIn() {
        // Set up before any activity is built, so Picasso image loading in the profile finds its
        // provider already in place.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // A new address per test keeps a password change or a deletion in one test away from the
        // account of another.
        mEmail = TestAccounts.loginNewUser();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper so far, so posted work and fragment
        // transactions are done before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ProfileActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible.
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        View content = activity.findViewById(R.id.container_content);
        // Content turns visible only once the user has loaded, so waiting for it keeps tests from
        // reading or editing empty fields.
        TestSupport.runServicesAndIdle(() -> content.getVisibility() == View.VISIBLE);
        return activity;
    }

    private ProfileActivity open() {
        // Opens on the user that login stored in Preferences.
        return open(ProfileActivity.newIntent(app, Preferences.getLastLoggedUser(app)));
    }

    private static TextView text(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets work the click handler posted run before the caller asserts.
        idle();
    }

    private void waitForToast(int text) {
        // Waits until the latest toast has this text; an earlier toast with other text does not
        // end the wait.
        TestSupport.runServicesAndIdle(() -> app.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Asks the server for the user again until the stored user fits. */
    private void waitForServerUser(java.util.function.Predicate<User> fits) {
        // Each round checks the user stored by the previous answer before starting a new request,
        // so polling keeps asking the server until the predicate holds.
        TestSupport.runServicesAndIdle(() -> {
            boolean done = fits.test(Preferences.getLastLoggedUser(app));
            GetUserService.startForRequest(app, 1);
            return done;
        });
    }

    @Test
    public void showsAndSavesTheUser() {
        ProfileActivity activity = open();
        assertEquals(mEmail, text(activity, R.id.fragment_profile_credentials_email).getText().toString());
        // "Ann" is the first name TestAccounts gives every new user.
        assertEquals("Ann", text(activity, R.id.fragment_profile_credentials_firstname).getText().toString());

        text(activity, R.id.fragment_profile_credentials_firstname).setText("Anna");
        // Saving is a menu action, not a button in the form.
        shadowOf(activity).clickMenuItem(R.id.menu_action_save);
        waitForToast(R.string.fragment_profile_user_update_success);
        // After the success toast the stored user already carries the new name.
        assertEquals("Anna", Preferences.getLastLoggedUser(app).getName());

        // the server refuses the e-mail: the form comes back with the error
        text(activity, R.id.fragment_profile_credentials_email).setText("no-email");
        shadowOf(activity).clickMenuItem(R.id.menu_action_save);
        waitForToast(R.string.fragment_profile_user_update_error);
        // On failure the form stays on screen with the edited values rather than the progress
        // view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container_content).getVisibility());
    }

    /**
     * Native graphics give real bitmaps, so the JPEG written below and the crop result have real
     * pixel sizes.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoFromCameraIsCroppedShownAndSaved() throws Exception {
        // a camera app is installed; the host starts the manifest's FileProvider
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Lets the package manager resolve ACTION_IMAGE_CAPTURE to this activity, which the
        // chooser then offers as its initial intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // The capture intent's EXTRA_OUTPUT Uri is served by this provider, and the test writes
        // the picture through it.
        Robolectric.setupContentProvider(FileProvider.class);

        ProfileActivity activity = open();
        click(activity, R.id.fragment_profile_photo);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Granting in the shadow application as well makes permission checks agree with the result
        // passed in below.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // Three results answer the three permissions asked; the refusal test shows the two storage
        // ones come first and the camera third.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // the chooser offers the camera, which writes its picture through the Uri it is given
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The first initial intent is the capture intent aimed at the registered camera.
        Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals("com.example.camera.Capture", capture.getComponent().getClassName());
        // Without the write grant the camera could not store its picture at the profile's Uri.
        assertTrue((capture.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        try (OutputStream out = app.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            // Writes a 400 by 400 JPEG as the camera's picture.
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Result data is null because the picture already sits at the output Uri.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);

        // the crop screen opens on the camera's picture and saves the crop
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The crop screen is built from the intent the profile started, and its result is passed
        // back by hand below, since Robolectric does not link the two activities.
        Activity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropScreen.findViewById(R.id.activity_crop_image_save).performClick();
        shadowOf(activity).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());

        // the preview shows the 16:10 crop
        ImageView photo = activity.findViewById(R.id.fragment_profile_photo);
        // The preview loads asynchronously, so the test waits until the drawable is a bitmap of
        // the cropped width.
        TestSupport.runServicesAndIdle(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 400);
        // A 16:10 crop of a 400-pixel-wide picture is 400 * 10 / 16 = 250 pixels high.
        assertEquals(250, ((BitmapDrawable) photo.getDrawable()).getBitmap().getHeight());

        shadowOf(activity).clickMenuItem(R.id.menu_action_save);
        waitForToast(R.string.fragment_profile_user_update_success);
        // After saving, the stored user points at the uploaded picture, whose path contains
        // /images/user-.
        assertTrue(Preferences.getLastLoggedUser(app).getImage().contains("/images/user-"));
    }

    @Test
    public void cameraRefusedForGoodIsNotAskedAgainAtOnce() {
        ProfileActivity activity = open();
        click(activity, R.id.fragment_profile_photo);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // storage allowed, the camera refused for good: the profile does not ask again at once
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // The same request object shows the refusal did not start a new permission request.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void companyEmailSetsCompanyWhoseButtonOpensTheTenant() {
        ProfileActivity activity = open(fromDrawer());
        // Before a company is set, the button that leads to it is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_profile_company_btn).getVisibility());
        click(activity, R.id.fragment_profile_set_company_btn);
        // The set-company button opens the form for the company e-mail.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_profile_set_company_container).getVisibility());
        text(activity, R.id.fragment_profile_set_company_email).setText("ann@dralania.example");
        click(activity, R.id.fragment_profile_set_company_action);
        View content = activity.findViewById(R.id.container_content);
        // The request runs while the content is hidden; the wait ends when the content is visible
        // again.
        TestSupport.runServicesAndIdle(() -> content.getVisibility() == View.VISIBLE);

        // reopened from the drawer, the profile loads the user (with its company) from the server
        ProfileActivity again = open(fromDrawer());
        TextView company = text(again, R.id.fragment_profile_company_btn);
        assertEquals("Dralania Software", company.getText().toString());
        // Clicks on every round until a start is recorded, so a click made before the button is
        // ready is simply repeated.
        TestSupport.runServicesAndIdle(() -> {
            company.performClick();
            return shadowOf(again).peekNextStartedActivity() != null;
        });
        idle();
        // Idling above lets the click finish before the recorded start is taken and checked.
        assertEquals(TenantDetailActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutUserAFailingServerEndsTheProgress() throws Exception {
        // the server fails the user and the agreements
        ProfileActivity[] activity = new ProfileActivity[1];
        // Each send runs its step and gives back a result of the named service, so the activity is
        // built while both its user request and its agreement request meet the server that answers
        // 500.
        TestAccounts.withServerAnswering(500, () -> TestSupport.send(GetAgreementListService.class, () -> TestSupport.send(GetUserService.class,
                () -> activity[0] = Robolectric.buildActivity(ProfileActivity.class, ProfileActivity.newIntent(app)).setup().get())));
        idle();
        assertEquals(View.VISIBLE, activity[0].findViewById(R.id.container_content).getVisibility());
        // The progress view is gone even though neither request brought data.
        assertEquals(View.GONE, activity[0].findViewById(R.id.container_progress).getVisibility());
    }

    /** The intent the drawer's profile entry starts. */
    private Intent fromDrawer() {
        // Marks the first run as done before MainActivity starts, as the agreement tests also do
        // before a start.
        Preferences.setFirstRun(app, false);
        MainActivity main = TestSupport.setupMain().get();
        click(main, R.id.activity_main_drawer_account);
        // The started intent is only recorded, not run, so it can be handed to open.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void locationSwitchGivesAndWithdrawsTheAgreement() {
        ProfileActivity activity = open();
        SwitchCompat location = activity.findViewById(R.id.fragment_profile_agreement_location);
        assertEquals("I agree that my position is used to show what is near me.", location.getText().toString());
        // A new user has not agreed to locating.
        assertFalse(location.isChecked());

        location.setChecked(true);
        // Checking the switch sends the agreement at once, with no confirmation.
        waitForServerUser(User::isAgreeWithLocating);

        location.setChecked(false);
        // Withdrawing asks for confirmation first; the server is told only after OK.
        TestSupport.runServicesAndIdle(() -> dialog(activity, AgreementDialogFragment.TAG) != null);
        ok(activity, AgreementDialogFragment.TAG);
        waitForServerUser(user -> !user.isAgreeWithLocating());
    }

    @Test
    public void changesThePassword() {
        ProfileActivity activity = open();
        click(activity, R.id.profile_change_password_btn);
        click(activity, R.id.fragment_change_password_button);
        // The toast is there after idling alone, with no services run, so empty fields are
        // rejected in the app itself.
        assertEquals(app.getString(R.string.fragment_change_password_error_password_data), ShadowToast.getTextOfLatestToast());

        text(activity, R.id.fragment_change_password_current).setText("wrong");
        text(activity, R.id.fragment_change_password_new).setText("next2");
        click(activity, R.id.fragment_change_password_button);
        // A wrong current password is reported in the state dialog once the server answers.
        TestSupport.runServicesAndIdle(() -> dialog(activity, RestorePasswordStateDialog.TAG) != null);
        ok(activity, RestorePasswordStateDialog.TAG);
        // After a failure the screen stays open, so the user can try again.
        assertFalse(activity.isFinishing());

        // The new-password field still holds "next2" from the failed attempt.
        text(activity, R.id.fragment_change_password_current).setText(TestAccounts.PASSWORD);
        click(activity, R.id.fragment_change_password_button);
        TestSupport.runServicesAndIdle(() -> dialog(activity, RestorePasswordStateDialog.TAG) != null);
        ok(activity, RestorePasswordStateDialog.TAG);
        // The screen finishes after a delay; three seconds of looper time cover it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());

        Preferences.logoutUser(app);
        // Logging in with "next2" proves the server took the new password.
        LoginService.startForRequest(app, 1, mEmail, "next2");
        TestSupport.runServicesAndIdle(() -> Preferences.isLoginUser(app));
    }

    @Test
    public void logsOut() {
        ProfileActivity activity = open();
        click(activity, R.id.fragment_profile_logout);
        // Logout is checked right after the click, with no services run.
        assertFalse(Preferences.isLoginUser(app));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletesTheAccountAfterConfirmation() {
        ProfileActivity activity = open();
        click(activity, R.id.fragment_profile_delete);
        // The account is deleted only after the positive button of the confirmation.
        TestAccounts.press(activity, DeleteUserConfirmDialogFragment.TAG, DialogInterface.BUTTON_POSITIVE);
        TestSupport.runServicesAndIdle(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Preferences.isLoginUser(app));

        // the e-mail is free again on the server
        CreateUserService.startForRequest(app, 1, User.registerUser("Ann", "Lee", mEmail, "pw", null));
        // The registration succeeds only if the server freed the address, and the wait ends when a
        // user is stored again.
        TestSupport.runServicesAndIdle(() -> Preferences.getLastLoggedUser(app) != null);
    }
}
