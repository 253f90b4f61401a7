/*
 * Hosts a TenantDetailFragment for one tenant inside the shared detail-activity base. newIntent
 * puts the Tenant into the "fragment_data" extra. getFragmentInstance passes the inherited
 * mFragmentData to TenantDetailFragment.newInstance, and the fragment tag and shared-element
 * layout both come from that fragment.
 */
package eu.dralania.tca.tenant.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import eu.dralania.tca.base.activity.BaseDetailActivity;
import eu.dralania.tca.tenant.fragment.TenantDetailFragment;
import eu.dralania.tca.tenant.model.Tenant;

public class TenantDetailActivity extends BaseDetailActivity<TenantDetailFragment, Tenant> {

    public static final String TAG = "TenantDetailActivity";

    /**
     * The Tenant goes in as a Parcelable extra, the same form TenantDetailFragment later stores in
     * its arguments.
     */
    public static Intent newIntent(Context context, Tenant tenant) {
        Intent intent = new Intent(context, TenantDetailActivity.class);
        intent.putExtra("fragment_data", tenant);
        return intent;
    }

    @Override
    protected TenantDetailFragment getFragmentInstance() {
        return TenantDetailFragment.newInstance(mFragmentData);
    }

    @Override
    protected String getFragmentTag() {
        return TenantDetailFragment.TAG;
    }

    @Override
    protected LinearLayout getSharedElementsTransitionFragmentItemLayout() {
        // Asks the current fragment for the layout; TenantDetailFragment.getTenantItemLayout
        // returns null.
        return mCurrentFragment.getTenantItemLayout();
    }
}
