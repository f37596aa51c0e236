/*
 * Binds TencentLiveAct3's view fields and click handlers to views found under a root view, and
 * undoes that in unbind. Each required lookup fails with the quoted field or method name if the id
 * is missing or has the wrong type. tv_open is kept both in tvOpen and in view7f0905f8, while
 * iv_switch_camera is kept only in view7f090256, so unbind can detach both listeners.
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

public class TencentLiveAct3_ViewBinding implements Unbinder {
  private TencentLiveAct3 target;

  private View view7f0905f8;

  private View view7f090256;

  public TencentLiveAct3_ViewBinding(TencentLiveAct3 target) {
    // With one argument, the window's decor view is used as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  public TencentLiveAct3_ViewBinding(final TencentLiveAct3 target, View source) {
    this.target = target;

    View view;
    target.mPusherView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mPusherView'", TXCloudVideoView.class);
    target.tvOnlineNum = Utils.findRequiredViewAsType(source, R.id.tv_online_num, "field 'tvOnlineNum'", TextView.class);
    target.tvLiveIcome = Utils.findRequiredViewAsType(source, R.id.tv_live_income, "field 'tvLiveIcome'", TextView.class);
    target.chatLayout = Utils.findRequiredViewAsType(source, R.id.chatLayout, "field 'chatLayout'", LinearLayout.class);
    target.mChatRecyclerView = Utils.findRequiredViewAsType(source, R.id.chatView, "field 'mChatRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_open, "field 'tvOpen' and method 'onOpenOrCloseLiveClick'");
    target.tvOpen = Utils.castView(view, R.id.tv_open, "field 'tvOpen'", TextView.class);
    view7f0905f8 = view;
    // Clicks pass through DebouncingOnClickListener, which filters rapid repeat clicks before
    // calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenOrCloseLiveClick(p0);
      }
    });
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
    TencentLiveAct3 target = this.target;
    // target is cleared first, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPusherView = null;
    target.tvOnlineNum = null;
    target.tvLiveIcome = null;
    target.chatLayout = null;
    target.mChatRecyclerView = null;
    target.tvOpen = null;

    // Removing the listeners means the views no longer reference the activity once it is unbound.
    view7f0905f8.setOnClickListener(null);
    view7f0905f8 = null;
    view7f090256.setOnClickListener(null);
    view7f090256 = null;
  }
}
