/*
 * A Toast must be shown on a looper thread. On the main thread it is shown at once; from any other
 * thread it is posted to the main looper. Either way it uses the application context.
 */
package com.valtavia.hangmusic.video.tencent.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.valtavia.hangmusic.Apps;

/** A short toast from any thread. */
public class ToastUtil {

    public static void toastShortMessage(final String message) {
        Runnable show = () -> Toast.makeText(Apps.getApps(), message, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
