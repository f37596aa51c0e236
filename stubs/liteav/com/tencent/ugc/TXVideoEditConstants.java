// Stand-in for Tencent LiteAV's com.tencent.ugc.TXVideoEditConstants: the generate result code the
// app compares with.
package com.tencent.ugc;

public class TXVideoEditConstants {
    public static final int GENERATE_RESULT_OK = 0;
}
