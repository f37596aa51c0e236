package com.valtavia.hangmusic.video.tencent.pic;

import com.tencent.ugc.TXVideoEditer;
import com.valtavia.hangmusic.Apps;

/** The video being edited and the LiteAV editor working on it. */
public class VideoEditerSDK {
    private static VideoEditerSDK sInstance;
    private TXVideoEditer mEditer;
    private String mVideoPath;
    private boolean mPublish;

    public static synchronized VideoEditerSDK getInstance() {
        if (sInstance == null) {
            sInstance = new VideoEditerSDK();
        }
        return sInstance;
    }

    public void initSDK() {
        if (mEditer == null) {
            mEditer = new TXVideoEditer(Apps.getApps());
        }
    }

    public TXVideoEditer getEditer() {
        return mEditer;
    }

    public void setVideoPath(String videoPath) {
        mVideoPath = videoPath;
        if (mEditer != null) {
            mEditer.setVideoPath(videoPath);
        }
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    /** Whether the made video goes straight to publishing; it is not set here, so false. */
    public boolean isPublish() {
        return mPublish;
    }

    public void setPublish(boolean publish) {
        mPublish = publish;
    }
}
