/*
 * Binds the title text and the container of a CourseExchangeAct and sends taps on the back area to
 * onBackLayoutClick through a debouncing listener. Unbind nulls the fields and detaches that
 * listener, and can be called only once.
 */
package com.valtavia.hangmusic.course.act;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wt.weiutils.R;

public class CourseExchangeAct_ViewBinding implements Unbinder {
  private CourseExchangeAct target;

  private View backLayoutView;

  public CourseExchangeAct_ViewBinding(CourseExchangeAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public CourseExchangeAct_ViewBinding(final CourseExchangeAct target, View source) {
    this.target = target;

    View view;
    // tv_title's id is taken from the imported com.wt.weiutils.R, while the other two ids are
    // qualified with the app's own R class.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.framelayout_container = Utils.findRequiredViewAsType(source, com.valtavia.hangmusic.R.id.framelayout_container, "field 'framelayout_container'", FrameLayout.class);
    view = Utils.findRequiredView(source, com.valtavia.hangmusic.R.id.back_layout, "method 'onBackLayoutClick'");
    backLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackLayoutClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CourseExchangeAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.framelayout_container = null;

    // Detaching the listener keeps a tap on the still-attached view from calling into the released
    // activity.
    backLayoutView.setOnClickListener(null);
    backLayoutView = null;
  }
}
