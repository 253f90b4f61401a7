package eu.dralania.tca;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import java.lang.reflect.Field;
import java.time.Duration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.agreements.activity.AgreementPagerActivity;
import eu.dralania.tca.agreements.service.GetAgreementListService;
import eu.dralania.tca.base.rest.ApiBaseRequest;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.dashboard.activity.MainActivity;

/**
 * What the host does for the app under Robolectric: runs the services the app starts (Robolectric
 * only records startService) and runs the main looper, where the results arrive, its clock going
 * on with the real time.
 */
public final class TestSupport {

    private static final long TIMEOUT_MILLIS = 60000;
    private static final long STEP_MILLIS = 20;
    private static final Map<Class<?>, ServiceController<? extends Service>> sServices = new HashMap<>();
    private static final Map<Class<?>, Integer> sLastStartIds = new HashMap<>();
    private static Application sServicesApp;
    private static int sLastStartId;

    private TestSupport() {
    }

    /**
     * Runs started services and idles the main looper until done holds; fails after a timeout.
     */
    public static void runServicesAndIdle(BooleanSupplier done) {
        long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
        while (true) {
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            sleep(STEP_MILLIS);
        }
    }

    /**
     * Runs started services and idles the main looper for the given time.
     */
    public static void runServicesAndIdleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MILLIS));
            sleep(STEP_MILLIS);
        }
    }

    /**
     * Starts the services the app started, as Android does: one instance of each service while the
     * app runs, whose IntentService handles its intents one after the other. Those of an earlier
     * test's app end, as with its process (their workers would go on with the static queues), and
     * the requests they left in flight leave the queues.
     */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        if (app != sServicesApp) {
            for (Map.Entry<Class<?>, ServiceController<? extends Service>> service : sServices.entrySet()) {
                service.getValue().destroy();
                dropRequestsInFlight(service.getKey());
            }
            sServices.clear();
            sLastStartIds.clear();
            sServicesApp = app;
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                ServiceController<? extends Service> service = sServices.get(cls);
                if (service == null) {
                    service = Robolectric.buildService(cls, intent).create();
                    sServices.put(cls, service);
                }
                service.withIntent(intent).startCommand(0, ++sLastStartId);
                sLastStartIds.put(cls, sLastStartId);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Drops the requests in flight from the static queue of an earlier test's service: their answers
     * went with that test's main looper, and while they stay, each worker of the service in the
     * later tests goes on polling the queue (and sends what comes in at once).
     */
    @SuppressWarnings("unchecked")
    private static void dropRequestsInFlight(Class<?> service) {
        try {
            Field queue = service.getDeclaredField("sRequestList");
            queue.setAccessible(true);
            synchronized (BaseService.class) {
                ((List<ApiBaseRequest>) queue.get(null)).removeIf(request -> request.getStatus() == ApiBaseRequest.Status.PENDING);
            }
        } catch (NoSuchFieldException e) {
            // a service without a queue
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** True once each started IntentService has handled its last intent (stopSelf with its start id). */
    public static boolean servicesAnswered() {
        for (Map.Entry<Class<?>, ServiceController<? extends Service>> service : sServices.entrySet()) {
            if (service.getValue().get() instanceof IntentService
                    && shadowOf(service.getValue().get()).getStopSelfId() != sLastStartIds.get(service.getKey())) {
                return false;
            }
        }
        return true;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The result of the first call of the service that start makes. */
    public static ApiResult send(Class<?> service, Runnable start) {
        List<ApiResult> results = new ArrayList<>();
        BaseService.UpdateServiceListener listener = results::add;
        BaseService.addUpdateListener(service, listener);
        start.run();
        runServicesAndIdle(() -> !results.isEmpty());
        BaseService.removeUpdateListener(service, listener);
        return results.get(0);
    }

    /**
     * MainActivity, set up. For a logged-in user its start asks for the agreements and starts
     * AgreementPagerActivity for those not valid whenever the answer comes; this waits for the
     * answer and takes that intent off Robolectric's app-wide queue of started activities, where a
     * test would read it in place of the one it waits for.
     */
    public static ActivityController<MainActivity> setupMain() {
        Application app = RuntimeEnvironment.getApplication();
        if (!Preferences.isLoginUser(app)) {
            return Robolectric.buildActivity(MainActivity.class).setup();
        }
        List<ActivityController<MainActivity>> main = new ArrayList<>();
        send(GetAgreementListService.class, () -> main.add(Robolectric.buildActivity(MainActivity.class).setup()));
        Intent next = shadowOf(app).peekNextStartedActivity();
        if (next != null && new ComponentName(app, AgreementPagerActivity.class).equals(next.getComponent())) {
            shadowOf(app).getNextStartedActivity();
        }
        return main.get(0);
    }

    /** The fragment MainActivity shows. */
    public static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The map of the map view, once it is ready. */
    public static GoogleMap map(MapView mapView) {
        GoogleMap[] map = new GoogleMap[1];
        mapView.getMapAsync(googleMap -> map[0] = googleMap);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }
}
