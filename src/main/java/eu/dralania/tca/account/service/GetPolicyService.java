/*
 * Fetches the policy from the server via a queued background service, and hands the parsed body to
 * the listener. startForRequest queues a plain ApiBaseRequest, which carries only the id, and
 * starts the service. doInBackground sends NEW requests through getPolicy and removes those that
 * are DONE or ERROR. The callback passes on either the ApiGetPolicyResult body or an error result,
 * or the throwable when the call fails.
 */
package eu.dralania.tca.account.service;

import android.content.Context;
import android.content.Intent;

import eu.dralania.core.rest.ApiSimpleErrorResult;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.account.rest.ApiGetPolicyResult;
import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.base.rest.ApiBaseRequest;
import eu.dralania.tca.base.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetPolicyService extends BaseService {
    private static final String TAG = GetPolicyService.class.getSimpleName();
    private static List<ApiBaseRequest> sRequestList = new ArrayList<>();

    public static void startForRequest(Context activity, int requestId) {
        // A plain ApiBaseRequest is enough because getPolicy sends no parameters.
        ApiBaseRequest request = new ApiBaseRequest(requestId);
        synchronized (BaseService.class) {
            Logcat.d(TAG);
            // An equal queued request is replaced by this new one rather than duplicated.
            if (sRequestList.contains(request)) {
                sRequestList.remove(request);
            }
            sRequestList.add(request);
            // and now start the service
            Intent intent = new Intent(activity, GetPolicyService.class);
            activity.startService(intent);
        }
    }

    @Override
    protected String getServiceTag() {
        return TAG;
    }

    /**
     * Requests in PENDING state are skipped until their callback sets DONE or ERROR. The loop
     * continues while hasBeenNotified() holds, or while isAnyPending reports work and no stop was
     * requested.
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
                        getPolicy(request);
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
                    // Exceptions are reported under id 0 with no request or result, and flag is
                    // cleared before isAnyPending.
                    notifyUpdateListener(0, null, null, e);
                    flag = false;
                }
            }
            anyPending = isAnyPending(flag, sRequestList.size());
        } while (hasBeenNotified() || (anyPending && !isStopRequested()));
    }

    private void getPolicy(final ApiBaseRequest apiBaseRequest) {
        // PENDING before enqueue prevents a second fetch for the same request on the next pass.
        apiBaseRequest.setStatus(ApiBaseRequest.Status.PENDING);

        Call<ApiGetPolicyResult> call = mApiServer.getPolicy();

        call.enqueue(new Callback<ApiGetPolicyResult>() {
            @Override
            public void onResponse(Call<ApiGetPolicyResult> call, Response<ApiGetPolicyResult> response) {
                ApiBaseDataResult result;
                // A successful call without a body is handled like an HTTP error.
                if (response.isSuccessful() && response.body() != null) {
                    // The body itself becomes the result, so the listener receives the parsed
                    // ApiGetPolicyResult.
                    result = response.body();
                    Logcat.d("Response - %s", response.body().toString());
                } else {
                    result = new ApiSimpleErrorResult();
                }
                // DONE is set for both the body and the error-result case, so the next pass
                // removes the request.
                apiBaseRequest.setStatus(ApiBaseRequest.Status.DONE);
                notifyUpdateListener(apiBaseRequest.getId(), apiBaseRequest, result, response, null);
            }

            @Override
            public void onFailure(Call<ApiGetPolicyResult> call, Throwable t) {
                Logcat.d(t.toString());
                // Only a failed call reaches ERROR, and it reports the throwable with null request
                // and result.
                apiBaseRequest.setStatus(ApiBaseRequest.Status.ERROR);
                notifyUpdateListener(apiBaseRequest.getId(), null, null, t);
            }
        });
    }
}
