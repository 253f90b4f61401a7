/*
 * Hosts TermsFragment in a detail activity. The Void type argument means it carries no fragment
 * data, so newIntent adds no extras and the fragment is created without arguments, tagged with
 * TermsFragment.TAG.
 */
package eu.dralania.tca.account.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import eu.dralania.tca.account.fragment.TermsFragment;
import eu.dralania.tca.base.activity.BaseDetailActivity;

public class TermsActivity extends BaseDetailActivity<TermsFragment, Void> {

    public static final String TAG = TermsActivity.class.getSimpleName();

    public TermsActivity() {
        // empty constructor
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, TermsActivity.class);
    }

    @Override
    protected TermsFragment getFragmentInstance() {
        return TermsFragment.newInstance();
    }

    @Override
    protected LinearLayout getSharedElementsTransitionFragmentItemLayout() {
        return null;
    }

    @Override
    protected String getFragmentTag() {
        return TermsFragment.TAG;
    }
}
