/*
 * Fills TencentLiveAudienceAct2's @BindView fields with required views found under a root view,
 * and routes debounced back-button clicks to onBackClick. unbind nulls those fields and the click
 * listener.
 */
package com.valtavia.hangmusic.live.tencent;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.valtavia.hangmusic.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TencentLiveAudienceAct2_ViewBinding implements Unbinder {
  private TencentLiveAudienceAct2 target;

  private View ivToolbarBackView;

  public TencentLiveAudienceAct2_ViewBinding(TencentLiveAudienceAct2 target) {
    // Uses the activity window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public TencentLiveAudienceAct2_ViewBinding(final TencentLiveAudienceAct2 target, View source) {
    this.target = target;

    target.mVideoViewAnchor = Utils.findRequiredViewAsType(source, R.id.video_view_anchor, "field 'mVideoViewAnchor'", TXCloudVideoView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", XTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.linearShouqi = Utils.findRequiredViewAsType(source, R.id.linearShouqi, "field 'linearShouqi'", LinearLayout.class);
    target.textStatus = Utils.findRequiredViewAsType(source, R.id.textStatus, "field 'textStatus'", TextView.class);
    target.imageStatus = Utils.findRequiredViewAsType(source, R.id.imageStatus, "field 'imageStatus'", ImageView.class);
    View view;
    // The view is kept in ivToolbarBackView so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'onBackClick'");
    ivToolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    TencentLiveAudienceAct2 target = this.target;
    // Clearing target first makes a second unbind fail fast instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoViewAnchor = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.linearShouqi = null;
    target.textStatus = null;
    target.imageStatus = null;

    ivToolbarBackView.setOnClickListener(null);
    ivToolbarBackView = null;
  }
}
