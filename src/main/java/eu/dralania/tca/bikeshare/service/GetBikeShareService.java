/*
 * Runs bike share page requests in the background from a queue shared by all instances.
 * startForRequest adds a request and starts the service. doInBackground then loops over the
 * pending requests, fires getBikeShare for each NEW one and drops those marked DONE or ERROR.
 * getBikeShare sends the HTTP call asynchronously, and its callback marks the request and reports
 * the result through notifyUpdateListener. Each change to the queue is guarded by a lock on
 * BaseService.class.
 */
package eu.dralania.tca.bikeshare.service;

import android.content.Context;
import android.content.Intent;

import eu.dralania.core.rest.ApiSimpleErrorResult;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.base.rest.ApiBaseRequest;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.bikeshare.rest.ApiGetBikeSharePageResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetBikeShareService extends BaseService {

    private static final String TAG = GetBikeShareService.class.getSimpleName();
    /**
     * Static, so requests added from any caller are seen by the running service.
     */
    private static List<ApiBaseRequest> sRequestList = new ArrayList<>();

    /**
     * Launch Async API Request.
     * @param context
     * @param requestId
     */
    public static void startForRequest(final Context context, final int requestId) {
        final ApiBaseRequest bikeShareRequest = new ApiBaseRequest(requestId);
        // request are in a synchronized list
        synchronized (BaseService.class) {
            // Feedback
            Logcat.d(TAG);
            // Avoid making two times the same BIKE SHARE request
            if (sRequestList.contains(bikeShareRequest))
                sRequestList.remove(bikeShareRequest);
            // Add request
            sRequestList.add(bikeShareRequest);
            // Launch Service
            context.startService(new Intent(context, GetBikeShareService.class));
        }
    }

    @Override protected void doInBackground() {
        Logcat.v(TAG);
        boolean wasPending;
        boolean anyPending;
        // Each pass re-reads the queue, because requests can be added while the service is
        // running.
        do {
            wasPending = false;
            final List<ApiBaseRequest> pendingRequests = getPendingServiceList(sRequestList);
            if (pendingRequests.size() > 0) {
                wasPending = true;
            }
            for (ApiBaseRequest request : pendingRequests) {
                try {
                    // A request marked PENDING by getBikeShare matches neither branch, so it stays
                    // queued until its callback marks it DONE or ERROR.
                    if (request.getStatus() == ApiBaseRequest.Status.NEW ) {
                        getBikeShare(request);
                    } else if (request.getStatus() == ApiBaseRequest.Status.DONE ||
                            request.getStatus() == ApiBaseRequest.Status.ERROR) {
                        // remove from queue
                        synchronized (BaseService.class) {
                            sRequestList.remove(request);
                        }
                    }
                } catch (Exception e) {
                    // Notify ASAP
                    e.printStackTrace();
                    // After an exception, this pass is not counted as having pending work, and
                    // listeners are told at once with request id 0.
                    wasPending = false;
                    notifyUpdateListener(0L, null, null, e);
                }
            }
            // anyPending comes from isAnyPending, which is given this pass's pending flag and the
            // current queue size.
            anyPending = isAnyPending(wasPending, sRequestList.size());
            // Keep looping while notified or while requests are pending and no stop was requested
        } while (hasBeenNotified() || (anyPending && !isStopRequested()));
    }

    @Override protected String getServiceTag() {
        return TAG;
    }

    /**
     * Fetches the bike share page and reports the result to the listeners.
     *
     * @param apiBaseRequest
     */
    private void getBikeShare(final ApiBaseRequest apiBaseRequest) {
        // Call server
        apiBaseRequest.setStatus(ApiBaseRequest.Status.PENDING);
        Call<ApiGetBikeSharePageResult> call = mApiServer.getBikeShare();
        // The call is queued rather than run in place, so this method returns while the request is
        // still PENDING.
        call.enqueue(new Callback<ApiGetBikeSharePageResult>() {
            @Override public void onResponse(Call<ApiGetBikeSharePageResult> call, Response<ApiGetBikeSharePageResult> response) {
                ApiBaseDataResult result = null;
                // Here we get either HTTP errors or data
                if (response.isSuccessful()) {
                    result = response.body();
                } else {
                    // HTTP error
                    result = new ApiSimpleErrorResult();
                }
                apiBaseRequest.setStatus(ApiBaseRequest.Status.DONE);
                notifyUpdateListener(apiBaseRequest.getId(), apiBaseRequest, result, response, null);
            }

            @Override public void onFailure(Call<ApiGetBikeSharePageResult> call, Throwable t) {
                Logcat.d(t.toString());
                // On a network failure only the request id and the throwable are reported, and the
                // next pass removes the request from the queue.
                apiBaseRequest.setStatus(ApiBaseRequest.Status.ERROR);
                notifyUpdateListener(apiBaseRequest.getId(), null, null, t);
            }
        });
    }
}
