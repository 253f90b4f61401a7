/*
 * Shows places near the user as a filterable list, with a horizontal strip of categories above it.
 * loadData checks connectivity and location permission, then starts the category and place
 * services with the default position, and starts them again with the device's last known location
 * if one arrives. onNewResult stores each result by its request id and calls bindView, which
 * builds both recyclers once both lists are non-empty. getTemporaryData combines the raw place
 * list, the selected category and the filter dialog settings into the visible list, and switches
 * between the content and empty views as it does so.
 */
package eu.dralania.tca.place.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;

import eu.dralania.core.model.Category;
import eu.dralania.core.model.Place;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.utility.FirebaseUtility;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.R;
import eu.dralania.tca.TwincityConfiguration;
import eu.dralania.tca.base.fragment.BaseListFragment;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.dashboard.activity.MainActivity;
import eu.dralania.tca.place.activity.PlaceDetailActivity;
import eu.dralania.tca.place.adapter.PlaceCategoryListAdapter;
import eu.dralania.tca.place.adapter.PlaceListAdapter;
import eu.dralania.tca.place.dialog.PlaceListFilterDialog;
import eu.dralania.tca.place.rest.ApiGetPlaceCategoryListResult;
import eu.dralania.tca.place.rest.ApiGetPlaceListResult;
import eu.dralania.tca.place.service.DeleteFavoritePlaceService;
import eu.dralania.tca.place.service.GetPlaceCategoryListService;
import eu.dralania.tca.place.service.GetPlaceListService;
import eu.dralania.tca.place.service.PostFavoritePlaceService;
import eu.dralania.tca.place.utility.PlaceUtility;

import java.util.ArrayList;
import java.util.List;

public class PlaceListFragment extends BaseListFragment
		implements BaseService.UpdateServiceListener,
		           PlaceListFilterDialog.DialogOnClickListener,
		           PlaceListAdapter.ItemViewHolder.OnItemClickListener,
                   PlaceCategoryListAdapter.PlaceCategoryViewHolder.OnItemClickListener {

	final public static String TAG = "PlaceListFragment";

	/**
	 * Request code passed to requestPermissions when asking for fine location.
	 */
	private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 42;

	/**
	 * Toast.setGravity reads this as a pixel offset down from the top edge, so the category toast
	 * appears below the top of the screen.
	 */
	public static final int TOAST_Y_OFFSET = 400;

	// Category recycler view
	private PlaceCategoryListAdapter mPlaceCategoryListAdapter;
	private RecyclerView mCategoryRecyclerView;

	/**
	 * Once a category result arrives, this always starts with the synthetic "All" entry. Its
	 * positions match those the category adapter reports in onFilterItemClick.
	 */
	private List<Category> mPlaceCategoryList = new ArrayList<>();
	/**
	 * Unfiltered places from the last place list result. Only getTemporaryData's filtered copy is
	 * ever handed to the place adapter, except when onRefresh clears it.
	 */
	private List<Place> mPlaceList = new ArrayList<>();

	private PlaceListAdapter mPlaceListAdapter;

	/**
	 * Starts at the configured default so the first request can go out before any device location
	 * is known. loadData's success callback overwrites both coordinates.
	 */
	private Double mLatitude = TwincityConfiguration.DEFAULT_POSITION.latitude;
	private Double mLongitude = TwincityConfiguration.DEFAULT_POSITION.longitude;

	private String mQueryText;

	// filter settings
	private boolean mShowTwincityPlaces = false;
	private boolean mShowFavoritePlaces = false;
	/**
	 * Filter values start at 0 until the dialog's positive button sets them. They are passed
	 * unchanged to PlaceUtility and back into the dialog.
	 */
	private int mMaximumDistance;
	private int mMaximumTime;

	/**
	 * Reset to the "All" entry on every category result, so a new category result drops any
	 * earlier choice.
	 */
	private Category mSelectedCategory;

	public static PlaceListFragment newInstance() {
		final Bundle args = new Bundle();
		final PlaceListFragment fragment = new PlaceListFragment();
		fragment.setArguments(args);
		return fragment;
	}


	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_place_list;
	}


	@Override
	protected void handleArguments(@Nullable Bundle arguments) {
		// do nothing
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FirebaseUtility.logScreenView(getActivity(), "Amenities");
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.menu_fragment_place_list, menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

			case R.id.menu_filter:
				startPlaceListFilterDialog();
				return true;

			case R.id.menu_map:
				changePlaceFragment();
				return true;

			case android.R.id.home:
				getActivity().finish();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}


	@Override
	protected BaseService.UpdateServiceListener getUpdateServiceListener() {
		return this;
	}


	@Override
	protected ArrayList<Class<?>> getServiceClass() {
		final ArrayList<Class<?>> serviceClass = new ArrayList<>();

		serviceClass.add(GetPlaceCategoryListService.class);
		serviceClass.add(GetPlaceListService.class);
		serviceClass.add(PostFavoritePlaceService.class);
		serviceClass.add(DeleteFavoritePlaceService.class);

		return serviceClass;
	}


	/**
	 * Called by the base list fragment to start loading. Results come back asynchronously through
	 * onNewResult, not from this method.
	 */
	@Override
	public void loadData() {
		if (!isOnline(this)) {
			return;
		}

		// checkLocationPermission returns true when neither location permission is granted, so
		// this branch is the "no permission" case.
		if (checkLocationPermission()) {
			// can't perform operation
			showEmpty(getString(R.string.global_error_location_permission));
			return;
		}

		showProgress();

		// load data with the default position first
		GetPlaceCategoryListService.startForRequest(getActivity(), ApiServer.REQUEST_ID_GET_PLACE_CATEGORY_LIST);
		GetPlaceListService.startForRequest(getActivity(), ApiServer.REQUEST_ID_GET_PLACE_LIST,
				mLatitude, mLongitude);

		FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());
		fusedLocationProviderClient.getLastLocation()
				.addOnSuccessListener(new OnSuccessListener<Location>() {
					@Override
					public void onSuccess(Location location) {
						// Got last known location.
						// In some rare situations this can be null.
						if (location != null && getActivity() != null) {
							mLatitude = location.getLatitude();
							mLongitude = location.getLongitude();

							// load data with valid position
							GetPlaceCategoryListService.startForRequest(getActivity(), ApiServer.REQUEST_ID_GET_PLACE_CATEGORY_LIST);
							GetPlaceListService.startForRequest(getActivity(), ApiServer.REQUEST_ID_GET_PLACE_LIST,
									mLatitude, mLongitude);
						}
					}
				});
	}

	@Override
	public void onNewResult(ApiResult result) {

		// Results can arrive after the fragment is detached. Without this check, getResources and
		// the view binding below would have no activity to work with.
		if (getActivity() == null) {
			return;
		}

		// A null or failed result (no result inside) still falls through to bindView, so any
		// existing content gets rebound.
		if (result == null || result.getResult() == null) {
			makeErrorSnackbar(getResources().getString(R.string.global_network_unknown_error));
		}
		else {
			final long requestId = result.getRequestId();
			if (requestId == ApiServer.REQUEST_ID_GET_PLACE_CATEGORY_LIST) {
				final ApiGetPlaceCategoryListResult apiResult = (ApiGetPlaceCategoryListResult) result.getResult();

				final List<Category> categoryList = apiResult.getCategoryList();
				Logcat.i("categoryList size: " + categoryList.size());

				// A fresh list is built, not cleared in place. A repeated result therefore does
				// not stack a second "All" entry or duplicate categories.
				mPlaceCategoryList = new ArrayList<>();

				// always add All as first
				mSelectedCategory = new Category("All");
				mPlaceCategoryList.add(mSelectedCategory);

				mPlaceCategoryList.addAll(categoryList);
			}
			else if (requestId == ApiServer.REQUEST_ID_GET_PLACE_LIST) {
				final ApiGetPlaceListResult apiResult = (ApiGetPlaceListResult) result.getResult();
				// The list is replaced wholesale, with no filtering here. Filtering happens only
				// when the view is rebound.
				mPlaceList = apiResult.getPlaceList();
			}
			else if (requestId == ApiServer.REQUEST_ID_POST_FAVORITE_PLACE) {
				Logcat.i("post favorite place");
			}
			else if (requestId == ApiServer.REQUEST_ID_DELETE_FAVORITE_PLACE) {
				Logcat.i("delete favorite place");
			}
		}

		bindView();
	}


	@Override
	protected CharSequence getTitle() {
		return getResources().getString(R.string.ab_title_fragment_place_list);
	}


	@Nullable
	@Override
	protected RecyclerView getRecyclerView() {
		return (mRootView != null) ? (RecyclerView) mRootView.findViewById(R.id.fragment_place_list_recycler) : null;
	}


	@Override
	protected SwipeRefreshLayout getSwipeRefreshLayout() {
		return (mRootView != null) ? (SwipeRefreshLayout) mRootView.findViewById(R.id.fragment_place_list_recycler_refresh) : null;
	}


	/**
	 * Stores the dialog's choices so the next getTemporaryData call and the next
	 * startPlaceListFilterDialog use them. The list is re-filtered immediately only when the place
	 * adapter already exists.
	 */
	@Override
	public void onPlaceListFilterPositiveButtonClick(final boolean showTwincityPlaces, final boolean showFavoritePlaces,
												final int maximumDistance, final int maximumTime) {
		Logcat.i("twincity: " + showTwincityPlaces
				+ " favorite: " + showFavoritePlaces
				+ " distance: " + maximumDistance
				+ " time: " + maximumTime);

		mShowTwincityPlaces = showTwincityPlaces;
		mShowFavoritePlaces = showFavoritePlaces;
		mMaximumDistance = maximumDistance;
		mMaximumTime = maximumTime;

		// the adapter exists only once the data has been bound
		if (mPlaceListAdapter != null) {
			mPlaceListAdapter.refill(getTemporaryData(), this);
		}
	}


	@Override
	public void onRefresh() {
		// When an adapter exists, the visible list is emptied and a content-level progress state
		// is shown before the base class handles the refresh. Without an adapter, only the base
		// refresh runs.
		if (mPlaceListAdapter != null) {
			mPlaceList = new ArrayList<>();
			mPlaceListAdapter.refill(mPlaceList, this);
			showContentProgress();
		}


		super.onRefresh();
	}


	@Override

	protected void bindView() {
		// Both lists must be non-empty before anything is built. With only one result in, the
		// recyclers stay untouched and only the base bindView runs.
		final boolean validCategoryList = (mPlaceCategoryList != null && mPlaceCategoryList.size() > 0);
		final boolean validPlaceList = (mPlaceList != null && mPlaceList.size() > 0);

		if (validCategoryList && validPlaceList) {

			// getTemporaryData already switches to content or empty. The filtered list is computed
			// again inside setupRecycler.
			if (getTemporaryData().size() > 0) {
				setupCategoryRecyclerView();
				setupRecycler();
				showContent();
			} else {
				showEmpty();
			}
		}

		super.bindView();
	}


	@Override
	public void onPlaceItemClick(View view, int position) {
		Logcat.i("position: " + position);
		startPlaceDetailActivity(view, getTemporaryData().get(position));
	}

	@Override
	public void onFilterItemClick(int position) {
        mSelectedCategory = mPlaceCategoryList.get(position);

        // show the category name
        final Toast toast = Toast.makeText(getContext(), mSelectedCategory.getName(), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, TOAST_Y_OFFSET);
        toast.show();

        // we want to only allow one category to be active at a time
        for (Category category : mPlaceCategoryList) {
            category.setSelected(false);
        }

        mSelectedCategory.setSelected(!mSelectedCategory.isSelected());
        mPlaceCategoryList.set(position, mSelectedCategory);

        final List<Place> temporaryData = getTemporaryData();
        // Both adapters are refilled: the category strip to show the new selection, and the place
        // list filtered by the newly selected category.
        mPlaceCategoryListAdapter.refill(mPlaceCategoryList, this);
        mPlaceListAdapter.refill(temporaryData, this);
        mCategoryRecyclerView.setAdapter(mPlaceCategoryListAdapter);
	}


	/**
	 * Returns a new list each call, so the adapters never share it with mPlaceList. As a side
	 * effect it shows content or empty depending on whether the filter left anything.
	 */
	private List<Place> getTemporaryData() {
		final List<Place> data = new ArrayList<>();

		Logcat.i("original data size: " + mPlaceList.size());
		final List<Place> filteredList = PlaceUtility.getFilteredPlaceList(mPlaceList, mSelectedCategory,
				mShowTwincityPlaces, mShowFavoritePlaces, mMaximumTime, mMaximumDistance);
		data.addAll(filteredList);

		if (data.size() > 0) {
			showContent();
		}
		else {
			showEmpty();
		}

		Logcat.i("filtered data size: " + data.size());

		return data;
	}


	/**
	 * The layout manager is replaced on every call. The adapter is created only when the recycler
	 * has none, and is otherwise refilled with the current category list.
	 */
	private void setupCategoryRecyclerView() {
		mCategoryRecyclerView = (RecyclerView) mRootView.findViewById(R.id.fragment_place_list_filter_recycler);

		final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mCategoryRecyclerView.setLayoutManager(layoutManager);

		if (mCategoryRecyclerView.getAdapter() == null) {
			mPlaceCategoryListAdapter = new PlaceCategoryListAdapter(mPlaceCategoryList, this);
		}
		else {
			mPlaceCategoryListAdapter.refill(mPlaceCategoryList, this);
		}

		// Fixed size is declared for the category strip, while setupRecycler declares the opposite
		// for the place list.
		mCategoryRecyclerView.setHasFixedSize(true);
		mCategoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mCategoryRecyclerView.setAdapter(mPlaceCategoryListAdapter);
	}


	/**
	 * The first bind creates the place adapter, which also lets
	 * onPlaceListFilterPositiveButtonClick and onRefresh reach it. Later binds refill the same
	 * adapter instead of replacing it.
	 */
	private void setupRecycler() {
		final RecyclerView recyclerView = getRecyclerView();

		if (recyclerView.getAdapter() == null) {
			mPlaceListAdapter = new PlaceListAdapter(getTemporaryData(), this);
		}
		else {
			mPlaceListAdapter.refill(getTemporaryData(), this);
		}

		recyclerView.setHasFixedSize(false);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(mPlaceListAdapter);
	}


	private void changePlaceFragment() {
		// Switching to the map view only works inside MainActivity. In any other host the menu
		// item is consumed and nothing happens.
		if (getActivity() != null && getActivity() instanceof MainActivity) {
			final MainActivity activity = (MainActivity) getActivity();
			activity.changePlaceFragment();
		}
	}


	/**
	 * Returns true only when a context exists and neither the fine nor the coarse location
	 * permission is granted. With no context it returns false, so loadData goes on loading.
	 */
	private boolean checkLocationPermission() {

		if (getContext() != null) {
			// Check if neither the fine nor the coarse location permission has been granted
			if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
					&& ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

				if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {

					// When the platform asks for a rationale, no request is made and nothing is
					// shown here. loadData still shows its permission error.
					if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
						// Do nothing
					} else {
						// Request the permission.
						ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
					}
				}
				return true;
			}
			else {
				return false;
			}
		}
		else {
			return false;
		}
	}


	private void startPlaceListFilterDialog() {
		final DialogFragment dialogFragment = PlaceListFilterDialog.newInstance(mShowTwincityPlaces, mShowFavoritePlaces, mMaximumDistance, mMaximumTime);
		// The target fragment lets the dialog deliver its result back through
		// onPlaceListFilterPositiveButtonClick.
		dialogFragment.setTargetFragment(this, 0);
		dialogFragment.show(getFragmentManager(), PlaceListFilterDialog.TAG);
	}


	private void startPlaceDetailActivity(View view, Place place) {
		final Intent intent = PlaceDetailActivity.newIntent(getContext(), place);

		// Shared-element transitions need API 21 or later and a view that has a transition name.
		// In every other case a plain startActivity is used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (view != null && view.getTransitionName() != null) {
				final ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view, view.getTransitionName());
				ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
			}
			else {
				startActivity(intent);
			}
		}
		else {
			startActivity(intent);
		}
	}

}
