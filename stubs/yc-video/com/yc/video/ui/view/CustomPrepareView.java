// Stand-in for the yc video player's com.yc.video.ui.view.CustomPrepareView (not served; plain
// stand-in): the cover shown before playing, with the thumbnail ImageView the app loads into; after
// setClickStart a click on it starts the player.
package com.yc.video.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomPrepareView extends ControlViewBase {
    private final ImageView thumb;

    public CustomPrepareView(Context context) {
        this(context, null);
    }

    public CustomPrepareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getThumb() {
        return thumb;
    }

    public void setClickStart() {
        setOnClickListener(v -> {
            if (mControlWrapper != null) mControlWrapper.start();
        });
    }
}
