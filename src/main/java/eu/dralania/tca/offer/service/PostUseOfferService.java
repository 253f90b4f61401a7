/*
 * Tells the server that an offer has been used. It works like the offer list service:
 * startForRequest queues an ApiPostUseOfferRequest in a static list guarded by the BaseService
 * class lock and starts the service. doInBackground sends each NEW request and later removes it
 * once the callback has set it DONE or ERROR. The server's response body is not read; listeners
 * receive a fresh ApiSimpleResult on HTTP success, or an ApiSimpleErrorResult otherwise. No
 * locally stored Offer is changed here.
 */
package eu.dralania.tca.offer.service;

import android.content.Context;
import android.content.Intent;

import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.rest.ApiSimpleResult;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.base.rest.ApiBaseRequest;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.offer.rest.ApiPostUseOfferRequest;
import eu.dralania.tca.offer.rest.ApiPostUseOfferResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostUseOfferService extends BaseService {
    private static final String TAG = PostUseOfferService.class.getSimpleName();

    /**
     * Separate from GetOfferListService's list, but both are changed under the same
     * BaseService.class lock.
     */
    private static List<ApiBaseRequest> sRequestList = new ArrayList<>();

    /**
     * Two calls for the same offer that build equal requests leave only the later one queued, as
     * the steps below show.
     */
    public static void startForRequest(Context context, int requestId, int offerId) {
        // Create request.
        ApiPostUseOfferRequest request = new ApiPostUseOfferRequest(requestId, offerId);
        synchronized (BaseService.class) {
            // Replace an equal request that is already queued.
            Logcat.d(TAG);
            // Relies on ApiBaseRequest's equals to decide which queued request to replace.
            if (sRequestList.contains(request)) {
                sRequestList.remove(request);
            }
            sRequestList.add(request);
            // Start service to process the new request.
            context.startService(new Intent(context, PostUseOfferService.class));
        }
    }

    @Override
    protected void doInBackground() {
        Logcat.v(TAG);

        boolean anyPending;

        do {
            // Get the list of unprocessed tasks.
            List<ApiBaseRequest> pendingServiceList = getPendingServiceList(sRequestList);
            // No pending requests means no progress, which lets the loop finish.
            boolean anyProgress = pendingServiceList.size() > 0;

            for (ApiBaseRequest request : pendingServiceList) {
                try {
                    if (request.getStatus() == ApiBaseRequest.Status.NEW) {
                        // Only NEW requests are sent, and postUseOffer moves them to PENDING at
                        // once, so a later pass does not send them again.
                        postUseOffer(request);

                    } else if (request.getStatus() == ApiBaseRequest.Status.DONE || request.getStatus() == ApiBaseRequest.Status.ERROR) {
                        // Remove processed requests.
                        synchronized (BaseService.class) {
                            sRequestList.remove(request);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    // Id 0 and null request, since the failure is reported without its request.
                    notifyUpdateListener(0L, null, null, e);

                    // Set flag to terminate service in case of exception.
                    anyProgress = false;
                }
            }

            // Flag to signal if more entries are pending.
            anyPending = isAnyPending(anyProgress, sRequestList.size());

            // Keep running until we are notified in hasBeenNotified() or all requests are processed.
        } while (hasBeenNotified() || (anyPending && !isStopRequested()));
    }

    @Override
    protected String getServiceTag() {
        return TAG;
    }

    // Private methods.

    private void postUseOffer(final ApiBaseRequest apiBaseRequest) {
        // The cast holds because startForRequest is the only code shown adding to this list, and
        // it adds only ApiPostUseOfferRequest objects.
        ApiPostUseOfferRequest apiPostUseOfferRequest = (ApiPostUseOfferRequest) apiBaseRequest;

        // Set status immediately to avoid calling the same request twice.
        apiBaseRequest.setStatus(ApiBaseRequest.Status.PENDING);

        // Send to rest server.
        Call<ApiPostUseOfferResult> call = mApiServer.postUseOffer(apiPostUseOfferRequest.getOfferId());
        // The callback runs later, after doInBackground may have moved on to other requests.
        call.enqueue(new Callback<ApiPostUseOfferResult>() {
            @Override
            public void onResponse(Call<ApiPostUseOfferResult> call, Response<ApiPostUseOfferResult> response) {
                Logcat.i("");

                // Load result.
                ApiBaseDataResult apiResult = null;
                // Any 2xx counts as success, even without a body.
                if (response.isSuccessful()) {
                    apiResult = new ApiSimpleResult();

                } else {
                    // Store error result.
                    apiResult = new ApiSimpleErrorResult();
                }

                // DONE covers both the success and the error-code branch, so either one is removed
                // on the next pass.
                apiBaseRequest.setStatus(ApiBaseRequest.Status.DONE);

                // Send result.
                notifyUpdateListener(apiBaseRequest.getId(), apiBaseRequest, apiResult, response, null);
            }

            @Override
            public void onFailure(Call<ApiPostUseOfferResult> call, Throwable t) {
                Logcat.d(t.toString());

                // ERROR also leads to removal in doInBackground; the request is not retried.
                apiBaseRequest.setStatus(ApiBaseRequest.Status.ERROR);

                // Send error result.
                notifyUpdateListener(apiBaseRequest.getId(), null, null, t);
            }
        });
    }
}
