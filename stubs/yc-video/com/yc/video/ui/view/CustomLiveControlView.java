// Stand-in for the yc video player's com.yc.video.ui.view.CustomLiveControlView (not served; plain stand-in):
// the live stream's bottom bar; here an empty part.
package com.yc.video.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class CustomLiveControlView extends ControlViewBase {
    public CustomLiveControlView(Context context) {
        super(context);
    }

    public CustomLiveControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
