package com.wt.weiutils.utils;

import android.content.Context;

/**
 * Reads resource values.
 */
public class ValuesUtils {

    /** A dimension resource in whole pixels. */
    public static int getDimen(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    public static String getString(Context context, int stringId) {
        return context.getResources().getString(stringId);
    }
}
