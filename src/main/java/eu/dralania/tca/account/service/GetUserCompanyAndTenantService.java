/*
 * Loads the user's company and tenant from the API in a background service. startForRequest puts a
 * request in a static list that every instance shares, then starts the service. doInBackground
 * takes the pending requests from that list: NEW ones trigger an asynchronous Retrofit call, and
 * ones already finished are removed. The Retrofit callbacks mark each request DONE or ERROR and
 * report to listeners through notifyUpdateListener. That status is what lets a later pass clear
 * the request, and every change to the list is made under the BaseService.class lock.
 */
package eu.dralania.tca.account.service;

import android.content.Context;
import android.content.Intent;

import eu.dralania.core.rest.ApiSimpleErrorResult;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.account.rest.ApiGetUserCompanyAndTenantResult;
import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.base.rest.ApiBaseRequest;
import eu.dralania.tca.base.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetUserCompanyAndTenantService extends BaseService {

    private static final String TAG = GetUserCompanyAndTenantService.class.getSimpleName();

    /**
     * This list is shared by callers and service instances, which is why each change takes the
     * BaseService.class lock.
     */
    private static List<ApiBaseRequest> sRequestList = new ArrayList<>();

    // PUBLIC

    public static void startForRequest(Context context, int requestId) {
        ApiBaseRequest request = new ApiBaseRequest(requestId);
        synchronized (BaseService.class) {
            Logcat.d(TAG);
            // An equal request that is still queued is replaced, so repeating the same call leaves
            // one entry instead of two.
            if (sRequestList.contains(request))
                sRequestList.remove(request);
            sRequestList.add(request);
            context.startService(new Intent(context, GetUserCompanyAndTenantService.class));
        }
    }

    // OVERRIDE BASE SERVICE

    @Override
    protected void doInBackground() {
        Logcat.v(TAG);
        boolean isAnyPendingRequest;
        // Passes continue while hasBeenNotified() returns true, or while there is pending work and
        // isStopRequested() is false.
        do {
            List<ApiBaseRequest> pendingRequestList = getPendingServiceList(sRequestList);
            boolean isAnyRequest = pendingRequestList.size() > 0;
            for (ApiBaseRequest request : pendingRequestList) {
                try {
                    if (request.getStatus() == ApiBaseRequest.Status.NEW) {
                        // This returns before the reply arrives. The request stays PENDING until a
                        // callback changes it, so the loop skips it until then.
                        getUserCompanyAndTanant(request);
                    } else if (request.getStatus() == ApiBaseRequest.Status.DONE
                            || request.getStatus() == ApiBaseRequest.Status.ERROR) {
                        synchronized (BaseService.class) {
                            // Finished requests leave the shared list only here, under the same
                            // lock that startForRequest uses.
                            sRequestList.remove(request);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The failing request's id is not passed on; 0 is sent instead, with the
                    // exception as the last argument.
                    notifyUpdateListener(0, null, null, e);
                    isAnyRequest = false;
                }
            }
            // isAnyRequest reflects this pass, and the list size is read after the removals above.
            isAnyPendingRequest = isAnyPending(isAnyRequest, sRequestList.size());
        } while (hasBeenNotified() || (isAnyPendingRequest && !isStopRequested()));
    }

    // IMPLEMENT ABSTRACT BASE SERVICE

    @Override
    protected String getServiceTag() {
        return TAG;
    }

    // INSTANCE

    private void getUserCompanyAndTanant(ApiBaseRequest apiBaseRequest) {
        apiBaseRequest.setStatus(ApiBaseRequest.Status.PENDING);
        Call<ApiGetUserCompanyAndTenantResult> request = mApiServer.getUserCompanyAndTanant();
        request.enqueue(new Callback<ApiGetUserCompanyAndTenantResult>() {
            @Override
            public void onResponse(Call<ApiGetUserCompanyAndTenantResult> call, Response<ApiGetUserCompanyAndTenantResult> response) {
                ApiBaseDataResult result;
                // A body is used only if the HTTP status is a success and the body is present.
                // Otherwise ApiSimpleErrorResult stands in, so listeners are never handed a null
                // result from this branch.
                if (response.isSuccessful() && response.body() != null) {
                    Logcat.d("Response - %s", response.body().toString());
                    result = response.body();
                } else {
                    result = new ApiSimpleErrorResult();
                }
                // Any HTTP reply ends as DONE, whatever its status code. ERROR comes only from
                // onFailure.
                apiBaseRequest.setStatus(ApiBaseRequest.Status.DONE);
                notifyUpdateListener(apiBaseRequest.getId(), apiBaseRequest, result, response, null);
            }

            @Override
            public void onFailure(Call<ApiGetUserCompanyAndTenantResult> call, Throwable t) {
                Logcat.d(t.toString());
                // Without a reply there is no result to hand on, so only the request id and the
                // throwable reach the listener.
                apiBaseRequest.setStatus(ApiBaseRequest.Status.ERROR);
                notifyUpdateListener(apiBaseRequest.getId(), null, null, t);
            }
        });
    }
}
