/*
 * View contract that supplies a course id string and receives a list of CourseCatalogResp catalog
 * entries.
 */
package com.valtavia.hangmusic.course.delegate;

import com.valtavia.hangmusic.base_java.IBaseView;
import com.valtavia.hangmusic.course.resp.CourseCatalogResp;

import java.util.List;

public interface CourseCatalogDelegate extends IBaseView {

    public void setCourseCatalogList(List<CourseCatalogResp> catalogList);

    public String getCourseId();
}
