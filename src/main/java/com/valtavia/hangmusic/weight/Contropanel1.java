package com.valtavia.hangmusic.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;

import org.salient.artplayer.AbsControlPanel;
import org.salient.artplayer.VideoView;

/**
 * The video page's control layer: a tap on the picture pauses the video, the next tap plays it on.
 */
public class Contropanel1 extends AbsControlPanel {

    private boolean paused;

    public Contropanel1(Context context) {
        this(context, null);
    }

    public Contropanel1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            ViewParent parent = getParent();
            if (!(parent instanceof VideoView)) {
                return;
            }
            VideoView videoView = (VideoView) parent;
            if (paused) {
                videoView.start();
            } else {
                videoView.pause();
            }
            paused = !paused;
        });
    }
}
