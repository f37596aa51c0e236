// Stand-in for Tencent LiteAV's com.tencent.ugc.TXUGCRecord (plain stand-in: no camera or encoder
// here). It records nothing; it keeps the background music path it is given.
package com.tencent.ugc;

import android.content.Context;

public class TXUGCRecord {
    private static TXUGCRecord instance;
    private String bgmPath;

    private TXUGCRecord() {
    }

    public static synchronized TXUGCRecord getInstance(Context context) {
        if (instance == null) instance = new TXUGCRecord();
        return instance;
    }

    /** Keeps the path; the file is not read, so the duration returned is unknown (0). */
    public int setBGM(String path) {
        bgmPath = path;
        return 0;
    }
}
