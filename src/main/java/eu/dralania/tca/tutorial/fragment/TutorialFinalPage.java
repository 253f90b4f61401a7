/*
 * Shows the last tutorial slide, where the user must switch on a terms toggle before continuing to
 * login. ButterKnife binds the views in onCreateView and releases them in onDestroyView, and
 * bindView attaches listeners that open the terms and policy screens. Continuing with the switch
 * on clears the first-run preference, starts LoginActivity and finishes the hosting activity.
 * Otherwise a short toast shows the terms error and the user stays on the slide.
 */
package eu.dralania.tca.tutorial.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.R;
import eu.dralania.tca.account.activity.LoginActivity;
import eu.dralania.tca.account.activity.PolicyActivity;
import eu.dralania.tca.account.activity.TermsActivity;

import org.jetbrains.annotations.NonNls;

public class TutorialFinalPage extends Fragment {

    @NonNls
    private static final String BUNDLE_TUTORIAL_START_FROM_ABOUT_APP = "BUNDLE_TUTORIAL_START_FROM_ABOUT_APP";

    private Unbinder mUnbinder;

    @BindView(R.id.tutorial_continue)
    View tutorial_continue;
    @BindView(R.id.tutorial_terms_switch)
    SwitchCompat tutorialTermsSwitch;
    @BindView(R.id.fragment_tutorial_final_page_terms_title)
    TextView termsTitle;
    @BindView(R.id.fragment_tutorial_final_page_policy_title)
    TextView policyTitle;

    public static TutorialFinalPage newInstance(boolean startFromAbout) {
        Bundle args = new Bundle();
        args.putBoolean(BUNDLE_TUTORIAL_START_FROM_ABOUT_APP, startFromAbout);
        TutorialFinalPage fragment = new TutorialFinalPage();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_tutorial_final_page, container, false);

        // Binding must come before bindView, which uses the bound title views at once.
        mUnbinder = ButterKnife.bind(this, rootView);

        bindView();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulls the bound view fields once the view is gone. A second unbind on the same binder
        // throws, so this must pair with exactly one bind.
        mUnbinder.unbind();
    }

    @OnClick(R.id.tutorial_continue)
    public void tutorialContinueClick() {
        // The switch is the only gate to login: when it is off, the click shows the toast and does
        // nothing else.
        if (tutorialTermsSwitch.isChecked()) {
            startLoginActivity();
        } else {
            Toast.makeText(getContext(), R.string.fragment_tutorial_terms_error,
                    Toast.LENGTH_SHORT).show();
        }
    }

    public void startTermsActivity() {
        startActivity(TermsActivity.newIntent(getContext()));
    }

    public void startPolicyActivity() {
        startActivity(PolicyActivity.newIntent(getContext()));
    }

    private void bindView() {
        termsTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTermsActivity();
            }
        });

        policyTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPolicyActivity();
            }
        });
    }

    private void startLoginActivity() {
        // The first-run flag is cleared only on this path, so leaving the tutorial without
        // accepting the terms keeps it as it was.
        Preferences.setFirstRun(getContext(), false);

        Intent intent = LoginActivity.newIntent(getContext(), false);

        // The host is the tutorial activity; finishing it right after starting login means back
        // from login does not return to the tutorial.
        getActivity().startActivity(intent);

        // Finish Tutorial Activity
        getActivity().finish();
    }
}
