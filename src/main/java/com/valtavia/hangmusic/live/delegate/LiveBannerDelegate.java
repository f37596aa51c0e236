/*
 * View that receives the banner items loaded for the live section.
 */
package com.valtavia.hangmusic.live.delegate;

import com.valtavia.hangmusic.base_java.IBaseView;
import com.valtavia.hangmusic.course.resp.BannerItem;

import java.util.List;

public interface LiveBannerDelegate extends IBaseView {

    void setLiveBannerList(List<BannerItem> list);

}
