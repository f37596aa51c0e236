/*
 * Fills VideoMusicListAct's five view fields from a root view. It sends confirm and delete-icon
 * clicks through debouncing listeners to onConfirmClick and onSearchDeleteClick. The one-argument
 * constructor searches the window's decor view, so setContentView must have run first. unbind
 * nulls every field, removes both listeners, and may run only once.
 */
package com.valtavia.hangmusic.video.act;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;

public class VideoMusicListAct_ViewBinding implements Unbinder {
    private VideoMusicListAct target;
    private View confirmView;
    private View deleteIconView;

    public VideoMusicListAct_ViewBinding(VideoMusicListAct target) {
        this(target, target.getWindow().getDecorView());
    }

    public VideoMusicListAct_ViewBinding(final VideoMusicListAct target, View source) {
        this.target = target;
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.ivSearchIcon = Utils.findRequiredViewAsType(source, R.id.iv_search_icon, "field 'ivSearchIcon'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, com.wt.weiutils.R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.base_empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
        // The confirm view is looked up once and used twice: it is cast into tvConfirm and it also
        // gets the click listener.
        confirmView = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onConfirmClick'");
        target.tvConfirm = Utils.castView(confirmView, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        confirmView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClick(p0);
            }
        });
        // The delete icon has no field in the activity; only this binding holds it, so unbind can
        // detach its listener.
        deleteIconView = Utils.findRequiredView(source, R.id.iv_delete_icon, "method 'onSearchDeleteClick'");
        deleteIconView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchDeleteClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        VideoMusicListAct target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind call throw rather than touch views that are
        // already released.
        this.target = null;
        target.etSearch = null;
        target.ivSearchIcon = null;
        target.mRecyclerView = null;
        target.mEmptyLayout = null;
        target.tvConfirm = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        deleteIconView.setOnClickListener(null);
        deleteIconView = null;
    }
}
