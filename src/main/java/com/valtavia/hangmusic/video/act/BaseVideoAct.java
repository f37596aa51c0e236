/*
 * Base screen for camera capture: it gets the Meishe streaming context and holds the recording
 * state that subclasses share. That state includes durations in microseconds, speed, music and
 * clip list. getLayoutId both fetches the context and stops its engine, so mStreamingContext is
 * set once the layout is requested. RecordHandler lets capture callbacks ask for a stop through
 * the message queue. Every SDK callback here is empty, so subclasses override the ones they react
 * to.
 */
package com.valtavia.hangmusic.video.act;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.video.bean.RecordClipsInfo;
import com.valtavia.hangmusic.video.datainfo.MusicInfo;
import com.valtavia.hangmusic.video.utils.music.MusicPlayer;

import java.lang.ref.WeakReference;

public abstract class BaseVideoAct extends BaseActivity
        implements NvsStreamingContext.CaptureDeviceCallback, NvsStreamingContext.CaptureRecordingDurationCallback
        , NvsStreamingContext.CaptureRecordingStartedCallback, NvsStreamingContext.StreamingEngineCallback {

    public NvsStreamingContext mStreamingContext;


    /**
     * 720,000,000 µs is 720 seconds, which still fits in an int.
     */
    public final int MAX_RECORD_DURATION = 720 * 1000 * 1000; //微秒
    public final int CLIP_MIN_RECORD_DURATION = 1 * 1000 * 1000; //微秒
    /**
     * Microseconds, like the two limits above: 4 seconds.
     */
    public final int MIN_RECORD_DURATION = 4 * 1000 * 1000;

    /**
     * Created by the subclass; capture callbacks post MESSAGE_RECORD_STOPRECORDING to it instead
     * of stopping the engine directly.
     */
    public RecordHandler mHandler;
    public static final int MESSAGE_RECORD_FINISH = 2;
    public static final int MESSAGE_RECORD_STOPRECORDING = 3;
    public String mCurRecordVideoPath;
    public long mCurVideoDuration = 0; //当前视频时长
    public MusicInfo mCurMusicInfo;

    //当前视频速度
    public float mCurSpeed = 1.0F;

    public RecordClipsInfo mRecordClipsInfo;

    public MusicPlayer mMusicPlayer;

    //当前倒计时录制的时长
    public long mCurCountDownCapDuration = 0;

    //是否使用音乐
    public boolean mIsUsedMusic = false;

    //当前选中音乐的起始点
    public long mMusicStartPos = 0;
    /**
     * Kept current by the music player listener in the subclass.
     */
    public long mMusicCurPlayPos = 0;


    @Override
    protected int getLayoutId() {
        // Any engine activity left running is stopped before this screen's layout is used.
        mStreamingContext = getStreamingContext();
        mStreamingContext.stop();
        return R.layout.act_video_take;
    }

    /**
     * Holds the activity only weakly and drops every message once it is gone;
     * MESSAGE_RECORD_FINISH is received but takes no action.
     */
    public class RecordHandler extends Handler {
        private WeakReference<VideoTakeAct> mWeekReference;

        public RecordHandler(VideoTakeAct activity) {
            this.mWeekReference = new WeakReference<VideoTakeAct>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mWeekReference.get() == null) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_RECORD_FINISH://录制完成
                    break;
                case MESSAGE_RECORD_STOPRECORDING://暂停录制
                    // Calls the enclosing activity's stopRecording.
                    stopRecording();
                    break;
                default:
                    Log.e("TAG", "handleMessage: 没有处理的消息 id: " + msg.what);
                    break;
            }
        }
    }

    /**
     * Double-checked lock on the SDK class: it reuses an existing SDK instance from getInstance
     * and only calls init with this activity when there is none.
     */
    public NvsStreamingContext getStreamingContext() {
        if (mStreamingContext == null) {
            synchronized (NvsStreamingContext.class) {
                if (mStreamingContext == null) {
                    mStreamingContext = NvsStreamingContext.getInstance();
                    if (mStreamingContext == null) {
                        mStreamingContext = NvsStreamingContext.init(this, null);
                    }
                }
            }
        }
        return mStreamingContext;
    }

    /**
     * Returns the raw engine state number; callers compare it with 0, 1 and 2.
     */
    public int getCurrentEngineState() {
      return   mStreamingContext.getStreamingEngineState();
    }

    /**
     * Does nothing without a context, and only asks the SDK to stop when the engine is not already
     * stopped.
     */
    public void stopRecording() {
        if (mStreamingContext == null) {
            return;
        }
        // 0: engine stopped
        if (mStreamingContext.getStreamingEngineState() != 0) {
            mStreamingContext.stopRecording();
        }
    }

    public boolean isCaptureRecording() {
        // 2: engine is capture recording
        return getCurrentEngineState() == 2;
    }

    @Override
    public void onCaptureDevicePreviewResolutionReady(int i) {

    }

    @Override
    public void onCaptureDevicePreviewStarted(int i) {

    }

    @Override
    public void onCaptureDeviceAutoFocusComplete(int i, boolean b) {

    }

    @Override
    public void onCaptureDeviceError(int i, int i1) {

    }

    @Override
    public void onCaptureDeviceStopped(int i) {

    }

    @Override
    public void onCaptureRecordingError(int i) {

    }

    @Override
    public void onFirstVideoFramePresented(NvsTimeline nvsTimeline) {

    }

    @Override
    public void onStreamingEngineStateChanged(int i) {

    }

}
