/*
 * Drives MainActivity under Robolectric into the about screen and checks what the screen shows and
 * what its taps start. setUp marks the app as past its first run, builds MainActivity, waits
 * through TestSupport until the dashboard is in the fragment container, then taps the drawer's
 * about entry and waits until AboutAppFragment takes its place. Each test reads views from the
 * activity and takes started intents off the activity's shadow queue, one per tap. The rating
 * answers are read back through the rating library's Preferences, which is a different class from
 * the core one used in setUp.
 */
package eu.dralania.tca.about;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.dralania.apprating.dialog.AppRatingDialogFragment;
import eu.dralania.apprating.utility.Preferences;
import eu.dralania.core.utility.DateTimeUtils;
import eu.dralania.tca.BuildConfig;
import eu.dralania.tca.R;
import eu.dralania.tca.TestSupport;
import eu.dralania.tca.about.fragment.AboutAppFragment;
import eu.dralania.tca.dashboard.activity.MainActivity;
import eu.dralania.tca.dashboard.fragment.DashboardFragment;

/**
 * About app, opened from the drawer, and the rating dialog of its feedback button.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutAppFragmentTest {

    /**
     * The application of the current test; the rating dialog stores its answers through it, and
     * the tests read them back through the same context.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();
    private MainActivity mActivity;

    @Before
    public void setUp() {
        // Set before the activity is built, so that its creation already sees it. The core class
        // is written out in full because the imported Preferences is the rating library's.
        eu.dralania.core.utility.Preferences.setFirstRun(mContext, false);
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity's start may start services, so the wait goes through TestSupport, which
        // runs them and idles the looper until the dashboard is the shown fragment.
        TestSupport.runServicesAndIdle(() -> current() instanceof DashboardFragment);
        mActivity.findViewById(R.id.activity_main_drawer_about_app).performClick();
        TestSupport.runServicesAndIdle(() -> current() instanceof AboutAppFragment);
    }

    /**
     * Null until the first fragment transaction has run, so the instanceof checks in the waits
     * simply stay false until then.
     */
    private Fragment current() {
        return mActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Idles the main looper after the tap, so that work the click posts, such as showing a dialog
     * or starting an activity, is done before the caller asserts.
     */
    private void click(int id) {
        mActivity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the rating dialog by the feedback button and answers with the given choice. */
    private void rate(int choice) {
        click(R.id.view_feedback_button_layout);
        // If the button did not open the dialog, the lookup returns null and the next line fails
        // the test.
        AppRatingDialogFragment dialog = (AppRatingDialogFragment) mActivity.getSupportFragmentManager()
                .findFragmentByTag(AppRatingDialogFragment.TAG);
        assertTrue(dialog.getDialog().isShowing());
        // choice is a view id inside the dialog's own layout, such as dialog_app_rating_positive.
        dialog.getDialog().findViewById(choice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment must be gone after the answer, so that a later rate call opens a new dialog
        // instead of finding this one.
        assertNull(mActivity.getSupportFragmentManager().findFragmentByTag(AppRatingDialogFragment.TAG));
    }

    @Test
    public void showsVersionAndLinksAndFeedbackRatesInTheStore() {
        String caption = ((TextView) mActivity.findViewById(R.id.fragment_about_app_caption)).getText().toString();
        // The caption must hold both the version name and the build date formatted with
        // VERSION_DATE_FORMAT.
        assertTrue(caption, caption.contains("1.2.2"));
        assertTrue(caption, caption.contains(DateTimeUtils.VERSION_DATE_FORMAT.format(BuildConfig.buildDate)));

        click(R.id.fragment_about_app_logo_hb);
        // getNextStartedActivity removes the intent it returns, so the second logo's check reads
        // only its own intent.
        assertEquals("https://hbreavis.com/", shadowOf(mActivity).getNextStartedActivity().getDataString());
        click(R.id.fragment_about_app_logo_dralania);
        assertEquals("http://www.dralania.cz", shadowOf(mActivity).getNextStartedActivity().getDataString());

        rate(eu.dralania.apprating.R.id.dialog_app_rating_positive);
        // The positive answer starts a view intent for the store page of this package and also
        // stores STATUS_POSITIVE and a rating date above zero.
        Intent store = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=eu.dralania.tca", store.getDataString());
        Preferences preferences = new Preferences(mContext);
        assertEquals(AppRatingDialogFragment.STATUS_POSITIVE, preferences.getLastRatingStatus());
        assertTrue(preferences.getLastRatingDate() > 0);
    }

    @Test
    public void ratingLaterOnlyKeepsTheAnswerAndNegativeWritesAnEmail() {
        Preferences preferences = new Preferences(mContext);

        rate(eu.dralania.apprating.R.id.dialog_app_rating_neutral);
        assertEquals(AppRatingDialogFragment.STATUS_NEUTRAL, preferences.getLastRatingStatus());
        // A neutral answer starts nothing, so the activity's queue is still empty.
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        // The dialog can be opened again after a neutral answer, and a negative answer replaces
        // the stored status.
        rate(eu.dralania.apprating.R.id.dialog_app_rating_negative);
        assertEquals(AppRatingDialogFragment.STATUS_NEGATIVE, preferences.getLastRatingStatus());
        Intent email = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"feedback@mail.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject is made from the app name, the package id, the version name and the version
        // code, so a change to any of these changes this string.
        assertEquals("Twin City Android Feedback (eu.dralania.tca) Version 1.2.2 (10202000)",
                email.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
