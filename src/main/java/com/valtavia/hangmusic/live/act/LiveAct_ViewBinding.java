/*
 * Binds LiveAct's view fields to views found by id under a source view. It also wires clicks on
 * tv_open and iv_switch_camera to the activity's handlers through debouncing listeners, and unbind
 * undoes all of it.
 */
package com.valtavia.hangmusic.live.act;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;

public class LiveAct_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a second call.
   */
  private LiveAct target;

  /**
   * Holds the tv_open view (view7f090256 holds iv_switch_camera) so unbind can remove its click
   * listener.
   */
  private View view7f0905f8;

  private View view7f090256;

  public LiveAct_ViewBinding(LiveAct target) {
    // Searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LiveAct_ViewBinding(final LiveAct target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // string names the field for that message.
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.videoLayout, "field 'mVideoLayout'", FrameLayout.class);
    target.tvOnlineNum = Utils.findRequiredViewAsType(source, R.id.tv_online_num, "field 'tvOnlineNum'", TextView.class);
    target.tvLiveIcome = Utils.findRequiredViewAsType(source, R.id.tv_live_income, "field 'tvLiveIcome'", TextView.class);
    target.chatLayout = Utils.findRequiredViewAsType(source, R.id.chatLayout, "field 'chatLayout'", LinearLayout.class);
    target.mChatRecyclerView = Utils.findRequiredViewAsType(source, R.id.chatView, "field 'mChatRecyclerView'", RecyclerView.class);
    // tv_open is looked up once and used both for the field and for the click.
    view = Utils.findRequiredView(source, R.id.tv_open, "field 'tvOpen' and method 'onOpenOrCloseLiveClick'");
    target.tvOpen = Utils.castView(view, R.id.tv_open, "field 'tvOpen'", TextView.class);
    view7f0905f8 = view;
    // Debouncing ignores a click that arrives right after another, so a double tap does not open
    // two dialogs.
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
    LiveAct target = this.target;
    // A second unbind throws rather than clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoLayout = null;
    target.tvOnlineNum = null;
    target.tvLiveIcome = null;
    target.chatLayout = null;
    target.mChatRecyclerView = null;
    target.tvOpen = null;

    // Listeners are removed so the views no longer reference the activity.
    view7f0905f8.setOnClickListener(null);
    view7f0905f8 = null;
    view7f090256.setOnClickListener(null);
    view7f090256 = null;
  }
}
