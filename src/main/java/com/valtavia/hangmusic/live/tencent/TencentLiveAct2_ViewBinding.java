/*
 * Connects the layout's views to TencentLiveAct2's bound fields and click handlers, looking them
 * up under a given root, which by default is the window's decor view; unbind undoes all of it.
 * Every lookup is required, so a missing id fails at binding time rather than later. The debounced
 * click listeners forward to onOpenOrCloseLiveClick and onSwitchCameraClick.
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

public class TencentLiveAct2_ViewBinding implements Unbinder {
  private TencentLiveAct2 target;

  /**
   * Keeps the open button so unbind can remove its listener.
   */
  private View view2131297784;

  /**
   * Keeps the camera switch button, which is bound only for its click and not to a field.
   */
  private View view2131296854;

  public TencentLiveAct2_ViewBinding(TencentLiveAct2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public TencentLiveAct2_ViewBinding(final TencentLiveAct2 target, View source) {
    this.target = target;

    View view;
    target.mTXCloudVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mTXCloudVideoView'", TXCloudVideoView.class);
    target.tvOnlineNum = Utils.findRequiredViewAsType(source, R.id.tv_online_num, "field 'tvOnlineNum'", TextView.class);
    target.tvLiveIcome = Utils.findRequiredViewAsType(source, R.id.tv_live_income, "field 'tvLiveIcome'", TextView.class);
    target.chatLayout = Utils.findRequiredViewAsType(source, R.id.chatLayout, "field 'chatLayout'", LinearLayout.class);
    target.mChatRecyclerView = Utils.findRequiredViewAsType(source, R.id.chatView, "field 'mChatRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_open, "field 'tvOpen' and method 'onOpenOrCloseLiveClick'");
    target.tvOpen = Utils.castView(view, R.id.tv_open, "field 'tvOpen'", TextView.class);
    view2131297784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenOrCloseLiveClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_switch_camera, "method 'onSwitchCameraClick'");
    view2131296854 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchCameraClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TencentLiveAct2 target = this.target;
    // A second unbind call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTXCloudVideoView = null;
    target.tvOnlineNum = null;
    target.tvLiveIcome = null;
    target.chatLayout = null;
    target.mChatRecyclerView = null;
    target.tvOpen = null;

    // Removing the listeners stops the views from referring back to the activity.
    view2131297784.setOnClickListener(null);
    view2131297784 = null;
    view2131296854.setOnClickListener(null);
    view2131296854 = null;
  }
}
