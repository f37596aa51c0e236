/*
 * Sends a collect or uncollect toggle for one target and maps the server's reply onto delegate
 * callbacks. onCollectAction puts the user id, type and target id into a map and posts it tagged
 * with this presenter. The callback parses the JSON reply by hand and shows every reply message as
 * a toast. Only codes 200 and 501 lead to further delegate calls, and onFinish hides the loading
 * indicator whatever the outcome.
 */
package com.valtavia.hangmusic.live.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BasePresenter;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.live.delegate.CollectDelegate;
import com.wt.weiutils.HHLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectPresenter extends BasePresenter {
    private CollectDelegate delegate;

    public CollectPresenter(CollectDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * type and s_id are sent as decimal strings under "type" and "target_id". The same endpoint
     * serves both directions, and the server's message decides which one happened.
     */
    public void onCollectAction(int type, int s_id) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", getUid());
        map.put("type", "" + type);
        map.put("target_id", "" + s_id);
        OkGo.<String>post(HttpUrls.OTHER_URL.OTHER_COLLECT_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map))
                .execute(new BaseCallback(delegate.getContext(),"") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG","关注："+response.body());
                        try {
                            JSONObject json = new JSONObject(response.body());
                            int code = json.getInt("code");
                            String msg = json.getString("msg");
                            delegate.showToast(msg);
                            // A 200 reply whose msg is exactly "已关注" counts as collected. Any
                            // other msg with 200, even an empty one, counts as uncollected. Codes
                            // other than 200 and 501 get only the toast above.
                            if(code == 200){
                                if("已关注".equals(msg)){
                                    delegate.onCollectSuccess();
                                }else {
                                    delegate.unCollectSuccess();
                                }
                            }else if(code == 501){
                                delegate.onLoginOut();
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
