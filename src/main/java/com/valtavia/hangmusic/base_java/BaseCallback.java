/*
 * Callers subclass this and override onSuccess, which is empty here. The constructor chosen sets
 * mContext, which gates every UI step. OkGo calls onStart before the request and onFinish after
 * success or error, so the dialog shown in one is dismissed in the other.
 */
package com.valtavia.hangmusic.base_java;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.utils.loading.BaseLoadingDialog;
import com.wt.weiutils.utils.CustomToast;

/**
 * Base OkGo string callback. With a Context it shows a loading dialog from start to finish and a
 * network-error toast on failure, and with no Context both are skipped.
 */
public class BaseCallback extends StringCallback {
    private Context mContext;
    /**
     * Text of the loading dialog, read only when mContext is set. The one-argument constructor
     * sets it to the default loading text.
     */
    private String msg;

    public BaseCallback() {

    }

    public BaseCallback(Context context) {
        mContext = context;
        msg = "加载中...";
    }

    public BaseCallback(Context context, String msg) {
        mContext = context;
        this.msg = msg;
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        if (mContext == null) {
            return;
        }
        BaseLoadingDialog.show(mContext, msg, false, true);
    }

    @Override
    public void onFinish() {
        if (mContext == null) {
            return;
        }
        // A subclass that overrides onFinish without calling super skips this dismissal and leaves
        // the dialog shown.
        BaseLoadingDialog.dismiss(mContext);
    }


    @Override
    public void onSuccess(Response<String> response) {

    }

    @Override
    public void onError(Response<String> response) {
        if (mContext == null) {
            return;
        }
        // The toast text comes from the network_error string resource, read through the stored
        // Context.
        CustomToast.showToast(mContext, Gravity.CENTER, Toast.LENGTH_SHORT, mContext.getResources().getString(R.string.network_error));
    }

    @Override
    public void onCacheSuccess(Response<String> response) {

    }
}
