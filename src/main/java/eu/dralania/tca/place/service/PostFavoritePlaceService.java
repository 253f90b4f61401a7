package eu.dralania.tca.place.service;

import android.content.Context;
import android.content.Intent;

import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.rest.ApiSimpleResult;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.base.rest.ApiBaseRequest;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.place.rest.ApiPostFavoritePlaceRequest;
import eu.dralania.tca.place.rest.ApiPostFavoritePlaceResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * REST - service that calls REST API
 *
 * - store available REST calls
 * - create request
 * - launch new intent passing context, (and other params)
 * - done processing pending requests and destroy service
 */
public class PostFavoritePlaceService extends BaseService {

    // Log tag
    private static final String TAG = "PostFavoritePlaceService";

    //Holds the requests/pending requests
    private static List<ApiBaseRequest> sRequestList = new ArrayList<ApiBaseRequest>();

    /**
     * Use this method from any activity to send new request via Retrofit.
     * It is secured from duplicate request and will be started only once - all sequential request will be added to the queue
     * to avoid running service multiple times.
     *
     * @param requestId Retrofit request id
     */
    public static void startForRequest(Context context, int requestId, int placeId) {
        ApiPostFavoritePlaceRequest request = new ApiPostFavoritePlaceRequest(requestId, placeId);

        // Locks on BaseService.class, the same monitor the loop uses for removals, so adding here
        // and removing there never overlap.
        synchronized (BaseService.class) {
            Logcat.d(TAG);

            // Add request (make sure that already running service sees it and process it)
            if (sRequestList.contains(request)) {
                // An equal queued request, by equals, is dropped and the new one appended, so only
                // one copy stays queued.
                sRequestList.remove(request); //cannot have duplicates
            }
            sRequestList.add(request);

            Intent intent = new Intent(context, PostFavoritePlaceService.class);
            // startService runs on every call, even while the service is already working through
            // the queue.
            context.startService(intent);
        }
    }

    @Override
    protected void doInBackground() {
        Logcat.v(TAG);

        List<ApiBaseRequest> requestPendingList;
        boolean notify;

        //do not stop service if we still have items to process
        boolean keepAlive;

        // A request leaves the queue only on a pass after its callback set DONE or ERROR, so the
        // loop must outlive the callbacks; PENDING requests are skipped.
        do {
            // First request pending requests
            requestPendingList = getPendingServiceList(sRequestList);
            notify = requestPendingList.size() > 0;

            // Go via pending updates and create multiple requests
            for (ApiBaseRequest apiBaseRequest: requestPendingList) {
                try {
                    // Process based on gathered type
                    if (apiBaseRequest.getStatus() == ApiBaseRequest.Status.NEW) {
                        // Marked PENDING before the call, so later passes never send it twice.
                        postFavoritePlace(apiBaseRequest);
                    } else if (apiBaseRequest.getStatus() == ApiBaseRequest.Status.DONE || apiBaseRequest.getStatus() == ApiBaseRequest.Status.ERROR) {
                        //delete pending request
                        synchronized (BaseService.class) {
                            sRequestList.remove(apiBaseRequest);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // Reported with id 0 and no request, so the listener cannot match the
                    // exception to a request.
                    notify = false;
                    notifyUpdateListener(0, null, null, e);
                }
            }

            // Check if anything pending
            keepAlive = isAnyPending(notify, sRequestList.size());

        } while (hasBeenNotified() || (keepAlive && !isStopRequested()));
    }

    @Override
    protected String getServiceTag() {
        return TAG;
    }

    /**
     * API for Retrofit
     */

    private void postFavoritePlace(final ApiBaseRequest apiBaseRequest) {
        // The cast holds only for requests queued by this class's startForRequest.
        final ApiPostFavoritePlaceRequest request = (ApiPostFavoritePlaceRequest) apiBaseRequest;
        //Change status to Pending
        apiBaseRequest.setStatus(ApiBaseRequest.Status.PENDING);

        // Issue API call
        Call<ApiPostFavoritePlaceResult> results = mApiServer.postFavoritePlace(request.getPlaceId());

        // enqueue returns at once; status and listeners change only when a callback runs.
        results.enqueue(new Callback<ApiPostFavoritePlaceResult>() {
            @Override
            public void onResponse(Call<ApiPostFavoritePlaceResult> call, Response<ApiPostFavoritePlaceResult> response) {
                Logcat.i("");

                // Unsuccessful responses get an error result
                ApiBaseDataResult apiBaseDataResult;
                // A status outside 200-299 still ends as DONE, not ERROR; only the result type
                // tells them apart, and the body is not passed on.
                if (response.isSuccessful() == true) {
                    apiBaseDataResult = new ApiSimpleResult();

                } else {
                    apiBaseDataResult = new ApiSimpleErrorResult();
                }

                //Change status to done
                apiBaseRequest.setStatus(ApiBaseRequest.Status.DONE);

                //notify listeners
                notifyUpdateListener(apiBaseRequest.getId(), apiBaseRequest, apiBaseDataResult, response, null);
            }

            // Reached when no response arrived; listeners get the request id but neither request
            // nor result.
            @Override
            public void onFailure(Call<ApiPostFavoritePlaceResult> call, Throwable throwable) {
                Logcat.d("DASSBOARD - FAIL \n" + throwable.toString());

                // Call failed without a response
                apiBaseRequest.setStatus(ApiBaseRequest.Status.ERROR);
                notifyUpdateListener(apiBaseRequest.getId(), null, null, throwable);
            }
        });
    }
}
