/*
 * Asks the API to reset the password for an email address, from a background service.
 * startForRequest wraps the email in an ApiResetPasswordRequest, queues it in a static list shared
 * by every instance and starts the service. doInBackground sends each NEW request and later
 * removes requests that are DONE or ERROR, taking the BaseService.class lock for each change. The
 * reply body is not read at all: listeners receive the raw Retrofit response, or the throwable on
 * failure.
 */
package eu.dralania.tca.account.service;

import android.content.Context;
import android.content.Intent;

import com.garrolix.utility.Logcat;
import eu.dralania.tca.account.rest.ApiResetPasswordRequest;
import eu.dralania.tca.base.rest.ApiBaseRequest;
import eu.dralania.tca.base.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordService extends BaseService {

    private static final String TAG = ResetPasswordService.class.getSimpleName();

    /**
     * Static queue shared by callers and service instances, so every change to it holds the
     * BaseService.class lock.
     */
    private static List<ApiBaseRequest> sRequestList = new ArrayList<>();

    // PUBLIC

    public static void startForRequest(Context context, int requestId, String email) {
        ApiResetPasswordRequest request = new ApiResetPasswordRequest(requestId, email);
        synchronized (BaseService.class) {
            Logcat.d(TAG);
            // If an equal request is already queued, it is removed first, so the new one replaces
            // it.
            if (sRequestList.contains(request))
                sRequestList.remove(request);
            sRequestList.add(request);
            context.startService(new Intent(context, ResetPasswordService.class));
        }
    }

    // OVERRIDE BASE SERVICE

    @Override
    protected void doInBackground() {
        Logcat.v(TAG);
        boolean isAnyPendingRequest;
        // Runs until neither hasBeenNotified() nor pending work, without a stop request, keeps the
        // loop going.
        do {
            List<ApiBaseRequest> pendingRequestList = getPendingServiceList(sRequestList);
            boolean isAnyRequest = pendingRequestList.size() > 0;
            for (ApiBaseRequest request : pendingRequestList) {
                try {
                    if (request.getStatus() == ApiBaseRequest.Status.NEW) {
                        // Asynchronous: this starts the request and returns, and the callback
                        // changes the status later.
                        resetPassword(request);
                    } else if (request.getStatus() == ApiBaseRequest.Status.DONE
                            || request.getStatus() == ApiBaseRequest.Status.ERROR) {
                        synchronized (BaseService.class) {
                            sRequestList.remove(request);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Id 0 is reported because the request that threw is not given to the
                    // listener.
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

    private void resetPassword(ApiBaseRequest apiBaseRequest) {
        // This cast is valid because startForRequest only ever adds ApiResetPasswordRequest
        // objects to this list.
        final ApiResetPasswordRequest resetPasswordRequest = (ApiResetPasswordRequest)apiBaseRequest;
        apiBaseRequest.setStatus(ApiBaseRequest.Status.PENDING);

        // The body type is Object because nothing in the reply is used; only the status and
        // headers in the response matter here.
        Call<Object> request = mApiServer.resetPassword(resetPasswordRequest);
        request.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // A failed status is not logged but is otherwise handled the same way. Either way
                // the request ends as DONE.
                if (response.isSuccessful()) {
                    Logcat.d("Reset password success");
                }
                apiBaseRequest.setStatus(ApiBaseRequest.Status.DONE);
                // The result argument is always null here, so listeners must check
                // response.isSuccessful() themselves.
                notifyUpdateListener(apiBaseRequest.getId(), apiBaseRequest, null, response, null);
            }
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                Logcat.d(t.toString());
                // ERROR is set only when no reply was received; the next pass then removes the
                // request.
                apiBaseRequest.setStatus(ApiBaseRequest.Status.ERROR);
                notifyUpdateListener(apiBaseRequest.getId(), null, null, t);
            }
        });
    }
}
