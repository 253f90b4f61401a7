/*
 * Hosts one fragment of type F with parcelable data of type M, like the detail base, but takes its
 * layout from the overridable getLayoutResId. onCreate sets that layout, postpones the enter
 * transition on Lollipop and later, reads EXTRA_FRAGMENT_DATA, sets up the toolbar and adds the
 * fragment on a fresh start. finishAfterTransition sets the returning flag, which the shared
 * element callback checks to either remap or clear the shared elements.
 */
package eu.dralania.tca.base.activity;

import android.app.SharedElementCallback;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import eu.dralania.tca.R;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;

public abstract class BaseFragmentActivity<F, M> extends BaseActivity {

    @NonNls
    protected static final String EXTRA_FRAGMENT_DATA = "fragment_data";
    @Nullable
    protected M mFragmentData;
    /**
     * Private here, so subclasses cannot read it. It is assigned only on a fresh start and stays
     * null after recreation.
     */
    @Nullable
    private F mCurrentFragment;
    private int mCurrentPosition = 0;
    private int mStartingPosition = 0;
    private boolean mIsReturning = false;

    @CallSuper
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Subclasses must call through, because this sets the content view, reads the intent and
        // adds the fragment.
        super.onCreate(savedInstanceState);

        setContentView(getLayoutResId());
        setupAnimations();
        handleIntent(getIntent());

        setupActionBar();

        if (savedInstanceState == null) {
            mCurrentFragment = getFragmentInstance();
            // No null check here, so getFragmentInstance must return a support Fragment. It is
            // added only when there is no saved state that would restore it.
            addFragment(R.id.fragment_container, (Fragment) mCurrentFragment, getFragmentTag());
        }
    }

    @Override
    public void finishAfterTransition() {

        // Set before super, so the callback that runs during the exit transition already sees the
        // return flag.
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

    private void setupAnimations() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            postponeEnterTransition();
            setEnterSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onMapSharedElements(final List<String> names, final Map<String, View> sharedElements) {

                    if (mIsReturning) {
                        LinearLayout sharedView = null;

                        if (mCurrentFragment != null) {
                            sharedView = getSharedElementsTransitionFragmentItemLayout();
                        }

                        // With no item layout to return to, both collections are cleared so no
                        // shared element animates back.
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
     * An override must still provide R.id.fragment_container and R.id.toolbar, because onCreate
     * adds the fragment into the first and setupActionBar looks up the second.
     */
    protected int getLayoutResId() {
        return R.layout.activity_detail;
    }

    protected abstract F getFragmentInstance();
}
