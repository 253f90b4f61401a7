/*
 * Bundles one finished request for service listeners: the request id and request, the parsed
 * result, and either the Retrofit response or the thrown failure. The constructor reads a failed
 * response's error body into an ApiError at once. That way isApiError and getApiError can answer
 * later without touching the response stream again.
 */
package eu.dralania.core.rest;

import android.support.annotation.Nullable;

import com.google.gson.Gson;

import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.base.rest.ApiBaseRequest;

import retrofit2.Response;

/**
 * What a service hands its listeners: the request, its result, and the HTTP answer or failure.
 */
public class ApiResult {

    private final long mRequestId;
    @Nullable
    private final ApiBaseRequest mRequest;
    @Nullable
    private final ApiBaseDataResult mResult;
    @Nullable
    private final Response<?> mResponse;
    @Nullable
    private final Throwable mThrowable;
    @Nullable
    private ApiError mApiError;

    public ApiResult(long requestId, @Nullable ApiBaseRequest request, @Nullable ApiBaseDataResult result,
                     @Nullable Response<?> response, @Nullable Throwable throwable) {
        this.mRequestId = requestId;
        this.mRequest = request;
        this.mResult = result;
        this.mResponse = response;
        this.mThrowable = throwable;
        // The error body can be read only once, so it is parsed here.
        if (response != null && !response.isSuccessful() && response.errorBody() != null) {
            try {
                // A body that is not valid ApiError JSON leaves mApiError null, so isApiError then
                // reports false for that failed response.
                mApiError = new Gson().fromJson(response.errorBody().charStream(), ApiError.class);
            } catch (Exception e) {
                mApiError = null;
            }
        }
    }

    public int getRequestId() {
        return (int) mRequestId;
    }

    @Nullable
    public ApiBaseRequest getRequest() {
        return mRequest;
    }

    @Nullable
    public ApiBaseDataResult getResult() {
        return mResult;
    }

    public boolean isValidResponse() {
        // Valid only with no throwable, a 2xx response, and either no result or a result that
        // reports itself valid. A 404 with a parsed error body gives false here and true from
        // isApiError.
        return mThrowable == null && mResponse != null && mResponse.isSuccessful()
                && (mResult == null || mResult.isResultValid());
    }

    public boolean isApiError() {
        return mResponse != null && !mResponse.isSuccessful() && mApiError != null;
    }

    @Nullable
    public ApiError getApiError() {
        return mApiError;
    }
}
