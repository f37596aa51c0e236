// Stand-in for artplayer's org.salient.artplayer.exo.ExoPlayer (not served; plain stand-in): the
// ExoPlayer engine; here it decodes nothing.
package org.salient.artplayer.exo;

import android.content.Context;

import org.salient.artplayer.AbsMediaPlayer;

public class ExoPlayer extends AbsMediaPlayer {
    public ExoPlayer(Context context) {
    }
}
