// Stand-in for Tencent LiteAV's com.tencent.rtmp.TXVodPlayer (plain stand-in: the served AAR needs
// native libraries that can't load here). It decodes and shows nothing and sends no events; it
// keeps the state the code reads back (url, playing, paused, position in seconds).
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private TXCloudVideoView view;
    private ITXVodPlayListener listener;
    private TXVodPlayConfig config;
    private String url;
    private boolean playing;
    private boolean paused;
    private float position;

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.view = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    public boolean enableHardwareDecode(boolean enable) {
        return true;
    }

    public void setRenderRotation(int rotation) {
    }

    public void setRenderMode(int mode) {
    }

    /** 0 when a url is given (playing from its start), -1 without one. */
    public int startPlay(String playUrl) {
        if (playUrl == null || playUrl.isEmpty()) return -1;
        url = playUrl;
        playing = true;
        paused = false;
        position = 0;
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        paused = false;
        position = 0;
        return 0;
    }

    public void pause() {
        if (playing) paused = true;
    }

    public void resume() {
        if (playing) paused = false;
    }

    /** Seconds. */
    public void seek(int time) {
        if (playing) position = Math.max(0, time);
    }

    public boolean isPlaying() {
        return playing && !paused;
    }
}
