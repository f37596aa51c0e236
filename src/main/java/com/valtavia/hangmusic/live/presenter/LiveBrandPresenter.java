/*
 * Fetches the list of live categories and delivers it to the delegate. Unlike the other presenters
 * here, it posts no body parameters at all, not even the user id, and it builds BaseCallback
 * without a context. The reply is mapped onto BrandResp: 200 forwards the list, 501 shows a toast
 * and signs out, and onFinish always hides loading.
 */
package com.valtavia.hangmusic.live.presenter;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BasePresenter;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.live.delegate.LiveBrandDelegate;
import com.valtavia.hangmusic.live.resp.LiveBrandResp;
import com.wt.weiutils.HHLog;

import java.util.List;

public class LiveBrandPresenter extends BasePresenter {
    private LiveBrandDelegate delegate;

    public LiveBrandPresenter(LiveBrandDelegate delegate) {
        this.delegate = delegate;
    }

    //获取直播分类列表
    public void getLiveBrandAction() {
        OkGo.<String>post(HttpUrls.LIVE_URL.LIVE_BRAND_URL)
                .tag(this)
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "直播分类列表：" + response.body());
                        // A reply without "code" leaves code at 0, which matches neither branch,
                        // so only hideLoading runs.
                        BrandResp resp = new Gson().fromJson(response.body(), BrandResp.class);
                        if (resp.code == 200) {
                            delegate.setLiveBrandList(resp.getData());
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
     * Static holder that Gson fills and that is read only in onSuccess. data stays null if the
     * server omits it.
     */
    static class BrandResp {
        public int code;
        public String msg;
        public List<LiveBrandResp> data;

        public List<LiveBrandResp> getData() {
            return data;
        }
    }

}
