// Part of the yc video player stand-in (not served; plain stand-in): the common ground of the
// library's controller parts (Custom*View): an empty FrameLayout, kept hidden or shown by the code,
// that remembers the ControlWrapper it is attached to and ignores the state changes.
package com.yc.video.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.yc.video.controller.ControlWrapper;

public abstract class ControlViewBase extends FrameLayout implements InterControlView {
    protected ControlWrapper mControlWrapper;

    public ControlViewBase(Context context) {
        super(context);
    }

    public ControlViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }
}
