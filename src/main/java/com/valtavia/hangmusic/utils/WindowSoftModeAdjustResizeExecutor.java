/*
 * Attaches a global layout listener to the first child of the activity's content frame. On each
 * layout pass it measures the window's visible frame and, when that differs from the last value,
 * sets the child's height to it. The content then shrinks to the area left when the soft keyboard
 * shows. assistActivity must run after the content view is set, since it reads child 0. The
 * listener keeps the instance alive.
 */
package com.valtavia.hangmusic.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 布局变化时，将内容视图的高度调整为窗口可见区域的高度（如软键盘弹出时）
 */
public class WindowSoftModeAdjustResizeExecutor {
    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass always applies a height.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    public static void assistActivity (Activity activity) {
        new WindowSoftModeAdjustResizeExecutor(activity);
    }
    private WindowSoftModeAdjustResizeExecutor(Activity activity) {
        FrameLayout content = (FrameLayout)activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        // The cast assumes the child's parent is the FrameLayout, so its params are
        // FrameLayout.LayoutParams.
        frameLayoutParams = (FrameLayout.LayoutParams)mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // Acting only on change matters because requestLayout triggers another global layout;
        // without it each pass would schedule the next.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // This reduces to usableHeightNow: a root of 2000 with 1200 visible gives a difference
            // of 800 and a height of 1200.
            frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Before API 21 the height is the visible span; from 21 on it is r.bottom alone, which
        // adds the space above r.top, e.g. top 60 and bottom 1200 give 1200 rather than 1140.
        if (Build.VERSION.SDK_INT < 21) {
            return (r.bottom - r.top);
        } else {
            return r.bottom;
        }
    }
}
