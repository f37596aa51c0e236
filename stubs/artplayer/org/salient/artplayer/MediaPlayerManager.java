// Stand-in for artplayer's org.salient.artplayer.MediaPlayerManager (not served): holds the engine
// VideoViews play with.
package org.salient.artplayer;

public class MediaPlayerManager {
    private static final MediaPlayerManager INSTANCE = new MediaPlayerManager();
    private AbsMediaPlayer mediaPlayer;

    public static MediaPlayerManager instance() {
        return INSTANCE;
    }

    public void setMediaPlayer(AbsMediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }
}
