// Stand-in for Tencent LiteAV's com.tencent.rtmp.ui.TXCloudVideoView (plain stand-in: the served AAR
// needs native libraries that can't load here): the view video is drawn into; here an empty FrameLayout.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** The SDK's debug overlay; nothing is shown here. */
    public void setLogText(Bundle status, Bundle event, int eventId) {
    }
}
