/*
 * Binds the comment screen's eight view fields by id and attaches click listeners to four views
 * that forward to the three level handlers and the submit handler. The four clickable views are
 * kept in fields so unbind can detach their listeners before it releases everything.
 */
package com.valtavia.hangmusic.course.act;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;

public class CourseCommentAct_ViewBinding implements Unbinder {
  private CourseCommentAct target;

  /**
   * These are kept only so unbind can remove the listeners set in the constructor.
   */
  private View goodLayoutView;
  private View centerLayoutView;
  private View badLayoutView;
  private View submitView;

  public CourseCommentAct_ViewBinding(CourseCommentAct target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners below capture it and call its handlers.
   */
  public CourseCommentAct_ViewBinding(final CourseCommentAct target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is missing or the view has the wrong type. The
    // description string names the field for that error.
    target.ivGood = Utils.findRequiredViewAsType(source, R.id.iv_good, "field 'ivGood'", ImageView.class);
    target.tvGood = Utils.findRequiredViewAsType(source, R.id.tv_good, "field 'tvGood'", TextView.class);
    target.ivCenter = Utils.findRequiredViewAsType(source, R.id.iv_center, "field 'ivCenter'", ImageView.class);
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    target.ivBad = Utils.findRequiredViewAsType(source, R.id.iv_bad, "field 'ivBad'", ImageView.class);
    target.tvBad = Utils.findRequiredViewAsType(source, R.id.tv_bad, "field 'tvBad'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    // Here the description names the handler method, because this view is looked up only to
    // receive a click listener.
    view = Utils.findRequiredView(source, R.id.good_layout, "method 'onCommentGoodClick'");
    goodLayoutView = view;
    // A debouncing listener drops a click that arrives right after another, so a fast double tap
    // does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentGoodClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.center_layout, "method 'onCommentCenterClick'");
    centerLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentCenterClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bad_layout, "method 'onCommentBadClick'");
    badLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentBadClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onCommentSunmitClick'");
    submitView = view;
    // The same debounce covers submit, so a quick double tap sends one add request, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentSunmitClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CourseCommentAct target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGood = null;
    target.tvGood = null;
    target.ivCenter = null;
    target.tvCenter = null;
    target.ivBad = null;
    target.tvBad = null;
    target.etContent = null;
    target.ivEdit = null;

    // Each listener is removed before its view reference is dropped, so a later click can no
    // longer call into the released activity.
    goodLayoutView.setOnClickListener(null);
    goodLayoutView = null;
    centerLayoutView.setOnClickListener(null);
    centerLayoutView = null;
    badLayoutView.setOnClickListener(null);
    badLayoutView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
