package eu.dralania.tca.agreements;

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
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import java.time.Duration;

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
import eu.dralania.tca.agreements.dialog.AgreementDialogFragment;
import eu.dralania.tca.agreements.dialog.AgreementWarningDialogFragment;
import eu.dralania.tca.agreements.model.Agreement;
import eu.dralania.tca.agreements.rest.GetAgreementListResult;
import eu.dralania.tca.agreements.service.GetAgreementListService;
import eu.dralania.tca.base.service.BaseService;

/**
 * The agreement detail, read-only from the registration screen and with accept and decline,
 * through the app and the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The result of a call of the service that start makes. */
    private static ApiResult await(Class<?> service, Runnable start) {
        ApiResult[] got = new ApiResult[1];
        BaseService.UpdateServiceListener listener = result -> got[0] = result;
        BaseService.addUpdateListener(service, listener);
        start.run();
        TestSupport.runServicesAndIdle(() -> got[0] != null);
        BaseService.removeUpdateListener(service, listener);
        return got[0];
    }

    /** The agreement as the server sends it to the logged-in user. */
    private Agreement agreement(String type) {
        ApiResult result = await(GetAgreementListService.class, () -> GetAgreementListService.startForRequest(app, 1));
        for (Agreement agreement : ((GetAgreementListResult) result.getResult()).getAgreementList()) {
            if (agreement.getType().equals(type)) {
                return agreement;
            }
        }
        return null;
    }

    private ActivityController<AgreementDetailActivity> openToDecide(Agreement agreement) {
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
        TestSupport.runServicesAndIdle(() -> terms.length() > 0);
        terms.performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();

        AgreementDetailActivity activity = Robolectric.buildActivity(AgreementDetailActivity.class, intent).setup().get();
        assertEquals("Terms of use", ((TextView) activity.findViewById(R.id.fragment_agreement_detail_name)).getText().toString());
        assertEquals("I agree with the terms of use of the app.", ((TextView) activity.findViewById(R.id.fragment_agreement_detail_content)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_agreement_detail_agree_layout).getVisibility());
        assertEquals(null, dialog(activity, AgreementDialogFragment.TAG));
    }

    @Test
    public void acceptNeedsTheBoxThenPostsAndCloses() {
        TestAccounts.loginNewUser();
        assertFalse(agreement("consent").isValid());
        AgreementDetailActivity activity = openToDecide(agreement("consent")).get();
        CheckBox box = activity.findViewById(R.id.fragment_agreement_detail_switch);
        activity.findViewById(R.id.fragment_agreement_detail_agree).performClick();
        assertNotNull(box.getError());
        assertFalse(activity.isFinishing());

        box.setChecked(true);
        activity.findViewById(R.id.fragment_agreement_detail_agree).performClick();
        TestSupport.runServicesAndIdle(activity::isFinishing);
        assertTrue(agreement("consent").isValid());
    }

    @Test
    public void declineOfLocationIsOnlyRemembered() {
        TestAccounts.loginNewUser();
        AgreementDetailActivity activity = openToDecide(agreement("location")).get();
        activity.findViewById(R.id.fragment_agreement_detail_disagree).performClick();
        ok(activity, AgreementWarningDialogFragment.TAG);
        assertTrue(activity.isFinishing());
        assertTrue(Preferences.isLocationShown(app));
        assertTrue(Preferences.isLoginUser(app));
    }

    @Test
    public void declineOfTermsDeletesItAndLogsOut() {
        TestAccounts.loginNewUser();
        String token = Preferences.getUserToken(app);
        ActivityController<AgreementDetailActivity> controller = openToDecide(agreement("terms"));
        AgreementDetailActivity activity = controller.get();
        activity.findViewById(R.id.fragment_agreement_detail_disagree).performClick();
        ok(activity, AgreementWarningDialogFragment.TAG);
        TestSupport.runServicesAndIdleFor(1500);
        if (activity.isFinishing()) {
            controller.pause().stop().destroy(); // as the system would
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertFalse(Preferences.isLoginUser(app));
        assertTrue(activity.isFinishing());
        // the server no longer knows the login
        Preferences.setUserToken(app, token);
        assertEquals(401, await(GetUserService.class, () -> GetUserService.startForRequest(app, 1)).getApiError().getCode());
    }
}
