/*
 * Reports screen views to Firebase Analytics for an activity, and views of parts of a screen as a
 * custom event carrying the part name.
 */
package eu.dralania.core.utility;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import eu.dralania.tca.TwincityApplication;

import org.jetbrains.annotations.NonNls;

/**
 * Logs which screens and parts of screens the user views.
 */
public class FirebaseUtility {

    @NonNls
    private static final String EVENT_SCREEN_PART_VIEW = "screen_part_view";
    @NonNls
    private static final String PARAM_PART = "part";

    public static void logScreenView(Activity activity, String screenName) {
        // Nothing is logged for a null activity.
        if (activity != null) {
            FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity, screenName, null);
        }
    }

    public static void logScreenPartView(String partName) {
        Bundle params = new Bundle();
        params.putString(PARAM_PART, partName);
        // Uses the application context, so callers need no activity at hand.
        FirebaseAnalytics.getInstance(TwincityApplication.getContext()).logEvent(EVENT_SCREEN_PART_VIEW, params);
    }
}
