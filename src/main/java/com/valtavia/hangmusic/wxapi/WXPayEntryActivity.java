/*
 * Receives the WeChat Pay result and shows the outcome. When Apps.order_type is empty, the result
 * is rendered in place with a CourseOrderPayFragment. Otherwise the user is routed to a success
 * screen, or the screen closes and a statically registered OnPayBack is given the failure code.
 * Payment context comes from static fields on Apps (pay_type, order_type, pay_price, order_id).
 * The SDK api is created in onCreate only when pay_type is "2". init also handles pay_type "1"
 * with an empty order_type, building the fragment from intent extras.
 */
package com.valtavia.hangmusic.wxapi;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.valtavia.hangmusic.Apps;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.course.fragment.CourseOrderPayFragment;
import com.valtavia.hangmusic.shop.activity.GoodsSuccessActivity;
import com.valtavia.hangmusic.shop.activity.SettlementSuccessActivity;
import com.valtavia.hangmusic.user.activity.PaySuccessActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wt.weiutils.HHLog;
import com.wt.weiutils.utils.AppManager;
import com.wt.weiutils.utils.CustomToast;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String WEIXIN_ID = "YOUR_WX_APP_ID";

    IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pay_type "2" is the WeChat path. For other types api stays null and no SDK result is
        // parsed here.
        if ("2".equals(Apps.pay_type)) {// 2 微信
            api = WXAPIFactory.createWXAPI(this, WEIXIN_ID);
            api.handleIntent(getIntent(), this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_wx_pay_entry;
    }

    @Override
    protected void init() {
        hideToolbar();
        // With no order_type and pay_type "1", the fragment is built from the payStatus, payType
        // and payPrice extras; a status of 4 selects the paid title, anything else the unpaid one.
        if (Apps.order_type.isEmpty() && "1".equals(Apps.pay_type)) {
            setToolBarVisible(true);
            if (getOrderPayStatus() == 4) {
                setTitle("订单支付成功");
            } else {
                setTitle("订单需支付成功");
            }
            addContainerFragement(R.id.pay_container, new CourseOrderPayFragment(getOrderPayStatus(), getOrderPayType(), getOrderPayPrice()));
        }
        // The right toolbar text closes the screen with no transition animation, whichever branch
        // was taken.
        setRightTextView("完成");
        setRightTextColor(Color.parseColor("#0a7ffa"));
        toolbarRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    protected void initData() {

    }

    public int getOrderPayStatus() {
        // Bundle.getInt returns 0 when the key is absent, which gives the unpaid title in init;
        // getString below returns null in that case.
        return getIntent().getExtras().getInt("payStatus");
    }

    public int getOrderPayType() {
        return getIntent().getExtras().getInt("payType");
    }

    public String getOrderPayPrice() {
        return getIntent().getExtras().getString("payPrice");
    }


    /**
     * Lets a caller learn the failure code: -2 for a user cancel and -1 for a general error. It is
     * called only when order_type is non-empty.
     */
    public interface OnPayBack {
        void onPayBack(int code);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Same SDK parsing as onCreate, for an intent delivered to the existing instance; it
        // relies on the api created there.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        int code = baseResp.errCode;
        HHLog.e("TAG", "==code===" + code);
        switch (code) {
            case BaseResp.ErrCode.ERR_OK:
                //支付成功
                CustomToast.showToast(WXPayEntryActivity.this, Gravity.CENTER, 0, "支付成功");
                // Empty order_type shows the result in place with status 4 and type 2 and the
                // stored price, the same status value init treats as paid.
                if (Apps.order_type.isEmpty()) {
                    setToolBarVisible(true);
                    setTitle("订单支付成功");
                    addContainerFragement(R.id.pay_container, new CourseOrderPayFragment(4, 2, Apps.pay_price));
                } else {
                    Intent intent = null;
                    // Types "1", "2" and "4" open PaySuccessActivity with identical extras. Type
                    // "3" first closes SettlementSuccessActivity, then opens GoodsSuccessActivity
                    // for the order. Any other value leaves intent null, so this screen stays
                    // open.
                    switch (Apps.order_type) {
                        case "1":
                            intent = new Intent(WXPayEntryActivity.this, PaySuccessActivity.class);
                            intent.putExtra("pay_type", Apps.pay_type);
                            intent.putExtra("pay_price", Apps.pay_price);
                            intent.putExtra("type", Apps.order_type);
                            break;
                        case "2":
                            intent = new Intent(WXPayEntryActivity.this, PaySuccessActivity.class);
                            intent.putExtra("pay_type", Apps.pay_type);
                            intent.putExtra("pay_price", Apps.pay_price);
                            intent.putExtra("type", Apps.order_type);
                            break;
                        case "3":
                            AppManager.getInstance().finishActivity(SettlementSuccessActivity.class);
                            intent = new Intent(WXPayEntryActivity.this, GoodsSuccessActivity.class);
                            intent.putExtra("order_id", Apps.order_id);
                            intent.putExtra("after_type", "2");
                            break;
                        case "4":

                            intent = new Intent(WXPayEntryActivity.this, PaySuccessActivity.class);
                            intent.putExtra("pay_type", Apps.pay_type);
                            intent.putExtra("pay_price", Apps.pay_price);
                            intent.putExtra("type", Apps.order_type);
                            break;
                    }
                    if (intent != null) {
                        startActivity(intent);
                        finish();
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //支付取消
                CustomToast.showToast(WXPayEntryActivity.this, Gravity.CENTER, 0, "支付失败");
                // On cancel with no order_type, the fragment is shown in place with status -1 and
                // the unpaid title.
                if (Apps.order_type.isEmpty()) {
                    setToolBarVisible(true);
                    setTitle("订单需支付成功");
                    addContainerFragement(R.id.pay_container, new CourseOrderPayFragment(-1, 2, Apps.pay_price));
                } else {
                    // The static callback may be unset. When set, it gets -2 before the screen
                    // closes.
                    if (getBack() != null) {
                        getBack().onPayBack(-2);
                    }
                    finish();
                    overridePendingTransition(0, 0);
                }
                break;
            // ERR_COMM is -1 and is handled like a cancel, but reports -1. Error codes other than
            // these three cases are ignored.
            case BaseResp.ErrCode.ERR_COMM: //-1
                //支付错误
                CustomToast.showToast(WXPayEntryActivity.this, Gravity.CENTER, 0, "支付失败");
                if (Apps.order_type.isEmpty()) {
                    setToolBarVisible(true);
                    setTitle("订单需支付成功");
                    addContainerFragement(R.id.pay_container, new CourseOrderPayFragment(-1, 2, Apps.pay_price));
                } else {
                    if (getBack() != null) {
                        getBack().onPayBack(-1);
                    }
                    finish();
                    overridePendingTransition(0, 0);
                }
                break;
        }
    }

    /**
     * Static, so a single callback is shared by every instance and outlives each one. setBack is
     * static, while getBack is an instance method reading the same field.
     */
    private static OnPayBack back;

    public OnPayBack getBack() {
        return back;
    }

    public static void setBack(OnPayBack back) {
        WXPayEntryActivity.back = back;
    }
}
