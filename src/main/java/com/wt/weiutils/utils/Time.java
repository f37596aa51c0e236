package com.wt.weiutils.utils;

import android.os.Handler;
import android.os.Message;

/**
 * A countdown of whole seconds. start() sends the handler a Message with what = the caller's code
 * and arg1 = the seconds left (obj = the same number as a String), at once and then once a
 * second, down to and including 0.
 */
public class Time implements Runnable {

    private final int seconds;
    private final int what;
    private final Handler handler;
    private int left;

    public Time(int seconds, int what, Handler handler) {
        this.seconds = seconds;
        this.what = what;
        this.handler = handler;
    }

    public void start() {
        left = Math.max(seconds, 0);
        handler.removeCallbacks(this);
        run();
    }

    @Override
    public void run() {
        Message msg = Message.obtain(handler, what, left, 0, String.valueOf(left));
        handler.sendMessage(msg);
        if (left > 0) {
            left--;
            handler.postDelayed(this, 1000);
        }
    }
}
