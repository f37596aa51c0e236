/*
 * Binds LiveDataFragment's views from a root view and routes clicks on the three tab labels to
 * onWeekClick, onMonthClick and onYearClick. The constructor looks up every view it binds and
 * throws if one is missing. The three clicked views are kept in fields so that unbind can detach
 * their listeners. unbind nulls every view field it set in the fragment and works once; a second
 * call throws.
 */
package com.valtavia.hangmusic.live.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class LiveDataFragment_ViewBinding implements Unbinder {
  private LiveDataFragment target;

  /**
   * Week tab view, kept so unbind can clear its click listener.
   */
  private View view7f09063a;

  /**
   * Month tab view, kept so unbind can clear its click listener.
   */
  private View view7f0905e9;

  /**
   * Year tab view, kept so unbind can clear its click listener.
   */
  private View view7f09063b;

  public LiveDataFragment_ViewBinding(final LiveDataFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has the wrong type; the quoted text names the field
    // in that error.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_week, "field 'tvWeek' and method 'onWeekClick'");
    target.tvWeek = Utils.castView(view, R.id.tv_week, "field 'tvWeek'", TextView.class);
    view7f09063a = view;
    // The debouncing listener ignores rapid repeated clicks before forwarding one to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWeekClick(p0);
      }
    });
    target.vWeekCoursor = Utils.findRequiredView(source, R.id.v_week_coursor, "field 'vWeekCoursor'");
    view = Utils.findRequiredView(source, R.id.tv_month, "field 'tvMonth' and method 'onMonthClick'");
    target.tvMonth = Utils.castView(view, R.id.tv_month, "field 'tvMonth'", TextView.class);
    view7f0905e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMonthClick(p0);
      }
    });
    target.vMonthCoursor = Utils.findRequiredView(source, R.id.v_month_coursor, "field 'vMonthCoursor'");
    view = Utils.findRequiredView(source, R.id.tv_year, "field 'tvYear' and method 'onYearClick'");
    target.tvYear = Utils.castView(view, R.id.tv_year, "field 'tvYear'", TextView.class);
    view7f09063b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onYearClick(p0);
      }
    });
    target.vYearCoursor = Utils.findRequiredView(source, R.id.v_year_coursor, "field 'vYearCoursor'");
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    // This id comes from the weiutils library's R class, not the app's.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, com.wt.weiutils.R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.base_empty_layout = Utils.findRequiredViewAsType(source, R.id.baseEmpty, "field 'base_empty_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LiveDataFragment target = this.target;
    // Makes unbind a one-time call, because target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.tvWeek = null;
    target.vWeekCoursor = null;
    target.tvMonth = null;
    target.vMonthCoursor = null;
    target.tvYear = null;
    target.vYearCoursor = null;
    target.tvDuration = null;
    target.mRecyclerView = null;
    target.base_empty_layout = null;

    // Removing the listeners drops the views' references to the fragment through the anonymous
    // click handlers.
    view7f09063a.setOnClickListener(null);
    view7f09063a = null;
    view7f0905e9.setOnClickListener(null);
    view7f0905e9 = null;
    view7f09063b.setOnClickListener(null);
    view7f09063b = null;
  }
}
