/*
 * Answers whether the device has a connected network, and turns the API's error keys into the
 * user's messages from string resources.
 */
package eu.dralania.core.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import eu.dralania.tca.R;

import org.jetbrains.annotations.NonNls;

public class NetworkUtility {

    /**
     * False for a null context, a missing connectivity service or no active network. True only
     * when the active network reports itself connected.
     */
    public static boolean isOnline(Context context) {
        if (context == null) {
            return false;
        }
        // getSystemService may return null, so the manager is checked before it is asked for the
        // active network.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The user's text for an error key of the API.
     */
    public static class NetworkError {

        /**
         * Each key is compared exactly, case included, with the error code text the API sends.
         */
        @NonNls
        public static final String INVALID_CREDENTIALS = "invalid_credentials";
        @NonNls
        public static final String EMAIL_EXISTS = "email_exists";
        @NonNls
        public static final String INVALID_PASSWORD = "invalid_password";
        @NonNls
        public static final String UNAUTHORIZED = "unauthorized";
        @NonNls
        public static final String NOT_FOUND = "not_found";
        @NonNls
        public static final String INVALID_EMAIL = "invalid_email";
        @NonNls
        public static final String WRONG_PASSWORD = "wrong_password";
        @NonNls
        public static final String USER_NOT_FOUND = "user_not_found";
        @NonNls
        public static final String COMPANY_NOT_FOUND = "company_not_found";
        @NonNls
        public static final String OFFER_ALREADY_USED = "offer_already_used";

        /**
         * Maps an API error code to its message. For example, "wrong_password" and
         * "invalid_password" both give the invalid password text, while an unlisted key such as
         * "expired" falls to the unknown error text.
         */
        public static String getNetworkErrorString(Context context, String errorCode) {
            // Checked before the switch, because a switch on a null String throws a
            // NullPointerException. An empty code gets the same unknown error text as an unlisted
            // one.
            if (TextUtils.isEmpty(errorCode)) {
                return context.getString(R.string.global_network_unknown_error);
            }
            switch (errorCode) {
                case INVALID_CREDENTIALS:
                    return context.getString(R.string.global_network_error_invalid_credentials);
                case EMAIL_EXISTS:
                    return context.getString(R.string.global_network_error_user_exists);
                case INVALID_PASSWORD:
                case WRONG_PASSWORD:
                    return context.getString(R.string.global_network_error_invalid_password);
                case UNAUTHORIZED:
                    return context.getString(R.string.global_network_error_unauthorized);
                case NOT_FOUND:
                    return context.getString(R.string.global_network_error_not_found);
                case INVALID_EMAIL:
                    return context.getString(R.string.global_network_error_invalid_email);
                case USER_NOT_FOUND:
                    return context.getString(R.string.global_network_error_user_not_found);
                case COMPANY_NOT_FOUND:
                    return context.getString(R.string.global_network_error_company_not_found);
                case OFFER_ALREADY_USED:
                    return context.getString(R.string.global_network_error_offer_already_used);
                default:
                    return context.getString(R.string.global_network_unknown_error);
            }
        }
    }
}
