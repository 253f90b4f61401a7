/*
 * Shows a dashboard screen built from four background requests: the dashboard content (news,
 * restaurants, offers, events), public transport directions, weather data, and a device
 * registration for push messages. loadData starts the services when online. Their results arrive
 * through onNewResult, which this fragment supplies as its own update listener. Each result is
 * stored in a field and then bindView redraws everything. Nothing is drawn until both the
 * dashboard and the directions have arrived, while weather data is drawn on whichever bind finds
 * it present. Each section hides itself when it has nothing to show; tapping a section opens it
 * through MainActivity's drawer, and tapping an item opens its detail screen.
 */
package eu.dralania.tca.dashboard.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;

import eu.dralania.core.model.CreateDeviceModel;
import eu.dralania.core.model.Device;
import eu.dralania.core.model.DrawerItem;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.rest.PostCreateDeviceResult;
import eu.dralania.core.utility.FirebaseUtility;
import com.garrolix.utility.Logcat;
import eu.dralania.core.utility.Preferences;
import eu.dralania.core.utility.TextViewChangingTextUtility;
import eu.dralania.core.view.NoScrollListView;
import eu.dralania.core.widget.StartSnapHelper;
import eu.dralania.tca.R;
import eu.dralania.tca.account.model.User;
import eu.dralania.tca.base.fragment.BaseListFragment;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.dashboard.activity.MainActivity;
import eu.dralania.tca.dashboard.adapter.EventListAdapter;
import eu.dralania.tca.dashboard.adapter.LunchtimeListAdapter;
import eu.dralania.tca.dashboard.adapter.OfferPagerAdapter;
import eu.dralania.tca.dashboard.adapter.PublicTransportListAdapter;
import eu.dralania.tca.dashboard.model.Dashboard;
import eu.dralania.tca.dashboard.model.MeteoData;
import eu.dralania.tca.dashboard.rest.ApiGetDashboardResult;
import eu.dralania.tca.dashboard.rest.ApiGetMeteoDataResult;
import eu.dralania.tca.dashboard.service.GetDashboardService;
import eu.dralania.tca.dashboard.service.GetMeteoDataService;
import eu.dralania.tca.event.activity.EventDetailActivity;
import eu.dralania.tca.event.model.Event;
import eu.dralania.tca.firebase.TcaFirebaseInstanceIDService;
import eu.dralania.tca.firebase.TcaFirebaseMessagingService;
import eu.dralania.tca.firebase.service.PostCreateDeviceService;
import eu.dralania.tca.news.model.News;
import eu.dralania.tca.offer.activity.OfferDetailActivity;
import eu.dralania.tca.offer.model.Offer;
import eu.dralania.tca.publictransport.model.Direction;
import eu.dralania.tca.publictransport.rest.ApiGetDirectionsResult;
import eu.dralania.tca.publictransport.service.GetDirectionsService;
import eu.dralania.tca.restaurant.activity.RestaurantDetailActivity;
import eu.dralania.tca.restaurant.model.Restaurant;
import eu.dralania.tca.restaurant.utility.RestaurantUtility;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

/**
 * Acts as the listener for service results and for item taps from the lunchtime, offer and event
 * adapters; item positions they report index into the lists of mDashboard.
 */
public class DashboardFragment
    extends BaseListFragment
    implements BaseService.UpdateServiceListener,
               LunchtimeListAdapter.ItemViewHolder.OnItemClickListener,
               OfferPagerAdapter.OnItemClickListener,
               EventListAdapter.ItemViewHolder.OnItemClickListener {

    //** Constants *********************************************************************************

    public static final String TAG = "DashboardFragment";

    // Page limit of public transport elements list
    private static final Integer TRANSPORT_PAGE_LIMIT = 5;

    //** Variables *********************************************************************************

    private Dashboard                    mDashboard;
    /**
     * Optional for drawing: bindView does not wait for it, and while it is null the weather
     * section stays hidden.
     */
    private MeteoData                    mMeteoData;
    /**
     * Stays null until the first directions result; together with mDashboard it gates all drawing
     * in bindView.
     */
    private ArrayList<Direction>         mDirections;
    /**
     * Created on the first transport bind and refilled on later ones, so the list view keeps one
     * adapter instance across refreshes.
     */
    private PublicTransportListAdapter   mAdapter;
    /**
     * Created in onCreate and stopped both when weather data is drawn and in onDestroyView.
     */
    private TextViewChangingTextUtility  textViewChangingTextUtility;

    //** Static methods ****************************************************************************

    public static DashboardFragment newInstance() {
        // The bundle is empty because handleArguments reads nothing from it.
        Bundle bundle  = new Bundle();

        DashboardFragment fragment = new DashboardFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    //** Overrides *********************************************************************************

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logged once per fragment creation; the individual sections log their own part views each
        // time they are drawn with content.
        FirebaseUtility.logScreenView(getActivity(), "Dashboard");

        textViewChangingTextUtility = new TextViewChangingTextUtility(getContext());
        // Sets the helper's animation duration to 500 ms.
        textViewChangingTextUtility.setAnimationDuration(500L);
    }

    @Override
    public void loadData() {
        super.loadData();

        // If the device is with connection
        if(isOnline(this)) {
            // Show and load progress
            showProgress();
            // Start Dashboard Service
            GetDashboardService.startForRequest(getActivity(), ApiServer.REQUEST_ID_GET_DASHBOARD);
            // Start Public transport Service
            GetDirectionsService.startForRequest(getContext(), ApiServer.REQUEST_ID_GET_DIRECTIONS, TRANSPORT_PAGE_LIMIT, 0);
            // Start Meteo Service
            GetMeteoDataService.startForRequest(getContext(), ApiServer.REQUEST_ID_GET_METEO_DATA);
            // Start TcaFirebaseInstanceIDService
            startMyFirebaseInstanceIDService();
            // Start TcaFirebaseMessagingService
            startMyFirebaseMessagingService();

            // The token can be null if Firebase has not issued one yet; only its presence is
            // logged, never its value.
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();
            Logcat.i("refreshedToken: " + (refreshedToken != null ? "present" : "null"));

            // The device model carrying the token is built on every online load, but it is only
            // sent when the user check below passes.
            CreateDeviceModel createDeviceModel = new CreateDeviceModel();
            Device device = new Device();
            device.setCode(refreshedToken);
            createDeviceModel.setDevice(device);

            // If User is logged
            if(Preferences.isLoginUser(getContext()) && Preferences.getLastLoggedUser(getContext()) != null) {
                // Sent only when the login flag is set and a last user is stored; a logged-out
                // user gets no device registration from here.
                PostCreateDeviceService.startForRequest(getActivity(), ApiServer.REQUEST_ID_POST_CREATE_DEVICE, createDeviceModel);
            }
        }
    }

    @Override
    public void onNewResult(ApiResult apiResult) {
        Logcat.i("");

        // A result can arrive after the fragment has left its activity; returning here keeps views
        // and resources from being touched without one.
        if(getActivity() == null) {
            return;
        }

        // An invalid or null result stores nothing, but execution still falls through to bindView
        // below, so the base class's bindView runs for failures too.
        if(apiResult != null && apiResult.isValidResponse()) {
            // The request id chooses the cast below, so each id must deliver its matching result
            // type or the cast throws ClassCastException.
            long requestId = apiResult.getRequestId();

            // GetDashboardService
            if(requestId == ApiServer.REQUEST_ID_GET_DASHBOARD) {
                ApiGetDashboardResult apiGetDashboardResult = ((ApiGetDashboardResult) apiResult.getResult());
                // A response without a dashboard keeps the previously stored one instead of
                // clearing it.
                if(apiGetDashboardResult != null && apiGetDashboardResult.getDashboard() != null) {
                    mDashboard = apiGetDashboardResult.getDashboard();
                }
            } else if(requestId == ApiServer.REQUEST_ID_GET_DIRECTIONS) {
                ApiGetDirectionsResult apiGetDirectionsResult = ((ApiGetDirectionsResult) apiResult.getResult());
                if(apiGetDirectionsResult != null) {
                    // Assigned whatever getDirections returns; a null there puts bindView back to
                    // drawing nothing.
                    mDirections = apiGetDirectionsResult.getDirections();
                }
            } else if(requestId == ApiServer.REQUEST_ID_GET_METEO_DATA) {
                ApiGetMeteoDataResult getMeteoDataResult = ((ApiGetMeteoDataResult) apiResult.getResult());
                if(getMeteoDataResult != null) {
                    // A null meteo value here hides the weather section on the next bind.
                    mMeteoData = getMeteoDataResult.getMeteoData();
                }
            } else if(requestId == ApiServer.REQUEST_ID_POST_CREATE_DEVICE) {
                PostCreateDeviceResult postCreateDeviceResult = ((PostCreateDeviceResult) apiResult.getResult());
                if(postCreateDeviceResult != null) {
                    // The device result is only logged; it does not affect any view.
                    Logcat.i("device created");
                }
            }
        }

        // Runs once per arriving result, so one load with four requests can trigger up to four
        // full redraws.
        bindView();
    }

    @Override
    public void onRestaurantItemClick(View view, int position) {
        Logcat.i("position: " + position);

        // The position indexes the current restaurant list, which is the same list handed to
        // LunchtimeListAdapter in bindViewLunchtime.
        startRestaurantDetailActivity(mDashboard.getRestaurantList().get(position));
    }

    @Override
    public void onEventItemClick(View view, int position) {
        Logcat.i("position: " + position);

        // The position indexes the same event list that bindViewEvents passed to EventListAdapter.
        startEventDetailActivity(mDashboard.getEventList().get(position));
    }

    @Override
    public void onOfferItemClick(View view, int position) {
        Logcat.i("position: " + position);

        // The position indexes the same offer list that bindViewOffer passed to OfferPagerAdapter.
        startOfferDetailActivity(mDashboard.getOfferList().get(position));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_dashboard;
    }

    @Override
    protected void handleArguments(Bundle arguments) {
        // Nothing
    }

    @Override
    protected SwipeRefreshLayout getSwipeRefreshLayout() {
        // Returns null until the root view exists.
        return mRootView != null ? (SwipeRefreshLayout) mRootView.findViewById(R.id.container_content) : null;
    }

    @Override
    protected RecyclerView getRecyclerView() {
        // There is no single main list here; every section finds and fills its own view in the
        // bindView helpers.
        return null;
    }

    @Override
    protected ArrayList<Class<?>> getServiceClass() {
        // The same four services that loadData starts and whose request ids onNewResult handles.
        ArrayList<Class<?>> list = new ArrayList<>();
        list.add(GetDashboardService.class);
        list.add(GetDirectionsService.class);
        list.add(PostCreateDeviceService.class);
        list.add(GetMeteoDataService.class);

        return list;
    }

    @Override
    protected BaseService.UpdateServiceListener getUpdateServiceListener() {
        return this;
    }

    @Override
    protected CharSequence getTitle() {
        // The title is read from string resources, so it follows the device locale.
        return getResources().getString(R.string.ab_title_fragment_dashboard);
    }

    @Override
    protected void bindView() {
        // If Dashboard and Directions are not null
        if(mDashboard != null && mDirections != null) {
            // News
            bindViewNews();
            // Meteo
            bindViewMeteo();
            // Lunchtime
            bindViewLunchtime();
            // Offer
            bindViewOffer();
            // Event
            bindViewEvents();
            // Transport
            bindViewTransport();

            // Reached only once both the dashboard and directions have arrived, so a single failed
            // dashboard or directions request keeps the content hidden.
            showContent();
        }

        // Called on every path, whether or not the sections were drawn.
        super.bindView();
    }

    // TCA FireBase Cloud Messaging services

    private void startMyFirebaseInstanceIDService() {
        // An explicit intent starts the instance ID service through the hosting activity.
        Intent myFirebaseInstanceIDService = new Intent(getContext(), TcaFirebaseInstanceIDService.class);
        // Start service
        getActivity().startService(myFirebaseInstanceIDService);
        // Logs with an empty message, marking only that the service was started.
        Logcat.i("");
    }

    private void startMyFirebaseMessagingService() {
        // Same pattern as the instance ID service, for the messaging service.
        Intent myFirebaseMessagingService = new Intent(getContext(), TcaFirebaseMessagingService.class);
        // Start service
        getActivity().startService(myFirebaseMessagingService);
        Logcat.i("");
    }

    private void bindViewNews() {
        // News shows only for a logged-in user with a non-empty list; the count is written even
        // while the section is hidden, and a missing list counts as none.
        User user = Preferences.getLastLoggedUser(getContext());
        List<News> newsList = mDashboard.getNewsList();

        LinearLayout container = (LinearLayout) mRootView.findViewById(R.id.fragment_dashboard_news_layout);
        TextView numberView = (TextView) mRootView.findViewById(R.id.fragment_dashboard_news_number);

        // Unlike the other sections, news also needs a stored last user.
        boolean hasContent = user != null && newsList != null && newsList.size() > 0;

        container.setVisibility(hasContent ? View.VISIBLE : View.GONE);
        // The listener is attached even while the section is hidden, where it cannot be tapped.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).onDrawerItemClick(DrawerItem.NEWS);
            }
        });

        // A list of three news items shows "3"; a null list shows "0".
        numberView.setText(String.valueOf(newsList != null ? newsList.size() : 0));
        // Firebase
        if(hasContent) {
            // Logged on every bind where the section is visible, so repeated redraws log it again.
            FirebaseUtility.logScreenPartView("Dashboard_News");
        }
    }

    private void bindViewMeteo() {
        LinearLayout container = (LinearLayout) mRootView.findViewById(R.id.fragment_dashboard_meteo_layout);
        TextView fragmentDashboardMeteoTitleView = (TextView) mRootView.findViewById(R.id.fragment_dashboard_meteo_title);
        TextView fragmentDashboardMeteoTitleAlertView = (TextView) mRootView.findViewById(R.id.fragment_dashboard_meteo_title_alert);

        TextView humidityValueView = (TextView) mRootView.findViewById(R.id.fragment_dashboard_meteo_air_humidity_value);
        TextView humidityDescriptionView = (TextView) mRootView.findViewById(R.id.fragment_dashboard_meteo_air_humidity_description);
        TextView temperatureValueView = (TextView) mRootView.findViewById(R.id.fragment_dashboard_meteo_temperature_value);
        TextView temperatureDescriptionView = (TextView) mRootView.findViewById(R.id.fragment_dashboard_meteo_temperature_description);
        TextView ozoneValueView = (TextView) mRootView.findViewById(R.id.fragment_dashboard_meteo_ozone_value);
        TextView ozoneDescriptionView = (TextView) mRootView.findViewById(R.id.fragment_dashboard_meteo_ozone_description);


        // Shown only when meteo data exists and reports a working weather station; otherwise the
        // whole block is hidden.
        if(mMeteoData != null && mMeteoData.isWeatherStationFunction()) {
            // Stops the helper created in onCreate before the weather values are rewritten.
            textViewChangingTextUtility.stop();

            container.setVisibility(View.VISIBLE);
            // Boolean
            boolean hasTitleAlert = !TextUtils.isEmpty(mMeteoData.getAlertText());
            boolean hasHumDescription = !TextUtils.isEmpty(mMeteoData.getHumDescription());
            boolean hasTempDescription = !TextUtils.isEmpty(mMeteoData.getTempDescription());
            boolean hasO3Description = !TextUtils.isEmpty(mMeteoData.getO3Description());
            // Title Meteo
            fragmentDashboardMeteoTitleView.setText(R.string.fragment_dashboard_meteo_title_text);
            fragmentDashboardMeteoTitleAlertView.setVisibility(hasTitleAlert ? View.VISIBLE : View.GONE);
            if(hasTitleAlert) {
                fragmentDashboardMeteoTitleAlertView.setText(mMeteoData.getAlertText());
                // A TextView only runs a marquee while selected, so this lets a long alert scroll
                // if the layout uses marquee ellipsizing.
                fragmentDashboardMeteoTitleAlertView.setSelected(true);
            }
            // Humidity
            humidityValueView.setText(String.valueOf((int) mMeteoData.getHum()));
            // The humidity value above is cast to int, which drops the fraction (64.8 shows as
            // 64); an empty description is written as "" so text from an earlier bind does not
            // linger.
            humidityDescriptionView.setText(hasHumDescription ? mMeteoData.getHumDescription() : "");

            // Temperature
            temperatureValueView.setText(String.valueOf((int) mMeteoData.getTemp()));
            // The same int cast applies to temperature, rounding toward zero (-3.7 shows as -3);
            // an empty description again clears the view.
            temperatureDescriptionView.setText(hasTempDescription ? mMeteoData.getTempDescription() : "");

            // Ozone
            ozoneValueView.setText(String.valueOf(mMeteoData.getO3()));
            // Ozone is printed without a cast, in whatever form its getter's type gives.
            ozoneDescriptionView.setText(hasO3Description ? mMeteoData.getO3Description() : "");
        } else {
            // Hiding the container leaves the old weather texts in place but out of sight.
            container.setVisibility(View.GONE);
        }
    }

    private void bindViewLunchtime() {
        LinearLayout container = (LinearLayout) mRootView.findViewById(R.id.fragment_dashboard_lunchtime_layout);
        RecyclerView recyclerView = (RecyclerView) mRootView.findViewById(R.id.fragment_dashboard_lunchtime_recycler);

        List<Restaurant> restaurantList = mDashboard.getRestaurantList();

        // Besides a non-empty list, the section requires RestaurantUtility.isLunchtime() to be
        // true at bind time.
        boolean hasContent = RestaurantUtility.isLunchtime() && restaurantList != null && restaurantList.size() > 0;

        container.setVisibility(hasContent ? View.VISIBLE : View.GONE);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).onDrawerItemClick(DrawerItem.RESTAURANTS);
            }
        });

        if(recyclerView != null) {
            // Snap
            SnapHelper snapHelper = new StartSnapHelper();
            // attachToRecyclerView throws IllegalStateException if a fling listener is already
            // set; since bindView runs repeatedly, the earlier snap helper's listener must be
            // cleared first.
            recyclerView.setOnFlingListener(null);
            snapHelper.attachToRecyclerView(recyclerView);
            // Layout
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // A new layout manager is installed on each bind, so the horizontal scroll position
            // starts over after every redraw.
            recyclerView.setLayoutManager(linearLayoutManager);
            // Adapter
            LunchtimeListAdapter lunchtimeListAdapter = new LunchtimeListAdapter(restaurantList, this);
            // Set parameters
            recyclerView.setHasFixedSize(false);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // The adapter is given this fragment as its click listener, which leads to
            // onRestaurantItemClick.
            recyclerView.setAdapter(lunchtimeListAdapter);

            if(hasContent) {
                // Logged only when the section is visible and the recycler view exists.
                FirebaseUtility.logScreenPartView("Dashboard_Lunchtime");
            }
        }
    }

    private void bindViewOffer() {
        RelativeLayout container = (RelativeLayout) mRootView.findViewById(R.id.fragment_dashboard_offer_layout);
        ViewPager viewPager = (ViewPager) mRootView.findViewById(R.id.fragment_dashboard_offer_pager);
        CircleIndicator circleIndicator = (CircleIndicator) mRootView.findViewById(R.id.fragment_dashboard_offer_pager_indicator);

        List<Offer> offerList = mDashboard.getOfferList();

        // A null or empty offer list hides the pager block.
        boolean hasContent = offerList != null && offerList.size() > 0;

        container.setVisibility(hasContent ? View.VISIBLE : View.GONE);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).onDrawerItemClick(DrawerItem.SPECIAL_OFFERS);
            }
        });

        // The adapter is set even for a null or empty list; the indicator is attached after it so
        // it can read the pager's page count.
        if(viewPager != null) {
            // Adapter
            OfferPagerAdapter offerPagerAdapter = new OfferPagerAdapter(getContext(), offerList, this);
            // Set adapter
            viewPager.setAdapter(offerPagerAdapter);
            // Set ViewPager to ViewPager indicator
            circleIndicator.setViewPager(viewPager);

            if(hasContent) {
                // Logged on each bind with offers present.
                FirebaseUtility.logScreenPartView("Dashboard_Special_offers");
            }
        }
    }

    private void bindViewEvents() {
        LinearLayout container = (LinearLayout) mRootView.findViewById(R.id.fragment_dashboard_event_layout);
        RecyclerView recyclerView = (RecyclerView) mRootView.findViewById(R.id.fragment_dashboard_event_recycler);

        List<Event> eventList = mDashboard.getEventList();

        // A null or empty event list hides the section.
        boolean hasContent = eventList != null && eventList.size() > 0;

        container.setVisibility(hasContent ? View.VISIBLE : View.GONE);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).onDrawerItemClick(DrawerItem.EVENTS);
            }
        });

        if(recyclerView != null) {
            // Snap
            SnapHelper snapHelper = new StartSnapHelper();
            // Cleared for the same reason as in the lunchtime section: attaching a second snap
            // helper would otherwise throw.
            recyclerView.setOnFlingListener(null);
            snapHelper.attachToRecyclerView(recyclerView);
            // Layout
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            // Adapter
            EventListAdapter eventListAdapter = new EventListAdapter(eventList, this);
            // Set parameters
            recyclerView.setHasFixedSize(false);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // The adapter is given this fragment as its click listener, which leads to
            // onEventItemClick.
            recyclerView.setAdapter(eventListAdapter);
            // Firebase
            if(hasContent) {
                FirebaseUtility.logScreenPartView("Dashboard_Events");
            }
        }
    }

    private void bindViewTransport() {
        LinearLayout container = (LinearLayout) mRootView.findViewById(R.id.fragment_dashboard_transport_layout);
        NoScrollListView listView = (NoScrollListView) mRootView.findViewById(R.id.fragment_dashboard_transport_listview);

        // Tapping the section opens public transport through the drawer, as the other sections do
        // for theirs.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).onDrawerItemClick(DrawerItem.PUBLIC_TRANSPORT);
            }
        });

        // bindView only calls this method when mDirections is non-null, so in practice this tests
        // for an empty list.
        boolean hasContent = mDirections != null && mDirections.size() > 0;

        container.setVisibility(hasContent ? View.VISIBLE : View.GONE);

        // The list view has no adapter only on the first bind; on later binds mAdapter was set
        // here earlier, so it can be refilled with the new directions.
        if(listView.getAdapter() == null) {
            mAdapter = new PublicTransportListAdapter(getContext(), mDirections);
        } else {
            mAdapter.refill(getContext(), mDirections);
        }

        // Setting the same adapter again also makes the list view reload its rows from the
        // refilled data.
        listView.setAdapter(mAdapter);
        // Firebase
        if(hasContent) {
            // Logged on each bind with directions present.
            FirebaseUtility.logScreenPartView("Dashboard_Public_transport");
        }
    }

    //** Start detail activities ********************************************************************

    private void startOfferDetailActivity(Offer offer) {
        // The detail screen receives the offer through the intent built by OfferDetailActivity.
        Intent intent = OfferDetailActivity.newIntent(getContext(), offer);
        startActivity(intent);
    }

    private void startEventDetailActivity(Event event) {
        // The event is handed over through EventDetailActivity's intent factory.
        Intent intent = EventDetailActivity.newIntent(getContext(), event);
        startActivity(intent);
    }

    private void startRestaurantDetailActivity(Restaurant restaurant) {
        // The restaurant is handed over through RestaurantDetailActivity's intent factory.
        Intent intent = RestaurantDetailActivity.newIntent(getContext(), restaurant);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The check guards the case where onCreate never ran; stopping the helper here keeps its
        // work from outliving the views.
        if(textViewChangingTextUtility != null) {
            textViewChangingTextUtility.stop();
        }
    }
}
