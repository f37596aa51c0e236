/*
 * Connects LecturerApplyResultFragment's status image, status text, remark view and apply view to
 * its inflated layout, and routes clicks on the apply view to onApplyAginClick. unbind clears the
 * four fields and detaches that listener; calling it a second time throws IllegalStateException.
 */
package com.valtavia.hangmusic.live.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;

public class LecturerApplyResultFragment_ViewBinding implements Unbinder {
  private LecturerApplyResultFragment target;

  /**
   * Holds the apply view only so that unbind can remove its click listener.
   */
  private View view2131297696;

  public LecturerApplyResultFragment_ViewBinding(final LecturerApplyResultFragment target,
      View source) {
    this.target = target;

    View view;
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    // The apply view is both a field and a click target, so it is looked up once and then cast
    // separately.
    view = Utils.findRequiredView(source, R.id.tv_apply, "field 'tvApply' and method 'onApplyAginClick'");
    target.tvApply = Utils.castView(view, R.id.tv_apply, "field 'tvApply'", TextView.class);
    view2131297696 = view;
    // The debouncing listener ignores a repeat tap that arrives before it resets, so a quick
    // double tap runs onApplyAginClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyAginClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LecturerApplyResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStatus = null;
    target.tvStatus = null;
    target.tvRemark = null;
    target.tvApply = null;

    // Removing the listener stops a click after unbinding from reaching the fragment, whose view
    // fields are already null.
    view2131297696.setOnClickListener(null);
    view2131297696 = null;
  }
}
