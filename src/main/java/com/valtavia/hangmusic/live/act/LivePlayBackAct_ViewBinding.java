/*
 * Binds LivePlayBackAct's views with ButterKnife. The constructor finds the video player, tab
 * layout and pager by id and stores them in the activity's fields. It also routes clicks on the
 * toolbar back icon to onBackClick through a debouncing listener. unbind undoes all of this
 * exactly once.
 */
package com.valtavia.hangmusic.live.act;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.valtavia.hangmusic.R;
import com.yc.video.player.VideoPlayer;

public class LivePlayBackAct_ViewBinding implements Unbinder {
  private LivePlayBackAct target;

  /**
   * Kept so unbind can detach the click listener it set on this view.
   */
  private View ivToolbarBack;

  public LivePlayBackAct_ViewBinding(LivePlayBackAct target) {
    // Without an explicit root, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LivePlayBackAct_ViewBinding(final LivePlayBackAct target, View source) {
    this.target = target;

    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoPlayer'", VideoPlayer.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", XTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'onBackClick'");
    ivToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LivePlayBackAct target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoPlayer = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Removes the listener so the back icon no longer holds a reference to the activity through
    // the click callback.
    ivToolbarBack.setOnClickListener(null);
    ivToolbarBack = null;
  }
}
