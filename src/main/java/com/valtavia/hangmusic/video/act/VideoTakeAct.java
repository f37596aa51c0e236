/*
 * Camera recording screen that builds a video from several clips recorded one after another.
 * onResume binds the SDK callbacks and the live window and then starts the preview. The start
 * button toggles recording into a fresh file. Duration callbacks update the running total and post
 * a stop at the cap. The finish callback measures the file and appends a RecordClip to
 * mRecordClipsInfo, which then drives the progress bar, the duration label and which buttons show.
 * Music picked on a list screen plays during each clip, and each clip stores where its music
 * began, so deleting the clip rewinds the music. Leaving through back releases callbacks, the
 * music player and queued handler messages.
 */
package com.valtavia.hangmusic.video.act;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsStreamingContext;
import com.valtavia.hangmusic.Apps;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.video.bean.RecordClip;
import com.valtavia.hangmusic.video.bean.RecordClipsInfo;
import com.valtavia.hangmusic.video.bean.VideoMusic;
import com.valtavia.hangmusic.video.datainfo.MusicInfo;
import com.valtavia.hangmusic.video.utils.ParameterSettingValues;
import com.valtavia.hangmusic.video.utils.PathUtils;
import com.valtavia.hangmusic.video.utils.TimeFormatUtil;
import com.valtavia.hangmusic.video.utils.Util;
import com.valtavia.hangmusic.video.utils.music.MusicPlayer;
import com.valtavia.hangmusic.video.view.RecordProgress;
import com.wt.weiutils.HHLog;

public class VideoTakeAct extends BaseVideoAct implements NvsStreamingContext.CaptureDeviceCallback {

    @BindView(R.id.liveWindow)
    NvsLiveWindow mLiveWindow;
    @BindView(R.id.tv_Duration)
    TextView tvDuration;
    @BindView(R.id.record_progress)
    RecordProgress mRecordProgress;
    @BindView(R.id.iv_video_ok)
    ImageView ivVideoOK;
    @BindView(R.id.iv_video_music)
    ImageView ivVideoMusic;
    @BindView(R.id.iv_video_album)
    ImageView ivVideoAlbum;
    @BindView(R.id.iv_video_delete)
    ImageView ivVideoDelete;
    @BindView(R.id.iv_video_start)
    ImageView ivVideoStart;
    @BindView(R.id.iv_camera_switch)
    ImageView ivCameraSwitch;

    @BindView(R.id.imageAutoFocusRect)
    ImageView mImageAutoFocusRect;
    /**
     * Fades the focus box from fully visible to invisible over one second and keeps it invisible
     * afterwards.
     */
    AlphaAnimation mFocusAnimation;

    /**
     * Filled from the current device's capabilities once the SDK reports them; while both are
     * false, a tap only moves the box.
     */
    private boolean mSupportAutoFocus = false;
    private boolean mSupportAutoExposure = false;


    /**
     * Only 0 or 1; flipped by the camera switch button.
     */
    private int mCurrentDeviceIndex; // 当前使用摄像头



    @Override
    protected void init() {

        hideToolbar();
        // Sets the cap first so that setCurrentDuration prints the right maximum; with no clips
        // yet the label starts at zero.
        mRecordProgress.setCaptureMaxDuration(MAX_RECORD_DURATION);
        setCurrentDuration();

    }

    @Override
    protected void initData() {
        // initDouyinData must run first because it creates mMusicPlayer, which
        // initMusicPlayerListener then uses.
        initDouyinData();
        initListener();
        initMusicPlayerListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume because onPause stops the engine; passing false skips restarting a
        // preview that is already running.
        initCapture();
        startCapturePreview(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 9999, which is the code
        // onChooseMusicClick uses.
        if (requestCode == 9999 && resultCode == 9999) {
            // The music list answers the VideoMusic it downloaded: its file and title become the music used here.
            VideoMusic music = (VideoMusic) data.getSerializableExtra("select_music");
            // When no music comes back, the music is cleared and turned off.
            mCurMusicInfo = music == null ? null : new MusicInfo();
            if (mCurMusicInfo != null) {
                mCurMusicInfo.setTitle(music.getTitle());
                mCurMusicInfo.setFilePath(music.getMuic_path());
                Log.e("TAG", "onActivityResult: music trimin: " + mCurMusicInfo.getTrimIn()
                        + " music trimout: " + mCurMusicInfo.getTrimOut() + " music duration: " + mCurMusicInfo.getDuration()
                        + " music title：" + mCurMusicInfo.getTitle() + " music path：" + mCurMusicInfo.getFilePath());
                mIsUsedMusic = true;
                mMusicPlayer.setCurrentMusic(mCurMusicInfo);
                // Starts the music from its trim-in point.
                updateMusicPlayer(mCurMusicInfo.getTrimIn());
            } else {
                mIsUsedMusic = false;
            }
        }
    }

    private void initListener() {
        // Centres the focus box on the tap and ignores any tap where the box would cross an edge
        // of the live window. For example, with a 100-pixel box, rectSize is 50, so a tap at x =
        // 30 is rejected because 30 − 50 < 0. Returning false leaves the event unconsumed.
        mLiveWindow.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                float posX = event.getX();
                float posY = event.getY();
                // Integer division happens before the conversion to float, so a 101-pixel box
                // gives 50.
                float rectSize = mImageAutoFocusRect.getWidth() / 2;
                if ((posX - rectSize) < 0 || (posX + rectSize) > mLiveWindow.getWidth()
                        || (posY - rectSize) < 0 || (posY + rectSize) > mLiveWindow.getHeight()) {
                    return false;
                }

                mImageAutoFocusRect.setX(posX - rectSize);
                mImageAutoFocusRect.setY(posY - rectSize);

                // Send focus and exposure point to the SDK.
                RectF focusRect = new RectF();
                // Built from the box's new position and size, so the focus area matches what the
                // user sees.
                focusRect.set(mImageAutoFocusRect.getX(), mImageAutoFocusRect.getY(),
                        mImageAutoFocusRect.getX() + mImageAutoFocusRect.getWidth(),
                        mImageAutoFocusRect.getY() + mImageAutoFocusRect.getHeight());
                if (mSupportAutoFocus)
                    mStreamingContext.startAutoFocus(focusRect);
                if (mSupportAutoExposure)
                    mStreamingContext.setAutoExposureRect(focusRect);
                if (mSupportAutoFocus || mSupportAutoExposure)
                    mImageAutoFocusRect.startAnimation(mFocusAnimation);
                return false;
            }
        });
    }


    //初始化抖音所需数据
    private void initDouyinData() {
        // Creates per-screen state: the handler, the music player, an empty clip list and the
        // focus fade.
        mHandler = new RecordHandler(this);
        mMusicPlayer = new MusicPlayer(Apps.getApps());

        mRecordClipsInfo = new RecordClipsInfo();
        mFocusAnimation = new AlphaAnimation(1.0f, 0.0f);
        mFocusAnimation.setDuration(1000);
        mFocusAnimation.setFillAfter(true);
        // Starts capture with no video effects left over.
        mStreamingContext.removeAllCaptureVideoFx();

        // The switch button is enabled only when there is more than one capture device; either
        // way, capture starts on device 0.
        if (mStreamingContext.getCaptureDeviceCount() > 1) {
            ivCameraSwitch.setEnabled(true);
            mCurrentDeviceIndex = 0;
        } else {
            ivCameraSwitch.setEnabled(false);
            mCurrentDeviceIndex = 0;
        }
    }


    private void initMusicPlayerListener() {
        // The listener only records the latest playback position.
        mMusicPlayer.setPlayListener(new MusicPlayer.OnPlayListener() {
            @Override
            public void onGetCurrentPos(long pos) {
                mMusicCurPlayPos = pos;
                Log.d("1234: ", "onGetCurrentPos: " + pos);
            }

            @Override
            public void onMusicPlay() {

            }

            @Override
            public void onMusicStop() {

            }
        });
    }

    /**
     * Returns false only when the SDK refuses to start the preview. Passing true restarts the
     * preview even while one is running, which the camera switch needs so that the new device
     * index takes effect.
     */
    private boolean startCapturePreview(boolean startEvenIfPreviewing) {
        int videoResGrade = ParameterSettingValues.instance().getCaptureResolutionGrade();
        // 1: engine is already in capture preview
        if (startEvenIfPreviewing || getCurrentEngineState() != 1) {
            if (!mStreamingContext.startCapturePreview(mCurrentDeviceIndex, videoResGrade, 44,
                    null)) {
                HHLog.e("TAG", "Failed to start capture preview!");
                return false;
            }
        }
        return true;
    }

    private void initCapture() {
        if (null == mStreamingContext) {
            return;
        }
        // Registers this activity for all four callback kinds before anything can fire.
        setStreamingCallback(false);

        // Capture devices
        int captureDeviceCount = mStreamingContext.getCaptureDeviceCount();
        // Without a capture device the live window is never bound.
        if (0 == captureDeviceCount) {
            Log.e("TAG", "没有采集设备！");
            return;
        }

        //绑定
        if (!mStreamingContext.connectCapturePreviewWithLiveWindow(mLiveWindow)) {
            // A failed bind is only logged; the preview start is still attempted afterwards.
            Log.e("TAG", "Failed to connect capture preview with livewindow!");
        }
    }

    /**
     * One flag either registers this activity for every callback kind or clears them all;
     * releaseStreamingContext passes true.
     */
    private void setStreamingCallback(boolean isUnset) {
        mStreamingContext.setCaptureDeviceCallback(isUnset ? null : this);
        mStreamingContext.setCaptureRecordingDurationCallback(isUnset ? null : this);
        mStreamingContext.setCaptureRecordingStartedCallback(isUnset ? null : this);
        mStreamingContext.setStreamingEngineCallback(isUnset ? null : this);
    }

    private void startRecording() {
        // When the cap is reached, it shows the toast unless the click comes too soon after the
        // last one, and records nothing.
        if (mCurVideoDuration >= MAX_RECORD_DURATION) {
            if (Util.isFastClick()) {
                return;
            }
            showToast("拍满了，请删除一段视频再拍");
            return;
        }

        // A countdown of 1 to 450,000 µs is rejected; 0 means no countdown.
        long videoMinDuration = 450_000L; // µs

        if (mCurCountDownCapDuration > 0 && mCurCountDownCapDuration <= videoMinDuration) {
            showToast("单次录制时长不能低于0.5秒");
            HHLog.e("TAG", "startRecording = " + mCurCountDownCapDuration);
            return;
        }

        // Every clip goes to a new file path; a null path aborts before the engine is touched.
        mCurRecordVideoPath = PathUtils.getDouYinRecordVideoPath();
        if (mCurRecordVideoPath == null)
            return;
        // The button stays disabled until a clip has run for one second or recording finishes; if
        // the SDK refuses to start, it is re-enabled at once.
        ivVideoStart.setEnabled(false);
        boolean ok = mStreamingContext.startRecording(mCurRecordVideoPath);
        if (!ok) {
            ivVideoStart.setEnabled(true);
            return;
        }
        isInRecording(true);
    }

    /**
     * True hides music, album, delete and OK while recording. False recomputes the total from
     * finished clips. OK shows only when that total is strictly greater than 4,000,000 µs, so
     * exactly 4 seconds keeps it hidden. Album shows only before anything is recorded. Delete and
     * music show once at least one clip exists.
     */
    private void isInRecording(boolean isRecord) {
        if (isRecord) {
            ivVideoMusic.setVisibility(View.INVISIBLE);
            ivVideoAlbum.setVisibility(View.INVISIBLE);
            ivVideoDelete.setVisibility(View.INVISIBLE);
            ivVideoOK.setVisibility(View.INVISIBLE);
        } else {
            mCurVideoDuration = mRecordClipsInfo.getClipsDurationBySpeed();
            if (mRecordClipsInfo.getClipsDurationBySpeed() > (CLIP_MIN_RECORD_DURATION * 4)) {
                ivVideoOK.setVisibility(View.VISIBLE);
            } else {
                ivVideoOK.setVisibility(View.INVISIBLE);
            }
            ivVideoAlbum.setVisibility(mCurVideoDuration <= 0 ? View.VISIBLE : View.GONE);
            if (mRecordClipsInfo.getClipList().size() > 0) {
                ivVideoDelete.setVisibility(View.VISIBLE);
                ivVideoMusic.setVisibility(View.VISIBLE);
            } else {
                ivVideoDelete.setVisibility(View.INVISIBLE);
                ivVideoMusic.setVisibility(View.INVISIBLE);
            }
        }

    }

    private void updateSettingsWithCapability(int deviceIndex) {
        NvsStreamingContext.CaptureDeviceCapability cap = mStreamingContext.getCaptureDeviceCapability(deviceIndex);
        // Without capabilities the previous focus and exposure flags stay.
        if (cap == null)
            return;
        mSupportAutoFocus = cap.supportAutoFocus;
        mSupportAutoExposure = cap.supportAutoExposure;
    }


    /**
     * Music plays at the inverse of the video speed: with mCurSpeed 2.0 it plays at 0.5. The
     * player is then reset and positioned at musicStartPos. Nothing happens when music is off.
     */
    private void updateMusicPlayer(long musicStartPos) {
        if (mIsUsedMusic) {
            mMusicPlayer.setSpeed(1 / mCurSpeed);
            mMusicPlayer.resetExoPlayer();
            mMusicPlayer.seekPosition(musicStartPos);
        }
    }


    private void onDeleteRecord() {
        if (mRecordClipsInfo.getClipList().size() > 0) {
            // Removes the newest clip and seeks the music back to where that clip began, so the
            // next clip continues the music from there.
            RecordClip clip = mRecordClipsInfo.removeLastClip();
            mRecordProgress.updateRecordClipsInfo(mRecordClipsInfo);
            mMusicPlayer.seekPosition(clip.getMusicStartPos());
        }
        // Recomputed even when there were no clips, which brings the label and buttons back to the
        // empty state.
        mCurVideoDuration = mRecordClipsInfo.getClipsDurationBySpeed();
        setCurrentDuration();
        isInRecording(false);
    }

    private void setCurrentDuration() {
        String curDuration = TimeFormatUtil.formatUsToString2(mCurVideoDuration);
        String maxDuration = TimeFormatUtil.formatUsToString2(mRecordProgress.getCaptureMaxDuration());
        tvDuration.setText(curDuration + " / " + maxDuration);
    }

    @OnClick(R.id.iv_back)
    public void onBackClick(View view) {
        onBackAction();
    }

    @OnClick(R.id.iv_video_album)
    public void onChooseAlbumClick(View view) {
        showToast("选择照片");
    }

    @OnClick(R.id.iv_video_music)
    public void onChooseMusicClick(View view) {
        onIntentForResult(VideoMusicListAct.class, null, 9999);
    }

    @OnClick(R.id.iv_camera_switch)
    public void onSwitchCameraClick(View view) {
        // The button is enabled only with more than one device, so index 1 exists whenever this
        // runs.
        mCurrentDeviceIndex = mCurrentDeviceIndex == 0 ? 1 : 0;
        startCapturePreview(true);
    }

    @OnClick(R.id.iv_video_start)
    public void onVideoStartOrStopClick(View view) {
        // A tap clears any countdown, so a recording started here has no automatic stop except the
        // cap.
        mCurCountDownCapDuration = 0;
        if (isCaptureRecording()) {
            stopRecording();
        } else {
            startRecording();
        }
    }

    @OnClick(R.id.iv_video_delete)
    public void onDeleteClick(View view) {
        onDeleteRecord();
    }

    @OnClick(R.id.iv_video_ok)
    public void onOKClick(View view) {
        // Attaches the current music before the clip list is passed on; the path passed is the
        // most recently recorded file.
        mRecordClipsInfo.setMusicInfo(mCurMusicInfo);
        Bundle bundle = new Bundle();
        bundle.putSerializable("recordInfo", mRecordClipsInfo);
        bundle.putString("key_video_editer_path", mCurRecordVideoPath);
        onIntentForResult(VideoPreviewAct.class, bundle, 8888);
    }


    @Override
    public void onCaptureDeviceCapsReady(int captureDeviceIndex) {
        // Capabilities of a device other than the one in use are ignored.
        if (captureDeviceIndex != mCurrentDeviceIndex)
            return;
        updateSettingsWithCapability(captureDeviceIndex);
    }

    /**
     * timestamp is the elapsed time of the current clip. It is scaled by speed: 3,000,000 µs at
     * speed 2.0 counts as 1,500,000. Adding it to the finished clips gives the running total. The
     * stop is posted through the handler when the total reaches the cap, or when a countdown is
     * set and this clip reaches it.
     */
    @Override
    public void onCaptureRecordingDuration(int captureDeviceIndex, long timestamp) {
        if (timestamp >= CLIP_MIN_RECORD_DURATION) {
            // From one second on, the start button works again, so no clip can be stopped by the
            // button before then.
            ivVideoStart.setEnabled(true);
        }
        long curDuration = (long) (timestamp * 1.0F / mCurSpeed);
        mCurVideoDuration = mRecordClipsInfo.getClipsDurationBySpeed() + curDuration;
        setCurrentDuration();
        mRecordProgress.setCurVideoDuration(mCurVideoDuration);
        if (mCurVideoDuration >= MAX_RECORD_DURATION) {
            mHandler.sendEmptyMessage(MESSAGE_RECORD_STOPRECORDING);
        } else if (mCurCountDownCapDuration > 0) {
            if (curDuration >= mCurCountDownCapDuration) {
                mHandler.sendEmptyMessage(MESSAGE_RECORD_STOPRECORDING);
                mCurCountDownCapDuration = 0;
            }
        }
    }

    @Override
    public void onCaptureRecordingStarted(int captureDeviceIndex) {
        if (mIsUsedMusic) {
            // The player's position is scaled by 1000 and stored, so the clip built at finish
            // remembers where its music began.
            mMusicStartPos = mMusicPlayer.getCurMusicPos() * 1000L;
            mMusicPlayer.startPlay();
            mCurMusicInfo.setPlay(true);
        }
    }

    @Override
    public void onCaptureRecordingFinished(int captureDeviceIndex) {
        // Runs for every finished clip, including one stopped by the handler or by onPause.
        ivVideoStart.setEnabled(true);
        if (mIsUsedMusic) {
            mMusicPlayer.stopPlay();
            mCurMusicInfo.setPlay(false);
        }

        // Without file info, the clip is added with duration 0.
        NvsAVFileInfo fileInfo = mStreamingContext.getAVFileInfo(mCurRecordVideoPath);
        long duration = 0;
        if (fileInfo != null) {
            duration = fileInfo.getDuration(); //单位微秒
        }
        Log.d("TAG", "onCaptureRecordingFinished: clip duration:" + duration);

        // The clip covers the whole file from 0 to its duration, with the speed and music start
        // that were in effect.
        RecordClip clip = new RecordClip(mCurRecordVideoPath, 0, duration, mCurSpeed, mMusicStartPos);
        clip.setCaptureVideo(true);

        mRecordClipsInfo.addClip(clip);
        mRecordProgress.updateRecordClipsInfo(mRecordClipsInfo);
        mRecordProgress.setCurVideoDuration(mRecordClipsInfo.getClipsDurationBySpeed());

        isInRecording(false);
        Log.d("TAG", "onCaptureRecordingFinished: all duration:" + mRecordClipsInfo.getClipsDurationBySpeed());
        // Posts MESSAGE_RECORD_FINISH when the finished clips reach the cap.
        if (mRecordClipsInfo.getClipsDurationBySpeed() >= MAX_RECORD_DURATION) {
            mHandler.sendEmptyMessage(MESSAGE_RECORD_FINISH);
        }
    }

    @Override
    public void onBackAction() {
        // Releases the engine, the music player and handler messages before the base back handling
        // runs.
        releaseStreamingContext();
        super.onBackAction();
    }

    @Override
    protected void onPause() {
        // Recording is stopped before the engine itself is stopped; onResume starts the preview
        // again.
        if (isCaptureRecording()) {
            stopRecording();
        }
        if (mStreamingContext != null) {
            mStreamingContext.stop();
        }
        super.onPause();
    }

    /**
     * Clears effects, stops the engine, stops and destroys the music player, and detaches every
     * SDK callback. Removing all handler messages keeps a queued stop from running after the
     * release.
     */
    public void releaseStreamingContext() {
        if (mStreamingContext != null) {
            mStreamingContext.removeAllCaptureVideoFx();
            mStreamingContext.stop();
        }
        mMusicPlayer.stopPlay();
        mMusicPlayer.setPlayListener(null);
        mMusicPlayer.destroyPlayer();

        setStreamingCallback(true);

        mHandler.removeCallbacksAndMessages(null);
    }


}
