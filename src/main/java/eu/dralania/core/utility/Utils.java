/*
 * Small helpers that read the installed version name and check email text.
 */
package eu.dralania.core.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Patterns;

import com.garrolix.utility.Logcat;

public class Utils {

    /**
     * The installed version name, or "" when it can't be read.
     */
    public static String getApplicationVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logcat.e("getApplicationVersion %s", e.getMessage());
            return "";
        }
    }

    public static boolean isValidEmail(CharSequence email) {
        // Null or empty text is invalid. Otherwise the whole text must match Android's
        // EMAIL_ADDRESS pattern, not just a part of it.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
