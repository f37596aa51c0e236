/*
 * Callback that reports a share result as an integer type.
 */
package com.valtavia.hangmusic.base;

public interface OnShareCallBackListener {
    public void onShare(int type);

}
