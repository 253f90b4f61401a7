/*
 * Runs direction fetches in the background from a static queue that callers fill through
 * startForRequest, which also starts the service. doInBackground repeatedly takes the pending
 * requests: NEW ones are marked PENDING and sent as asynchronous Retrofit calls, and ones whose
 * callback has set DONE or ERROR are removed. Each callback reports its outcome through
 * notifyUpdateListener. Additions to and removals from the shared list lock on BaseService.class.
 */
package eu.dralania.tca.publictransport.service;

import android.content.Context;
import android.content.Intent;

import com.garrolix.utility.Logcat;
import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.base.rest.ApiBaseRequest;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.publictransport.rest.ApiGetDirectionRequest;
import eu.dralania.tca.publictransport.rest.ApiGetDirectionsResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetDirectionsService extends BaseService {
	private final static String TAG = GetDirectionsService.class.getSimpleName();

	/**
	 * Static, so it is shared by every caller and service instance and outlives a single service
	 * run.
	 */
	private static List<ApiBaseRequest> sRequestList = new ArrayList<>();

	/**
	 * If an equal request is already queued, it is dropped and
	 * the new one is appended, so only one copy stays queued, at the end.
	 */
	public static void startForRequest(Context context, int requestId, Integer limit, Integer page) {
		ApiGetDirectionRequest apiGetDirectionRequest = new ApiGetDirectionRequest(requestId, limit, page);
		synchronized (BaseService.class) {
			Logcat.d(TAG);
			// Relies on the request's equals, so a matching request moves to the end of the queue
			// instead of being queued twice.
			if (sRequestList.contains(apiGetDirectionRequest)) {
				sRequestList.remove(apiGetDirectionRequest);
			}
			sRequestList.add(apiGetDirectionRequest);
			context.startService(new Intent(context, GetDirectionsService.class));
		}
	}

	@Override
	protected void doInBackground() {
		Logcat.v(TAG);

		boolean anyPending;
		do {
			List<ApiBaseRequest> pendingServiceList = getPendingServiceList(sRequestList);
			// True whenever this pass found at least one request to look at; an exception later in
			// the pass resets it to false.
			boolean isRequestServiced = (pendingServiceList.size() > 0);

			for (ApiBaseRequest apiBaseRequest : pendingServiceList) {
				try {
					// A request is sent only once: getDirections marks it PENDING at once, and it
					// is removed on a later pass after its callback sets DONE or ERROR.
					if (apiBaseRequest.getStatus() == ApiBaseRequest.Status.NEW) {
						getDirections(apiBaseRequest);

					} else if (apiBaseRequest.getStatus() == ApiBaseRequest.Status.DONE ||
							apiBaseRequest.getStatus() == ApiBaseRequest.Status.ERROR) {
						synchronized (BaseService.class) {
							sRequestList.remove(apiBaseRequest);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					isRequestServiced = false;
					// The failure is reported with id 0 and no request, because the exception is
					// not tied back to one request.
					notifyUpdateListener(0, null, null, e);
				}
			}

			// The loop keeps polling while the service has been notified, or while requests remain
			// and no stop was asked for.
			anyPending = isAnyPending(isRequestServiced, sRequestList.size());
		} while (hasBeenNotified() || (anyPending && !isStopRequested()));
	}

	@Override
	protected String getServiceTag() {
		return TAG;
	}

	private void getDirections(final ApiBaseRequest apiBaseRequest) {
		// Marked before the call is enqueued, so the next pass of doInBackground does not send it
		// again while the response is still outstanding.
		apiBaseRequest.setStatus(ApiBaseRequest.Status.PENDING);

		ApiGetDirectionRequest req = (ApiGetDirectionRequest) apiBaseRequest;

		// Current filter choices from preferences are copied into a list for the query on each
		// call, so a change takes effect on the next request.
		Set<String> filterValues = Preferences.getPublicTransportFilterValues(getBaseContext());
		ArrayList<String> filters = new ArrayList<>(filterValues);

		// enqueue returns at once; status changes and notifications happen later in the callbacks.
		mApiServer.getDirections(filters, req.getLimit(), req.getPage()).enqueue(new Callback<ApiGetDirectionsResult>() {
			@Override
			public void onResponse(Call<ApiGetDirectionsResult> call, Response<ApiGetDirectionsResult> response) {
				// Retrofit calls onResponse for any HTTP reply, including error codes, so the
				// request counts as DONE and response.body() may be null.
				apiBaseRequest.setStatus(ApiBaseRequest.Status.DONE);
				notifyUpdateListener(apiBaseRequest.getId(), apiBaseRequest, response.body(), response, null);
			}

			@Override
			public void onFailure(Call<ApiGetDirectionsResult> call, Throwable t) {
				Logcat.d(t.toString());
				// Network or conversion failures end as ERROR and pass the throwable to the
				// listener.
				apiBaseRequest.setStatus(ApiBaseRequest.Status.ERROR);
				notifyUpdateListener(apiBaseRequest.getId(), null, null, t);
			}
		});

	}
}
