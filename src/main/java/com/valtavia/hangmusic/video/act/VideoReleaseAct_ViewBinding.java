/*
 * Binds a VideoReleaseAct to its layout with ButterKnife. The constructor finds the video player
 * view and stores it in the activity's mVideoPlayer field. It also attaches a debounced click
 * listener on the release layout that forwards to onReleaseClick. unbind undoes both steps and may
 * run only once.
 */
package com.valtavia.hangmusic.video.act;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;
import com.yc.video.player.VideoPlayer;

public class VideoReleaseAct_ViewBinding implements Unbinder {
  private VideoReleaseAct target;

  private View view2131297172;

  public VideoReleaseAct_ViewBinding(VideoReleaseAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoReleaseAct_ViewBinding(final VideoReleaseAct target, View source) {
    this.target = target;

    View view;
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoPlayer'", VideoPlayer.class);
    // The view is kept in a field so unbind can later detach the listener from it.
    view = Utils.findRequiredView(source, R.id.releaseLayout, "method 'onReleaseClick'");
    view2131297172 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReleaseClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoReleaseAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoPlayer = null;

    view2131297172.setOnClickListener(null);
    view2131297172 = null;
  }
}
