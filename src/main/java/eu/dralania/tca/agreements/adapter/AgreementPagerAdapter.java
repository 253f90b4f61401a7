package eu.dralania.tca.agreements.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import eu.dralania.tca.agreements.fragment.AgreementDetailFragment;
import eu.dralania.tca.agreements.model.Agreement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;

/**
 * Pages only the agreements whose isValid() is false; the filtered list is rebuilt on every
 * getCount call.
 */
public class AgreementPagerAdapter  extends FragmentPagerAdapter {
    private List<Agreement> mAgreementList;
    private List<Agreement> mNotValidAgreementList;
    /**
     * Counts the refills; it is part of the page ids, so the pages of an earlier list are not
     * found again by their tags.
     */
    private int mRefillCount;

    /*
        ---------------------------------------------------------------------------------------------------------------------------
        Constructor
     */
    public AgreementPagerAdapter(FragmentManager fm, List<Agreement> agreementList) {
        super(fm);
        // mNotValidAgreementList stays null until the pager first calls getCount, so getItem and
        // getPageTitle return null before that.
        mAgreementList = agreementList;
    }

    /*
        ---------------------------------------------------------------------------------------------------------------------------
        Public Methods
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        // Any exception from committing the pending fragment transactions is printed and not
        // rethrown.
        try {
            super.finishUpdate(container);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same "android:switcher:<pagerId>:<getItemId>" tag FragmentPagerAdapter gives its fragments,
     * e.g. pager 7, page 2 gives "android:switcher:7:2" before any refill, so a page's fragment can
     * be found with findFragmentByTag.
     */
    @NonNls
    public String getFragmentTag(final int viewPagerId, final int fragmentPosition) {
        return "android:switcher:" + viewPagerId + ":" + getItemId(fragmentPosition);
    }

    @Override
    public long getItemId(int position) {
        return ((long) mRefillCount << 32) + position;
    }

    /**
     * Called by the pager after notifyDataSetChanged: every page is made again from the list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


    @Override
    public int getCount() {
        mNotValidAgreementList = new ArrayList<>();
        for (int i = 0; i < mAgreementList.size(); i++) {
            Agreement agreement = mAgreementList.get(i);
            if (!agreement.isValid()) {
                mNotValidAgreementList.add(agreement);
            }
        }

        return mNotValidAgreementList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Positions past the filtered list give null instead of an IndexOutOfBoundsException.
        if ((mNotValidAgreementList != null) && (mNotValidAgreementList.size() > position)) {
            return AgreementDetailFragment.newInstance(mNotValidAgreementList.get(position));
        } else {
            return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if ((mNotValidAgreementList != null) && (mNotValidAgreementList.size() > position)) {
            return mNotValidAgreementList.get(position).getPopupTitle();
        } else {
            return null;
        }
    }

    /**
     * notifyDataSetChanged makes the pager call getCount again, which re-filters the new list, and
     * to make its pages anew.
     */
    public void refill(List<Agreement> agreementList) {
        mAgreementList = agreementList;
        mRefillCount++;
        notifyDataSetChanged();
    }
}
