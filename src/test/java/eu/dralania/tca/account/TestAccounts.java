/*
 * Holds helpers shared by the account and agreement tests. They register and log in a unique user
 * through the app's own services and find and press dialog buttons by fragment tag. They also run
 * a step against a local HTTP server that answers every request with one status.
 * withServerAnswering swaps BaseService's static mApiServer and puts the previous one back in
 * finally, so only that step sees the failing server.
 */
package eu.dralania.tca.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;

import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.TestSupport;
import eu.dralania.tca.account.model.User;
import eu.dralania.tca.account.service.CreateUserService;
import eu.dralania.tca.account.service.LoginService;
import eu.dralania.tca.base.service.BaseService;

/**
 * Registers and logs in a new user through the app's own services, presses dialog buttons, and
 * lets the services call a server that fails.
 */
public final class TestAccounts {

    /**
     * Password of every user loginNewUser creates; tests log in again with it or type it as the
     * current password.
     */
    public static final String PASSWORD = "secret1";

    private TestAccounts() {
    }

    /** A new user, registered and logged in; returns the e-mail. */
    public static String loginNewUser() {
        Application app = RuntimeEnvironment.getApplication();
        // nanoTime makes each address differ from earlier ones in the run, so registrations do not
        // collide on the server.
        String email = "u" + System.nanoTime() + "@example.com";
        CreateUserService.startForRequest(app, ApiServer.REQUEST_ID_CREATE_USER, User.registerUser("Ann", "Lee", email, PASSWORD, null));
        // Registration stores a user; login starts only after that, as the two requests must not
        // overlap.
        TestSupport.runServicesAndIdle(() -> Preferences.getLastLoggedUser(app) != null);
        LoginService.startForRequest(app, ApiServer.REQUEST_ID_LOGIN, email, PASSWORD);
        TestSupport.runServicesAndIdle(() -> Preferences.isLoginUser(app));
        return email;
    }

    /** The dialog shown under the tag, or null. */
    public static DialogFragment dialog(FragmentActivity activity, String tag) {
        // Idling first commits pending fragment transactions; without it a dialog just shown would
        // not be found by its tag.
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

    /** Runs the step with the app's services calling a server that answers with the status and no body. */
    public static void withServerAnswering(int status, Runnable step) throws Exception {
        // Port 0 lets the system choose a free port, which the client URL reads back from the
        // server address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Length -1 sends the status with no body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        Field api = BaseService.class.getDeclaredField("mApiServer");
        api.setAccessible(true);
        // The field is static, read with a null receiver, and its value is kept so it can be
        // restored.
        Object served = api.get(null);
        try {
            // A Retrofit client for the same ApiServer interface, pointed at the local server.
            api.set(null, new Retrofit.Builder().baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/")
                    .addConverterFactory(GsonConverterFactory.create()).build().create(ApiServer.class));
            step.run();
        } finally {
            // Restored even when the step fails, so later tests reach the usual server again.
            api.set(null, served);
            server.stop(0);
        }
    }
}
