/*
 * Connects LecturerApplySuccessFragment to its inflated layout. The constructor looks up the
 * avatar and name views plus six clickable views and routes each click to the matching fragment
 * method, and unbind undoes all of it. The clickable views are kept in fields so unbind can clear
 * their listeners.
 */
package com.valtavia.hangmusic.live.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;

public class LecturerApplySuccessFragment_ViewBinding implements Unbinder {
  private LecturerApplySuccessFragment target;

  private View profileLayoutView;

  private View applyLiveView;

  private View openLiveView;

  private View liveDataView;

  private View applyRecordView;

  private View recordDataView;

  public LecturerApplySuccessFragment_ViewBinding(final LecturerApplySuccessFragment target,
      View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType throw when an id is absent from source, using
    // the quoted description in the message, so the layout must contain all eight ids.
    target.ivUserHeader = Utils.findRequiredViewAsType(source, R.id.iv_user_header, "field 'ivUserHeader'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUserName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.profile_layout, "method 'onProfileClick'");
    profileLayoutView = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one call, so a fast double tap
    // starts one request or one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfileClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_live, "method 'onApplyLiveClick'");
    applyLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyLiveClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_live, "method 'onOpenLiveClick'");
    openLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenLiveClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_data, "method 'onLiveDataClick'");
    liveDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLiveDataClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_record, "method 'onApplyRecordClick'");
    applyRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyRecordClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_data, "method 'onRecordDataClick'");
    recordDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordDataClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LecturerApplySuccessFragment target = this.target;
    // unbind works once; a second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserHeader = null;
    target.tvUserName = null;

    // Removing each listener drops the anonymous listener's reference to target, so the views no
    // longer hold on to the fragment.
    profileLayoutView.setOnClickListener(null);
    profileLayoutView = null;
    applyLiveView.setOnClickListener(null);
    applyLiveView = null;
    openLiveView.setOnClickListener(null);
    openLiveView = null;
    liveDataView.setOnClickListener(null);
    liveDataView = null;
    applyRecordView.setOnClickListener(null);
    applyRecordView = null;
    recordDataView.setOnClickListener(null);
    recordDataView = null;
  }
}
