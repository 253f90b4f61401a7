/*
 * Shows a filterable list of restaurants, with a horizontal row of categories above it, using data
 * fetched by background services. loadData starts a category request and a restaurant request at
 * the stored position, then repeats both with the device's last known location when one is
 * available. Each reply reaches onNewResult, which stores it by request id and calls bindView.
 * bindView fills the views only once both lists are non-empty, and every display path goes through
 * getTemporaryData, which filters the stored restaurants by the selected category and the filter
 * dialog's values. Category taps, the filter dialog and the favorite toggle each change that state
 * and refill the adapters.
 */
package eu.dralania.tca.restaurant.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import eu.dralania.core.model.Category;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.utility.FirebaseUtility;
import com.garrolix.utility.Logcat;
import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.R;
import eu.dralania.tca.TwincityConfiguration;
import eu.dralania.tca.account.model.User;
import eu.dralania.tca.base.fragment.BaseListFragment;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.dashboard.activity.MainActivity;
import eu.dralania.tca.restaurant.activity.RestaurantDetailActivity;
import eu.dralania.tca.restaurant.adapter.RestaurantCategoryListAdapter;
import eu.dralania.tca.restaurant.adapter.RestaurantListAdapter;
import eu.dralania.tca.restaurant.dialog.RestaurantListFilterDialog;
import eu.dralania.tca.restaurant.model.Restaurant;
import eu.dralania.tca.restaurant.rest.ApiGetRestaurantCategoryListResult;
import eu.dralania.tca.restaurant.rest.ApiGetRestaurantListResult;
import eu.dralania.tca.restaurant.service.DeleteFavoriteRestaurantService;
import eu.dralania.tca.restaurant.service.GetRestaurantCategoryListService;
import eu.dralania.tca.restaurant.service.GetRestaurantListService;
import eu.dralania.tca.restaurant.service.PostFavoriteRestaurantService;
import eu.dralania.tca.restaurant.utility.RestaurantUtility;

import java.util.ArrayList;
import java.util.List;

public class RestaurantListFragment extends BaseListFragment implements BaseService.UpdateServiceListener,
        RestaurantListFilterDialog.DialogOnClickListener, RestaurantListAdapter.ItemViewHolder.OnItemClickListener,
        RestaurantCategoryListAdapter.RestaurantCategoryViewHolder.OnItemClickListener {

    public static final String TAG = "RestaurantListFragment";

    /**
     * Vertical offset, in pixels, of the category toast from the top of the screen.
     */
    private static final int TOAST_Y_OFFSET = 400;
    /**
     * Request code passed to both the permission request and the rationale, so their results can
     * be told apart.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 42;

    /**
     * Holds a synthetic "All" entry at index 0 followed by the server categories, once a category
     * reply has arrived.
     */
    private List<Category> mRestaurantCategoryList;
    private Category mSelectedCategory;
    private List<Restaurant> mRestaurantList;

    /**
     * Start at the configured default position and are replaced by the last known device location
     * once it arrives.
     */
    private Double mLatitude;
    private Double mLongitude;

    private RecyclerView mCategoryRecyclerView;

    private RestaurantCategoryListAdapter mRestaurantCategoryListAdapter;
    private RestaurantListAdapter mRestaurantListAdapter;

    private String mQueryText;
    private boolean mShowLunchtimeRestaurants;
    private boolean mShowTwincityRestaurants;
    private boolean mShowFavoriteRestaurants;
    /**
     * Both stay 0 until the filter dialog returns values, and they are passed unchanged to the
     * restaurant filter.
     */
    private int mMaximumDistance;
    private int mMaximumTime;

    /**
     * The lunchtime flag follows the clock at the moment the fragment is created, so the lunchtime
     * filter starts on only when the fragment is built during lunchtime.
     */
    public RestaurantListFragment() {
        mRestaurantCategoryList = new ArrayList<>();
        mRestaurantList = new ArrayList<>();

        mLatitude = TwincityConfiguration.DEFAULT_POSITION.latitude;
        mLongitude = TwincityConfiguration.DEFAULT_POSITION.longitude;

        mShowLunchtimeRestaurants = RestaurantUtility.isLunchtime();
        mShowTwincityRestaurants = false;
        mShowFavoriteRestaurants = false;
    }

    /**
     * The arguments bundle is empty, and handleArguments ignores it.
     */
    public static RestaurantListFragment newInstance() {
        final Bundle args = new Bundle();
        final RestaurantListFragment fragment = new RestaurantListFragment();

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Names the four services this fragment starts; onNewResult tells their replies apart by
     * request id.
     */
    @Override
    protected ArrayList<Class<?>> getServiceClass() {
        final ArrayList<Class<?>> serviceClassList = new ArrayList<>();

        serviceClassList.add(GetRestaurantCategoryListService.class);
        serviceClassList.add(GetRestaurantListService.class);

        serviceClassList.add(PostFavoriteRestaurantService.class);
        serviceClassList.add(DeleteFavoriteRestaurantService.class);

        return serviceClassList;
    }

    @Override
    protected BaseService.UpdateServiceListener getUpdateServiceListener() {
        return this;
    }

    @Override
    protected void handleArguments(Bundle arguments) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_restaurant_list;
    }

    @Override
    protected CharSequence getTitle() {
        return getResources().getString(R.string.ab_title_fragment_restaurant_list);
    }

    @Override
    protected RecyclerView getRecyclerView() {
        // Returns null while mRootView is unset, so the setup helpers that use it must run only
        // after the view exists.
        return (mRootView != null) ? (RecyclerView) mRootView.findViewById(R.id.fragment_restaurant_list_recycler) : null;
    }

    @Override
    protected SwipeRefreshLayout getSwipeRefreshLayout() {
        return (mRootView != null) ? (SwipeRefreshLayout) mRootView.findViewById(R.id.fragment_restaurant_list_recycler_refresh) : null;
    }

    @Override
    protected void bindView() {
        // Four cases: with no categories or no restaurants yet, nothing is shown here and only the
        // base bindView runs. With both lists loaded, the empty state appears when no restaurant
        // passes the filter; otherwise the banner and both recyclers are set up.
        boolean hasRestaurantCategory = (mRestaurantCategoryList != null && mRestaurantCategoryList.size() > 0);

        if (hasRestaurantCategory) {
            boolean hasRestaurant = (mRestaurantList != null && mRestaurantList.size() > 0);

            if (hasRestaurant) {
                List<Restaurant> tempData = getTemporaryData();

                // getTemporaryData is called once here, and again inside setupRecycler, so the
                // filter runs twice on this path.
                if (tempData.size() > 0) {
                    bindViewLunchtime();
                    setupCategoryRecycler();
                    setupRecycler();

                    showContent();
                } else {
                    showEmpty();
                }
            }
        }

        super.bindView();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseUtility.logScreenView(getActivity(), "Restaurants_Lunchtime");
    }

    @Override
    public void loadData() {
        // checkLocationPermission returns false when fine or coarse location is granted, so the
        // fetch branch runs only with some location permission.
        if (isOnline(this)) {
            if (!checkLocationPermission()) {
                showProgress();

                // The first pair of requests uses the current coordinates, which are the default
                // position on a first load, so the list can fill without waiting for a fix.
                GetRestaurantCategoryListService.startForRequest(getActivity(), ApiServer.REQUEST_ID_GET_RESTAURANT_CATEGORY_LIST);
                GetRestaurantListService.startForRequest(getActivity(), ApiServer.REQUEST_ID_GET_RESTAURANT_LIST, mLatitude, mLongitude);

                FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(getActivity());

                // getLastLocation can deliver a null location when no fix is cached, and then only
                // the first pair of requests stands. The activity check stops a late callback from
                // starting services after the fragment is detached.
                client.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null && getActivity() != null) {
                            mLatitude = location.getLatitude();
                            mLongitude = location.getLongitude();

                            // Both pairs use the same request ids, so onNewResult keeps whichever
                            // reply for each id arrives last.
                            GetRestaurantCategoryListService.startForRequest(getActivity(), ApiServer.REQUEST_ID_GET_RESTAURANT_CATEGORY_LIST);
                            GetRestaurantListService.startForRequest(getActivity(), ApiServer.REQUEST_ID_GET_RESTAURANT_LIST, mLatitude, mLongitude);
                        }
                    }
                });
            } else {
                showEmpty(getString(R.string.global_error_location_permission));
            }
        }
    }

    @Override
    public void onNewResult(final ApiResult resultData) {
        // A reply arriving after detachment is dropped before any view or resource is touched.
        if (getActivity() == null) {
            return;
        }

        if (resultData != null) {
            final long requestId = resultData.getRequestId();

            if (requestId == ApiServer.REQUEST_ID_GET_RESTAURANT_CATEGORY_LIST) {
                ApiGetRestaurantCategoryListResult categoryListResult = (ApiGetRestaurantCategoryListResult) resultData.getResult();

                if (categoryListResult != null && categoryListResult.getCategoryList() != null) {
                    List<Category> categoryList = categoryListResult.getCategoryList();

                    Logcat.i("categoryList size: " + categoryList.size());

                    // A new list is built on each category reply so repeated replies don't pile up
                    // entries. For example, five server categories give six chips, with the new
                    // "All" entry at index 0 as the selection.
                    mRestaurantCategoryList = new ArrayList<>();
                    mSelectedCategory = new Category("All");

                    mRestaurantCategoryList.add(mSelectedCategory);
                    mRestaurantCategoryList.addAll(categoryList);
                }
            } else if (requestId == ApiServer.REQUEST_ID_GET_RESTAURANT_LIST) {
                ApiGetRestaurantListResult restaurantListResult = (ApiGetRestaurantListResult) resultData.getResult();

                if (restaurantListResult != null) {
                    mRestaurantList = restaurantListResult.getRestaurantList();
                }
            } else if (requestId == ApiServer.REQUEST_ID_POST_FAVORITE_RESTAURANT) {
                Logcat.i("post favorite restaurant");
            } else if (requestId == ApiServer.REQUEST_ID_DELETE_FAVORITE_RESTAURANT) {
                Logcat.i("delete favorite restaurant");
            }
        } else {
            // A null result shows a generic network error, but bindView below still runs with
            // whatever data is already stored.
            makeErrorSnackbar(getResources().getString(R.string.global_network_unknown_error));
        }

        // Runs after every reply, including the favorite post and delete replies, which change no
        // stored data here.
        bindView();
    }

    @Override
    public void onRestaurantListFilterPositiveButtonClick(boolean showLunchtimeRestaurants, boolean showTwincityRestaurants, boolean showFavoriteRestaurants, int maximumDistance, int maximumTime) {
        Logcat.i("lunchtime: " + showLunchtimeRestaurants + " twincity: " + showTwincityRestaurants + " favorite: " + showFavoriteRestaurants + " distance: " + maximumDistance + " time: " + maximumTime);

        // A logged-in user is only checked, and the result is passed to the adapter as a flag.
        User user = Preferences.getLastLoggedUser(getContext());

        mShowLunchtimeRestaurants = showLunchtimeRestaurants;
        mShowTwincityRestaurants = showTwincityRestaurants;
        mShowFavoriteRestaurants = showFavoriteRestaurants;
        mMaximumDistance = maximumDistance;
        mMaximumTime = maximumTime;

        // Before the first bind there is no adapter; the new filter values are still stored and
        // apply at the next bindView.
        if (mRestaurantListAdapter != null) {
            mRestaurantListAdapter.refill(getTemporaryData(), this, (user != null));
        }
    }

    @Override
    public void onRefresh() {
        User user = Preferences.getLastLoggedUser(getContext());

        // The stored list is emptied so old rows disappear. Until a new restaurant reply arrives,
        // bindView finds no restaurants and leaves the views unchanged.
        mRestaurantList = new ArrayList<>();

        if (mRestaurantListAdapter != null) {
            mRestaurantListAdapter.refill(mRestaurantList, this, (user != null));
        }

        showContentProgress();

        super.onRefresh();
    }

    @Override
    public void onRestaurantItemClick(final View view, final int adapterPosition) {
        Logcat.i("position: " + adapterPosition);

        // The adapter position is mapped by running the filter again. This gives the same rows the
        // adapter shows because every change to the filter state refills the adapter immediately.
        final Restaurant restaurant = getTemporaryData().get(adapterPosition);

        startRestaurantDetailActivity(view, restaurant);
    }

    @Override
    public void onFavoriteRestaurantItemClick(final int restaurantId, final boolean favorite) {
        // The flag is the current state: a restaurant that is not yet favorite is posted under id
        // 2003, a favorite one is deleted under id 2002. The adapter passes the restaurant id, not
        // the row position.
        if (!favorite) {
            PostFavoriteRestaurantService.startForRequest(getActivity(), ApiServer.REQUEST_ID_POST_FAVORITE_RESTAURANT, restaurantId);
        } else {
            DeleteFavoriteRestaurantService.startForRequest(getActivity(), ApiServer.REQUEST_ID_DELETE_FAVORITE_RESTAURANT, restaurantId);
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        /*
         * Inflate menu resource.
         */
        menuInflater.inflate(R.menu.menu_fragment_restaurant_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Filter opens the dialog with the current values, map delegates to the host activity, and
        // home finishes the host activity.
        switch (menuItem.getItemId()) {
            case R.id.menu_filter:
                startRestaurantListFilterDialog();
                return true;

            case R.id.menu_map:
                changeRestaurantFragment();
                return true;

            case android.R.id.home:
                getActivity().finish();
                return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onFilterItemClick(final int adapterPosition) {
        // The position indexes mRestaurantCategoryList directly, the same list the category
        // adapter was filled with.
        mSelectedCategory = mRestaurantCategoryList.get(adapterPosition);

        final Toast toast = Toast.makeText(getContext(), mSelectedCategory.getName(), Toast.LENGTH_SHORT);

        toast.setGravity(Gravity.TOP, 0, TOAST_Y_OFFSET);
        toast.show();

        // Every flag is cleared first, so the toggle below always marks the tapped category as
        // selected. Exactly one chip ends up selected, and tapping the selected chip keeps it
        // selected.
        for (Category category : mRestaurantCategoryList) {
            category.setSelected(false);
        }

        mSelectedCategory.setSelected(!mSelectedCategory.isSelected());
        mRestaurantCategoryList.set(adapterPosition, mSelectedCategory);

        List<Restaurant> tempData = getTemporaryData();
        User user = Preferences.getLastLoggedUser(getContext());
        
        // Both adapters are refilled: the chip row to show the new selection, and the restaurant
        // list filtered by the new category.
        mRestaurantCategoryListAdapter.refill(mRestaurantCategoryList, this);
        mRestaurantListAdapter.refill(tempData, this, (user != null));
    }

    /**
     * Builds a new list on every call from the stored restaurants and the current filter state. As
     * a side effect it switches the fragment between content and empty state, so each caller also
     * updates that state.
     */
    private List<Restaurant> getTemporaryData() {
        List<Restaurant> tempData = new ArrayList<>();

        Logcat.i("original data size: " + mRestaurantList.size());

        // The time limit is passed before the distance limit, the reverse of the field order.
        tempData.addAll(RestaurantUtility.getFilteredRestaurantList(mRestaurantList, mSelectedCategory, mShowLunchtimeRestaurants, mShowTwincityRestaurants, mShowFavoriteRestaurants, mMaximumTime, mMaximumDistance));

        if (tempData.size() > 0) {
            showContent();
        } else {
            showEmpty();
        }

        Logcat.i("filtered data size: " + tempData.size());

        return tempData;
    }

    private void bindViewLunchtime() {
        final RelativeLayout layout = (RelativeLayout) mRootView.findViewById(R.id.fragment_restaurant_list_lunchtime_layout);

        // The banner follows the current clock, not the lunchtime filter flag, so it can show
        // while that filter is off.
        layout.setVisibility(RestaurantUtility.isLunchtime() ? View.VISIBLE : View.GONE);
    }

    /**
     * The category row scrolls horizontally. Its adapter is created the first time the recycler
     * has none, and is refilled in place on later binds.
     */
    private void setupCategoryRecycler() {
        final LinearLayoutManager layoutManager;

        mCategoryRecyclerView = (RecyclerView) mRootView.findViewById(R.id.fragment_restaurant_list_filter_recycler);

        layoutManager = new LinearLayoutManager(getActivity());

        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mCategoryRecyclerView.setLayoutManager(layoutManager);

        if (mCategoryRecyclerView.getAdapter() == null) {
            mRestaurantCategoryListAdapter = new RestaurantCategoryListAdapter(mRestaurantCategoryList, this);
        } else {
            mRestaurantCategoryListAdapter.refill(mRestaurantCategoryList, this);
        }

        mCategoryRecyclerView.setHasFixedSize(true);
        mCategoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mCategoryRecyclerView.setAdapter(mRestaurantCategoryListAdapter);
    }

    private void setupRecycler() {
        final RecyclerView recyclerView = getRecyclerView();
        User user = Preferences.getLastLoggedUser(getContext());

        // The adapter is created once; later binds refill it with freshly filtered data rather
        // than replacing it.
        if (recyclerView.getAdapter() == null) {
            mRestaurantListAdapter = new RestaurantListAdapter(getTemporaryData(), this, (user != null));
        } else {
            mRestaurantListAdapter.refill(getTemporaryData(), this, (user != null));
        }

        recyclerView.setHasFixedSize(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mRestaurantListAdapter);
    }

    private void changeRestaurantFragment() {
        // Does nothing when the host is not MainActivity.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).changeRestaurantFragment();
        }
    }

    /**
     * Returns true only when neither fine nor coarse location is granted, after asking for fine
     * location or showing a rationale. Returns false when either permission is granted or when
     * there is no context.
     */
    private boolean checkLocationPermission() {
        if (getContext() != null) {
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                // No explanation needed, we can request the permission.
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED
                        && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION)) {

                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // After a denial the rationale asks again.
                    RestaurantUtility.showLocationPermissionRationale(getActivity(), mRootView, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
                }

                // True tells loadData to show the permission error instead of fetching.
                return true;
            }
        }

        return false;
    }

    private void startRestaurantListFilterDialog() {
        // The dialog opens with the current filter values, so confirming it without changes keeps
        // the same filter.
        DialogFragment restaurantListFilterDialog = RestaurantListFilterDialog.newInstance(
                mShowLunchtimeRestaurants,
                mShowTwincityRestaurants,
                mShowFavoriteRestaurants,
                mMaximumDistance,
                mMaximumTime
        );

        // Makes this fragment the dialog's target fragment under request code 0.
        restaurantListFilterDialog.setTargetFragment(this, 0);
        restaurantListFilterDialog.show(getFragmentManager(), RestaurantListFilterDialog.TAG);
    }

    private void startRestaurantDetailActivity(final View view, final Restaurant restaurant) {
        Intent intent = RestaurantDetailActivity.newIntent(getContext(), restaurant);

        //Api21+: this call will animate transition elements
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The shared-element transition needs API 21 and a transition name on the tapped view;
            // otherwise the detail screen starts without it.
            if (view != null && view.getTransitionName() != null) {
                final Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view, view.getTransitionName()).toBundle();

                ActivityCompat.startActivity(getActivity(), intent, bundle);
            } else {
                startActivity(intent);
            }
        } else {//Pre-Api21: Simply start activity.
            startActivity(intent);
        }
    }
}
