/*
 * Static paths on external storage, each ending in a separator so file names can be appended
 * directly; all are computed once when the class is first used.
 */
package com.valtavia.hangmusic.base_java;

import android.os.Environment;

import com.valtavia.hangmusic.Apps;

import java.io.File;

public class BaseSDPath {
    public static final String SD_DIR = Environment.getExternalStorageDirectory() + File.separator;
    public static final String APP_DIR_NAME = "HangMusic" + File.separator;
    public static final String BASE_SDCARD_PATH = SD_DIR + APP_DIR_NAME;
    public static final String BASE_IMG_PATH = BASE_SDCARD_PATH + "images/";
    public static final String BASE_ALBUM_IMG_PATH = SD_DIR + "DCIM/Camera/";//照相机
    public static final String BASE_FILE_PATH = BASE_SDCARD_PATH + "files/";
    /**
     * Unlike the others, this sits under the app's external cache directory, so Apps must be
     * available at class initialization; a null cache directory would make the string start with
     * "null".
     */
    public static final String BASE_VIDEO_PATH = Apps.getApps().getExternalCacheDir() + File.separator + APP_DIR_NAME + "videos" + File.separator;//video
    public static final String BASE_MUSIC_PATH = BASE_SDCARD_PATH + "music/";//music
}
