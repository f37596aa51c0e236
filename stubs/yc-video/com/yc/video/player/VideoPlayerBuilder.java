// Stand-in for the yc video player's com.yc.video.player.VideoPlayerBuilder (not served): per-player
// settings, kept as given.
package com.yc.video.player;

public class VideoPlayerBuilder {
    final int playerBackgroundColor;
    final int[] tinyScreenSize;
    final boolean enableAudioFocus;

    public VideoPlayerBuilder(Builder builder) {
        playerBackgroundColor = builder.playerBackgroundColor;
        tinyScreenSize = builder.tinyScreenSize;
        enableAudioFocus = builder.enableAudioFocus;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private int playerBackgroundColor;
        private int[] tinyScreenSize;
        private boolean enableAudioFocus = true;

        public Builder setPlayerBackgroundColor(int color) {
            playerBackgroundColor = color;
            return this;
        }

        public Builder setTinyScreenSize(int[] tinyScreenSize) {
            this.tinyScreenSize = tinyScreenSize;
            return this;
        }

        public Builder setEnableAudioFocus(boolean enableAudioFocus) {
            this.enableAudioFocus = enableAudioFocus;
            return this;
        }
    }
}
