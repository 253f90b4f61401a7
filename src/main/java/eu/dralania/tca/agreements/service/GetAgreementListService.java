package eu.dralania.tca.agreements.service;

import android.content.Context;
import android.content.Intent;

import eu.dralania.core.rest.ApiSimpleErrorResult;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.agreements.rest.GetAgreementListRequest;
import eu.dralania.tca.agreements.rest.GetAgreementListResult;
import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.base.rest.ApiBaseRequest;
import eu.dralania.tca.base.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//  Service that loads the agreement list
public class GetAgreementListService extends BaseService {
    // Log tag
    private static final String TAG = "GetAgreementListService";

    // Request list for service processing
    private static List<ApiBaseRequest> sRequestList = new ArrayList<>();

    // Starts service to get the agreement list using the provided request
    public static void startForRequest(Context context, int id) {
        // Build request item
        ApiBaseRequest request = new GetAgreementListRequest(id);

        // Every service locks BaseService.class, so this queue change cannot interleave with the
        // removal in doInBackground or with another service's start.
        synchronized (BaseService.class) {
            Logcat.d(TAG);

            // Erase in case it has already been scheduled
            if (sRequestList.contains(request)) {
                // An equal request already queued is replaced by this new instance, which goes to
                // the end of the list.
                sRequestList.remove(request);
            }

            // Add request
            sRequestList.add(request);

            // Start service
            Intent i = new Intent(context, GetAgreementListService.class);
            // Sent on every call, even when the service is already running.
            context.startService(i);
        }
    }

    // Process intent request
    @Override
    protected void doInBackground() {
        Logcat.v(TAG);

        // Local references
        boolean requestPending;

        // Runs at least once, then repeats while hasBeenNotified() is true, or while requests
        // remain and no stop was requested.
        do {
            // Get a list of request pending processing
            List<ApiBaseRequest> pendingServiceList = getPendingServiceList(sRequestList);

            // Flag if any of the requests is still active
            boolean isAnyRequestActive = pendingServiceList.size() > 0;

            // Process pending request list
            for (ApiBaseRequest pendingService : pendingServiceList) {
                // A NEW request is sent once and switched to PENDING, so later passes skip it
                // until a callback sets DONE or ERROR; the next pass then drops it.
                try {
                    // Process new request
                    if (pendingService.getStatus() == ApiBaseRequest.Status.NEW) {
                        // Get agreement list API call
                        getAgreementList(pendingService);
                    } else if (pendingService.getStatus() == ApiBaseRequest.Status.DONE || pendingService.getStatus() == ApiBaseRequest.Status.ERROR) {
                        // Same lock as startForRequest, since both change the static list.
                        synchronized (BaseService.class) {
                            sRequestList.remove(pendingService);
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including a failed cast, is reported with id 0 and no
                    // request, and clears the active flag. The remaining requests in this pass
                    // still run.
                    e.printStackTrace();
                    notifyUpdateListener(0L, null, null, e);
                    isAnyRequestActive = false;
                }
            }

            // Keep processing while any request is pending and no stop was requested
            requestPending = isAnyPending(isAnyRequestActive, sRequestList.size());
        } while (hasBeenNotified() || (requestPending && !isStopRequested()));
    }

    @Override
    protected String getServiceTag() {
        return TAG;
    }

    // API call for the agreement list
    private void getAgreementList(final ApiBaseRequest apiBaseRequest) {

        // Throws ClassCastException if a request of another type reaches this queue; the loop's
        // catch reports it.
        final GetAgreementListRequest agreementListRequest = (GetAgreementListRequest) apiBaseRequest;

        // Update request status to pending
        apiBaseRequest.setStatus(ApiBaseRequest.Status.PENDING);

        // Call API HTTP Request
        Call<GetAgreementListResult> call = mApiServer.getAgreementList();

        // Perform request asynchronously
        call.enqueue(new Callback<GetAgreementListResult>() {
            @Override
            public void onResponse(Call<GetAgreementListResult> call, Response<GetAgreementListResult> response) {
                // Called for every HTTP response, error codes included. A successful one passes
                // the parsed body, with paging and agreements, to the listener. Otherwise it
                // passes ApiSimpleErrorResult, and the request is still marked DONE.
                Logcat.i("");

                // Parse response result
                ApiBaseDataResult result = response.isSuccessful() ? response.body() : new ApiSimpleErrorResult();

                // Update request status
                apiBaseRequest.setStatus(ApiBaseRequest.Status.DONE);

                // Notify response result to front-end
                GetAgreementListService.this.notifyUpdateListener(apiBaseRequest.getId(), apiBaseRequest, result, response, null);
            }

            @Override
            public void onFailure(Call<GetAgreementListResult> call, Throwable t) {
                // Called when no response was obtained, such as a network failure. The listener
                // gets the throwable but neither the request nor a result.
                Logcat.d(t.toString());

                // Update request status
                apiBaseRequest.setStatus(ApiBaseRequest.Status.ERROR);

                // Notify error to front-end
                GetAgreementListService.this.notifyUpdateListener(apiBaseRequest.getId(), null, null, t);
            }
        });
    }
}
