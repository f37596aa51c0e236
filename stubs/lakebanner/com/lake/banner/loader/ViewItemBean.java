// Stand-in for the lake banner (com.lake.banner.loader.ViewItemBean): one banner page, a video
// (type 0) or an image (type 1) at a Uri, shown for time ms.
package com.lake.banner.loader;

import android.net.Uri;

public class ViewItemBean {
    private final int type;
    private final String title;
    private final Uri url;
    private final int time;

    public ViewItemBean(int type, String title, Uri url, int time) {
        this.type = type;
        this.title = title;
        this.url = url;
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public Uri getUrl() {
        return url;
    }

    public int getTime() {
        return time;
    }
}
