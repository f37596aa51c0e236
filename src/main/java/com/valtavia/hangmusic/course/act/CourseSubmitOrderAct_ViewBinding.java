/*
 * Binds the order screen's views into the activity's fields by resource id and attaches debounced
 * click listeners that forward to its handlers. The two-argument constructor does all lookups
 * against a root view, and the one-argument form passes the window's decor view as that root.
 * unbind then clears the fields and listeners so the activity no longer holds the views.
 */
package com.valtavia.hangmusic.course.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wt.weiutils.R;

public class CourseSubmitOrderAct_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private CourseSubmitOrderAct target;

    /**
     * Kept only so unbind can remove the listeners from these five clickable views.
     */
    private View view2131297725;
    private View view2131297761;
    private View view2131296867;
    private View view2131296865;
    private View view2131297789;

    public CourseSubmitOrderAct_ViewBinding(CourseSubmitOrderAct target) {
        this(target, target.getWindow().getDecorView());
    }

    public CourseSubmitOrderAct_ViewBinding(final CourseSubmitOrderAct target, View source) {
        this.target = target;

        target.ivImg = Utils.findRequiredViewAsType(source, com.valtavia.hangmusic.R.id.iv_img, "field 'ivImg'", ImageView.class);
        target.tvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvCourseTitle'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, com.valtavia.hangmusic.R.id.tv_price, "field 'tvPrice'", TextView.class);
        // Each required lookup fails with an exception naming the field and method if the view is
        // absent from the layout.
        view2131296867 = Utils.findRequiredView(source, com.valtavia.hangmusic.R.id.iv_zfb, "field 'ivZFB' and method 'onPayZFBClick'");
        target.ivZFB = Utils.castView(view2131296867, com.valtavia.hangmusic.R.id.iv_zfb, "field 'ivZFB'", ImageView.class);
        // The debouncing listener drops a click that arrives while a previous one is still
        // pending, so a double tap runs the handler once.
        view2131296867.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPayZFBClick(p0);
            }
        });
        view2131296865 = Utils.findRequiredView(source, com.valtavia.hangmusic.R.id.iv_wx, "field 'ivWX' and method 'onPayWXClick'");
        target.ivWX = Utils.castView(view2131296865, com.valtavia.hangmusic.R.id.iv_wx, "field 'ivWX'", ImageView.class);
        view2131296865.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPayWXClick(p0);
            }
        });
        view2131297725 = Utils.findRequiredView(source, com.valtavia.hangmusic.R.id.tv_coupon, "field 'tvCoupon' and method 'onCouponClick'");
        target.tvCoupon = Utils.castView(view2131297725, com.valtavia.hangmusic.R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
        view2131297725.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCouponClick(p0);
            }
        });
        target.tvCouponPrice = Utils.findRequiredViewAsType(source, com.valtavia.hangmusic.R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
        target.tvDiscount = Utils.findRequiredViewAsType(source, com.valtavia.hangmusic.R.id.tv_discount, "field 'tvDiscount'", TextView.class);
        view2131297761 = Utils.findRequiredView(source, com.valtavia.hangmusic.R.id.tv_lebi, "field 'tvLeBi' and method 'onLeBiClick'");
        target.tvLeBi = Utils.castView(view2131297761, com.valtavia.hangmusic.R.id.tv_lebi, "field 'tvLeBi'", TextView.class);
        view2131297761.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLeBiClick(p0);
            }
        });
        target.tvTotal = Utils.findRequiredViewAsType(source, com.valtavia.hangmusic.R.id.tv_total, "field 'tvTotal'", TextView.class);
        // tv_pay has only a click binding, so no field is set for it.
        view2131297789 = Utils.findRequiredView(source, com.valtavia.hangmusic.R.id.tv_pay, "method 'onPayClick'");
        view2131297789.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPayClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CourseSubmitOrderAct target = this.target;
        // Guards against a second unbind, since target is cleared right below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImg = null;
        target.tvCourseTitle = null;
        target.tvPrice = null;
        target.ivZFB = null;
        target.ivWX = null;
        target.tvCoupon = null;
        target.tvCouponPrice = null;
        target.tvDiscount = null;
        target.tvLeBi = null;
        target.tvTotal = null;

        // Listeners are removed before the references are dropped, so later clicks no longer reach
        // the activity.
        view2131296867.setOnClickListener(null);
        view2131296867 = null;
        view2131296865.setOnClickListener(null);
        view2131296865 = null;
        view2131297725.setOnClickListener(null);
        view2131297725 = null;
        view2131297761.setOnClickListener(null);
        view2131297761 = null;
        view2131297789.setOnClickListener(null);
        view2131297789 = null;
    }
}
