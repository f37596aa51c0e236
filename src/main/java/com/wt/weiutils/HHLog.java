package com.wt.weiutils;

import android.util.Log;

/**
 * Log helper: hands each line to android.util.Log.
 */
public class HHLog {

    /** Logs msg (any object, e.g. a String or a File) at error level. */
    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
