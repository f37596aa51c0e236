/*
 * Binds the activity's annotated views and its back-button click by looking them up under a root
 * view, then clears them on unbind. The one-argument constructor uses the window's decor view as
 * that root; each findRequired call fails when a view is missing or has the wrong type. unbind
 * works once only, because it clears the target reference that a second call checks.
 */
package com.valtavia.hangmusic.live.tencent;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.valtavia.hangmusic.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TencentLiveAudienceAct3_ViewBinding implements Unbinder {
    private TencentLiveAudienceAct3 target;

    /**
     * Kept so unbind can detach the click listener from the back button.
     */
    private View view2131296857;

    public TencentLiveAudienceAct3_ViewBinding(TencentLiveAudienceAct3 target) {
        this(target, target.getWindow().getDecorView());
    }

    public TencentLiveAudienceAct3_ViewBinding(final TencentLiveAudienceAct3 target, View source) {
        this.target = target;

        View view;
        target.mPusherView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mPusherView'", TXCloudVideoView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", XTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "method 'onBackClick'");
        view2131296857 = view;
        // The debouncing listener drops rapid repeat clicks, then calls onBackClick, which
        // finishes the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBackClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        TencentLiveAudienceAct3 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPusherView = null;
        target.tabLayout = null;
        target.viewPager = null;

        view2131296857.setOnClickListener(null);
        view2131296857 = null;
    }
}
