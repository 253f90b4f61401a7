/*
 * Shows one restaurant passed in the fragment arguments: a header built like a list item, a photo,
 * call/web/map actions, opening hours, lunch menu, about text, a special offer and a Google map
 * with a marker and polygons. loadData reads the restaurant and then binds every section, and
 * setupAnimations then starts the postponed shared-element enter transition. The map view is
 * created in onCreateView, and the fragment's lifecycle callbacks are forwarded to it. The
 * options-menu star flips the favourite flag at once and starts a post or delete service;
 * onNewResult reverts the flag when that request fails.
 */
package eu.dralania.tca.restaurant.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;

import eu.dralania.core.activity.PhotoGalleryActivity;
import eu.dralania.core.adapter.OpeningHoursListAdapter;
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
import eu.dralania.tca.restaurant.adapter.RestaurantMenuListAdapter;
import eu.dralania.tca.restaurant.model.Gps;
import eu.dralania.tca.restaurant.model.Restaurant;
import eu.dralania.tca.restaurant.service.DeleteFavoriteRestaurantService;
import eu.dralania.tca.restaurant.service.PostFavoriteRestaurantService;
import eu.dralania.tca.restaurant.utility.RestaurantUtility;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;

public class RestaurantDetailFragment extends BaseFragment implements BaseService.UpdateServiceListener, OnMapReadyCallback {

	@NonNls
	public static final String TAG = "RestaurantDetailFragment";

	/* ======================================== CONSTANT ======================================== */

	@NonNls
	private static final String BUNDLE_RESTAURANT_KEY = "BUNDLE_RESTAURANT_KEY";

	/**
	 * Request code passed both to the rationale helper and to requestPermissions, so a permission
	 * result can be matched to this request.
	 */
	private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 42;

	/* ======================================== INSTANCE ======================================== */

	private Restaurant mRestaurant;
	/**
	 * Set in setupMapView from onCreateView; the lifecycle forwards check it for null so they do
	 * nothing before the view exists.
	 */
	private MapView mMapView;

	/**
	 * Header layout that serves as the shared element; setupAnimations and getRestaurantItemLayout
	 * read it after bindViewRestaurantListItem has set it.
	 */
	private LinearLayout mRestaurantItemLayout;
	/**
	 * Favourite star from the options menu; sendFavoriteApiCall and onNewResult update its icon
	 * whenever the flag changes.
	 */
	private MenuItem mFavorite;

	/**
	 * The restaurant travels as a Parcelable in the arguments, so it is still there when the
	 * system recreates the fragment; handleArguments reads it back under the same key.
	 */
	public static RestaurantDetailFragment newInstance(Restaurant restaurant) {
		RestaurantDetailFragment fgmDetail = new RestaurantDetailFragment();
		Bundle args = new Bundle();
		args.putParcelable(BUNDLE_RESTAURANT_KEY, restaurant);
		fgmDetail.setArguments(args);
		return fgmDetail;
	}

	/* ======================================== LIFECYCLE ======================================== */

	public RestaurantDetailFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// setupMapView searches mRootView for the map, so this order relies on the base call
		// having set it.
		View rootView = super.onCreateView(inflater, container, savedInstanceState);

		setupMapView(savedInstanceState);

		return rootView;
	}

	@Override
	public void onResume() {
		// MapView needs the host's lifecycle calls forwarded to it; each forward below is skipped
		// when the view was never created.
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

	/* ======================================== PUBLIC ======================================== */

	@Override
	public void loadData() {
		// Arguments must be read first, because every bind method reads mRestaurant.
		handleArguments(getArguments());
		bindView();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.menu_fragment_restaurant_detail, menu);

		// The star is hidden when no user is stored, since favourites are only offered to a
		// logged-in user.
		User user = Preferences.getLastLoggedUser(getContext());

		mFavorite = menu.findItem(R.id.menu_favorite);
		if (mFavorite != null) {
			// The icon reflects the flag at the moment the menu is built.
			mFavorite.setIcon(RestaurantUtility.getFavoriteDrawable(mRestaurant));
			mFavorite.setVisible(user != null);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_favorite:
				sendFavoriteApiCall();
				return true;

			case android.R.id.home:
				// The up button closes the whole host activity rather than popping back.
				getActivity().finish();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Nullable
	public LinearLayout getRestaurantItemLayout() {
		// Returns null when the fragment is detached or when AnimationHelper finds the header
		// outside the window's decor view.
		if (getActivity() != null && AnimationHelper.isViewInBounds(getActivity().getWindow().getDecorView(), mRestaurantItemLayout)) {
			return mRestaurantItemLayout;
		}
		return null;
	}

	/* ======================================== INTERFACE ======================================== */

	@SuppressLint("MissingPermission")
	@Override
	public void onMapReady(GoogleMap map) {
		// Enabling the button has no visible effect unless the my-location layer is enabled below.
		UiSettings uiSettings = map.getUiSettings();
		uiSettings.setMyLocationButtonEnabled(true);

		// True means no location permission: the map then shows no my-location layer, but the
		// restaurant still shows.
		if (!checkMapPermission()) {
			map.setMyLocationEnabled(true);
		}

		// A restaurant without GPS data has no place to show, as its map action is hidden too.
		if (mRestaurant.getGps() == null) {
			return;
		}

		// Initialization happens only after a restaurant has coordinates, so a map without GPS
		// data stays plain.
		MapsInitializer.initialize(getActivity());

		LatLng latLng = new LatLng(mRestaurant.getGps().getLat(), mRestaurant.getGps().getLng());
		// Zoom level 15 centred on the restaurant; the camera moves only after the marker and
		// polygons are added.
		CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(latLng, 15);

		map.addMarker(RestaurantUtility.getMarkerOptions(mRestaurant, latLng, true));

		// Each polygon from the utility is drawn, so an empty list adds nothing.
		List<PolygonOptions> polygonOptionsList = TwincityMapPolygonUtility.getAllTwincityPolygonOptions(getActivity());
		for (PolygonOptions polygonOptions : polygonOptionsList) {
			map.addPolygon(polygonOptions);
		}

		map.animateCamera(cu);
	}

	@Override
	public void onNewResult(ApiResult result) {
		// A result that arrives after the fragment is detached is dropped, because the snackbar
		// and resources need an activity.
		if (getActivity() == null) {
			return;
		}

		if (result != null) {
			long requestId = result.getRequestId();
			if (requestId == ApiServer.REQUEST_ID_POST_FAVORITE_RESTAURANT) {
				Logcat.i("post favorite restaurant");
			} else if (requestId == ApiServer.REQUEST_ID_DELETE_FAVORITE_RESTAURANT) {
				Logcat.i("delete favorite restaurant");
			}
			// The favourite flipped before the call, so a change the server did not store is undone.
			if ((requestId == ApiServer.REQUEST_ID_POST_FAVORITE_RESTAURANT || requestId == ApiServer.REQUEST_ID_DELETE_FAVORITE_RESTAURANT) && !result.isValidResponse()) {
				mRestaurant.setFavourite(!mRestaurant.isFavourite());
				mFavorite.setIcon(RestaurantUtility.getFavoriteDrawable(mRestaurant));
			}
		} else {
			// A null result gets only a generic network error; the favourite flag is not reverted
			// in that case.
			makeErrorSnackbar(getResources().getString(R.string.global_network_unknown_error));
		}
	}

	@Override
	protected ArrayList<Class<?>> getServiceClass() {
		// Lists both favourite services, matching the two request ids handled in onNewResult.
		ArrayList<Class<?>> arrayList = new ArrayList<>();
		arrayList.add(PostFavoriteRestaurantService.class);
		arrayList.add(DeleteFavoriteRestaurantService.class);
		return arrayList;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_restaurant_detail;
	}

	@Override
	protected CharSequence getTitle() {
		return getResources().getString(R.string.ab_title_fragment_restaurant_detail);
	}

	@Override
	protected BaseService.UpdateServiceListener getUpdateServiceListener() {
		// Hands this fragment to the base class as the listener, so favourite results reach
		// onNewResult.
		return RestaurantDetailFragment.this;
	}

	@Override
	protected void handleArguments(Bundle args) {
		// A missing bundle or key leaves mRestaurant unchanged, and the bind methods dereference
		// it.
		if (args != null && args.containsKey(BUNDLE_RESTAURANT_KEY)) {
			mRestaurant = args.getParcelable(BUNDLE_RESTAURANT_KEY);
		}
	}

	@Override
	protected void bindView() {
		Logcat.i("");
		// Each section reads mRestaurant and mRootView; setupAnimations must come after
		// bindViewRestaurantListItem because it uses mRestaurantItemLayout.
		bindViewRestaurantListItem();
		bindViewRestaurantDetailPhoto();
		bindViewRestaurantActions();
		bindViewRestaurantOpeningHours();
		bindViewRestaurantMenuList();
		bindViewRestaurantAbout();
		bindViewRestaurantSpecialOffer();

		setupAnimations();

		super.bindView();
	}

	/* ======================================== PRIVATE ======================================== */

	private void bindViewRestaurantListItem() {
		Logcat.i("");

		// Item layout
		mRestaurantItemLayout = (LinearLayout) mRootView.findViewById(R.id.fragment_restaurant_list_item_layout);

		// View
		ImageView icon = (ImageView) mRootView.findViewById(R.id.fragment_restaurant_list_item_icon);
		TextView name = (TextView) mRootView.findViewById(R.id.fragment_restaurant_list_item_name);
		TextView address = (TextView) mRootView.findViewById(R.id.fragment_restaurant_list_item_address);
		LinearLayout priceRangeLayout = (LinearLayout) mRootView.findViewById(R.id.fragment_restaurant_list_item_price_range_layout);
		TextView priceRangeTitle = (TextView) mRootView.findViewById(R.id.fragment_restaurant_list_item_price_range_title);
		TextView priceRange = (TextView) mRootView.findViewById(R.id.fragment_restaurant_list_item_price_range);
		ImageView favorite = (ImageView) mRootView.findViewById(R.id.fragment_restaurant_list_item_favorite);

		LinearLayout locationPointLayout = (LinearLayout) mRootView.findViewById(R.id.fragment_restaurant_list_item_building_layout);
		TextView locationPoiAndLabel = (TextView) mRootView.findViewById(R.id.fragment_restaurant_list_item_building_name);

		LinearLayout distanceLayout = (LinearLayout) mRootView.findViewById(R.id.fragment_restaurant_list_item_distance_layout);
		ImageView distanceIcon = (ImageView) mRootView.findViewById(R.id.fragment_restaurant_list_item_distance_icon);
		TextView distancelength = (TextView) mRootView.findViewById(R.id.fragment_restaurant_list_item_distance_length);
		TextView distanceTime = (TextView) mRootView.findViewById(R.id.fragment_restaurant_list_item_distance_time);

		// Focusable-in-touch-mode is needed for requestFocus to succeed on a touch device.
		mRestaurantItemLayout.setFocusableInTouchMode(true);
		mRestaurantItemLayout.requestFocus();

		icon.setImageDrawable(RestaurantUtility.getRestaurantIconDrawable(mRestaurant));
		icon.setColorFilter(RestaurantUtility.getMapItemIconColorFilter(true));
		icon.setBackground(RestaurantUtility.getMapItemIconBackground(mRestaurant, true));

		name.setText(RestaurantUtility.getRestaurantName(mRestaurant));
		address.setText(RestaurantUtility.getRestaurantAddress(mRestaurant));

		// The price row and favourite heart of the list item are hidden here; the about section
		// shows the price, and the options menu holds the favourite.
		priceRangeLayout.setVisibility(View.GONE);
		priceRange.setText(RestaurantUtility.getPriceRange(mRestaurant));

		favorite.setVisibility(View.GONE);

		RestaurantUtility.bindListItemBuilding(
				mRestaurant,
				locationPointLayout,
				distanceLayout,
				locationPoiAndLabel,
				distanceIcon,
				distancelength,
				distanceTime
		);

		RestaurantUtility.bindListItemColors(
				mRestaurant,
				getContext(),
				mRestaurantItemLayout,
				name,
				address,
				priceRangeTitle,
				priceRange,
				favorite,
				false
		);
	}

	private void bindViewRestaurantDetailPhoto() {
		Logcat.i("");

		// The first gallery URL becomes the preview, and a null or empty list shows the
		// placeholder.
		List<String> galleryList = mRestaurant.getGalleryList();
		ImageView photoImageView = (ImageView) mRootView.findViewById(R.id.fragment_restaurant_detail_photo);
		// The click listener is set even without photos; startPhotoGalleryActivity returns when
		// the list is null, but an empty non-null list still opens the gallery.
		photoImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startPhotoGalleryActivity();
			}
		});

		if (galleryList != null && !galleryList.isEmpty()) {
			ImageUtility.loadPhotoPreview(
					getContext(),
					photoImageView,
					R.drawable.placeholder,
					galleryList.get(0)
			);
		} else {
			photoImageView.setImageResource(R.drawable.placeholder);
		}
	}

	private void bindViewRestaurantActions() {
		Logcat.i("");

		final LinearLayout callLayout = (LinearLayout) mRootView.findViewById(R.id.view_action_call_layout);
		final LinearLayout webLayout = (LinearLayout) mRootView.findViewById(R.id.view_action_web_layout);
		final LinearLayout mapLayout = (LinearLayout) mRootView.findViewById(R.id.view_action_map_layout);

		// Hide actions without data
		callLayout.setVisibility(mRestaurant.getPhone() != null && !mRestaurant.getPhone().isEmpty() ? View.VISIBLE : View.GONE);
		webLayout.setVisibility(mRestaurant.getUrl() != null && !mRestaurant.getUrl().isEmpty() ? View.VISIBLE : View.GONE);
		// The map action is hidden when GPS is null or when either coordinate equals exactly 0;
		// for example, lat 48.1 with lng 0 gives GONE.
		mapLayout.setVisibility(
				mRestaurant.getGps() == null || (mRestaurant.getGps().getLat() == 0 || mRestaurant.getGps().getLng() == 0)
						? View.GONE
						: View.VISIBLE);

		// Each listener reads mRestaurant when it is clicked, not when it is bound.
		callLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String number = mRestaurant.getPhone();
				Logcat.i("callLayout number: " + number);
				startCallActivity(number);
			}
		});

		webLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String web = mRestaurant.getUrl();
				Logcat.i("webLayout web: " + web);
				startWebActivity(web);
			}
		});

		mapLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Gps gps = mRestaurant.getGps();
				float lat = gps.getLat();
				float lng = gps.getLng();
				String name = RestaurantUtility.getRestaurantName(mRestaurant);
				Logcat.i("restaurantName: " + name + " lat: " + lat + " lng: " + lng);
				startMapActivity(lat, lng, name);
			}
		});
	}

	private void bindViewRestaurantOpeningHours() {
		Logcat.i("");
		LinearLayout openingHoursTitleLayout = (LinearLayout) mRootView.findViewById(R.id.fragment_restaurant_detail_opening_hours_title_layout);
		final TextView openingHoursTitle = (TextView) mRootView.findViewById(R.id.fragment_restaurant_detail_opening_hours_title);
		final ImageView openingHoursArrow = (ImageView) mRootView.findViewById(R.id.fragment_restaurant_detail_opening_hours_title_arrow);
		final NoScrollListView openingHoursListView = (NoScrollListView) mRootView.findViewById(R.id.fragment_restaurant_detail_opening_hours_listview);

		openingHoursTitleLayout.setBackground(RestaurantUtility.getOpeningHoursBackground(mRestaurant));
		openingHoursTitle.setText(RestaurantUtility.getOpeningHoursText(mRestaurant));
		openingHoursListView.setAdapter(new OpeningHoursListAdapter(getContext(), mRestaurant.getBusinessHoursList()));

		openingHoursTitleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each tap flips the list between VISIBLE and GONE and rotates the arrow once, so
				// the two only stay in step while both change on every tap.
				openingHoursListView.setVisibility(openingHoursListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				AnimationHelper.animateRotation(openingHoursArrow);
			}
		});
	}

	private void bindViewRestaurantMenuList() {
		Logcat.i("");
		LinearLayout menuLayout = (LinearLayout) mRootView.findViewById(R.id.fragment_restaurant_detail_lunch_menu_layout);
		NoScrollListView menuListView = (NoScrollListView) mRootView.findViewById(R.id.fragment_restaurant_detail_lunch_menu_listview);

		// The adapter is set even when the section is hidden.
		menuLayout.setVisibility(RestaurantUtility.isRestaurantMenuVisible(mRestaurant) ? View.VISIBLE : View.GONE);
		menuListView.setAdapter(new RestaurantMenuListAdapter(getContext(), mRestaurant));
	}

	private void bindViewRestaurantAbout() {
		Logcat.i("");
		TextView aboutTextView = (TextView) mRootView.findViewById(R.id.fragment_restaurant_detail_about_caption);
		TextView priceRangeTextView = (TextView) mRootView.findViewById(R.id.fragment_restaurant_detail_about_price_range);

		aboutTextView.setText(RestaurantUtility.getAboutText(mRestaurant));
		priceRangeTextView.setText(RestaurantUtility.getPriceRange(mRestaurant));
	}

	private void bindViewRestaurantSpecialOffer() {
		LinearLayout specialOfferLayout = (LinearLayout) mRootView.findViewById(R.id.fragment_restaurant_detail_special_offer_layout);
		final TextView specialOfferTitle = (TextView) mRootView.findViewById(R.id.fragment_restaurant_detail_special_offer_title);
		final TextView specialOfferCaption = (TextView) mRootView.findViewById(R.id.fragment_restaurant_detail_special_offer_caption);

		// Visibility follows the isHasOffer flag alone, independent of whether the offer list is
		// null or empty.
		specialOfferLayout.setVisibility(mRestaurant.isHasOffer() ? View.VISIBLE : View.GONE);

		if (mRestaurant.getOfferList() != null) {
			// Every pass overwrites the title, caption and click listener, so with three offers
			// the third one is both shown and opened.
			for (int i = 0; i < mRestaurant.getOfferList().size(); i++) {
				// The offer is final so that the listener of that pass captures it.
				final Offer offer = mRestaurant.getOfferList().get(i);
				Logcat.i(offer.toString());
				specialOfferTitle.setText(offer.getName());
				specialOfferCaption.setText(offer.getDescription());
				specialOfferLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logcat.i("");
						startOfferDetailActivity(offer);
					}
				});
			}
		}
	}

	/**
	 * The flag and icon flip before the service replies; onNewResult flips them back when the
	 * server did not store the change.
	 */
	private void sendFavoriteApiCall() {
		// Sends the request that matches the old value: false leads to a post that marks the
		// restaurant as a favourite, and true leads to a delete.
		boolean isFavourite = mRestaurant.isFavourite();
		Logcat.i("favourite: " + isFavourite);

		mRestaurant.setFavourite(!isFavourite);
		mFavorite.setIcon(RestaurantUtility.getFavoriteDrawable(mRestaurant));

		if (!isFavourite) {
			PostFavoriteRestaurantService.startForRequest(getActivity(), ApiServer.REQUEST_ID_POST_FAVORITE_RESTAURANT, mRestaurant.getRestaurantId());
		} else {
			DeleteFavoriteRestaurantService.startForRequest(getActivity(), ApiServer.REQUEST_ID_DELETE_FAVORITE_RESTAURANT, mRestaurant.getRestaurantId());
		}
	}

	private void setupMapView(Bundle savedInstanceState) {
		Logcat.i("");
		mMapView = (MapView) mRootView.findViewById(R.id.fragment_restaurant_detail_map);
		// MapView must get onCreate with the saved state before getMapAsync; onMapReady is called
		// back later, once the map is ready.
		mMapView.onCreate(savedInstanceState);
		mMapView.getMapAsync(RestaurantDetailFragment.this);
	}

	private void setupAnimations() {
		// Shared element transition
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The restaurant id becomes the transition name; for example, id 17 gives "17", and
			// the transition pairs views that share a name.
			String transitionName = String.valueOf(mRestaurant.getRestaurantId());

			// Set same view transition names (thumbnail in use)
			ViewCompat.setTransitionName(mRestaurantItemLayout, transitionName);

			try {
				// Waits for layout to finish or enter transition would be ran before layouts have finishes
				mRestaurantItemLayout.getViewTreeObserver().addOnPreDrawListener(
						new ViewTreeObserver.OnPreDrawListener() {
							@Override
							public boolean onPreDraw() {
								try {
									if (getActivity() != null) {
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
											// The listener removes itself on its first pre-draw,
											// so the postponed transition is started once, after
											// layout.
											mRestaurantItemLayout.getViewTreeObserver().removeOnPreDrawListener(this);
											getActivity().startPostponedEnterTransition();
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Returning true lets the current frame draw.
								return true;
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true when onMapReady may not enable the my-location layer. Returns false when either
	 * fine or coarse location is granted. When neither is granted, it shows the rationale after a
	 * denial, or else asks for fine location, and still returns true.
	 */
	private boolean checkMapPermission() {
		// A null context also returns false, so onMapReady then enables the my-location layer.
		if (getContext() == null
				|| ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
			// After a denial the rationale asks again.
			RestaurantUtility.showLocationPermissionRationale(getActivity(), mRootView, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
			return true;
		} else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
			return true;
		} else {
			// Request the permission
			ActivityCompat.requestPermissions(getActivity(),
					new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
					PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
		}
		// Requesting is asynchronous, so this call still reports no permission and the layer stays
		// off for this map.
		return true;
	}

	private void startOfferDetailActivity(Offer offer) {
		Logcat.i(offer.toString());
		// Opens the single offer that was captured when the special offer section was bound.
		Intent intent = OfferDetailActivity.newIntent(getContext(), offer);
		startActivity(intent);
	}

	private void startPhotoGalleryActivity() {
		ArrayList<String> list = new ArrayList<>();
		// Restaurants without a gallery only show the placeholder
		if (mRestaurant.getGalleryList() == null) {
			return;
		}
		// The gallery is copied into an ArrayList because that is the type newIntent takes.
		list.addAll(mRestaurant.getGalleryList());
		Intent intent = PhotoGalleryActivity.newIntent(getContext(), list);
		startActivity(intent);
	}
}
