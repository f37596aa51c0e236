/*
 * Loads the details of one live session and splits them into a playback address and the full
 * details object for the delegate. The live id comes from the delegate, and -1 is rejected before
 * any request is made. org.json reads code and msg from the reply, and only the raw data string is
 * handed to Gson. On success the playback url is set before the details object; 501 shows a toast
 * and signs out, and any other code shows a toast and reports the code through onFail.
 */
package com.valtavia.hangmusic.live.presenter;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BasePresenter;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.live.delegate.LiveDetailsDelegate;
import com.valtavia.hangmusic.live.resp.LiveDetailsResp;
import com.wt.weiutils.HHLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播详情的业务类
 */
public class LiveDetailsPresenter extends BasePresenter {
    private LiveDetailsDelegate delegate;

    public LiveDetailsPresenter(LiveDetailsDelegate delegate) {
        this.delegate = delegate;
    }


    //获取直播详情数据
    public void getLiveDetailsAction(int type) {
        // -1 means the delegate has no valid id. Returning here sends no request, so onFinish and
        // its hideLoading do not run on this path.
        int liveId = delegate.getLiveId();
        if (liveId == -1){
            delegate.showToast("直播id有误");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", getUid());
        map.put("type", "" + type);
        map.put("target_id",""+liveId);
        OkGo.<String>post(HttpUrls.LIVE_URL.LIVE_DETAILS_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map))
                .execute(new BaseCallback(delegate.getContext(),"") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "直播详情：" + response.body());
                        try {
                            JSONObject json = new JSONObject(response.body());
                            int code = json.getInt("code");
                            // getString throws if "msg" is absent, so a reply that has a code but
                            // no msg skips every delegate call below.
                            String msg = json.getString("msg");
                            // data is read as a raw string for every code. If the key is absent,
                            // an empty string is used and the code is still handled below.
                            String data = json.optString("data");
                            if (code == 200) {
                                LiveDetailsResp resp = new Gson().fromJson(data,LiveDetailsResp.class);
                                // Gson returns null for an empty string, so a 200 reply with no
                                // "data" key lands here. For example, {"code":200,"msg":"ok"}
                                // gives data "" and resp null.
                                if (resp == null){
                                    delegate.showToast("数据有误");
                                    return;
                                }
                                //设置回放地址
                                delegate.setLivePlayBackUrl(resp.getUrl());
                                //设置直播详情
                                delegate.setLiveDetails(resp);
                            } else{
                                if (code == 501) {
                                    delegate.showToast(msg);
                                    delegate.onLoginOut();
                                }else {
                                    delegate.showToast(msg);
                                    // onFail receives the raw server code taken from the body, so
                                    // the delegate can react to each value separately.
                                    delegate.onFail(code);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        delegate.hideLoading();
                    }
                });
    }
}
