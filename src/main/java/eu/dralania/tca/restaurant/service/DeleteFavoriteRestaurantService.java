/*
 * Asks the server to delete a restaurant from favorites, driven by a static queue of requests.
 * startForRequest adds a request to sRequestList under the BaseService.class lock and starts the
 * service. doInBackground then scans that list again and again, sending each NEW request through
 * deleteFavoriteRestaurant and dropping requests that are DONE or ERROR. A request moves from NEW
 * to PENDING when its Retrofit call is enqueued, then to DONE or ERROR when a callback fires, and
 * that callback reports the outcome through notifyUpdateListener.
 */
package eu.dralania.tca.restaurant.service;

import android.content.Context;
import android.content.Intent;

import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.rest.ApiSimpleResult;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.base.rest.ApiBaseRequest;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.restaurant.rest.ApiDeleteFavoriteRestaurantRequest;
import eu.dralania.tca.restaurant.rest.ApiDeleteFavoriteRestaurantResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Service responsible for deleting restaurants from favorites.
 */
public class DeleteFavoriteRestaurantService extends BaseService {

    /**
     * Service's log tag.
     */
    private static final String TAG = "DeleteFavoriteRestaurantService";

    /**
     * Service's requests list.
     */
    private static List<ApiBaseRequest> sRequestList = new ArrayList<>();

    /**
     * Start the current service waiting for unpredicted request.
     *
     * @param context       requester, useful for monitoring.
     * @param requestId     request identifier.
     * @param restaurantId  restaurant identifier.
     */
    public static void startForRequest(Context context, int requestId, int restaurantId) {
        ApiDeleteFavoriteRestaurantRequest request =  new ApiDeleteFavoriteRestaurantRequest(requestId, restaurantId);
        // The monitor is the BaseService class object, the same one doInBackground holds when it
        // removes finished requests, so adds and removals on sRequestList do not interleave.
        synchronized (BaseService.class) {
            Logcat.d(TAG);
            // contains and remove go by ApiBaseRequest.equals. A request equal to a queued one
            // replaces it and moves to the end of the list instead of being queued twice.
            if (sRequestList.contains(request))
                sRequestList.remove(request);
            sRequestList.add(request);
            Intent intent = new Intent(context, DeleteFavoriteRestaurantService.class);
            context.startService(intent);
        }
    }

    /**
     * Each pass sends NEW requests and removes finished ones. PENDING requests stay until their
     * callback changes their status, and a later pass then removes them. The loop repeats while
     * hasBeenNotified() is true, or while isAnyPending holds and isStopRequested() is false.
     */
    @Override
    protected void doInBackground() {
        Logcat.v(TAG);
        boolean isAnyPending;
        do {
            isAnyPending = false;
            List<ApiBaseRequest> pendingServiceList = getPendingServiceList(sRequestList);
            if (pendingServiceList.size() > 0)
                isAnyPending = true;

            for (ApiBaseRequest serviceRequest : pendingServiceList) {
                try {
                    if (serviceRequest.getStatus() == ApiBaseRequest.Status.NEW) {
                        deleteFavoriteRestaurant(serviceRequest);
                    }
                    else if (serviceRequest.getStatus() == ApiBaseRequest.Status.DONE || serviceRequest.getStatus() == ApiBaseRequest.Status.ERROR) {
                        //ApiBaseRequest serviceRequest done, removing from list
                        synchronized (BaseService.class) {
                            sRequestList.remove(serviceRequest);
                        }
                    }
                }
                catch (Exception e) {
                    // A failing request is reported with id 0 and no request or result, and the
                    // loop goes on to the next one. A request already marked PENDING before the
                    // throw keeps that status.
                    e.printStackTrace();
                    isAnyPending = false;
                    notifyUpdateListener(0, null, null, e);
                }
            }

            //Checking if service still has pending requests
            isAnyPending = isAnyPending(isAnyPending, sRequestList.size());

            //Continuing to run if service has been notified or still has pending jobs
        } while (hasBeenNotified() || (isAnyPending && !isStopRequested()));
    }

    @Override
    protected String getServiceTag() {
        return TAG;
    }


    /**
     * Calls REST service for deleting a restaurant from favorites.
     *
     * @param serviceRequest request.
     */
    private void deleteFavoriteRestaurant(ApiBaseRequest serviceRequest) {
        // sRequestList is private and its only add, in startForRequest, inserts
        // ApiDeleteFavoriteRestaurantRequest objects, so this cast holds.
        final ApiDeleteFavoriteRestaurantRequest request = (ApiDeleteFavoriteRestaurantRequest) serviceRequest;

        // Marked before enqueueing so that the next doInBackground pass, which may run before any
        // callback, does not send the same request again.
        serviceRequest.setStatus(ApiBaseRequest.Status.PENDING);

        Call<ApiDeleteFavoriteRestaurantResult> call = mApiServer.deleteFavoriteRestaurant(request.getRestaurantId());
        // enqueue returns at once and the callbacks run later, so this method ends with the
        // request still PENDING.
        call.enqueue(new Callback<ApiDeleteFavoriteRestaurantResult>() {
            @Override
            public void onResponse(Call<ApiDeleteFavoriteRestaurantResult> call, Response<ApiDeleteFavoriteRestaurantResult> response) {

                Logcat.i("");

                ApiBaseDataResult result;

                //Checking response's status
                if (response.isSuccessful()) {
                    // The body is not read. Any 2xx response counts as success, and any other code
                    // yields ApiSimpleErrorResult.
                    result = new ApiSimpleResult();
                }
                else {
                    result = new ApiSimpleErrorResult();
                }

                // An HTTP error still marks the request DONE, not ERROR. Listeners tell the two
                // cases apart by the result type and the response passed along.
                request.setStatus(ApiBaseRequest.Status.DONE);
                notifyUpdateListener(request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<ApiDeleteFavoriteRestaurantResult> call, Throwable t) {
                Logcat.d(t.toString());

                // ERROR is kept for calls that got no HTTP response at all. The listener then
                // receives only the Throwable, with null request and result.
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyUpdateListener(request.getId(), null, null, t);
            }
        });
    }
}
