package eu.dralania.tca;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.account.TestAccounts;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class JourneyScratchTest {
    int shot = 0;
    void snap(Activity a, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Screens.write(a.getWindow().getDecorView(), new File("/tmp/journey/" + (shot++) + "-" + name + ".png"));
        System.out.println("SNAP " + name + " toast=" + ShadowToast.getTextOfLatestToast());
    }
    void idle() { shadowOf(Looper.getMainLooper()).idle(); }
    @SuppressWarnings("unchecked")
    <T extends Activity> T follow(Activity from) {
        TestSupport.runServicesAndIdle(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent i = shadowOf(from).getNextStartedActivity();
        System.out.println("STARTED " + i.getComponent().getShortClassName() + " " + i.getExtras());
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
        } catch (ClassNotFoundException e) { throw new RuntimeException(e); }
    }
    void click(Activity a, int id) { a.findViewById(id).performClick(); idle(); }
    void set(Activity a, int id, String t) { ((TextView) a.findViewById(id)).setText(t); }

    @Test
    public void journey() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        android.app.Application app = RuntimeEnvironment.getApplication();
        Activity main = Robolectric.buildActivity(eu.dralania.tca.dashboard.activity.MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity tutorial = follow(main);
        click(tutorial, R.id.tutorialSkip);
        ((SwitchCompat) tutorial.findViewById(R.id.tutorial_terms_switch)).setChecked(true);
        click(tutorial, R.id.tutorial_continue);
        FragmentActivity login = follow(tutorial);
        TextView privacy = login.findViewById(R.id.fragment_login_and_registration_agreements_privacy_policy);
        TestSupport.runServicesAndIdle(() -> privacy.length() > 0);
        snap(login, "registration-with-warning");
        TestAccounts.ok(login, "CompanyEmailWarningDialog");
        String email = "journey" + System.nanoTime() + "@example.com";
        set(login, R.id.registration_first_name, "Jo"); set(login, R.id.registration_surname, "Urney");
        set(login, R.id.registration_email, email); set(login, R.id.registration_password, "pw1");
        ((CheckBox) login.findViewById(R.id.fragment_login_and_registration_agreements_privacy_terms_switch)).setChecked(true);
        ((CheckBox) login.findViewById(R.id.fragment_login_and_registration_agreements_consent_switch)).setChecked(true);
        snap(login, "registration-filled");
        click(login, R.id.register_btn);
        TestSupport.runServicesAndIdle(() -> TestAccounts.dialog(login, "RegistrationCompleteDialog") != null);
        TestAccounts.ok(login, "RegistrationCompleteDialog");
        set(login, R.id.login_password, "pw1");
        snap(login, "login-prefilled");
        click(login, R.id.login_btn);
        Activity main2 = follow(login);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestSupport.runServicesAndIdleFor(1000);
        System.out.println("DRAWER ACCOUNT " + ((TextView) main2.findViewById(R.id.activity_main_drawer_account)).getText());
        click(main2, R.id.activity_main_drawer_account);
        FragmentActivity profile = follow(main2);
        View content = profile.findViewById(R.id.container_content);
        TestSupport.runServicesAndIdle(() -> content.getVisibility() == View.VISIBLE);
        snap(profile, "profile");
        set(profile, R.id.fragment_profile_credentials_firstname, "Joanna");
        shadowOf(profile).clickMenuItem(R.id.menu_action_save);
        TestSupport.runServicesAndIdle(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("saved"));
        snap(profile, "profile-saved");
        click(profile, R.id.profile_change_password_btn);
        set(profile, R.id.fragment_change_password_current, "pw1"); set(profile, R.id.fragment_change_password_new, "pw2");
        snap(profile, "change-password");
        click(profile, R.id.fragment_change_password_button);
        TestSupport.runServicesAndIdle(() -> TestAccounts.dialog(profile, "RestorePasswordStateDialog") != null);
        System.out.println("CHANGE DIALOG " + ((TextView) TestAccounts.dialog(profile, "RestorePasswordStateDialog").getDialog().findViewById(android.R.id.message)).getText());
        TestAccounts.ok(profile, "RestorePasswordStateDialog");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("PROFILE FINISHING " + profile.isFinishing());

        click(main2, R.id.activity_main_drawer_account);
        FragmentActivity profile2 = follow(main2);
        View content2 = profile2.findViewById(R.id.container_content);
        TestSupport.runServicesAndIdle(() -> content2.getVisibility() == View.VISIBLE);
        System.out.println("PROFILE2 NAME " + ((TextView) profile2.findViewById(R.id.fragment_profile_credentials_firstname)).getText());
        click(profile2, R.id.fragment_profile_logout);
        System.out.println("LOGGED IN AFTER LOGOUT " + Preferences.isLoginUser(app));
        Activity main3 = follow(profile2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("DRAWER ACCOUNT " + ((TextView) main3.findViewById(R.id.activity_main_drawer_account)).getText());
        click(main3, R.id.activity_main_drawer_account);
        FragmentActivity login2 = follow(main3);
        TestSupport.runServicesAndIdleFor(500);
        set(login2, R.id.login_email, email); set(login2, R.id.login_password, "pw2");
        click(login2, R.id.login_btn);
        Activity main4 = follow(login2);
        System.out.println("LOGGED IN AGAIN " + Preferences.isLoginUser(app));
        click(login2, R.id.login_forgot_password);
        snap(login2, "reset");
        click(login2, R.id.fragment_reset_password_action);
        TestSupport.runServicesAndIdle(() -> TestAccounts.dialog(login2, "RestorePasswordStateDialog") != null);
        snap(login2, "reset-done");
        System.out.println("RESET DIALOG " + ((TextView) TestAccounts.dialog(login2, "RestorePasswordStateDialog").getDialog().findViewById(android.R.id.message)).getText());
        TestAccounts.ok(login2, "RestorePasswordStateDialog");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("LOGIN FINISHING " + login2.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        click(main4, R.id.activity_main_drawer_account);
        FragmentActivity profile3 = follow(main4);
        View content3 = profile3.findViewById(R.id.container_content);
        TestSupport.runServicesAndIdle(() -> content3.getVisibility() == View.VISIBLE);
        click(profile3, R.id.fragment_profile_delete);
        snap(profile3, "delete-confirm");
        TestAccounts.press(profile3, "DeleteUserConfirmDialogFragment", DialogInterface.BUTTON_POSITIVE);
        Activity main5 = follow(profile3);
        System.out.println("LOGGED IN AFTER DELETE " + Preferences.isLoginUser(app));
    }
}
