/*
 * Handles two requests for the live screen: a paged, filtered list of live sessions, and a room
 * token for joining one session. getLiveListAction posts type, page, category and optional
 * keywords, maps the reply onto LiveResp, and passes its two lists, live and rec, to two separate
 * delegate setters. getLiveTokenAction posts the user id and room number and pulls data.token from
 * the JSON reply. It passes the token back with the liveId and room_number it was called with, so
 * the delegate can match the token to its room. Both requests show a toast for non-200 messages,
 * sign out on 501 and hide loading in onFinish.
 */
package com.valtavia.hangmusic.live.presenter;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BasePresenter;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.live.delegate.LiveListDelegate;
import com.valtavia.hangmusic.live.resp.LiveListResp;
import com.wt.weiutils.HHLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveListPresenter extends BasePresenter {
    private LiveListDelegate delegate;

    public LiveListPresenter(LiveListDelegate delegate) {
        this.delegate = delegate;
    }

    //获取直播列表
    public void getLiveListAction(int type, int page, int category_id, String keywords) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", getUid());
        map.put("type", "" + type);
        map.put("page", "" + page);
        map.put("category_id", "" + category_id);
        if (!keywords.isEmpty()) {
            map.put("keywords", keywords);
        }
        OkGo.<String>post(HttpUrls.LIVE_URL.LIVE_LIST_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map))
                .execute(new BaseCallback(delegate.getContext(), "") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "直播列表：" + response.body());
                        LiveResp resp = new Gson().fromJson(response.body(), LiveResp.class);
                        if (resp.code == 200) {
                            // live goes to setLiveingList and rec goes to setLivedList. Either
                            // list is null if its key is missing from the reply.
                            List<LiveListResp> live = resp.data.live;
                            delegate.setLiveingList(live);
                            List<LiveListResp> rec = resp.data.rec;
                            delegate.setLivedList(rec);
                        } else {
                            if (resp.code == 501) {
                                delegate.showToast(resp.msg);
                                delegate.onLoginOut();
                            } else {
                                delegate.showToast(resp.msg);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        delegate.hideLoading();
                    }

                });
    }

    //    获取声网 rtctoken
    public void getLiveTokenAction(final int liveId,final String room_number) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", getUid());
        map.put("room_number",room_number);
        OkGo.<String>post(HttpUrls.LIVE_URL.LIVE_AGORA_TOKEN_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map))
                .execute(new BaseCallback(delegate.getContext()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "获取声网直播token----：" + response.body());
                        try {
                            JSONObject json = new JSONObject(response.body());
                            int code = json.getInt("code");
                            String msg = json.getString("msg");
                            if (code == 200) {
                                // getJSONObject and getString throw if data or token is absent,
                                // which ends in the catch below with no delegate call.
                                String token = json.getJSONObject("data").getString("token");
                                delegate.setRtcToken(liveId,room_number,token);
                            } else {
                                if (code == 501) {
                                    delegate.showToast(msg);
                                    delegate.onLoginOut();
                                } else {
                                    delegate.showToast(msg);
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

    /**
     * Gson holder for the list reply. DataResp carries the two lists found under "live" and "rec".
     */
    class LiveResp {
        public int code;
        public String msg;
        public DataResp data;

        class DataResp {
            public List<LiveListResp> live;
            public List<LiveListResp> rec;
        }
    }
}
