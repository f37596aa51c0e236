/*
 * View contract with a single callback that receives the course credit list as CourseCreditResp
 * items.
 */
package com.valtavia.hangmusic.course.delegate;

import com.valtavia.hangmusic.base_java.IBaseView;
import com.valtavia.hangmusic.course.resp.CourseCreditResp;

import java.util.List;

public interface CourseCreditDelegate extends IBaseView {

    public void setCourseCreditList(List<CourseCreditResp> courseCreditResps);

}
