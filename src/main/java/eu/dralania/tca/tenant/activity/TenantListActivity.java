/*
 * Hosts TenantListFragment in the detail-activity base with no payload. That is why the data type
 * parameter is Object and newIntent adds no extras. The fragment is built by
 * TenantListFragment.newInstance and identified by its TAG.
 */
package eu.dralania.tca.tenant.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import eu.dralania.tca.base.activity.BaseDetailActivity;
import eu.dralania.tca.tenant.fragment.TenantListFragment;

public class TenantListActivity extends BaseDetailActivity<TenantListFragment, Object> {

    public static final String TAG = "TenantListActivity";

    public static Intent newIntent(Context context) {
        return new Intent(context, TenantListActivity.class);
    }

    @Override
    protected TenantListFragment getFragmentInstance() {
        return TenantListFragment.newInstance();
    }

    @Override
    protected String getFragmentTag() {
        return TenantListFragment.TAG;
    }

    @Override
    protected LinearLayout getSharedElementsTransitionFragmentItemLayout() {
        // No item layout is offered for a shared-element transition.
        return null;
    }
}
