/*
 * Shows a tinted progress spinner on the splash screen and, on a first run, sends the user to
 * TutorialActivity and closes the host activity. loadData binds the spinner onto mRootView before
 * bindView uses it, and onDestroyView releases the binding only if one was made.
 */
package eu.dralania.tca.about.fragment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.R;
import eu.dralania.tca.base.fragment.BaseFragment;
import eu.dralania.tca.tutorial.activity.TutorialActivity;

public class SplashFragment extends BaseFragment {

    public static final String TAG = SplashFragment.class.getSimpleName();

    @BindView(R.id.fragment_splash_progress)
    ProgressBar fragmentSplashProgress;

    Unbinder mUnbinder;

    public SplashFragment() {
        // empty constructor
    }

    public static SplashFragment newInstance() {
        Bundle args = new Bundle();

        SplashFragment fragment = new SplashFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_splash;
    }

    @Override
    protected void handleArguments(Bundle args) {
    }

    @Override
    protected CharSequence getTitle() {
        // Returns null, so no title text is supplied for this screen.
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    public void loadData() {
        mUnbinder = ButterKnife.bind(this, mRootView);
        bindView();
    }

    @Override
    protected void bindView() {
        // MULTIPLY blends the indeterminate drawable with the primary dark colour instead of
        // replacing its pixels.
        fragmentSplashProgress.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.global_color_primary_dark), PorterDuff.Mode.MULTIPLY);

        // Check, if user is first time launching app
        if (Preferences.isFirstRun(getContext())) {
            final Intent i = new Intent(getActivity(), TutorialActivity.class);
            getActivity().startActivity(i);
            // Finishing the host activity removes it from the back stack, so going back from the
            // tutorial does not return here.
            getActivity().finish();
        }
        // Runs on both paths, including after finish() has been requested on a first run.
        super.bindView();
    }

}
