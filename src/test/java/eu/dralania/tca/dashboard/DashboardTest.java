/*
 * Robolectric tests for MainActivity's dashboard fragment, its offer, transport and lunchtime
 * lists, and the Firebase services that register the push token and show notifications.
 * startDashboard clears the first-run flag, sets up MainActivity through TestSupport and runs
 * services until the fragment's meteo box and content are visible. mController holds that activity
 * so that @After can destroy it; a test that destroys the activity itself sets the field to null.
 * login runs LoginService until Preferences report a logged-in user, which decides whether news is
 * shown and whether a push token is posted. The remaining helpers read text views, lay out views
 * at a fixed size and build offers and directions.
 */
package eu.dralania.tca.dashboard;

import static eu.dralania.tca.TestSupport.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import retrofit2.Response;

import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.rest.PostCreateDeviceResult;
import eu.dralania.core.utility.DateTimeUtils;
import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.R;
import eu.dralania.tca.TestSupport;
import eu.dralania.tca.account.service.LoginService;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.dashboard.activity.MainActivity;
import eu.dralania.tca.dashboard.adapter.OfferPagerAdapter;
import eu.dralania.tca.dashboard.adapter.PublicTransportListAdapter;
import eu.dralania.tca.dashboard.fragment.DashboardFragment;
import eu.dralania.tca.dashboard.model.Dashboard;
import eu.dralania.tca.dashboard.rest.ApiGetDashboardResult;
import eu.dralania.tca.event.activity.EventDetailActivity;
import eu.dralania.tca.firebase.TcaFirebaseInstanceIDService;
import eu.dralania.tca.firebase.TcaFirebaseMessagingService;
import eu.dralania.tca.firebase.service.PostCreateDeviceService;
import eu.dralania.tca.offer.activity.OfferDetailActivity;
import eu.dralania.tca.offer.fragment.OfferListFragment;
import eu.dralania.tca.offer.model.Offer;
import eu.dralania.tca.publictransport.model.Direction;
import eu.dralania.tca.restaurant.activity.RestaurantDetailActivity;
import eu.dralania.tca.restaurant.model.Restaurant;
import eu.dralania.tca.restaurant.utility.RestaurantUtility;

/**
 * The dashboard as MainActivity shows it, with the data the backend stand-in computes from
 * stubs/server/data.json, and the push parts it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * The application context, which is shared by login, the notification manager and adapters
     * built without an activity.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> mController;

    @Before
    public void startPicasso() {
        // the host creates the provider that Picasso takes its context from
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void destroyMain() {
        // its fragments stop listening to the services
        if (mController != null) {
            mController.pause().stop().destroy();
        }
    }

    @Test
    public void dashboardShowsTheServersDataAndOpensTheAreas() {
        MainActivity main = startDashboard();
        // The fragment's root view, from which every section is looked up by id.
        View root = dashboard(main).getView();

        // meteo: temp_description is read as the server sends it
        assertEquals("62", text(root, R.id.fragment_dashboard_meteo_air_humidity_value));
        assertEquals("46", text(root, R.id.fragment_dashboard_meteo_ozone_value));
        assertEquals("Partly cloudy", text(root, R.id.fragment_dashboard_meteo_temperature_description));
        // news only for a logged-in user; five offers, five departures (page 0 = the first page)
        assertEquals(View.GONE, root.findViewById(R.id.fragment_dashboard_news_layout).getVisibility());
        // The offer pager's children are the pages it currently holds, so child 0 is the first
        // offer page.
        ViewPager offers = root.findViewById(R.id.fragment_dashboard_offer_pager);
        assertEquals(5, offers.getAdapter().getCount());
        assertEquals(5, ((ListView) root.findViewById(R.id.fragment_dashboard_transport_listview)).getAdapter().getCount());

        // getNextStartedActivity pops the next intent Robolectric recorded, so each call reads a
        // different start.
        offers.getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(OfferDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The offer travels to the detail screen as a Parcelable under the key "fragment_data".
        assertEquals("Free dessert with a lunch menu", ((Offer) detail.getParcelableExtra("fragment_data")).getName());

        ((RecyclerView) root.findViewById(R.id.fragment_dashboard_event_recycler)).getChildAt(0).performClick();
        // The first event card opens the event detail screen.
        assertEquals(EventDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // pull to refresh loads everything again
        dashboard(main).onRefresh();
        // Right after onRefresh the progress container is visible; the wait that follows runs the
        // reload until the content shows again.
        assertEquals(View.VISIBLE, root.findViewById(R.id.container_progress).getVisibility());
        TestSupport.runServicesAndIdle(() -> root.findViewById(R.id.container_content).getVisibility() == View.VISIBLE);

        // Tapping the offers box header swaps the current fragment for the offer list.
        root.findViewById(R.id.fragment_dashboard_offer_layout).performClick();
        TestSupport.runServicesAndIdle(() -> current(main) instanceof OfferListFragment);
    }

    @Test
    public void refreshWithoutDashboardOrNewsKeepsTheScreenAndARefillShowsTheNewOffers() {
        MainActivity main = startDashboard();
        DashboardFragment dashboard = dashboard(main);
        View root = dashboard.getView();
        // The same pager instance is kept across both results, so its pages can be checked after
        // each one.
        ViewPager offers = root.findViewById(R.id.fragment_dashboard_offer_pager);

        // a result without its dashboard keeps the one shown, and its offers still open
        dashboard.onNewResult(new ApiResult(ApiServer.REQUEST_ID_GET_DASHBOARD, null, new ApiGetDashboardResult(null), Response.success(null), null));
        // Clicking after the empty result still opens the offer loaded at start.
        offers.getChildAt(0).performClick();
        assertEquals("Free dessert with a lunch menu",
                ((Offer) shadowOf(main).getNextStartedActivity().getParcelableExtra("fragment_data")).getName());

        // a dashboard without news shows none
        Dashboard noNews = new Dashboard();
        // offer() gives the item an end one hour ahead of now.
        noNews.setOfferList(new ArrayList<>(Arrays.asList(offer("Late breakfast"))));
        noNews.setEventList(new ArrayList<>());
        noNews.setRestaurantList(new ArrayList<>());
        dashboard.onNewResult(new ApiResult(ApiServer.REQUEST_ID_GET_DASHBOARD, null, new ApiGetDashboardResult(noNews), Response.success(null), null));
        assertEquals(View.GONE, root.findViewById(R.id.fragment_dashboard_news_layout).getVisibility());
        assertEquals("0", text(root, R.id.fragment_dashboard_news_number));

        // a refilled pager rebuilds its pages from the new list
        TestSupport.runServicesAndIdleFor(200);
        assertEquals("Late breakfast", text(offers.getChildAt(0), R.id.fragment_dashboard_offers_pager_item_name));
        ((OfferPagerAdapter) offers.getAdapter()).refill(Arrays.asList(offer("Happy hour")), main);
        TestSupport.runServicesAndIdleFor(200);
        // One page after the refill shows that the old pages were removed, not kept beside the new
        // one.
        assertEquals(1, offers.getChildCount());
        assertEquals("Happy hour", text(offers.getChildAt(0), R.id.fragment_dashboard_offers_pager_item_name));
    }

    @Test
    public void departuresUnderTwoMinutesShowInSeconds() {
        // 90 is under two minutes and shows as "90 sec"; 150 is over and shows in whole minutes as
        // "2 min".
        Direction soon = direction(90);
        Direction later = direction(150);
        ListView list = new ListView(mContext);
        PublicTransportListAdapter adapter = new PublicTransportListAdapter(mContext, Arrays.asList(soon, later));
        // A null convertView makes the adapter inflate a new row for position 0.
        View row = adapter.getView(0, null, list);
        assertEquals("90 sec", text(row, R.id.fragment_dashboard_transport_item_time) + " "
                + text(row, R.id.fragment_dashboard_transport_item_time_unit));
        // The row from position 0 is passed back in as convertView, so both the value and the unit
        // must be rebound from seconds to minutes.
        row = adapter.getView(1, row, list);
        assertEquals("2 min", text(row, R.id.fragment_dashboard_transport_item_time) + " "
                + text(row, R.id.fragment_dashboard_transport_item_time_unit));
    }

    @Test
    public void lunchtimeRowsKeepTheirMenuAndOpenTheRestaurant() {
        MainActivity main = startDashboard();
        View root = dashboard(main).getView();
        // The box's visibility follows the current clock through RestaurantUtility.isLunchtime, so
        // the expected value is computed the same way.
        assertEquals(RestaurantUtility.isLunchtime() ? View.VISIBLE : View.GONE,
                root.findViewById(R.id.fragment_dashboard_lunchtime_layout).getVisibility());

        // the cards are laid out here whether the box shows now or not, and the first one is bound twice
        RecyclerView lunch = root.findViewById(R.id.fragment_dashboard_lunchtime_recycler);
        // An exact 1000x600 measure and layout makes the RecyclerView create and bind its children
        // even while the box is GONE.
        layout(lunch);
        lunch.getAdapter().notifyItemChanged(0);
        layout(lunch);
        lunch.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RestaurantDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The restaurant travels under the same "fragment_data" key as offers do.
        Restaurant restaurant = intent.getParcelableExtra("fragment_data");
        assertEquals("Twin City Canteen", restaurant.getName());
        assertEquals(4, restaurant.getCarteList().size());

        // a card that leaves the window with its screen runs no more scroll tasks
        ListView menu = lunch.getChildAt(0).findViewById(R.id.fragment_dashboard_lunchtime_list_item_list);
        // Destroying the activity detaches the card's views; mController is cleared so that @After
        // does not destroy it a second time.
        mController.pause().stop().destroy();
        mController = null;
        int[] runs = {0};
        // The replacement adapter counts each getCount call, so any later task that touches this
        // list would increase runs.
        menu.setAdapter(new ArrayAdapter<String>(mContext, 0) {
            @Override
            public int getCount() {
                return ++runs[0];
            }
        });
        // ListView.setAdapter reads getCount itself, so the counter is reset after it.
        runs[0] = 0;
        // Ten seconds of looper time give any repeating scroll task time to run several times;
        // none may call getCount.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, runs[0]);
    }

    @Test
    public void loggedInUserRegistersThePushToken() {
        // Logging in first is what makes the app post the push token.
        login();
        List<ApiResult> devices = new ArrayList<>();
        // addUpdateListener is a static registration, so the finally block removes the listener to
        // keep it out of later tests.
        BaseService.UpdateServiceListener listener = devices::add;
        BaseService.addUpdateListener(PostCreateDeviceService.class, listener);
        try {
            MainActivity main = startDashboard();
            // Runs services until the first device result has been reported to the listener.
            TestSupport.runServicesAndIdle(() -> !devices.isEmpty());

            // the server took the token (POST devices/) and the dashboard read the result as it casts it
            assertEquals(ApiServer.REQUEST_ID_POST_CREATE_DEVICE, devices.get(0).getRequestId());
            assertTrue(devices.get(0).isValidResponse());
            assertTrue(devices.get(0).getResult() instanceof PostCreateDeviceResult);
            View root = dashboard(main).getView();
            assertEquals(View.VISIBLE, root.findViewById(R.id.fragment_dashboard_news_layout).getVisibility());
            // For a logged-in user the news box shows and counts 5 items.
            assertEquals("5", text(root, R.id.fragment_dashboard_news_number));
        } finally {
            BaseService.removeUpdateListener(PostCreateDeviceService.class, listener);
        }
    }

    @Test
    public void newTokenIsSentOnlyForALoggedInUser() {
        // With no logged-in user, a token refresh starts no other service; the arguments are start
        // flags 0 and start id 1.
        Robolectric.buildService(TcaFirebaseInstanceIDService.class).create().startCommand(0, 1);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        login();
        Robolectric.buildService(TcaFirebaseInstanceIDService.class).create().startCommand(0, 1);
        // After login, the same refresh queues PostCreateDeviceService.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PostCreateDeviceService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void pushMessageShowsANotificationThatOpensMain() {
        TcaFirebaseMessagingService service = Robolectric.buildService(TcaFirebaseMessagingService.class).create().get();
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // A message with no notification part posts nothing.
        service.onMessageReceived(new RemoteMessage("sender", null));
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        service.onMessageReceived(new RemoteMessage("sender", new RemoteMessage.Notification("Lunch is served")));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Lunch is served", shadowOf(notification).getContentText());
        // The notification's channel must exist in the manager, which Android requires from API 26
        // on.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        // getSavedIntent reads the Intent wrapped in the PendingIntent that runs when the
        // notification is tapped.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    private void login() {
        // Waits until Preferences record the login, since the flag is set only after LoginService
        // processes its result.
        LoginService.startForRequest(mContext, ApiServer.REQUEST_ID_LOGIN, "demo@example.com", "demo1234");
        TestSupport.runServicesAndIdle(() -> Preferences.isLoginUser(mContext));
    }

    /**
     * Starts the app after its first run and waits until every section of the dashboard is bound.
     */
    private MainActivity startDashboard() {
        Preferences.setFirstRun(mContext, false);
        // The controller is stored in the field before waiting, so @After can destroy it even if
        // the wait fails.
        mController = TestSupport.setupMain();
        MainActivity main = mController.get();
        // dashboard returns null until the dashboard is the current fragment, so the && chain
        // never reads the view of a missing fragment.
        TestSupport.runServicesAndIdle(() -> dashboard(main) != null && dashboard(main).getView() != null
                && dashboard(main).getView().findViewById(R.id.fragment_dashboard_meteo_layout).getVisibility() == View.VISIBLE
                && dashboard(main).getView().findViewById(R.id.container_content).getVisibility() == View.VISIBLE);
        return main;
    }

    private static DashboardFragment dashboard(MainActivity main) {
        Fragment fragment = current(main);
        // Returns null rather than throwing when another fragment is current, which lets wait
        // conditions poll it safely.
        return fragment instanceof DashboardFragment ? (DashboardFragment) fragment : null;
    }

    /**
     * Measures and lays out the view at an exact 1000x600 size, since a detached or GONE view gets
     * no layout pass of its own.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 600);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Offer offer(String name) {
        Offer offer = new Offer();
        offer.setName(name);
        // 3600 * 1000 ms is one hour, formatted in the API date format so the offer ends an hour
        // after now.
        offer.setDateTo(DateTimeUtils.API_DATE_FORMAT.format(new Date(System.currentTimeMillis() + 3600 * 1000)));
        return offer;
    }

    /**
     * timeDiff is in seconds, as the 90-second row shows; the type is fixed to TRAM.
     */
    private static Direction direction(int timeDiff) {
        Direction direction = new Direction();
        direction.setType(Direction.DirectionType.TRAM);
        direction.setTimeDiff(timeDiff);
        return direction;
    }
}
