// Stand-in for Tencent LiteAV's com.tencent.live2.V2TXLivePlayer (plain stand-in): the live player as
// the app calls it. Return codes: 0 = done.
package com.tencent.live2;

import com.tencent.rtmp.ui.TXCloudVideoView;

public interface V2TXLivePlayer {
    int setRenderView(TXCloudVideoView view);

    void setObserver(V2TXLivePlayerObserver observer);

    int startPlay(String url);

    int stopPlay();

    /** 1 while playing, else 0. */
    int isPlaying();
}
