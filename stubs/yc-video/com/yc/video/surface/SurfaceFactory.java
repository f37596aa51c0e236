// Stand-in for the yc video player's com.yc.video.surface.SurfaceFactory (not served; plain
// stand-in): makes the surface video is drawn on. The stand-in player draws nothing, so it never
// asks for one.
package com.yc.video.surface;

public abstract class SurfaceFactory {
}
