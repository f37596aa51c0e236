/*
 * Subclass of BasisVideoController that adds nothing: its two shorter constructors chain to the
 * three-argument one, which passes straight to the parent, so it behaves exactly like the base
 * controller.
 */
package com.valtavia.hangmusic.video.controller;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 播放器的基本控制器，把播放器和控制器组合起来
 */

public class DefultVideoController extends BasisVideoController {

    public DefultVideoController(Context context) {
        this(context, null);
    }

    public DefultVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public DefultVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
