/*
 * A plain bean whose six fields are set and read only through accessors, with no checks between
 * them. Serializable lets the whole value go through Java serialization. MusicPlayer reads the
 * file path and both trim bounds from it.
 */
package com.valtavia.hangmusic.video.datainfo;

import java.io.Serializable;

/** The music chosen for a recording: file, title, length and the part used (µs), playing or not. */
public class MusicInfo implements Serializable {
    private String title;
    private String filePath;
    private long duration;
    /**
     * Microseconds. MusicPlayer divides this by 1000 to seek in milliseconds, so 2,500,000 becomes
     * 2500.
     */
    private long trimIn;
    /**
     * MusicPlayer loops back to trimIn only when this is above 0, so a value of 0 plays the music
     * through.
     */
    private long trimOut;
    private boolean play;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getTrimIn() {
        return trimIn;
    }

    public void setTrimIn(long trimIn) {
        this.trimIn = trimIn;
    }

    public long getTrimOut() {
        return trimOut;
    }

    public void setTrimOut(long trimOut) {
        this.trimOut = trimOut;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }
}
