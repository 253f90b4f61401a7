/*
 * Runs event-list queries in a background service. startForRequest queues an ApiGetEventsRequest
 * in a static list and starts the service. doInBackground keeps looping over pending requests,
 * sends the NEW ones through mApiServer and drops those marked DONE or ERROR. Each response saves
 * its events into the ORM store, clearing the store first when the request is for the first page,
 * and then notifies the listeners. The queue is shared between callers and the worker, and its
 * mutations are guarded by the BaseService class lock.
 */
package eu.dralania.tca.event.service;

import android.content.Context;
import android.content.Intent;

import co.uk.rushorm.core.RushCore;

import com.garrolix.utility.Logcat;
import eu.dralania.tca.base.rest.ApiBaseRequest;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.event.model.Event;
import eu.dralania.tca.event.rest.ApiGetEventsRequest;
import eu.dralania.tca.event.rest.ApiGetEventsResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetEventsService extends BaseService{
    private static final String TAG = GetEventsService.class.getSimpleName();

    /**
     * Static, so it outlives each service run. A request stays here until a later worker pass sees
     * it as DONE or ERROR and removes it.
     */
    private static List<ApiBaseRequest> sRequestList = new ArrayList<>();

    /**
     * Shortcut that sets only a start date, with no end date, category, location or page.
     */
    public static void startForRequest(Context context, int id, Date dateFrom, String sortBy, Integer limit) {
        startForRequest(context, id, null, null, null, dateFrom, null, sortBy, limit, null);
    }

    public static void startForRequest(Context context, int id, Date dateFrom, Date dateTo, String sortBy, Integer limit, Integer page) {

        startForRequest(context, id, null, null, null, dateFrom, dateTo, sortBy, limit, page);
    }


    public static void startForRequest(Context context, int id, Integer category, Double latitude, Double longitude, Date dateFrom, Date dateTo, String sortBy, Integer limit, Integer page) {
        ApiGetEventsRequest request = new ApiGetEventsRequest(id, category, latitude, longitude, dateFrom, dateTo, sortBy, limit, page);
        synchronized (BaseService.class) {
            Logcat.d(TAG);
            // An equal queued request (by equals) is removed and then added again at the end, so a
            // repeated query is queued only once.
            if (sRequestList.contains(request)) {
                sRequestList.remove(request);
            }
            sRequestList.add(request);
            // Starting a running service does not create a second instance. Android delivers
            // another start request to the existing one.
            context.startService(new Intent(context, GetEventsService.class));
        }
    }

    @Override
    protected void doInBackground() {
        Logcat.v(TAG);
        boolean isAnyPendingService;
        // The loop keeps going while a notification arrived, or while requests are pending and no
        // stop has been requested.
        do {
            List<ApiBaseRequest> listRequest = getPendingServiceList(sRequestList);

            boolean isPending = listRequest.size() > 0;
            for (ApiBaseRequest request : listRequest) {
                try {
                    // getEvents switches the status from NEW to PENDING, so each request is sent
                    // only once. The callbacks later set DONE or ERROR, and the removal happens on
                    // a following pass.
                    if (request.getStatus() == ApiBaseRequest.Status.NEW) {
                        getEvents(request);
                    } else if (request.getStatus() == ApiBaseRequest.Status.DONE ||
                            request.getStatus() == ApiBaseRequest.Status.ERROR) {
                        synchronized (BaseService.class) {
                            sRequestList.remove(request);
                        }
                    }
                } catch (Exception exception) {
                    // Listeners get id 0 and the exception. The for loop carries on with the
                    // remaining requests, but this pass no longer counts as pending.
                    exception.printStackTrace();
                    notifyUpdateListener(0, null, null, exception);
                    isPending = false;
                }
            }
            isAnyPendingService = isAnyPending(isPending, sRequestList.size());
        } while (hasBeenNotified() || (isAnyPendingService && !isStopRequested()));
    }

    @Override
    protected String getServiceTag() {
        return TAG;
    }

    /**
     * The cast assumes the queue holds only ApiGetEventsRequest objects. A ClassCastException here
     * is caught by the loop in doInBackground.
     */
    private void getEvents(final ApiBaseRequest apiBaseRequest) {
        final ApiGetEventsRequest apiGetEventsRequest = (ApiGetEventsRequest) apiBaseRequest;
        // Set before enqueueing, because the call runs asynchronously and the worker may loop
        // again before a callback fires.
        apiBaseRequest.setStatus(ApiBaseRequest.Status.PENDING);
        mApiServer.getEvents(
                apiGetEventsRequest.getCategory(),
                apiGetEventsRequest.getLatitude(),
                apiGetEventsRequest.getLongitude(),
                apiGetEventsRequest.getLimit(),
                apiGetEventsRequest.getPage(),
                apiGetEventsRequest.getStartDateFormated(),
                apiGetEventsRequest.getEndDateFormated(),
                apiGetEventsRequest.getSortBy())
                .enqueue(new Callback<ApiGetEventsResult>() {
                    @Override
                    public void onResponse(Call<ApiGetEventsResult> call, Response<ApiGetEventsResult> response) {
                        ApiGetEventsResult result = response.body();

                        // Retrofit gives a null body for unsuccessful responses. In that case
                        // nothing is saved, but the request is still marked DONE and the listeners
                        // get the raw response.
                        if (response.body() != null) {
                            Logcat.d("Response - %s", response.body().toString());
                            // A first page replaces every stored event, while later pages only add
                            // to them. The store then holds the most recent query's results.
                            if (apiGetEventsRequest.isFirstPage()) {
                                RushCore.getInstance().deleteAll(Event.class);
                            }
                            for (Event event : result.getEvents()) {
                                event.save();
                            }
                        }
                        apiBaseRequest.setStatus(ApiBaseRequest.Status.DONE);

                        notifyUpdateListener(apiBaseRequest.getId(), apiGetEventsRequest, response.body(), response, null);

                    }

                    @Override
                    public void onFailure(Call<ApiGetEventsResult> call, Throwable t) {
                        Logcat.d(t.toString());
                        // ERROR lets the worker drop the request on its next pass instead of
                        // sending it again.
                        apiBaseRequest.setStatus(ApiBaseRequest.Status.ERROR);
                        notifyUpdateListener(apiBaseRequest.getId(), null, null, t);
                    }
                });
    }
}
