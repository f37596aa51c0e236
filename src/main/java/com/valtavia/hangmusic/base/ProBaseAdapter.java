package com.valtavia.hangmusic.base;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import java.util.List;

/**
 * BaseAdapter for lists whose rows need no shared click listener (taps go through getListener).
 */
public abstract class ProBaseAdapter<T> extends BaseAdapter<T> {

    public ProBaseAdapter(Context context, List<? extends T> list) {
        super(context, list, null);
    }

    /** The width of the screen (of the window of context, if it is an Activity), in pixels. */
    public int getW(Context context) {
        if (context instanceof Activity) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            return metrics.widthPixels;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
