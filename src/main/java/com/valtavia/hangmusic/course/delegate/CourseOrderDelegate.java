/*
 * View contract for the order list. It exposes the current BaseActivity and receives orders, a
 * WeChat pay id to act on, and Alipay success or failure.
 */
package com.valtavia.hangmusic.course.delegate;

import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.base_java.IBaseView;
import com.valtavia.hangmusic.course.resp.CourseOrderResp;

import java.util.List;

public interface CourseOrderDelegate extends IBaseView {

    public BaseActivity getCurrentActivity();

    public void setCourseOrderList(List<CourseOrderResp.OrderData> orderDataList);

    public void showWeChatAction(String payID);

    public void showAliPaySuccess();

    public void showAliPayFail();
}
