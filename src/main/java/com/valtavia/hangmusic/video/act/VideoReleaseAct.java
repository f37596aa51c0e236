/*
 * Plays a video from the "videoUrl" extra on a looping player and, when the release button is
 * tapped, posts the video's details to the release endpoint. A missing URL shows a toast and
 * closes the screen after 500 ms instead of building the player. The player follows the activity
 * lifecycle: it is resumed in onResume, paused in onPause and released in onDestroy. A successful
 * release opens VideoSuccessAct with the returned id and then closes this screen.
 */
package com.valtavia.hangmusic.video.act;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.utils.network.NetworkHelper;
import com.valtavia.hangmusic.video.controller.DefultVideoController;
import com.wt.weiutils.HHLog;
import com.yc.video.player.VideoPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoReleaseAct extends BaseActivity {

    @BindView(R.id.videoView)
    VideoPlayer mVideoPlayer;

    private DefultVideoController mVideoController;

    @Override
    protected int getLayoutId() {
        return R.layout.act_video_release;
    }

    @Override
    protected void init() {
        hideToolbar();
        initVideoPlayer();
    }

    private void initVideoPlayer() {
        String videoUrl = getVideoUrl();
        if(videoUrl==null){
            showToast("视频地址有误！");
            // The close is delayed by 500 ms through a main-thread Handler.
            Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    finish();
                }
            };
            handler.sendEmptyMessageDelayed(0,500);
            return;
        }
        mVideoController = new DefultVideoController(this);
        mVideoPlayer.setController(mVideoController);
        // Player options are set before setUrl, and start is called last.
        mVideoPlayer.setScreenScaleType(0);
        mVideoPlayer.setLooping(true);
        mVideoPlayer.setUrl(videoUrl);
        mVideoPlayer.start();
    }

    @Override
    protected void initData() {
        int type = NetworkHelper.getAPNType(getContext());
        // This is only a warning; playback goes ahead on any network type.
        if(type!= ConnectivityManager.TYPE_WIFI){
            showToast("当前为非Wi-Fi环境，请注意流量消耗");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mVideoPlayer!=null)
            mVideoPlayer.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mVideoPlayer!=null)
            mVideoPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mVideoPlayer!=null)
            mVideoPlayer.release();
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first, and the activity handles it only when there is no
        // player or the player does not consume it.
        if (mVideoPlayer == null || !mVideoPlayer.onBackPressed()) {
            super.onBackPressed();
        }
    }

    private String getVideoUrl(){
        return getIntent().getStringExtra("videoUrl");
    }

    @OnClick(R.id.releaseLayout)
    public void onReleaseClick(View view){
        onReleaseAction(1);
    }

    /**
     * Every field is sent as a string: missing int extras become "0", and content is passed as the
     * extra holds it, which may be null. The tap handler always passes status 1.
     */
    public void onReleaseAction(int status){
        Map<String,String> map = new HashMap<>();
        map.put("uid",getUid());
        map.put("void",getIntent().getIntExtra("videoId",0)+"");
        map.put("icon",getIntent().getIntExtra("icon",0)+"");
        map.put("content",getIntent().getStringExtra("content"));
        map.put("muic_id",getIntent().getIntExtra("muic_id",0)+"");
        map.put("shop_id",getIntent().getIntExtra("shop_id",0)+"");
        map.put("status",status+"");
        map.put("invitation_id",getIntent().getIntExtra("recordId",0)+"");
        // The request is tagged with this activity, so OkGo can find or cancel it by that tag.
        OkGo.<String>post(HttpUrls.BAR_URL.BAR_VIDEO_RELEASE_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map))
                .execute(new BaseCallback(getContext(),"") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG","视频发布："+response.body());
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            // The server message is shown whatever the code; only code 200 goes on
                            // to read data.bar_void_id.
                            VideoReleaseAct.this.showToast(msg);
                            if(code==200){
                                int barVoidId = jsonObject.getJSONObject("data").getInt("bar_void_id");
                                Bundle bundle = new Bundle();
                                bundle.putInt("videoId",barVoidId);
                                VideoReleaseAct.this.onIntent(VideoSuccessAct.class,bundle);
                                // The finish is posted 500 ms after VideoSuccessAct is started.
                                Handler handler = new Handler(){
                                    @Override
                                    public void handleMessage(Message message) {
                                        super.handleMessage(message);
                                        VideoReleaseAct.this.finish();
                                    }
                                };
                                handler.sendEmptyMessageDelayed(0,500);
                            }
                        } catch (JSONException e) {
                            // A body that is not valid JSON, or lacks a field, is only logged, and
                            // the screen stays open.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish hides the loading state after both success and failure.
                        VideoReleaseAct.this.hideLoading();
                    }
                });
    }
}
