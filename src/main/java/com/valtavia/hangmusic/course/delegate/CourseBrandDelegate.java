/*
 * View contract that receives parent and brand lists of CourseBrandItem and supplies a parent id
 * string to its caller.
 */
package com.valtavia.hangmusic.course.delegate;

import com.valtavia.hangmusic.base_java.IBaseView;
import com.valtavia.hangmusic.course.resp.CourseBrandItem;

import java.util.List;

public interface CourseBrandDelegate extends IBaseView {

    public void setCourseParentList(List<CourseBrandItem> courseBrandList);

    public void setCourseBrandList(List<CourseBrandItem> courseBrandList);

    public String getParentId();

}
