// Stand-in for Agora's io.agora.rtc.Constants (plain stand-in: the served AAR needs native libraries
// that can't load here): the channel profile, client roles and remote video state the app uses.
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;
    public static final int REMOTE_VIDEO_STATE_STARTING = 1;
}
