/*
 * Finds the four views that CourseOrderAct marks with @BindView, including the tab bar and its
 * refresh container, and assigns them to its fields, then clears them in unbind. The RecyclerView
 * id comes from the com.wt.weiutils resources, while the other ids come from the app's own R.
 */
package com.valtavia.hangmusic.course.act;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.wt.weiutils.R;

public class CourseOrderAct_ViewBinding implements Unbinder {
  private CourseOrderAct target;

  public CourseOrderAct_ViewBinding(CourseOrderAct target) {
    // Without an explicit root, lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CourseOrderAct_ViewBinding(CourseOrderAct target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has the wrong type. The refresh view is cast to
    // the RefreshLayout interface that the activity calls.
    target.xTabLayout = Utils.findRequiredViewAsType(source, com.valtavia.hangmusic.R.id.xTabLayout, "field 'xTabLayout'", XTabLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.valtavia.hangmusic.R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, com.valtavia.hangmusic.R.id.base_empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CourseOrderAct target = this.target;
    // A second unbind throws; clearing target first drops the binding's hold on the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xTabLayout = null;
    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
  }
}
