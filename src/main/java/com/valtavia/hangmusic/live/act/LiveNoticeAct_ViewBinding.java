/*
 * Assigns LiveNoticeAct's title, time and details TextViews by id, looking in the decor view when
 * no source view is given, and nulls them on unbind.
 */
package com.valtavia.hangmusic.live.act;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;

public class LiveNoticeAct_ViewBinding implements Unbinder {
  private LiveNoticeAct target;

  public LiveNoticeAct_ViewBinding(LiveNoticeAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public LiveNoticeAct_ViewBinding(LiveNoticeAct target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view is missing or is not a TextView, so the layout
    // must contain all three ids.
    target.tvNoticeTitle = Utils.findRequiredViewAsType(source, R.id.tv_notice_title, "field 'tvNoticeTitle'", TextView.class);
    target.tvNoticeTime = Utils.findRequiredViewAsType(source, R.id.tv_notice_time, "field 'tvNoticeTime'", TextView.class);
    target.tvDetails = Utils.findRequiredViewAsType(source, R.id.tv_details, "field 'tvDetails'", TextView.class);
  }

  @Override
  public void unbind() {
    LiveNoticeAct target = this.target;
    // Clearing target first means a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNoticeTitle = null;
    target.tvNoticeTime = null;
    target.tvDetails = null;
  }
}
