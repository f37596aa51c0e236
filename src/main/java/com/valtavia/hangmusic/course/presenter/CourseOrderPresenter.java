/*
 * Backs a course order list screen. It loads orders one page at a time, filtered by order type and
 * search keywords, adds each page to one list and hands the whole list to the delegate. It also
 * cancels or deletes orders and pays an existing order through Alipay or WeChat. The page number
 * is shared state: a refresh resets it to 1, load-more raises it, and a failed load lowers it
 * again. A successful cancel or delete refreshes the list. Call setOrderPrice before paying,
 * because the price is copied into Apps.pay_price when a payment starts.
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
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BasePresenter;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.course.delegate.CourseOrderDelegate;
import com.valtavia.hangmusic.course.resp.CourseOrderResp;
import com.valtavia.hangmusic.wxutil.PayResult;
import com.valtavia.hangmusic.wxutil.ZfbPay;
import com.wt.weiutils.HHLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseOrderPresenter extends BasePresenter {

    /**
     * Receives every result. Its context is also passed to the list request's BaseCallback.
     */
    private CourseOrderDelegate delegate;

    public CourseOrderPresenter(CourseOrderDelegate delegate) {
        this.delegate = delegate;
        mOrderList = new ArrayList<>();
    }

    /**
     * Page number sent as "page", starting at 1. Load-more raises it before the request, and a
     * failed request lowers it again (never below 1), so the next load-more asks for the same
     * page.
     */
    private int page = 1;
    /**
     * 0 means no type filter and is sent as an empty "type" value.
     */
    private int mOrderType = 0;
    private String mKeywords = "";
    /**
     * Holds every page loaded since the last refresh. The constructor body runs after this
     * initializer and replaces the null with an empty list.
     */
    private List<CourseOrderResp.OrderData> mOrderList = null;
    /**
     * Set by setOrderPrice and copied into Apps.pay_price when either payment starts.
     */
    private String mOrderPrice = "";

    public void onRefreshAction() {
        page = 1;
        // Cleared before the request so that page 1 rebuilds the list instead of being added to
        // the old entries.
        mOrderList.clear();
        getCourseOrderAction();
    }

    public void onLoadMoreAction() {
        page = page + 1;
        getCourseOrderAction();
    }

    private void getCourseOrderAction() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", getUid());
        map.put("token", getToken());
        map.put("page", page+"");
        // For example, type 3 is sent as "3" and type 0 as "".
        map.put("type", mOrderType == 0 ? "" : (mOrderType + ""));
        // isEmpty is called on mKeywords, so setSearchKeywords must not be given null. An empty
        // string leaves out the keywords parameter.
        if (!mKeywords.isEmpty()) {
            map.put("keywords", mKeywords);
        }

        OkGo.<String>post(HttpUrls.OTHER_URL.COURSE_ORDER_LIST)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map))
                .execute(new BaseCallback(delegate.getContext(), "") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "课程订单列表：" + response.body());
                        CourseOrderResp resp = new Gson().fromJson(response.body(), CourseOrderResp.class);
                        if(resp.code == 200){
                            List<CourseOrderResp.OrderData> data = resp.getData();
                            // An empty page tells the delegate there is no more data, and the
                            // unchanged list is still sent again below.
                            if(data.size() == 0){
                                delegate.finishLoadMoreWithNoMoreData();
                            }
                            // Pages are appended. For example, page 1 with 10 orders and then page
                            // 2 with 10 gives the delegate 20.
                            mOrderList.addAll(data);
                            delegate.setCourseOrderList(mOrderList);
                        }else if(resp.code == 501){
                            // A failed page is undone. If page 3 fails, page goes back to 2 and
                            // the next load-more asks for 3 again.
                            if (page > 1) page = page - 1;
                            delegate.showToast(resp.getMsg());
                            delegate.onLoginOut();
                        }else{
                            if (page > 1) page = page - 1;
                            delegate.showToast(resp.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (page > 1) page = page - 1;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after either success or error, so the loading view is
                        // hidden in both cases.
                        delegate.hideLoading();
                    }
                });
    }

    public void setOrderType(int orderType) {
        mOrderType = orderType;
    }

    public void setSearchKeywords(String keywords) {
        mKeywords = keywords;
    }

    /**
     * Sends type as del_type, and the log tells type 1 (cancel) from any other value (delete). The
     * server message is shown for every parsed response. Code 200 reloads the list from page 1,
     * and 501 logs the user out.
     */
    public void onCancelOrderAction(int type, String orderId){
        Map<String, String> map = new HashMap<>();
        map.put("uid", getUid());
        map.put("token", getToken());
        map.put("del_type", type+"");
        map.put("order_id", orderId);

        OkGo.<String>post(HttpUrls.OTHER_URL.COURSE_ORDER_CANCEL_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map))
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", (type == 1 ? "取消" : "删除") + "课程订单：" + response.body());
                        try {
                            JSONObject object = new JSONObject(response.body());
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            delegate.showToast(msg);
                            if(code == 200){
                                onRefreshAction();
                            }else if(code == 501){
                                delegate.onLoginOut();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * payType 1 goes to Alipay and any other value to WeChat. The server's "data" string is passed
     * unparsed to the chosen payment path.
     */
    public void onCourseOrderPayAction(int payType, String orderNumber){
        Map<String, String> map = new HashMap<>();
        map.put("uid", getUid());
        map.put("token", getToken());
        map.put("order_number", orderNumber);
        map.put("pay_type", payType + "");  //1支付宝 2 微信支付
        map.put("data_type", "2");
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
                                if (payType == 1) {   //支付宝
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

                    @Override
                    public void onFinish() {
                        delegate.hideLoading();
                    }
                });
    }

    public void setOrderPrice(String orderPrice) {
        mOrderPrice = orderPrice;
    }

    /**
     * Sets the shared Apps payment fields before the delegate starts WeChat, and clears
     * order_type.
     */
    private void onPayWX(String data) {
        Apps.pay_type = "2";
        Apps.pay_price = mOrderPrice;
        Apps.order_type = "";
        delegate.showWeChatAction(data);
    }

    /**
     * 支付宝支付
     */
    private void onPayZFB(String data) {
        Apps.pay_type = "1";
        Apps.pay_price = mOrderPrice;
        Apps.order_type = "";
        // The handler is bound to the main looper, so results are handled on the UI thread. The
        // same 10000 passed as the last argument is the message code checked below.
        ZfbPay.pay(delegate.getCurrentActivity(), data, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages with any other code are ignored.
                if(msg.what == 10000) {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultStatus = payResult.getResultStatus();
                    // Only the status "9000" calls the success callback. Every other status,
                    // including null, which TextUtils.equals allows, calls the failure callback.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        delegate.showAliPaySuccess();
                    } else {
                        delegate.showAliPayFail();
                    }
                }
            }
        }, 10000);
    }
}
