/*
 * Holds the server's update data, plus a helper that queues the apk with the system
 * DownloadManager. The helper then waits for that download's completion broadcast to open the
 * package installer on the downloaded file.
 */
package com.aldemex.xsxt.xsj.gw.helper;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloading a new version of the app and handing it to the installer.
 */
public class UpdateManager {

    /**
     * The version offered by the server.
     */
    public static class UpdateInfo {
        public String versionName;
        public String updateMessage;
        public String downloadUrl;
    }

    /**
     * Downloads the apk with the system DownloadManager (progress in the notification bar) and
     * opens the installer when the download is done.
     */
    public static class DownloadManagerHelper {

        private static final String APK_TYPE = "application/vnd.android.package-archive";

        private final Context mContext;

        public DownloadManagerHelper(Context context) {
            // The application context is kept, so the receiver that download registers outlives
            // any activity that started it.
            mContext = context.getApplicationContext();
        }

        public void download(UpdateInfo updateInfo) {
            final DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(updateInfo.downloadUrl));
            request.setTitle("新版本 " + (updateInfo.versionName == null ? "" : updateInfo.versionName));
            request.setDescription(updateInfo.updateMessage);
            request.setMimeType(APK_TYPE);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // A timestamped name makes each download a new file in the app's external Downloads
            // folder instead of reusing an older one.
            request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS,
                    "update_" + System.currentTimeMillis() + ".apk");
            final long downloadId = downloadManager.enqueue(request);

            mContext.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // DOWNLOAD_COMPLETE is broadcast for each finished download, so the id filter
                    // keeps other downloads from opening the installer; -1 is used when the extra
                    // is missing.
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                        return;
                    }
                    // Unregistering on the first match means the receiver acts once per download
                    // call.
                    context.unregisterReceiver(this);
                    // getUriForDownloadedFile gives null when the download did not succeed, so a
                    // failed download opens nothing.
                    Uri apk = downloadManager.getUriForDownloadedFile(downloadId);
                    if (apk != null) {
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        install.setDataAndType(apk, APK_TYPE);
                        // NEW_TASK is needed to start an activity from a non-activity context, and
                        // the read grant lets the installer open the content uri.
                        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        context.startActivity(install);
                    }
                }
            }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }
}
