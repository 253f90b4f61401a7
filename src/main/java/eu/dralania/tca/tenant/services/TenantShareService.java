/*
 * Queues tenant-share requests, each carrying a tenant id and an e-mail address, and sends them
 * from a background loop. The flow matches the tenant-list service. startForRequest wraps the
 * values in an ApiTenantShareRequest, replaces any equal entry in the static list and starts the
 * service under the BaseService class lock. doInBackground sends NEW entries and removes DONE or
 * ERROR ones. The asynchronous callbacks set the final status and call notifyUpdateListener. The
 * response body of a share call is never read: success is judged from the HTTP status alone.
 */
package eu.dralania.tca.tenant.services;

import android.content.Context;
import android.content.Intent;

import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.rest.ApiSimpleResult;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.base.rest.ApiBaseRequest;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.tenant.rest.ApiTenantShareRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Service executing Tenant-share API requests
 */
public class TenantShareService extends BaseService {
    /**
     * The log tag.
     */
	private static final String TAG = TenantShareService.class.getSimpleName();

	/**
	 * List of request
	 */
	private static List<ApiBaseRequest> sRequestList = new ArrayList<>();

	/**
	 * Queues a tenant-share request and starts the service.
	 * @param context The application context
	 * @param requestId The request id
	 * @param tenantId The tenant to share
	 * @param email The e-mail to share the tenant with
	 */
	public static void startForRequest(Context context, int requestId, int tenantId, String email) {
		ApiBaseRequest req = new ApiTenantShareRequest(requestId, tenantId, email);
		synchronized (BaseService.class) {
			Logcat.d("startForRequest");

			// An equal request already queued is dropped, so resubmitting it moves it to the end
			// of the list rather than duplicating it.
			if (sRequestList.contains(req)) {
				sRequestList.remove(req);
			}
			sRequestList.add(req);

			context.startService(new Intent(context, TenantShareService.class));
		}
	}

	@Override
	protected void doInBackground() {
		boolean notified;
		boolean pending;
		
		Logcat.d("doInBackground");
		
		do {
			List<ApiBaseRequest> list = getPendingServiceList(sRequestList);

			pending = list.size() > 0;
			
			for (final ApiBaseRequest apiBaseRequest : list) {
				try {
					if (apiBaseRequest.getStatus() == ApiBaseRequest.Status.NEW) {
						tenantShare(apiBaseRequest);
					} else if (apiBaseRequest.getStatus() == ApiBaseRequest.Status.DONE || 
							   apiBaseRequest.getStatus() == ApiBaseRequest.Status.ERROR) {
						// Removal holds the same class lock as startForRequest, because both touch
						// the shared static list.
						synchronized (BaseService.class) {
							sRequestList.remove(apiBaseRequest);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
	    			// A thrown exception is reported under id 0 with no request attached, and
	    			// pending is reset before isAnyPending re-evaluates it with the list size.
	    			notifyUpdateListener(0L, null, null, e);
					pending = false;
				}
			}

			pending = isAnyPending(pending, sRequestList.size());

			// The loop continues after a notification, or while work remains and the service has
			// not been asked to stop.
			notified = hasBeenNotified();
		} while (notified || (pending && !isStopRequested()));
	}

	@Override
	protected String getServiceTag() {
		return TAG;
	}

	private void tenantShare(ApiBaseRequest baseRequest) {
    	// The cast holds for entries added by startForRequest, which always builds an
    	// ApiTenantShareRequest.
    	final ApiTenantShareRequest request = (ApiTenantShareRequest) baseRequest;

		// Setting PENDING before the call is enqueued keeps the next loop pass from sending this
		// share again.
		request.setStatus(ApiBaseRequest.Status.PENDING);

		Call<ResponseBody> apiCallShare = mApiServer.tenantShare(request.getTenantId(), request.getEmail());

		apiCallShare.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				ApiBaseDataResult result;

				if (response.isSuccessful()) {
					// On success a plain ApiSimpleResult is built, because the share endpoint's
					// body is not parsed.
					result = new ApiSimpleResult();
				} else {
					result = new ApiSimpleErrorResult();
				}

				// DONE is set for both success and HTTP error; ERROR is reserved for onFailure.
				request.setStatus(ApiBaseRequest.Status.DONE);

	    		notifyUpdateListener(request.getId(), request, result, response, null);
			}
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				Logcat.d(t.toString());

				request.setStatus(ApiBaseRequest.Status.ERROR);

    			notifyUpdateListener(request.getId(), null, null, t);
			}
		});
	}
}
