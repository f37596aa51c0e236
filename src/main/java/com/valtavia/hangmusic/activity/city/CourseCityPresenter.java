/*
 * Fetches the course city (region) data and hands it to a CourseCityDelegate. getCityData posts a
 * request with an empty parameter map, tagged with this presenter. The response JSON's "code"
 * picks the outcome: 200 passes the raw "data" string to the delegate, 501 shows the message and
 * logs the user out, and any other code only shows the message. When the request finishes, the
 * delegate's loading indicator is hidden.
 */
package com.valtavia.hangmusic.activity.city;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BasePresenter;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.course.resp.CourseOrderResp;
import com.wt.weiutils.HHLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseCityPresenter extends BasePresenter {

    private CourseCityDelegate delegate;

    private int page = 1;
    private int mOrderType = 0;
    private String mKeywords = "";

    private List<CourseOrderResp.OrderData> mOrderList = null;

    public CourseCityPresenter(CourseCityDelegate delegate) {
        this.delegate = delegate;
        this.mOrderList = new ArrayList<>();
    }

    /**
     * 请求区域数据
     */
    public void getCityData() {
        Map<String, String> maps = new HashMap<>();
        // Tagging with the presenter lets OkGo cancel this request by that tag.
        OkGo.<String>post(HttpUrls.COURSE_CITY_URL.CITY_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(maps))
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "课程订单支付：" + response.body());
                        try {
                            // "code" and "msg" must be present for every reply, or
                            // getInt/getString throws and the catch below leaves the delegate
                            // untouched apart from hideLoading.
                            JSONObject object = new JSONObject(response.body());
                            int code = object.getInt("code");
                            String msg = object.getString("msg");
                            // For {"code":200,"msg":"ok","data":"[...]"} the data value goes to
                            // the delegate as an unparsed string, so "data" must exist whenever
                            // code is 200.
                            if (code == 200) {
                                String data = object.getString("data");

                                delegate.setCourseCityInfo(data);
                            } else if (code == 501) {
                                // The message is shown before onLoginOut so the user sees why the
                                // session ends.
                                delegate.showToast(msg);
                                delegate.onLoginOut();
                            } else {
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
}
