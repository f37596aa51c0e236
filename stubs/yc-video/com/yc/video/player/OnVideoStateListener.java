// Stand-in for the yc video player's com.yc.video.player.OnVideoStateListener (not served): told of
// each change of the player state (normal/full screen/tiny) and the play state.
package com.yc.video.player;

public interface OnVideoStateListener {
    void onPlayerStateChanged(int playerState);

    void onPlayStateChanged(int playState);
}
