/*
 * Runs a subclass's o() off the UI thread and delivers its result to onPostExecute on the main
 * looper. R sets the running thread's priority from T and then calls o(). S wraps R, and when S
 * completes, its done() posts a what-1 message to x carrying the result. x then calls
 * onPostExecute and moves Q from b.Z to b.ab. The caller must run S itself, for example on an
 * executor; until then neither R nor done() executes.
 */
package com.sina.weibo.sdk.b;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public abstract class c<Params, Progress, Result> {
    Params[] U;
    volatile int Q = b.Z;
    int T = 5;
    Handler x = new Handler(Looper.getMainLooper()) {
        // 将消息转发到 UI 线程
        @Override
        public final void handleMessage(Message message) {
            // message.obj is the a built in S.done(), and Y[0] is the single result passed to its
            // varargs constructor.
            a obj = (a) message.obj;
            if (message.what == 1) { // 结果
                obj.X.onPostExecute(obj.Y[0]);
                // Q changes only after onPostExecute returns, and because Q is volatile, other
                // threads see the new state.
                obj.X.Q = b.ab;
                message.obj = null;
            }
        }
    };
    final d<Params, Result> R = new d<Params, Result>() {
        @Override
        public final Result call() {
            // T defaults to 5 and is applied to whichever thread runs S, not to the thread that
            // created this object.
            android.os.Process.setThreadPriority(c.this.T);
            return c.this.o();
        }
    };
    public final FutureTask<Result> S = new FutureTask<Result>(R) {
        // Hands the result of o() to x once S has run; a failed or cancelled run posts nothing.
        @Override
        protected void done() {
            try {
                x.obtainMessage(1, new a<Result>(c.this, get())).sendToTarget();
            } catch (InterruptedException | ExecutionException | CancellationException e) {
                e.printStackTrace();
            }
        }
    };

    protected abstract Result o();

    protected void onPostExecute(Result o) {
    }

    private static final class a<Data> {
        final c X;
        final Data[] Y;

        a(c c1, Data... os) {
            X = c1;
            Y = os;
        }
    }

    private abstract class c_2 extends FutureTask<Result> implements Comparable<Object> {
        int priority;

        public c_2(d d1) {
            super(d1);
            priority = d1.priority;
        }
    }

    private abstract static class d<Params, Result> implements Callable<Result> {
        Params[] ad;
        int priority = 10;

        private d() {
        }
    }

    // 任务状态
    public static final class b {
        public static final int Z;
        public static final int aa;
        public static final int ab;
        private static final int[] ac;

        static {
            Z = 1;
            aa = 2;
            ab = 3;
            ac = new int[]{1, 2, 3};
        }

        public static int[] p() {
            // A clone is returned so callers cannot alter ac.
            return (int[]) ac.clone();
        }

        protected b() {
        }
    }
}
