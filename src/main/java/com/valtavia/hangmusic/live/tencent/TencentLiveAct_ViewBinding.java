/*
 * Connects an already-inflated TencentLiveAct layout to the activity's fields and click handlers,
 * and later undoes that. The constructor looks up each required view under the source root and
 * casts it to the field's type. It also attaches debouncing click listeners that forward taps to
 * the activity's handler methods. The two clicked views are kept so that unbind can detach their
 * listeners. unbind may run only once per binding, and it clears every field the constructor set.
 */
package com.valtavia.hangmusic.live.tencent;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TencentLiveAct_ViewBinding implements Unbinder {
  private TencentLiveAct target;

  private View view7f0905f8;

  private View view7f090256;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public TencentLiveAct_ViewBinding(TencentLiveAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public TencentLiveAct_ViewBinding(final TencentLiveAct target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, if the id is absent or the view has
    // another type.
    target.mPusherView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mPusherView'", TXCloudVideoView.class);
    target.tvOnlineNum = Utils.findRequiredViewAsType(source, R.id.tv_online_num, "field 'tvOnlineNum'", TextView.class);
    target.tvLiveIcome = Utils.findRequiredViewAsType(source, R.id.tv_live_income, "field 'tvLiveIcome'", TextView.class);
    target.chatLayout = Utils.findRequiredViewAsType(source, R.id.chatLayout, "field 'chatLayout'", LinearLayout.class);
    target.mChatRecyclerView = Utils.findRequiredViewAsType(source, R.id.chatView, "field 'mChatRecyclerView'", RecyclerView.class);
    // tv_open is both a field and a click target, so it is fetched as a plain View first, kept for
    // later listener removal, and then cast.
    view = Utils.findRequiredView(source, R.id.tv_open, "field 'tvOpen' and method 'onOpenOrCloseLiveClick'");
    target.tvOpen = Utils.castView(view, R.id.tv_open, "field 'tvOpen'", TextView.class);
    view7f0905f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenOrCloseLiveClick(p0);
      }
    });
    // This view only needs a click handler, so no activity field is assigned; it is held only so
    // unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.iv_switch_camera, "method 'onSwitchCameraClick'");
    view7f090256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchCameraClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TencentLiveAct target = this.target;
    // A second call fails here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPusherView = null;
    target.tvOnlineNum = null;
    target.tvLiveIcome = null;
    target.chatLayout = null;
    target.mChatRecyclerView = null;
    target.tvOpen = null;

    // Removing the listeners drops the anonymous classes' captured references to the activity.
    view7f0905f8.setOnClickListener(null);
    view7f0905f8 = null;
    view7f090256.setOnClickListener(null);
    view7f090256 = null;
  }
}
