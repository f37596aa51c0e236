/*
 * Looks up every bound view in the source view once, in the constructor, and assigns it to the
 * fragment's field, throwing if a required id is missing or has the wrong type. The two clickable
 * views are also kept in this object, so unbind can still reach them after it has cleared the
 * fragment's fields. A binding is single-use: unbind sets target to null, and a second call
 * throws.
 */
package com.valtavia.hangmusic.course.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;

/**
 * Connects CourseIntroduceFragment's annotated fields to its views and wires the tv_show and
 * tv_discount clicks; unbind reverses both.
 */
public class CourseIntroduceFragment_ViewBinding implements Unbinder {
  private CourseIntroduceFragment target;

  /**
   * Kept apart from target.tvShow because unbind sets that field to null before it removes this
   * view's listener.
   */
  private View viewShow;

  private View viewDiscount;

  public CourseIntroduceFragment_ViewBinding(final CourseIntroduceFragment target, View source) {
    this.target = target;

    View view;
    target.tvCourseTitle = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvCourseTitle'", TextView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    // One lookup serves both the field and the click handler. The description names both uses, so
    // a missing tv_discount reports each of them.
    view = Utils.findRequiredView(source, R.id.tv_discount, "field 'tvDiscount' and method 'onVIPClick'");
    target.tvDiscount = Utils.castView(view, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    viewDiscount = view;
    // The debouncing listener passes a click to doClick only when no earlier debounced click is
    // still pending, so a quick double tap calls onVIPClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onVIPClick(clicked);
      }
    });
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvBuyNum = Utils.findRequiredViewAsType(source, R.id.tv_buy_num, "field 'tvBuyNum'", TextView.class);
    target.tvSuitable = Utils.findRequiredViewAsType(source, R.id.tv_suitable, "field 'tvSuitable'", TextView.class);
    target.tvTarget = Utils.findRequiredViewAsType(source, R.id.tv_target, "field 'tvTarget'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // The field ivTeacherIcon reads the id iv_icon, not an id named after the field, so renaming
    // that id in the layout means changing this line.
    target.ivTeacherIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivTeacherIcon'", ImageView.class);
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
    target.tvTeacherIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_teacher_introduce, "field 'tvTeacherIntroduce'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_show, "field 'tvShow' and method 'onShowClick'");
    target.tvShow = Utils.castView(view, R.id.tv_show, "field 'tvShow'", TextView.class);
    viewShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShowClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    CourseIntroduceFragment target = this.target;
    // Guards against a second unbind: target is null only after the first call, and nothing else
    // records that unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCourseTitle = null;
    target.tvLevel = null;
    target.tvNumber = null;
    target.tvDiscount = null;
    target.tvPrice = null;
    target.tvBuyNum = null;
    target.tvSuitable = null;
    target.tvTarget = null;
    target.tvContent = null;
    target.ivTeacherIcon = null;
    target.tvTeacherName = null;
    target.tvTeacherIntroduce = null;
    target.tvShow = null;

    // Listeners are detached through the saved views, because the fragment's own fields are
    // already null at this point.
    viewDiscount.setOnClickListener(null);
    viewDiscount = null;
    viewShow.setOnClickListener(null);
    viewShow = null;
  }
}
