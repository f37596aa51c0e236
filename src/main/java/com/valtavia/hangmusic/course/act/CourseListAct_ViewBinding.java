/*
 * Finds the search box, the search hint layout, the list and the empty-state layout of a
 * CourseListAct by id. It stores them in the activity's fields and nulls them on unbind.
 */
package com.valtavia.hangmusic.course.act;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wt.weiutils.R;

public class CourseListAct_ViewBinding implements Unbinder {
  private CourseListAct target;

  public CourseListAct_ViewBinding(CourseListAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public CourseListAct_ViewBinding(CourseListAct target, View source) {
    this.target = target;

    target.etKeywords = Utils.findRequiredViewAsType(source, com.valtavia.hangmusic.R.id.etKeywords, "field 'etKeywords'", EditText.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, com.valtavia.hangmusic.R.id.searchLayout, "field 'searchLayout'", LinearLayout.class);
    // recyclerView's id comes from the imported com.wt.weiutils.R, while the other three ids use
    // the app's fully qualified R class.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, com.valtavia.hangmusic.R.id.base_empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CourseListAct target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etKeywords = null;
    target.searchLayout = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
  }
}
