/*
 * Butter Knife view binding for InviteAct. The constructor finds eight required views, casts each
 * to its field type and stores it on the activity. Four views get click listeners that call the
 * matching handler: tv_invite, tv_share_cancel, ll_share and ll_save. Those four views are kept
 * here so unbind can remove their listeners after nulling the activity's fields. A second unbind
 * throws IllegalStateException.
 */
package com.valtavia.hangmusic.user.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;
import com.stx.xhb.androidx.XBanner;

public class InviteAct_ViewBinding implements Unbinder {
  private InviteAct target;

  /**
   * These are held only so unbind can clear their click listeners; ll_share and ll_save have no
   * field on the activity.
   */
  private View tvInviteView;
  private View tvShareCancelView;
  private View shareView;
  private View saveView;

  public InviteAct_ViewBinding(InviteAct target) {
    // The decor view is the default search root, so the window's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public InviteAct_ViewBinding(final InviteAct target, View source) {
    this.target = target;

    View view;
    // Finding the view once serves both the field and the click handler. The description string is
    // used in the exception thrown when the id is missing or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.tv_invite, "field 'tvInvite' and method 'onInviteClick'");
    target.tvInvite = Utils.castView(view, R.id.tv_invite, "field 'tvInvite'", TextView.class);
    tvInviteView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteClick(p0);
      }
    });
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.shareLayout, "field 'shareLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_share_cancel, "field 'tvShareCancel' and method 'onShareCancelImgClick'");
    target.tvShareCancel = Utils.castView(view, R.id.tv_share_cancel, "field 'tvShareCancel'", TextView.class);
    tvShareCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareCancelImgClick(p0);
      }
    });
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'bannerLayout'", RelativeLayout.class);
    target.mSaveLayout = Utils.findRequiredViewAsType(source, R.id.cv_card, "field 'mSaveLayout'", CardView.class);
    target.mSaveBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'mSaveBanner'", ImageView.class);
    target.mSaveCode = Utils.findRequiredViewAsType(source, R.id.iv_qrCode, "field 'mSaveCode'", ImageView.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner_invite, "field 'mBanner'", XBanner.class);
    // This view is bound only for its click; no field is assigned.
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'onShareClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_save, "method 'onSaveImgClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveImgClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InviteAct target = this.target;
    // Clearing target first makes a second unbind fail with this exception rather than act again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInvite = null;
    target.shareLayout = null;
    target.tvShareCancel = null;
    target.bannerLayout = null;
    target.mSaveLayout = null;
    target.mSaveBanner = null;
    target.mSaveCode = null;
    target.mBanner = null;

    // Removing the listeners means the views no longer hold handlers that refer to the activity.
    tvInviteView.setOnClickListener(null);
    tvInviteView = null;
    tvShareCancelView.setOnClickListener(null);
    tvShareCancelView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
