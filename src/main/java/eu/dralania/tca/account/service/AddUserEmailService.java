/*
 * Queues requests to add an email address to the account and sends them to the server from a
 * background service. startForRequest puts an ApiAddUserEmailRequest into the static list and
 * starts the service. doInBackground then loops over the list as filtered by
 * getPendingServiceList. It hands each NEW request to addUserEmail and drops each one whose status
 * is DONE or ERROR. A request's status goes from NEW to PENDING before the call is enqueued, then
 * to DONE or ERROR in the Retrofit callback, and each outcome reaches notifyUpdateListener under
 * the request's id.
 */
package eu.dralania.tca.account.service;

import android.content.Context;
import android.content.Intent;

import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.rest.ApiSimpleResult;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.account.rest.ApiAddUserEmailRequest;
import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.base.rest.ApiBaseRequest;
import eu.dralania.tca.base.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddUserEmailService extends BaseService {
    private static final String TAG = AddUserEmailService.class.getSimpleName();
    /**
     * Static, so a request added by startForRequest is visible to whichever instance of the
     * service runs. Adds and removals lock on BaseService.class, the monitor every service in this
     * package uses for its own list.
     */
    private static List<ApiBaseRequest> sRequestList = new ArrayList<>();

    public static void startForRequest(Context activity, int requestId, String email) {
        ApiBaseRequest request = new ApiAddUserEmailRequest(requestId, email);
        synchronized (BaseService.class) {
            Logcat.d(TAG);
            // An equal request that is already queued is removed first, so the new object replaces
            // it and moves to the end of the list instead of being queued twice.
            if (sRequestList.contains(request)) {
                sRequestList.remove(request);
            }
            sRequestList.add(request);
            // and now start the service
            Intent intent = new Intent(activity, AddUserEmailService.class);
            activity.startService(intent);
        }
    }

    @Override
    protected String getServiceTag() {
        return TAG;
    }

    /**
     * Keeps looping while hasBeenNotified() is true, or while isAnyPending reports work and no
     * stop has been requested. A PENDING request is neither resent nor removed, so it stays listed
     * until its callback sets DONE or ERROR and a later pass drops it.
     */
    @Override
    protected void doInBackground() {
        Logcat.v(TAG);
        List<ApiBaseRequest> requestList;
        boolean flag;
        boolean anyPending;
        do {
            requestList = getPendingServiceList(sRequestList);
            flag = requestList.size() > 0;
            for (ApiBaseRequest request : requestList) {
                try {
                    if (request.getStatus() == ApiBaseRequest.Status.NEW) {
                        addUserEmail(request);
                    } else {
                        if ((request.getStatus() == ApiBaseRequest.Status.DONE) ||
                                (request.getStatus() == ApiBaseRequest.Status.ERROR)) {
                            synchronized (BaseService.class) {
                                sRequestList.remove(request);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Id 0 and null request and result report an error that is not tied to one
                    // request. The flag is cleared before it goes to isAnyPending, even when
                    // requests were found on this pass.
                    notifyUpdateListener(0, null, null, e);
                    flag = false;
                }
            }
            anyPending = isAnyPending(flag, sRequestList.size());
        } while (hasBeenNotified() || (anyPending && !isStopRequested()));
    }

    private void addUserEmail(final ApiBaseRequest apiBaseRequest) {
        ApiAddUserEmailRequest request = (ApiAddUserEmailRequest) apiBaseRequest;
        // Set before enqueue so that later passes, which send only NEW requests, do not send this
        // one again while the call is in flight.
        apiBaseRequest.setStatus(ApiBaseRequest.Status.PENDING);

        Call<ResponseBody> call = mApiServer.addUserEmail(request.getEmail());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ApiBaseDataResult result;
                // Any HTTP response, error codes included, ends as DONE. Only the type of result
                // object separates success from failure, and the response body is never read.
                if (response.isSuccessful()) {
                    result = new ApiSimpleResult();
                } else {
                    result = new ApiSimpleErrorResult();
                }
                apiBaseRequest.setStatus(ApiBaseRequest.Status.DONE);
                notifyUpdateListener(apiBaseRequest.getId(), apiBaseRequest, result, response, null);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logcat.d(t.toString());
                // A network or conversion failure arrives here instead of onResponse. It is the
                // only path that marks the request ERROR, and it passes a null request and result.
                apiBaseRequest.setStatus(ApiBaseRequest.Status.ERROR);
                notifyUpdateListener(apiBaseRequest.getId(), null, null, t);
            }
        });
    }
}
