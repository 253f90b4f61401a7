/*
 * Queues requests for the news category list, and sends each new one through Retrofit from
 * BaseService's background loop. startForRequest and the loop share the static request list under
 * the BaseService class lock. A request moves from NEW to PENDING when it is sent, and to DONE or
 * ERROR in the callback; the loop then removes it. A response body with a category list replaces
 * every stored NewsCategory row.
 */
package eu.dralania.tca.news.service;

import android.content.Context;
import android.content.Intent;

import co.uk.rushorm.core.RushCore;

import com.garrolix.utility.Logcat;
import eu.dralania.tca.base.rest.ApiBaseRequest;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.news.model.NewsCategory;
import eu.dralania.tca.news.rest.GetNewsCategoryResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the news categories and keeps them as Rush NewsCategory rows, from which NewsListFragment
 * builds its tabs.
 */
public class GetNewsCategoryService extends BaseService {
    private static final String TAG = GetNewsCategoryService.class.getSimpleName();

    /**
     * Shared by every instance of this service; startForRequest and doInBackground change it only
     * inside synchronized (BaseService.class).
     */
    private static List<ApiBaseRequest> sRequestList = new ArrayList<>();

    public static void startForRequest(Context context, int requestId) {
        ApiBaseRequest request = new ApiBaseRequest(requestId);
        synchronized (BaseService.class) {
            Logcat.d(TAG);
            // An equal request already queued is removed before the new one is added, so a
            // repeated call replaces the queued entry rather than doubling it.
            if (sRequestList.contains(request)) {
                sRequestList.remove(request);
            }
            sRequestList.add(request);
            context.startService(new Intent(context, GetNewsCategoryService.class));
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
                    // Only NEW requests are sent. A PENDING one is neither sent again nor removed,
                    // so it stays in the list until its callback sets DONE or ERROR.
                    if (request.getStatus() == ApiBaseRequest.Status.NEW) {
                        getNewsCategoryList(request);
                    } else if (request.getStatus() == ApiBaseRequest.Status.DONE ||
                            request.getStatus() == ApiBaseRequest.Status.ERROR) {
                        synchronized (BaseService.class) {
                            sRequestList.remove(request);
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    notifyUpdateListener(0, null, null, exception);
                    // Passes false as the first argument of isAnyPending below for this pass; the
                    // failed request keeps whatever status it had reached.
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

    private void getNewsCategoryList(final ApiBaseRequest request) {
        request.setStatus(ApiBaseRequest.Status.PENDING);
        mApiServer.getNewsCategory().enqueue(new Callback<GetNewsCategoryResult>() {
            @Override
            public void onResponse(Call<GetNewsCategoryResult> call, Response<GetNewsCategoryResult> response) {
                GetNewsCategoryResult result = response.body();
                // Only a received list replaces the stored categories.
                if (result != null && result.getCategoryList() != null) {
                    // An empty received list still clears every stored category and saves none.
                    RushCore.getInstance().deleteAll(NewsCategory.class);
                    for (NewsCategory category : result.getCategoryList()) {
                        category.save();
                    }
                }
                // DONE is set even when the HTTP call was not successful and the body is null; the
                // listener then gets a null result.
                request.setStatus(ApiBaseRequest.Status.DONE);
                notifyUpdateListener(request.getId(), request, result, response, null);
            }

            @Override
            public void onFailure(Call<GetNewsCategoryResult> call, Throwable t) {
                Logcat.d(t.toString());
                request.setStatus(ApiBaseRequest.Status.ERROR);
                notifyUpdateListener(request.getId(), null, null, t);
            }
        });
    }
}
