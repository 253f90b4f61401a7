package eu.dralania.tca.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.TestSupport;
import eu.dralania.tca.account.model.User;
import eu.dralania.tca.account.service.CreateUserService;
import eu.dralania.tca.account.service.LoginService;

/**
 * Registers and logs in a new user through the app's own services, and presses dialog buttons.
 */
public final class TestAccounts {

    public static final String PASSWORD = "secret1";

    private TestAccounts() {
    }

    /** A new user, registered and logged in; returns the e-mail. */
    public static String loginNewUser() {
        Application app = RuntimeEnvironment.getApplication();
        String email = "u" + System.nanoTime() + "@example.com";
        CreateUserService.startForRequest(app, 8002, User.registerUser("Ann", "Lee", email, PASSWORD, null));
        TestSupport.runServicesAndIdle(() -> Preferences.getLastLoggedUser(app) != null);
        LoginService.startForRequest(app, 8003, email, PASSWORD);
        TestSupport.runServicesAndIdle(() -> Preferences.isLoginUser(app));
        return email;
    }

    /** The dialog shown under the tag, or null. */
    public static DialogFragment dialog(FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    public static void press(FragmentActivity activity, String tag, int button) {
        ((AlertDialog) dialog(activity, tag).getDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void ok(FragmentActivity activity, String tag) {
        press(activity, tag, DialogInterface.BUTTON_POSITIVE);
    }
}
