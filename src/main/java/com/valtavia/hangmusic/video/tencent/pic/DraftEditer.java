package com.valtavia.hangmusic.video.tencent.pic;

import com.valtavia.hangmusic.video.tencent.record.MusicInfo;

/** The edit settings of the video being edited (the draft): its background music. */
public class DraftEditer {
    private static DraftEditer sInstance;
    private MusicInfo mRecordMusicInfo;

    public static synchronized DraftEditer getInstance() {
        if (sInstance == null) {
            sInstance = new DraftEditer();
        }
        return sInstance;
    }

    public void saveRecordMusicInfo(MusicInfo musicInfo) {
        mRecordMusicInfo = musicInfo;
    }

    public MusicInfo loadRecordMusicInfo() {
        return mRecordMusicInfo;
    }
}
