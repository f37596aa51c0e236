package com.valtavia.hangmusic.video.bean;

import java.io.Serializable;

/**
 * One recorded clip: its file, the part kept (trimIn..trimOut, in µs), the speed it was shot at
 * and where the music stood when it began (µs).
 */
public class RecordClip implements Serializable {
    private final String filePath;
    private final long trimIn;
    private final long trimOut;
    private final float speed;
    private final long musicStartPos;
    private boolean captureVideo;

    public RecordClip(String filePath, long trimIn, long trimOut, float speed, long musicStartPos) {
        this.filePath = filePath;
        this.trimIn = trimIn;
        this.trimOut = trimOut;
        this.speed = speed;
        this.musicStartPos = musicStartPos;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getMusicStartPos() {
        return musicStartPos;
    }

    public boolean isCaptureVideo() {
        return captureVideo;
    }

    public void setCaptureVideo(boolean captureVideo) {
        this.captureVideo = captureVideo;
    }

    /** The kept length played back at normal speed: 3 s shot at speed 2 lasts 1.5 s. */
    public long getDurationBySpeed() {
        return (long) ((trimOut - trimIn) / (speed <= 0 ? 1f : speed));
    }
}
