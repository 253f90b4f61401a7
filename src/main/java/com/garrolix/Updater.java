package com.garrolix;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.garrolix.entity.Update;
import com.garrolix.utility.Logcat;

import eu.dralania.core.utility.SecureHmacInterceptor;
import eu.dralania.tca.R;
import eu.dralania.tca.TwincityConfiguration;

import java.net.URL;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NonNls;
import org.json.JSONObject;

/**
 * Asks the backend for the latest version of the app and, when it is newer than the installed
 * one, offers its download in a dialog.
 */
public class Updater {

    /**
     * Path of the latest version under TwincityConfiguration.SERVER_BASE_URL; the answer is
     * {"latestVersion", "releaseNotes", "url"}.
     */
    @NonNls
    private static final String PATH_LATEST_VERSION = "version/";
    @NonNls
    private static final String KEY_LATEST_VERSION = "latestVersion";
    @NonNls
    private static final String KEY_RELEASE_NOTES = "releaseNotes";
    @NonNls
    private static final String KEY_URL = "url";

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public Updater(Context context) {
        mContext = context;
    }

    /**
     * Fetches the latest version on a background thread; the dialog is shown on the main thread,
     * and only when that version is newer than the installed one.
     */
    public void start() {
        final String installedVersion = getInstalledVersion();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Update update = fetchLatestUpdate();
                if (update == null) {
                    return;
                }
                Logcat.i("latest %s, installed %s", update.getLatestVersion(), installedVersion);
                if (isNewer(update.getLatestVersion(), installedVersion)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showUpdateDialog(update);
                        }
                    });
                }
            }
        }, Logcat.TAG).start();
    }

    /**
     * Compares dot-separated versions part by part as numbers ("1.10" is newer than "1.9"); a
     * missing part counts as 0.
     */
    private static boolean isNewer(String latestVersion, String installedVersion) {
        String[] latest = latestVersion.split("\\.");
        String[] installed = installedVersion.split("\\.");
        for (int i = 0; i < Math.max(latest.length, installed.length); i++) {
            int l = i < latest.length ? parsePart(latest[i]) : 0;
            int c = i < installed.length ? parsePart(installed[i]) : 0;
            if (l != c) {
                return l > c;
            }
        }
        return false;
    }

    /**
     * The leading digits of a version part ("0-beta" gives 0).
     */
    private static int parsePart(String part) {
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Integer.parseInt(part.substring(0, end));
    }

    private String getInstalledVersion() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logcat.e(e, "installed version unknown");
            return "";
        }
    }

    /**
     * Returns null when the backend cannot be reached or answers something else than a version.
     */
    private Update fetchLatestUpdate() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new SecureHmacInterceptor())
                .build();
        Request request = new Request.Builder()
                .url(TwincityConfiguration.SERVER_BASE_URL + PATH_LATEST_VERSION)
                .build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                Logcat.e("latest version not available: %d", response.code());
                return null;
            }
            JSONObject json = new JSONObject(response.body().string());
            return new Update(json.getString(KEY_LATEST_VERSION), json.optString(KEY_RELEASE_NOTES),
                    new URL(json.getString(KEY_URL)));
        } catch (Exception e) {
            Logcat.e(e, "latest version not available");
            return null;
        }
    }

    private void showUpdateDialog(final Update update) {
        // The screen may have gone while the version was fetched.
        if (mContext instanceof Activity && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed())) {
            return;
        }
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.updater_title)
                .setMessage(mContext.getString(R.string.updater_message, update.getLatestVersion(), update.getReleaseNotes()))
                .setPositiveButton(R.string.updater_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startDownload(update.getUrlToDownload());
                    }
                })
                .setNegativeButton(R.string.updater_later, null)
                .show();
    }

    private void startDownload(URL url) {
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString())));
        } catch (ActivityNotFoundException e) {
            Logcat.e(e, "no app opens %s", url);
        }
    }
}
