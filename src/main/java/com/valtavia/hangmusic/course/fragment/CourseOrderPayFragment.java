/*
 * Stores the payment result in the fragment's arguments, and in initData writes the status, method
 * and amount into three text views; initView and processLogic do nothing.
 */
package com.valtavia.hangmusic.course.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseFragment;

/**
 * The result of a course order payment as the pay screen got it: payStatus 4 paid, anything else
 * not paid; payType 1 Alipay, 2 WeChat; the amount. It only shows what it is given.
 */
public class CourseOrderPayFragment extends BaseFragment {
    public static final int PAY_STATUS_PAID = 4;

    public CourseOrderPayFragment() {
    }

    /**
     * The values go into the arguments rather than fields, so they survive when the framework
     * re-creates the fragment through the no-argument constructor.
     */
    public CourseOrderPayFragment(int payStatus, int payType, String payPrice) {
        Bundle args = new Bundle();
        args.putInt("payStatus", payStatus);
        args.putInt("payType", payType);
        args.putString("payPrice", payPrice);
        setArguments(args);
    }

    @Override
    protected int getRootLayoutResID() {
        return R.layout.own_fragment_course_order_pay;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        // Missing arguments fall back to payStatus -1, payType 0 and a null price. For example,
        // payStatus 4, payType 2 and price 19.9 show paid, WeChat and ¥19.9, while the fallbacks
        // show not paid, an empty method and ¥0.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        int payStatus = args.getInt("payStatus", -1);
        int payType = args.getInt("payType", 0);
        String payPrice = args.getString("payPrice");
        ((TextView) content_layout.findViewById(R.id.own_pay_status))
                .setText(payStatus == PAY_STATUS_PAID ? "支付成功" : "支付未完成");
        ((TextView) content_layout.findViewById(R.id.own_pay_way))
                .setText(payType == 1 ? "支付宝支付" : payType == 2 ? "微信支付" : "");
        ((TextView) content_layout.findViewById(R.id.own_pay_price))
                .setText("¥" + (payPrice == null || payPrice.isEmpty() ? "0" : payPrice));
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }
}
