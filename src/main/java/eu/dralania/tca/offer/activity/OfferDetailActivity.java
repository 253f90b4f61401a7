/*
 * Builds the offer detail screen. newIntent stores the Offer under the "fragment_data" extra, and
 * the overrides give the base detail activity three things: a fragment created from mFragmentData,
 * that fragment's tag, and the fragment's item layout for the shared element transition.
 */
package eu.dralania.tca.offer.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import eu.dralania.tca.base.activity.BaseDetailActivity;
import eu.dralania.tca.offer.fragment.OfferDetailFragment;
import eu.dralania.tca.offer.model.Offer;

public class OfferDetailActivity extends BaseDetailActivity<OfferDetailFragment, Offer> {
    public static final String TAG = "OfferDetailActivity";

    public static Intent newIntent(Context context, Offer offer) {
        Intent intent = new Intent(context, OfferDetailActivity.class);
        intent.putExtra("fragment_data", offer);
        return intent;
    }

    @Override
    protected OfferDetailFragment getFragmentInstance() {
        return OfferDetailFragment.newInstance(mFragmentData);
    }

    @Override
    protected String getFragmentTag() {
        return OfferDetailFragment.TAG;
    }

    @Override
    protected LinearLayout getSharedElementsTransitionFragmentItemLayout() {
        // Reads the layout from mCurrentFragment, so this call only works once that field refers
        // to a fragment.
        return mCurrentFragment.getOfferItemLayout();
    }
}
