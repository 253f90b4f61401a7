/*
 * Sends changes to the user's profile, with an optional photo path, to the API from a background
 * service. startForRequest queues an ApiUpdateUserRequest in a static list shared by every
 * instance and starts the service. doInBackground prepares and sends each NEW request and removes
 * DONE or ERROR ones on later passes, holding the BaseService.class lock for each list change. A
 * reply with a body replaces the last logged user stored in Preferences. Unlike the other account
 * services, an exception here marks the request ERROR and reports its real id.
 */
package eu.dralania.tca.account.service;

import android.content.Context;
import android.content.Intent;

import com.garrolix.utility.Logcat;
import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.TwincityApplication;
import eu.dralania.tca.account.model.User;
import eu.dralania.tca.account.rest.ApiUpdateUserRequest;
import eu.dralania.tca.account.rest.ApiUpdateUserResult;
import eu.dralania.tca.base.rest.ApiBaseRequest;
import eu.dralania.tca.base.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateUserService extends BaseService {

    private static final String TAG = UpdateUserService.class.getSimpleName();

    /**
     * Shared by startForRequest and every service instance; each change holds the
     * BaseService.class lock.
     */
    private static List<ApiBaseRequest> sRequestList = new ArrayList<>();

    // PUBLIC

    public static void startForRequest(Context context, int requestId, User user, String photoPath) {
        ApiUpdateUserRequest request = new ApiUpdateUserRequest(requestId, user, photoPath);
        synchronized (BaseService.class) {
            Logcat.d(TAG);
            // Replaces any equal request that is still queued, so the newest user data and photo
            // path win.
            if (sRequestList.contains(request))
                sRequestList.remove(request);
            sRequestList.add(request);
            context.startService(new Intent(context, UpdateUserService.class));
        }
    }

    // OVERRIDE BASE SERVICE

    @Override
    protected void doInBackground() {
        Logcat.v(TAG);
        boolean isAnyPendingRequest;
        // Loops while hasBeenNotified() is true, or while requests are pending and no stop has
        // been requested.
        do {
            List<ApiBaseRequest> pendingRequestList = getPendingServiceList(sRequestList);
            boolean isAnyRequest = pendingRequestList.size() > 0;
            for (ApiBaseRequest request : pendingRequestList) {
                try {
                    if (request.getStatus() == ApiBaseRequest.Status.NEW) {
                        // If prepareUserPhoto or building the call throws, the catch below handles
                        // it for this request alone. The status is already PENDING by then and is
                        // changed to ERROR there.
                        updateUser(request);
                    } else if (request.getStatus() == ApiBaseRequest.Status.DONE
                            || request.getStatus() == ApiBaseRequest.Status.ERROR) {
                        synchronized (BaseService.class) {
                            sRequestList.remove(request);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // ERROR lets the next pass drop the request; its id lets the caller match it.
                    request.setStatus(ApiBaseRequest.Status.ERROR);
                    notifyUpdateListener(request.getId(), null, null, e);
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

    private void updateUser(ApiBaseRequest apiBaseRequest) {
        // The cast holds because startForRequest only adds ApiUpdateUserRequest objects to this
        // list.
        final ApiUpdateUserRequest apiUpdateUserRequest = (ApiUpdateUserRequest)apiBaseRequest;
        apiBaseRequest.setStatus(ApiBaseRequest.Status.PENDING);
        // The photo is prepared before mApiServer.updateUser builds the call from the request.
        apiUpdateUserRequest.prepareUserPhoto();
        Call<ApiUpdateUserResult> request = mApiServer.updateUser(apiUpdateUserRequest);

        request.enqueue(new Callback<ApiUpdateUserResult>() {
            @Override
            public void onResponse(Call<ApiUpdateUserResult> call, Response<ApiUpdateUserResult> response) {
                Context context = TwincityApplication.getContext();
                ApiUpdateUserResult updateUserResult = response.body();
                // Retrofit gives a null body for an error status, so the stored user is only
                // touched when the server actually returned a body.
                if (response.body() != null) {
                    Logcat.d("Response - %s", response.body().toString());
                    // The stored user is cleared first and only set again if the reply has one.
                    // For example, a body whose getUser() is null leaves no last logged user in
                    // Preferences.
                    Preferences.setLastLoggedUser(context, null);
                    User user = updateUserResult.getUser();
                    if (user != null)
                        Preferences.setLastLoggedUser(context, user);
                }

                // Marked DONE even when the body is null. Listeners receive that body, which may
                // be null, along with the response to judge the outcome.
                apiBaseRequest.setStatus(ApiBaseRequest.Status.DONE);
                notifyUpdateListener(apiBaseRequest.getId(), apiBaseRequest, response.body(), response, null);
            }
            @Override
            public void onFailure(Call<ApiUpdateUserResult> call, Throwable t) {
                Logcat.d("DASSBOARD - FAIL \n" + t.toString());
                // ERROR comes only from a transport failure; the next loop pass then drops the
                // request.
                apiBaseRequest.setStatus(ApiBaseRequest.Status.ERROR);
                notifyUpdateListener(apiBaseRequest.getId(), null, null, t);
            }
        });
    }
}
