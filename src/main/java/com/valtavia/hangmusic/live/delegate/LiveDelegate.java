/*
 * Broadcaster view: callers read live id and room number, then report start, stop, total.
 */
package com.valtavia.hangmusic.live.delegate;

import com.valtavia.hangmusic.base_java.IBaseView;

public interface LiveDelegate extends IBaseView {

    void onStartLiveSuccess(String rtmp);

    void onStopLiveSuccess();

    void setLiveTotal(String total);

    int getLiveId();

    String getRoomNumber();
}
