// Stand-in for artplayer's org.salient.artplayer.AbsMediaPlayer (not served; plain stand-in): the
// decoding engine behind VideoView; the stand-ins decode nothing.
package org.salient.artplayer;

public abstract class AbsMediaPlayer {
}
