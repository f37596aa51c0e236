/*
 * Plays one video, full screen and on a loop, from the URL passed in the launching intent's
 * "video_url" extra. init hides the toolbar and starts playback right away. initData then shows a
 * toast when the network type isn't Wi-Fi. The lifecycle callbacks pause, resume and release the
 * player, and a back press goes to the player before the activity.
 */
package com.valtavia.hangmusic.shop.activity;

import butterknife.BindView;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.utils.network.NetworkHelper;
import com.valtavia.hangmusic.video.controller.DefultVideoController;
import com.yc.video.player.VideoPlayer;

public class VideoAct extends BaseActivity {

    @BindView(R.id.videoView)
    VideoPlayer mVideoPlayer;

    private DefultVideoController mVideoController;


    @Override
    protected int getLayoutId() {
        return R.layout.ui_vide;
    }

    @Override
    protected void init() {
        hideToolbar();
        initVideoPlayer();

    }

    private void initVideoPlayer() {
        // When the extra is absent this is null, and it is still handed to setUrl below.
        String videoUrl = getIntent().getStringExtra("video_url");
        mVideoController = new DefultVideoController(this);

        // The controller has to be attached before start so that it is in place when playback
        // begins.
        mVideoPlayer.setController(mVideoController);
        mVideoPlayer.setScreenScaleType(0);
        mVideoPlayer.setLooping(true);
        mVideoPlayer.setUrl(videoUrl);
        mVideoPlayer.start();

    }

    @Override
    protected void initData() {

        int mApnType = NetworkHelper.getAPNType(getContext());
        // 1 = Wi-Fi
        if(mApnType != 1){
            showToast("当前为非Wi-Fi环境，请注意流量消耗");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null checks cover a callback that runs while the bound field is not set, such as
        // after the binding has been cleared.
        if (mVideoPlayer != null) {
            mVideoPlayer.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when there is no player or the player returns false, meaning it
        // did not use the back press itself.
        if (mVideoPlayer == null || !mVideoPlayer.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
