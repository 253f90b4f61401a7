/*
 * Checks the tutorial shown on a first start. The skip text moves the pager to its last page,
 * where continuing needs the terms switch on and the terms and policy titles open their own
 * screens. Before each test, setUp marks the first run and builds a resumed TutorialActivity.
 * skipToFinalPage is the shared first step of both tests, and it asserts the page and the hidden
 * skip text.
 */
package eu.dralania.tca.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.R;
import eu.dralania.tca.account.activity.LoginActivity;
import eu.dralania.tca.account.activity.PolicyActivity;
import eu.dralania.tca.account.activity.TermsActivity;
import eu.dralania.tca.tutorial.activity.TutorialActivity;

/**
 * The tutorial the first start leads to (MainActivityTest covers the splash handing over to it).
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private TutorialActivity mActivity;

    @Before
    public void setUp() {
        // Setting the flag lets the test check that it is cleared only after the terms are
        // accepted.
        Preferences.setFirstRun(mContext, true);
        mActivity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
    }

    /** The skip text jumps to the final page, which hides it. */
    private void skipToFinalPage() {
        mActivity.findViewById(R.id.tutorialSkip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Page index 5 is the last page, the one that holds the terms switch.
        assertEquals(5, ((ViewPager) mActivity.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(View.INVISIBLE, mActivity.findViewById(R.id.tutorialSkip).getVisibility());
    }

    @Test
    public void skipLeadsToTheTermsWhichMustBeAcceptedBeforeLogin() {
        skipToFinalPage();

        mActivity.findViewById(R.id.tutorial_continue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without acceptance the error toast is shown, no activity starts and the first-run flag
        // stays set.
        assertEquals(mContext.getString(R.string.fragment_tutorial_terms_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        assertTrue(Preferences.isFirstRun(mContext));

        ((SwitchCompat) mActivity.findViewById(R.id.tutorial_terms_switch)).setChecked(true);
        mActivity.findViewById(R.id.tutorial_continue).performClick();
        // lets ButterKnife's debouncing click listener take clicks again
        shadowOf(Looper.getMainLooper()).idle();

        // Once accepted, login starts, the first-run flag is cleared and the tutorial finishes.
        assertEquals(LoginActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Preferences.isFirstRun(mContext));
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void termsAndPolicyTitlesOpenTheirScreens() {
        skipToFinalPage();

        mActivity.findViewById(R.id.fragment_tutorial_final_page_terms_title).performClick();
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // policy screen's intent.
        assertEquals(TermsActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
        mActivity.findViewById(R.id.fragment_tutorial_final_page_policy_title).performClick();
        assertEquals(PolicyActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }
}
