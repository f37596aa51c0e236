/*
 * Runs a repeating tick on the main looper. startThread posts the first tick after the delay. Each
 * tick posts the next one and then calls the listener, until stopThread clears running and removes
 * the pending post.
 */
package com.valtavia.hangmusic.utils.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * A repeating timer: once started, calls the listener's onLoading on the main thread every
 * delay milliseconds until stopped.
 */
public class TimingThread {

    public interface ITimingThreadListener {
        void onLoading();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITimingThreadListener listener;
    private long delayMillis = 1000;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // The next tick is posted before the listener runs, so a stopThread call inside
            // onLoading still removes it.
            handler.postDelayed(this, delayMillis);
            if (listener != null) {
                listener.onLoading();
            }
        }
    };

    public void setLoadListener(ITimingThreadListener listener) {
        this.listener = listener;
    }

    public void setThreadDelayMillis(long delayMillis) {
        // A new delay counts from the next post on.
        this.delayMillis = delayMillis;
    }

    public void startThread() {
        // A second start is ignored, so only one chain of ticks runs.
        if (running) {
            return;
        }
        running = true;
        handler.postDelayed(tick, delayMillis);
    }

    public void stopThread() {
        // Clearing the flag also stops a tick that has already been taken off the queue.
        running = false;
        handler.removeCallbacks(tick);
    }
}
