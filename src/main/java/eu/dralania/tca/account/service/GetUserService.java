/*
 * Reads the current user from the API in a background service and keeps the reply in Preferences
 * as the last logged user. startForRequest queues a request in a static list shared across
 * instances and starts the service. doInBackground starts the Retrofit call for each NEW request
 * and removes requests that are DONE or ERROR on a later pass. Every change to the list holds the
 * BaseService.class lock. The callbacks set the request status and then pass the outcome to
 * notifyUpdateListener.
 */
package eu.dralania.tca.account.service;

import android.content.Context;
import android.content.Intent;

import com.garrolix.utility.Logcat;
import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.TwincityApplication;
import eu.dralania.tca.account.rest.ApiGetUserResult;
import eu.dralania.tca.base.rest.ApiBaseRequest;
import eu.dralania.tca.base.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetUserService extends BaseService {

    private static final String TAG = GetUserService.class.getSimpleName();

    /**
     * Holds queued requests for every instance of this service; guarded by the BaseService.class
     * lock.
     */
    private static List<ApiBaseRequest> sRequestList = new ArrayList<>();

    // PUBLIC

    public static void startForRequest(Context context, int requestId) {
        ApiBaseRequest request = new ApiBaseRequest(requestId);
        synchronized (BaseService.class) {
            Logcat.d(TAG);
            // A request equal to one already waiting replaces it, so at most one equal entry stays
            // queued.
            if (sRequestList.contains(request))
                sRequestList.remove(request);
            sRequestList.add(request);
            context.startService(new Intent(context, GetUserService.class));
        }
    }

    // OVERRIDE BASE SERVICE

    @Override
    protected void doInBackground() {
        Logcat.v(TAG);
        boolean isAnyPendingRequest;
        // Loops while hasBeenNotified() is true, or while requests remain and no stop has been
        // requested.
        do {
            List<ApiBaseRequest> pendingRequestList = getPendingServiceList(sRequestList);
            boolean isAnyRequest = pendingRequestList.size() > 0;
            for (ApiBaseRequest request : pendingRequestList) {
                try {
                    if (request.getStatus() == ApiBaseRequest.Status.NEW) {
                        // This returns as soon as the call is queued. Completion is seen on a
                        // later pass through the status the callback sets.
                        getUser(request);
                    } else if (request.getStatus() == ApiBaseRequest.Status.DONE
                            || request.getStatus() == ApiBaseRequest.Status.ERROR) {
                        synchronized (BaseService.class) {
                            sRequestList.remove(request);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // 0 stands in for the id here, since the request that threw is not handed to
                    // the listener.
                    notifyUpdateListener(0, null, null, e);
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

    private void getUser(ApiBaseRequest apiBaseRequest) {
        apiBaseRequest.setStatus(ApiBaseRequest.Status.PENDING);
        Call<ApiGetUserResult> request = mApiServer.getUser();
        request.enqueue(new Callback<ApiGetUserResult>() {
            @Override
            public void onResponse(Call<ApiGetUserResult> call, Response<ApiGetUserResult> response) {
                Context context = TwincityApplication.getContext();
                // Retrofit gives a null body for an error status. In that case the check below
                // fails and Preferences is left unchanged.
                ApiGetUserResult getUserResult = response.body();
                // The user is saved only when the body is present, isResultValid() is true and it
                // holds a user. A valid reply without a user leaves the stored user as it was.
                if (getUserResult != null && getUserResult.isResultValid() && getUserResult.getUser() != null)
                        Preferences.setLastLoggedUser(context, getUserResult.getUser());

                apiBaseRequest.setStatus(ApiBaseRequest.Status.DONE);
                // Unlike the terms service, there is no substitute result: the body goes out as is
                // and may be null, so listeners must check it or the response.
                notifyUpdateListener(apiBaseRequest.getId(), apiBaseRequest, response.body(), response, null);
            }

            @Override
            public void onFailure(Call<ApiGetUserResult> call, Throwable t) {
                Logcat.d(t.toString());
                // ERROR lets the next pass drop the request; the throwable goes to the listener in
                // place of a result.
                apiBaseRequest.setStatus(ApiBaseRequest.Status.ERROR);
                notifyUpdateListener(apiBaseRequest.getId(), null, null, t);
            }
        });
    }
}
