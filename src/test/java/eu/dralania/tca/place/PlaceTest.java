/*
 * Covers the places feature of MainActivity from end to end: the list and its category chips, the
 * favourites filter, failed answers, the map with pins and cards, the detail screen and a few
 * PlaceUtility helpers. setUp pins the default time zone so that the local hour is noon, grants
 * fine location and marks the first run done; tearDown destroys every controller in mControllers
 * and restores the zone. openPlaces opens the list and waits for all nine places, clickPlace
 * returns the intent a row tap starts, and detail builds PlaceDetailActivity from that intent.
 * TestSupport.send returns the ApiResult of one service call, which the favourite tests use to
 * change and read the server side.
 */
package eu.dralania.tca.place;

import static eu.dralania.tca.TestSupport.send;
import static eu.dralania.tca.TestSupport.map;
import static eu.dralania.tca.TestSupport.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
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

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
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
import eu.dralania.core.model.Category;
import eu.dralania.core.model.DrawerItem;
import eu.dralania.core.model.Place;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.R;
import eu.dralania.tca.TestSupport;
import eu.dralania.tca.account.service.LoginService;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.dashboard.activity.MainActivity;
import eu.dralania.tca.offer.activity.OfferDetailActivity;
import eu.dralania.tca.place.activity.PlaceDetailActivity;
import eu.dralania.tca.place.dialog.PlaceListFilterDialog;
import eu.dralania.tca.place.fragment.PlaceListFragment;
import eu.dralania.tca.place.rest.ApiGetPlaceListResult;
import eu.dralania.tca.place.service.DeleteFavoritePlaceService;
import eu.dralania.tca.place.service.GetPlaceCategoryListService;
import eu.dralania.tca.place.service.GetPlaceListService;
import eu.dralania.tca.place.service.PostFavoritePlaceService;
import eu.dralania.tca.place.utility.PlaceUtility;

/**
 * Places through MainActivity and the backend stand-in (9 places in stubs/server/data.json).
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceTest {

    /**
     * Captured when the class loads, before setUp replaces the default, so tearDown can put it
     * back.
     */
    private static final TimeZone DEFAULT_ZONE = TimeZone.getDefault();

    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Every controller built in this class is listed here so tearDown can pause, stop and destroy
     * it.
     */
    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    /**
     * The zone offset is 12 minus the current UTC hour, in milliseconds: at 09:xx UTC it is +3 h
     * (10,800,000 ms), at 20:xx UTC it is -8 h, and either way the local time reads 12:xx.
     */
    @Before
    public void setUp() {
        // Local noon, so opening hours do not follow the clock of the test run.
        TimeZone.setDefault(new SimpleTimeZone((12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)) * 3600000, "noon"));
        // Fine location is granted for every test; one test denies it again to check the detail
        // map without it.
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Preferences.setFirstRun(mApp, false);
        // the host creates the provider that Picasso takes its context from
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() {
        // Closed screens stop listening to the services.
        for (ActivityController<?> controller : mControllers) {
            controller.pause().stop().destroy();
        }
        // Restoring the zone keeps later test classes off the noon zone.
        TimeZone.setDefault(DEFAULT_ZONE);
    }

    @Test
    public void listShowsThePlacesAndOpensTheDetail() {
        MainActivity main = openPlaces();

        Intent detail = clickPlace(main, "FitZone");

        assertEquals(PlaceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("FitZone", ((Place) detail.getParcelableExtra("fragment_data")).getName());
    }

    @Test
    public void categoryChipFiltersTheList() {
        MainActivity main = openPlaces();
        RecyclerView chips = main.findViewById(R.id.fragment_place_list_filter_recycler);
        // "All" starts selected (black on the ring)
        assertEquals(Color.BLACK, ((TextView) row(chips, 0).findViewById(R.id.place_filter_option_text)).getCurrentTextColor());

        // Chip 3 leaves two rows, one of them a place with two categories; the idle lets the chips
        // redraw before chip 0 brings all nine back.
        row(chips, 3).performClick(); // Sport: FitZone, and Bike Service Point with two categories

        assertEquals(2, list(main).getAdapter().getItemCount());
        idle();
        row(chips, 0).performClick();
        assertEquals(9, list(main).getAdapter().getItemCount());
    }

    @Test
    public void favouriteFromTheServerShowsInTheFavouritesFilter() {
        // Logs in with the demo account under request id 1 and waits until Preferences reports a
        // logged-in user, so the favourite calls below run for that user.
        LoginService.startForRequest(mApp, 1, "demo@example.com", "demo1234");
        TestSupport.runServicesAndIdle(() -> Preferences.isLoginUser(mApp));
        // Place 3 is made a favourite on the server before the list opens, so the list loads it as
        // one.
        assertTrue(send(PostFavoritePlaceService.class, () -> PostFavoritePlaceService.startForRequest(mApp, ApiServer.REQUEST_ID_POST_FAVORITE_PLACE, 3)).isValidResponse());
        MainActivity main = openPlaces();

        // The filter menu opens PlaceListFilterDialog; its favourites option plus the positive
        // button leave only place 3, Dental Care Mlynské nivy.
        shadowOf(main).clickMenuItem(R.id.menu_filter);
        idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(PlaceListFilterDialog.TAG)).getDialog();
        dialog.findViewById(R.id.dialog_place_list_filter_favorites).performClick();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(1, list(main).getAdapter().getItemCount());
        assertEquals("Dental Care Mlynské nivy", name(row(list(main), 0)));

        // The favourite is removed on the server and the list refreshed with the favourites filter
        // still on, so the wait ends when the empty view is visible.
        assertTrue(send(DeleteFavoritePlaceService.class, () -> DeleteFavoritePlaceService.startForRequest(mApp, ApiServer.REQUEST_ID_DELETE_FAVORITE_PLACE, 3)).isValidResponse());
        ((PlaceListFragment) current(main)).onRefresh();
        TestSupport.runServicesAndIdle(() -> main.findViewById(R.id.container_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void failedAnswersShowTheErrorAndKeepTheList() {
        MainActivity main = openPlaces();
        PlaceListFragment fragment = (PlaceListFragment) current(main);
        // what the services hand on when the server can't be reached
        fragment.onNewResult(new ApiResult(ApiServer.REQUEST_ID_GET_PLACE_CATEGORY_LIST, null, null, null, new IOException("unreachable")));
        // Each result carries only a request id and an IOException; with both requests failed, the
        // snackbar shows global_network_unknown_error and the nine rows already listed stay.
        fragment.onNewResult(new ApiResult(ApiServer.REQUEST_ID_GET_PLACE_LIST, null, null, null, new IOException("unreachable")));
        idle();

        TextView snackbar = main.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(main.getString(R.string.global_network_unknown_error), snackbar.getText().toString());
        assertEquals(9, list(main).getAdapter().getItemCount());
    }

    @Test
    public void mapShowsPinsAndCardsThatSelectEachOther() {
        MainActivity main = openPlaces();
        // The map menu item swaps in the map; TestSupport.map gives the GoogleMap of the map view.
        shadowOf(main).clickMenuItem(R.id.menu_map);
        idle();
        ViewPager pager = main.findViewById(R.id.fragment_place_map_pager);
        GoogleMap map = map(main.findViewById(R.id.fragment_place_map));
        // the app's requests wait in the services' queues; the place list answers before the categories
        shadowOf(mApp).clearStartedServices();
        // Recorded service starts were cleared just before; the place list and the category list
        // are then started and answered through send, in that order.
        send(GetPlaceListService.class, () -> mApp.startService(new Intent(mApp, GetPlaceListService.class)));
        send(GetPlaceCategoryListService.class, () -> mApp.startService(new Intent(mApp, GetPlaceCategoryListService.class)));

        List<Marker> markers = map.getMarkers();
        // Nine pins and four polygons; the first pin is active and the camera is centred on it.
        assertEquals(9, markers.size());
        assertEquals(4, map.getPolygons().size());
        assertTrue(isActive(markers.get(0)));
        assertEquals(markers.get(0).getPosition(), map.getCameraPosition().target);

        // A pin tap moves the card pager to that pin's index and marks the pin active.
        map.performMarkerClick(markers.get(4));
        assertEquals(4, pager.getCurrentItem());
        assertTrue(isActive(markers.get(4)));

        // A page change works the other way: the matching pin becomes active, the previous one
        // inactive, and the camera moves to it.
        pager.setCurrentItem(3);
        assertTrue(isActive(markers.get(3)));
        assertTrue(!isActive(markers.get(4)));
        assertEquals(markers.get(3).getPosition(), map.getCameraPosition().target);

        // a chip rebuilds the pins with the first highlighted, and a pin tap leaves one highlighted
        RecyclerView chips = main.findViewById(R.id.fragment_place_map_filter_recycler);
        chips.getLayoutManager().findViewByPosition(1).performClick(); // Services: four left
        idle();
        map.performMarkerClick(map.getMarkers().get(0)); // the highlighted pin, its card already current
        assertTrue(isActive(map.getMarkers().get(0)));
        map.performMarkerClick(map.getMarkers().get(2));
        // After a tap on another pin exactly one pin is active.
        assertEquals(1, map.getMarkers().stream().filter(PlaceTest::isActive).count());

        // The list menu item brings PlaceListFragment back.
        shadowOf(main).clickMenuItem(R.id.menu_list);
        idle();
        assertTrue(current(main) instanceof PlaceListFragment);
    }

    @Test
    public void detailShowsThePlaceWithHoursGalleryOfferAndMap() {
        Intent intent = clickPlace(openPlaces(), "FitZone");
        ActivityController<PlaceDetailActivity> controller = Robolectric.buildActivity(PlaceDetailActivity.class, intent).setup();
        mControllers.add(controller);
        PlaceDetailActivity detail = controller.get();
        idle();

        // Name, about text and an opening-hours title starting with "Open "; the last one depends
        // on the noon zone set in setUp.
        assertEquals("FitZone", text(detail, R.id.fragment_place_list_item_name));
        assertEquals("Gym, group classes and a spinning room for the district's offices.", text(detail, R.id.fragment_place_detail_about_caption));
        assertTrue(text(detail, R.id.fragment_place_detail_opening_hours_title).startsWith("Open "));
        ListView hours = detail.findViewById(R.id.fragment_place_detail_opening_hours_listview);
        // Tapping the title shows the hours list with seven rows.
        detail.findViewById(R.id.fragment_place_detail_opening_hours_title_layout).performClick();
        assertEquals(View.VISIBLE, hours.getVisibility());
        assertEquals(7, hours.getAdapter().getCount());

        // The photo starts PhotoGalleryActivity with two entries in EXTRA_GALLERY_LIST.
        detail.findViewById(R.id.fragment_place_detail_photo).performClick();
        Intent gallery = shadowOf(detail).getNextStartedActivity();
        assertEquals(PhotoGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(2, gallery.getStringArrayListExtra(PhotoGalleryActivity.EXTRA_GALLERY_LIST).size());

        // The place's offer is shown by name, and a tap on it starts OfferDetailActivity.
        assertEquals("First training free", text(detail, R.id.fragment_place_detail_special_offer_name));
        detail.findViewById(R.id.fragment_place_detail_special_offer_layout).performClick();
        assertEquals(OfferDetailActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // The detail map lists FitZone as its first pin and holds four polygons.
        GoogleMap map = map(detail.findViewById(R.id.fragment_place_detail_map));
        assertEquals("FitZone", map.getMarkers().get(0).getTitle());
        assertEquals(4, map.getPolygons().size());
    }

    @Test
    public void detailMapShowsThePlaceWithoutLocationPermission() {
        Intent intent = clickPlace(openPlaces(), "FitZone");
        // The permission is denied after the list opened but before the detail is built, so only
        // the detail map runs without it; it must still show the pin and polygons and centre the
        // camera on the pin.
        shadowOf(mApp).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        GoogleMap map = map(detail(intent).findViewById(R.id.fragment_place_detail_map));

        assertEquals("FitZone", map.getMarkers().get(0).getTitle());
        assertEquals(4, map.getPolygons().size());
        assertEquals(map.getMarkers().get(0).getPosition(), map.getCameraPosition().target);
    }

    @Test
    public void filtersBeforeThePlacesLoadGiveAnEmptyList() {
        // With no places loaded the filter returns an empty list, whether or not a category and a
        // search text are given.
        assertTrue(PlaceUtility.getFilteredPlaceList(null, null, null).isEmpty());
        assertTrue(PlaceUtility.getFilteredPlaceList(null, new Category("All"), "Fit").isEmpty());
    }

    @Test
    public void travelTimeIsRoundedToWholeHours() {
        // Parsed with the app's Gson so time_minutes maps as the app maps it; 90 minutes is 1.5 h,
        // shown as "2 h".
        Place place = BaseService.createGson().fromJson("{\"time_minutes\": 90}", Place.class);

        assertEquals("2 h", PlaceUtility.getDistanceTimeText(place));
    }

    @Test
    public void detailStarTogglesTheFavouriteOnTheServerForALoggedInUser() {
        Intent intent = clickPlace(openPlaces(), "FitZone");
        // A guest's detail hides the favourite item; after login a second detail built from the
        // same intent shows it.
        assertFalse(shadowOf(detail(intent)).getOptionsMenu().findItem(R.id.menu_favorite).isVisible()); // guest

        LoginService.startForRequest(mApp, 1, "demo@example.com", "demo1234");
        TestSupport.runServicesAndIdle(() -> Preferences.isLoginUser(mApp));
        PlaceDetailActivity detail = detail(intent);
        assertTrue(shadowOf(detail).getOptionsMenu().findItem(R.id.menu_favorite).isVisible());

        // Each menu click sends one favourite request; serverPlace reads the list back from the
        // server to see the flag, set after the first click and cleared after the second.
        assertTrue(send(PostFavoritePlaceService.class, () -> shadowOf(detail).clickMenuItem(R.id.menu_favorite)).isValidResponse());
        assertTrue(serverPlace("FitZone").isFavourite());
        assertTrue(send(DeleteFavoritePlaceService.class, () -> shadowOf(detail).clickMenuItem(R.id.menu_favorite)).isValidResponse());
        assertFalse(serverPlace("FitZone").isFavourite());
    }

    /**
     * Builds a PlaceDetailActivity from intent, registers it for tearDown and idles 100 ms before
     * handing it back.
     */
    private PlaceDetailActivity detail(Intent intent) {
        ActivityController<PlaceDetailActivity> controller = Robolectric.buildActivity(PlaceDetailActivity.class, intent).setup();
        mControllers.add(controller);
        idle();
        return controller.get();
    }

    /**
     * Fetches the place list through GetPlaceListService with request id 1 and null filters, and
     * returns the place with that name, failing with the name when none matches.
     */
    private Place serverPlace(String name) {
        ApiResult result = send(GetPlaceListService.class, () -> GetPlaceListService.startForRequest(mApp, 1, null, null));
        for (Place place : ((ApiGetPlaceListResult) result.getResult()).getPlaceList()) {
            if (name.equals(place.getName())) {
                return place;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Opens the places from the drawer after a 2-second idle and waits until the adapter holds all
     * nine places; the final 100 ms idle lets the rows lay out.
     */
    private MainActivity openPlaces() {
        ActivityController<MainActivity> controller = TestSupport.setupMain();
        mControllers.add(controller);
        MainActivity main = controller.get();
        // past the splash
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        main.onDrawerItemClick(DrawerItem.PLACES);
        TestSupport.runServicesAndIdle(() -> list(main) != null && list(main).getAdapter() != null && list(main).getAdapter().getItemCount() == 9);
        idle();
        return main;
    }

    /**
     * Scrolls to each position before reading it, because findViewByPosition gives null for rows
     * that are not laid out; taps the first row with that name and returns the intent it starts,
     * or fails if no row matches.
     */
    private Intent clickPlace(MainActivity main, String name) {
        RecyclerView list = list(main);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            if (name.equals(name(row(list, i)))) {
                row(list, i).performClick();
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * A pin counts as active when the resource entry name of its icon ends with _active.
     */
    private static boolean isActive(Marker marker) {
        return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(marker.getIcon().getResourceId()).endsWith("_active");
    }

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.fragment_place_list_recycler);
    }

    /**
     * Null for a position the layout manager hasn't laid out.
     */
    private static View row(RecyclerView list, int position) {
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.fragment_place_list_item_name)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void listStartsWithThePlaceNearestTheLastKnownLocation() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.1448); // 11 m north of Post Office Nivy
        location.setLongitude(17.1311);
        // The last known GPS fix is set before the list opens; the wait needs Post Office Nivy in
        // the first row, and its distance must read 11 m.
        shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        MainActivity main = openPlaces();

        TestSupport.runServicesAndIdle(() -> row(list(main), 0) != null && "Post Office Nivy".equals(name(row(list(main), 0))));
        assertEquals("11 m", ((TextView) row(list(main), 0).findViewById(R.id.fragment_place_list_item_distance_length)).getText().toString());
    }
}
