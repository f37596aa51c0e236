package com.valtavia.hangmusic.video.utils;

import android.os.SystemClock;

/** Small helpers of the recorder. */
public class Util {
    private static final long FAST_CLICK_MS = 1000;
    private static long sLastClick;

    /** True when called again within a second of the last call. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = sLastClick != 0 && now - sLastClick < FAST_CLICK_MS;
        sLastClick = now;
        return fast;
    }
}
