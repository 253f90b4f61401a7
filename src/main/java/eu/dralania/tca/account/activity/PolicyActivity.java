/*
 * Hosts PolicyFragment in a detail activity. The Void type argument means it carries no fragment
 * data, so newIntent adds no extras and the fragment is created without arguments, tagged with
 * PolicyFragment.TAG.
 */
package eu.dralania.tca.account.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import eu.dralania.tca.account.fragment.PolicyFragment;
import eu.dralania.tca.base.activity.BaseDetailActivity;

public class PolicyActivity extends BaseDetailActivity<PolicyFragment, Void> {

    public static final String TAG = PolicyActivity.class.getSimpleName();

    public PolicyActivity() {
        // empty constructor
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, PolicyActivity.class);
    }

    @Override
    protected PolicyFragment getFragmentInstance() {
        return PolicyFragment.newInstance();
    }

    @Override
    protected LinearLayout getSharedElementsTransitionFragmentItemLayout() {
        return null;
    }

    @Override
    protected String getFragmentTag() {
        return PolicyFragment.TAG;
    }
}
