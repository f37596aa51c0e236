// Stand-in for OkGo's com.lzy.okgo.model.Progress (not served): how much of a transfer is done.
package com.lzy.okgo.model;

public class Progress {
    /** Bytes in all; -1 when the server did not say. */
    public long totalSize = -1;
    public long currentSize;
    /** currentSize / totalSize, 0 while the total is unknown. */
    public float fraction;
}
