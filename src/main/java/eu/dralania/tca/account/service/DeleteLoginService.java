/*
 * Asks the server to delete the current login, using a queued background service like the other
 * account services. startForRequest queues a DeleteLoginRequest holding only the caller's request
 * id and starts the service. doInBackground sends NEW requests through deleteLogin and removes
 * those whose status is DONE or ERROR. The callback turns the HTTP outcome into a simple success
 * or error result, or reports the throwable on failure.
 */
package eu.dralania.tca.account.service;

import android.content.Context;
import android.content.Intent;

import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.rest.ApiSimpleResult;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.account.rest.DeleteLoginRequest;
import eu.dralania.tca.account.rest.DeleteLoginResult;
import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.base.rest.ApiBaseRequest;
import eu.dralania.tca.base.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteLoginService extends BaseService {
    private static final String TAG = DeleteLoginService.class.getSimpleName();
    private static List<ApiBaseRequest> sRequestList = new ArrayList<>();

    /**
     * No login details are passed, because mApiServer.deleteUserLogin() takes no arguments, so the
     * request carries only its id.
     */
    public static void startForRequest(Context activity, int requestId) {
        ApiBaseRequest request = new DeleteLoginRequest(requestId);
        synchronized (BaseService.class) {
            Logcat.d(TAG);
            // A second call with an equal request replaces the queued one and moves it to the end
            // of the list.
            if (sRequestList.contains(request)) {
                sRequestList.remove(request);
            }
            sRequestList.add(request);
            // and now start the service
            Intent intent = new Intent(activity, DeleteLoginService.class);
            activity.startService(intent);
        }
    }

    @Override
    protected String getServiceTag() {
        return TAG;
    }

    /**
     * PENDING requests are left alone until their callback finishes. The loop runs on while
     * hasBeenNotified() holds, or while isAnyPending says work remains and no stop was requested.
     */
    @Override
    protected void doInBackground() {
        Logcat.v(TAG);
        List<ApiBaseRequest> requestList;
        boolean flag;
        boolean anyPending;
        do {
            requestList = getPendingServiceList(sRequestList);
            flag = requestList.size() > 0;
            for (ApiBaseRequest request : requestList) {
                try {
                    if (request.getStatus() == ApiBaseRequest.Status.NEW) {
                        deleteLogin(request);
                    } else {
                        if ((request.getStatus() == ApiBaseRequest.Status.DONE) ||
                                (request.getStatus() == ApiBaseRequest.Status.ERROR)) {
                            synchronized (BaseService.class) {
                                sRequestList.remove(request);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failures thrown while handling a request are reported under id 0, and flag
                    // is cleared before isAnyPending is consulted.
                    notifyUpdateListener(0, null, null, e);
                    flag = false;
                }
            }
            anyPending = isAnyPending(flag, sRequestList.size());
        } while (hasBeenNotified() || (anyPending && !isStopRequested()));
    }

    private void deleteLogin(final ApiBaseRequest apiBaseRequest) {
        // PENDING before enqueue stops the next pass from sending a second delete for this
        // request.
        apiBaseRequest.setStatus(ApiBaseRequest.Status.PENDING);
        Call<DeleteLoginResult> call = mApiServer.deleteUserLogin();

        call.enqueue(new Callback<DeleteLoginResult>() {
            @Override
            public void onResponse(Call<DeleteLoginResult> call, Response<DeleteLoginResult> response) {
                Logcat.i("");
                ApiBaseDataResult result;
                // The DeleteLoginResult body is never read. Only isSuccessful decides between
                // ApiSimpleResult and ApiSimpleErrorResult.
                if (response.isSuccessful()) {
                    result = new ApiSimpleResult();
                } else {
                    result = new ApiSimpleErrorResult();
                }

                // Both successful and error HTTP responses end as DONE, so the next pass of
                // doInBackground removes the request.
                apiBaseRequest.setStatus(ApiBaseRequest.Status.DONE);
                notifyUpdateListener(apiBaseRequest.getId(), apiBaseRequest, result, response, null);
            }

            @Override
            public void onFailure(Call<DeleteLoginResult> call, Throwable t) {
                Logcat.d(t.toString());
                // ERROR is set only when no usable response arrived. The request and result are
                // passed as null alongside the throwable.
                apiBaseRequest.setStatus(ApiBaseRequest.Status.ERROR);
                notifyUpdateListener(apiBaseRequest.getId(), null, null, t);
            }
        });
    }
}
