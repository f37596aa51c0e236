/*
 * Assigns LiveListMoreAct's tab layout, refresh layout, recycler view and empty layout from the
 * source view, and unbind nulls all four again.
 */
package com.valtavia.hangmusic.live.act;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.wt.weiutils.R;

public class LiveListMoreAct_ViewBinding implements Unbinder {
  private LiveListMoreAct target;

  public LiveListMoreAct_ViewBinding(LiveListMoreAct target) {
    // With no source view, the lookups start at the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LiveListMoreAct_ViewBinding(LiveListMoreAct target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has the wrong type, so each of the
    // four views must exist in the layout.
    target.tabLayout = Utils.findRequiredViewAsType(source, com.valtavia.hangmusic.R.id.tabLayout, "field 'tabLayout'", XTabLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.valtavia.hangmusic.R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    // This id comes from the imported com.wt.weiutils.R, while the other three lookups name the
    // app's R explicitly.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, com.valtavia.hangmusic.R.id.base_empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LiveListMoreAct target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
  }
}
