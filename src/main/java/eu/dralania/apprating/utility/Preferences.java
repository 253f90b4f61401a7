package eu.dralania.apprating.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import eu.dralania.apprating.R;

/**
 * Thin wrapper over the default SharedPreferences file. Keys are read from string resources, so
 * each getter and setter pair must use the same resource id.
 */
public class Preferences {

    private static final boolean NULL_BOOLEAN = false;
    private static final String NULL_STRING = null;
    /**
     * Defaults returned when a key is absent. A stored -1 cannot be told apart from "never
     * stored".
     */
    private static final int NULL_INT = -1;
    private static final float NULL_FLOAT = -1F;
    private static final long NULL_LONG = -1L;

    private Context mContext;
    private SharedPreferences mSharedPreferences;

    public Preferences(Context context) {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        mContext = context;
    }

    /**
     * Method is used to clear all app preferences, if not otherwise specified
     */
    public void clearPreferences() {
        // Clears every key in the default preferences file, not only the rating keys.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Method is used to store the last rating date
     * @param timeInMillis in milliseconds
     */
    public void setLastRatingDate(long timeInMillis) {
        String keyLastRatingDate = mContext.getString(R.string.prefs_key_last_rating_date);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(keyLastRatingDate, timeInMillis);
        // apply() writes to disk asynchronously, but the new value is readable at once through
        // mSharedPreferences.
        editor.apply();
    }

    /**
     * Method is used to store the status if user had rated the app or not
     * @param ratingStatus the rating status
     */
    public void setLastRatingStatus(int ratingStatus) {
        String keyLastRatingStatus = mContext.getString(R.string.prefs_key_last_rating_status);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(keyLastRatingStatus, ratingStatus);
        editor.apply();
    }

    /**
     * Method is used to obtain when the rating was invoked
     * @return the date if was stored or {@value #NULL_LONG} if there is no such date stored
     */
    public long getLastRatingDate() {
        String keyLastRatingDate = mContext.getString(R.string.prefs_key_last_rating_date);
        return mSharedPreferences.getLong(keyLastRatingDate, NULL_LONG);
    }

    /**
     * Method is used to obtain if user had rated the app or not
     * @return the status if was stored or {@value #NULL_INT} if there is no additional information
     */
    public int getLastRatingStatus() {
        String keyLastRatingStatus = mContext.getString(R.string.prefs_key_last_rating_status);
        return mSharedPreferences.getInt(keyLastRatingStatus, NULL_INT);
    }
}
