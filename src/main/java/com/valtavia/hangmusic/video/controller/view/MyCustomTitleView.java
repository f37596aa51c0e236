/*
 * Adds a single-line white title along the top of the player. The player calls onVisibilityChanged
 * to show or hide it, with an optional animation. onLockStateChanged hides it while the screen is
 * locked. The other player callbacks do nothing.
 */
package com.valtavia.hangmusic.video.controller.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yc.video.controller.ControlWrapper;
import com.yc.video.ui.view.InterControlView;

/** The video's title over the top of the player; it shows and hides with the controls. */
public class MyCustomTitleView extends FrameLayout implements InterControlView {
    private final TextView mTitle;

    public MyCustomTitleView(Context context) {
        this(context, null);
    }

    public MyCustomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setSingleLine(true);
        // 12 dp converted to pixels: at density 3 this is 36 px on every side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        mTitle.setPadding(pad, pad, pad, pad);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setTitle(String title) {
        // A null title shows as empty text.
        mTitle.setText(title == null ? "" : title);
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        mTitle.setVisibility(isVisible ? VISIBLE : GONE);
        // With no animation, the title just shows or hides.
        if (anim != null) {
            mTitle.startAnimation(anim);
        }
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
        // Unlocking always shows the title, even if the controls were hidden at that moment.
        mTitle.setVisibility(isLocked ? GONE : VISIBLE);
    }
}
