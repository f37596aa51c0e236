/*
 * Wires a VideoTakeAct to the views of its layout: the constructor looks up each required view by
 * resource id, stores it in the activity's field, and attaches debounced click listeners that
 * forward to the activity's handler methods. The clickable views are also kept here so that unbind
 * can detach their listeners later. Bind once before use. unbind may run only once per binding,
 * and afterwards the activity's view fields are null.
 */
package com.valtavia.hangmusic.video.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meicam.sdk.NvsLiveWindow;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.video.view.RecordProgress;

public class VideoTakeAct_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private VideoTakeAct target;

  private View view7f0a00ab;

  private View view7f0a00f3;

  private View view7f0a00eb;

  private View view7f0a00ee;

  private View view7f0a00ea;

  private View view7f0a00ef;

  /**
   * The back view has no field on the activity, so unbind reaches its listener only through this
   * reference.
   */
  private View view7f0a00ed;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set or
   * the lookups below fail.
   */
  public VideoTakeAct_ViewBinding(VideoTakeAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoTakeAct_ViewBinding(final VideoTakeAct target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws IllegalStateException naming the field when the id is
    // absent. A layout missing any of these views therefore fails at bind time rather than later
    // through a null field.
    target.mLiveWindow = Utils.findRequiredViewAsType(source, R.id.liveWindow, "field 'mLiveWindow'", NvsLiveWindow.class);
    view = Utils.findRequiredView(source, R.id.iv_camera_switch, "field 'ivCameraSwitch' and method 'onSwitchCameraClick'");
    // The view is looked up once as a plain View and then cast, because the same view serves both
    // the field and the click handler.
    target.ivCameraSwitch = Utils.castView(view, R.id.iv_camera_switch, "field 'ivCameraSwitch'", ImageView.class);
    view7f0a00ab = view;
    // The debouncing listener ignores further clicks until a re-enable step posted to the main
    // thread has run, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchCameraClick(p0);
      }
    });
    target.mRecordProgress = Utils.findRequiredViewAsType(source, R.id.record_progress, "field 'mRecordProgress'", RecordProgress.class);
    target.mImageAutoFocusRect = Utils.findRequiredViewAsType(source, R.id.imageAutoFocusRect, "field 'mImageAutoFocusRect'", ImageView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_Duration, "field 'tvDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_video_start, "field 'ivVideoStart' and method 'onVideoStartOrStopClick'");
    target.ivVideoStart = Utils.castView(view, R.id.iv_video_start, "field 'ivVideoStart'", ImageView.class);
    view7f0a00f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoStartOrStopClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_album, "field 'ivVideoAlbum' and method 'onChooseAlbumClick'");
    target.ivVideoAlbum = Utils.castView(view, R.id.iv_video_album, "field 'ivVideoAlbum'", ImageView.class);
    view7f0a00eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseAlbumClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_music, "field 'ivVideoMusic' and method 'onChooseMusicClick'");
    target.ivVideoMusic = Utils.castView(view, R.id.iv_video_music, "field 'ivVideoMusic'", ImageView.class);
    view7f0a00ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseMusicClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_delete, "field 'ivVideoDelete' and method 'onDeleteClick'");
    target.ivVideoDelete = Utils.castView(view, R.id.iv_video_delete, "field 'ivVideoDelete'", ImageView.class);
    view7f0a00ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_ok, "field 'ivVideoOK' and method 'onOKClick'");
    target.ivVideoOK = Utils.castView(view, R.id.iv_video_ok, "field 'ivVideoOK'", ImageView.class);
    view7f0a00ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOKClick(p0);
      }
    });
    // Only a listener is bound here; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.iv_video_back, "method 'onBackClick'");
    view7f0a00ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoTakeAct target = this.target;
    // Calling unbind a second time throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to views of the discarded layout.
    target.mLiveWindow = null;
    target.ivCameraSwitch = null;
    target.mRecordProgress = null;
    target.mImageAutoFocusRect = null;
    target.tvDuration = null;
    target.ivVideoStart = null;
    target.ivVideoAlbum = null;
    target.ivVideoMusic = null;
    target.ivVideoDelete = null;
    target.ivVideoOK = null;

    // Each anonymous listener holds the activity, so its listener is removed before the reference
    // is dropped; otherwise the view would keep the activity reachable.
    view7f0a00ab.setOnClickListener(null);
    view7f0a00ab = null;
    view7f0a00f3.setOnClickListener(null);
    view7f0a00f3 = null;
    view7f0a00eb.setOnClickListener(null);
    view7f0a00eb = null;
    view7f0a00ee.setOnClickListener(null);
    view7f0a00ee = null;
    view7f0a00ea.setOnClickListener(null);
    view7f0a00ea = null;
    view7f0a00ef.setOnClickListener(null);
    view7f0a00ef = null;
    view7f0a00ed.setOnClickListener(null);
    view7f0a00ed = null;
  }
}
