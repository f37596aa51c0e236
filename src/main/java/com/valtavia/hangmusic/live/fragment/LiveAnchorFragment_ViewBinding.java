/*
 * Binds LiveAnchorFragment's six views from its layout and sends taps on tv_collect to
 * onCollectClick; unbind clears them again.
 */
package com.valtavia.hangmusic.live.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;

public class LiveAnchorFragment_ViewBinding implements Unbinder {
  private LiveAnchorFragment target;

  private View tvCollectView;

  public LiveAnchorFragment_ViewBinding(final LiveAnchorFragment target, View source) {
    this.target = target;

    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUserName'", TextView.class);
    target.tvCollectNum = Utils.findRequiredViewAsType(source, R.id.tv_collect_num, "field 'tvCollectNum'", TextView.class);
    View view;
    // tv_collect is both a field and a click target, so it is looked up once, then cast to
    // TextView, and the plain view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_collect, "field 'tvCollect' and method 'onCollectClick'");
    target.tvCollect = Utils.castView(view, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    tvCollectView = view;
    // The debouncing listener collapses rapid repeated taps, so a double tap calls onCollectClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCollectClick(p0);
      }
    });
    target.tvPeopleIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_people_introduce, "field 'tvPeopleIntroduce'", TextView.class);
    target.tvLiveIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_live_introduce, "field 'tvLiveIntroduce'", TextView.class);
  }

  @Override
  public void unbind() {
    LiveAnchorFragment target = this.target;
    // unbind works once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.tvUserName = null;
    target.tvCollectNum = null;
    target.tvCollect = null;
    target.tvPeopleIntroduce = null;
    target.tvLiveIntroduce = null;

    // Clearing the listener drops the anonymous listener's reference to the fragment.
    tvCollectView.setOnClickListener(null);
    tvCollectView = null;
  }
}
