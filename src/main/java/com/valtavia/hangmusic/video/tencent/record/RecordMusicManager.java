/*
 * A single shared instance, created lazily under a lock, holds one MusicInfo reference. Set
 * replaces it, get returns it, or null before any set, and nothing here copies or saves it.
 */
package com.valtavia.hangmusic.video.tencent.record;

/** The background music chosen for the recording. */
public class RecordMusicManager {
    private static RecordMusicManager sInstance;
    private MusicInfo mMusicInfo;

    public static synchronized RecordMusicManager getInstance() {
        if (sInstance == null) {
            sInstance = new RecordMusicManager();
        }
        return sInstance;
    }

    public void setRecordMusicInfo(MusicInfo musicInfo) {
        mMusicInfo = musicInfo;
    }

    public MusicInfo getRecordMusicInfo() {
        return mMusicInfo;
    }
}
