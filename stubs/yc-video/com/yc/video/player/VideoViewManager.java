// Stand-in for the yc video player's com.yc.video.player.VideoViewManager (not served): holds the
// global player settings.
package com.yc.video.player;

import com.yc.video.config.VideoPlayerConfig;

public class VideoViewManager {
    private static VideoPlayerConfig config;

    public static void setConfig(VideoPlayerConfig playerConfig) {
        config = playerConfig;
    }
}
