/*
 * Checks single Android runtime permissions and, when one is missing, starts the system request
 * for it. Each public method pairs one permission with one request code: if the permission is held
 * it returns true and does nothing else, otherwise it calls requestPermissions and returns false.
 * Activity overloads request through ActivityCompat, while fragment overloads check against the
 * fragment's context and request through the fragment. A false result only means a request was
 * started; the user's answer arrives later in a permission-result callback carrying the matching
 * code. Only camera, read storage and write storage have activity overloads.
 */
package eu.dralania.core.utility;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import eu.dralania.tca.base.fragment.BaseFragment;

import org.jetbrains.annotations.NotNull;

/**
 * Utility for Android Permissions.
 */
public class PermissionsUtility {

    /**
     * Request codes, one per permission and all distinct (102 to 108), so a permission-result
     * callback can tell from the code alone which request it is answering.
     */
    public final static int PERMISSIONS_REQUEST_CAMERA = 102;

    public final static int PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 103;

    public final static int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 104;

    public final static int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 105;

    public final static int PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 106;

    public final static int PERMISSIONS_REQUEST_READ_CONTACTS = 107;

    public final static int PERMISSIONS_REQUEST_READ_CALENDAR = 108;

    /**
     * Returns true only if camera access is already granted; otherwise it asks through
     * ActivityCompat and returns false at once, before the user answers, so the caller has to
     * finish its work in the activity's permission-result callback for PERMISSIONS_REQUEST_CAMERA.
     */
    public static boolean havePermissionCamera(Activity activity) {
        if (checkSelfPermission(activity, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CAMERA},
                    PERMISSIONS_REQUEST_CAMERA);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same check-then-request as the activity form, except that the check uses the fragment's
     * context and the request is issued on the fragment itself rather than through ActivityCompat.
     */
    public static boolean havePermissionCamera(@NotNull BaseFragment fragment) {
        if (checkSelfPermission(fragment.getContext(), Manifest.permission.CAMERA)) {
            fragment.requestPermissions(new String[]{Manifest.permission.CAMERA},
                    PERMISSIONS_REQUEST_CAMERA);
            return false;
        } else {
            return true;
        }
    }

    public static boolean havePermissionReadStorage(Activity activity) {
        if (checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            return false;
        } else {
            return true;
        }
    }

    public static boolean havePermissionReadStorage(@NotNull BaseFragment fragment) {
        if (checkSelfPermission(fragment.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            fragment.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
            return false;
        } else {
            return true;
        }
    }

    public static boolean havePermissionWriteStorage(Activity activity) {
        if (checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            return false;
        } else {
            return true;
        }
    }

    public static boolean havePermissionWriteStorage(@NotNull BaseFragment fragment) {
        if (checkSelfPermission(fragment.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Location, contacts and calendar exist only in fragment form; each follows the same pattern
     * with its own request code.
     */
    public static boolean havePermissionFineLocation(@NotNull BaseFragment fragment) {
        if (checkSelfPermission(fragment.getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
            return false;
        } else {
            return true;
        }
    }

    public static boolean havePermissionContacts(@NotNull BaseFragment fragment) {
        if (checkSelfPermission(fragment.getContext(), Manifest.permission.READ_CONTACTS)) {
            fragment.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                    PERMISSIONS_REQUEST_READ_CONTACTS);
            return false;
        } else {
            return true;
        }
    }

    public static boolean havePermissionReadCalendar(@NotNull BaseFragment fragment) {
        if (checkSelfPermission(fragment.getContext(), Manifest.permission.READ_CALENDAR)) {
            fragment.requestPermissions(new String[]{Manifest.permission.READ_CALENDAR},
                    PERMISSIONS_REQUEST_READ_CALENDAR);
            return false;
        } else {
            return true;
        }
    }

    public static boolean havePermissionCoarseLocation(@NotNull BaseFragment fragment) {
        if (checkSelfPermission(fragment.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            fragment.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns true when the permission is NOT granted, which is why every caller requests in the
     * true branch and returns true in the else branch; any result other than PERMISSION_GRANTED,
     * such as PERMISSION_DENIED, counts as missing.
     */
    private static boolean checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }
}
