package com.valtavia.hangmusic.live.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;

/**
 * Connects LecturerApplyFragment to its inflated layout. The constructor looks up each bound view
 * in source, stores it in the fragment's field, and attaches a click listener that forwards to the
 * matching handler method; unbind reverses all of this. The four image tiles are both fields and
 * click targets, while the submit button is only a click target, so this class alone keeps a
 * reference to it. Every lookup is required, so the layout must contain each listed id or the
 * constructor throws.
 */
public class LecturerApplyFragment_ViewBinding implements Unbinder {
  private LecturerApplyFragment target;

  /**
   * Each view kept in these fields is a click target, held so that unbind can detach its listener.
   */
  private View view2131296806;

  private View view2131296807;

  private View view2131296829;

  private View view2131296830;

  private View view2131297830;

  public LecturerApplyFragment_ViewBinding(final LecturerApplyFragment target, View source) {
    this.target = target;

    View view;
    // Each text view is looked up and cast in one step. The quoted string names the field in the
    // exception raised when the view is missing or has the wrong type.
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUserName'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etIDCode = Utils.findRequiredViewAsType(source, R.id.et_id_code, "field 'etIDCode'", EditText.class);
    target.etFierce = Utils.findRequiredViewAsType(source, R.id.et_fierce, "field 'etFierce'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_id_code_pos, "field 'ivIDCodePos' and method 'onChooseIDCodePosClick'");
    target.ivIDCodePos = Utils.castView(view, R.id.iv_id_code_pos, "field 'ivIDCodePos'", ImageView.class);
    view2131296806 = view;
    // DebouncingOnClickListener ignores further clicks until it resets, so a fast double tap on a
    // tile calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseIDCodePosClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_id_code_sid, "field 'ivIDCodeSid' and method 'onChooseIDCodeSidClick'");
    target.ivIDCodeSid = Utils.castView(view, R.id.iv_id_code_sid, "field 'ivIDCodeSid'", ImageView.class);
    view2131296807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseIDCodeSidClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_renzheng_pos, "field 'ivRenZhengPos' and method 'onChooseRenZhengClick'");
    target.ivRenZhengPos = Utils.castView(view, R.id.iv_renzheng_pos, "field 'ivRenZhengPos'", ImageView.class);
    view2131296829 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseRenZhengClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_renzheng_sid, "field 'ivRenZhengSid' and method 'onChooseRenZhengSidClick'");
    target.ivRenZhengSid = Utils.castView(view, R.id.iv_renzheng_sid, "field 'ivRenZhengSid'", ImageView.class);
    view2131296830 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChooseRenZhengSidClick(p0);
      }
    });
    // The submit view has no field in the fragment, so it is found but never cast.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onSubmitClick'");
    view2131297830 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LecturerApplyFragment target = this.target;
    // A second call to unbind throws instead of clearing an already-cleared fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUserName = null;
    target.etAddress = null;
    target.etIDCode = null;
    target.etFierce = null;
    target.ivIDCodePos = null;
    target.ivIDCodeSid = null;
    target.ivRenZhengPos = null;
    target.ivRenZhengSid = null;

    // Listeners are removed before the references are dropped, so these views can no longer call
    // into the fragment after unbinding.
    view2131296806.setOnClickListener(null);
    view2131296806 = null;
    view2131296807.setOnClickListener(null);
    view2131296807 = null;
    view2131296829.setOnClickListener(null);
    view2131296829 = null;
    view2131296830.setOnClickListener(null);
    view2131296830 = null;
    view2131297830.setOnClickListener(null);
    view2131297830 = null;
  }
}
