// Stand-in for the yc video player's com.yc.video.ui.view.CustomErrorView (not served; plain stand-in):
// the error overlay; here an empty part.
package com.yc.video.ui.view;

import android.content.Context;
import android.util.AttributeSet;

public class CustomErrorView extends ControlViewBase {
    public CustomErrorView(Context context) {
        super(context);
    }

    public CustomErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
