/*
 * Runs API calls on an IntentService worker thread and hands their outcomes to listeners on the
 * main thread. A static Retrofit client is shared by every subclass. It uses Gson with the
 * backend's date pattern and direction adapter, and an OkHttp chain that adds the user's bearer
 * token and then applies the HMAC interceptor. resetApiServer swaps that client under the class
 * lock. getPendingServiceList, isAnyPending, hasBeenNotified and isStopRequested serve the
 * subclass's loop. notifyUpdateListener wraps each outcome in an ApiResult and posts it to every
 * listener registered under the concrete service class.
 */
package eu.dralania.tca.base.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.utility.DateTimeUtils;
import eu.dralania.core.utility.Preferences;
import eu.dralania.core.utility.SecureHmacInterceptor;
import eu.dralania.tca.TwincityApplication;
import eu.dralania.tca.TwincityConfiguration;
import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.base.rest.ApiBaseRequest;
import eu.dralania.tca.publictransport.model.Direction;
import eu.dralania.tca.publictransport.utils.DirectionTypeSerializer;

import com.garrolix.utility.Logcat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import org.jetbrains.annotations.NonNls;

/**
 * Base of the API services. A subclass queues requests in its own static list (startForRequest)
 * and works the list off in doInBackground, which runs on the service's worker thread. Results
 * reach the listeners registered for the service class on the main thread.
 */
public abstract class BaseService extends IntentService {

    @NonNls
    private static final String HEADER_AUTHORIZATION = "Authorization";
    /**
     * Length of each sleep in isAnyPending, in milliseconds, so a pass with calls still in flight
     * waits 50 ms before the loop checks again.
     */
    private static final long PENDING_WAIT_MILLIS = 50;

    /**
     * One client for all services; resetApiServer replaces it under the BaseService.class lock.
     */
    protected static ApiServer mApiServer = createApiServer();

    /**
     * Keyed by the exact service class that notifies (getClass() in notifyUpdateListener). A
     * listener registered under a superclass key does not hear a subclass's results. All access is
     * guarded by the map's own monitor.
     */
    private static final Map<Class<?>, List<UpdateServiceListener>> sListeners = new HashMap<>();
    /**
     * Posting here puts listener calls on the UI thread, whichever thread notifies.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by notifyUpdateListener and cleared by hasBeenNotified. It is volatile so a write from
     * any thread is seen by the worker loop.
     */
    private volatile boolean mNotified;
    /**
     * Written in onDestroy on the main thread and read on the worker thread through
     * isStopRequested, hence volatile.
     */
    private volatile boolean mStopRequested;

    public interface UpdateServiceListener {
        void onNewResult(ApiResult result);
    }

    public BaseService() {
        // IntentService uses this name for its worker thread, so every subclass's worker carries
        // the same name.
        super("BaseService");
    }

    /**
     * The Gson the backend's JSON is read and written with.
     */
    public static Gson createGson() {
        return new GsonBuilder()
                .setDateFormat(DateTimeUtils.API_DATE_PATTERN)
                .registerTypeAdapter(Direction.DirectionType.class, new DirectionTypeSerializer())
                .create();
    }

    private static ApiServer createApiServer() {
        // OkHttp runs application interceptors in the order added. The token interceptor proceeds
        // with its modified request, so the HMAC interceptor sees the request with the
        // Authorization header already set.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        // The stored token of the logged-in user goes with every call.
                        String token = Preferences.getUserToken(TwincityApplication.getContext());
                        Request request = chain.request();
                        // TextUtils.isEmpty covers both null and "", so with no stored token the
                        // request goes out unchanged, without the header.
                        if (!TextUtils.isEmpty(token)) {
                            request = request.newBuilder().header(HEADER_AUTHORIZATION, "Bearer " + token).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .addInterceptor(new SecureHmacInterceptor())
                .build();
        // The converter uses createGson, so request and response bodies use the same date pattern
        // and Direction.DirectionType adapter as the rest of the app.
        return new Retrofit.Builder()
                .baseUrl(TwincityConfiguration.SERVER_BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .build()
                .create(ApiServer.class);
    }

    /**
     * Builds the API client anew, e.g. after the user's tokens changed.
     */
    public static void resetApiServer() {
        // Same monitor as getPendingServiceList, so a queue snapshot is never taken while the
        // client is being swapped.
        synchronized (BaseService.class) {
            mApiServer = createApiServer();
        }
    }

    public static void addUpdateListener(Class<?> serviceClass, UpdateServiceListener listener) {
        synchronized (sListeners) {
            List<UpdateServiceListener> listeners = sListeners.get(serviceClass);
            if (listeners == null) {
                listeners = new ArrayList<>();
                sListeners.put(serviceClass, listeners);
            }
            // contains uses equals, so registering the same listener twice is ignored and it hears
            // each result once.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public static void removeUpdateListener(Class<?> serviceClass, UpdateServiceListener listener) {
        synchronized (sListeners) {
            List<UpdateServiceListener> listeners = sListeners.get(serviceClass);
            if (listeners != null) {
                // An unknown class or listener is ignored; an emptied list stays in the map and is
                // reused by the next add.
                listeners.remove(listener);
            }
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Logcat.v("%s start", getServiceTag());
        // IntentService runs this on its single worker thread, one intent at a time; a start that
        // arrives during a pass waits for the pass to end.
        doInBackground();
        Logcat.v("%s end", getServiceTag());
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy, so a loop still running on the worker can see the flag and
        // leave early.
        mStopRequested = true;
        super.onDestroy();
    }

    protected abstract void doInBackground();

    protected abstract String getServiceTag();

    /**
     * A copy of the queue, taken under the lock, with the finished requests too so the loop can
     * drop them.
     */
    protected List<ApiBaseRequest> getPendingServiceList(List<ApiBaseRequest> requestList) {
        // The copy lets the loop iterate while other threads add to the queue or remove from it.
        // It only protects the queue if those writers also lock BaseService.class.
        synchronized (BaseService.class) {
            return new ArrayList<>(requestList);
        }
    }

    /**
     * True while the pass had requests and some are still queued; then waits a moment so the loop
     * does not spin while calls are in flight.
     */
    protected boolean isAnyPending(boolean hadRequests, int remaining) {
        // Example: a pass that had requests and leaves 2 queued sleeps 50 ms and returns true. A
        // pass with no requests, or with 0 left, returns false at once without sleeping.
        if (!hadRequests || remaining == 0) {
            return false;
        }
        try {
            Thread.sleep(PENDING_WAIT_MILLIS);
        } catch (InterruptedException e) {
            // An interrupt ends the wait and reports nothing pending, which lets the loop end.
            return false;
        }
        return true;
    }

    /**
     * True once after each notification, so the loop makes one more pass to drop the finished
     * request.
     */
    protected boolean hasBeenNotified() {
        // Reads the flag and then clears it, so two calls after one notification return true and
        // then false.
        boolean notified = mNotified;
        mNotified = false;
        return notified;
    }

    protected boolean isStopRequested() {
        return mStopRequested;
    }

    protected void notifyUpdateListener(long id, @Nullable ApiBaseRequest request, @Nullable ApiBaseDataResult result,
                                        @Nullable Throwable throwable) {
        // No Retrofit Response is available on this path, so null is passed on for it.
        notifyUpdateListener(id, request, result, null, throwable);
    }

    protected void notifyUpdateListener(long id, @Nullable ApiBaseRequest request, @Nullable ApiBaseDataResult result,
                                        @Nullable Response<?> response, @Nullable Throwable throwable) {
        // Built on the calling thread, so the listeners all get the same result object, fixed
        // before the post.
        final ApiResult apiResult = new ApiResult(id, request, result, response, throwable);
        // getClass() gives the concrete subclass, the key that listeners register under, for
        // example GetAgreementListService.class.
        final Class<?> serviceClass = getClass();
        // Set before posting, so the worker loop sees the notification without waiting for the
        // listeners to run.
        mNotified = true;
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<UpdateServiceListener> listeners;
                synchronized (sListeners) {
                    List<UpdateServiceListener> registered = sListeners.get(serviceClass);
                    // A copy is taken so a listener may remove itself inside onNewResult, as
                    // MainActivity does, without changing the list being iterated. With nobody
                    // registered the list is empty and no call is made.
                    listeners = registered == null ? new ArrayList<UpdateServiceListener>() : new ArrayList<>(registered);
                }
                for (UpdateServiceListener listener : listeners) {
                    listener.onNewResult(apiResult);
                }
            }
        });
    }
}
