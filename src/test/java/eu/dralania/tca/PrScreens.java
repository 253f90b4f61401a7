package eu.dralania.tca;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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

import eu.dralania.core.model.DrawerItem;
import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.R;
import eu.dralania.tca.TestSupport;
import eu.dralania.tca.account.service.LoginService;
import eu.dralania.tca.dashboard.activity.MainActivity;
import eu.dralania.tca.place.activity.PlaceDetailActivity;
import eu.dralania.tca.restaurant.activity.RestaurantDetailActivity;

/** scratch: screenshots of the place and restaurant screens (not kept) */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PrScreens {
    @Test
    public void shots() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Preferences.setFirstRun(app, false);
        LoginService.startForRequest(app, 1, "demo@example.com", "demo1234");
        TestSupport.runServicesAndIdle(() -> Preferences.isLoginUser(app));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        main.onDrawerItemClick(DrawerItem.PLACES);
        TestSupport.runServicesAndIdleFor(3000);
        shot(main, "place_list");
        shadowOf(main).clickMenuItem(R.id.menu_filter);
        TestSupport.runServicesAndIdleFor(500);
        shot(((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("PlaceListFilterDialog")).getDialog().getWindow().getDecorView(), "place_filter");
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("PlaceListFilterDialog")).dismiss();
        TestSupport.runServicesAndIdleFor(300);
        RecyclerView list = main.findViewById(R.id.fragment_place_list_recycler);
        list.getLayoutManager().findViewByPosition(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        shadowOf(main).clickMenuItem(R.id.menu_map);
        TestSupport.runServicesAndIdleFor(3000);
        shot(main, "place_map");
        Activity d = Robolectric.buildActivity(PlaceDetailActivity.class, detail).setup().get();
        TestSupport.runServicesAndIdleFor(2000);
        d.findViewById(R.id.fragment_place_detail_opening_hours_title_layout).performClick();
        TestSupport.runServicesAndIdleFor(500);
        shot(d, "place_detail");

        main.onDrawerItemClick(DrawerItem.RESTAURANTS);
        TestSupport.runServicesAndIdleFor(3000);
        shot(main, "restaurant_list");
        list = main.findViewById(R.id.fragment_restaurant_list_recycler);
        list.getLayoutManager().findViewByPosition(0).performClick();
        detail = shadowOf(main).getNextStartedActivity();
        shadowOf(main).clickMenuItem(R.id.menu_map);
        TestSupport.runServicesAndIdleFor(3000);
        shot(main, "restaurant_map");
        d = Robolectric.buildActivity(RestaurantDetailActivity.class, detail).setup().get();
        TestSupport.runServicesAndIdleFor(2000);
        shot(d, "restaurant_detail");
    }

    private static void shot(Activity a, String name) throws Exception {
        shot(a.getWindow().getDecorView(), name);
    }

    private static void shot(View v, String name) throws Exception {
        StringBuilder sb = new StringBuilder();
        Screens.dump(v, "", sb);
        System.out.println("=== " + name + "\n" + sb);
        System.out.println(Screens.write(v, new File("/tmp/pr-shots/" + name + ".png")));
    }
}
