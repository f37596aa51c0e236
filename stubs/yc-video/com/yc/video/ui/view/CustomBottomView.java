// Stand-in for the yc video player's com.yc.video.ui.view.CustomBottomView (not served; plain
// stand-in): the bottom bar (play button, seek bar, times); here an empty part that keeps whether
// the thin progress bar is wanted.
package com.yc.video.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class CustomBottomView extends ControlViewBase {
    private boolean showBottomProgress = true;

    public CustomBottomView(Context context) {
        super(context);
    }

    public CustomBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showBottomProgress(boolean isShow) {
        showBottomProgress = isShow;
    }
}
