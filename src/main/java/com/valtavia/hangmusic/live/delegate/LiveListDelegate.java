/*
 * List view that receives the ongoing and finished broadcast lists, plus an RTC token with its
 * channel name and pull value.
 */
package com.valtavia.hangmusic.live.delegate;

import com.valtavia.hangmusic.base_java.IBaseView;
import com.valtavia.hangmusic.live.resp.LiveListResp;

import java.util.List;

public interface LiveListDelegate extends IBaseView {

    void setRtcToken(int pull,String token,String channelName);

    void setLiveingList(List<LiveListResp> list);

    void setLivedList(List<LiveListResp> arr);

}
