/*
 * Detail screen for one restaurant, built on BaseDetailActivity, which hosts
 * RestaurantDetailFragment. newIntent packs the restaurant into the intent, getFragmentInstance
 * builds the fragment from mFragmentData, and the fragment's item layout is handed to the base
 * class for the shared-element transition.
 */
package eu.dralania.tca.restaurant.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import eu.dralania.tca.base.activity.BaseDetailActivity;
import eu.dralania.tca.restaurant.fragment.RestaurantDetailFragment;
import eu.dralania.tca.restaurant.model.Restaurant;

public class RestaurantDetailActivity extends BaseDetailActivity<RestaurantDetailFragment, Restaurant> {
	public static final String TAG = RestaurantDetailActivity.class.getSimpleName();

	public static Intent newIntent(Context context, Restaurant restaurantParam) {
		Intent intent = new Intent(context, RestaurantDetailActivity.class);
		// Stored under "fragment_data"; this putExtra overload only compiles if Restaurant is
		// Parcelable or Serializable.
		intent.putExtra("fragment_data", restaurantParam);
		return intent;
	}

	@Override
	protected RestaurantDetailFragment getFragmentInstance() {
		return RestaurantDetailFragment.newInstance(mFragmentData);
	}

	@Override
	protected String getFragmentTag() {
		return RestaurantDetailFragment.TAG;
	}

	@Override
	protected LinearLayout getSharedElementsTransitionFragmentItemLayout() {
		// Needs mCurrentFragment to exist and have its view, since the layout comes from the
		// fragment.
		return mCurrentFragment.getRestaurantItemLayout();
	}
}
