/*
 * Connects CourseShareFragment's annotated fields to views in its layout by id, and wires the
 * share icon's click to onShareClick. The constructor looks up each view and fails if a required
 * one is missing or has the wrong type. It keeps the share icon in view7f09024c so that unbind can
 * detach its listener. unbind nulls every bound field and may run only once.
 */
package com.valtavia.hangmusic.course.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;

public class CourseShareFragment_ViewBinding implements Unbinder {
  private CourseShareFragment target;

  private View view7f09024c;

  public CourseShareFragment_ViewBinding(final CourseShareFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field, so a failed lookup reports which binding broke.
    target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'mParentLayout'", NestedScrollView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvBrandTitle = Utils.findRequiredViewAsType(source, R.id.tv_brand_title, "field 'tvBrandTitle'", TextView.class);
    target.tvScreenName = Utils.findRequiredViewAsType(source, R.id.tv_screen_name, "field 'tvScreenName'", TextView.class);
    target.ivScreenIcon = Utils.findRequiredViewAsType(source, R.id.iv_screen_icon, "field 'ivScreenIcon'", ImageView.class);
    target.tvScreenTime = Utils.findRequiredViewAsType(source, R.id.tv_screen_time, "field 'tvScreenTime'", TextView.class);
    target.tvScreenBrandTitle = Utils.findRequiredViewAsType(source, R.id.tv_brand_screen_title, "field 'tvScreenBrandTitle'", TextView.class);
    target.ivShowPoster = Utils.findRequiredViewAsType(source, R.id.iv_show_poster, "field 'ivShowPoster'", ImageView.class);
    target.tvShowCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_show_course_title, "field 'tvShowCourseTitle'", TextView.class);
    target.ivShowQRCode = Utils.findRequiredViewAsType(source, R.id.iv_show_qrCode, "field 'ivShowQRCode'", ImageView.class);
    target.ivScreenPoster = Utils.findRequiredViewAsType(source, R.id.iv_screen_poster, "field 'ivScreenPoster'", ImageView.class);
    target.tvScreenCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_screen_title, "field 'tvScreenCourseTitle'", TextView.class);
    target.ivScreenQRCode = Utils.findRequiredViewAsType(source, R.id.iv_screen_qrCode, "field 'ivScreenQRCode'", ImageView.class);
    // One lookup serves both the ivShare field and the click binding, and the description names
    // both in case the view is missing.
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onShareClick'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    view7f09024c = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession, so rapid taps
    // reach onShareClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShareClick(clicked);
      }
    });
    target.imgLayout = Utils.findRequiredViewAsType(source, R.id.show_layout, "field 'imgLayout'", LinearLayout.class);
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'shareLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CourseShareFragment target = this.target;
    // this.target is cleared before the fields, so any later call fails at this check with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParentLayout = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvBrandTitle = null;
    target.tvScreenName = null;
    target.ivScreenIcon = null;
    target.tvScreenTime = null;
    target.tvScreenBrandTitle = null;
    target.ivShowPoster = null;
    target.tvShowCourseTitle = null;
    target.ivShowQRCode = null;
    target.ivScreenPoster = null;
    target.tvScreenCourseTitle = null;
    target.ivScreenQRCode = null;
    target.ivShare = null;
    target.imgLayout = null;
    target.shareLayout = null;

    // Removing the listener drops the view's reference to the fragment, which the anonymous class
    // held through target.
    view7f09024c.setOnClickListener(null);
    view7f09024c = null;
  }
}
