/*
 * View contract for order submission. It exposes the current BaseActivity, receives course info,
 * coupon lists and payment outcomes, and both reads and writes the total.
 */
package com.valtavia.hangmusic.course.delegate;

import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.base_java.IBaseView;
import com.valtavia.hangmusic.course.resp.CourseCouponResp;

import java.util.List;

public interface CourseSubmitOrderDelegate extends IBaseView {

    public BaseActivity getCurrentActivity();

    public void showLeBiDialog(float leBi,double price,double discountPrice);

    public void setCourseInfo(String imageUrl, String name, String price, String originPrice);

    /**
     * The full coupon count and list come first, followed by the enabled count and list.
     */
    public void setCouponInfo(int couponCount, List<CourseCouponResp> couponList, int enableCouponCount, List<CourseCouponResp> enableCouponList);

    /**
     * getTotal returns a String while setTotal below takes a float, so callers convert between the
     * two.
     */
    public String getTotal();

    public void setTotal(float total);

    public void showWeChatAction(String payID);

    public void showAliPaySuccess();

    public void showAliPayFail();

}
