/*
 * Binds the views of CommentDetailsAct from a root view, wires its two click handlers, and undoes
 * all of it in unbind. Every lookup is required, so a missing or wrongly typed view throws with
 * the quoted field or method description. delLayoutView and sendView keep the clicked views so
 * unbind can detach their listeners. unbind may run once; a second call throws
 * IllegalStateException.
 */
package com.valtavia.hangmusic.course.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;

public class CommentDetailsAct_ViewBinding implements Unbinder {
  private CommentDetailsAct target;

  private View delLayoutView;
  private View sendView;

  public CommentDetailsAct_ViewBinding(CommentDetailsAct target) {
    // Uses the window's decor view as the root, so it only finds the views once the content layout
    // is set.
    this(target, target.getWindow().getDecorView());
  }

  public CommentDetailsAct_ViewBinding(final CommentDetailsAct target, View source) {
    this.target = target;

    View view;
    target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.parentLayout, "field 'mParentLayout'", RelativeLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // One lookup serves both the delLayout field and the onDelLayoutClick handler. castView then
    // checks that the view is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.del_layout, "field 'delLayout' and method 'onDelLayoutClick'");
    target.delLayout = Utils.castView(view, R.id.del_layout, "field 'delLayout'", LinearLayout.class);
    delLayoutView = view;
    // ButterKnife's debouncing listener drops clicks that arrive too soon after a previous one, so
    // a double tap sends a single delete.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDelLayoutClick(p0);
      }
    });
    target.mSendContentEdit = Utils.findRequiredViewAsType(source, R.id.et_send_content, "field 'mSendContentEdit'", TextView.class);
    target.tvReplyNum = Utils.findRequiredViewAsType(source, R.id.tv_reply_num, "field 'tvReplyNum'", TextView.class);
    // This id comes from the utility library's R class, not from the app's R.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.wt.weiutils.R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.base_empty_layout, "field 'emptyLayout'", LinearLayout.class);
    // The send button is bound only for its click method, so no field on the activity is assigned.
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'onCommentSendClick'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentSendClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CommentDetailsAct target = this.target;
    // Nulling target first means any later call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParentLayout = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvContent = null;
    target.delLayout = null;
    target.mSendContentEdit = null;
    target.tvReplyNum = null;
    target.mRecyclerView = null;
    target.emptyLayout = null;

    // Detaching the listeners drops the anonymous classes that hold the activity.
    delLayoutView.setOnClickListener(null);
    delLayoutView = null;
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
