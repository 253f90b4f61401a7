package eu.dralania.tca;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.io.File;
import java.util.List;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import eu.dralania.core.model.DrawerItem;
import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.R;
import eu.dralania.tca.dashboard.activity.MainActivity;

/**
 * Not a test: starts the app under Robolectric with the backend stand-in (BackendRunListener).
 * Its name matches none of Surefire's default includes, so `mvn test` skips it; run it with
 *   mvn -q test -Dtest=LaunchApp [-Dlaunch.firstRun=false] [-Dlaunch.activity=fully.qualified.Activity]
 *       [-Dlaunch.drawer=NEWS] [-Dlaunch.menu=menu_map] [-Dlaunch.seconds=20]
 * Starts the launcher (or the given activity), runs the services the app starts, idles until the
 * screen settles (no progress shown and the started services answered for half a second, at most
 * launch.seconds), follows up to 3 started activities (splash, tutorial...), prints each view tree and
 * writes target/launch/<Activity>.png. launch.drawer opens that drawer item of MainActivity
 * (a DrawerItem constant: NEWS, EVENTS, PLACES, SPECIAL_OFFERS, RESTAURANTS, PUBLIC_TRANSPORT,
 * ABOUT_AREA, BIKE_SHARE, ABOUT_APP); launch.menu then picks that toolbar item (an R.id name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    private static final long QUIET_MILLIS = 500;

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the host starts the content providers of the manifest; Robolectric does not
        Robolectric.setupContentProvider(PicassoProvider.class);
        // the user allows location when the app asks
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Preferences.setFirstRun(app, Boolean.parseBoolean(System.getProperty("launch.firstRun", "true")));
        long settleMillis = Long.parseLong(System.getProperty("launch.seconds", "20")) * 1000;
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = System.getProperty("launch.activity");
        if (name == null) {
            List<ResolveInfo> ri = app.getPackageManager().queryIntentActivities(intent, 0);
            name = ri.get(0).activityInfo.name;
        }
        intent.setClassName(app, name);
        for (int hop = 0; hop < 4 && intent != null; hop++) {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            System.out.println("=== starting " + cls.getName());
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle(activity, settleMillis);
            String drawer = System.getProperty("launch.drawer");
            if (drawer != null && activity instanceof MainActivity) {
                ((MainActivity) activity).onDrawerItemClick((DrawerItem) DrawerItem.class.getField(drawer).get(null));
                settle(activity, settleMillis);
            }
            String menu = System.getProperty("launch.menu");
            if (menu != null && activity instanceof MainActivity) {
                shadowOf(activity).clickMenuItem(R.id.class.getField(menu).getInt(null));
                settle(activity, settleMillis);
            }
            StringBuilder sb = new StringBuilder();
            Screens.dump(activity.getWindow().getDecorView(), "", sb);
            System.out.println(sb);
            File f = Screens.write(activity.getWindow().getDecorView(), new File("target/launch/" + cls.getSimpleName() + ".png"));
            System.out.println("screenshot: " + f);
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                System.out.println("next intent has no explicit component, stopping: " + intent);
                intent = null;
            }
        }
    }

    /**
     * Runs services and the main looper until the screen has shown no progress, and every started
     * service has answered, for QUIET_MILLIS, or the activity finishes; at most maxMillis.
     */
    private static void settle(Activity activity, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < end) {
            TestSupport.runServicesAndIdleFor(100);
            long now = System.currentTimeMillis();
            if (activity.isFinishing()) {
                return;
            }
            if (!TestSupport.servicesAnswered() || shadowOf(activity.getApplication()).peekNextStartedService() != null || busy(activity.getWindow().getDecorView())) {
                quietSince = now;
            } else if (now - quietSince >= QUIET_MILLIS) {
                return;
            }
        }
        System.out.println("still loading after " + maxMillis / 1000 + " s");
    }

    /** A visible spinner or a refreshing SwipeRefreshLayout in the view or below it. */
    private static boolean busy(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof ProgressBar && ((ProgressBar) view).isIndeterminate()
                || view instanceof SwipeRefreshLayout && ((SwipeRefreshLayout) view).isRefreshing()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (busy(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
