/*
 * Starts an Alipay payment for an already-built order string and returns the result map through
 * the caller's Handler. payV2 runs synchronously, so pay() moves it onto a new thread. The result
 * comes back in a Message whose what is the caller's code. pay() reads none of the constants
 * above.
 */
package com.valtavia.hangmusic.wxutil;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class ZfbPay {
    // 商户PID
    public static final String PID = "YOUR_ALIPAY_PID";
    // 商户收款账号
    public static final String TARGET_ID = "YOUR_ALIPAY_PID";
    // 商户私钥
    public static final String RSA_PRIVATE = "";
    //支付宝appid
    public static final String APPID = "YOUR_ALIPAY_APP_ID";
    public static final String RSA2_PRIVATE = "";
    public static void pay(final Activity activity, final String order, final Handler handler, final int what) {
        Log.i("result", "网络订单=====" + order);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(order, true);
                // The result Map goes out as msg.obj, and the handler receiving it must cast it
                // back.
                Message msg = new Message();
                msg.what = what;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // Each call creates its own thread; the Handler's looper decides which thread handles the
        // result.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
