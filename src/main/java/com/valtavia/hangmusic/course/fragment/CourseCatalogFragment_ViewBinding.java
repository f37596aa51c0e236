/*
 * Binds the catalog fragment's three views from the inflated root and clears them again on unbind.
 */
package com.valtavia.hangmusic.course.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wt.weiutils.R;

/**
 * Holds the fragment until unbind, which may run only once.
 */
public class CourseCatalogFragment_ViewBinding implements Unbinder {
    private CourseCatalogFragment target;

    public CourseCatalogFragment_ViewBinding(CourseCatalogFragment target, View source) {
        this.target = target;

        // The list id is resolved from the imported com.wt.weiutils.R, while the other two use the
        // app's R by full name.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mEnptyLayout = Utils.findRequiredViewAsType(source, com.valtavia.hangmusic.R.id.base_empty_layout, "field 'mEnptyLayout'", LinearLayout.class);
        target.text_course_counts = Utils.findRequiredViewAsType(source, com.valtavia.hangmusic.R.id.text_course_counts, "field 'text_course_counts'", TextView.class);
    }

    @Override
    public void unbind() {
        CourseCatalogFragment target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mEnptyLayout = null;
        target.text_course_counts = null;
    }
}
