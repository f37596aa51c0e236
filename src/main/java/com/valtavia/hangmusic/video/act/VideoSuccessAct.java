/*
 * Confirmation screen shown after a video is published, receiving the new video's id in the
 * videoId extra. Its button fetches that video's details and wraps the single result in a list. It
 * then opens VideoListAct at index 0 and closes itself 500 ms later.
 */
package com.valtavia.hangmusic.video.act;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.info.VideoInfo;
import com.wt.weiutils.HHLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoSuccessAct extends BaseActivity {
    @Override
    protected void init() {
        setTitle("发布成功");
    }

    /**
     * No default is given here, so a missing key yields Bundle's default of 0 rather than -1.
     */
    private int getVideoId(){
        Bundle bundle = getIntent().getExtras();
        return bundle.getInt("videoId");
    }

    /**
     * 再看看
     */
    @OnClick(R.id.tv_look)
    public void onLookClick(View view) {
        getVideoDetailsAction(getVideoId());
    }

    public void getVideoDetailsAction(int videoId){
        Map<String,String> map = new HashMap<>();
        map.put("uid",getUid());
        map.put("id",videoId+"");
        // Posts uid and the video id to the details endpoint, tagged with this activity.
        OkGo.<String>post(HttpUrls.BAR_URL.BAR_VIDEO_DETAILS_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map))
                .execute(new BaseCallback(getContext(), "") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG","视频详情："+response.body());
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            if(code == 200){
                                JSONObject data = object.getJSONObject("data");
                                String info = data.getString("info");
                                // info is read as a string and decoded by Gson into a single list
                                // item.
                                VideoInfo.ListBean videoInfo = new Gson().fromJson(info, VideoInfo.ListBean.class);
                                // VideoListAct takes a serializable list plus a start index, so
                                // the one video is wrapped in a one-element list and opened at
                                // curIndex 0.
                                ArrayList<VideoInfo.ListBean> videoList = new ArrayList<>();
                                videoList.add(videoInfo);
                                Bundle bundle = new Bundle();
                                bundle.putInt("curIndex",0);
                                bundle.putSerializable("videoList",videoList);
                                onIntent(VideoListAct.class,bundle);
                                // Finishing waits 500 ms after VideoListAct has been started.
                                new Handler(){
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        finish();
                                    }
                                }.sendEmptyMessageDelayed(0,500);
                            }else{
                                // Any code other than 200 shows the server's message; a body that
                                // fails JSON parsing only prints a stack trace.
                                showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Loading is hidden after both success and failure.
                        hideLoading();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_video_success;
    }

    @Override
    protected void initData() {
    }
}
