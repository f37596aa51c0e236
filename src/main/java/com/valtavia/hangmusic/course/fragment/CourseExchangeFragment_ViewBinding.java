/*
 * Binds the fragment's annotated view fields to views in the inflated layout and routes
 * tv_exchange clicks to onExchangeClick; unbind undoes this. The constructor uses the
 * required-view helpers, which throw when an id is missing or has the wrong type.
 */
package com.valtavia.hangmusic.course.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class CourseExchangeFragment_ViewBinding implements Unbinder {
  private CourseExchangeFragment target;

  /**
   * The clicked view is kept so unbind can detach its click listener.
   */
  private View tvExchangeView;

  public CourseExchangeFragment_ViewBinding(final CourseExchangeFragment target, View source) {
    this.target = target;

    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", RefreshLayout.class);
    target.etKeywords = Utils.findRequiredViewAsType(source, R.id.et_keywords, "field 'etKeywords'", EditText.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", LinearLayout.class);
    target.tvUseNum = Utils.findRequiredViewAsType(source, R.id.tv_use_num, "field 'tvUseNum'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.base_empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_exchange, "field 'tvExchange' and method 'onExchangeClick'");
    target.tvExchange = Utils.castView(view, R.id.tv_exchange, "field 'tvExchange'", TextView.class);
    tvExchangeView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before doClick forwards them to
    // the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExchangeClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CourseExchangeFragment target = this.target;
    // Clearing target first makes a second unbind fail with this exception instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.etKeywords = null;
    target.searchLayout = null;
    target.tvUseNum = null;
    target.mRecyclerView = null;
    target.mEmptyLayout = null;
    target.tvExchange = null;

    // Removing the listener stops the view from holding a reference to the fragment after
    // unbinding.
    tvExchangeView.setOnClickListener(null);
    tvExchangeView = null;
  }
}
