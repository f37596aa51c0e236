package com.valtavia.hangmusic.live.tencent.utils;

import android.net.Uri;

import com.valtavia.hangmusic.base.Config;

/**
 * Stream addresses of a live room. The stream is named "<roomNumber>_<liveId>" and lives on the
 * host of the app's server setting (Config.IP_IMG), never on a fixed host.
 */
public class URLUtils {

    /** type 1: RTMP push; any other type: TRTC push. */
    public static String generatePushUrl(String roomNumber, String liveId, int type) {
        String stream = streamName(roomNumber, liveId);
        if (type == 1) {
            return "rtmp://" + host() + "/live/" + stream;
        }
        return "trtc://" + host() + "/push/" + stream;
    }

    /** type 0: RTMP, 1: FLV over HTTP, 2: HLS, 3: WebRTC; any other type: TRTC. */
    public static String generatePlayUrl(String roomNumber, String liveId, int type) {
        String stream = streamName(roomNumber, liveId);
        switch (type) {
            case 0:
                return "rtmp://" + host() + "/live/" + stream;
            case 1:
                return "http://" + host() + "/live/" + stream + ".flv";
            case 2:
                return "http://" + host() + "/live/" + stream + ".m3u8";
            case 3:
                return "webrtc://" + host() + "/live/" + stream;
            default:
                return "trtc://" + host() + "/play/" + stream;
        }
    }

    private static String streamName(String roomNumber, String liveId) {
        return (roomNumber == null ? "" : roomNumber) + "_" + (liveId == null ? "" : liveId);
    }

    private static String host() {
        String authority = Uri.parse(Config.Companion.getIP_IMG()).getAuthority();
        return authority == null ? "" : authority;
    }
}
