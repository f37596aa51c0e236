/*
 * Runs the course checkout. It first loads the settlement data: course details, total price, the
 * user's lebi balance, and the usable and unusable coupons. The UI then sets coupon, lebi use and
 * pay type through setters, and it can ask the server what lebi deduction the current coupon would
 * give. createCourseOrderAction sends those choices, and on success it goes straight on to request
 * payment data and launch Alipay or WeChat. Shared fields carry state between these steps.
 * getCourseOrderInfoAction fills mTotal and mLebiTotal, and setPayType must be called before
 * create, because mPayType chooses the payment path. The order's zfend_time is kept and copied
 * into Apps.pay_endTime when payment starts.
 */
package com.valtavia.hangmusic.course.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.Apps;
import com.valtavia.hangmusic.base.Share;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BasePresenter;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.course.delegate.CourseSubmitOrderDelegate;
import com.valtavia.hangmusic.course.resp.CourseCouponResp;
import com.valtavia.hangmusic.wxutil.PayResult;
import com.valtavia.hangmusic.wxutil.ZfbPay;
import com.wt.weiutils.HHLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseSubmitOrderPresenter extends BasePresenter {

    /**
     * Gson target for the create-order response. data carries the order number used for the
     * payment request and zfend_time, which is stored in zfendTime.
     */
    class OrderResp{
        public int code;
        public String msg;
        public DataResp data;
        class DataResp{
            public long zfend_time;
            public String order_number;
        }
    }

    private CourseSubmitOrderDelegate delegate;
    /**
     * Comes from other.total_price in the settlement response or from setTotal. It is used as the
     * dikou_price of the added "no coupon" entry.
     */
    private float mTotal;
    /**
     * The user's lebi balance from the settlement response. It stays 0 until that response arrives
     * and is passed to showLeBiDialog.
     */
    private float mLebiTotal = 0.f;
    /**
     * Stays -1 until setPayType is called. It is sent as pay_type, and any value other than 1
     * takes the WeChat branch.
     */
    private int mPayType = -1;
    /**
     * -1 means no coupon, and coupon_id is then left out. The added "no coupon" entry also has id
     * -1, so choosing it clears the coupon.
     */
    private int mCouponId = -1;
    private int isUseLebi = 0;
    private long zfendTime = 0;

    public CourseSubmitOrderPresenter(CourseSubmitOrderDelegate delegate) {
        this.delegate = delegate;
    }

    public void setPayType(int type){
        mPayType = type;
    }

    /**
     * Loads the settlement screen data, and the lebi and coupon requests rely on the fields it
     * sets.
     */
    public void getCourseOrderInfoAction(String couseId) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", getUid());
        map.put("token", getToken());
        map.put("course_id", couseId);
        String mInviteCode = Share.Companion.getInviteCode(Apps.getApps());
        // isEmpty is called on the result, so getInviteCode must not return null. An empty code
        // leaves out visit_code.
        if (!mInviteCode.isEmpty()) {
            map.put("visit_code", ""+mInviteCode);
        }

        OkGo.<String>post(HttpUrls.COURSE_ORDER_URL.COURSE_ORDER_INFO_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map))
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "课程订单结算信息：" + response.body());
                        CourseSubmitOrderPresenter.CallbackResp resp = new Gson().fromJson(response.body(), CourseSubmitOrderPresenter.CallbackResp.class);
                        if(resp.code == 200){
                            mLebiTotal = resp.user_lebi;
                            List<CallbackResp.DataResp> data = resp.data;
                            if(data != null && data.size() > 0){
                                CallbackResp.DataResp dataResp = data.get(0);
                                // A discount of 0 shows "无折扣". Any other value is shown with "折"
                                // after it; for example, 8.5 gives "8.5折".
                                String vipZheKou = dataResp.vip_zhe_kou == 0.f ? "无折扣" : (dataResp.vip_zhe_kou + "折");
                                delegate.setCourseInfo(dataResp.imgurl, dataResp.title, dataResp.getNew_price(), vipZheKou);
                            }

                            CallbackResp.OtherResp other = resp.other;
                            if(other != null){
                                // mTotal is set before the coupon list is built, so the added
                                // entry carries the current total. If other is null, mTotal keeps
                                // its earlier value.
                                mTotal = other.total_price;
                                delegate.setTotal(other.total_price);
                            }

                            int can_use_count = resp.can_use_count;
                            int nocan_use_count = resp.nocan_use_count;
                            List<CourseCouponResp> coupon =  resp.coupon;
                            List<CourseCouponResp> nocan_coupon =  resp.nocan_coupon;

                            // A null coupon list becomes an empty one with no extra entry.
                            // Otherwise a "不使用优惠券" entry with id -1 is added at the end, and
                            // can_use_count is not changed.
                            if(coupon == null){
                                coupon = new ArrayList<>();
                            }else{
                                CourseCouponResp resp1 = new CourseCouponResp();
                                resp1.setId(-1);
                                resp1.setVal("");
                                resp1.setArea_type(1);
                                resp1.setDikou_price(mTotal);
                                resp1.setTitle("不使用优惠券");
                                coupon.add(resp1);
                            }

                            // Null lists are replaced so the delegate always gets lists.
                            if(nocan_coupon == null) nocan_coupon = new ArrayList<>();

                            delegate.setCouponInfo(can_use_count, coupon, nocan_use_count, nocan_coupon);
                        }else if(resp.code == 501){
                            delegate.showToast(resp.msg);
                            delegate.onLoginOut();
                        }
                    }

                    @Override
                    public void onFinish() {
                        delegate.hideLoading();
                    }
                });
    }

    public void setSelectCouponId(int id) {
        mCouponId = id;
    }

    public void setUseLebi(int useLebi) {
        isUseLebi = useLebi;
    }

    public void setTotal(float total){
        mTotal = total;
    }

    public float getTotal(){
        return mTotal;
    }

    /**
     * Always sends use_lebi "1", together with the current coupon if one is set, to get the lebi
     * amount and price the server would deduct. These are shown next to the stored balance. A
     * missing key in data throws and skips the dialog.
     */
    public void getDeductionLeBiAction(String couseId){
        Map<String, String> map = new HashMap<>();
        map.put("uid", getUid());
        map.put("token", getToken());
        map.put("course_id", couseId);
        map.put("use_lebi", "1");
        if(mCouponId != -1)
            map.put("coupon_id", mCouponId + "");

        OkGo.<String>post(HttpUrls.COURSE_ORDER_URL.COURSE_ORDER_LEBI_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map))
                .execute(new BaseCallback(delegate.getContext()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "获取乐币抵扣值：" + response.body());
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            String data = object.getString("data");
                            if(code == 200){
                                JSONObject object1 = new JSONObject(data);
                                double total_lebi_num = object1.getDouble("total_lebi_num");
                                double total_lebi_price = object1.getDouble("total_lebi_price");
                                object1.getDouble("total_coupon_price");
                                delegate.showLeBiDialog(mLebiTotal, total_lebi_num, total_lebi_price);
                            }else if(code == 501){
                                delegate.showToast(msg);
                                delegate.onLoginOut();
                                delegate.hideLoading();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        delegate.hideLoading();
                    }
                });
    }

    /**
     * Sends the pay choices made through the setters. This callback has no onFinish, so each
     * failing branch hides the loading view itself. The success branch leaves it showing and hands
     * over to the payment request, whose onFinish hides it.
     */
    public void createCourseOrderAction(String couseId){
        Map<String, String> map = new HashMap<>();
        map.put("uid", getUid());
        map.put("token", getToken());
        map.put("course_id", couseId);
        map.put("use_lebi", isUseLebi + "");     //1是 0否 是否使用乐币
        if(mCouponId != -1)
            map.put("coupon_id", mCouponId + "");
        String mInviteCode = Share.Companion.getInviteCode(Apps.getApps());
        if (!mInviteCode.isEmpty()) {
            map.put("visit_code", ""+mInviteCode);
        }

        OkGo.<String>post(HttpUrls.COURSE_ORDER_URL.COURSE_ORDER_CREATE_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map))
                .execute(new BaseCallback(delegate.getContext(), "提交中...") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "创建课程订单信息：" + response.body());
                        OrderResp resp = new Gson().fromJson(response.body(), OrderResp.class);
                        if(resp.code == 200){
                            // A 200 response without data is treated as a failed submission.
                            if(resp.data == null) {
                                delegate.hideLoading();
                                delegate.showToast("订单提交失败");
                                return;
                            }
                            // Stored before the payment request so that both payment methods can
                            // copy it into Apps.pay_endTime.
                            zfendTime = resp.data.zfend_time;
                            String orderNumber = resp.data.order_number;
                            onCourseOrderPayAction(orderNumber);
                        }else if(resp.code == 501){
                            delegate.showToast(resp.msg);
                            delegate.onLoginOut();
                            delegate.hideLoading();
                        }else{
                            delegate.showToast(resp.msg);
                            delegate.hideLoading();
                        }
                    }


                });
    }

    /**
     * Same payment request as the order list uses, but with data_type "1" and the pay type taken
     * from mPayType.
     */
    public void onCourseOrderPayAction(String orderNumber){
        Map<String, String> map = new HashMap<>();
        map.put("uid", getUid());
        map.put("token", getToken());
        map.put("order_number", orderNumber);
        map.put("pay_type", mPayType + "");  //1支付宝 2 微信支付
        map.put("data_type", "1");
        map.put("screen_type", "2");

        OkGo.<String>post(HttpUrls.COURSE_ORDER_URL.COURSE_ORDER_PAY_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map))
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "课程订单支付：" + response.body());
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            if(code == 200){
                                String data = object.getString("data");
                                if (mPayType == 1) {   //支付宝
                                    onPayZFB(data);
                                }else{      //微信
                                    onPayWX(data);
                                }
                            }else if(code == 501){
                                delegate.showToast(msg);
                                delegate.onLoginOut();

                            }else{
                                delegate.showToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // onFinish also runs after a success, so this log line prints on every
                    // completion.
                    @Override
                    public void onFinish() {
                        HHLog.e("TAG", "课程订单支付shibai ");
                        delegate.hideLoading();
                    }
                });
    }

    /**
     * Unlike mTotal, the paid price copied into Apps comes from the delegate's getTotal.
     */
    private void onPayWX(String data) {
        Apps.pay_type = "2";
        Apps.pay_price = delegate.getTotal();
        Apps.order_type = "";
        Apps.pay_endTime = zfendTime;
        delegate.showWeChatAction(data);
    }

    /**
     * 支付宝支付
     */
    private void onPayZFB(String data) {
        Apps.pay_type = "1";
        Apps.pay_price = delegate.getTotal();
        Apps.order_type = "";
        Apps.pay_endTime = zfendTime;
        // The handler runs on the main looper. The same 10000 passed last is the message code
        // checked below, and status "9000" alone counts as success.
        ZfbPay.pay(delegate.getCurrentActivity(), data, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what == 10000) {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        delegate.showAliPaySuccess();
                    } else {
                        delegate.showAliPayFail();
                    }
                }
            }
        }, 10000);
    }



    /**
     * Gson target for the settlement response. It and its nested types are non-static inner
     * classes.
     */
    public class CallbackResp{
        public int code;
        public String msg;
        public List<DataResp> data; //课程信息

        public int can_use_count;
        public int nocan_use_count;
        public float user_lebi; //用户所拥有的乐币
        public OtherResp other;
        public List<CourseCouponResp> coupon;
        public List<CourseCouponResp> nocan_coupon; //不可用优惠券

        public class DataResp{
            public int id;
            public String imgurl;
            public String title;
            public float new_price; //新价格
            public float vip_zhe_kou;   //折扣

            /**
             * Formats the price with two decimals; for example, 12.5 gives "12.50".
             */
            public String getNew_price() {
                DecimalFormat df = new DecimalFormat("0.00");
                return df.format(new_price);
            }
        }

        public class OtherResp{
            public float total_price;       //真实支付价格
            public float old_total_price;   //价格
        }
    }
}
