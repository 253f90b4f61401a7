/*
 * Registers a new user account on the server and stores the returned user as the last logged user.
 * startForRequest wraps a User in an ApiCreateUserRequest, queues it in the static list under the
 * BaseService.class lock, and starts the service. doInBackground sends NEW requests through
 * creteUser and removes those that are DONE or ERROR. The callback updates Preferences from the
 * response body, sets the status, and reports the body or the throwable to notifyUpdateListener.
 */
package eu.dralania.tca.account.service;

import android.content.Context;
import android.content.Intent;

import com.garrolix.utility.Logcat;
import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.TwincityApplication;
import eu.dralania.tca.account.model.User;
import eu.dralania.tca.account.rest.ApiCreateUserRequest;
import eu.dralania.tca.account.rest.ApiCreateUserResult;
import eu.dralania.tca.base.rest.ApiBaseRequest;
import eu.dralania.tca.base.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateUserService extends BaseService {
    private static final String TAG = CreateUserService.class.getSimpleName();
    private static List<ApiBaseRequest> sRequestList = new ArrayList<>();

    /**
     * The User travels inside the request object, which is itself sent as the call's argument in
     * creteUser.
     */
    public static void startForRequest(Context activity, int requestId, User user) {
        ApiBaseRequest request = new ApiCreateUserRequest(requestId, user);
        synchronized (BaseService.class) {
            Logcat.d(TAG);
            // Removing an equal queued request before adding means the list holds at most one
            // request per equal key, and the newest one wins.
            if (sRequestList.contains(request)) {
                sRequestList.remove(request);
            }
            sRequestList.add(request);
            // and now start the service
            Intent intent = new Intent(activity, CreateUserService.class);
            activity.startService(intent);
        }
    }

    @Override
    protected String getServiceTag() {
        return TAG;
    }

    /**
     * Loop control matches the other account services. It continues while hasBeenNotified() holds,
     * or while isAnyPending reports work and isStopRequested() is false.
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
                        creteUser(request);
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
                    // Reported with id 0 because the failing request is not passed on. The flag
                    // reset is what isAnyPending sees after this pass.
                    notifyUpdateListener(0, null, null, e);
                    flag = false;
                }
            }
            anyPending = isAnyPending(flag, sRequestList.size());
        } while (hasBeenNotified() || (anyPending && !isStopRequested()));
    }

    private void creteUser(final ApiBaseRequest apiBaseRequest) {
        ApiCreateUserRequest request = (ApiCreateUserRequest) apiBaseRequest;
        // PENDING keeps doInBackground from sending the same creation request twice while the call
        // is running.
        apiBaseRequest.setStatus(ApiBaseRequest.Status.PENDING);

        // The whole ApiCreateUserRequest is passed to createUser, unlike the other account
        // services, which pass plain values or nothing.
        Call<ApiCreateUserResult> call = mApiServer.createUser(request);
        call.enqueue(new Callback<ApiCreateUserResult>() {
            @Override
            public void onResponse(Call<ApiCreateUserResult> call, Response<ApiCreateUserResult> response) {
                Context context = TwincityApplication.getContext();

                ApiCreateUserResult result = response.body();

                // Retrofit leaves the body null for a non-2xx response. In that case the stored
                // last logged user is left untouched and the request still ends as DONE.
                if (response.body() != null) {
                    Logcat.d("Response - %s", response.body().toString());

                    // Cleared before reading the user, so a body without a user leaves no last
                    // logged user instead of the previous one.
                    Preferences.setLastLoggedUser(context, null);

                    User user = result.getUser();
                    if (user != null) {
                        Preferences.setLastLoggedUser(context, user);
                    }
                }

                apiBaseRequest.setStatus(ApiBaseRequest.Status.DONE);
                // Passes the cast request, which is the same object as apiBaseRequest, and the raw
                // body, which can be null. No error result object is built here.
                notifyUpdateListener(apiBaseRequest.getId(), request, response.body(), response, null);
            }

            @Override
            public void onFailure(Call<ApiCreateUserResult> call, Throwable t) {
                Logcat.d(t.toString());
                // Only transport or conversion failures take this path, with status ERROR and no
                // request or result.
                apiBaseRequest.setStatus(ApiBaseRequest.Status.ERROR);
                notifyUpdateListener(apiBaseRequest.getId(), null, null, t);
            }
        });
    }
}
