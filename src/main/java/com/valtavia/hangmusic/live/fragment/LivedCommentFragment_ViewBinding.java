/*
 * Connects LivedCommentFragment's view fields and its send and collect click handlers to views in
 * the inflated layout, and undoes all of it in unbind. The constructor looks up each required
 * view, assigns it straight into the fragment's fields, and attaches debouncing listeners that
 * forward to onSendCommentClick and onCollectClick. The two clickable views are kept so unbind can
 * remove their listeners.
 */
package com.valtavia.hangmusic.live.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class LivedCommentFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. A null value marks this binding as already released.
   */
  private LivedCommentFragment target;

  /**
   * Kept only so unbind can detach the listener.
   */
  private View sendView;
  private View collectView;

  public LivedCommentFragment_ViewBinding(final LivedCommentFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id or the view has another type. The string names
    // the field in that error message.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.tvTotalCount = Utils.findRequiredViewAsType(source, R.id.tv_total_count, "field 'tvTotalCount'", TextView.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'rvComment'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.base_empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.etSendContent = Utils.findRequiredViewAsType(source, R.id.et_send_content, "field 'etSendContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_send, "method 'onSendCommentClick'");
    sendView = view;
    // DebouncingOnClickListener filters out rapid repeat taps, so a quick double tap sends only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendCommentClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_collect, "method 'onCollectClick'");
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCollectClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LivedCommentFragment target = this.target;
    // Calling unbind a second time throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.tvTotalCount = null;
    target.rvComment = null;
    target.emptyLayout = null;
    target.etSendContent = null;

    // Removing the listeners stops these views from holding a reference to the fragment.
    sendView.setOnClickListener(null);
    sendView = null;
    collectView.setOnClickListener(null);
    collectView = null;
  }
}
