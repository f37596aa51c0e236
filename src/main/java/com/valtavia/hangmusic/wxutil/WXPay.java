/*
 * Parses the server's JSON pay parameters into a PayReq, registers with WeChat under the appid
 * from that JSON, and sends the request. Bad parameters, or a device without WeChat, end in a
 * short toast and no request.
 */
package com.valtavia.hangmusic.wxutil;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat pay: hands the server's pay parameters to the WeChat app. The outcome comes back to
 * wxapi.WXPayEntryActivity.
 */
public class WXPay {

    private final Context context;

    public WXPay(Context context) {
        this.context = context;
    }

    /**
     * payInfo is the server's JSON: appid, partnerid, prepayid, package, noncestr, timestamp, sign.
     */
    public void payByNet(String payInfo) {
        PayReq req = new PayReq();
        try {
            JSONObject json = new JSONObject(payInfo);
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            // Only package is optional; without it the fixed value Sign=WXPay is sent. Every other
            // key must be present, or getString throws.
            req.packageValue = json.optString("package", "Sign=WXPay");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
        } catch (JSONException | NullPointerException e) {
            Toast.makeText(context, "支付参数有误", Toast.LENGTH_SHORT).show();
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
        api.registerApp(req.appId);
        // sendReq needs the WeChat app, so the check comes first and the user is told to install
        // it.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        api.sendReq(req);
    }
}
