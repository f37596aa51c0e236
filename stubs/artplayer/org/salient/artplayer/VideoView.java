// Stand-in for artplayer's org.salient.artplayer.VideoView (not served; plain stand-in: no decoder
// here). An empty FrameLayout that shows no picture, with the control panel laid over it; it keeps
// the url and whether it is playing.
package org.salient.artplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout {
    private AbsControlPanel controlPanel;
    private String url;
    private boolean playing;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUp(String url) {
        this.url = url;
        playing = false;
    }

    public void setControlPanel(AbsControlPanel panel) {
        if (controlPanel != null) removeView(controlPanel);
        controlPanel = panel;
        if (panel != null) addView(panel);
    }

    /** Plays the url set up; nothing without one. */
    public void start() {
        if (url != null && !url.isEmpty()) playing = true;
    }

    public void pause() {
        playing = false;
    }

    /** Never full screen here. */
    public void exitFullscreen() {
    }
}
