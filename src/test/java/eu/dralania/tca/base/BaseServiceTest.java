package eu.dralania.tca.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.TestSupport;
import eu.dralania.tca.account.service.GetUserService;
import eu.dralania.tca.account.service.LoginService;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.dashboard.rest.ApiGetMeteoDataResult;
import eu.dralania.tca.dashboard.service.GetMeteoDataService;

/**
 * The request queue and the delivery of results that every job rests on, against the backend
 * stand-in (which checks the Request-sign header and the user's token).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseServiceTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Results in the order they arrive, from every service this test listens to.
     */
    private final List<ApiResult> mResults = new ArrayList<>();
    /**
     * Classes the listener was added to, so tearDown can remove it from each one.
     */
    private final List<Class<?>> mRegistered = new ArrayList<>();
    private final BaseService.UpdateServiceListener mListener = new BaseService.UpdateServiceListener() {
        @Override
        public void onNewResult(ApiResult result) {
            // results reach the listeners on the main thread
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            mResults.add(result);
        }
    };

    private List<ApiResult> results(long requestId) {
        List<ApiResult> results = new ArrayList<>();
        for (ApiResult result : mResults) {
            if (result.getRequestId() == requestId) {
                results.add(result);
            }
        }
        return results;
    }

    private void listen(Class<?> serviceClass) {
        BaseService.addUpdateListener(serviceClass, mListener);
        mRegistered.add(serviceClass);
    }

    @After
    public void tearDown() {
        for (Class<?> serviceClass : mRegistered) {
            BaseService.removeUpdateListener(serviceClass, mListener);
        }
        // Logging out leaves the next test without a token.
        Preferences.logoutUser(mContext);
    }

    @Test
    public void startingTwiceWithTheSameIdQueuesOneRequestAndTheLoopEnds() {
        listen(GetMeteoDataService.class);
        GetMeteoDataService.startForRequest(mContext, 4242);
        // The second start with the same id must not queue a second request.
        GetMeteoDataService.startForRequest(mContext, 4242);

        TestSupport.runServicesAndIdle(() -> !results(4242).isEmpty());
        // Running half a second more gives a duplicate answer time to arrive before the count is
        // checked.
        TestSupport.runServicesAndIdleFor(500);

        // requests of earlier tests may still be queued; this id was answered once
        assertEquals(1, results(4242).size());
        ApiResult result = results(4242).get(0);
        assertTrue(result.isValidResponse());
        assertNotNull(((ApiGetMeteoDataResult) result.getResult()));
    }

    @Test
    public void signedLoginSendsTheTokenUntilLogout() {
        listen(LoginService.class);
        listen(GetUserService.class);

        // the stand-in refuses a body that does not match its Request-sign header
        LoginService.startForRequest(mContext, ApiServer.REQUEST_ID_LOGIN, "demo@example.com", "demo1234");
        // Waits for the first result; it is the only one, since only this test's listener collects
        // results.
        TestSupport.runServicesAndIdle(() -> mResults.size() == 1);
        assertTrue(mResults.get(0).isValidResponse());
        // A valid login stores the user's token in Preferences.
        assertTrue(Preferences.isLoginUser(mContext));

        GetUserService.startForRequest(mContext, ApiServer.REQUEST_ID_GET_USER);
        TestSupport.runServicesAndIdle(() -> mResults.size() == 2);
        // With the stored token the user request is accepted.
        assertTrue(mResults.get(1).isValidResponse());

        Preferences.logoutUser(mContext);
        GetUserService.startForRequest(mContext, ApiServer.REQUEST_ID_GET_USER);
        TestSupport.runServicesAndIdle(() -> mResults.size() == 3);
        ApiResult denied = mResults.get(2);
        assertFalse(denied.isValidResponse());
        assertTrue(denied.isApiError());
        // The refusal comes back as an API error with code 401.
        assertEquals(401, denied.getApiError().getCode());
    }
}
