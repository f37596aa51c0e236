/*
 * Binds the two RecyclerViews of CourseBrandAct by id and clears them in unbind. Both lookups are
 * required, so a missing view throws. A second unbind throws IllegalStateException.
 */
package com.valtavia.hangmusic.course.act;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;

public class CourseBrandAct_ViewBinding implements Unbinder {
  private CourseBrandAct target;

  public CourseBrandAct_ViewBinding(CourseBrandAct target) {
    // The window's decor view is the lookup root, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CourseBrandAct_ViewBinding(CourseBrandAct target, View source) {
    this.target = target;

    target.rvBrand = Utils.findRequiredViewAsType(source, R.id.rv_brand, "field 'rvBrand'", RecyclerView.class);
    target.rvChild = Utils.findRequiredViewAsType(source, R.id.rv_child, "field 'rvChild'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CourseBrandAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBrand = null;
    target.rvChild = null;
  }
}
