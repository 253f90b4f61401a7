package eu.dralania.core.utility;

import com.garrolix.utility.Logcat;
import eu.dralania.tca.TwincityConfiguration;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.jetbrains.annotations.NonNls;

/**
 * An {@link Interceptor} that adds HMAC signature as header to network request.
 */
@NonNls
public class SecureHmacInterceptor implements Interceptor {

    @NonNls
    private static final String ALGO_HMAC_SHA_256 = "HmacSHA256";
    @NonNls
    private static final String HEADER_REQUEST_SIGN = "Request-sign";

    /**
     * Transform application data and application secret to hmac string.
     *
     * @param data data for hmac.
     * @param key  secret key to create hmac.
     * @return hmac string created from data using secret key.
     */
    private static String hmacDigest(byte[] data, byte[] key, String algorithm) {
        // On NoSuchAlgorithmException or InvalidKeyException the stack trace is printed and this
        // empty string is returned, so the header then carries an empty value.
        String digest = "";
        try {
            //transform application secret to secret key
            SecretKeySpec signingKey = new SecretKeySpec(key, algorithm);
            //initialize hmac-sha256 algorithm hmac was created by
            Mac mac = Mac.getInstance(algorithm);
            mac.init(signingKey);
            //create hmac from transformed application data
            byte[] rawHmac = mac.doFinal(data);
            //transform to hex string
            digest = bytesToHexString(rawHmac);
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
        }
        return digest;
    }

    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps the signed byte to 0..255, so (byte) -1 becomes "ff" and not
            // "ffffffff". Each byte then yields exactly two hex characters.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                // pad single digit values with a leading zero
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        final String SERVER_BASE_URL = TwincityConfiguration.SERVER_BASE_URL;

        // Only requests whose full URL contains the base URL are signed. All other requests pass
        // through unchanged.
        if (!request.url().toString().contains(SERVER_BASE_URL)) {
            return chain.proceed(request);
        }

        String service = "|";
        String servicePath = request.url().toString().replace(SERVER_BASE_URL, "");
        servicePath = servicePath + service;

        RequestBody body = request.body();
        String requestSign = getRequestSign(servicePath, body);

        // header() replaces any existing Request-sign header rather than adding a second one.
        Request newRequest = request.newBuilder().header(HEADER_REQUEST_SIGN, requestSign).build();
        return chain.proceed(newRequest);
    }

    /**
     * Create hmac string using request service path, body and application secret.
     *
     * @param urlPathWithService request service link combined with service path;
     *                           used only for obtaining the correct hmac string.
     * @param body               request body; used for POST request to send data to server.
     * @return hmac string - header content.
     */
    private String getRequestSign(String urlPathWithService, RequestBody body) {
        // Without a body only the path is signed. If writing the body fails, the exception is
        // printed and the body is signed as empty.
        String jsonData = "";
        if (body != null) {
            Buffer copyBuffer = null;
            try {
                copyBuffer = new Buffer();
                //copy the body to the buffer
                body.writeTo(copyBuffer);
                jsonData = copyBuffer.buffer().readUtf8();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (copyBuffer != null) {
                    copyBuffer.close();
                }
            }
        }
        // For example, "users|" plus body {"a":1} signs the string users|{"a":1}.
        String dataToSign = urlPathWithService + jsonData;
        //log request data for hmac
        Logcat.d("signData - " + dataToSign);
        // getBytes() uses the platform default charset, while the body was decoded as UTF-8.
        String checksum = hmacDigest(dataToSign.getBytes(), TwincityConfiguration.APP_SECRET, ALGO_HMAC_SHA_256);
        //log created hmac string
        Logcat.d("checksum - " + checksum);
        return checksum;
    }
}
