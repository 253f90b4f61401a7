package eu.dralania.tca.dashboard.service;

import android.content.Context;
import android.content.Intent;

import eu.dralania.core.rest.ApiSimpleErrorResult;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.base.rest.ApiBaseRequest;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.dashboard.rest.ApiGetDashboardResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <p>
 * Service slúži na zavolanie a spracovanie výsledku API požiadavku getDashboard
 * </p>
 */
public class GetDashboardService extends BaseService {

    private static final String TAG = "GetDashboardService";
    /**
     * This static list is shared by every start. Changes to it are made under the
     * BaseService.class lock, the same lock GetMeteoDataService uses.
     */
    private static List<ApiBaseRequest> sRequestList = new ArrayList<>();

    /**
     * Starting twice with an id already queued (as judged by ApiBaseRequest equality) replaces the
     * old entry with a fresh NEW request. If the old entry was already PENDING, its callback still
     * notifies with that id.
     */
    public static void startForRequest(Context context, int id) {

        ApiBaseRequest apiBaseRequest = new ApiBaseRequest(id);

        synchronized (BaseService.class) {
            Logcat.d(TAG);

            // vyhod z listu service s rovnakym ID
            if (sRequestList.contains(apiBaseRequest)) {
                sRequestList.remove(apiBaseRequest);
            }

            // pridanie NEW ApiBasRequest
            sRequestList.add(apiBaseRequest);

            // start Service
            context.startService(new Intent(context, GetDashboardService.class));
        }

    }

    @Override
    protected void doInBackground() {
        Logcat.v(TAG);

        boolean isSomethingToProcess;
        do {
            // Vyber zoznam NEW/PENDING Service
            List<ApiBaseRequest> pendingServiceList = getPendingServiceList(sRequestList);
            isSomethingToProcess = pendingServiceList.size() > 0;

            // cyklus spracovania zoznamu NEW/PENDING Service
            for (ApiBaseRequest apiBaseRequest : pendingServiceList) {
                try {
                    // NEW requests are sent. PENDING ones are skipped until their callback sets
                    // DONE or ERROR, and a later pass then drops them from the list.
                    if (ApiBaseRequest.Status.NEW == apiBaseRequest.getStatus()) {
                        // Volaj API
                        getDashboard(apiBaseRequest);
                    } else if (ApiBaseRequest.Status.PENDING == apiBaseRequest.getStatus()) {
                        // TODO az v pripade prerusenie/timeout

                    } else if (ApiBaseRequest.Status.DONE == apiBaseRequest.getStatus() || ApiBaseRequest.Status.ERROR == apiBaseRequest.getStatus()) {
                        // Vyhod hotovy/erroroveho service zo zoznamu
                        synchronized (BaseService.class) {
                            sRequestList.remove(apiBaseRequest);
                        }
                    }
                } catch (Exception e) {
                    // An exception is reported with id 0 and no request, and this pass then counts
                    // as having nothing to process.
                    e.printStackTrace();
                    notifyUpdateListener(0, null, null, e);
                    isSomethingToProcess = false;
                }
            }

            // Vyhod serice ak nie su uz request, hlavny cyklus
            isSomethingToProcess = isAnyPending(isSomethingToProcess, sRequestList.size());

            // Pokracuj, kym bol niekto notifikovany alebo je este nieco na spracovanie a nie je poziadavka na zastavenie
        } while (hasBeenNotified() || isSomethingToProcess && !isStopRequested());

    }

    @Override
    protected String getServiceTag() {
        return TAG;
    }

    /**
     * Spracovanie API požiadavku getDashboard
     */
    private void getDashboard(final ApiBaseRequest apiBaseRequest) {
        // The request is marked PENDING before enqueueing, so the next loop pass does not send it
        // again while the call is in flight.
        apiBaseRequest.setStatus(ApiBaseRequest.Status.PENDING);

        // Volanie API požiadavku
        mApiServer.getDashboard().enqueue(new Callback<ApiGetDashboardResult>() {

            @Override
            public void onResponse(Call<ApiGetDashboardResult> call, Response<ApiGetDashboardResult> response) {
                Logcat.i("");

                // Spracovanie výsledku
                ApiBaseDataResult apiBaseDataResult = response.isSuccessful() ? response.body() : new ApiSimpleErrorResult();

                // Vráť výsledok ApiRequestu cez updateListenrs
                apiBaseRequest.setStatus(ApiBaseRequest.Status.DONE);
                // Status becomes DONE before listeners are told, so a later loop pass removes the
                // request.
                notifyUpdateListener(apiBaseRequest.getId(), apiBaseRequest, apiBaseDataResult, response, null);
            }

            @Override
            public void onFailure(Call<ApiGetDashboardResult> call, Throwable t) {
                Logcat.d(t.toString());
                apiBaseRequest.setStatus(ApiBaseRequest.Status.ERROR);
                // Failure passes only the throwable and no request or result, so listeners see
                // just the id.
                notifyUpdateListener(apiBaseRequest.getId(), null, null, t);
            }
        });
    }

}
