/*
 * Sends a collect request for an item id and type and reports the outcome to CollectDelegate. The
 * server's message is shown first. Then either success or the failing code is reported, and
 * hideLoading runs when the request finishes, whatever the result.
 */
package com.valtavia.hangmusic.course.presenter;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BasePresenter;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.course.delegate.CollectDelegate;
import com.wt.weiutils.HHLog;

import java.util.HashMap;
import java.util.Map;

public class CollectPresenter extends BasePresenter {

    private CollectDelegate delegate;

    public CollectPresenter(CollectDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * collectId goes out as return_id and collectType as collect_type, together with the current
     * uid.
     */
    public void onCollectAction(String collectId, int collectType) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", getUid());
        params.put("return_id", collectId);
        params.put("collect_type", collectType + "");
        OkGo.<String>post(HttpUrls.PRODUCT_URL.PRODUCT_COLLECT_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(params))
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "课程收藏：" + response.body());
                        CallbackResp cResp = new Gson().fromJson(response.body(), CallbackResp.class);
                        // The toast comes before the branch, so success and failure both show the
                        // server's text.
                        delegate.showToast(cResp.msg);
                        if (cResp.code == 200) {
                            delegate.onCollectSuccess();
                        } else {
                            delegate.onCollectFail(cResp.code);
                        }
                    }

                    @Override
                    public void onFinish() {
                        delegate.hideLoading();
                    }
                });
    }

    /**
     * Gson reads only code and msg from the reply.
     */
    class CallbackResp {
        public int code;
        public String msg;
    }

}
