// Stand-in for the Meicam SDK's com.meicam.sdk.NvsLiveWindow (not served; plain stand-in): the view
// the camera preview is drawn into; here an empty View.
package com.meicam.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NvsLiveWindow extends View {
    public NvsLiveWindow(Context context) {
        super(context);
    }

    public NvsLiveWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
