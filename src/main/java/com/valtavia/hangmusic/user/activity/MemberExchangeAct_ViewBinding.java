/*
 * Wires MemberExchangeAct's fields and click handlers to views in a given root. The constructor
 * looks up each required view, assigns it to the activity field, and installs debouncing listeners
 * that forward clicks to the activity's methods. It keeps each clicked view so that unbind can
 * later drop both the field references and the listeners.
 */
package com.valtavia.hangmusic.user.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.weight.BoldTextView;

public class MemberExchangeAct_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private MemberExchangeAct target;

  private View viewRenew;

  private View viewCourse;

  private View viewMusic;

  private View viewBuy;

  private View viewExchange;

  public MemberExchangeAct_ViewBinding(MemberExchangeAct target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public MemberExchangeAct_ViewBinding(final MemberExchangeAct target, View source) {
    this.target = target;

    View view;
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvMember = Utils.findRequiredViewAsType(source, R.id.tv_member, "field 'tvMember'", TextView.class);
    target.tvHuiNum = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvHuiNum'", BoldTextView.class);
    target.tvBanNianNum = Utils.findRequiredViewAsType(source, R.id.tv_bannian_total, "field 'tvBanNianNum'", BoldTextView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", LinearLayout.class);
    // tv_renew is both a bound field and a click target, so it is looked up once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.tv_renew, "field 'tvRenew' and method 'onRenewClick'");
    target.tvRenew = Utils.castView(view, R.id.tv_renew, "field 'tvRenew'", TextView.class);
    viewRenew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRenewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_layout, "method 'onCourseClick'");
    viewCourse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCourseClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_layout, "method 'onMusicClick'");
    viewMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMusicClick(p0);
      }
    });
    // tv_buy and tv_exchange both forward to the same onClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_buy, "method 'onClick'");
    viewBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exchange, "method 'onClick'");
    viewExchange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MemberExchangeAct target = this.target;
    // Makes unbind valid only once; a second call throws instead of failing on the already-null
    // view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.tvEndTime = null;
    target.tvMember = null;
    target.tvHuiNum = null;
    target.tvBanNianNum = null;
    target.topLayout = null;
    target.tvRenew = null;

    // The anonymous listeners hold the activity, so clearing them removes the views' references to
    // it.
    viewRenew.setOnClickListener(null);
    viewRenew = null;
    viewCourse.setOnClickListener(null);
    viewCourse = null;
    viewMusic.setOnClickListener(null);
    viewMusic = null;
    viewBuy.setOnClickListener(null);
    viewBuy = null;
    viewExchange.setOnClickListener(null);
    viewExchange = null;
  }
}
