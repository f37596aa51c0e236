package com.valtavia.hangmusic.video.tiktok;

import com.yc.video.surface.SurfaceFactory;

/** The surface maker of the full-screen video pages. */
public class TikTokRenderViewFactory extends SurfaceFactory {

    public static TikTokRenderViewFactory create() {
        return new TikTokRenderViewFactory();
    }
}
