// Stand-in for the yc video cache's com.yc.videocache.cache.PreloadManager (not served; plain
// stand-in): preloading of the videos next to the one shown. Nothing is cached here, so the url to
// play is the url given.
package com.yc.videocache.cache;

import android.content.Context;

public class PreloadManager {
    private static PreloadManager instance;

    public static synchronized PreloadManager getInstance(Context context) {
        if (instance == null) instance = new PreloadManager();
        return instance;
    }

    public void resumePreload(int position, boolean isReverseScroll) {
    }

    public void pausePreload(int position, boolean isReverseScroll) {
    }

    public void removeAllPreloadTask() {
    }

    public String getPlayUrl(String rawUrl) {
        return rawUrl;
    }
}
