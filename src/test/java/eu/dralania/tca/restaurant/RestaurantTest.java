/*
 * Drives the restaurant screens under Robolectric: the list with lunch menus, the filter dialog
 * and category chips, favourites toggled through the post and delete services, the map with pins
 * and cards, the detail activity, location permission, and RestaurantUtility's plain helpers.
 * setUp shifts the default time zone so local time reads noon, grants location, turns first-run
 * off and registers Picasso's provider; tearDown destroys every controller kept in mControllers
 * and restores the zone. openRestaurants and login go through TestSupport to run queued services
 * until a condition holds. serverRestaurants asks the server for its current list through the same
 * service the app uses, so favourite changes are checked on the server's side rather than in the
 * UI.
 */
package eu.dralania.tca.restaurant;

import static eu.dralania.tca.TestSupport.send;
import static eu.dralania.tca.TestSupport.map;
import static eu.dralania.tca.TestSupport.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import eu.dralania.core.activity.PhotoGalleryActivity;
import eu.dralania.core.model.DrawerItem;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.R;
import eu.dralania.tca.TestSupport;
import eu.dralania.tca.account.service.LoginService;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.dashboard.activity.MainActivity;
import eu.dralania.tca.restaurant.activity.RestaurantDetailActivity;
import eu.dralania.tca.restaurant.adapter.RestaurantViewPagerAdapter;
import eu.dralania.tca.restaurant.dialog.RestaurantListFilterDialog;
import eu.dralania.tca.restaurant.fragment.RestaurantListFragment;
import eu.dralania.tca.restaurant.model.Restaurant;
import eu.dralania.tca.restaurant.rest.ApiGetRestaurantListResult;
import eu.dralania.tca.restaurant.service.DeleteFavoriteRestaurantService;
import eu.dralania.tca.restaurant.service.GetRestaurantCategoryListService;
import eu.dralania.tca.restaurant.service.GetRestaurantListService;
import eu.dralania.tca.restaurant.service.PostFavoriteRestaurantService;
import eu.dralania.tca.restaurant.utility.RestaurantUtility;

/**
 * Restaurants through MainActivity and the backend stand-in (7 restaurants in
 * stubs/server/data.json, 5 with a lunch menu). The tests run at local noon, which is lunchtime.
 */
@RunWith(RobolectricTestRunner.class)
public class RestaurantTest {

    /**
     * Read once when the class loads, before setUp replaces the default zone in each test, so
     * tearDown can put it back.
     */
    private static final TimeZone DEFAULT_ZONE = TimeZone.getDefault();

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Every activity controller a test builds, main and detail alike, is added here so tearDown
     * can destroy them all.
     */
    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    @Before
    public void setUp() {
        // The offset is (12 − current UTC hour) hours in milliseconds, so the local hour becomes
        // 12 and the minutes stay as they are. Example: at 15:20 UTC the offset is −3 h and local
        // time is 12:20; at 00:05 UTC it is +12 h.
        TimeZone.setDefault(new SimpleTimeZone((12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)) * 3600000, "noon"));
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Preferences.setFirstRun(mApp, false);
        // the host creates the provider that Picasso takes its context from
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() {
        // Controllers are destroyed in the order they were built.
        for (ActivityController<?> controller : mControllers) {
            controller.pause().stop().destroy();
        }
        // Restores the zone so later test classes see the normal clock.
        TimeZone.setDefault(DEFAULT_ZONE);
    }

    @Test
    public void lunchtimeListShowsMenusAndOpensTheDetail() {
        // The argument is the exact row count openRestaurants waits for; at noon five restaurants
        // are listed.
        MainActivity main = openRestaurants(5);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_restaurant_list_lunchtime_layout).getVisibility());

        View canteen = row(main, "Twin City Canteen");
        assertEquals("€", ((TextView) canteen.findViewById(R.id.fragment_restaurant_list_item_price_range)).getText().toString());
        // The canteen's row lists four lunch menu items.
        assertEquals(4, ((ListView) canteen.findViewById(R.id.fragment_restaurant_list_item_menu_listview)).getAdapter().getCount());

        canteen.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(RestaurantDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the tapped Restaurant as a parcelable under "fragment_data".
        assertEquals("Twin City Canteen", ((Restaurant) detail.getParcelableExtra("fragment_data")).getName());
    }

    @Test
    public void listFollowsTheFilterDialogAndTheCategory() {
        MainActivity main = openRestaurants(5);
        shadowOf(main).clickMenuItem(R.id.menu_filter);
        idle();
        // The dialog fragment is found by its tag, and its AlertDialog gives access to the
        // checkboxes and buttons.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(RestaurantListFilterDialog.TAG)).getDialog();
        View lunchtime = dialog.findViewById(R.id.dialog_restaurant_list_filter_lunchtime);
        // At noon the lunchtime option starts checked; the clicks turn it off, turn the Twin City
        // option on and apply, leaving four rows.
        assertTrue(((android.widget.Checkable) lunchtime).isChecked());
        lunchtime.performClick();
        dialog.findViewById(R.id.dialog_restaurant_list_filter_twincity).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(4, list(main).getAdapter().getItemCount()); // the four in a Twin City building

        RecyclerView chips = main.findViewById(R.id.fragment_restaurant_list_filter_recycler);
        // The count changes at once, but the layout manager has the new first row only after the
        // looper runs.
        chips.getLayoutManager().findViewByPosition(2).performClick(); // Bistro
        assertEquals(1, list(main).getAdapter().getItemCount());
        idle();
        assertEquals("Bistro Nivy", name(list(main).getLayoutManager().findViewByPosition(0)));
    }

    @Test
    public void starInTheListTogglesTheFavouriteOnTheServer() {
        // Logs in first, since the favourite actions go to the server for a user.
        login();
        MainActivity main = openRestaurants(5);
        View star = row(main, "Green Bowl").findViewById(R.id.fragment_restaurant_list_item_favorite);
        assertEquals(View.VISIBLE, star.getVisibility());

        // send runs the action and returns the ApiResult of the named service; the server's list
        // must then show the change.
        assertTrue(send(PostFavoriteRestaurantService.class, star::performClick).isValidResponse());
        assertTrue(serverRestaurant("Green Bowl").isFavourite());
        View starAgain = row(main, "Green Bowl").findViewById(R.id.fragment_restaurant_list_item_favorite);
        assertTrue(send(DeleteFavoriteRestaurantService.class, starAgain::performClick).isValidResponse());
        assertFalse(serverRestaurant("Green Bowl").isFavourite());
    }

    @Test
    public void mapShowsPinsAndCardsThatSelectEachOther() {
        MainActivity main = openRestaurants(5);
        shadowOf(main).clickMenuItem(R.id.menu_map);
        idle();
        ViewPager pager = main.findViewById(R.id.fragment_restaurant_map_pager);
        GoogleMap map = map(main.findViewById(R.id.fragment_restaurant_map));
        // the app's requests wait in the services' queues; the restaurant list answers before the categories
        shadowOf(mApp).clearStartedServices();
        // Starting both services directly and sending the list before the categories fixes the
        // order in which answers arrive.
        send(GetRestaurantListService.class, () -> mApp.startService(new Intent(mApp, GetRestaurantListService.class)));
        send(GetRestaurantCategoryListService.class, () -> mApp.startService(new Intent(mApp, GetRestaurantCategoryListService.class)));

        List<Marker> markers = map.getMarkers();
        // One marker for each of the seven restaurants; the first one starts highlighted.
        assertEquals(7, markers.size());
        assertEquals(4, map.getPolygons().size());
        assertTrue(isActive(markers.get(0)));
        // Tapping a marker moves the pager to its card, and moving the pager moves the highlight
        // and the camera to the matching pin.
        map.performMarkerClick(markers.get(3));
        assertEquals(3, pager.getCurrentItem());
        assertTrue(isActive(markers.get(3)));
        pager.setCurrentItem(4);
        assertTrue(isActive(markers.get(4)));
        assertFalse(isActive(markers.get(3)));
        assertEquals(markers.get(4).getPosition(), map.getCameraPosition().target);

        // after a chip filter shrinks the list below the last tapped index, a marker tap still shows
        // its page, and only its pin is highlighted
        RecyclerView chips = main.findViewById(R.id.fragment_restaurant_map_filter_recycler);
        chips.getLayoutManager().findViewByPosition(2).performClick(); // Bistro: three left
        idle();
        // Tapping the highlighted pin whose card is already current keeps it highlighted.
        map.performMarkerClick(map.getMarkers().get(0)); // the highlighted pin, its card already current
        assertTrue(isActive(map.getMarkers().get(0)));
        // Marker 2 of the three left selects card 2, and exactly one pin stays highlighted.
        map.performMarkerClick(map.getMarkers().get(2));
        assertEquals(3, map.getMarkers().size());
        assertEquals(2, pager.getCurrentItem());
        assertEquals(1, map.getMarkers().stream().filter(RestaurantTest::isActive).count());

        // a refill shows the new list on the cards already built
        List<Restaurant> all = serverRestaurants();
        ((RestaurantViewPagerAdapter) pager.getAdapter()).refill(all, main);
        idle();
        // The card for position 0 is found by the tag RestaurantUtility gives it.
        View card = pager.findViewWithTag(RestaurantUtility.getMapItemLayoutTag(0));
        assertEquals(all.get(0).getName(), ((TextView) card.findViewById(R.id.fragment_restaurant_map_pager_item_description_name)).getText().toString());

        // at lunchtime the banner leads back to the list
        main.findViewById(R.id.fragment_restaurant_map_lunchtime).performClick();
        idle();
        // The banner leaves RestaurantListFragment as the current fragment.
        assertTrue(current(main) instanceof RestaurantListFragment);
    }

    @Test
    public void detailShowsMenuHoursActionsAndTogglesTheFavourite() {
        login();
        MainActivity main = openRestaurants(5);
        row(main, "Twin City Canteen").performClick();
        // The intent the row click started builds the detail activity, and the controller is kept
        // for tearDown.
        ActivityController<RestaurantDetailActivity> controller = Robolectric.buildActivity(RestaurantDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        mControllers.add(controller);
        RestaurantDetailActivity detail = controller.get();
        idle();

        assertEquals(View.VISIBLE, detail.findViewById(R.id.fragment_restaurant_detail_lunch_menu_layout).getVisibility());
        assertEquals(4, ((ListView) detail.findViewById(R.id.fragment_restaurant_detail_lunch_menu_listview)).getAdapter().getCount());
        // Five opening-hour rows; the canteen has no url, so the web action is hidden.
        assertEquals(5, ((ListView) detail.findViewById(R.id.fragment_restaurant_detail_opening_hours_listview)).getAdapter().getCount());
        assertEquals("Free dessert with a lunch menu", ((TextView) detail.findViewById(R.id.fragment_restaurant_detail_special_offer_title)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.view_action_call_layout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.view_action_web_layout).getVisibility()); // no url
        detail.findViewById(R.id.fragment_restaurant_detail_photo).performClick();
        // Tapping the photo starts the gallery with two image entries.
        assertEquals(2, shadowOf(detail).getNextStartedActivity().getStringArrayListExtra(PhotoGalleryActivity.EXTRA_GALLERY_LIST).size());
        assertEquals("Twin City Canteen", map(detail.findViewById(R.id.fragment_restaurant_detail_map)).getMarkers().get(0).getTitle());

        // The same menu item posts the favourite the first time and deletes it the second.
        assertTrue(send(PostFavoriteRestaurantService.class, () -> shadowOf(detail).clickMenuItem(R.id.menu_favorite)).isValidResponse());
        assertTrue(serverRestaurant("Twin City Canteen").isFavourite());
        assertTrue(send(DeleteFavoriteRestaurantService.class, () -> shadowOf(detail).clickMenuItem(R.id.menu_favorite)).isValidResponse());
        assertFalse(serverRestaurant("Twin City Canteen").isFavourite());

        // a restaurant without GPS data shows neither a pin nor the map action
        Restaurant noGps = serverRestaurant("Green Bowl");
        // The GPS data is cleared on a copy read from the server, then passed through newIntent.
        noGps.setGps(null);
        ActivityController<RestaurantDetailActivity> noMap = Robolectric.buildActivity(RestaurantDetailActivity.class, RestaurantDetailActivity.newIntent(mApp, noGps)).setup();
        mControllers.add(noMap);
        idle();
        assertEquals(View.GONE, noMap.get().findViewById(R.id.view_action_map_layout).getVisibility());
        assertTrue(map(noMap.get().findViewById(R.id.fragment_restaurant_detail_map)).getMarkers().isEmpty());

        // without location permission the map still shows the restaurant
        shadowOf(mApp).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A new detail activity is built after the denial so it starts without the permission.
        ActivityController<RestaurantDetailActivity> denied = Robolectric.buildActivity(RestaurantDetailActivity.class, RestaurantDetailActivity.newIntent(mApp, serverRestaurant("Twin City Canteen"))).setup();
        mControllers.add(denied);
        idle();
        assertEquals("Twin City Canteen", map(denied.get().findViewById(R.id.fragment_restaurant_detail_map)).getMarkers().get(0).getTitle());
    }

    @Test
    public void mapAsksForLocationAgainAfterADenial() {
        MainActivity main = openRestaurants(5);
        // Denied with a rationale wanted, the map shows the location error text instead of the
        // map.
        shadowOf(mApp).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(mApp.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        shadowOf(main).clickMenuItem(R.id.menu_map);
        idle();
        assertEquals(mApp.getString(R.string.global_error_location_permission), ((TextView) main.findViewById(R.id.container_empty)).getText().toString());

        // The snackbar's action asks for the fine location permission again.
        main.getWindow().getDecorView().findViewById(R.id.snackbar_action).performClick();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void openingHoursFollowTodaysBusinessHour() {
        // Calendar counts Sunday = 1 to Saturday = 7; (d + 5) % 7 + 1 shifts that to Monday = 1.
        // Example: Monday 2 gives 7 % 7 + 1 = 1, Sunday 1 gives 6 + 1 = 7.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1; // Monday = 1
        // Hours are HHMM strings; noon falls inside 11:00–13:00, so it is open, but before
        // 13:00–14:00, so that one reads closed.
        Restaurant open = restaurant("{\"business_hours\": [{\"day\": " + today + ", \"open\": \"1100\", \"close\": \"1300\"}]}");
        Restaurant closed = restaurant("{\"business_hours\": [{\"day\": " + today + ", \"open\": \"1300\", \"close\": \"1400\"}]}");

        assertEquals("Open 11:00 - 13:00", RestaurantUtility.getOpeningHoursText(open));
        assertEquals(mApp.getString(R.string.global_closed), RestaurantUtility.getOpeningHoursText(closed));

        // hours from midnight, and hours that close after midnight
        Restaurant fromMidnight = restaurant("{\"business_hours\": [{\"day\": " + today + ", \"open\": \"0000\", \"close\": \"1300\"}]}");
        // A close time earlier than the open time means closing after midnight: 11:00–01:00 covers
        // noon, 18:00–02:00 does not.
        Restaurant untilNight = restaurant("{\"business_hours\": [{\"day\": " + today + ", \"open\": \"1100\", \"close\": \"0100\"}]}");
        Restaurant evening = restaurant("{\"business_hours\": [{\"day\": " + today + ", \"open\": \"1800\", \"close\": \"0200\"}]}");
        assertEquals("Open 00:00 - 13:00", RestaurantUtility.getOpeningHoursText(fromMidnight));
        assertEquals("Open 11:00 - 01:00", RestaurantUtility.getOpeningHoursText(untilNight));
        assertEquals(mApp.getString(R.string.global_closed), RestaurantUtility.getOpeningHoursText(evening));
    }

    @Test
    public void filterKeepsWhatPassesEveryEnabledLimit() {
        List<Restaurant> restaurants = Arrays.asList(
                restaurant("{\"id\": 1, \"distance\": 0.3, \"time_minutes\": 4, \"favourite\": true}"),
                restaurant("{\"id\": 2, \"distance\": 0.8, \"time_minutes\": 10, \"favourite\": true}"),
                restaurant("{\"id\": 3, \"distance\": 0.2, \"time_minutes\": 3}"));

        // 500 m and favourites; a time limit of 0 is off
        List<Restaurant> filtered = RestaurantUtility.getFilteredRestaurantList(restaurants, null, false, false, true, 0, 500);

        assertEquals(1, filtered.size());
        assertEquals(1, filtered.get(0).getRestaurantId());
        // 90 minutes reads "2 h", so whole hours are rounded, not cut off.
        assertEquals("2 h", RestaurantUtility.getDistanceTimeText(restaurant("{\"time_minutes\": 90}")));
    }

    private MainActivity openRestaurants(int count) {
        ActivityController<MainActivity> controller = TestSupport.setupMain();
        mControllers.add(controller);
        MainActivity main = controller.get();
        // Two seconds of looper time before the drawer item is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000)); // past the splash
        main.onDrawerItemClick(DrawerItem.RESTAURANTS);
        // Waits for the exact count, not just a non-empty list, so the list has settled before the
        // test reads it.
        TestSupport.runServicesAndIdle(() -> list(main) != null && list(main).getAdapter() != null && list(main).getAdapter().getItemCount() == count);
        idle();
        return main;
    }

    private void login() {
        LoginService.startForRequest(mApp, 1, "demo@example.com", "demo1234");
        // Waits until Preferences reports a logged-in user.
        TestSupport.runServicesAndIdle(() -> Preferences.isLoginUser(mApp));
    }

    private List<Restaurant> serverRestaurants() {
        // Each call fetches a fresh list, so later server changes show up.
        ApiResult result = send(GetRestaurantListService.class, () -> GetRestaurantListService.startForRequest(mApp, 1, null, null));
        return ((ApiGetRestaurantListResult) result.getResult()).getRestaurantList();
    }

    private Restaurant serverRestaurant(String name) {
        for (Restaurant restaurant : serverRestaurants()) {
            if (name.equals(restaurant.getName())) {
                return restaurant;
            }
        }
        // A name the server does not list fails the test.
        throw new AssertionError(name);
    }

    private static View row(MainActivity main, String name) {
        RecyclerView list = list(main);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and laid out before findViewByPosition, which returns
            // only attached rows; the first row with the name wins.
            list.scrollToPosition(i);
            idle();
            View row = list.getLayoutManager().findViewByPosition(i);
            if (name.equals(name(row))) {
                return row;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static Restaurant restaurant(String json) {
        return BaseService.createGson().fromJson(json, Restaurant.class);
    }

    private static boolean isActive(Marker marker) {
        // A pin counts as highlighted when its icon's resource entry name ends in "_active".
        return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(marker.getIcon().getResourceId()).endsWith("_active");
    }

    private static RecyclerView list(Activity main) {
        return main.findViewById(R.id.fragment_restaurant_list_recycler);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.fragment_restaurant_list_item_name)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
