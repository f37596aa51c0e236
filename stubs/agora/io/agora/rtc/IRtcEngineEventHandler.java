// Stand-in for Agora's io.agora.rtc.IRtcEngineEventHandler (plain stand-in): the engine's reports,
// each doing nothing unless overridden.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    /** Figures of a call; the stand-in engine has none to give. */
    public static class RtcStats {
        public int totalDuration;
        public int users;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }
}
