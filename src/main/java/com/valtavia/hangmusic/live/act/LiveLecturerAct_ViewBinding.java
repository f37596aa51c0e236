/*
 * Assigns LiveLecturerAct's container field from the view with id container; unbind clears it
 * again.
 */
package com.valtavia.hangmusic.live.act;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;

public class LiveLecturerAct_ViewBinding implements Unbinder {
  private LiveLecturerAct target;

  public LiveLecturerAct_ViewBinding(LiveLecturerAct target) {
    // With no source view, the lookup starts at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LiveLecturerAct_ViewBinding(LiveLecturerAct target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    LiveLecturerAct target = this.target;
    // A binding can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
  }
}
