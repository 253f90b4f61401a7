package eu.dralania.tca.agreements.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;

import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.R;
import eu.dralania.tca.agreements.adapter.AgreementPagerAdapter;
import eu.dralania.tca.agreements.model.Agreement;
import eu.dralania.tca.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;

/**
 * Pages the logged-in user's agreements that are not valid, each in the accept/decline mode of
 * AgreementDetailFragment (popup, accept switch, agree and disagree buttons).
 */
public class AgreementPagerActivity extends BaseActivity {

    public static final String TAG = AgreementPagerActivity.class.getSimpleName();

    @NonNls
    public static final String EXTRA_AGREEMENT_LIST = "agreement_list";

    private ArrayList<Agreement> mAgreementList;

    public static Intent newIntent(Context context, ArrayList<Agreement> agreementList) {
        Intent intent = new Intent(context, AgreementPagerActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_AGREEMENT_LIST, agreementList);
        return intent;
    }

    /**
     * Opens the pager when some agreement is not valid; the location agreement counts only until
     * the user has declined it.
     */
    public static void startIfNotValid(Context context, List<Agreement> agreementList) {
        ArrayList<Agreement> notValidList = new ArrayList<>();
        for (Agreement agreement : agreementList) {
            if (!agreement.isValid() && !(Agreement.TYPE_LOCATION.equals(agreement.getType()) && Preferences.isLocationShown(context))) {
                notValidList.add(agreement);
            }
        }
        if (!notValidList.isEmpty()) {
            context.startActivity(newIntent(context, notValidList));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_pager);
        setupActionBar();

        ViewPager viewPager = findViewById(R.id.activity_agreement_pager_view_pager);
        // All pages keep their views: a view made again after the popup's OK would lose the
        // accept controls and the title.
        viewPager.setOffscreenPageLimit(mAgreementList.size());
        viewPager.setAdapter(new AgreementPagerAdapter(getSupportFragmentManager(), mAgreementList));
    }

    @Override
    protected void handleIntent(@NonNull Intent intent) {
        mAgreementList = intent.getParcelableArrayListExtra(EXTRA_AGREEMENT_LIST);
    }
}
