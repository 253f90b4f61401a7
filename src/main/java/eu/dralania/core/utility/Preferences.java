/*
 * Reads and writes the app's session and UI state in the default SharedPreferences, with one key
 * constant per value. Setters commit with apply, so the new value is visible to the getters right
 * away while the disk write happens in the background. When a key is absent, getters fall back to
 * a default: true for the first-run flag, empty strings for both tokens, false for the login and
 * location flags, and 0 for the news category. logoutUser clears the session keys in one sequence
 * but keeps the first-run flag, the news category and the location-shown flag.
 */
package eu.dralania.core.utility;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;

import eu.dralania.tca.account.model.User;
import eu.dralania.tca.account.service.GetUserService;
import eu.dralania.tca.publictransport.fragment.PublicTransportFilterFragment;

import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

/**
 * App Preferences.
 */
@NonNls
public class Preferences {

    public static final String TAG = "Preferences";

    /**
     * Key names as stored in the preference file; renaming one makes values saved under the old
     * name unreachable.
     */
    private static final String LAST_USER = "LAST_USER";

    private static final String USER_TOKEN = "USER_TOKEN";

    private static final String REFRESH_TOKEN = "REFRESH_TOKEN";

    private static final String LOGIN_USER = "LOGIN_USER";

    private static final String FIRST_RUN = "FIRST_RUN";

    private static final String SELECTED_NEWS_CATEGORY = "SELECTED_NEWS_CATEGORY";

    private static final String PUBLIC_TRANSPORT_FILTER = "PUBLIC_TRANSPORT_FILTER";

    private static final String LOCATION_SHOWN = "LOCATION_SHOWN";

    public static void setFirstRun(Context context, boolean firstRun) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(FIRST_RUN, firstRun).apply();
    }

    public static boolean isFirstRun(Context context) {
        // An absent key means the flag was never stored, so every launch reads true until
        // setFirstRun(false) is called.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(FIRST_RUN, true);
    }

    public static void setUserToken(Context context, String token) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(USER_TOKEN, token).apply();
    }

    public static String getUserToken(Context context) {
        // An empty string, not null, signals that there is no token, and logoutUser writes the
        // same empty value, so callers test for emptiness.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(USER_TOKEN, "");
    }

    public static void setRefreshToken(Context context, String token) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(REFRESH_TOKEN, token).apply();
    }

    public static String getRefreshToken(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(REFRESH_TOKEN, "");
    }

    /**
     * Stores the user as Gson JSON under LAST_USER; logoutUser passes null here to drop the saved
     * user.
     */
    public static void setLastLoggedUser(Context context, User user) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(LAST_USER, new Gson().toJson(user, User.class)).apply();
    }

    @Nullable
    public static User getLastLoggedUser(Context context) {
        final String user = PreferenceManager.getDefaultSharedPreferences(context).getString(LAST_USER, "");

        // A missing key, read as the empty default, and an empty stored value both return null
        // without any parsing.
        if (TextUtils.isEmpty(user)) {
            return null;
        }


        return new Gson().fromJson(user, User.class);
    }

    public static void setLoginUser(Context context, boolean loginUser) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(LOGIN_USER, loginUser).apply();
    }

    public static boolean isLoginUser(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(LOGIN_USER, false);
    }

    /**
     * Category 0 is returned until a category has been selected and stored.
     */
    public static int getSelectedNewsCategory(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(SELECTED_NEWS_CATEGORY, 0);
    }

    public static void setSelectedNewsCategory(Context context, int category) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(SELECTED_NEWS_CATEGORY, category).apply();
    }

    public static void setPublicTransportFilterValues(Context context, Set<String> values) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putStringSet(PUBLIC_TRANSPORT_FILTER, values).apply();
    }

    public static Set<String> getPublicTransportFilterValues(Context context) {
        // Putting a null set, as logoutUser does, removes the key, so the next read falls back to
        // DEFAULT_TRANSPORT_FILTER_VALUES. A copy is returned: the filter screen edits the set it
        // gets, and neither the stored set nor the default may change under it.
        return new java.util.HashSet<>(PreferenceManager.getDefaultSharedPreferences(context).getStringSet(PUBLIC_TRANSPORT_FILTER, PublicTransportFilterFragment.DEFAULT_TRANSPORT_FILTER_VALUES));
    }

    public static void setLocationShown(Context context, boolean locationShown) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(LOCATION_SHOWN, locationShown).apply();
    }

    public static boolean isLocationShown(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(LOCATION_SHOWN, false);
    }

    /**
     * The API server is reset first; then the saved user, both tokens and the login flag are
     * cleared, and finally the transport filter key is dropped.
     */
    public static void logoutUser(Context context) {
        GetUserService.resetApiServer();
        setLastLoggedUser(context, null);
        setUserToken(context, "");
        setRefreshToken(context, "");
        setLoginUser(context, false);
        setPublicTransportFilterValues(context, null);
    }
}
