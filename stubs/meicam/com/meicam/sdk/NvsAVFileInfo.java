// Stand-in for the Meicam SDK's com.meicam.sdk.NvsAVFileInfo (not served): what is known of a media file.
package com.meicam.sdk;

public class NvsAVFileInfo {
    private final long duration;

    public NvsAVFileInfo(long duration) {
        this.duration = duration;
    }

    /** Microseconds. */
    public long getDuration() {
        return duration;
    }
}
