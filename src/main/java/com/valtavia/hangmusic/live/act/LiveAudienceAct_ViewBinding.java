/*
 * Binds LiveAudienceAct's video layout, tab layout and view pager to views found by id. It routes
 * iv_toolbar_back clicks to onBackClick through a debouncing listener, and unbind clears the
 * fields and the listener.
 */
package com.valtavia.hangmusic.live.act;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.valtavia.hangmusic.R;

public class LiveAudienceAct_ViewBinding implements Unbinder {
  private LiveAudienceAct target;

  /**
   * Keeps the back view so unbind can remove its click listener.
   */
  private View view7f090259;

  public LiveAudienceAct_ViewBinding(LiveAudienceAct target) {
    // Searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LiveAudienceAct_ViewBinding(final LiveAudienceAct target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type.
    target.mVideoLayout = Utils.findRequiredViewAsType(source, R.id.videoLayout, "field 'mVideoLayout'", FrameLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", XTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'onBackClick'");
    view7f090259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LiveAudienceAct target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoLayout = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Removing the listener drops the views' reference to the activity.
    view7f090259.setOnClickListener(null);
    view7f090259 = null;
  }
}
