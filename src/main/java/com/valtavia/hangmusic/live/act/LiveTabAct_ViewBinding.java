/*
 * Fills LiveTabAct's three view fields from views found by id under a source view, and clears them
 * on unbind. The one-argument constructor searches the window's decor view. findRequiredViewAsType
 * fails if a view is missing or has the wrong type. unbind drops its target, so it can run only
 * once.
 */
package com.valtavia.hangmusic.live.act;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.valtavia.hangmusic.R;

public class LiveTabAct_ViewBinding implements Unbinder {
  private LiveTabAct target;

  public LiveTabAct_ViewBinding(LiveTabAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public LiveTabAct_ViewBinding(LiveTabAct target, View source) {
    this.target = target;

    target.xTabLayout = Utils.findRequiredViewAsType(source, R.id.xTabLayout, "field 'xTabLayout'", XTabLayout.class);
    target.etKeywords = Utils.findRequiredViewAsType(source, R.id.etKeywords, "field 'etKeywords'", EditText.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'searchLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LiveTabAct target = this.target;
    // A null target means unbind already ran, so calling it a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xTabLayout = null;
    target.etKeywords = null;
    target.searchLayout = null;
  }
}
