// Stand-in for the yc video player's com.yc.video.ui.view.BasisVideoController (not served; plain
// stand-in): the library's ready-made controller; here one with no layout and no parts of its own.
package com.yc.video.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.yc.video.controller.GestureVideoController;

public class BasisVideoController extends GestureVideoController {
    public BasisVideoController(Context context) {
        super(context);
    }

    public BasisVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
