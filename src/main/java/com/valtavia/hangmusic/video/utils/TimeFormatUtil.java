package com.valtavia.hangmusic.video.utils;

import java.util.Locale;

/** Times for the recorder. */
public class TimeFormatUtil {

    /** µs as "mm:ss", hours added when there are any: 75,000,000 µs is "01:15". */
    public static String formatUsToString2(long us) {
        long totalSeconds = Math.max(0, us) / 1000000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}
