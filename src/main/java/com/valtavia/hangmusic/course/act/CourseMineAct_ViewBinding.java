/*
 * Finds the three views that CourseMineAct marks with @BindView and assigns them to its fields,
 * then clears those fields again in unbind.
 */
package com.valtavia.hangmusic.course.act;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wt.weiutils.R;

public class CourseMineAct_ViewBinding implements Unbinder {
  private CourseMineAct target;

  public CourseMineAct_ViewBinding(CourseMineAct target) {
    // Without an explicit root, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CourseMineAct_ViewBinding(CourseMineAct target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has the wrong type, naming the field
    // in its message.
    target.etSearch = Utils.findRequiredViewAsType(source, com.valtavia.hangmusic.R.id.et_search, "field 'etSearch'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, com.valtavia.hangmusic.R.id.base_empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CourseMineAct target = this.target;
    // A second unbind throws; nulling target first means the binding no longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
  }
}
