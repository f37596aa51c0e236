// Stand-in for Tencent LiteAV's com.tencent.live2.impl.V2TXLivePlayerImpl (plain stand-in: the served
// AAR needs native libraries that can't load here). It receives and shows nothing; it keeps the
// state the code reads back (playing or not, the url).
package com.tencent.live2.impl;

import android.content.Context;

import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class V2TXLivePlayerImpl implements V2TXLivePlayer {
    private V2TXLivePlayerObserver observer;
    private String url;
    private boolean playing;

    public V2TXLivePlayerImpl(Context context) {
    }

    @Override
    public int setRenderView(TXCloudVideoView view) {
        return 0;
    }

    @Override
    public void setObserver(V2TXLivePlayerObserver observer) {
        this.observer = observer;
    }

    /** 0 when a url is given, -1 without one. */
    @Override
    public int startPlay(String url) {
        if (url == null || url.isEmpty()) return -1;
        this.url = url;
        playing = true;
        return 0;
    }

    @Override
    public int stopPlay() {
        playing = false;
        return 0;
    }

    @Override
    public int isPlaying() {
        return playing ? 1 : 0;
    }
}
