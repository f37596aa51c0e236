/*
 * Binds VideoListAct's views from a root view: the vertical pager goes into mViewPager, and clicks
 * on the back icon go to onBackClick through a debouncing listener. The one-argument constructor
 * searches the window's decor view, so the activity's content must be in place before the binding
 * is built. unbind works once; a second call throws.
 */
package com.valtavia.hangmusic.video.act;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtavia.hangmusic.R;
import com.yc.pagerlib.pager.VerticalViewPager;

public class VideoListAct_ViewBinding implements Unbinder {
    private VideoListAct target;
    private View backView;

    public VideoListAct_ViewBinding(VideoListAct target) {
        this(target, target.getWindow().getDecorView());
    }

    public VideoListAct_ViewBinding(final VideoListAct target, View source) {
        this.target = target;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vvp, "field 'mViewPager'", VerticalViewPager.class);
        // backView is kept so that unbind can remove its click listener later.
        backView = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        VideoListAct target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind call fail the null check above.
        this.target = null;
        target.mViewPager = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
