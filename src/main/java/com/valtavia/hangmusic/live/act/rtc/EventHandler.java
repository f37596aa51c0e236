/*
 * Callback contract for RTC engine events (joining, leaving, remote users joining or going
 * offline, remote video state changes), implemented by RtcBaseActivity and registered in its
 * onCreate.
 */
package com.valtavia.hangmusic.live.act.rtc;

import io.agora.rtc.IRtcEngineEventHandler;

public interface EventHandler {


    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    /**
     * 本地用户离开频道的回调
     *
     */
    void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats);

    void onUserJoined(int uid, int elapsed);

    void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed);
}
