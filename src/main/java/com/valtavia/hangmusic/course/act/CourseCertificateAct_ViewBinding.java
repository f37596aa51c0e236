/*
 * Links the certificate activity's six view fields to views found by id in a source view, which is
 * the window's decor view by default. unbind clears them, and it may be called only once.
 */
package com.valtavia.hangmusic.course.act;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;

public class CourseCertificateAct_ViewBinding implements Unbinder {
  private CourseCertificateAct target;

  public CourseCertificateAct_ViewBinding(CourseCertificateAct target) {
    // The activity's decor view is the search root, so the ids must exist in the content set by
    // getLayoutId.
    this(target, target.getWindow().getDecorView());
  }

  public CourseCertificateAct_ViewBinding(CourseCertificateAct target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view is of another type, and the
    // description string names the field in that error.
    target.ivCertificate = Utils.findRequiredViewAsType(source, R.id.iv_certificate, "field 'ivCertificate'", ImageView.class);
    target.ivQRCode = Utils.findRequiredViewAsType(source, R.id.iv_qrCode, "field 'ivQRCode'", ImageView.class);
    target.ivShowCertificate = Utils.findRequiredViewAsType(source, R.id.iv_show_certificate, "field 'ivShowCertificate'", ImageView.class);
    target.ivShowQRCode = Utils.findRequiredViewAsType(source, R.id.iv_show_qrCode, "field 'ivShowQRCode'", ImageView.class);
    target.shareLayout = Utils.findRequiredViewAsType(source, R.id.share_layout, "field 'shareLayout'", RelativeLayout.class);
    target.showLayout = Utils.findRequiredViewAsType(source, R.id.show_layout, "field 'showLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CourseCertificateAct target = this.target;
    // A second unbind throws, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view references are dropped so the activity no longer holds views after unbind.
    target.ivCertificate = null;
    target.ivQRCode = null;
    target.ivShowCertificate = null;
    target.ivShowQRCode = null;
    target.shareLayout = null;
    target.showLayout = null;
  }
}
