// Stand-in for the yc video kernel's com.yc.kernel.utils.VideoLogUtils (not served): the library's log.
package com.yc.kernel.utils;

import android.util.Log;

public class VideoLogUtils {
    public static void i(String message) {
        Log.i("YCVideoPlayer", message);
    }
}
