package com.wt.weiutils.version.callback;

/**
 * Called when the user turns the update down.
 */
public interface OnCancelListener {

    void onCancel();
}
