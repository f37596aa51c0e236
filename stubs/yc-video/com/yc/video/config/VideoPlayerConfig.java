// Stand-in for the yc video player's com.yc.video.config.VideoPlayerConfig (not served): the global
// player settings, kept as given.
package com.yc.video.config;

import android.content.Context;

import com.yc.kernel.factory.PlayerFactory;

public class VideoPlayerConfig {
    public final Context context;
    public final BuriedPointEvent buriedPointEvent;
    public final boolean logEnabled;
    public final PlayerFactory playerFactory;
    public final boolean playOnMobileNetwork;
    public final boolean enableAudioFocus;
    public final boolean adaptCutout;
    public final boolean enableOrientation;

    private VideoPlayerConfig(Builder b) {
        context = b.context;
        buriedPointEvent = b.buriedPointEvent;
        logEnabled = b.logEnabled;
        playerFactory = b.playerFactory;
        playOnMobileNetwork = b.playOnMobileNetwork;
        enableAudioFocus = b.enableAudioFocus;
        adaptCutout = b.adaptCutout;
        enableOrientation = b.enableOrientation;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private Context context;
        private BuriedPointEvent buriedPointEvent;
        private boolean logEnabled;
        private PlayerFactory playerFactory;
        private boolean playOnMobileNetwork;
        private boolean enableAudioFocus = true;
        private boolean adaptCutout = true;
        private boolean enableOrientation;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setBuriedPointEvent(BuriedPointEvent buriedPointEvent) {
            this.buriedPointEvent = buriedPointEvent;
            return this;
        }

        public Builder setLogEnabled(boolean logEnabled) {
            this.logEnabled = logEnabled;
            return this;
        }

        public Builder setPlayerFactory(PlayerFactory playerFactory) {
            this.playerFactory = playerFactory;
            return this;
        }

        public Builder setPlayOnMobileNetwork(boolean playOnMobileNetwork) {
            this.playOnMobileNetwork = playOnMobileNetwork;
            return this;
        }

        public Builder setEnableAudioFocus(boolean enableAudioFocus) {
            this.enableAudioFocus = enableAudioFocus;
            return this;
        }

        public Builder setAdaptCutout(boolean adaptCutout) {
            this.adaptCutout = adaptCutout;
            return this;
        }

        public Builder setEnableOrientation(boolean enableOrientation) {
            this.enableOrientation = enableOrientation;
            return this;
        }

        public VideoPlayerConfig build() {
            return new VideoPlayerConfig(this);
        }
    }
}
