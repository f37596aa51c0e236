/*
 * Sends a delete request built from an id, a type and the uid from getUid(), then reports the
 * result to a XingDeleteDelegate. The reply body is read as JSON. Its code and msg go to delFinish
 * first. A code of 200 then leads to delSuccess, and any other code leads to delFail. If the body
 * cannot be parsed, the HTTP status code is used for both calls instead, with a null msg.
 */
package com.valtavia.hangmusic.main.presenter;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BasePresenter;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.main.delegate.XingDeleteDelegate;
import com.wt.weiutils.HHLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class XingDeletePresenter extends BasePresenter {
    private Context mContext;
    private XingDeleteDelegate delegate;

    public XingDeletePresenter(Context context, XingDeleteDelegate delegate) {
        this.mContext = context;
        this.delegate = delegate;
    }

    public void onDeleteAction(final int id, final int type) {
        Map<String,String> dataMap=new HashMap<>();
        dataMap.put("uid",getUid());
        // Numbers are sent as decimal strings, so id 42 and type 1 become "42" and "1".
        dataMap.put("id",id+"");
        dataMap.put("type",type+"");
        // The request is tagged with this presenter, so OkGo can cancel it by that tag.
        OkGo.<String>post(HttpUrls.OTHER_URL.BAR_DELETE_URL).tag(this)
                .upRequestBody(HttpUrls.getRequestBody(dataMap)).
                execute(new BaseCallback(mContext,""){
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG","删除贴子、视频、草稿箱："+response.body());
                        try {
                            JSONObject jsonObject=new JSONObject(response.body());
                            int code=jsonObject.getInt("code");
                            String msg=jsonObject.getString("msg");
                            // For every parsed reply, delFinish runs before exactly one of
                            // delSuccess or delFail.
                            delegate.delFinish(code,msg);

                            if (code==200){
                                delegate.delSuccess();
                            }else {
                                delegate.delFail(code);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The HTTP status is passed here, so a non-JSON body returned with
                            // status 200 still reaches delFail as 200.
                            delegate.delFinish(response.code(), null);
                            delegate.delFail(response.code());
                        }
                    }
                });
    }
}
