/*
 * Binds LiveReadyAct's container FrameLayout with ButterKnife, using the window's decor view as
 * the root when none is given. unbind clears that field and throws if it is called a second time.
 */
package com.valtavia.hangmusic.live.act;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;

public class LiveReadyAct_ViewBinding implements Unbinder {
  private LiveReadyAct target;

  public LiveReadyAct_ViewBinding(LiveReadyAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public LiveReadyAct_ViewBinding(LiveReadyAct target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    LiveReadyAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}
