/*
 * Callback that reports an integer type together with five string values.
 */
package com.valtavia.hangmusic.base;

public interface OnBackTextListener {
    public void get(int type, String m1,String m2,String m3,String m4,String m5);
}
