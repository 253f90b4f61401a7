/*
 * Queues requests for one page of news, and sends each new one through Retrofit from BaseService's
 * background loop, using the category, limit and page the request carries. startForRequest and the
 * loop share the static request list under the BaseService class lock. The received page is not
 * stored here; the response body goes straight to the update listener.
 */
package eu.dralania.tca.news.service;

import android.content.Context;
import android.content.Intent;

import com.garrolix.utility.Logcat;
import eu.dralania.tca.base.rest.ApiBaseRequest;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.news.rest.ApiGetNewsListRequest;
import eu.dralania.tca.news.rest.ApiGetNewsListResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads one page of the news of a category (0 = all) for NewsListFragment.
 */
public class GetNewsListService extends BaseService {
    private static final String TAG = GetNewsListService.class.getSimpleName();

    private static List<ApiBaseRequest> sRequestList = new ArrayList<>();

    public static void startForRequest(Context context, int requestId, Integer category, Integer limit, Integer page) {
        ApiGetNewsListRequest request = new ApiGetNewsListRequest(requestId, category, limit, page);
        synchronized (BaseService.class) {
            Logcat.d(TAG);
            // A queued request equal to the new one is replaced by it, so a repeated start does
            // not queue the same page twice.
            if (sRequestList.contains(request)) {
                sRequestList.remove(request);
            }
            sRequestList.add(request);
            context.startService(new Intent(context, GetNewsListService.class));
        }
    }

    @Override
    protected void doInBackground() {
        Logcat.v(TAG);
        boolean isAnyPendingService;
        do {
            List<ApiBaseRequest> listRequest = getPendingServiceList(sRequestList);

            boolean isPending = listRequest.size() > 0;
            for (ApiBaseRequest request : listRequest) {
                try {
                    if (request.getStatus() == ApiBaseRequest.Status.NEW) {
                        // The cast relies on startForRequest, the only code shown adding to this
                        // list, adding only ApiGetNewsListRequest objects.
                        getNewsList((ApiGetNewsListRequest) request);
                    } else if (request.getStatus() == ApiBaseRequest.Status.DONE ||
                            request.getStatus() == ApiBaseRequest.Status.ERROR) {
                        synchronized (BaseService.class) {
                            sRequestList.remove(request);
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    notifyUpdateListener(0, null, null, exception);
                    // After the listener gets the exception under request id 0, this pass reports
                    // nothing pending to isAnyPending.
                    isPending = false;
                }
            }
            isAnyPendingService = isAnyPending(isPending, sRequestList.size());
        } while (hasBeenNotified() || (isAnyPendingService && !isStopRequested()));
    }

    @Override
    protected String getServiceTag() {
        return TAG;
    }

    private void getNewsList(final ApiGetNewsListRequest request) {
        // PENDING keeps the next loop pass from sending this request again while the call is in
        // flight.
        request.setStatus(ApiBaseRequest.Status.PENDING);
        mApiServer.getNewsList(request.getCategory(), request.getLimit(), request.getPage())
                .enqueue(new Callback<ApiGetNewsListResult>() {
                    @Override
                    public void onResponse(Call<ApiGetNewsListResult> call, Response<ApiGetNewsListResult> response) {
                        // Any HTTP response, successful or not, ends as DONE. response.body() is
                        // null for unsuccessful ones, and the listener receives it as it is.
                        request.setStatus(ApiBaseRequest.Status.DONE);
                        notifyUpdateListener(request.getId(), request, response.body(), response, null);
                    }

                    @Override
                    public void onFailure(Call<ApiGetNewsListResult> call, Throwable t) {
                        Logcat.d(t.toString());
                        request.setStatus(ApiBaseRequest.Status.ERROR);
                        // On a network or conversion failure, the listener gets the request id
                        // with a null request and a null result.
                        notifyUpdateListener(request.getId(), null, null, t);
                    }
                });
    }
}
