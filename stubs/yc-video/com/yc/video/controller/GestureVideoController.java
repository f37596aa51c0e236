// Stand-in for the yc video player's com.yc.video.controller.GestureVideoController (not served; plain
// stand-in): a controller that would take swipe gestures (seek, volume, brightness); here it keeps
// the gesture settings only (set during initView, so no field initializers here).
package com.yc.video.controller;

import android.content.Context;
import android.util.AttributeSet;

public abstract class GestureVideoController extends BaseVideoController {
    private boolean gestureEnabled;
    private boolean canChangePosition;
    private boolean enableInNormal;

    public GestureVideoController(Context context) {
        super(context);
    }

    public GestureVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGestureEnabled(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
    }

    public void setCanChangePosition(boolean canChangePosition) {
        this.canChangePosition = canChangePosition;
    }

    public void setEnableInNormal(boolean enableInNormal) {
        this.enableInNormal = enableInNormal;
    }
}
