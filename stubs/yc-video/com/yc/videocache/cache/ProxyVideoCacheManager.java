// Stand-in for the yc video cache's com.yc.videocache.cache.ProxyVideoCacheManager (not served; plain
// stand-in): the video cache; nothing is cached here, so there is nothing to clear.
package com.yc.videocache.cache;

import android.content.Context;

public class ProxyVideoCacheManager {
    public static boolean clearAllCache(Context context) {
        return true;
    }
}
