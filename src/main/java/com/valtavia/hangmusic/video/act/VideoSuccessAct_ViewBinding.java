/*
 * Connects VideoSuccessAct's look-again button to onLookClick through a debounced ButterKnife
 * listener. It keeps the view so unbind can remove that listener, and a second unbind throws
 * IllegalStateException.
 */
package com.valtavia.hangmusic.video.act;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;

public class VideoSuccessAct_ViewBinding implements Unbinder {
  private VideoSuccessAct target;

  private View view2131297766;

  /**
   * Searches for the button inside the window's decor view.
   */
  public VideoSuccessAct_ViewBinding(VideoSuccessAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoSuccessAct_ViewBinding(final VideoSuccessAct target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_look, "method 'onLookClick'");
    view2131297766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLookClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoSuccessAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131297766.setOnClickListener(null);
    view2131297766 = null;
  }
}
