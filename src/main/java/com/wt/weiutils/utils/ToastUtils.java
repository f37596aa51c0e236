/*
 * Both public methods show the same short toast through the application context; with a null
 * context nothing is shown.
 */
package com.wt.weiutils.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for errors and information.
 */
public class ToastUtils {

    public static void showErrorToast(Context context, String text) {
        show(context, text);
    }

    public static void showInfoToast(Context context, String text) {
        show(context, text);
    }

    private static void show(Context context, String text) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
}
