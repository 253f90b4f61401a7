/*
 * Base for detail screens that host one fragment of type F, built from parcelable data of type M
 * taken from the launching intent. onCreate inflates the detail layout, postpones the enter
 * transition on Lollipop and later, reads the data, sets up the toolbar, and adds the fragment
 * only on a fresh start. When the screen finishes after a transition, the shared element callback
 * either maps the return animation to the fragment's item layout or drops the shared elements.
 */
package eu.dralania.tca.base.activity;

import android.app.SharedElementCallback;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import eu.dralania.tca.R;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;

public abstract class BaseDetailActivity<F, M> extends BaseActivity {

    @NonNls
    public static final String EXTRA_FRAGMENT_DATA = "fragment_data";
    /**
     * Set from EXTRA_FRAGMENT_DATA; stays null when that extra is missing.
     */
    @Nullable
    protected M mFragmentData;
    @Nullable
    protected F mCurrentFragment;
    private int mCurrentPosition = 0;
    private int mStartingPosition = 0;
    /**
     * Set by finishAfterTransition, so the shared element callback remaps only on the way back,
     * not on entry.
     */
    private boolean mIsReturning = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        setupAnimations();
        handleIntent(getIntent());
        setupActionBar();

        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate. mCurrentFragment then stays null, which makes the return
        // callback clear all shared elements.
        if (savedInstanceState == null) {
            mCurrentFragment = getFragmentInstance();

            if (mCurrentFragment != null) {
                // F has to be a support Fragment for this cast to succeed.
                addFragment(R.id.fragment_container, (Fragment) mCurrentFragment, getFragmentTag());
            }
        }
    }

    @Override
    public void finishAfterTransition() {

        mIsReturning = true;
        super.finishAfterTransition();
    }

    @Override
    protected void handleIntent(final Intent intent) {

        Bundle bundle = intent.getExtras();

        if (bundle != null && bundle.containsKey(EXTRA_FRAGMENT_DATA)) {
            mFragmentData = bundle.getParcelable(EXTRA_FRAGMENT_DATA);
        }
    }

    protected void setupAnimations() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A postponed enter transition waits until startPostponedEnterTransition is called, so
            // a subclass or its fragment has to call it.
            postponeEnterTransition();
            setEnterSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onMapSharedElements(final List<String> names, final Map<String, View> sharedElements) {

                    if (mIsReturning) {
                        LinearLayout sharedView = null;

                        if (mCurrentFragment != null) {
                            sharedView = getSharedElementsTransitionFragmentItemLayout();
                        }

                        // With no item layout to return to, clearing both collections cancels the
                        // shared element transition instead of animating toward a missing view.
                        if (sharedView == null) {
                            names.clear();
                            sharedElements.clear();
                        } else if (mStartingPosition != mCurrentPosition) {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                names.clear();
                                names.add(sharedView.getTransitionName());
                                sharedElements.clear();
                                sharedElements.put(sharedView.getTransitionName(), sharedView);
                            }
                        }
                    }
                }
            });
        }
    }

    @Nullable
    protected abstract LinearLayout getSharedElementsTransitionFragmentItemLayout();

    protected abstract String getFragmentTag();

    /**
     * May return null, in which case onCreate adds no fragment.
     */
    protected abstract F getFragmentInstance();
}
