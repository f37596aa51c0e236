/*
 * View contract for a course details screen. It supplies the course id and receives banners,
 * details, teacher data, collect state and study-record success. It also has separate callbacks
 * for a details load failure and a general load failure.
 */
package com.valtavia.hangmusic.course.delegate;

import com.valtavia.hangmusic.base_java.IBaseView;
import com.valtavia.hangmusic.course.resp.BannerItem;
import com.valtavia.hangmusic.course.resp.CourseDetailsResp;
import com.valtavia.hangmusic.course.resp.CourseIntroduceResp;
import com.valtavia.hangmusic.course.resp.CourseTeacherResp;

import java.util.List;

public interface CourseDetailsDelegate extends IBaseView {

    public void setCourseBannerList(List<BannerItem> bannerItemList);

    public void setCourseDetails(CourseDetailsResp courseDetailsResp);

    /**
     * The teacher data and the user data nested in CourseIntroduceResp arrive together in one
     * call.
     */
    public void setCourseTeacher(CourseTeacherResp courseTeacherResp, CourseIntroduceResp.UserData userData);

    public String getCourseId();

    public void onRefreshBuyStatus(CourseDetailsResp courseDetailsResp);

    public void onStudyRecordSuccess();

    public void setIsCollect(boolean isCollect);

    public void loadDetailFail();

    public void loadFail();
}
