package com.valtavia.hangmusic.video.tencent.record;

import com.tencent.ugc.TXUGCRecord;
import com.valtavia.hangmusic.Apps;

/**
 * The LiteAV recorder session. The app records with its own recorder screen (VideoTakeAct), so no
 * session is open until initSDK and getRecorder answers null.
 */
public class VideoRecordSDK {
    private static VideoRecordSDK sInstance;
    private TXUGCRecord mRecorder;

    public static synchronized VideoRecordSDK getInstance() {
        if (sInstance == null) {
            sInstance = new VideoRecordSDK();
        }
        return sInstance;
    }

    public void initSDK() {
        if (mRecorder == null) {
            mRecorder = TXUGCRecord.getInstance(Apps.getApps());
        }
    }

    public TXUGCRecord getRecorder() {
        return mRecorder;
    }
}
