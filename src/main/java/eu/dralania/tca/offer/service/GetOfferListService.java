/*
 * Fetches the offer list from the server and replaces the offers stored locally with it.
 * startForRequest puts a request into a static list shared by every caller, guarded by the
 * BaseService class lock, and starts the service. doInBackground loops over the requests
 * BaseService reports as pending: it sends NEW ones and drops those already DONE or ERROR. The
 * Retrofit callback stores the offers, sets the request's final status and notifies listeners, so
 * a request is removed on a later pass than the one that sent it.
 */
package eu.dralania.tca.offer.service;

import android.content.Context;
import android.content.Intent;

import co.uk.rushorm.core.RushCore;

import eu.dralania.core.rest.ApiSimpleErrorResult;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.base.rest.ApiBaseRequest;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.offer.model.Offer;
import eu.dralania.tca.offer.rest.ApiGetOfferListResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetOfferListService extends BaseService {
    private static final String TAG = GetOfferListService.class.getSimpleName();

    /**
     * Static so requests queued before or between service runs are still seen by doInBackground;
     * every change shown here happens under the BaseService.class lock.
     */
    private static List<ApiBaseRequest> sRequestList = new ArrayList<>();

    /**
     * The requestId becomes the id that listeners receive with the result.
     */
    public static void startForRequest(Context context, int requestId) {
        // Create request.
        ApiBaseRequest request = new ApiBaseRequest(requestId);
        synchronized (BaseService.class) {
            // Replace an equal request that is already queued.
            Logcat.d(TAG);
            // Uses ApiBaseRequest's equals, so a request equal to a queued one replaces it. The
            // new entry goes to the end with a fresh NEW status.
            if (sRequestList.contains(request)) {
                sRequestList.remove(request);
            }
            sRequestList.add(request);
            // Start service to process the new request.
            context.startService(new Intent(context, GetOfferListService.class));
        }
    }

    @Override
    protected void doInBackground() {
        Logcat.v(TAG);

        boolean anyPending;

        do {
            // Get the list of unprocessed tasks.
            List<ApiBaseRequest> pendingServiceList = getPendingServiceList(sRequestList);
            // False when nothing is pending, which lets isAnyPending end the loop.
            boolean anyProgress = pendingServiceList.size() > 0;

            for (ApiBaseRequest request : pendingServiceList) {
                try {
                    if (request.getStatus() == ApiBaseRequest.Status.NEW) {
                        // Returns at once, because the call runs asynchronously and the status
                        // changes later in the callback.
                        getOfferList(request);

                    } else if (request.getStatus() == ApiBaseRequest.Status.DONE || request.getStatus() == ApiBaseRequest.Status.ERROR) {
                        // Remove processed requests.
                        synchronized (BaseService.class) {
                            // Locked because startForRequest may change the same list from another
                            // thread.
                            sRequestList.remove(request);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    // Reports with id 0 and no request, since the exception is not tied to a
                    // request id here.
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

    private void getOfferList(final ApiBaseRequest apiBaseRequest) {
        // Set status immediately to avoid calling the same request twice.
        apiBaseRequest.setStatus(ApiBaseRequest.Status.PENDING);

        // Get list.
        Call<ApiGetOfferListResult> call = mApiServer.getOfferList();
        // enqueue runs the HTTP call off this thread, and Retrofit delivers onResponse or
        // onFailure later. On Android those callbacks arrive on the main thread by default.
        call.enqueue(new Callback<ApiGetOfferListResult>() {
            @Override
            public void onResponse(Call<ApiGetOfferListResult> call, Response<ApiGetOfferListResult> response) {
                Logcat.i("");

                ApiBaseDataResult apiResult = null;
                // True only for HTTP 2xx codes; other codes reach the else branch with an error
                // result.
                if (response.isSuccessful()) {

                    // Load obtained data.
                    ApiGetOfferListResult apiOfferListResult = response.body();

                    // Old offers are deleted only when new ones arrived. A missing body or an
                    // empty "offers" array, such as [], keeps the stored list untouched.
                    if (apiOfferListResult != null && apiOfferListResult.getOfferList() != null && !apiOfferListResult.getOfferList().isEmpty()) {
                        // Remove old offer list.
                        RushCore.getInstance().deleteAll(Offer.class);

                        // Store new loaded offer list.
                        for (Offer offer : apiOfferListResult.getOfferList()) {
                            // Each offer is saved after the deleteAll, so the table ends up
                            // holding exactly this response's offers.
                            offer.save();
                        }
                    }

                    // May be null when a 2xx response had no body; listeners then get a null
                    // result.
                    apiResult = apiOfferListResult;
                } else {
                    // Store error result.
                    apiResult = new ApiSimpleErrorResult();
                }

                // A non-2xx response is also DONE, not ERROR, so the loop removes it; only
                // onFailure sets ERROR.
                apiBaseRequest.setStatus(ApiBaseRequest.Status.DONE);

                // Send result.
                notifyUpdateListener(apiBaseRequest.getId(), apiBaseRequest, apiResult, response, null);
            }

            @Override
            public void onFailure(Call<ApiGetOfferListResult> call, Throwable t) {
                Logcat.d(t.toString());

                // Reached on network or conversion failures, where no HTTP response is available.
                apiBaseRequest.setStatus(ApiBaseRequest.Status.ERROR);

                // Send error.
                notifyUpdateListener(apiBaseRequest.getId(), null, null, t);
            }
        });
    }
}
