/*
 * Butter Knife view binding for VideoAct. The constructor looks up the required videoView view in
 * the given root and stores it in mVideoPlayer. The one-argument form uses the window's decor view
 * as that root. unbind clears the field and throws IllegalStateException if it is called a second
 * time.
 */
package com.valtavia.hangmusic.shop.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;
import com.yc.video.player.VideoPlayer;

public class VideoAct_ViewBinding implements Unbinder {
  private VideoAct target;

  public VideoAct_ViewBinding(VideoAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoAct_ViewBinding(VideoAct target, View source) {
    this.target = target;

    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoPlayer'", VideoPlayer.class);
  }

  @Override
  public void unbind() {
    VideoAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoPlayer = null;
  }
}
