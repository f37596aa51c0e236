// Stand-in for Tencent LiteAV's com.tencent.ugc.TXVideoEditer (plain stand-in: no decoder or encoder
// here). It edits nothing; it keeps the video and the background music settings it is given.
package com.tencent.ugc;

import android.content.Context;

public class TXVideoEditer {
    private String videoPath;
    private String bgmPath;
    private long bgmStartTime;
    private long bgmEndTime;
    private float bgmVolume = 1f;
    private float videoVolume = 1f;
    private boolean bgmLoop;

    public TXVideoEditer(Context context) {
    }

    public int setVideoPath(String path) {
        videoPath = path;
        return 0;
    }

    /** Keeps the path (0 = accepted); the file is not read. */
    public int setBGM(String path) {
        bgmPath = path;
        return 0;
    }

    public void setBGMStartTime(long startTime, long endTime) {
        bgmStartTime = startTime;
        bgmEndTime = endTime;
    }

    public void setBGMVolume(float volume) {
        bgmVolume = volume;
    }

    public void setVideoVolume(float volume) {
        videoVolume = volume;
    }

    public void setBGMLoop(boolean loop) {
        bgmLoop = loop;
    }
}
