package eu.dralania.tca.agreements;

import static eu.dralania.tca.TestSupport.send;
import static eu.dralania.tca.account.TestAccounts.dialog;
import static eu.dralania.tca.account.TestAccounts.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.R;
import eu.dralania.tca.TestSupport;
import eu.dralania.tca.account.TestAccounts;
import eu.dralania.tca.account.activity.LoginActivity;
import eu.dralania.tca.account.service.GetUserService;
import eu.dralania.tca.agreements.activity.AgreementDetailActivity;
import eu.dralania.tca.agreements.activity.AgreementPagerActivity;
import eu.dralania.tca.agreements.adapter.AgreementPagerAdapter;
import eu.dralania.tca.agreements.dialog.AgreementDialogFragment;
import eu.dralania.tca.agreements.dialog.AgreementWarningDialogFragment;
import eu.dralania.tca.agreements.fragment.AgreementDetailFragment;
import eu.dralania.tca.agreements.model.Agreement;
import eu.dralania.tca.agreements.rest.GetAgreementListResult;
import eu.dralania.tca.agreements.service.GetAgreementListService;
import eu.dralania.tca.dashboard.activity.MainActivity;

/**
 * The agreement detail, read-only from the registration screen, and the agreements not valid
 * asked for at the start with accept and decline, through the app and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Activities a test leaves running; destroyActivities takes each through pause, stop and
     * destroy after the test.
     */
    private final List<ActivityController<?>> mControllers = new ArrayList<>();

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : mControllers) {
            controller.pause().stop().destroy();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The agreement as the server sends it to the logged-in user. */
    private Agreement agreement(String type) {
        // Fetches the current list with request id 1; returns null when no agreement has the type.
        ApiResult result = send(GetAgreementListService.class, () -> GetAgreementListService.startForRequest(app, 1));
        for (Agreement agreement : ((GetAgreementListResult) result.getResult()).getAgreementList()) {
            if (agreement.getType().equals(type)) {
                return agreement;
            }
        }
        return null;
    }

    private ActivityController<AgreementDetailActivity> openToDecide(Agreement agreement) {
        // EXTRA_SHOW_DIALOG makes the screen open with the agreement popup, which is accepted here
        // so the test can go on to the agree and disagree buttons.
        Intent intent = AgreementDetailActivity.newIntent(app, agreement).putExtra(AgreementDetailActivity.EXTRA_SHOW_DIALOG, true);
        ActivityController<AgreementDetailActivity> controller = Robolectric.buildActivity(AgreementDetailActivity.class, intent).setup();
        AgreementDetailActivity activity = controller.get();
        assertNotNull(dialog(activity, AgreementDialogFragment.TAG));
        ok(activity, AgreementDialogFragment.TAG);
        return controller;
    }

    @Test
    public void registrationLinkShowsAgreementReadOnly() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginActivity.newIntent(app, false)).setup().get();
        TextView terms = login.findViewById(R.id.fragment_login_and_registration_agreements_terms_and_conditions);
        // The terms link gets its text only after the agreements load, so the click waits for it.
        TestSupport.runServicesAndIdle(() -> terms.length() > 0);
        terms.performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();

        AgreementDetailActivity activity = Robolectric.buildActivity(AgreementDetailActivity.class, intent).setup().get();
        assertEquals("Terms of use", ((TextView) activity.findViewById(R.id.fragment_agreement_detail_name)).getText().toString());
        assertEquals("I agree with the terms of use of the app.", ((TextView) activity.findViewById(R.id.fragment_agreement_detail_content)).getText().toString());
        // Opened from the link, the agreement is read only: no agree controls and no popup.
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_agreement_detail_agree_layout).getVisibility());
        assertEquals(null, dialog(activity, AgreementDialogFragment.TAG));
    }

    /** MainActivity at a start of the logged-in user, and the agreement pager it opens. */
    private ActivityController<AgreementPagerActivity> startMain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        mControllers.add(main);
        // At a start of a logged-in user, MainActivity starts the agreement pager, and the wait
        // ends when that start is recorded.
        TestSupport.runServicesAndIdle(() -> shadowOf(main.get()).peekNextStartedActivity() != null);
        ActivityController<AgreementPagerActivity> pager = Robolectric.buildActivity(AgreementPagerActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        mControllers.add(pager);
        return pager;
    }

    private static int popups(AgreementPagerActivity activity) {
        idle();
        int count = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Counts only the agreement popups; a count of 1 means no duplicate was stacked.
            count += fragment instanceof AgreementDialogFragment ? 1 : 0;
        }
        return count;
    }

    @Test
    public void startAfterLoginPagesTheAgreementsNotValidWithOnePopupAtATime() {
        TestAccounts.loginNewUser();
        Preferences.setFirstRun(app, false);
        AgreementPagerActivity activity = startMain().get();
        ViewPager pager = activity.findViewById(R.id.activity_agreement_pager_view_pager);
        // A new user has four agreements not valid.
        assertEquals(4, pager.getAdapter().getCount());
        // Each page shows exactly one popup when it is reached, and that popup is accepted before
        // the next page.
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i);
            assertEquals(1, popups(activity));
            ok(activity, AgreementDialogFragment.TAG);
        }
        pager.setCurrentItem(0);
        assertEquals("Updated agreement", activity.getSupportActionBar().getTitle());

        // The adapter's tag finds the fragment of the first page.
        String tag = ((AgreementPagerAdapter) pager.getAdapter()).getFragmentTag(pager.getId(), 0);
        View page = activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
        CheckBox box = page.findViewById(R.id.fragment_agreement_detail_switch);
        assertEquals(View.VISIBLE, page.findViewById(R.id.fragment_agreement_detail_agree_layout).getVisibility());
        page.findViewById(R.id.fragment_agreement_detail_agree).performClick();
        // Agreeing without ticking the box marks the box with an error and sends nothing.
        assertNotNull(box.getError());
        box.setChecked(true);
        page.findViewById(R.id.fragment_agreement_detail_agree).performClick();
        // Agreeing with the box ticked finishes the pager once the request ends, and the server
        // then reports the privacy agreement as valid.
        TestSupport.runServicesAndIdle(activity::isFinishing);
        assertTrue(agreement("privacy").isValid());

        Preferences.setLocationShown(app, true); // location declined
        // With privacy accepted and location remembered as declined, the next start leaves two
        // agreements: 4 - 1 - 1 = 2.
        ActivityController<AgreementPagerActivity> again = startMain();
        pager = again.get().findViewById(R.id.activity_agreement_pager_view_pager);
        assertEquals("Terms of use", pager.getAdapter().getPageTitle(0));
        assertEquals(2, pager.getAdapter().getCount());
        // The first page's popup is accepted, then page 1 shows its own popup.
        ok(again.get(), AgreementDialogFragment.TAG);
        pager.setCurrentItem(1);
        again.recreate(); // a rotation
        // After recreation there is still one popup, not a restored one plus a new one.
        assertEquals(1, popups(again.get()));
    }

    @Test
    public void refillShowsTheNewAgreements() {
        ArrayList<Agreement> old = new ArrayList<>(Arrays.asList(new Agreement("Old terms")));
        ActivityController<AgreementPagerActivity> controller = Robolectric.buildActivity(AgreementPagerActivity.class,
                AgreementPagerActivity.newIntent(app, old)).setup();
        mControllers.add(controller);
        ViewPager pager = controller.get().findViewById(R.id.activity_agreement_pager_view_pager);
        // a refill while the pages of the old list exist
        ((AgreementPagerAdapter) pager.getAdapter()).refill(Arrays.asList(new Agreement("New terms"), new Agreement("New policy")));
        idle();
        List<String> shown = new ArrayList<>();
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            // Detached fragments are pages of the old list the manager still holds; only attached
            // pages count.
            if (fragment instanceof AgreementDetailFragment && !fragment.isDetached()) {
                shown.add(((TextView) fragment.getView().findViewById(R.id.fragment_agreement_detail_name)).getText().toString());
            }
        }
        // Both new agreements are shown, in the order given, and the old one is gone.
        assertEquals(Arrays.asList("New terms", "New policy"), shown);
    }

    @Test
    public void declineOfLocationIsOnlyRemembered() {
        TestAccounts.loginNewUser();
        AgreementDetailActivity activity = openToDecide(agreement("location")).get();
        activity.findViewById(R.id.fragment_agreement_detail_disagree).performClick();
        // Declining asks for confirmation in a warning dialog first.
        ok(activity, AgreementWarningDialogFragment.TAG);
        assertTrue(activity.isFinishing());
        // The decline of location is kept only in Preferences, and the user stays logged in.
        assertTrue(Preferences.isLocationShown(app));
        assertTrue(Preferences.isLoginUser(app));
    }

    @Test
    public void declineOfTermsDeletesItAndLogsOut() {
        TestAccounts.loginNewUser();
        // The token is kept so the server can be asked with it after the logout.
        String token = Preferences.getUserToken(app);
        ActivityController<AgreementDetailActivity> controller = openToDecide(agreement("terms"));
        AgreementDetailActivity activity = controller.get();
        activity.findViewById(R.id.fragment_agreement_detail_disagree).performClick();
        ok(activity, AgreementWarningDialogFragment.TAG);
        // Runs 1500 ms of services, less than the delay before the logout, so the back press and
        // destroy below happen while it is still pending.
        TestSupport.runServicesAndIdleFor(1500);
        // the user goes back before the delay ends
        activity.onBackPressed();
        controller.pause().stop().destroy();
        // Three seconds of looper time let the delayed work run after the activity is destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertFalse(Preferences.isLoginUser(app));
        assertTrue(activity.isFinishing());
        // the server no longer knows the login
        Preferences.setUserToken(app, token);
        // A 401 for the old token shows the server no longer accepts that login.
        assertEquals(401, send(GetUserService.class, () -> GetUserService.startForRequest(app, 1)).getApiError().getCode());
    }
}
