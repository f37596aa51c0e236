/*
 * Details view: supplies the live id; receives details, a playback URL, or onFail with an int
 * source.
 */
package com.valtavia.hangmusic.live.delegate;

import com.valtavia.hangmusic.base_java.IBaseView;
import com.valtavia.hangmusic.live.resp.LiveDetailsResp;

public interface LiveDetailsDelegate extends IBaseView {

    int getLiveId();

    void setLiveDetails(LiveDetailsResp details);

    void setLivePlayBackUrl(String url);

    void onFail(int from);
}
