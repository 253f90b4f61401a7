package eu.dralania.tca.place.service;

import android.content.Context;
import android.content.Intent;

import co.uk.rushorm.core.RushCore;

import eu.dralania.core.model.Place;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.base.rest.ApiBaseRequest;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.place.rest.ApiGetPlaceListRequest;
import eu.dralania.tca.place.rest.ApiGetPlaceListResult;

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
public class GetPlaceListService extends BaseService {

    // Log tag
    private static final String TAG = "GetPlaceListService";

    //Holds the requests/pending requests
    private static List<ApiBaseRequest> sRequestList = new ArrayList<ApiBaseRequest>();

    /**
     * Use this method from any activity to send new request via Retrofit.
     * It is secured from duplicate request and will be started only once - all sequential request will be added to the queue
     * to avoid running service multiple times.
     *
     * @param requestId Retrofit request id
     */
    public static void startForRequest(Context context, int requestId, Double latitude, Double longitude) {
        // Latitude and longitude are Double objects and are handed to the API call as given, null
        // included.
        ApiGetPlaceListRequest request = new ApiGetPlaceListRequest(requestId, latitude, longitude);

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

            Intent intent = new Intent(context, GetPlaceListService.class);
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
                        // Marked PENDING before the call, so later passes never fetch it twice.
                        getPlaceList(apiBaseRequest);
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

    private void getPlaceList(final ApiBaseRequest apiBaseRequest) {
        // The cast holds only for requests queued by this class's startForRequest.
        final ApiGetPlaceListRequest request = (ApiGetPlaceListRequest) apiBaseRequest;
        //Change status to Pending
        apiBaseRequest.setStatus(ApiBaseRequest.Status.PENDING);

        // Issue API call
        Call<ApiGetPlaceListResult> results = mApiServer.getPlaceList(request.getLatitude(), request.getLongitude());

        // enqueue returns at once; status, stored places and listeners change only when a callback
        // runs.
        results.enqueue(new Callback<ApiGetPlaceListResult>() {
            @Override
            public void onResponse(Call<ApiGetPlaceListResult> call, Response<ApiGetPlaceListResult> response) {
                Logcat.i("");

                // Unsuccessful responses get an error result
                ApiBaseDataResult apiBaseDataResult;
                // A status outside 200-299 still ends as DONE, not ERROR; only the
                // ApiSimpleErrorResult tells the listener it failed.
                if (response.isSuccessful() == true) {
                    // The body may be null on success; that null is then what listeners receive as
                    // the result.
                    apiBaseDataResult = response.body();
                    ApiGetPlaceListResult apiGetPlaceListResult = (ApiGetPlaceListResult) apiBaseDataResult;
                    // A null body, null list or empty list keeps the stored places; only a
                    // non-empty list replaces them.
                    if (apiGetPlaceListResult != null && apiGetPlaceListResult.getPlaceList() != null && apiGetPlaceListResult.getPlaceList().isEmpty() == false) {
                        //clear and replace existing
                        RushCore.getInstance().deleteAll(Place.class);

                        //save place list
                        for (Place place: apiGetPlaceListResult.getPlaceList()) {
                            // deleteAll ran first, so afterwards only places from this response
                            // are stored.
                            place.save();
                        }
                    }

                } else {
                    apiBaseDataResult = new ApiSimpleErrorResult();
                }

                //Change status to done
                apiBaseRequest.setStatus(ApiBaseRequest.Status.DONE);

                //notify listeners
                notifyUpdateListener(apiBaseRequest.getId(), apiBaseRequest, apiBaseDataResult, response, null);
            }

            @Override
            public void onFailure(Call<ApiGetPlaceListResult> call, Throwable throwable) {
                // Reached when no response arrived; listeners get the request id but neither
                // request nor result.
                Logcat.d(throwable.toString());

                // Call failed without a response
                apiBaseRequest.setStatus(ApiBaseRequest.Status.ERROR);
                notifyUpdateListener(apiBaseRequest.getId(), null, null, throwable);
            }
        });
    }
}
