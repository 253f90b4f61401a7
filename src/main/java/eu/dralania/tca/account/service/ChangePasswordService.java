/*
 * Sends password changes to the server through the same queue-and-loop pattern as the other
 * account services. startForRequest wraps the old and new passwords in an
 * ApiChangePasswordRequest, adds it to the static list under the BaseService.class lock, and
 * starts the service. doInBackground sends each NEW request via changePassword and removes
 * finished ones. The Retrofit callback sets DONE with a confirm or error result, or ERROR on
 * failure, and reports through notifyUpdateListener.
 */
package eu.dralania.tca.account.service;

import android.content.Context;
import android.content.Intent;

import eu.dralania.core.rest.ApiSimpleErrorResult;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.account.rest.ApiChangePasswordRequest;
import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.base.rest.ApiBaseRequest;
import eu.dralania.tca.base.rest.ApiConfirmResult;
import eu.dralania.tca.base.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordService extends BaseService {
    private static final String TAG = ChangePasswordService.class.getSimpleName();
    /**
     * Holds requests, together with the passwords they carry, from startForRequest until a pass of
     * doInBackground sees them DONE or ERROR and removes them.
     */
    private static List<ApiBaseRequest> sRequestList = new ArrayList<>();

    public static void startForRequest(Context activity, int requestId, String oldPassword, String newPassword) {
        ApiBaseRequest request = new ApiChangePasswordRequest(requestId, oldPassword, newPassword);
        synchronized (BaseService.class) {
            Logcat.d(TAG);
            // List.contains and remove use the request's equals, so an equal earlier request is
            // replaced rather than kept next to this one.
            if (sRequestList.contains(request)) {
                sRequestList.remove(request);
            }
            sRequestList.add(request);
            // and now start the service
            Intent intent = new Intent(activity, ChangePasswordService.class);
            activity.startService(intent);
        }
    }

    @Override
    protected String getServiceTag() {
        return TAG;
    }

    /**
     * Each pass sends NEW requests, skips PENDING ones whose call is still running, and removes
     * DONE or ERROR ones. The loop continues while hasBeenNotified() holds, or while isAnyPending
     * says work remains and no stop was requested.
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
                        changePassword(request);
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
                    // A thrown exception is reported with id 0 and no request or result. Clearing
                    // flag changes what isAnyPending receives for this pass.
                    notifyUpdateListener(0, null, null, e);
                    flag = false;
                }
            }
            anyPending = isAnyPending(flag, sRequestList.size());
        } while (hasBeenNotified() || (anyPending && !isStopRequested()));
    }

    private void changePassword(final ApiBaseRequest apiBaseRequest) {
        ApiChangePasswordRequest request = (ApiChangePasswordRequest) apiBaseRequest;
        // Marking PENDING here keeps the next pass from calling changePassword again for the same
        // request before the callback runs.
        apiBaseRequest.setStatus(ApiBaseRequest.Status.PENDING);

        // The old and new passwords go to the server as separate arguments. The cast on the line
        // above fails with ClassCastException if the list ever holds another request type.
        Call<ResponseBody> call = mApiServer.changePassword(request.getOldPassword(), request.getNewPassword());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ApiBaseDataResult result;
                // A successful response produces an ApiConfirmResult, and any other HTTP status an
                // ApiSimpleErrorResult. Both cases set DONE and ignore the body.
                if (response.isSuccessful()) {
                    Logcat.d("Reset password success");
                    result = new ApiConfirmResult();
                } else {
                    result = new ApiSimpleErrorResult();
                }
                apiBaseRequest.setStatus(ApiBaseRequest.Status.DONE);
                notifyUpdateListener(apiBaseRequest.getId(), apiBaseRequest, result, response, null);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logcat.d(t.toString());
                // Only a call that failed without a usable response is marked ERROR. The listener
                // then gets the throwable but no request or result.
                apiBaseRequest.setStatus(ApiBaseRequest.Status.ERROR);
                notifyUpdateListener(apiBaseRequest.getId(), null, null, t);
            }
        });
    }
}
