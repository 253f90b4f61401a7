/*
 * Shows the detail screen for one Place passed in the arguments: a header item, a photo, call, web
 * and map actions, a collapsible opening-hours list, an about text, a special-offer row and an
 * embedded map with the place marker and area polygons. loadData reads the place and then binds
 * every section, and onMapReady and onCreateOptionsMenu read that same place. The MapView is
 * created in onCreateView, and the fragment's lifecycle callbacks are forwarded to it. The
 * favourite menu item flips the place's flag, redraws the star and starts a post or delete
 * service, whose result comes back through onNewResult.
 */
package eu.dralania.tca.place.fragment;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import eu.dralania.core.activity.PhotoGalleryActivity;
import eu.dralania.core.adapter.OpeningHoursListAdapter;
import eu.dralania.core.model.Place;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.utility.AnimationHelper;
import eu.dralania.core.utility.ImageUtility;
import com.garrolix.utility.Logcat;
import eu.dralania.core.utility.Preferences;
import eu.dralania.core.utility.TwincityMapPolygonUtility;
import eu.dralania.core.view.NoScrollListView;
import eu.dralania.tca.R;
import eu.dralania.tca.account.model.User;
import eu.dralania.tca.base.fragment.BaseFragment;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.offer.activity.OfferDetailActivity;
import eu.dralania.tca.offer.model.Offer;
import eu.dralania.tca.place.service.DeleteFavoritePlaceService;
import eu.dralania.tca.place.service.PostFavoritePlaceService;
import eu.dralania.tca.place.utility.PlaceUtility;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;

/**
 * Fragment with detail of place.
 */
public class PlaceDetailFragment extends BaseFragment implements BaseService.UpdateServiceListener, OnMapReadyCallback {


    // fragment tag
    public static final String TAG = "PlaceDetailFragment";


    // fragment bundle keys
    @NonNls
    private static final String BUNDLE_PLACE_KEY = "BUNDLE_PLACE_KEY";


    // permission request code
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 42;


    // data
    private Place mPlace;

    // views
    private LinearLayout mPlaceItemLayout;
    private MapView mMapView;
    /**
     * The star item found in onCreateOptionsMenu. sendFavoriteApiCall redraws its icon, so the
     * menu has to exist before a favourite toggle.
     */
    private MenuItem mFavorite;


    /**
     * The Place is parceled into the arguments so handleArguments can read it back in loadData,
     * also after the fragment is recreated.
     */
    public static PlaceDetailFragment newInstance(Place place) {

        final PlaceDetailFragment placeDetailFragment = new PlaceDetailFragment();

        final Bundle bundle = new Bundle();
        bundle.putParcelable(BUNDLE_PLACE_KEY, place);
        placeDetailFragment.setArguments(bundle);

        return placeDetailFragment;
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        // setupMapView looks the map up in mRootView, so it runs only after super.onCreateView has
        // produced the view.
        final View view = super.onCreateView(layoutInflater, viewGroup, savedInstanceState);

        setupMapView(savedInstanceState);

        return view;
    }

    @Override
    public void onResume() {

        // mMapView stays null until onCreateView has run, so each forwarding callback checks it.
        // The map resumes before super.onResume, and onPause and onStop pause and stop it before
        // the super calls.
        if (mMapView != null) {
            mMapView.onResume();
        }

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
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // The map writes its state into the same bundle as the fragment; setupMapView hands that
        // bundle back to mMapView.onCreate when the fragment is recreated.
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {

        if (mMapView != null) {
            mMapView.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void onLowMemory() {

        if (mMapView != null) {
            mMapView.onLowMemory();
        }

        super.onLowMemory();
    }


    @Override
    public void loadData() {

        // handle fragment arguments
        handleArguments(getArguments());

        // bind all views
        bindView();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_fragment_place_detail, menu);

        final User user = Preferences.getLastLoggedUser(getContext());

        // favourite star from the place flag, shown only to a logged-in user
        mFavorite = menu.findItem(R.id.menu_favorite);
        // Reads mPlace, so loadData must already have run. The icon reflects the place's current
        // favourite flag, and the item is kept so sendFavoriteApiCall can swap it later.
        mFavorite.setIcon(PlaceUtility.getFavoriteDrawable(mPlace));
        mFavorite.setVisible(user != null);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The star is handled here and consumed by returning true; every other item goes to the
        // base class.
        if (item.getItemId() == R.id.menu_favorite) {
            sendFavoriteApiCall();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Nullable
    public LinearLayout getPlaceItemLayout() {

        // Returns the header layout only while the fragment is attached and AnimationHelper finds
        // the layout within the window's decor view; otherwise it returns null, so callers must
        // check.
        if ( getActivity() != null && AnimationHelper.isViewInBounds( getActivity().getWindow().getDecorView(), mPlaceItemLayout ) ) {

            return mPlaceItemLayout;

        } else {

            return null;
        }
    }


    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {

        // enable my location button and check location permission
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        // True means no location permission. The map then shows no my-location layer, and nothing
        // here retries after a later grant; the place itself shows either way.
        if (!checkMapPermission()) {
            googleMap.setMyLocationEnabled(true);
        }

        // initialize maps
        MapsInitializer.initialize(getActivity());

        // add place marker with camera on place position
        final  LatLng placeLatLng = new LatLng(mPlace.getGps().getLat(), mPlace.getGps().getLng());
        // Zoom level 15 centred on the place. The update is built now but applied last, after the
        // marker and polygons are added. CameraUpdateFactory needs the maps library initialized,
        // which the call just above ensures.
        final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(placeLatLng, 15);
        final MarkerOptions markerOptions = PlaceUtility.getMarkerOptions(mPlace, placeLatLng, true);
        googleMap.addMarker(markerOptions);

        // add all Twincity areas polygons
        for (PolygonOptions polygonOptions : TwincityMapPolygonUtility.getAllTwincityPolygonOptions(getActivity())) {
            googleMap.addPolygon(polygonOptions);
        }

        // update camera position
        googleMap.animateCamera(cameraUpdate);
    }


    @Override
    public void onNewResult(ApiResult apiResult) {

        // Results that arrive after the fragment has detached are dropped, since getResources
        // below needs an attached fragment.
        if (getActivity() == null) {
            return;
        }

        // case api request result status
        if (apiResult != null) {

            // Both known ids are only logged, and other ids are ignored. The flag and star were
            // already switched when the request was sent, and neither branch changes them.
            final long requestId = apiResult.getRequestId();

            // post favorite place request
            if (requestId == ApiServer.REQUEST_ID_POST_FAVORITE_PLACE) {
                Logcat.i("post favorite place");

            // delete favorite place request
            } else if (requestId == ApiServer.REQUEST_ID_DELETE_FAVORITE_PLACE) {
                Logcat.i("delete favorite place");
            }

            // case error
        } else {

            // network or server error - show snackbar
            makeErrorSnackbar(getResources().getString(R.string.global_network_unknown_error));
        }
    }


    @Override
    protected int getLayoutResId() {

        return R.layout.fragment_place_detail;
    }


    @Override
    protected BaseService.UpdateServiceListener getUpdateServiceListener() {

        return this;
    }


    @Override
    protected ArrayList<Class<?>> getServiceClass() {

        // The same two services that sendFavoriteApiCall starts; this fragment, as
        // UpdateServiceListener, receives their results in onNewResult.
        final ArrayList<Class<?>> serviceClassArray = new ArrayList<>();
        serviceClassArray.add(PostFavoritePlaceService.class);
        serviceClassArray.add(DeleteFavoritePlaceService.class);

        return serviceClassArray;
    }


    @Override
    protected CharSequence getTitle() {

        return getResources().getString(R.string.ab_title_fragment_place_detail);
    }


    @Override
    protected void handleArguments(Bundle arguments) {

        if (arguments != null) {

            // The bind methods and onMapReady dereference mPlace, so the arguments must carry the
            // place under BUNDLE_PLACE_KEY, as newInstance stores it.
            if (arguments.containsKey(BUNDLE_PLACE_KEY)) {

                mPlace = arguments.getParcelable(BUNDLE_PLACE_KEY);
            }
        }
    }


    @Override
    protected void bindView() {

        Logcat.i("");

        // bind main views
        bindViewPlaceListItem();
        bindViewPlaceDetailPhoto();
        bindViewPlaceActions();
        bindViewPlaceOpeningHours();
        bindViewPlaceAbout();
        bindViewPlaceSpecialOffer();

        // setupAnimations names and observes mPlaceItemLayout, which bindViewPlaceListItem
        // assigned above, so that call has to stay first; super.bindView runs last.
        setupAnimations();

        super.bindView();
    }


    private void bindViewPlaceListItem() {

        Logcat.i("");

        final ImageView placeIconView;
        final TextView placeNameView;
        final TextView placeAddressView;
        final LinearLayout buildingLayout;
        final TextView buildingNameView;
        final LinearLayout placeDistanceLayout;
        final ImageView placeDistanceIconView;
        final TextView placeDistanceLengthView;
        final TextView placeDistanceTimeView;

        // get views
        mPlaceItemLayout = (LinearLayout) mRootView.findViewById(R.id.fragment_place_list_item_layout);
        placeIconView = (ImageView) mRootView.findViewById(R.id.fragment_place_list_item_icon);
        placeNameView = (TextView) mRootView.findViewById(R.id.fragment_place_list_item_name);
        placeAddressView = (TextView) mRootView.findViewById(R.id.fragment_place_list_item_address);
        buildingLayout = (LinearLayout) mRootView.findViewById(R.id.fragment_place_list_item_building_layout);
        buildingNameView = (TextView) mRootView.findViewById(R.id.fragment_place_list_item_building_name);
        placeDistanceLayout = (LinearLayout) mRootView.findViewById(R.id.fragment_place_list_item_distance_layout);
        placeDistanceIconView = (ImageView) mRootView.findViewById(R.id.fragment_place_list_item_distance_icon);
        placeDistanceLengthView = (TextView) mRootView.findViewById(R.id.fragment_place_list_item_distance_length);
        placeDistanceTimeView = (TextView) mRootView.findViewById(R.id.fragment_place_list_item_distance_time);

        // make sure that item is focused for animations
        mPlaceItemLayout.setFocusableInTouchMode(true);
        // In touch mode, requestFocus succeeds only on a view that is focusable in touch mode,
        // which the line above makes it.
        mPlaceItemLayout.requestFocus();

        // bind views with place data
        placeIconView.setImageDrawable(PlaceUtility.getPlaceIconDrawable(mPlace));
        placeIconView.setColorFilter(PlaceUtility.getMapItemIconColorFilter(true));
        placeIconView.setBackground(PlaceUtility.getMapItemIconBackground(mPlace, true));
        placeNameView.setText(PlaceUtility.getPlaceName(mPlace));
        placeAddressView.setText(PlaceUtility.getPlaceAddress(mPlace));
        PlaceUtility.bindListItemBuilding(mPlace, buildingLayout, placeDistanceLayout, buildingNameView, placeDistanceIconView, placeDistanceLengthView, placeDistanceTimeView);
        PlaceUtility.bindListItemColors(mPlace, getContext(), mPlaceItemLayout, placeNameView, placeAddressView, false);
    }


    private void bindViewPlaceDetailPhoto() {

        Logcat.i("");

        final ImageView imageViewPhoto;
        final List<String> listGallery;

        // get views and place photo gallery list
        listGallery = mPlace.getGalleryList();
        imageViewPhoto = (ImageView) mRootView.findViewById(R.id.fragment_place_detail_photo);

        // load first place image from gallery ... or placeholder
        imageViewPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startPhotoGalleryActivity();
            }
        });
        // Only the first gallery entry is previewed. A null or empty gallery shows the
        // placeholder, yet a click still opens the gallery, then with an empty list.
        if ((listGallery != null) && (!listGallery.isEmpty())) {
            ImageUtility.loadPhotoPreview(getContext(), imageViewPhoto, R.drawable.placeholder, listGallery.get(0));
        } else {
            imageViewPhoto.setImageResource(R.drawable.placeholder);
        }
    }


    private void bindViewPlaceActions() {

        Logcat.i("");

        final LinearLayout buttonCall;
        final LinearLayout buttonWeb;
        final LinearLayout buttonMap;

        // get views
        buttonCall = (LinearLayout) mRootView.findViewById(R.id.view_action_call_layout);
        buttonWeb = (LinearLayout) mRootView.findViewById(R.id.view_action_web_layout);
        buttonMap = (LinearLayout) mRootView.findViewById(R.id.view_action_map_layout);

        // set listeners
        buttonCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Phone, URL and coordinates are read at tap time rather than bind time, so each
                // tap uses the current mPlace.
                Logcat.i("callLayout number: " + mPlace.getPhone());
                startCallActivity(mPlace.getPhone());
            }
        });
        buttonWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logcat.i("webLayout web: " + mPlace.getUrl());
                startWebActivity(mPlace.getUrl());
            }
        });
        buttonMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logcat.i("mapLayout gps lat: " + mPlace.getGps().getLat() + " gps lng: " + mPlace.getGps().getLng());
                startMapActivity(mPlace.getGps().getLat(), mPlace.getGps().getLng(), PlaceUtility.getPlaceName(mPlace));
            }
        });
    }


    private void bindViewPlaceOpeningHours() {

        Logcat.i("");

        final LinearLayout openingHoursTitleLayout;
        final TextView openingHoursTitleTextView;
        final ImageView openingHoursTitleArrow;
        final NoScrollListView openingHoursListView;

        // get views
        openingHoursTitleLayout = (LinearLayout) mRootView.findViewById(R.id.fragment_place_detail_opening_hours_title_layout);
        openingHoursTitleTextView = (TextView) mRootView.findViewById(R.id.fragment_place_detail_opening_hours_title);
        openingHoursTitleArrow = (ImageView) mRootView.findViewById(R.id.fragment_place_detail_opening_hours_title_arrow);
        openingHoursListView = (NoScrollListView) mRootView.findViewById(R.id.fragment_place_detail_opening_hours_listview);

        // bind open now / close now title
        openingHoursTitleLayout.setBackground(PlaceUtility.getOpeningHoursBackground(mPlace));
        openingHoursTitleTextView.setText(PlaceUtility.getOpeningHoursText(mPlace));

        // bind opening hours list layout
        final OpeningHoursListAdapter openingHoursListAdapter = new OpeningHoursListAdapter(getContext(), mPlace.getBusinessHoursList());
        openingHoursListView.setAdapter(openingHoursListAdapter);

        // set listeners
        openingHoursTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // update opening hours list visibility (on/off) and animate arrow
                openingHoursListView.setVisibility(openingHoursListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                AnimationHelper.animateRotation(openingHoursTitleArrow);
            }
        });
    }


    private void bindViewPlaceAbout() {

        Logcat.i("");

        final LinearLayout aboutLayout;
        final TextView aboutTextView;
        final String annotation;

        // get views
        aboutLayout = (LinearLayout) mRootView.findViewById(R.id.fragment_place_detail_about_layout);
        aboutTextView = (TextView) mRootView.findViewById(R.id.fragment_place_detail_about_caption);
        // A null or empty annotation hides the whole section. setText still runs, and a null text
        // shows nothing.
        annotation = mPlace.getAnnotation();

        // hide about layout if place annotation is empty
        aboutLayout.setVisibility(((annotation == null) || (annotation.isEmpty())) ? View.GONE : View.VISIBLE);

        // bind about
        aboutTextView.setText(annotation);
    }


    private void bindViewPlaceSpecialOffer() {

        final LinearLayout offerLayout;
        final TextView offerNameTextView;
        final List<Offer> offerList;

        // get views
        offerLayout = (LinearLayout) mRootView.findViewById(R.id.fragment_place_detail_special_offer_layout);
        offerNameTextView = (TextView) mRootView.findViewById(R.id.fragment_place_detail_special_offer_name);

        // bind special offer layout visibility
        offerLayout.setVisibility(mPlace.isHasOffer() ? View.VISIBLE : View.GONE);

        // get offer list
        offerList = mPlace.getOfferList();

        // bind offer list
        if (offerList != null) {

            // Each pass overwrites the same name view and click listener, so the row ends up
            // showing and opening the last offer in the list; with a null or empty list, no text
            // or listener is set here.
            for (int i = 0; i < offerList.size(); i++) {

                final Offer offer;

                // offer is a fresh final variable in each iteration, so each listener captures its
                // own Offer.
                offer = offerList.get(i);
                Logcat.i(offer.toString());

                // bind offer views
                offerNameTextView.setText(offer.getName());

                // set listener
                offerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Logcat.i("");
                        startOfferDetailActivity(offer);
                    }
                });
            }
        }
    }


    private void sendFavoriteApiCall() {

        // The choice uses the value from before the flip: a place that is not a favourite (false)
        // becomes true, its star is redrawn and the post service starts; a favourite becomes false
        // and the delete service starts. Both changes are applied locally before any reply
        // arrives.
        final boolean isFavourite = mPlace.isFavourite();
        Logcat.i("favourite: " + isFavourite);

        // flip the flag and the star, then post or delete the favourite (ids as in onNewResult)
        mPlace.setFavourite(!isFavourite);
        mFavorite.setIcon(PlaceUtility.getFavoriteDrawable(mPlace));
        if (!isFavourite) {
            PostFavoritePlaceService.startForRequest(getActivity(), ApiServer.REQUEST_ID_POST_FAVORITE_PLACE, mPlace.getPlaceId());
        } else {
            DeleteFavoritePlaceService.startForRequest(getActivity(), ApiServer.REQUEST_ID_DELETE_FAVORITE_PLACE, mPlace.getPlaceId());
        }
    }


    private void setupMapView(Bundle savedInstanceState) {

        Logcat.i("");

        // get map view and forward saved state
        mMapView = (MapView) mRootView.findViewById(R.id.fragment_place_detail_map);
        // Passes on the bundle given to onCreateView, which also holds the map state written in
        // onSaveInstanceState. MapView.onCreate has to run before getMapAsync.
        mMapView.onCreate(savedInstanceState);

        // Gets to GoogleMap from the MapView and does initialization stuff
        mMapView.getMapAsync(this);
    }


    private void setupAnimations() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // set transition name to animate with shared element transition
            String transitionName = String.valueOf(mPlace.getPlaceId());
            // The transition name is the place id as text, e.g. an id of 17 gives "17".
            ViewCompat.setTransitionName(mPlaceItemLayout, transitionName);

            // start animate shared element after draw
            try {

                // The listener runs just before the next frame, removes itself and resumes the
                // activity's postponed enter transition, so the shared element animates once the
                // header is laid out. Returning true lets that frame draw. While the activity is
                // gone, the listener stays registered and runs again before the next frame.
                mPlaceItemLayout.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {

                            @Override
                            public boolean onPreDraw() {

                                try {

                                    if ((getActivity() != null) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {

                                        // remove listener and animate
                                        mPlaceItemLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                                        getActivity().startPostponedEnterTransition();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                return true;
                            }
                        }
                );
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private boolean checkMapPermission() {

        // Returns true when a context exists and neither fine nor coarse location is granted, and
        // may also ask for fine location under PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION. The
        // answer to that request goes to the activity's onRequestPermissionsResult. In every other
        // case the method returns false.
        if ((getContext() != null)
                && (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                && (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {

            // case request permissions
            if ((ContextCompat.checkSelfPermission(getContext(), "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED)
                    && (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION))) {

                // requestPermissions returns at once, without waiting, so this call still returns
                // true even if the user grants the permission right away.
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);

            }

            // return true if no permission - return false if permission granted
            return true;

            // case we have permissions
        } else {

            // return false if we have permission
            return false;
        }
    }


    private void startOfferDetailActivity(Offer offer) {

        Logcat.i(offer.toString());

        // start offer activity
        startActivity(OfferDetailActivity.newIntent(getContext(), offer));
    }


    private void startPhotoGalleryActivity() {

        // prepare photo gallery list
        final ArrayList<String> listGallery = new ArrayList<>();
        // PhotoGalleryActivity.newIntent takes an ArrayList, so the gallery is copied into one; a
        // null gallery yields an empty list.
        if (mPlace.getGalleryList() != null) {
            listGallery.addAll(mPlace.getGalleryList());
        }

        // start photo gallery activity
        startActivity(PhotoGalleryActivity.newIntent(getContext(), listGallery));
    }
}
