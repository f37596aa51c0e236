/*
 * Loads the live-page banner list for the current user and hands it to the delegate. The request
 * posts only the user id, and Gson maps the reply onto the inner BannerResp holder. Code 200
 * passes the list through, while 501 shows a toast and signs the user out. Other codes reach no
 * delegate method, and onFinish hides the loading indicator in every case.
 */
package com.valtavia.hangmusic.live.presenter;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BasePresenter;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.course.resp.BannerItem;
import com.valtavia.hangmusic.live.delegate.LiveBannerDelegate;
import com.wt.weiutils.HHLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveBannerPresenter extends BasePresenter {
    private LiveBannerDelegate delegate;

    public LiveBannerPresenter(LiveBannerDelegate delegate) {
        this.delegate = delegate;
    }

    //获取直播banner列表
    public void getLiveBannerAction() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", getUid());
        OkGo.<String>post(HttpUrls.LIVE_URL.LIVE_BANNER_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map))
                .execute(new BaseCallback(delegate.getContext()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "直播banner：" + response.body());
                        // Gson fills fields by name, so fields missing from the JSON keep their
                        // defaults. A missing code becomes 0 and matches neither branch, and a
                        // missing data key passes null to setLiveBannerList.
                        BannerResp resp = new Gson().fromJson(response.body(), BannerResp.class);
                        if (resp.code == 200) {
                            delegate.setLiveBannerList(resp.getData());
                        } else if (resp.code == 501) {
                            delegate.showToast(resp.msg);
                            delegate.onLoginOut();
                        }
                    }

                    @Override
                    public void onFinish() {
                        delegate.hideLoading();
                    }

                });
    }

    /**
     * Mirrors the top-level reply: the code, the msg and the banner list under "data".
     */
    class BannerResp {
        public int code;
        public String msg;
        public List<BannerItem> data;

        public List<BannerItem> getData() {
            return data;
        }
    }
}
