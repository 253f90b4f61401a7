package eu.dralania.tca;

import com.google.android.gms.maps.model.LatLng;

import org.jetbrains.annotations.NonNls;

import java.nio.charset.StandardCharsets;

/**
 * Configuration of the backend and of the area the app serves.
 */
public class TwincityConfiguration {

    /**
     * Base URL of the REST backend (ends with '/'). The setting tca.server.url points it at the
     * backend; by default it is the backend stand-in on this machine.
     */
    @NonNls
    public static final String SERVER_BASE_URL = System.getProperty("tca.server.url", "http://127.0.0.1:8080/");

    /**
     * Key of the Request-sign HMAC that SecureHmacInterceptor adds to every backend request.
     */
    public static final byte[] APP_SECRET = "tca-request-sign-secret".getBytes(StandardCharsets.UTF_8);

    /**
     * Position used when the device has no last known location (Twin City, Bratislava).
     */
    public static final LatLng DEFAULT_POSITION = new LatLng(48.1459, 17.1255);
}
