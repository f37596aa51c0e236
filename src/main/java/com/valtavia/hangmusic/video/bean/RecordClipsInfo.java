package com.valtavia.hangmusic.video.bean;

import com.valtavia.hangmusic.video.datainfo.MusicInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The clips of one recording, in order, and the music under them. */
public class RecordClipsInfo implements Serializable {
    private final List<RecordClip> clipList = new ArrayList<>();
    private MusicInfo musicInfo;

    public List<RecordClip> getClipList() {
        return clipList;
    }

    public void addClip(RecordClip clip) {
        clipList.add(clip);
    }

    /** Removes and returns the newest clip, or null when there is none. */
    public RecordClip removeLastClip() {
        return clipList.isEmpty() ? null : clipList.remove(clipList.size() - 1);
    }

    /** Total length of the clips at normal speed, in µs. */
    public long getClipsDurationBySpeed() {
        long total = 0;
        for (RecordClip clip : clipList) {
            total += clip.getDurationBySpeed();
        }
        return total;
    }

    public MusicInfo getMusicInfo() {
        return musicInfo;
    }

    public void setMusicInfo(MusicInfo musicInfo) {
        this.musicInfo = musicInfo;
    }
}
