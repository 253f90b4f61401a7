/*
 * Fetches the restaurant list for a latitude and longitude and replaces the locally stored
 * restaurants with it. startForRequest queues an ApiGetRestaurantListRequest in the static
 * sRequestList under the BaseService.class lock and starts the service. doInBackground repeatedly
 * sends NEW requests through getRestaurantList and removes those that are DONE or ERROR. The
 * Retrofit callback moves a request from PENDING to DONE or ERROR, stores the returned restaurants
 * through RushCore on success, and reports to notifyUpdateListener.
 */
package eu.dralania.tca.restaurant.service;

import android.content.Context;
import android.content.Intent;

import co.uk.rushorm.core.RushCore;

import eu.dralania.core.rest.ApiSimpleErrorResult;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.base.rest.ApiBaseRequest;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.restaurant.model.Restaurant;
import eu.dralania.tca.restaurant.rest.ApiGetRestaurantListRequest;
import eu.dralania.tca.restaurant.rest.ApiGetRestaurantListResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Service responsible for retrieving all restaurants available.
 */
public class GetRestaurantListService extends BaseService {

    /**
     * Service's log tag.
     */
    private static final String TAG = "GetRestaurantListService";

    /**
     * Service's requests list.
     */
    private static List<ApiBaseRequest> sRequestList = new ArrayList<>();

    /**
     * Start the current service waiting for unpredicted request.
     *
     * @param context       requester, useful for monitoring.
     * @param requestId     request identifier.
     * @param latitude      current latitude.
     * @param longitude     current longitude.
     */
    public static void startForRequest(Context context, int requestId, Double latitude, Double longitude) {
        // The boxed coordinates go into the request unchanged, and getRestaurantList later reads
        // them back through its getters for the call.
        ApiGetRestaurantListRequest request =  new ApiGetRestaurantListRequest(requestId, latitude, longitude);
        // This is the shared BaseService.class monitor, also held by doInBackground when it
        // removes finished requests from sRequestList.
        synchronized (BaseService.class) {
            Logcat.d(TAG);
            // Matching uses ApiBaseRequest.equals. Whether a queued request with the same id but
            // other coordinates is replaced depends on that method. A replaced request is re-added
            // at the end.
            if (sRequestList.contains(request))
                sRequestList.remove(request);
            sRequestList.add(request);
            Intent intent = new Intent(context, GetRestaurantListService.class);
            // The request is already queued when startService runs. A service that is already
            // running gets no second instance and finds the request on its next pass.
            context.startService(intent);
        }
    }

    /**
     * Loops until nothing is pending and a stop is requested, unless hasBeenNotified() keeps it
     * going. Each pass sends NEW requests, removes DONE or ERROR ones, and leaves PENDING ones for
     * their callback.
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
                    // Only NEW requests are sent. getRestaurantList marks them PENDING at once,
                    // which keeps a request from being sent twice while its call is in flight.
                    if (serviceRequest.getStatus() == ApiBaseRequest.Status.NEW) {
                        getRestaurantList(serviceRequest);
                    }
                    else if (serviceRequest.getStatus() == ApiBaseRequest.Status.DONE || serviceRequest.getStatus() == ApiBaseRequest.Status.ERROR) {
                        //ApiBaseRequest serviceRequest done, removing from list
                        synchronized (BaseService.class) {
                            sRequestList.remove(serviceRequest);
                        }
                    }
                }
                catch (Exception e) {
                    // The exception is passed on with id 0 and without request or result. The loop
                    // continues with the remaining requests.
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
     * Calls REST service for get restaurant list.
     *
     * @param serviceRequest request.
     */
    private void getRestaurantList(ApiBaseRequest serviceRequest) {
        // sRequestList is private and its only add inserts ApiGetRestaurantListRequest objects, so
        // this cast holds.
        final ApiGetRestaurantListRequest request = (ApiGetRestaurantListRequest) serviceRequest;

        // Marked before enqueueing so that a loop pass running before the callback does not send
        // the request again.
        request.setStatus(ApiBaseRequest.Status.PENDING);

        Call<ApiGetRestaurantListResult> call = mApiServer.getRestaurantList(request.getLatitude(), request.getLongitude());
        call.enqueue(new Callback<ApiGetRestaurantListResult>() {
            @Override
            public void onResponse(Call<ApiGetRestaurantListResult> call, Response<ApiGetRestaurantListResult> response) {

                Logcat.i("");

                ApiBaseDataResult result;

                //Checking response's status
                if (response.isSuccessful()) {
                    // body() can be null on a 2xx response. The guard below then skips storage and
                    // the listener gets a null result.
                    ApiGetRestaurantListResult apiResult = response.body();
                    result = apiResult;

                    // Stored restaurants are replaced only when the new list is non-empty. For
                    // example, 5 restaurants clear the table and save those 5, while an empty or
                    // missing list keeps the previous rows.
                    if (apiResult != null && apiResult.getRestaurantList() != null && !apiResult.getRestaurantList().isEmpty()) {
                        // Deleting first keeps restaurants absent from the latest response out of
                        // local storage. Paging and total offers are not stored and reach
                        // listeners only inside result.
                        RushCore.getInstance().deleteAll(Restaurant.class);
                        for (Restaurant restaurant : apiResult.getRestaurantList()) {
                            restaurant.save();
                        }
                    }
                }
                else {
                    result = new ApiSimpleErrorResult();
                }

                // A non-2xx response also ends as DONE, with an ApiSimpleErrorResult as the
                // result.
                request.setStatus(ApiBaseRequest.Status.DONE);
                notifyUpdateListener(request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<ApiGetRestaurantListResult> call, Throwable t) {
                Logcat.d(t.toString());

                // ERROR marks a call that got no HTTP response. The listener receives only the
                // Throwable.
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyUpdateListener(request.getId(), null, null, t);
            }
        });
    }
}
