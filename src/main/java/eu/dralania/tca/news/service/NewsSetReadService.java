/*
 * Queues mark-as-read calls and sends each new one through Retrofit from BaseService's background
 * loop. The response body is not parsed: it is closed, and the listener gets an ApiSimpleResult
 * for a successful HTTP status or an ApiSimpleErrorResult otherwise. Request status and the shared
 * static list follow the same NEW, PENDING, DONE or ERROR cycle as the other news services.
 */
package eu.dralania.tca.news.service;

import android.content.Context;
import android.content.Intent;

import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.core.rest.ApiSimpleIdRequest;
import eu.dralania.core.rest.ApiSimpleResult;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.base.rest.ApiBaseRequest;
import eu.dralania.tca.base.service.BaseService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Tells the backend that the logged-in user has read a news item.
 */
public class NewsSetReadService extends BaseService {
    private static final String TAG = NewsSetReadService.class.getSimpleName();

    private static List<ApiBaseRequest> sRequestList = new ArrayList<>();

    public static void startForRequest(Context context, int requestId, long newsId) {
        // The news id rides in the request as its object id, which setNewsRead reads back.
        ApiSimpleIdRequest request = new ApiSimpleIdRequest(requestId, newsId);
        synchronized (BaseService.class) {
            Logcat.d(TAG);
            // Starting again with an equal request swaps the queued one for the new one instead of
            // adding a second.
            if (sRequestList.contains(request)) {
                sRequestList.remove(request);
            }
            sRequestList.add(request);
            context.startService(new Intent(context, NewsSetReadService.class));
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
                        // Only ApiSimpleIdRequest objects are added to this list in the code
                        // shown, and the cast relies on that.
                        setNewsRead((ApiSimpleIdRequest) request);
                    } else if (request.getStatus() == ApiBaseRequest.Status.DONE ||
                            request.getStatus() == ApiBaseRequest.Status.ERROR) {
                        synchronized (BaseService.class) {
                            sRequestList.remove(request);
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    notifyUpdateListener(0, null, null, exception);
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

    private void setNewsRead(final ApiSimpleIdRequest request) {
        request.setStatus(ApiBaseRequest.Status.PENDING);
        mApiServer.newsRead(request.getObjectId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    // Closing the unread body releases the OkHttp connection behind it; nothing in
                    // the body is used.
                    response.body().close();
                }
                request.setStatus(ApiBaseRequest.Status.DONE);
                // The status code alone decides the result type: 200 gives ApiSimpleResult and 404
                // gives ApiSimpleErrorResult, and both leave the request DONE.
                notifyUpdateListener(request.getId(), request,
                        response.isSuccessful() ? new ApiSimpleResult() : new ApiSimpleErrorResult(), response, null);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Logcat.d(t.toString());
                request.setStatus(ApiBaseRequest.Status.ERROR);
                // Failures with no HTTP response end as ERROR and pass the throwable with a null
                // request and a null result.
                notifyUpdateListener(request.getId(), null, null, t);
            }
        });
    }
}
