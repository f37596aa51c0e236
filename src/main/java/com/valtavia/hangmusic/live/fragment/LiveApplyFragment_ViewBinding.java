/*
 * Connects LiveApplyFragment to its layout using ButterKnife. The constructor looks up each
 * required view in the given root, casts it into the fragment's fields, and attaches debounced
 * click listeners that forward to the fragment's four click methods. unbind releases all of this
 * once; it nulls the fields and detaches the listeners, and calling it a second time throws.
 */
package com.valtavia.hangmusic.live.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;

public class LiveApplyFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; null marks the binding as already released.
   */
  private LiveApplyFragment target;

  /**
   * Views that got click listeners, kept only so unbind can remove those listeners later.
   */
  private View view2131297742;

  private View view2131296488;

  private View view2131297644;

  private View view2131297696;

  public LiveApplyFragment_ViewBinding(final LiveApplyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // type; the quoted text names the field in that error.
    target.apply_befor_layout = Utils.findRequiredViewAsType(source, R.id.apply_befor_layout, "field 'apply_befor_layout'", LinearLayout.class);
    target.applying_layout = Utils.findRequiredViewAsType(source, R.id.applying_layout, "field 'applying_layout'", LinearLayout.class);
    target.ivApplyStatus = Utils.findRequiredViewAsType(source, R.id.iv_apply_status, "field 'ivApplyStatus'", ImageView.class);
    target.tvApplyStatus = Utils.findRequiredViewAsType(source, R.id.tv_apply_status, "field 'tvApplyStatus'", TextView.class);
    target.tvApplyTime = Utils.findRequiredViewAsType(source, R.id.tv_apply_time, "field 'tvApplyTime'", TextView.class);
    // tv_edit is both a field and a click target, so it is looked up once, then cast into the
    // field and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onEditApplyClick'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    view2131297742 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not open two
    // pickers or send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditApplyClick(p0);
      }
    });
    target.ivUserHeader = Utils.findRequiredViewAsType(source, R.id.iv_user_header, "field 'ivUserHeader'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUserName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // date_layout, time_layout and tv_apply are click targets only and are not stored in any
    // fragment field.
    view = Utils.findRequiredView(source, R.id.date_layout, "method 'onChooseDateClick'");
    view2131296488 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseDateClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_layout, "method 'onChooseTimeClick'");
    view2131297644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseTimeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_apply, "method 'onApplyLiveClick'");
    view2131297696 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyLiveClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LiveApplyFragment target = this.target;
    // Rejects a second unbind, since the fields and listeners have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.apply_befor_layout = null;
    target.applying_layout = null;
    target.ivApplyStatus = null;
    target.tvApplyStatus = null;
    target.tvApplyTime = null;
    target.tvEdit = null;
    target.ivUserHeader = null;
    target.tvUserName = null;
    target.tvDate = null;
    target.tvTime = null;

    // Removing the listeners stops the views from keeping a reference to the fragment.
    view2131297742.setOnClickListener(null);
    view2131297742 = null;
    view2131296488.setOnClickListener(null);
    view2131296488 = null;
    view2131297644.setOnClickListener(null);
    view2131297644 = null;
    view2131297696.setOnClickListener(null);
    view2131297696 = null;
  }
}
