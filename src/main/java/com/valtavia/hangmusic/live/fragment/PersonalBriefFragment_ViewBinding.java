/*
 * Binds PersonalBriefFragment's text field, edit icon and save click to views in the inflated
 * layout, and clears them in unbind. The save view is kept so its listener can be detached.
 */
package com.valtavia.hangmusic.live.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;

public class PersonalBriefFragment_ViewBinding implements Unbinder {
  private PersonalBriefFragment target;

  private View saveView;

  public PersonalBriefFragment_ViewBinding(final PersonalBriefFragment target, View source) {
    this.target = target;

    View view;
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    // Throws if the layout lacks tv_save.
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onSaveClick'");
    saveView = view;
    // The debouncing listener ignores rapid repeat taps, so a double tap saves once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalBriefFragment target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.ivEdit = null;

    saveView.setOnClickListener(null);
    saveView = null;
  }
}
