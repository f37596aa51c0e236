/*
 * View that receives the brand entries loaded for the live section.
 */
package com.valtavia.hangmusic.live.delegate;

import com.valtavia.hangmusic.base_java.IBaseView;
import com.valtavia.hangmusic.live.resp.LiveBrandResp;

import java.util.List;

public interface LiveBrandDelegate extends IBaseView {

    void setLiveBrandList(List<LiveBrandResp> list);

}
