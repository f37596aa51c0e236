package com.valtavia.hangmusic.live.resp;

import java.io.Serializable;

/** A live category tab; passed between screens in a Bundle. */
public class LiveBrandResp implements Serializable {
    public int id;
    public String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
