// Stand-in for the yc video player's com.yc.video.tool.BaseToast (not served): a short toast. The
// player library keeps the application context from the first controller made (init).
package com.yc.video.tool;

import android.content.Context;
import android.widget.Toast;

public class BaseToast {
    private static Context appContext;

    public static void init(Context context) {
        if (appContext == null && context != null) appContext = context.getApplicationContext();
    }

    public static void showRoundRectToast(CharSequence text) {
        if (appContext != null) Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
    }
}
