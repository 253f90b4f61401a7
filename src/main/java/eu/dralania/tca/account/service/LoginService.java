/*
 * Logs the user in through the API in a background service, with either a Facebook token or an
 * email and password. Both startForRequest overloads build an ApiLoginRequest, queue it in a
 * static list shared by every instance and start the service. doInBackground sends each NEW
 * request and removes DONE or ERROR ones on a later pass. A successful reply stores the login
 * flag, both tokens and the user in Preferences, then calls BaseService.resetApiServer(). The
 * outcome reaches listeners through notifyUpdateListener, and every change to the list holds the
 * BaseService.class lock.
 */
package eu.dralania.tca.account.service;

import android.content.Context;
import android.content.Intent;

import com.garrolix.utility.Logcat;
import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.TwincityApplication;
import eu.dralania.tca.account.rest.ApiLoginRequest;
import eu.dralania.tca.account.rest.ApiLoginResult;
import eu.dralania.tca.base.rest.ApiBaseRequest;
import eu.dralania.tca.base.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginService extends BaseService {

    private static final String TAG = LoginService.class.getSimpleName();

    /**
     * Every entry here is an ApiLoginRequest, because only the two startForRequest overloads add
     * to this private list; loginUser relies on that for its cast.
     */
    private static List<ApiBaseRequest> sRequestList = new ArrayList<>();

    // PUBLIC

    public static void startForRequest(Context context, int requestId, String facebookToken) {
        // Facebook variant: the token is used to log in or register.
        ApiLoginRequest request = ApiLoginRequest.createFBLoginOrRegisterRequest(requestId, facebookToken);
        synchronized (BaseService.class) {
            Logcat.d(TAG);
            // An equal request still waiting is replaced by the new one, so the list keeps at most
            // one of them.
            if (sRequestList.contains(request))
                sRequestList.remove(request);
            sRequestList.add(request);
            context.startService(new Intent(context, LoginService.class));
        }
    }

    public static void startForRequest(Context context, int requestId, String email, String password) {
        // Email and password variant. Apart from how the request is built, it queues exactly as
        // the Facebook overload does.
        ApiLoginRequest request = ApiLoginRequest.createPasswordLoginRequest(requestId, email, password);
        synchronized (BaseService.class) {
            Logcat.d(TAG);
            if (sRequestList.contains(request))
                sRequestList.remove(request);
            sRequestList.add(request);
            context.startService(new Intent(context, LoginService.class));
        }
    }

    // OVERRIDE BASE SERVICE

    @Override
    protected void doInBackground() {
        Logcat.v(TAG);
        boolean isAnyPendingRequest;
        // Repeats while hasBeenNotified() is true, or while isAnyPending reports work and
        // isStopRequested() is false.
        do {
            List<ApiBaseRequest> pendingRequestList = getPendingServiceList(sRequestList);
            boolean isAnyRequest = pendingRequestList.size() > 0;
            for (ApiBaseRequest request : pendingRequestList) {
                try {
                    if (request.getStatus() == ApiBaseRequest.Status.NEW) {
                        // The call is only queued here. The callback later marks the request DONE
                        // or ERROR, and a later pass removes it.
                        loginUser(request);
                    } else if (request.getStatus() == ApiBaseRequest.Status.DONE
                            || request.getStatus() == ApiBaseRequest.Status.ERROR) {
                        synchronized (BaseService.class) {
                            sRequestList.remove(request);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The failing request is not identified to the listener: id 0 and the
                    // exception are sent instead.
                    notifyUpdateListener(0, null, null, e);
                    isAnyRequest = false;
                }
            }
            isAnyPendingRequest = isAnyPending(isAnyRequest, sRequestList.size());
        } while (hasBeenNotified() || (isAnyPendingRequest && !isStopRequested()));
    }

    // IMPLEMENT ABSTRACT BASE SERVICE

    @Override
    protected String getServiceTag() {
        return TAG;
    }

    // INSTANCE

    private void loginUser(ApiBaseRequest apiBaseRequest) {
        // The cast holds because every queued entry was built as an ApiLoginRequest by
        // startForRequest.
        final ApiLoginRequest apiLoginRequest = (ApiLoginRequest)apiBaseRequest;
        apiBaseRequest.setStatus(ApiBaseRequest.Status.PENDING);
        Call<ApiLoginResult> request = mApiServer.loginUser(apiLoginRequest);
        request.enqueue(new Callback<ApiLoginResult>() {
            @Override
            public void onResponse(Call<ApiLoginResult> call, Response<ApiLoginResult> response) {
                Context context = TwincityApplication.getContext();
                ApiLoginResult loginResult = response.body();
                // Nothing is stored unless the status is a success and a body was parsed.
                if (response.isSuccessful() && loginResult != null) {
                    Logcat.d("Response - %s", loginResult.toString());
                    String apiToken = loginResult.getAccess_token();
                    String refreshToken = loginResult.getRefresh_token();
                    // The flag, both tokens and the user are written before resetApiServer, so
                    // they are already in Preferences when it runs.
                    Preferences.setLoginUser(context, true);
                    Preferences.setUserToken(context, apiToken);
                    Preferences.setRefreshToken(context, refreshToken);
                    Preferences.setLastLoggedUser(context, loginResult.getUser());
                    BaseService.resetApiServer();
                }
                // DONE is set even when the status was an error and nothing was stored. Listeners
                // tell the cases apart from loginResult, which can be null, and from the response.
                apiBaseRequest.setStatus(ApiBaseRequest.Status.DONE);
                notifyUpdateListener(apiBaseRequest.getId(), apiBaseRequest, loginResult, response, null);
            }
            @Override
            public void onFailure(Call<ApiLoginResult> call, Throwable t) {
                Logcat.d("DASSBOARD - FAIL \n" + t.toString());
                // Reached only when no HTTP reply was read; the throwable takes the place of a
                // result.
                apiBaseRequest.setStatus(ApiBaseRequest.Status.ERROR);
                notifyUpdateListener(apiBaseRequest.getId(), null, null, t);
            }
        });
    }
}
