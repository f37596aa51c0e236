/*
 * View contract that receives the course banner list as BannerItem objects, in addition to the
 * base view methods.
 */
package com.valtavia.hangmusic.course.delegate;

import com.valtavia.hangmusic.base_java.IBaseView;
import com.valtavia.hangmusic.course.resp.BannerItem;

import java.util.List;

public interface CourseBannerDelegate extends IBaseView {

    public void setCourseBannerList(List<BannerItem> courseBannerList);

}
