/*
 * Connects CourseFragment's annotated fields and click methods to views in the inflated layout.
 * The constructor looks up each id, failing when a view is missing or has the wrong type, and
 * attaches click listeners for the scroll-top and add buttons that ignore rapid repeats. unbind
 * reverses this by nulling every bound field and detaching both listeners, and it may run only
 * once per binding.
 */
package com.valtavia.hangmusic.course.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.valtavia.hangmusic.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.stx.xhb.androidx.XBanner;

public class CourseFragment_ViewBinding implements Unbinder {
  private CourseFragment target;

  /**
   * Holds the clicked views so unbind can still detach their listeners after the fragment's fields
   * have been nulled.
   */
  private View view7f090247;

  private View view7f0901ff;

  public CourseFragment_ViewBinding(final CourseFragment target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.mBanner, "field 'mBanner'", XBanner.class);
    target.etKeywords = Utils.findRequiredViewAsType(source, R.id.et_keywords, "field 'etKeywords'", EditText.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'searchLayout'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", XTabLayout.class);
    target.mBrandRecyclerView = Utils.findRequiredViewAsType(source, R.id.mBrandRecyclerView, "field 'mBrandRecyclerView'", RecyclerView.class);
    target.mCourseRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_course_list, "field 'mCourseRecyclerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.base_empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
    // One lookup serves both the field and the click method, and the description names both so a
    // failure message points to each.
    view = Utils.findRequiredView(source, R.id.iv_scroll_top, "field 'ivScroollTop' and method 'onScrollTopClick'");
    target.ivScroollTop = Utils.castView(view, R.id.iv_scroll_top, "field 'ivScroollTop'", ImageView.class);
    view7f090247 = view;
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // double tap scrolls only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScrollTopClick(p0);
      }
    });
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onCourseBrandClick'");
    view7f0901ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCourseBrandClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CourseFragment target = this.target;
    // A second unbind throws; target is cleared first, so this binding can't be reused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.appBarLayout = null;
    target.mBanner = null;
    target.etKeywords = null;
    target.searchLayout = null;
    target.tabLayout = null;
    target.mBrandRecyclerView = null;
    target.mCourseRecyclerView = null;
    target.mEmptyLayout = null;
    target.ivScroollTop = null;
    target.nestedScrollView = null;

    // Removing the listeners stops the views from keeping a reference back to the fragment.
    view7f090247.setOnClickListener(null);
    view7f090247 = null;
    view7f0901ff.setOnClickListener(null);
    view7f0901ff = null;
  }
}
