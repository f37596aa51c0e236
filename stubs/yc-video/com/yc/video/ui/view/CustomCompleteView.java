// Stand-in for the yc video player's com.yc.video.ui.view.CustomCompleteView (not served; plain
// stand-in): the overlay shown when playback ends. The library's layout holds a share row with the
// id ll_share (the app hides it); that row is here, empty, with the app's id of that name.
package com.yc.video.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomCompleteView extends ControlViewBase {
    public CustomCompleteView(Context context) {
        this(context, null);
    }

    public CustomCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout share = new LinearLayout(context);
        share.setId(context.getResources().getIdentifier("ll_share", "id", context.getPackageName()));
        addView(share);
    }
}
