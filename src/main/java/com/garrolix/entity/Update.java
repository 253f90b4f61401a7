/*
 * Holds one available update: a version string, release notes and a download URL. Values are set
 * only through the three-argument constructor, and the no-argument one leaves all three null.
 */
package com.garrolix.entity;

import java.net.URL;

public class Update {

    private String mVersion;
    private URL mApkUrl;
    private String mReleaseNotes;

    public Update() {
    }

    public Update(String latestVersion, String releaseNotes, URL apkUrl) {
        mVersion = latestVersion;
        mApkUrl = apkUrl;
        mReleaseNotes = releaseNotes;
    }

    public String getLatestVersion() {
        return mVersion;
    }

    public String getReleaseNotes() {
        return mReleaseNotes;
    }

    public URL getUrlToDownload() {
        return mApkUrl;
    }

}
