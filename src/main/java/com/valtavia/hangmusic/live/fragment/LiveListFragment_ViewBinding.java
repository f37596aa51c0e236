/*
 * Connects LiveListFragment to its inflated root view. The constructor looks up each bound view by
 * id and sets it on the fragment's fields, then wires the "more" and "playback more" clicks to the
 * fragment's handlers. unbind reverses this and may run only once.
 */
package com.valtavia.hangmusic.live.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.stx.xhb.androidx.XBanner;

public class LiveListFragment_ViewBinding implements Unbinder {
    private LiveListFragment target;

    /**
     * Both views are kept so that unbind can remove their listeners.
     */
    private View     moreView;
    private View     playBackMoreView;

    public LiveListFragment_ViewBinding(final LiveListFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or its view has a different type, and the
        // message names the field.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'mBanner'", XBanner.class);
        target.mLiveingRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_liveing, "field 'mLiveingRecyclerView'", RecyclerView.class);
        target.mLiveingEmpty = Utils.findRequiredViewAsType(source, R.id.liveing_empty, "field 'mLiveingEmpty'", LinearLayout.class);
        target.mLivedRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_lived, "field 'mLivedRecyclerView'", RecyclerView.class);
        target.mLivedEmpty = Utils.findRequiredViewAsType(source, R.id.lived_empty, "field 'mLivedEmpty'", LinearLayout.class);

        moreView = Utils.findRequiredView(source, R.id.tv_more, "method 'onMoreClick'");
        // DebouncingOnClickListener ignores a second click that arrives right after the first, so
        // one tap opens only one "more" screen.
        moreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onMoreClick(clickedView);
            }
        });

        playBackMoreView = Utils.findRequiredView(source, R.id.tv_playback_more, "method 'onPlayBackMoreClick'");
        playBackMoreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onPlayBackMoreClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        LiveListFragment target = this.target;
        // target is cleared first, so a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.mBanner = null;
        target.mLiveingRecyclerView = null;
        target.mLiveingEmpty = null;
        target.mLivedRecyclerView = null;
        target.mLivedEmpty = null;

        // Removing the listeners stops the views from keeping a reference to the fragment through
        // these anonymous classes.
        moreView.setOnClickListener(null);
        moreView = null;
        playBackMoreView.setOnClickListener(null);
        playBackMoreView = null;
    }
}
