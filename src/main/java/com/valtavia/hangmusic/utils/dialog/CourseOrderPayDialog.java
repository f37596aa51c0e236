/*
 * Shows a bottom-anchored payment choice between Alipay and WeChat and reports the choice through
 * OnClick. mPayType holds the selection. Tapping a row sets it, and onCheckPayType mirrors it in
 * the two check icons. The WeChat row can be chosen only when the WeChat app is installed. Tapping
 * pay hands mPayType to the callback and then dismisses the dialog.
 */
package com.valtavia.hangmusic.utils.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.valtavia.hangmusic.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wt.weiutils.utils.CustomToast;

/**
讲单课程支付的弹窗
*/
public class CourseOrderPayDialog extends BaseDialog {
    private OnClick onClick;
    /**
     * Starts at 0, meaning no choice yet; the pay button passes it on as is, so the callback can
     * receive 0.
     */
    private int mPayType = 0;        // 支付方式，1：支付宝、2：微信
    private ImageView ivWeChat, ivAlipay;

    public CourseOrderPayDialog(Context context, OnClick onClick) {
        super(context);
        this.onClick = onClick;
    }

    @Override
    protected void initWindow() {
        windowDeploy(-1f, -2f, Gravity.BOTTOM);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.dialog_course_order_pay;
    }

    @Override
    protected void initView() {
        ivWeChat = getView(R.id.iv_wechat);
        ivAlipay = getView(R.id.iv_alipay);
    }

    /**
     * Paints the check icons from mPayType: only 1 marks Alipay, and any other value, 0 included,
     * marks WeChat. The icon fields are assigned in initView, so calling this before then throws
     * NullPointerException.
     */
    public void onCheckPayType() {
        if (mPayType == 1) {
            ivAlipay.setImageResource(R.drawable.choose_yes);
            ivWeChat.setImageResource(R.drawable.choose_not);
        } else {
            ivAlipay.setImageResource(R.drawable.choose_not);
            ivWeChat.setImageResource(R.drawable.choose_yes);
        }
    }

    @Override
    protected void initData() {
        setOnClickListener(R.id.tv_pay);
        setOnClickListener(R.id.wechat_layout);
        setOnClickListener(R.id.ali_layout);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pay:
                if (onClick != null) {
                    onClick.click(mPayType);
                }
                dismiss();
                break;
            case R.id.wechat_layout:
                // The installed check runs on every tap; without the app the previous choice stays
                // and only a centered toast is shown.
                final IWXAPI msgApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
                if (!msgApi.isWXAppInstalled()) {
                    CustomToast.showToast(getContext(), Gravity.CENTER, 0, "请下载微信APP");
                } else {
                    mPayType = 2;
                    onCheckPayType();
                }
                break;

            case R.id.ali_layout:
                mPayType = 1;
                onCheckPayType();
                break;
        }
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }

    public interface OnClick {
        /**
         * @param payType 1：支付宝、2：微信
         */
        void click(int payType);
    }
}
