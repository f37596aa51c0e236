// Stand-in for the yc video player's com.yc.video.ui.view.CustomGestureView (not served; plain stand-in):
// the swipe gesture overlay (seek, volume, brightness); here an empty part.
package com.yc.video.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class CustomGestureView extends ControlViewBase {
    public CustomGestureView(Context context) {
        super(context);
    }

    public CustomGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
