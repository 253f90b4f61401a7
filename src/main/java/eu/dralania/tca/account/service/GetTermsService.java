/*
 * Fetches the terms from the API in a background service. Callers queue a request with
 * startForRequest, which puts it in a static list shared by every instance and starts the service.
 * doInBackground sends each NEW request from that list, then on later passes removes the ones the
 * Retrofit callbacks have marked DONE or ERROR. All changes to the list take the BaseService.class
 * lock, and each outcome reaches listeners through notifyUpdateListener together with the request
 * id.
 */
package eu.dralania.tca.account.service;

import android.content.Context;
import android.content.Intent;

import eu.dralania.core.rest.ApiSimpleErrorResult;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.account.rest.ApiGetTermsResult;
import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.base.rest.ApiBaseRequest;
import eu.dralania.tca.base.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetTermsService extends BaseService {

    private static final String TAG = GetTermsService.class.getSimpleName();

    /**
     * Static, so queued requests outlive any one service instance; this is the state
     * startForRequest and doInBackground share.
     */
    private static List<ApiBaseRequest> sRequestList = new ArrayList<>();

    // PUBLIC

    public static void startForRequest(Context context, int requestId) {
        ApiBaseRequest request = new ApiBaseRequest(requestId);
        synchronized (BaseService.class) {
            Logcat.d(TAG);
            // If an equal request is already queued, it is swapped for the fresh object, so the
            // list holds at most one of them.
            if (sRequestList.contains(request))
                sRequestList.remove(request);
            sRequestList.add(request);
            // Called after the add, so the request is already in the list when the service runs.
            context.startService(new Intent(context, GetTermsService.class));
        }
    }

    // OVERRIDE BASE SERVICE

    @Override
    protected void doInBackground() {
        Logcat.v(TAG);
        boolean isAnyPendingRequest;
        // Always runs one pass. It repeats while hasBeenNotified() is true, or while isAnyPending
        // reports work and no stop has been requested.
        do {
            List<ApiBaseRequest> pendingRequestList = getPendingServiceList(sRequestList);
            boolean isAnyRequest = pendingRequestList.size() > 0;
            for (ApiBaseRequest request : pendingRequestList) {
                try {
                    if (request.getStatus() == ApiBaseRequest.Status.NEW) {
                        // This only starts the call and returns at once. A callback later sets
                        // DONE or ERROR, and a later pass of this loop reads that to drop the
                        // request.
                        getTerms(request);
                    } else if (request.getStatus() == ApiBaseRequest.Status.DONE
                            || request.getStatus() == ApiBaseRequest.Status.ERROR) {
                        synchronized (BaseService.class) {
                            sRequestList.remove(request);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Id 0 is sent because the failing request is not passed to the listener.
                    notifyUpdateListener(0, null, null, e);
                    // After an exception, this pass counts as having had no requests when
                    // isAnyPending is asked.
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

    private void getTerms(ApiBaseRequest apiBaseRequest) {
        apiBaseRequest.setStatus(ApiBaseRequest.Status.PENDING);
        Call<ApiGetTermsResult> request = mApiServer.getTerms();
        request.enqueue(new Callback<ApiGetTermsResult>() {
            @Override
            public void onResponse(Call<ApiGetTermsResult> call, Response<ApiGetTermsResult> response) {
                ApiBaseDataResult result;
                // Retrofit calls onResponse for any HTTP reply. An error status or an empty body
                // is therefore replaced by ApiSimpleErrorResult, so the listener always gets a
                // non-null result here.
                if (response.isSuccessful() && response.body() != null) {
                    result = response.body();
                    Logcat.d("Response - %s", response.body().toString());
                } else {
                    result = new ApiSimpleErrorResult();
                }
                // DONE is set even for an error reply; only onFailure sets ERROR. The status is
                // set before notifying so that the next loop pass can remove the request.
                apiBaseRequest.setStatus(ApiBaseRequest.Status.DONE);
                notifyUpdateListener(apiBaseRequest.getId(), apiBaseRequest, result, response, null);
            }

            @Override
            public void onFailure(Call<ApiGetTermsResult> call, Throwable t) {
                Logcat.d(t.toString());
                // Reached when no HTTP reply was obtained. Here the listener gets no result or
                // response, only the throwable.
                apiBaseRequest.setStatus(ApiBaseRequest.Status.ERROR);
                notifyUpdateListener(apiBaseRequest.getId(), null, null, t);
            }
        });
    }
}
