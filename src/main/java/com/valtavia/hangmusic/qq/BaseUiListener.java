/*
 * Handles QQ SDK UI callbacks. A non-null, non-empty JSONObject response is passed to doComplete,
 * while an error or a cancel only logs and closes the dialog through Util.
 */
package com.valtavia.hangmusic.qq;

import android.util.Log;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class BaseUiListener implements IUiListener {
    @Override
    public void onComplete(Object response) {
        if (null == response) {
            Log.i("toby", "返回为空,登录失败");
            return;
        }
        // The cast requires the SDK to deliver a JSONObject; any other type throws
        // ClassCastException.
        JSONObject jsonResponse = (JSONObject) response;
        if (jsonResponse.length() == 0) {
            Log.i("toby", "返回为空,登录失败");
            return;
        }
        Log.i("toby", "登录成功");
        doComplete((JSONObject) response);
    }

    /**
     * Empty hook that subclasses override to use the checked, non-empty response.
     */
    protected void doComplete(JSONObject values) {
    }

    @Override
    public void onError(UiError e) {
        Log.i("toby", "onError" + e.errorDetail);
        Util.dismissDialog();
    }

    @Override
    public void onCancel() {
        Log.i("toby", "onCancel");
        Util.dismissDialog();

    }
}
