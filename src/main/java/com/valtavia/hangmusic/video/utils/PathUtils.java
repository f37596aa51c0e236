package com.valtavia.hangmusic.video.utils;

import android.util.Log;

import com.valtavia.hangmusic.Apps;

import java.io.File;

/** Where recordings go: a new file per clip under the app's files, "record/<time>.mp4". */
public class PathUtils {

    /** A fresh clip path, or null when the folder can't be made. */
    public static String getDouYinRecordVideoPath() {
        File dir = new File(Apps.getApps().getExternalFilesDir(null) != null
                ? Apps.getApps().getExternalFilesDir(null) : Apps.getApps().getFilesDir(), "record");
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e("PathUtils", "cannot make " + dir);
            return null;
        }
        return new File(dir, System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }
}
