/*
 * Queues device-registration requests and sends them to the backend from a background service.
 * startForRequest adds a request to the static sRequestList and starts the service. doInBackground
 * then repeatedly takes the pending requests, posts each NEW one through mApiServer and drops
 * those that are DONE or ERROR. The Retrofit callbacks move each request to its final state and
 * report to the update listener. Callers and the service share the list, so they change it only
 * while holding the BaseService.class lock.
 */
package eu.dralania.tca.firebase.service;

import android.content.Context;
import android.content.Intent;

import eu.dralania.core.model.CreateDeviceModel;
import eu.dralania.core.rest.ApiPostCreateDeviceRequest;
import eu.dralania.core.rest.ApiPostCreateDeviceResult;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.rest.PostCreateDeviceResult;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.base.rest.ApiBaseRequest;
import eu.dralania.tca.base.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostCreateDeviceService extends BaseService {
  private static final String              TAG          = "PostCreateDeviceService";
  /**
   * Shared by every caller of startForRequest and the running service, and kept across service
   * starts because it is static.
   */
  private static       List<ApiBaseRequest> sRequestList = new ArrayList<>();

  // start service methods
  public static void startForRequest(Context context, int requestId, CreateDeviceModel createDeviceModel) {
    ApiPostCreateDeviceRequest apiCreateRequest = new ApiPostCreateDeviceRequest(requestId, createDeviceModel);
    synchronized (BaseService.class) {
      Logcat.d(TAG);
      // An equal request already in the list is removed first, so queuing it again moves it to the
      // end instead of keeping a duplicate.
      if (sRequestList.contains(apiCreateRequest)) {
        sRequestList.remove(apiCreateRequest);
      }
      sRequestList.add(apiCreateRequest);
      Intent intent = new Intent(context, PostCreateDeviceService.class);
      context.startService(intent);
    }
  }

  @Override
  protected void doInBackground() {
    Logcat.v(TAG);
    boolean isAnyRequestPending;
    do {
      List<ApiBaseRequest> tmpRequestList = getPendingServiceList(sRequestList);
      isAnyRequestPending = tmpRequestList.size() > 0;
      for (ApiBaseRequest apiBaseRequest : tmpRequestList) {
        try {
          // Requests in PENDING are skipped until their callback sets DONE or ERROR. For example,
          // a new request is sent on one pass and removed on a later pass, after its callback has
          // run.
          if (apiBaseRequest.getStatus() == ApiBaseRequest.Status.NEW) {
            postCreateDevice(apiBaseRequest);
          } else if (apiBaseRequest.getStatus() == ApiBaseRequest.Status.DONE || apiBaseRequest.getStatus() == ApiBaseRequest.Status.ERROR) {
            synchronized (BaseService.class) {
              sRequestList.remove(apiBaseRequest);
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
          isAnyRequestPending = false;
          notifyUpdateListener(0, null, null, e);
        }
      }
      // The loop keeps going while hasBeenNotified is true, or while something is pending and no
      // stop was requested.
      isAnyRequestPending = isAnyPending(isAnyRequestPending, sRequestList.size());
    } while (hasBeenNotified() || isAnyRequestPending && !isStopRequested());
  }

  @Override
  protected String getServiceTag() {
    return TAG;
  }

  private void postCreateDevice(final ApiBaseRequest apiBaseRequest) {
    final ApiPostCreateDeviceRequest apiPostCreateDeviceRequest = (ApiPostCreateDeviceRequest) apiBaseRequest;
    // It is marked PENDING before the call is enqueued, so the next doInBackground pass does not
    // send it again.
    apiBaseRequest.setStatus(ApiBaseRequest.Status.PENDING);
    mApiServer.postCreateDevice(apiPostCreateDeviceRequest.getCreateDeviceModel())
              .enqueue(new Callback<ApiPostCreateDeviceResult>() {
                @Override
                public void onResponse(Call<ApiPostCreateDeviceResult> call, Response<ApiPostCreateDeviceResult> response) {
                  Logcat.i("");
                  // Any HTTP reply, even one with an error status, counts as DONE; only the result
                  // type tells success and error apart.
                  ApiBaseDataResult apiBaseDataResult = response.isSuccessful() ?
                                                        new PostCreateDeviceResult() :
                                                        new ApiSimpleErrorResult();
                  apiBaseRequest.setStatus(ApiBaseRequest.Status.DONE);
                  notifyUpdateListener(apiBaseRequest.getId(), apiBaseRequest, apiBaseDataResult, response, null);
                }

                @Override
                public void onFailure(Call<ApiPostCreateDeviceResult> call, Throwable e) {
                  Logcat.d(e.toString());
                  // A failure with no HTTP reply at all is the only path to ERROR.
                  apiBaseRequest.setStatus(ApiBaseRequest.Status.ERROR);
                  notifyUpdateListener(apiBaseRequest.getId(), null, null, e);
                }
              });
  }
}
