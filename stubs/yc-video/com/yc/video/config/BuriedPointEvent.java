// Stand-in for the yc video player's com.yc.video.config.BuriedPointEvent (not served; plain
// stand-in): the app's listener for playback analytics. The stand-in player reports nothing to it.
package com.yc.video.config;

public interface BuriedPointEvent {
}
