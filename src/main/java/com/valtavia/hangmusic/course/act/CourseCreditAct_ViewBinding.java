/*
 * Looks up the tab bar and the view pager by id and stores them in the activity's fields, then
 * clears those fields on unbind.
 */
package com.valtavia.hangmusic.course.act;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.valtavia.hangmusic.R;

public class CourseCreditAct_ViewBinding implements Unbinder {
  private CourseCreditAct target;

  /**
   * With no view given, the lookups search the activity window's decor view.
   */
  public CourseCreditAct_ViewBinding(CourseCreditAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public CourseCreditAct_ViewBinding(CourseCreditAct target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", XTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CourseCreditAct target = this.target;
    // Only one unbind is allowed: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
