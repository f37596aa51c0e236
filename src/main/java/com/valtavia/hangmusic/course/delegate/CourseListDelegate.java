/*
 * View contract that supplies a parent id and receives both a brand list and a course list, the
 * course list as CourseResp items.
 */
package com.valtavia.hangmusic.course.delegate;

import com.valtavia.hangmusic.base_java.IBaseView;
import com.valtavia.hangmusic.course.resp.CourseBrandItem;
import com.valtavia.hangmusic.course.resp.CourseResp;

import java.util.List;

public interface CourseListDelegate extends IBaseView {

    public void setCourseBrandList(List<CourseBrandItem> courseBrandList);

    public void setCourseList(List<CourseResp.CourseItem> courseItemList);

    public String getParentId();
}
