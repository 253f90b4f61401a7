/*
 * Checks the update prompt that MainActivity shows after comparing the installed version with the
 * server's latest one. Each test sets versionName in Robolectric's package info before the
 * activity is built, then lets TestSupport run the started services and idle the looper until the
 * check has an answer. An older install must get an AlertDialog whose positive button opens the
 * store page. A newer install must log both versions and show no dialog.
 */
package eu.dralania.tca.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import com.garrolix.utility.Logcat;

import eu.dralania.core.utility.Preferences;
import eu.dralania.tca.TestSupport;
import eu.dralania.tca.dashboard.activity.MainActivity;

/**
 * The update check MainActivity starts, against the backend stand-in, whose latest version is
 * 1.2.2 (stubs/server/data.json): the installed version is set below it or above it.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdaterTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    private MainActivity startWithInstalledVersion(String versionName) {
        // Set before the activity is built, so that the start, which begins the check, sees this
        // version and not the one Robolectric reads from the build.
        shadowOf(mContext.getPackageManager()).getInternalMutablePackageInfo(mContext.getPackageName()).versionName = versionName;
        Preferences.setFirstRun(mContext, false);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void olderInstalledVersionIsOfferedTheDownload() {
        MainActivity activity = startWithInstalledVersion("1.2.1");
        // The wait is on the dialog and not on a fixed time, because the dialog appears only after
        // the service has run and posted its answer back.
        TestSupport.runServicesAndIdle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("1.2.2"));
        // The button's handler starts the download intent; idling runs anything it posted before
        // the queue is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=eu.dralania.tca", download.getDataString());
    }

    @Test
    public void versionsAreComparedAsNumbersAndANewerInstallIsNotOffered() {
        // 1.10.0 is above 1.2.2 only when the parts are compared as numbers (10 > 2). Compared as
        // text, it would sort below 1.2.2 and the dialog would appear.
        startWithInstalledVersion("1.10.0");
        // the check logs both versions once it has the server's answer
        TestSupport.runServicesAndIdle(() -> ShadowLog.getLogsForTag(Logcat.TAG).stream()
                .anyMatch(log -> log.msg.contains("latest 1.2.2, installed 1.10.0")));
        // One more idle runs anything posted after the log line, so the absence of a dialog is
        // checked only after the check has finished.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNull(dialog);
    }
}
