// Stand-in for artplayer's org.salient.artplayer.AbsControlPanel (not served; plain stand-in): the
// base of the control views laid over a VideoView (the app's own panels extend it).
package org.salient.artplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class AbsControlPanel extends FrameLayout {
    public AbsControlPanel(Context context) {
        super(context);
    }

    public AbsControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
