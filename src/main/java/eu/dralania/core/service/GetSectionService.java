/*
 * Runs a blocking GET of the sections through the shared Retrofit server on the service's
 * background thread, then passes the outcome to listeners through notifyUpdateListener.
 */
package eu.dralania.core.service;

import com.garrolix.utility.Logcat;

import eu.dralania.core.rest.ApiGetSectionResult;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.rest.ApiSimpleErrorResult;
import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.base.rest.ApiBaseRequest;
import eu.dralania.tca.base.service.BaseService;

import java.io.IOException;

import retrofit2.Response;

/**
 * Loads the building sections (GET sections/) each time it is started and hands the result to
 * the listeners under REQUEST_ID_GET_SECTION.
 */
public class GetSectionService extends BaseService {

    private static final String TAG = GetSectionService.class.getSimpleName();

    @Override
    protected void doInBackground() {
        Logcat.v(TAG);
        ApiBaseRequest request = new ApiBaseRequest(ApiServer.REQUEST_ID_GET_SECTION);
        try {
            Response<ApiGetSectionResult> response = mApiServer.getSections().execute();
            // A failed status or an empty body is replaced by ApiSimpleErrorResult, so listeners
            // still receive a non-null result together with the response that carries the error.
            ApiBaseDataResult result = response.isSuccessful() && response.body() != null
                    ? response.body() : new ApiSimpleErrorResult();
            request.setStatus(ApiBaseRequest.Status.DONE);
            notifyUpdateListener(request.getId(), request, result, response, null);
        } catch (IOException e) {
            Logcat.d(e.toString());
            request.setStatus(ApiBaseRequest.Status.ERROR);
            notifyUpdateListener(request.getId(), null, null, e);
        }
    }

    @Override
    protected String getServiceTag() {
        return TAG;
    }
}
