/*
 * Debounces clicks: isFastClick returns true within 500 ms of the last accepted call, and that
 * time is shared statically by all callers.
 */
package com.valtavia.hangmusic.utils.dialog;

class MyUtil {
        private static long lastTime;

        public static boolean isFastClick() {
            long now = System.currentTimeMillis();
            if (now - lastTime < 500) {
                return true;
            } else {
                lastTime = now;
                return false;
            }
        }
}
