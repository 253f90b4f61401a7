/*
 * Shows places on a map, with a horizontal category filter strip and a swipeable card pager, and
 * keeps the three in step. loadData starts two services, one for categories and one for places
 * near a position. onNewResult stores each answer and calls bindView, which builds the strip and
 * the pager once both lists are non-empty. getTemporaryData filters the places by the selected
 * category on every call, and the pager, marker and camera lists are all built from it in the same
 * order, so one index names the same place in each. Pins are drawn only once mGoogleMap is set, so
 * both setupViewPager and onMapReady try to add them.
 */
package eu.dralania.tca.place.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import eu.dralania.core.model.Place;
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
import eu.dralania.tca.place.activity.PlaceDetailActivity;
import eu.dralania.tca.place.adapter.PlaceCategoryListAdapter;
import eu.dralania.tca.place.adapter.PlaceViewPagerAdapter;
import eu.dralania.tca.place.rest.ApiGetPlaceCategoryListResult;
import eu.dralania.tca.place.rest.ApiGetPlaceListResult;
import eu.dralania.tca.place.service.GetPlaceCategoryListService;
import eu.dralania.tca.place.service.GetPlaceListService;
import eu.dralania.tca.place.utility.PlaceUtility;

import java.util.ArrayList;
import java.util.List;

public class PlaceMapFragment extends BaseFragment
    implements
    BaseService.UpdateServiceListener,
    PlaceCategoryListAdapter.PlaceCategoryViewHolder.OnItemClickListener,
    PlaceViewPagerAdapter.OnItemClickListener,
    GoogleMap.OnMarkerClickListener {

  public static final String TAG = "PlaceMapFragment";

  /**
   * Request code sent with the fine-location request and matched in onRequestPermissionsResult.
   */
  private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 42;
  /**
   * Pixel offset from the top at which the toast naming a chosen category appears.
   */
  public static final int TOAST_Y_OFFSET = 400;
  /**
   * Number of pages the pager keeps built on each side of the current card.
   */
  private static final int OFFSCREEN_PAGE_LIMIT = 3;

  /**
   * Null until onMapReady runs. onPageSelected reaches it only when the camera list is non-empty,
   * and that list is filled only after this is set.
   */
  private GoogleMap mGoogleMap;
  @BindView(R.id.fragment_place_map) MapView mMapView;
  @BindView(R.id.fragment_place_map_filter_recycler) RecyclerView mRecyclerView;
  @BindView(R.id.fragment_place_map_pager) ViewPager mViewPager;

  /**
   * Camera updates, one per place, in getTemporaryData order. addPinsToMap rebuilds this list
   * together with mMarkerList, so index i in both lists refers to the i-th filtered place.
   */
  private List<CameraUpdate> mPlaceCameraUpdateList = new ArrayList<>();
  /**
   * After the first category answer, index 0 holds the "All" entry and the fetched categories
   * follow it.
   */
  private List<Category> mPlaceCategoryList = new ArrayList<>();
  private List<Place> mPlaceList = new ArrayList<>();
  private List<Marker> mMarkerList = new ArrayList<>();

  private PlaceCategoryListAdapter mPlaceCategoryListAdapter;
  private PlaceViewPagerAdapter mPlaceViewPagerAdapter;
  /**
   * Null until the first category answer arrives. It is then passed to the place filter on every
   * getTemporaryData call.
   */
  private Category mSelectedCategory;
  /**
   * Starts at the configured default position and is replaced by the last known device location.
   * It is sent with each place request.
   */
  private Double mLatitude = TwincityConfiguration.DEFAULT_POSITION.latitude;
  private Double mLongitude = TwincityConfiguration.DEFAULT_POSITION.longitude;
  /**
   * Index of the highlighted marker in the current filtered list. Back to 0, the first pin, each
   * time addPinsToMap rebuilds the pins.
   */
  private int mLastMarkerPosition = 0;

  /**
   * Set by ButterKnife.bind in onCreateView and used in onDestroyView to null the bound view
   * fields.
   */
  private Unbinder mUnbinder;

  /**
   * The arguments bundle is empty, and handleArguments ignores it.
   */
  public static PlaceMapFragment newInstance() {
    Bundle args = new Bundle();
    PlaceMapFragment fragment = new PlaceMapFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FirebaseUtility.logScreenView(getActivity(), "Amenities_Map");
  }

  /**
   * The base class inflates the layout from getLayoutResId. Binding must come before setupMapView
   * because mMapView is one of the bound fields.
   */
  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    mUnbinder = ButterKnife.bind(this, view);
    setupMapView(savedInstanceState);
    return view;
  }

  /**
   * Data is reloaded on every resume, not only on the first display.
   */
  @Override public void onResume() {
    if (mMapView != null) mMapView.onResume();
    loadData();
    super.onResume();
  }

  @Override public void onStart() {
    super.onStart();
    if (mMapView != null) mMapView.onStart();
  }

  @Override public void onPause() {
    if (mMapView != null) mMapView.onPause();
    super.onPause();
  }

  @Override public void onStop() {
    if (mMapView != null) mMapView.onStop();
    super.onStop();
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (mMapView != null) mMapView.onSaveInstanceState(outState);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // The map view belongs to this view; unbind clears the field, so it is destroyed first.
    if (mMapView != null) mMapView.onDestroy();
    if (mUnbinder != null) mUnbinder.unbind();
  }

  @Override public void onDestroy() {
    if (mMapView != null) mMapView.onDestroy();
    super.onDestroy();
  }

  @Override protected int getLayoutResId() {
    return R.layout.fragment_place_map;
  }

  /**
   * The two services whose answers reach onNewResult, where they are told apart by request id.
   */
  @Override protected ArrayList<Class<?>> getServiceClass() {
    ArrayList<Class<?>> arrayList = new ArrayList<>();
    arrayList.add(GetPlaceCategoryListService.class);
    arrayList.add(GetPlaceListService.class);
    return arrayList;
  }

  @Override protected BaseService.UpdateServiceListener getUpdateServiceListener() {
    return this;
  }

  @Override protected CharSequence getTitle() {
    return getResources().getString(R.string.ab_title_fragment_place_list);
  }

  @Override protected void handleArguments(@Nullable Bundle args) {

  }

  /**
   * Returns silently when offline. When checkLocationPermission reports the permission missing, it
   * shows a message instead of loading. Otherwise it requests both lists at once with the stored
   * position. When a last location arrives, it stores it and requests both lists again, so the
   * screen first fills around the stored or default position and then refreshes around the device.
   */
  @Override public void loadData() {
    if (!isOnline(this)) return;
    if (checkLocationPermission()) {
      showEmpty(getString(R.string.global_error_location_permission));
      return;
    }
    showProgress();
    GetPlaceCategoryListService.startForRequest(getActivity(), ApiServer.REQUEST_ID_GET_PLACE_CATEGORY_LIST);
    GetPlaceListService.startForRequest(getActivity(), ApiServer.REQUEST_ID_GET_PLACE_LIST, mLatitude, mLongitude);
    FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());
    //noinspection MissingPermission
    fusedLocationProviderClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
      @Override public void onSuccess(Location location) {
        // Got last known location. In some rare situations this can be null.
        if (location == null || getActivity() == null) return;
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        GetPlaceCategoryListService.startForRequest(getActivity(), ApiServer.REQUEST_ID_GET_PLACE_CATEGORY_LIST);
        GetPlaceListService.startForRequest(getActivity(), ApiServer.REQUEST_ID_GET_PLACE_LIST, mLatitude, mLongitude);
      }
    });
  }

  /**
   * Content needs both lists non-empty and at least one place in the selected category. For
   * example, if categories arrive first while mPlaceList is still empty, the screen shows empty,
   * and the later place answer runs this again. With 5 places of which none match the selected
   * category, it also shows empty.
   */
  @Override protected void bindView() {
    boolean hasCategories = mPlaceCategoryList != null && mPlaceCategoryList.size() > 0;
    boolean hasPlaces = mPlaceList != null && mPlaceList.size() > 0;
    List<Place> temporaryData = getTemporaryData();
    if (hasCategories && hasPlaces && temporaryData.size() > 0) {
      setupRecyclerView();
      setupViewPager();
      showContent();
    } else {
      showEmpty();
    }
    super.bindView();
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.menu_fragment_place_map, menu);
  }

  /**
   * Home closes the hosting activity, and the list item switches to the list view through
   * MainActivity.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        getActivity().finish();
        return true;
      case R.id.menu_list:
        changePlaceFragment();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override public void onLowMemory() {
    if (mMapView != null) mMapView.onLowMemory();
    super.onLowMemory();
  }

  /**
   * A missing result or payload shows an error snackbar and leaves both lists unchanged.
   */
  @Override public void onNewResult(@Nullable ApiResult result) {
    if (getActivity() == null) return;
    if (result == null || result.getResult() == null) {
      makeErrorSnackbar(getResources().getString(R.string.global_network_unknown_error));
      return;
    }
    long requestId = result.getRequestId();
    if (requestId == ApiServer.REQUEST_ID_GET_PLACE_CATEGORY_LIST) {
      ApiGetPlaceCategoryListResult apiClassResult = (ApiGetPlaceCategoryListResult) result.getResult();
      if (apiClassResult != null) {
        List<Category> categoryList = apiClassResult.getCategoryList();
        Logcat.i("categoryList size: " + categoryList.size());
        // An "All" entry is placed first and selected, so every filter reset starts from the
        // unfiltered list.
        mPlaceCategoryList = new ArrayList<>();
        // Building a new list and a new "All" entry on each answer also resets the filter to
        // unfiltered.
        mSelectedCategory = new Category("All");
        mPlaceCategoryList.add(mSelectedCategory);
        mPlaceCategoryList.addAll(categoryList);
      }
    } else if (requestId == ApiServer.REQUEST_ID_GET_PLACE_LIST) {
      ApiGetPlaceListResult apiClassResult = (ApiGetPlaceListResult) result.getResult();
      if (apiClassResult != null) {
        mPlaceList = apiClassResult.getPlaceList();
      }
    }
    // Either answer rebinds, so the screen shows once both have arrived, in whichever order.
    bindView();
  }

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
        if (grantResults.length > 0) {
          int grantResult = grantResults[0];
        }
      }
    }
  }

  /**
   * Clears the flag on every category, marks the tapped one, and refills and reattaches both
   * adapters. It then redraws the pins for the newly filtered list. addPinsToMap resets the
   * highlighted index to 0, but the pager is not moved here.
   */
  @Override public void onFilterItemClick(int position) {
    mSelectedCategory = mPlaceCategoryList.get(position);
    Toast toast = Toast.makeText(getContext(), mSelectedCategory.getName(), Toast.LENGTH_SHORT);
    toast.setGravity(Gravity.TOP, 0, TOAST_Y_OFFSET);
    toast.show();
    for (Category category : mPlaceCategoryList)
      category.setSelected(false);
    // The loop has just cleared this flag, so the toggle always leaves the tapped category
    // selected.
    mSelectedCategory.setSelected(!mSelectedCategory.isSelected());
    mPlaceCategoryList.set(position, mSelectedCategory);
    final List<Place> temporaryData = getTemporaryData();
    mPlaceCategoryListAdapter.refill(mPlaceCategoryList, this);
    mPlaceViewPagerAdapter.refill(temporaryData, getContext());
    mRecyclerView.setAdapter(mPlaceCategoryListAdapter);
    mViewPager.setAdapter(mPlaceViewPagerAdapter);

    addPinsToMap(temporaryData);
  }

  /**
   * Opens details for the first filtered place whose id matches. If none matches, nothing happens.
   */
  @Override public void onPlaceItemClick(View view, int placeId) {
    Logcat.i("placeId: " + placeId);
    List<Place> temporaryData = getTemporaryData();
    for (int i = 0; i < temporaryData.size(); i++) {
      Place place = temporaryData.get(i);
      if (place.getPlaceId() == placeId) {
        startPlaceDetailActivity(place);
        break;
      }
    }
  }

  /**
   * Dims the previously highlighted marker, then finds the place whose name and address equal the
   * marker's title and snippet. If two places share both, the first always wins. Returning false
   * lets the map also run its default marker handling.
   */
  @Override public boolean onMarkerClick(Marker marker) {
    List<Place> temporaryData = getTemporaryData();
    // Bounds check: a filter change can shrink the lists below the stored index.
    if (mMarkerList.size() > mLastMarkerPosition && temporaryData.size() > mLastMarkerPosition)
      PlaceUtility.setMarker(mMarkerList.get(mLastMarkerPosition), temporaryData.get(mLastMarkerPosition), false);
    for (int i = 0; i < temporaryData.size(); i++) {
      Place place = temporaryData.get(i);
      if (place.getName() != null && place.getAddress() != null && place.getName().equals(marker.getTitle()) && place.getAddress().equals(marker.getSnippet())) {
        mLastMarkerPosition = i;
        mViewPager.setCurrentItem(i);
        // The pager sends no page change when this card is already current.
        PlaceUtility.setMarker(mMarkerList.get(i), place, true);
        break;
      }
    }
    return false;
  }

  /**
   * The first bind creates the adapter. Later binds refill the existing one with the current
   * category list.
   */
  private void setupRecyclerView() {
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    mRecyclerView.setLayoutManager(linearLayoutManager);
    if (mRecyclerView.getAdapter() == null)
      mPlaceCategoryListAdapter = new PlaceCategoryListAdapter(mPlaceCategoryList, this);
    else
      mPlaceCategoryListAdapter.refill(mPlaceCategoryList, this);
    mRecyclerView.setHasFixedSize(true);
    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    mRecyclerView.setAdapter(mPlaceCategoryListAdapter);
  }

  /**
   * Must run after binding, and it receives the saved state so the MapView can restore itself. The
   * my-location button setting and the pins are applied even without location permission. The
   * my-location layer and the city polygons are added only when permission is present.
   */
  private void setupMapView(@Nullable Bundle savedInstanceState) {
    Logcat.i("");
    mMapView.onCreate(savedInstanceState);
    mMapView.getMapAsync(new OnMapReadyCallback() {
      @SuppressLint("MissingPermission")
      @Override public void onMapReady(GoogleMap map) {
        mGoogleMap = map;
        // Places that arrived before the map get their pins now.
        addPinsToMap(getTemporaryData());
        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
        if (checkLocationPermission())
          return;
        mGoogleMap.setMyLocationEnabled(true);
        MapsInitializer.initialize(getActivity());
        addTwincityPolygons();
      }
    });
  }

  /**
   * Runs on each bindView. Disabling child clipping together with a page margin lets neighbouring
   * cards draw beside the current one. The adapter is recreated from the current filtered list,
   * and pins are redrawn for it.
   */
  private void setupViewPager() {
    Logcat.i("");
    mViewPager.setClipChildren(false);
    mViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.global_metric_32));
    mViewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      // Ignores positions beyond the filtered list or the camera list. For example, before the map
      // is ready the camera list is empty, so a swipe changes nothing on the map. Otherwise it
      // records the index, moves the camera, highlights that marker, dims the others and restyles
      // the cards.
      @Override public void onPageSelected(int position) {
        List<Place> placeList = getTemporaryData();
        if (placeList == null || placeList.size() <= position || mPlaceCameraUpdateList == null || mPlaceCameraUpdateList.size() <= position)
          return;
        mLastMarkerPosition = position;
        mGoogleMap.animateCamera(mPlaceCameraUpdateList.get(position));
        PlaceUtility.setMarker(mMarkerList.get(position), placeList.get(position), true);
        PlaceUtility.disableSurroundingMarkers(mMarkerList, placeList, position);
        PlaceUtility.enablePagerItem(mViewPager, placeList.get(position), position, true);
        PlaceUtility.handleSurroundingViews(mViewPager, placeList, position, mPlaceViewPagerAdapter.getCount());
      }

      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override public void onPageScrollStateChanged(int state) {
      }
    });
    List<Place> temporaryData = getTemporaryData();
    mViewPager.setPageTransformer(false, new MapViewPagerPageTransformer(getContext()));
    mPlaceViewPagerAdapter = new PlaceViewPagerAdapter(getContext(), temporaryData, this);
    mViewPager.setAdapter(mPlaceViewPagerAdapter);
    PlaceUtility.handleSurroundingViews(mViewPager, temporaryData, mViewPager.getCurrentItem(), mPlaceViewPagerAdapter.getCount());
    // Opens details for the place at the pager's current index in the freshly filtered list.
    mViewPager.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        List<Place> temporaryData = getTemporaryData();
        int  position = mViewPager.getCurrentItem();
        Logcat.i("position: " + position);
        startPlaceDetailActivity(temporaryData.get(mViewPager.getCurrentItem()));
      }
    });

    addPinsToMap(temporaryData);
  }

  /**
   * Removes the old markers and rebuilds the camera and marker lists in placeList order at zoom
   * 15. Only the first marker is built highlighted, and the camera animates to the first place.
   * With an empty list, the old pins disappear and the camera stays where it is.
   */
  private void addPinsToMap(List<Place> placeList) {
    // Before onMapReady there is no map; onMapReady adds the pins then.
    if (mGoogleMap == null) return;
    for(Marker marker : mMarkerList) marker.remove();
    mPlaceCameraUpdateList = new ArrayList<>();
    mMarkerList = new ArrayList<>();
    mLastMarkerPosition = 0;
    for (int i = 0; i < placeList.size(); i++) {
      Place place = placeList.get(i);
      // Each place must carry GPS coordinates, since they are read without a null check.
      LatLng latLng = new LatLng(place.getGps().getLat(), place.getGps().getLng());
      CameraUpdate placeCameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 15);
      MarkerOptions markerOptions = PlaceUtility.getMarkerOptions(place, latLng, i == 0);
      mPlaceCameraUpdateList.add(placeCameraUpdate);
      mMarkerList.add(mGoogleMap.addMarker(markerOptions));
      mGoogleMap.setOnMarkerClickListener(this);
    }
    if (mPlaceCameraUpdateList.size() > 0)
      mGoogleMap.animateCamera(mPlaceCameraUpdateList.get(0));
  }

  /**
   * Adds every polygon returned by TwincityMapPolygonUtility to the map. Called only from
   * onMapReady after the permission check passes.
   */
  private void addTwincityPolygons() {
    List<PolygonOptions> allTwincityPolygonOptions = TwincityMapPolygonUtility.getAllTwincityPolygonOptions(getActivity());
    for (PolygonOptions polygonOptions : allTwincityPolygonOptions) {
      mGoogleMap.addPolygon(polygonOptions);
    }
  }

  /**
   * Returns a new list on each call, holding the places that match mSelectedCategory. Callers that
   * index into the marker and camera lists depend on it returning them in the same order as when
   * addPinsToMap ran.
   */
  private List<Place> getTemporaryData() {
    List<Place> temporaryData = new ArrayList<>();
    Logcat.i("original data size: " + mPlaceList.size());
    List<Place> filteredPlaceList = PlaceUtility.getFilteredPlaceList(mPlaceList, mSelectedCategory, null);
    temporaryData.addAll(filteredPlaceList);
    Logcat.i("filtered data size: " + temporaryData.size());
    return temporaryData;
  }

  /**
   * Returns true when location permission is missing, meaning both fine and coarse are denied.
   * Callers treat true as "stop". It returns false when there is no context. On the true path it
   * may also show the system request for fine location.
   */
  private boolean checkLocationPermission() {
    if (getContext() != null && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
        ActivityCompat.requestPermissions(getActivity(), new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
      }
      return true;
    }
    return false;
  }

  /**
   * Switching to the list view is possible only when the host is MainActivity. Any other host
   * ignores the menu item.
   */
  private void changePlaceFragment() {
    if (getActivity() == null || !(getActivity() instanceof MainActivity))
      return;
    ((MainActivity) getActivity()).changePlaceFragment();
  }

  private void startPlaceDetailActivity(Place place) {
    startActivity(PlaceDetailActivity.newIntent(getContext(), place));
  }
}
