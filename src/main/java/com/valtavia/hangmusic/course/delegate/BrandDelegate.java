/*
 * View contract that receives two CourseBrandItem lists, a brand list and a child list, in
 * addition to the base view methods.
 */
package com.valtavia.hangmusic.course.delegate;

import com.valtavia.hangmusic.base_java.IBaseView;
import com.valtavia.hangmusic.course.resp.CourseBrandItem;

import java.util.List;

public interface BrandDelegate extends IBaseView {
    public void setCourseBrandList(List<CourseBrandItem> courseBrandList);

    public void setCourseChildList(List<CourseBrandItem> courseBrandList);

}
