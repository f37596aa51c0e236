/*
 * Previews a recorded clip with a seek bar and a play/pause toggle, lets the user pick background
 * music, and then either discards or uploads the clip. A TXVodPlayer plays the clip, and its
 * progress events drive the seek bar and the time label. Lifecycle callbacks pause and resume the
 * player. A picked track returns through onActivityResult, which sets it on the editor, saves it
 * to the draft config and starts generation; onUIComplete then swaps the video and cover paths to
 * the generated output and restarts playback. Upload goes through UploadPresenter, and
 * onUploadResult opens the submit screen and tears everything down.
 */
package com.valtavia.hangmusic.video.act;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.live.delegate.UploadDelegate;
import com.valtavia.hangmusic.live.presenter.UploadPresenter;
import com.valtavia.hangmusic.utils.dialog.TipsDialog;
import com.valtavia.hangmusic.video.bean.VideoMusic;
import com.valtavia.hangmusic.video.tencent.draft.ConfigureLoader;
import com.valtavia.hangmusic.video.tencent.module.VideoGenerateKit;
import com.valtavia.hangmusic.video.tencent.pic.DraftEditer;
import com.valtavia.hangmusic.video.tencent.pic.OnUpdateUIListener;
import com.valtavia.hangmusic.video.tencent.pic.VideoEditerSDK;
import com.valtavia.hangmusic.video.tencent.pic.picturetransition.UGCKitResult;
import com.valtavia.hangmusic.video.tencent.record.MusicInfo;
import com.valtavia.hangmusic.video.tencent.record.RecordMusicManager;
import com.valtavia.hangmusic.video.tencent.record.VideoRecordSDK;
import com.valtavia.hangmusic.video.tencent.utils.FileUtils;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXUGCRecord;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.wt.weiutils.HHLog;
import com.wt.weiutils.utils.ImageUtil;

import java.io.IOException;
import java.util.Locale;

public class VideoPreviewAct extends BaseActivity implements ITXVodPlayListener, UploadDelegate, OnUpdateUIListener {

    @BindView(R.id.video_view)
    TXCloudVideoView mVideoView;

    @BindView(R.id.img_cover)
    ImageView imgCover;

    @BindView(R.id.seekbar)
    SeekBar mSeekBar;

    @BindView(R.id.tv_Duration)
    TextView tvDuration;

    @BindView(R.id.iv_play)
    ImageView ivPlay;

    /**
     * Created in init and set to null by releaseVideoSDKContext; code that runs after the release
     * relies on mVideoPlay being false to skip it.
     */
    private TXVodPlayer mTXVodPlayer = null;
    private TXVodPlayConfig mTXPlayConfig = null;
    /**
     * Path of the clip on screen; it is replaced by the generated file after music is added and
     * cleared once the upload reports back.
     */
    private String mVideoPath = "";
    /**
     * True from a successful startPlay until stopPlay. mVideoPause is the user's pause, while
     * mAutoPause marks a pause made by onPause, so onResume only resumes what it paused itself.
     */
    private boolean mVideoPlay = false;
    private boolean mVideoPause = false;
    private boolean mAutoPause = false;
    /**
     * Set while the user drags the seek bar, so progress events don't move the thumb under the
     * finger.
     */
    private boolean mStartSeek = false;
    /**
     * Time in milliseconds of the last seek-bar refresh or of the last release of the bar, used to
     * throttle progress updates.
     */
    private long mTrackingTouchTS = 0;
    private String mCoverImagePath;

    private UploadPresenter mUploadPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.act_video_preview;
    }

    @Override
    protected void init() {
        hideToolbar();
        onBackFinish(false);
        // Extras are read without a null check, so whatever starts this screen must pass both the
        // video path key and the cover path key.
        Bundle bun = getIntent().getExtras();
        mVideoPath = bun.getString("key_video_editer_path");
        mCoverImagePath = bun.getString("coverpath");

        mTXVodPlayer = new TXVodPlayer(this);
        mTXPlayConfig = new TXVodPlayConfig();

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (tvDuration != null) {
                    // Values are shown as minutes and seconds; for progress 75 and max 130 the
                    // label reads 01:15 / 02:10.
                    tvDuration.setText(String.format(Locale.CHINA, "%02d:%02d / %02d:%02d",
                            progress / 60, progress % 60,
                            seekBar.getMax() / 60, seekBar.getMax() % 60));
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mStartSeek = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks once, on release, to the progress the bar holds then, rather than on every
                // drag step.
                if (mTXVodPlayer != null)
                    mTXVodPlayer.seek(seekBar.getProgress());
                // Stamping the release time makes onPlayEvent skip progress updates for the next
                // 500 ms, so a late event cannot pull the thumb back to the old position.
                mTrackingTouchTS = System.currentTimeMillis();
                mStartSeek = false;
            }
        });
    }

    @Override
    protected void initData() {
        // The cover image sits over the video until the first accepted progress event hides it.
        if (!TextUtils.isEmpty(mCoverImagePath)) {
            imgCover.setVisibility(View.VISIBLE);
            ImageUtil.getInstance().loadImageNoTransformation(this, imgCover, 0, mCoverImagePath);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.onResume();
        // Resumes only when playback is running and was paused by onPause, so a user pause stays
        // in place.
        if (mVideoPlay && mAutoPause) {
            mTXVodPlayer.resume();
            mAutoPause = false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the editor SDK is set up with the current path before any music
        // is added.
        VideoEditerSDK.getInstance().initSDK();
        VideoEditerSDK.getInstance().setVideoPath(mVideoPath);

    }

    private boolean startPlay() {
        // This icon shows while playing. A failed start switches to the paused icon and leaves
        // mVideoPlay false, so the next tap calls startPlay again.
        ivPlay.setImageResource(R.mipmap.pic_live_play);
        mTXVodPlayer.setPlayerView(mVideoView);
        mTXVodPlayer.setVodListener(this);
        mTXVodPlayer.enableHardwareDecode(false);
        mTXVodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        mTXVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        mTXVodPlayer.setConfig(mTXPlayConfig);

        // A non-zero return means the player did not start.
        int result = mTXVodPlayer.startPlay(mVideoPath);

        if (result != 0) {
            ivPlay.setImageResource(R.drawable.find_video);
            return false;
        }
        mVideoPlay = true;
        return true;
    }

    protected void stopPlay(boolean clearLastFrame) {
        if (mTXVodPlayer != null) {
            // Clearing the listener first keeps any further play events from reaching this
            // activity after the stop.
            mTXVodPlayer.setVodListener(null);
            mTXVodPlayer.stopPlay(clearLastFrame);
            mVideoPlay = false;
        }
    }

    @OnClick(R.id.video_view)
    public void onPreviewVideoClick(View view) {
    }

    @OnClick(R.id.iv_video_back)
    public void onBackClick(View view) {
        onBackAction();
    }

    @OnClick(R.id.iv_play)
    public void onPlayClick(View view) {
        // While a clip is loaded, a tap toggles between pause and resume; before the first start,
        // or after a failed one, it starts playback instead.
        if (mVideoPlay) {
            if (mVideoPause) {
                mTXVodPlayer.resume();
                ivPlay.setImageResource(R.mipmap.pic_live_play);
                mVideoPause = false;
            } else {
                mTXVodPlayer.pause();
                ivPlay.setImageResource(R.drawable.find_video);
                mVideoPause = true;
            }
        } else {
            startPlay();
        }
    }

    @OnClick(R.id.releaseLayout)
    public void onReleaseClick(View view) {
        onUploadAction();
    }

    @OnClick(R.id.musicLayout)
    public void onMusicClick(View view) {
        onIntentForResult(VideoMusicListAct.class, null, 9999);
    }

    @Override
    public void onBackAction() {
        // The confirm button deletes the clip and cover files, releases the player and closes the
        // screen; any other button only dismisses the dialog.
        TipsDialog dialog = new TipsDialog(getContext(), new TipsDialog.OnClick() {
            @Override
            public void click(View view) {
                int id = view.getId();
                if (id == R.id.tv_confirm) {
                    deleteVideo();
                    releaseVideoSDKContext();
                    finish();
                }
            }
        });
        dialog.show();
        dialog.setTips("确定要放弃当前拍摄的内容吗？");
        super.onBackAction();
    }

    /**
     * Playback is stopped with the last frame cleared before the files it reads are deleted.
     */
    private void deleteVideo() {
        stopPlay(true);
        FileUtils.deleteFile(mVideoPath);
        FileUtils.deleteFile(mCoverImagePath);
        finish();
    }

    private void onUploadAction() {
        if (mUploadPresenter == null)
            mUploadPresenter = new UploadPresenter(this);
        // The loading state stays on until the upload result arrives.
        showLoading("", false, true);
        mUploadPresenter.onUploadVideoFileAction("file", mVideoPath);
    }

    @Override
    public void onUploadResult(int errorCode, String msg) {
        mVideoPath = "";
        Bundle bundle = new Bundle();
        // The first callback argument is forwarded to VideoSubmitAct as its videoId extra.
        bundle.putInt("videoId", errorCode);
        onIntent(VideoSubmitAct.class, bundle);
        // If the recording screen is still in the stack, its streaming context is released and it
        // is closed as well.
        VideoTakeAct activity = (VideoTakeAct) getAppointActivity(VideoTakeAct.class);
        if (activity != null) {
            activity.releaseStreamingContext();
            activity.finish();
        }
        // Release and finish are delayed by 500 ms through a main-thread Handler, after the submit
        // screen has been started.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                releaseVideoSDKContext();
                finish();
            }
        };
        handler.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.onPause();
        }
        // Only a clip that is playing and not paused by the user is paused here, and mAutoPause
        // records that so onResume can undo it.
        if (mVideoPlay && !mVideoPause) {
            mTXVodPlayer.pause();
            mAutoPause = true;
        }
    }

    /**
     * stopPlay runs before the player reference is nulled and also sets mVideoPlay to false, so
     * onResume and onPause then skip the released player.
     */
    private void releaseVideoSDKContext() {
        if (mVideoView != null)
            mVideoView.onDestroy();
        if (mTXVodPlayer != null) {
            stopPlay(true);
        }
        mTXVodPlayer = null;
        mTXPlayConfig = null;
        mVideoView = null;
        if (mSeekBar != null) {
            mSeekBar.setOnSeekBarChangeListener(null);
        }
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        if (mVideoView != null) {
            mVideoView.setLogText(null, param, event);
        }

        // Progress events are dropped while the user drags and within 500 ms of the last refresh.
        // For example, after a release at 10,000 ms an event at 10,300 ms is skipped, while one at
        // 10,600 ms is shown and becomes the new stamp.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            if (mStartSeek)
                return;
            // The first progress event that gets this far hides the cover so the video frames
            // show.
            if (imgCover.isShown())
                imgCover.setVisibility(View.GONE);
            int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
            int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);

            long curTS = System.currentTimeMillis();
            // 500毫秒内不重复刷新进度，松开进度条后的短时间内也不刷新
            if (Math.abs(curTS - mTrackingTouchTS) < 500) {
                return;
            }
            mTrackingTouchTS = curTS;

            if (mSeekBar != null) {
                mSeekBar.setProgress(progress);
            }
            if (tvDuration != null) {
                tvDuration.setText(String.format(Locale.CHINA, "%02d:%02d / %02d:%02d",
                        progress / 60, progress % 60,
                        duration / 60, duration % 60));
            }
            if (mSeekBar != null) {
                // The bar's maximum follows the reported duration, so progress and max share one
                // unit.
                mSeekBar.setMax(duration);
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            mTXVodPlayer.resume();
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only when the music picker answers request 9999 with result 9999; data is then read
        // without a null check.
        if (requestCode == 9999 && resultCode == 9999) {
            showLoading("", false, false);
            // Draft state is loaded from config before the music is written and saved back
            // afterwards, so the generate step sees the new music.
            ConfigureLoader.getInstance().loadConfigToDraft();
            VideoMusic music = (VideoMusic) data.getSerializableExtra("select_music");
            MusicInfo musicInfo = new MusicInfo();
            musicInfo.path = music.getMuic_path();
            musicInfo.name = music.getTitle();
            TXUGCRecord record = VideoRecordSDK.getInstance().getRecorder();
            if (record != null) {
                // The recorder's BGM length is used only if a recorder exists, and the MediaPlayer
                // reading below then overwrites it.
                musicInfo.duration = record.setBGM(musicInfo.path);
                HHLog.e("TAG", "music duration:" + musicInfo.duration);
            }
            RecordMusicManager.getInstance().setRecordMusicInfo(musicInfo);
            TXVideoEditer videoEditer = VideoEditerSDK.getInstance().getEditer();

            int ret = videoEditer.setBGM(musicInfo.path);

            if (ret != 0) {
                showToast("视频编辑失败，背景音乐仅支持MP3或M4A格式");
            }
            // The MediaPlayer is prepared only to read the file's length in milliseconds and is
            // always released. On IOException the duration keeps its earlier value.
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(musicInfo.path);
                mediaPlayer.prepare();
                musicInfo.duration = mediaPlayer.getDuration();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                mediaPlayer.release();
            }

            // The music plays from 0 to its full length at full volume and loops, with the
            // original audio muted. The same values go into musicInfo so the saved draft matches
            // the editor.
            videoEditer.setBGMStartTime(0, musicInfo.duration);
            videoEditer.setBGMVolume(1f);
            videoEditer.setVideoVolume(0);
            videoEditer.setBGMLoop(true);
            musicInfo.videoVolume = 0;
            musicInfo.bgmVolume = 1;
            musicInfo.startTime = 0;
            musicInfo.endTime = musicInfo.duration;

            DraftEditer.getInstance().saveRecordMusicInfo(musicInfo);
            ConfigureLoader.getInstance().saveConfigFromDraft();


            // Registering this activity before generation starts routes progress, completion and
            // cancel to the onUI callbacks.
            VideoGenerateKit.getInstance().setOnUpdateUIListener(this);
            VideoGenerateKit.getInstance().startGenerate();

        }
    }

    @Override
    public void onUIProgress(float progress) {
        HHLog.e("TAG", "生成视频进度：" + progress);
    }

    @Override
    public void onUIComplete(int errorCode, String desMsg) {
        // Loading is hidden on every outcome; a failed generation keeps the current clip and
        // paths.
        hideLoading();
        HHLog.e("TAG", "生成视频完成：" + desMsg);
        if (errorCode != TXVideoEditConstants.GENERATE_RESULT_OK) {
            return;
        }
        UGCKitResult result = new UGCKitResult();
        result.outputPath = VideoGenerateKit.getInstance().getVideoOutputPath();
        result.coverPath = VideoGenerateKit.getInstance().getCoverPath();
        result.errorCode = errorCode;
        result.descMsg = desMsg;
        result.isPublish = VideoEditerSDK.getInstance().isPublish();
        // The old clip and cover files are deleted before the paths switch to the generated
        // output, which startPlay then loads.
        FileUtils.deleteFile(mVideoPath);
        FileUtils.deleteFile(mCoverImagePath);
        mVideoPath = result.outputPath;
        mCoverImagePath = result.coverPath;
        HHLog.e("TAG", "视频地址》》》》》》》" + result.outputPath);
        startPlay();
    }

    @Override
    public void onUICancel() {
        HHLog.e("TAG", "生成视频取消：");
    }
}
