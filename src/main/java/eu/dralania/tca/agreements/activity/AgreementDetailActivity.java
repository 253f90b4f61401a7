package eu.dralania.tca.agreements.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import eu.dralania.tca.agreements.fragment.AgreementDetailFragment;
import eu.dralania.tca.agreements.model.Agreement;
import eu.dralania.tca.base.activity.BaseDetailActivity;

import org.jetbrains.annotations.NonNls;

/**
 * Hosts AgreementDetailFragment for the agreement passed as fragment data. The agreement is shown
 * read-only unless the intent carries EXTRA_SHOW_DIALOG true; then the popup, the accept switch
 * and the agree/disagree buttons are shown.
 */
public class AgreementDetailActivity extends BaseDetailActivity<AgreementDetailFragment, Agreement> {

    public static final String TAG = AgreementDetailActivity.class.getSimpleName();

    @NonNls
    public static final String EXTRA_SHOW_DIALOG = "show_dialog";

    public static Intent newIntent(Context context, Agreement agreement) {
        Intent intent = new Intent(context, AgreementDetailActivity.class);
        intent.putExtra(EXTRA_FRAGMENT_DATA, agreement);
        return intent;
    }

    @Override
    protected AgreementDetailFragment getFragmentInstance() {
        return AgreementDetailFragment.newInstance(mFragmentData, getIntent().getBooleanExtra(EXTRA_SHOW_DIALOG, false));
    }

    @Override
    protected LinearLayout getSharedElementsTransitionFragmentItemLayout() {
        return null;
    }

    @Override
    protected String getFragmentTag() {
        return AgreementDetailFragment.TAG;
    }
}
