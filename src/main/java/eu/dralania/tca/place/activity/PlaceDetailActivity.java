/*
 * Opens the detail screen for one Place. newIntent packs the place as an extra, and the overrides
 * give the generic detail activity the fragment built from mFragmentData, its tag and the item
 * layout used for the shared-element transition.
 */
package eu.dralania.tca.place.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import eu.dralania.core.model.Place;
import eu.dralania.tca.base.activity.BaseDetailActivity;
import eu.dralania.tca.place.fragment.PlaceDetailFragment;

public class PlaceDetailActivity extends BaseDetailActivity<PlaceDetailFragment, Place> {

    public static final String TAG = PlaceDetailActivity.class.getSimpleName();

    public static Intent newIntent(Context packageContext, Place data) {
        Intent intent = new Intent(packageContext, PlaceDetailActivity.class);
        // Putting the Place into the Intent requires it to be Parcelable or Serializable.
        intent.putExtra("fragment_data", data);
        return intent;
    }

    @Override
    protected PlaceDetailFragment getFragmentInstance() {
        return PlaceDetailFragment.newInstance(mFragmentData);
    }

    @Override
    protected String getFragmentTag() {
        return PlaceDetailFragment.TAG;
    }

    @Override
    protected LinearLayout getSharedElementsTransitionFragmentItemLayout() {
        // Reads mCurrentFragment, so this may only be called once the fragment has been created.
        return mCurrentFragment.getPlaceItemLayout();
    }

}
