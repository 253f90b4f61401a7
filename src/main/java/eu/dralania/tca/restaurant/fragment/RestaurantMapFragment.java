/*
 * Shows restaurants on a Google map with a category filter row and a swipeable card pager, all
 * drawn from one filtered list. loadData starts the category and restaurant requests, first with a
 * stored position and again once a last known location arrives. Each result lands in onNewResult,
 * which stores it and calls bindView. bindView builds the filter row, pager and pins only when
 * categories, restaurants and a non-empty filtered list all exist. Markers, camera moves and pager
 * pages share indices into getTemporaryData's result, and the MapView gets each fragment lifecycle
 * call forwarded to it.
 */
package eu.dralania.tca.restaurant.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.tasks.OnSuccessListener;

import eu.dralania.core.model.Category;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.utility.FirebaseUtility;
import com.garrolix.utility.Logcat;
import eu.dralania.core.utility.TwincityMapPolygonUtility;
import eu.dralania.core.view.MapViewPagerPageTransformer;
import eu.dralania.tca.R;
import eu.dralania.tca.TwincityConfiguration;
import eu.dralania.tca.base.fragment.BaseFragment;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.dashboard.activity.MainActivity;
import eu.dralania.tca.restaurant.activity.RestaurantDetailActivity;
import eu.dralania.tca.restaurant.adapter.RestaurantCategoryListAdapter;
import eu.dralania.tca.restaurant.adapter.RestaurantViewPagerAdapter;
import eu.dralania.tca.restaurant.model.Restaurant;
import eu.dralania.tca.restaurant.rest.ApiGetRestaurantCategoryListResult;
import eu.dralania.tca.restaurant.rest.ApiGetRestaurantListResult;
import eu.dralania.tca.restaurant.service.GetRestaurantCategoryListService;
import eu.dralania.tca.restaurant.service.GetRestaurantListService;
import eu.dralania.tca.restaurant.utility.RestaurantUtility;

import java.util.ArrayList;
import java.util.List;

public class RestaurantMapFragment extends BaseFragment
    implements BaseService.UpdateServiceListener,
               RestaurantCategoryListAdapter.RestaurantCategoryViewHolder.OnItemClickListener,
               RestaurantViewPagerAdapter.OnItemClickListener,
               GoogleMap.OnMarkerClickListener {

    /*
     -------------------------------------------------------------------------------------------------
     ---     Constants                                                                             ---
     -------------------------------------------------------------------------------------------------
     */
    public static final String TAG = "RestaurantMapFragment";

    /**
     * Pages kept alive on each side of the current card; with 3, up to seven cards exist at once
     * (3 + 1 + 3).
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 3;
    /**
     * Vertical offset in pixels from the top edge for the category toast in onFilterItemClick.
     */
    private static final int TOAST_Y_OFFSET = 400;
    /**
     * Request code sent with the fine-location request and with the rationale, and matched again
     * in onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 42;


    /*
     -------------------------------------------------------------------------------------------------
     ---     Static methods                                                                          ---
     -------------------------------------------------------------------------------------------------
     */
    /**
     * Method to return a new instance of this fragment.
     *
     * @return RestaurantMapFragment
     */
    public static RestaurantMapFragment newInstance() {
        RestaurantMapFragment restaurantMapFragment = new RestaurantMapFragment();

        // The bundle stays empty, so handleArguments has nothing to read.
        Bundle fragmentArgumentList = new Bundle();
        restaurantMapFragment.setArguments(fragmentArgumentList);

        return restaurantMapFragment;
    }


    /*
     -------------------------------------------------------------------------------------------------
     ---     Member variables                                                                        ---
     -------------------------------------------------------------------------------------------------
     */
    @BindView(R.id.fragment_restaurant_map_filter_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.fragment_restaurant_map)
    MapView mMapView;
    @BindView(R.id.fragment_restaurant_map_pager)
    ViewPager mViewPager;

    /**
     * Rows for the filter row; once categories arrive, index 0 is the "All" entry added in
     * onNewResult.
     */
    private List<Category> mRestaurantCategoryList = new ArrayList<>();
    /**
     * Unfiltered restaurants as last received; getTemporaryData derives every visible list from
     * it.
     */
    private List<Restaurant> mRestaurantList = new ArrayList<>();
    private RestaurantCategoryListAdapter mRestaurantCategoryListAdapter;
    private RestaurantViewPagerAdapter mRestaurantViewPagerAdapter;
    private GoogleMap mGoogleMap;
    /**
     * One camera move per filtered restaurant, in the same order as mMarkerList and the pager.
     * addPinsToMap rebuilds both lists together, so an index means the same restaurant in all
     * three.
     */
    private List<CameraUpdate> mRestaurantCameraUpdateList = new ArrayList<>();
    private List<Marker> mMarkerList = new ArrayList<>();
    /**
     * Null until categories arrive, then "All" or the clicked category; getTemporaryData filters
     * by it.
     */
    private Category mSelectedCategory;
    /**
     * Starts at the configured default, so the first requests can go out before any location is
     * known.
     */
    private Double mLatitude = TwincityConfiguration.DEFAULT_POSITION.latitude;
    private Double mLongitude = TwincityConfiguration.DEFAULT_POSITION.longitude;
    private Unbinder mUnbinder;

    /**
     * Index into the filtered list of the marker shown as highlighted; addPinsToMap resets it to
     * 0.
     */
    private int mLastMarkerPosition = 0;


    /*
     -------------------------------------------------------------------------------------------------
     ---     Lifecycle methods                                                                     ---
     -------------------------------------------------------------------------------------------------
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseUtility.logScreenView(getActivity(), "Restaurants_Map");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_restaurant_map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the three view fields and keeps the unbinder, so onDestroyView can clear them.
        mUnbinder = ButterKnife.bind(this, view);

        // Needs the bound mMapView, so it runs after the bind; it passes the saved state on to
        // MapView.onCreate.
        setupMapView(savedInstanceState);

        return view;
    }

    @Override
    public void onResume() {
        if (mMapView != null) {
            mMapView.onResume();
        }
        // Runs on every resume, so coming back to the screen fetches categories and restaurants
        // again.
        loadData();
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mMapView != null) {
            mMapView.onStart();
        }
    }

    @Override
    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (mMapView != null) {
            mMapView.onStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // The map view goes with the fragment's view, before unbind clears the field.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        // After onDestroyView, unbind has set mMapView to null, so in that case this call is
        // skipped.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_fragment_restaurant_map, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_list:
                // Switches the host to the list screen; the lunchtime banner does the same.
                changeRestaurantFragment();
                return true;
            case android.R.id.home:
                // Up closes the whole hosting activity.
                getActivity().finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onLowMemory() {
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
        super.onLowMemory();
    }

    /*
     -------------------------------------------------------------------------------------------------
     ---     Override methods                                                                        ---
     -------------------------------------------------------------------------------------------------
     */
    @Override
    protected CharSequence getTitle() {
        return getResources().getString(R.string.ab_title_fragment_restaurant_list);
    }


    @Override
    protected void handleArguments(Bundle fragmentArgumentList) {

    }

    @Override
    protected ArrayList<Class<?>> getServiceClass() {
        // The two services that loadData starts; their request ids are the two that onNewResult
        // handles.
        ArrayList<Class<?>> serviceList = new ArrayList<>();
        serviceList.add(GetRestaurantCategoryListService.class);
        serviceList.add(GetRestaurantListService.class);
        return serviceList;
    }

    @Override
    protected BaseService.UpdateServiceListener getUpdateServiceListener() {
        return this;
    }

    @Override
    protected void bindView() {
        // Both raw lists must be non-empty and the current filter must keep at least one
        // restaurant; otherwise the empty state shows.
        boolean arrivedCategories = mRestaurantCategoryList != null && mRestaurantCategoryList.size() > 0;
        boolean arrivedData = mRestaurantList != null && mRestaurantList.size() > 0;
        List<Restaurant> tmpList = getTemporaryData();

        if (arrivedCategories && arrivedData && tmpList.size() > 0) {
            bindViewLunchtime();
            setupRecyclerView();
            // Also rebuilds the map pins from the filtered list, through addPinsToMap at its end.
            setupViewPager();
            showContent();
        } else {
            showEmpty();
        }

        super.bindView();
    }

    private void bindViewLunchtime() {
        TextView lunchtime = (TextView) mRootView.findViewById(R.id.fragment_restaurant_map_lunchtime);
        // Visible only while RestaurantUtility reports lunchtime.
        lunchtime.setVisibility((RestaurantUtility.isLunchtime())? View.VISIBLE : View.GONE);
        lunchtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeRestaurantFragment();
            }
        });
    }

    @Override
    public void onNewResult(ApiResult result) {
        // A result can arrive after the fragment has left its activity; then no view or resource
        // is touched.
        if (getActivity() == null) {
            return;
        }

        if (result == null) {
            makeErrorSnackbar(getResources().getString(R.string.global_network_unknown_error));
        } else {
            Object resultData = result.getResult();
            long requestId = result.getRequestId();

            if (requestId == ApiServer.REQUEST_ID_GET_RESTAURANT_CATEGORY_LIST) {
                ApiGetRestaurantCategoryListResult apiGetRestaurantCategoryListResult = (ApiGetRestaurantCategoryListResult) resultData;
                if (apiGetRestaurantCategoryListResult != null) {
                    List<Category> categoryList = apiGetRestaurantCategoryListResult.getCategoryList();
                    Logcat.i("categoryList size: " + categoryList.size());
                    mRestaurantCategoryList = new ArrayList<>();
                    // Each category result rebuilds the list with a new "All" entry first and
                    // makes it the selection, so a filter chosen earlier is dropped.
                    mSelectedCategory = new Category("All");
                    mRestaurantCategoryList.add(mSelectedCategory);
                    mRestaurantCategoryList.addAll(categoryList);
                }
            } else if (requestId == ApiServer.REQUEST_ID_GET_RESTAURANT_LIST) {
                ApiGetRestaurantListResult apiGetRestaurantListResult = (ApiGetRestaurantListResult) resultData;
                if (apiGetRestaurantListResult != null) {
                    // Replaces the list as a whole; the current category filter still applies when
                    // it is shown.
                    mRestaurantList = apiGetRestaurantListResult.getRestaurantList();
                }
            }
            // Either result rebinds the view, so the map shows once both have arrived, in
            // whichever order.
            bindView();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // permission was granted
                    }
                }
            }
        }
    }

    @Override
    public void onFilterItemClick(int position) {
        // position indexes mRestaurantCategoryList, where 0 is "All".
        mSelectedCategory = mRestaurantCategoryList.get(position);
        Toast toast = Toast.makeText(getContext(), mSelectedCategory.getName(), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, TOAST_Y_OFFSET);
        toast.show();
        // Clears every flag first, so the toggle below leaves the clicked category as the only
        // selected one.
        for (Category category : mRestaurantCategoryList) {
            category.setSelected(false);
        }
        mSelectedCategory.setSelected(!mSelectedCategory.isSelected());
        mRestaurantCategoryList.set(position, mSelectedCategory);

        // Filters once and hands the same list to the pager and the pins, so their indices match.
        List<Restaurant> items = getTemporaryData();
        mRestaurantCategoryListAdapter.refill(mRestaurantCategoryList, this);
        mRestaurantViewPagerAdapter.refill(items, getContext());
        mRecyclerView.setAdapter(mRestaurantCategoryListAdapter);
        mViewPager.setAdapter(mRestaurantViewPagerAdapter);
        // Rebuilds the markers for the new filter and moves the camera to its first restaurant.
        addPinsToMap(items);
    }

    @Override
    public void onRestaurantItemClick(View view, int restaurantId) {
        Logcat.i("restaurantId: " + restaurantId);

        // Searches the filtered list by id, the same list the pager shows; an id not in it opens
        // nothing.
        List<Restaurant> items = getTemporaryData();
        for(int i = 0; i < items.size(); i ++) {
            Restaurant restaurant = items.get(i);
            if (restaurant.getRestaurantId() == restaurantId) {
                startRestaurantDetailActivity(restaurant);
                break;
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        List<Restaurant> items = getTemporaryData();

        // Resets the previously highlighted marker. The guard skips this when the lists are
        // shorter than the stored index.
        if (mMarkerList != null && mMarkerList.size() > mLastMarkerPosition && items.size() > mLastMarkerPosition) {
            RestaurantUtility.setMarker(mMarkerList.get(mLastMarkerPosition), items.get(mLastMarkerPosition), false);
        }

        // Matches the marker's title against each restaurant's display name; when two restaurants
        // share a name, the first one wins.
        for(int i = 0; i<items.size(); i++ ) {
            if(RestaurantUtility.getRestaurantName(items.get(i)).equals(marker.getTitle())) {
                mLastMarkerPosition = i;
                // A page change fires onPageSelected, which highlights the marker and moves
                // the camera; when the card is already current, the marker is highlighted here.
                mViewPager.setCurrentItem(i);
                RestaurantUtility.setMarker(mMarkerList.get(i), items.get(i), true);
                break;
            }
        }

        // Returning false lets the map also run its default marker handling, which centers the
        // marker and opens its info window.
        return false;
    }

    @Override
    public void loadData() {
        // When isOnline reports false, no request starts and the current view stays as it is.
        if (!isOnline(this)) {
            return;
        }

        // checkLocationPermission returns false when a location permission is granted, or when
        // there is no context, so this branch is the granted case.
        if (checkLocationPermission() == false) {
            showProgress();
            // The first pair of requests uses the stored position, the default on a new fragment,
            // so a list can appear before a location fix.
            GetRestaurantCategoryListService.startForRequest(getActivity(), ApiServer.REQUEST_ID_GET_RESTAURANT_CATEGORY_LIST);
            GetRestaurantListService.startForRequest(getActivity(), ApiServer.REQUEST_ID_GET_RESTAURANT_LIST, mLatitude, mLongitude);
            FusedLocationProviderClient fusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
            fusedLocationClient.getLastLocation()
                    .addOnSuccessListener(new OnSuccessListener<Location>() {
                        @Override
                        public void onSuccess(Location location) {
                            // A null last location keeps the first results. A fix sends a second
                            // pair of requests with the real coordinates, so onNewResult and
                            // bindView run again. The activity check skips fixes that come back
                            // after the fragment has detached.
                            if (location != null && getActivity() != null) {
                                mLatitude = location.getLatitude();
                                mLongitude = location.getLongitude();

                                GetRestaurantCategoryListService.startForRequest(getActivity(), ApiServer.REQUEST_ID_GET_RESTAURANT_CATEGORY_LIST);
                                GetRestaurantListService.startForRequest(getActivity(), ApiServer.REQUEST_ID_GET_RESTAURANT_LIST, mLatitude, mLongitude);
                            }
                        }
                    });
        } else {
            // With neither location permission, the empty view shows the permission message; the
            // check above has already asked for it or shown the rationale.
            showEmpty(getString(R.string.global_error_location_permission));
        }
    }


    
    /*
     -------------------------------------------------------------------------------------------------
     ---     Private methods                                                                         ---
     -------------------------------------------------------------------------------------------------
     */
    private void setupRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The adapter is created on the first bind only; later binds refill it with the rebuilt
        // category list.
        if (mRecyclerView.getAdapter() == null) {
            mRestaurantCategoryListAdapter = new RestaurantCategoryListAdapter(mRestaurantCategoryList, this);
        } else {
            mRestaurantCategoryListAdapter.refill(mRestaurantCategoryList, this);
        }

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mRestaurantCategoryListAdapter);
    }

    private void setupMapView(Bundle savedInstanceState) {
        Logcat.i("");
        // MapView needs this call, with the saved state, before the map can be requested.
        mMapView.onCreate(savedInstanceState);
        // The map is delivered asynchronously, before or after the data results, which is why both
        // paths call addPinsToMap.
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mGoogleMap = googleMap;
                // Restaurants that arrived before the map get their pins now.
                addPinsToMap(getTemporaryData());
                mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
                mGoogleMap.getUiSettings().setMapToolbarEnabled(false);

                // The my-location layer and the city polygons are added only when a location
                // permission is granted; otherwise the check may prompt the user.
                if (!checkLocationPermission()) {
                    mGoogleMap.setMyLocationEnabled(true);
                    MapsInitializer.initialize(getActivity());
                    addTwincityPolygons();
                }
            }
        });
    }

    private void setupViewPager() {
        Logcat.i("");

        mViewPager.setClipChildren(false);
        mViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.global_metric_32));
        mViewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        // Each bind sets up the pager again, so the listener of an earlier bind is removed first.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                List<Restaurant> items = getTemporaryData();

                // Skips pages that have no marker or camera move, for example while the map is not
                // ready and the marker list is still empty.
                if(items != null
                        && items.size() > position
                        && mRestaurantCameraUpdateList != null
                        && mRestaurantCameraUpdateList.size() > position
                        && mMarkerList != null
                        && mMarkerList.size() > position) {

                    mLastMarkerPosition = position;
                    // mGoogleMap is non-null here, because markers exist only after addPinsToMap
                    // has run with a ready map.
                    mGoogleMap.animateCamera(mRestaurantCameraUpdateList.get(position));
                    RestaurantUtility.setMarker(mMarkerList.get(position), items.get(position), true);
                    RestaurantUtility.disableSurroundingMarkers(mMarkerList, items, position);
                    RestaurantUtility.enablePagerItem(mViewPager, items.get(position), position, true);
                    RestaurantUtility.handleSurroundingViews(mViewPager, items, position, mRestaurantViewPagerAdapter.getCount());

                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Filter the loaded data and instantiate adapter.
        List<Restaurant> items = getTemporaryData();
        mViewPager.setPageTransformer(false, new MapViewPagerPageTransformer(getContext()));
        mRestaurantViewPagerAdapter = new RestaurantViewPagerAdapter(getContext(), items, this);
        mViewPager.setAdapter(mRestaurantViewPagerAdapter);
        // Styles the cards around the starting page, because setting the adapter does not fire
        // onPageSelected.
        RestaurantUtility.handleSurroundingViews(mViewPager, items, mViewPager.getCurrentItem(), mRestaurantViewPagerAdapter.getCount());

        // Handle click event on pager view
        mViewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Restaurant> items = getTemporaryData();
                Logcat.i("position: " + mViewPager.getCurrentItem());
                // The current page indexes a freshly filtered list, which matches the pager as
                // long as the filter has not changed since the pager was filled.
                startRestaurantDetailActivity(items.get(mViewPager.getCurrentItem()));
            }
        });

        // Pins follow the pager's list, with the first restaurant highlighted and in view.
        addPinsToMap(items);
    }

    /**
     * Does nothing before the map is ready; onMapReady adds the pins then. Old markers are removed
     * from the map before the lists are rebuilt.
     */
    private void addPinsToMap(List<Restaurant> items) {
        if (mGoogleMap != null) {

            // Removes the markers from the map itself; replacing the list alone would leave them
            // drawn.
            for (Marker marker : mMarkerList) {
                marker.remove();
            }

            mRestaurantCameraUpdateList = new ArrayList<>();
            mMarkerList = new ArrayList<>();
            // The first marker below is the highlighted one, so the next marker click resets it.
            mLastMarkerPosition = 0;

            for (int i = 0; i < items.size(); i++) {
                Restaurant restaurant = items.get(i);
                LatLng latLng = new LatLng(restaurant.getGps().getLat(), restaurant.getGps().getLng());
                // Every restaurant gets a camera move at zoom level 15 on its own position.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 15);
                // Only index 0 gets the highlighted style, matching the pager's first card and
                // mLastMarkerPosition = 0.
                MarkerOptions markerOptions = RestaurantUtility.getMarkerOptions(restaurant, latLng, i == 0);
                mRestaurantCameraUpdateList.add(cameraUpdate);
                mMarkerList.add(mGoogleMap.addMarker(markerOptions));
                // Registered inside the loop, so an empty list leaves the listener unset unless an
                // earlier call set it.
                mGoogleMap.setOnMarkerClickListener(this);
            }

            // Move initially focus to first item of list.
            if (mRestaurantCameraUpdateList.size() > 0) {
                mGoogleMap.animateCamera(mRestaurantCameraUpdateList.get(0));
            }
        }
    }

    private void addTwincityPolygons() {
        List<PolygonOptions> polygonOptionsList = TwincityMapPolygonUtility.getAllTwincityPolygonOptions(getActivity());

        for (PolygonOptions polygonOptions : polygonOptionsList) {
            mGoogleMap.addPolygon(polygonOptions);
        }
    }

    private List<Restaurant> getTemporaryData() {
        // Returns a new list on each call, empty when no restaurants are stored, so callers can
        // keep or index it without touching mRestaurantList.
        final List<Restaurant> filterList = new ArrayList<>();

        if (mRestaurantList != null && mRestaurantList.size() > 0) {
            Logcat.i("original data size: " + mRestaurantList.size());
            // Before categories arrive, the null category is passed as it is; the third argument
            // is always null here.
            List<Restaurant> filteredList = RestaurantUtility.getFilteredRestaurantList(mRestaurantList, mSelectedCategory, null);
            filterList.addAll(filteredList);
            Logcat.i("filtered data size: " + filterList.size());
        }
        return filterList;
    }

    /**
     * Returns true when neither fine nor coarse location is granted. Returns false when either is
     * granted or the fragment has no context. As a side effect it requests fine location, or shows
     * the rationale whose action requests it.
     */
    private boolean checkLocationPermission() {
        if (getContext() != null && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Request the permission when no rationale has to be shown; otherwise the rationale
            // asks again.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
            } else {
                RestaurantUtility.showLocationPermissionRationale(getActivity(), mRootView, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
            }
            return true;
        }
        return false;
    }


    private void changeRestaurantFragment() {
        // Only MainActivity can switch to the list screen; under any other host the call does
        // nothing.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).changeRestaurantFragment();
        }
    }

    private void startRestaurantDetailActivity(Restaurant restaurant) {
        // The detail screen receives the restaurant through the intent built by
        // RestaurantDetailActivity.newIntent.
        Intent intent = RestaurantDetailActivity.newIntent(getContext(), restaurant);
        startActivity(intent);
    }
}
