/*
 * Queues tenant-list requests in a shared static list and works through them in a background loop
 * that sends each new request to the server asynchronously. startForRequest adds a request and
 * starts the service while holding the BaseService class lock. doInBackground repeatedly takes the
 * pending subset, sends NEW requests and drops DONE or ERROR ones. The Retrofit callbacks move a
 * request from PENDING to DONE or ERROR and report through notifyUpdateListener, so removal from
 * the list happens in the loop, not in the callbacks.
 */
package eu.dralania.tca.tenant.services;

import android.content.Context;
import android.content.Intent;

import eu.dralania.core.rest.ApiSimpleErrorResult;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.base.rest.ApiBaseRequest;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.tenant.rest.ApiGetTenantListResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Service executing Tenant-list API requests
 */
public class TenantGetListService extends BaseService {
    /**
     * The log tag.
     */
	private static final String TAG = TenantGetListService.class.getSimpleName();

	/**
	 * List of request
	 */
	private static List<ApiBaseRequest> sRequestList = new ArrayList<>();

	/**
	 * Queues a tenant-list request and starts the service.
	 * @param context The application context
	 * @param requestId The request id
	 */
	public static void startForRequest(Context context, int requestId) {
		ApiBaseRequest req = new ApiBaseRequest(requestId);
		synchronized (BaseService.class) {
			Logcat.d(TAG);

			// Removing an equal request first (equality as ApiBaseRequest defines it) makes a
			// repeated request replace the older entry and move to the end, instead of being
			// queued twice.
			if (sRequestList.contains(req)) {
				sRequestList.remove(req);
			}
			sRequestList.add(req);

			// The service is started after the add, so the list already holds the request when the
			// service runs.
			context.startService(new Intent(context, TenantGetListService.class));
		}
	}

	@Override
	protected void doInBackground() {
		boolean notified;
		boolean pending;
		
		Logcat.v(TAG);
		
		do {
			List<ApiBaseRequest> list = getPendingServiceList(sRequestList);

			pending = list.size() > 0;
			
			for (final ApiBaseRequest apiBaseRequest : list) {
				try {
					if (apiBaseRequest.getStatus() == ApiBaseRequest.Status.NEW) {
						getTenantList(apiBaseRequest);
					} else if (apiBaseRequest.getStatus() == ApiBaseRequest.Status.DONE || 
							   apiBaseRequest.getStatus() == ApiBaseRequest.Status.ERROR) {
						// Uses the same lock as startForRequest, so a removal here can't
						// interleave with an add on the shared static list.
						synchronized (BaseService.class) {
							sRequestList.remove(apiBaseRequest);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
	    			notifyUpdateListener(0L, null, null, e);
					// An exception is reported with id 0 and no request, and it clears pending for
					// this pass before isAnyPending combines that value with the remaining list
					// size.
					pending = false;
				}
			}

			pending = isAnyPending(pending, sRequestList.size());

			// The loop repeats while a notification arrived during the pass, or while requests
			// remain and no stop was requested.
			notified = hasBeenNotified();
		} while (notified || (pending && !isStopRequested()));
	}

	@Override
	protected String getServiceTag() {
		return TAG;
	}

	private void getTenantList(ApiBaseRequest apiBaseRequest) {
		// Marked PENDING before enqueueing, so a later loop pass sees it as neither NEW nor
		// finished and neither resends nor removes it.
		apiBaseRequest.setStatus(ApiBaseRequest.Status.PENDING);

		Call<ApiGetTenantListResult> apiCallGetList = mApiServer.getTenantList();

		apiCallGetList.enqueue(new Callback<ApiGetTenantListResult>() {
			@Override
			public void onResponse(Call<ApiGetTenantListResult> call, Response<ApiGetTenantListResult> response) {
				ApiBaseDataResult result;

				if (response.isSuccessful()) {
					result = response.body();
				} else {
					// A non-success HTTP status still marks the request DONE, with an error result
					// object; only a call that throws reaches onFailure and ERROR.
					result = new ApiSimpleErrorResult();
				}

				apiBaseRequest.setStatus(ApiBaseRequest.Status.DONE);

                notifyUpdateListener(apiBaseRequest.getId(), apiBaseRequest, result, response, null);
			}
			@Override
			public void onFailure(Call<ApiGetTenantListResult> call, Throwable t) {
				Logcat.d(t.toString());

				apiBaseRequest.setStatus(ApiBaseRequest.Status.ERROR);

    			notifyUpdateListener(apiBaseRequest.getId(), null, null, t);
			}
		});
	}
}
