/*
 * Links CourseStudyFragment's three view fields to views in its layout and clears them on unbind,
 * which may run once per binding.
 */
package com.valtavia.hangmusic.course.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class CourseStudyFragment_ViewBinding implements Unbinder {
  private CourseStudyFragment target;

  public CourseStudyFragment_ViewBinding(CourseStudyFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and names
    // the field in its message.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.base_empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.wt.weiutils.R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CourseStudyFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mEmptyLayout = null;
    target.mRecyclerView = null;
  }
}
