/*
 * Base screen for Agora RTC video. It registers itself for engine callbacks on create, sets up
 * live-broadcast video and joins a channel on request, and binds local or remote video to new
 * SurfaceViews. On destroy it unregisters and leaves the channel. The engine and the handler
 * registry are both reached through the Apps object on every call.
 */
package com.valtavia.hangmusic.live.act.rtc;

import android.os.Bundle;
import android.view.SurfaceView;

import com.valtavia.hangmusic.Apps;
import com.valtavia.hangmusic.base_java.BaseActivity;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

public abstract class RtcBaseActivity extends BaseActivity implements EventHandler {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes after super.onCreate, and subclasses then get the EventHandler
        // callbacks until onDestroy removes them.
        registerRtcEventHandler(this);
    }

    protected RtcEngine rtcEngine() {
        return Apps.getApps().rtcEngine();
    }

    protected void registerRtcEventHandler(EventHandler eventHandler) {
        Apps.getApps().registerEventHandler(eventHandler);
    }

    protected void removeRtcEventHandler(EventHandler eventHandler) {
        Apps.getApps().removeEventHandler(eventHandler);
    }

    public void joinChannel(String accessToken,String channelName) {
        rtcEngine().setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        rtcEngine().enableVideo();
        // Profile and video are set before joining so the channel opens as a video broadcast, and
        // uid 0 lets the engine assign this user's id.
        rtcEngine().joinChannel(accessToken, channelName, "", 0);
    }

    /**
     * The local canvas passes uid 0, while the remote canvas binds the surface to the given uid.
     * The caller must add the returned view to its own layout.
     */
    protected SurfaceView prepareRtcVideo(int uid, boolean local) {
        SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());

        if (local) {
            rtcEngine().setupLocalVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        } else {
            rtcEngine().setupRemoteVideo(new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        }



        return surface;
    }

    /**
     * To unbind a remote stream, the uid is kept and the view is cleared; to unbind local video,
     * no canvas is passed at all.
     */
    protected void removeRtcVideo(int uid, boolean local) {
        if (local) {
            rtcEngine().setupLocalVideo(null);
        } else {
            rtcEngine().setupRemoteVideo(new VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeRtcEventHandler(this);
        // The channel is left after the handler is removed, each time this screen is destroyed.
        rtcEngine().leaveChannel();

    }




}
