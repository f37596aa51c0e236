package com.valtavia.hangmusic.video.tencent.utils;

import java.io.File;

/** Files of the video screens. */
public class FileUtils {

    /** Deletes the file or the folder with all in it; nothing happens for null, "" or no file. */
    public static boolean deleteFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}
