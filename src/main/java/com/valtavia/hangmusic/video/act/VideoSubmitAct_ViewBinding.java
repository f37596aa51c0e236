/*
 * Binds VideoSubmitAct's three view fields and four click handlers with ButterKnife. The cover
 * image, close button, product row and publish button each get a debounced listener that calls the
 * matching method on the activity. unbind clears those fields and listeners and throws if it is
 * called a second time.
 */
package com.valtavia.hangmusic.video.act;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;

public class VideoSubmitAct_ViewBinding implements Unbinder {
  private VideoSubmitAct target;

  private View view2131296821;

  private View view2131296368;

  private View view2131297096;

  private View view2131297806;

  /**
   * Uses the window's decor view as the root, so every id is searched in the whole activity
   * layout.
   */
  public VideoSubmitAct_ViewBinding(VideoSubmitAct target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoSubmitAct_ViewBinding(final VideoSubmitAct target, View source) {
    this.target = target;

    View view;
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    // The cover view is both a field and a click target, so it is found once and then cast to
    // ImageView.
    view = Utils.findRequiredView(source, R.id.iv_poster, "field 'ivPoster' and method 'onPosterClick'");
    target.ivPoster = Utils.castView(view, R.id.iv_poster, "field 'ivPoster'", ImageView.class);
    view2131296821 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPosterClick(p0);
      }
    });
    target.tvRelationTitle = Utils.findRequiredViewAsType(source, R.id.tv_relation_title, "field 'tvRelationTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_layout, "method 'onBackLayoutClick'");
    view2131296368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackLayoutClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.product_layout, "method 'onProductLayoutClick'");
    view2131297096 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProductLayoutClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_delete, "method 'onSearchDeleteClick'");
    view2131297806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchDeleteClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying the target to a local and nulling the field lets a second unbind fail the null
    // check. After that, fields and listeners are released so the views no longer call into the
    // activity.
    VideoSubmitAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.ivPoster = null;
    target.tvRelationTitle = null;

    view2131296821.setOnClickListener(null);
    view2131296821 = null;
    view2131296368.setOnClickListener(null);
    view2131296368 = null;
    view2131297096.setOnClickListener(null);
    view2131297096 = null;
    view2131297806.setOnClickListener(null);
    view2131297806 = null;
  }
}
