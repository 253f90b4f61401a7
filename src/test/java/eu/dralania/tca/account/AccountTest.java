/*
 * Walks the account screens end to end under Robolectric, with the backend answering through the
 * services the app starts. Tests build LoginActivity, TermsActivity or PolicyActivity, type into
 * views and click. They then wait through TestSupport for a toast, a dialog, a started activity or
 * filled text. Facebook sign-in is played out by building the FacebookActivity that the login
 * screen starts for a result and handing its result back by hand. Dialogs are found and confirmed
 * through TestAccounts, and the login state is read from the core Preferences after each step.
 */
package eu.dralania.tca.account;

import static eu.dralania.tca.account.TestAccounts.dialog;
import static eu.dralania.tca.account.TestAccounts.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.GraphRequest;
import com.squareup.picasso.PicassoProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import eu.dralania.apprating.dialog.AppRatingDialogFragment;
import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.R;
import eu.dralania.tca.TestSupport;
import eu.dralania.tca.account.activity.LoginActivity;
import eu.dralania.tca.account.activity.PolicyActivity;
import eu.dralania.tca.account.activity.TermsActivity;
import eu.dralania.tca.account.dialog.CompanyEmailWarningDialog;
import eu.dralania.tca.account.dialog.RegistrationCompleteDialog;
import eu.dralania.tca.account.dialog.RestorePasswordStateDialog;
import eu.dralania.tca.account.model.User;
import eu.dralania.tca.dashboard.activity.MainActivity;

/**
 * Login, registration, Facebook login, password reset, feedback, terms and policy through the app
 * and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs only what is queued on the main looper and starts no service, so steps that need no
     * backend stay local.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly, which fires any TextWatchers but sends no key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static LoginActivity openLogin(boolean showLogin) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.newIntent(RuntimeEnvironment.getApplication(), showLogin)).setup().get();
        // This text is filled only once its load has been answered, so waiting on it keeps that
        // answer from arriving during the test's first step.
        TextView privacy = activity.findViewById(R.id.fragment_login_and_registration_agreements_privacy_policy);
        TestSupport.runServicesAndIdle(() -> privacy.length() > 0);
        return activity;
    }

    private static String message(android.support.v4.app.FragmentActivity activity, String tag) {
        // dialog returns the fragment by its tag; the message sits in the standard android message
        // view of its Dialog.
        return ((TextView) dialog(activity, tag).getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Unlike runServicesAndIdle, this leaves started services queued, which lets tests assert that
     * a tap started none.
     */
    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Waits until the app has started an activity and its services have answered all they were
     * asked, so that no answer of this step comes during the next one.
     */
    private void waitForStart(Activity activity, Class<?> started) {
        // peek leaves the intent queued for the assertion below. servicesAnswered holds only when
        // the last stopSelf id of each IntentService equals its last start id.
        TestSupport.runServicesAndIdle(() -> shadowOf(activity).peekNextStartedActivity() != null && TestSupport.servicesAnswered());
        // Class names are compared because the started intent carries only a component.
        assertEquals(started.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerThenLogIn() {
        // false opens the registration side, where the company e-mail warning dialog is already
        // showing.
        LoginActivity activity = openLogin(false);
        assertNotNull(dialog(activity, CompanyEmailWarningDialog.TAG));
        // nanoTime gives a new address on each run, so the registration never uses an e-mail that
        // is already registered.
        String email = "reg" + System.nanoTime() + "@example.com";
        type(activity, R.id.registration_first_name, "Eva");
        type(activity, R.id.registration_surname, "Kral");
        type(activity, R.id.registration_email, email);
        type(activity, R.id.registration_password, "pw12");
        // the privacy/terms and consent boxes are required
        click(activity, R.id.register_btn);
        CheckBox privacyTerms = activity.findViewById(R.id.fragment_login_and_registration_agreements_privacy_terms_switch);
        // Without the two boxes, the tap sets an error on the privacy/terms box, and the app's
        // queue of started services stays empty.
        assertNotNull(privacyTerms.getError());
        assertNull(shadowOf(app).peekNextStartedService());

        privacyTerms.setChecked(true);
        ((CheckBox) activity.findViewById(R.id.fragment_login_and_registration_agreements_consent_switch)).setChecked(true);
        click(activity, R.id.register_btn);
        // The completion dialog appears only after the service's answer, so the wait has to run
        // services, not just idle.
        TestSupport.runServicesAndIdle(() -> dialog(activity, RegistrationCompleteDialog.TAG) != null);
        ok(activity, RegistrationCompleteDialog.TAG);
        // Confirming the dialog carries the e-mail into the login field and flips back to child 0,
        // the login page.
        assertEquals(email, ((TextView) activity.findViewById(R.id.login_email)).getText().toString());
        assertEquals(0, ((android.widget.ViewFlipper) activity.findViewById(R.id.flipper)).getDisplayedChild());

        type(activity, R.id.login_password, "pw12");
        click(activity, R.id.login_btn);
        // Login has worked once MainActivity is started; the token and the last user's name are
        // stored by then.
        waitForStart(activity, MainActivity.class);
        assertTrue(Preferences.isLoginUser(app));
        assertFalse(Preferences.getUserToken(app).isEmpty());
        assertEquals("Eva", Preferences.getLastLoggedUser(app).getName());
    }

    @Test
    public void loginChecksFieldsAndShowsServerError() {
        LoginActivity activity = openLogin(true);
        type(activity, R.id.login_email, "not-an-email");
        type(activity, R.id.login_password, "x");
        click(activity, R.id.login_btn);
        // A malformed e-mail is refused with a toast on the device, before any service is started.
        assertEquals(app.getString(R.string.fragment_login_and_registration_error_data_incomplete), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).peekNextStartedService());

        type(activity, R.id.login_email, "demo@example.com");
        type(activity, R.id.login_password, "wrong");
        click(activity, R.id.login_btn);
        String wrong = app.getString(R.string.global_network_error_invalid_credentials);
        // A well-formed address with a wrong password reaches the backend, and its refusal shows
        // the invalid credentials toast. Nothing is stored and no activity is started.
        TestSupport.runServicesAndIdle(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Preferences.isLoginUser(app));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Taps the Facebook button and builds the sign-in screen that it starts for a result. */
    private FacebookActivity openFacebook(LoginActivity activity) {
        click(activity, R.id.login_facebook_btn);
        // The intent is taken from the for-result record so that it carries the login screen's
        // request.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The same start is also taken off the plain queue of started activities, so that
        // waitForStart later reads MainActivity's start and not this one.
        shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(FacebookActivity.class, started).setup().get();
    }

    /** Hands the closed sign-in screen's result back to the login screen, as the system does. */
    private static void giveBack(LoginActivity activity, FacebookActivity screen) {
        assertTrue(screen.isFinishing());
        // The result code and data are passed back together with the intent the screen was started
        // with, the way onActivityResult receives them.
        shadowOf(activity).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    /** Signs in on the Facebook screen; returns the user the backend logged in. */
    private User facebookSignIn(LoginActivity activity, String email) {
        FacebookActivity screen = openFacebook(activity);
        type(screen, android.R.id.edit, email);
        // The first button signs in as the account whose e-mail was typed.
        click(screen, android.R.id.button1);
        giveBack(activity, screen);
        waitForStart(activity, MainActivity.class);
        return Preferences.getLastLoggedUser(app);
    }

    /** The "me" answer of the Facebook stand-in for the account. */
    private static JSONObject me(String email) {
        // The callback fills a one-slot array. It is read after a single idle, so the answer must
        // have been delivered on the main looper by then, or the method returns null.
        JSONObject[] me = new JSONObject[1];
        GraphRequest request = GraphRequest.newMeRequest(new AccessToken(email), (object, response) -> me[0] = object);
        Bundle fields = new Bundle();
        fields.putString("fields", "email,first_name,last_name");
        request.setParameters(fields);
        request.executeAsync();
        idle();
        return me[0];
    }

    @Test
    public void facebookSignInLogsIn() throws Exception {
        LoginActivity activity = openLogin(true);
        // an empty e-mail is refused; back cancels and nothing is logged in
        FacebookActivity screen = openFacebook(activity);
        click(screen, android.R.id.button1);
        assertNotNull(((TextView) screen.findViewById(android.R.id.edit)).getError());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        giveBack(activity, screen);
        // The app's queue of started services is checked directly, because any login attempt would
        // have started a service there.
        assertNull(shadowOf(app).peekNextStartedService());
        assertFalse(Preferences.isLoginUser(app));

        // the backend's user has the account's e-mail and the name of its "me" answer; another
        // account gives another user, the same account again the same user
        String email = "eva.kral" + System.nanoTime() + "@example.com";
        User first = facebookSignIn(activity, email);
        assertTrue(Preferences.isLoginUser(app));
        JSONObject me = me(email);
        // The user's fields must match those of the same account's "me" answer, which is fetched
        // separately here.
        assertEquals(me.getString("email"), first.getEmail());
        assertEquals(me.getString("first_name"), first.getName());
        assertEquals(me.getString("last_name"), first.getSurname());
        String other = "other" + System.nanoTime() + "@example.com";
        assertEquals(other, facebookSignIn(activity, other).getEmail());
        assertEquals(email, facebookSignIn(activity, email).getEmail());
        // an account with the e-mail of a user of the backend signs in to that user
        assertEquals("Nov\u00e1kov\u00e1", facebookSignIn(activity, "jana@example.com").getSurname());
    }

    @Test
    public void forgottenPasswordIsReset() {
        LoginActivity activity = openLogin(true);
        type(activity, R.id.login_email, "nobody@example.com");
        click(activity, R.id.login_forgot_password);
        // The address typed on the login page is carried into the reset page's field.
        assertEquals("nobody@example.com", ((TextView) activity.findViewById(R.id.fragment_reset_password_email)).getText().toString());
        click(activity, R.id.fragment_reset_password_action);
        TestSupport.runServicesAndIdle(() -> dialog(activity, RestorePasswordStateDialog.TAG) != null);
        // An unknown address still gets the state dialog, with the user-not-found message, and the
        // screen stays open afterwards.
        assertEquals(app.getString(R.string.global_network_error_user_not_found), message(activity, RestorePasswordStateDialog.TAG));
        ok(activity, RestorePasswordStateDialog.TAG);
        assertFalse(activity.isFinishing());

        // The e-mail of a user made through TestAccounts, so this reset is for an account the
        // backend knows.
        String email = TestAccounts.loginNewUser();
        type(activity, R.id.fragment_reset_password_email, email);
        click(activity, R.id.fragment_reset_password_action);
        TestSupport.runServicesAndIdle(() -> dialog(activity, RestorePasswordStateDialog.TAG) != null);
        assertEquals(app.getString(R.string.fragment_reset_password_dialog_reset_password_success), message(activity, RestorePasswordStateDialog.TAG));
        ok(activity, RestorePasswordStateDialog.TAG);
        // The screen finishes only some time after a successful reset. Three seconds of looper
        // time covers that delay without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackOpensRatingDialog() {
        LoginActivity activity = openLogin(true);
        click(activity, R.id.login_feedback_btn);
        // A click and one idle are enough, because this dialog opens without any service.
        assertNotNull(dialog(activity, AppRatingDialogFragment.TAG));
    }

    @Test
    public void termsAndPolicyShowThePages() throws Exception {
        // Picasso's content provider is set up before either screen is built.
        Robolectric.setupContentProvider(PicassoProvider.class);
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, TermsActivity.newIntent(app)).setup().get();
        TextView termsText = terms.findViewById(R.id.terms_text);
        // A length above zero means that the page's answer has arrived and is shown. The wait runs
        // services because the page is loaded through them.
        TestSupport.runServicesAndIdle(() -> termsText.length() > 0);
        assertTrue(termsText.getText().toString().contains("The app gives information"));

        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class, PolicyActivity.newIntent(app)).setup().get();
        TextView policyText = policy.findViewById(R.id.terms_text);
        TestSupport.runServicesAndIdle(() -> policyText.length() > 0);
        assertTrue(policyText.getText().toString().contains("We keep your name"));

        // a server that answers "204 No Content": the policy screen ends its progress
        TestAccounts.withServerAnswering(204, () -> {
            PolicyActivity empty = Robolectric.buildActivity(PolicyActivity.class, PolicyActivity.newIntent(app)).setup().get();
            View content = empty.findViewById(R.id.container_content);
            // With no content, the wait is on the content view turning visible, which shows that
            // the progress has ended; the text then stays empty.
            TestSupport.runServicesAndIdle(() -> content.getVisibility() == View.VISIBLE);
            assertEquals(0, ((TextView) empty.findViewById(R.id.terms_text)).length());
        });
    }
}
