package com.valtavia.hangmusic.utils.image;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * Tells the media store about a saved file, so it shows in the gallery or music apps.
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    private final MediaScannerConnection connection;
    private File file;
    private String mimeType;

    public MediaScanner(Context context) {
        connection = new MediaScannerConnection(context.getApplicationContext(), this);
    }

    /** Scans file; an empty mimeType lets the scanner guess it from the extension. */
    public void scanFile(File file, String mimeType) {
        this.file = file;
        this.mimeType = TextUtils.isEmpty(mimeType) ? null : mimeType;
        connection.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        connection.scanFile(file.getAbsolutePath(), mimeType);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        connection.disconnect();
    }
}
