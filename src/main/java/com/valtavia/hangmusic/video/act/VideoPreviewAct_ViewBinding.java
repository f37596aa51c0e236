/*
 * Looks up the preview screen's views by id, stores them in VideoPreviewAct's fields and routes
 * clicks on five views to its handler methods; unbind undoes all of it. Each listener is a
 * DebouncingOnClickListener, which drops a click that arrives right after another one. The views
 * are kept in fields here so unbind can remove their listeners.
 */
package com.valtavia.hangmusic.video.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class VideoPreviewAct_ViewBinding implements Unbinder {
  private VideoPreviewAct target;

  private View viewVideoView;
  private View viewPlay;
  private View viewBack;
  private View viewRelease;
  private View viewMusic;

  public VideoPreviewAct_ViewBinding(VideoPreviewAct target) {
    // Binds against the activity's decor view, so the content layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public VideoPreviewAct_ViewBinding(final VideoPreviewAct target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.video_view, "field 'mVideoView' and method 'onPreviewVideoClick'");
    target.mVideoView = Utils.castView(view, R.id.video_view, "field 'mVideoView'", TXCloudVideoView.class);
    viewVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPreviewVideoClick(clicked);
      }
    });
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.img_cover, "field 'imgCover'", ImageView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'mSeekBar'", SeekBar.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_Duration, "field 'tvDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onPlayClick'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    viewPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPlayClick(clicked);
      }
    });
    // The back, release and music views only receive clicks and are not stored in the activity.
    view = Utils.findRequiredView(source, R.id.iv_video_back, "method 'onBackClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.releaseLayout, "method 'onReleaseClick'");
    viewRelease = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onReleaseClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.musicLayout, "method 'onMusicClick'");
    viewMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMusicClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    VideoPreviewAct target = this.target;
    // A second call throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity's null checks on these views see that binding has
    // ended.
    target.mVideoView = null;
    target.imgCover = null;
    target.mSeekBar = null;
    target.tvDuration = null;
    target.ivPlay = null;

    viewVideoView.setOnClickListener(null);
    viewVideoView = null;
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRelease.setOnClickListener(null);
    viewRelease = null;
    viewMusic.setOnClickListener(null);
    viewMusic = null;
  }
}
