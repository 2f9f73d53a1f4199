/*
 * Connects to the system media scanner, asks it to scan one file once the connection is up, and
 * disconnects when the scan reports back. The constructor starts the sequence and the two
 * callbacks finish it.
 */
package com.lorrilio.view.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Has the media scanner index one saved picture, so it shows in the gallery at once.
 */
public class MediaFileScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    private final MediaScannerConnection connection;
    private final File file;

    /**
     * url is the gallery entry MediaStore made for the file (null when that insert failed); the
     * scan runs on the file either way.
     */
    public MediaFileScanner(Context context, String url, File file) {
        this.file = file;
        connection = new MediaScannerConnection(context.getApplicationContext(), this);
        // connect returns before the connection exists, so the scan request waits for
        // onMediaScannerConnected.
        connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // The file is always scanned as a JPEG.
        connection.scanFile(file.getAbsolutePath(), "image/jpeg");
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Disconnects after the single scan.
        connection.disconnect();
    }
}
