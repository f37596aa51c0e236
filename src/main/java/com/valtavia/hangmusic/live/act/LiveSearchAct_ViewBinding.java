/*
 * Fills LiveSearchAct's six view fields from views found by id under a source view, and clears
 * them again on unbind. The one-argument constructor uses the window's decor view as the source,
 * so the whole activity layout is searched. The binding can be cleared only once: unbind drops its
 * target, so a second call throws.
 */
package com.valtavia.hangmusic.live.act;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.valtavia.hangmusic.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class LiveSearchAct_ViewBinding implements Unbinder {
  private LiveSearchAct target;

  public LiveSearchAct_ViewBinding(LiveSearchAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public LiveSearchAct_ViewBinding(LiveSearchAct target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if a view with this id is missing or has a different
    // type, and it names the field in the error.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.wt.weiutils.R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.base_empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
    target.etKeywords = Utils.findRequiredViewAsType(source, R.id.etKeywords, "field 'etKeywords'", EditText.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'searchLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LiveSearchAct target = this.target;
    // A null target means unbind has already run, so calling it again is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.refreshLayout = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
    target.etKeywords = null;
    target.searchLayout = null;
  }
}
