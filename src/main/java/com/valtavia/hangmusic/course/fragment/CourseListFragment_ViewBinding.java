/*
 * Connects the fragment's four view fields to views inside an inflated layout, and disconnects
 * them again. The constructor looks up each id in source, checks its type and stores it on the
 * target. unbind nulls the same fields and can be called only once.
 */
package com.valtavia.hangmusic.course.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;

public class CourseListFragment_ViewBinding implements Unbinder {
    private CourseListFragment target;

    public CourseListFragment_ViewBinding(CourseListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong class. The
        // quoted field name appears in that error message.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'mScrollView'", NestedScrollView.class);
        target.mTypeRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'mTypeRecyclerView'", RecyclerView.class);
        target.mCourseRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_course_list, "field 'mCourseRecyclerView'", RecyclerView.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.base_empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CourseListFragment target = this.target;
        // A second call to unbind throws, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields marks these bindings as released, even while the
        // fields are still being nulled.
        this.target = null;

        target.mScrollView = null;
        target.mTypeRecyclerView = null;
        target.mCourseRecyclerView = null;
        target.mEmptyLayout = null;
    }
}
