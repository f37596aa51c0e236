/*
 * Connects a CourseDetailsAct to its layout. Eleven views are found by id and stored in the
 * activity's fields. Four clickable views get debouncing listeners that forward to the activity's
 * handlers. Those four views are also kept in this object's own fields, so unbind can detach their
 * listeners after nulling every view field and the target. Unbind may be called only once.
 */
package com.valtavia.hangmusic.course.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.weight.BoldTextView;
import com.stx.xhb.androidx.XBanner;
import com.yc.video.player.VideoPlayer;

public class CourseDetailsAct_ViewBinding implements Unbinder {
  private CourseDetailsAct target;

  /**
   * Each of these four fields holds a clickable view so that unbind can remove its listener.
   */
  private View toolbarBackView;

  private View collectView;

  private View rewardLayoutView;

  private View commentOrBuyView;

  public CourseDetailsAct_ViewBinding(CourseDetailsAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public CourseDetailsAct_ViewBinding(final CourseDetailsAct target, View source) {
    this.target = target;

    // One local is reused for each clickable view before it is copied into its own field.
    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another type.
    // A layout change that drops any of these ids therefore fails at bind time, not later at first
    // use.
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.mBanner, "field 'mBanner'", XBanner.class);
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoPlayer'", VideoPlayer.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, 2131297923, "field 'tabLayout'", XTabLayout.class);
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.textViewNum = Utils.findRequiredViewAsType(source, R.id.tvShangNum, "field 'textViewNum'", BoldTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'onToolBarBackClick'");
    toolbarBackView = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly after one it has just
    // handled, so a double tap reaches onToolBarBackClick only once. The three listeners below
    // work the same way for their handlers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolBarBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collect_layout, "method 'onCollectClick'");
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCollectClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reward_layout, "method 'onRewardClick'");
    rewardLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRewardClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy_status, "method 'onCommentOrBuyClick'");
    commentOrBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentOrBuyClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CourseDetailsAct target = this.target;
    // The first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collapsingToolbarLayout = null;
    target.appBarLayout = null;
    target.toolbar = null;
    target.tvToolbarTitle = null;
    target.mBanner = null;
    target.mVideoPlayer = null;
    target.tabLayout = null;
    target.ivCollect = null;
    target.tvCollect = null;
    target.viewPager = null;
    target.textViewNum = null;

    // Listeners are removed before the fields are dropped, so later taps on a layout that is still
    // attached no longer call into the released activity.
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    rewardLayoutView.setOnClickListener(null);
    rewardLayoutView = null;
    commentOrBuyView.setOnClickListener(null);
    commentOrBuyView = null;
  }
}
