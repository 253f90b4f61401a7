/*
 * Shows the About screen: a caption built from the app version and build date, two logos that open
 * web pages, and a feedback button that starts an AppRating flow. loadData binds the ButterKnife
 * views onto mRootView and then fills the caption, so it has to run after the root view exists;
 * onDestroyView releases that binding. Clicks from the three bound views all arrive in
 * onViewClicked, which picks the action by view id.
 */
package eu.dralania.tca.about.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import eu.dralania.apprating.dialog.AppRating;
import eu.dralania.core.utility.DateTimeUtils;
import eu.dralania.core.utility.FirebaseUtility;
import eu.dralania.core.utility.Utils;
import eu.dralania.tca.BuildConfig;
import eu.dralania.tca.R;
import eu.dralania.tca.base.fragment.BaseFragment;

import org.jetbrains.annotations.NonNls;

public class AboutAppFragment extends BaseFragment {

    public static final String TAG = AboutAppFragment.class.getSimpleName();

    /**
     * Filled in order with app name, package name and version text; for app name A, package p and
     * version text V it yields "A Android Feedback (p) V".
     */
    @NonNls private static final String FORMAT_EMAIL_SUBJECT = "%s Android Feedback (%s) %s";

    private Unbinder mUnbinder;

    @BindView(R.id.fragment_about_app_caption)
    TextView mCaption;
    @BindView(R.id.fragment_about_app_logo_hb)
    ImageView mLogoHb;
    @BindView(R.id.fragment_about_app_logo_dralania)
    ImageView mLogoDralania;
    @BindView(R.id.view_feedback_button_layout)
    LinearLayout mFeedbackButton;

    public AboutAppFragment() {
        // empty constructor
    }

    public static AboutAppFragment newInstance() {
        Bundle args = new Bundle();

        AboutAppFragment fragment = new AboutAppFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseUtility.logScreenView(getActivity(), "AboutApp");
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getTitle());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mUnbinder stays null if loadData never ran, so this check keeps a view torn down before
        // binding from failing here.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_about_app;
    }

    @Override
    protected void handleArguments(Bundle args) {
    }

    @Override
    protected CharSequence getTitle() {
        return getResources().getString(R.string.ab_title_fragment_about_app);
    }

    @Override
    public void loadData() {
        // Binding must come before bindView, which reads mCaption and would otherwise hit a null
        // field.
        mUnbinder = ButterKnife.bind(this, mRootView);
        bindView();
    }

    @OnClick({R.id.fragment_about_app_logo_hb, R.id.fragment_about_app_logo_dralania, R.id.view_feedback_button_layout})
    public void onViewClicked(View view) {
        // There is no default branch, so any other id is ignored; only the three ids in the
        // annotation are wired to this method.
        switch (view.getId()) {
            case R.id.fragment_about_app_logo_hb:
                final Uri hb = Uri.parse("https://hbreavis.com/");
                startWebBrowser(hb);
                break;
            case R.id.fragment_about_app_logo_dralania:
                final Uri dralania = Uri.parse("http://www.dralania.cz");
                startWebBrowser(dralania);
                break;
            case R.id.view_feedback_button_layout:
                startAppRatingDialogFragment();
                break;
        }
    }

    @Override
    protected void bindView() {
        // Both values are passed as format arguments to the resource string, so its placeholders
        // must expect the version string and the formatted build date.
        mCaption.setText(String.format(getString(R.string.fragment_about_app_text), Utils.getApplicationVersion(getContext()), DateTimeUtils.VERSION_DATE_FORMAT.format(BuildConfig.buildDate)));
    }

    private void startAppRatingDialogFragment() {
        final String [] recipients = {"feedback@mail.example"};
        final String creditsSubject = String.format(
                FORMAT_EMAIL_SUBJECT,
                getResources().getString(R.string.app_name),
                getActivity().getPackageName(),
                getResources().getString(R.string.nav_app_version_text, Utils.getApplicationVersion(getContext()), BuildConfig.VERSION_CODE)
        );
        // The cast throws ClassCastException unless the host activity is an AppCompatActivity.
        AppRating app = new AppRating((AppCompatActivity) getActivity(), recipients, creditsSubject);
        app.start();
    }

    private void startWebBrowser(Uri uri) {
        // ACTION_VIEW with a web Uri lets the system choose a browser; startActivity throws
        // ActivityNotFoundException if nothing can handle it.
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(i);
    }
}
