package com.wt.weiutils.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast placed by gravity (e.g. Gravity.CENTER).
 */
public class CustomToast {

    /** duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    public static void showToast(Context context, int gravity, int duration, String text) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
