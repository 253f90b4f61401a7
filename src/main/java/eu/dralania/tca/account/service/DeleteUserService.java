/*
 * Asks the server to delete the user account through the shared queue-and-loop service pattern.
 * startForRequest queues a DeleteUserRequest carrying only the request id, under the
 * BaseService.class lock, and starts the service. Each pass of doInBackground sends NEW requests
 * via deleteUser and removes those that are DONE or ERROR. The Retrofit callback maps the HTTP
 * status to a simple success or error result, or reports the throwable when the call fails.
 */
package eu.dralania.tca.account.service;

import android.content.Context;
import android.content.Intent;

import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.rest.ApiSimpleResult;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.account.rest.DeleteUserRequest;
import eu.dralania.tca.account.rest.DeleteUserResult;
import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.base.rest.ApiBaseRequest;
import eu.dralania.tca.base.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteUserService extends BaseService {
    private static final String TAG = DeleteUserService.class.getSimpleName();
    private static List<ApiBaseRequest> sRequestList = new ArrayList<>();

    /**
     * The request holds only its id, since mApiServer.deleteUser() is called without arguments.
     */
    public static void startForRequest(Context activity, int requestId) {
        ApiBaseRequest request = new DeleteUserRequest(requestId);
        synchronized (BaseService.class) {
            Logcat.d(TAG);
            // Re-requesting with an equal request drops the earlier entry, so it is queued once
            // and at the end.
            if (sRequestList.contains(request)) {
                sRequestList.remove(request);
            }
            sRequestList.add(request);
            // and now start the service
            Intent intent = new Intent(activity, DeleteUserService.class);
            activity.startService(intent);
        }
    }

    @Override
    protected String getServiceTag() {
        return TAG;
    }

    /**
     * The list is only read through getPendingServiceList here. Removal of finished requests
     * happens under the same lock that startForRequest uses. The loop repeats while
     * hasBeenNotified() holds, or while work is pending and no stop was requested.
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
                        deleteUser(request);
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
                    // An exception is reported with id 0 and no request or result, and flag goes
                    // to false for the isAnyPending check.
                    notifyUpdateListener(0, null, null, e);
                    flag = false;
                }
            }
            anyPending = isAnyPending(flag, sRequestList.size());
        } while (hasBeenNotified() || (anyPending && !isStopRequested()));
    }

    private void deleteUser(final ApiBaseRequest apiBaseRequest) {
        // Setting PENDING first keeps later passes from sending a second delete while this call is
        // in flight.
        apiBaseRequest.setStatus(ApiBaseRequest.Status.PENDING);
        Call<DeleteUserResult> call = mApiServer.deleteUser();

        call.enqueue(new Callback<DeleteUserResult>() {
            @Override
            public void onResponse(Call<DeleteUserResult> call, Response<DeleteUserResult> response) {
                Logcat.i("");
                ApiBaseDataResult result;
                // The DeleteUserResult body is ignored. A 2xx status yields ApiSimpleResult and
                // any other status ApiSimpleErrorResult.
                if (response.isSuccessful()) {
                    result = new ApiSimpleResult();
                } else {
                    result = new ApiSimpleErrorResult();
                }

                // DONE covers both HTTP outcomes, and the result type tells the listener which one
                // occurred.
                apiBaseRequest.setStatus(ApiBaseRequest.Status.DONE);
                notifyUpdateListener(apiBaseRequest.getId(), apiBaseRequest, result, response, null);
            }

            @Override
            public void onFailure(Call<DeleteUserResult> call, Throwable t) {
                Logcat.d(t.toString());
                // A call that never produced a usable response ends as ERROR and reports the
                // throwable without a request or result.
                apiBaseRequest.setStatus(ApiBaseRequest.Status.ERROR);
                notifyUpdateListener(apiBaseRequest.getId(), null, null, t);
            }
        });
    }
}
