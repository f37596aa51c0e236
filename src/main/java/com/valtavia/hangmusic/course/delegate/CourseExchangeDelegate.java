/*
 * View contract that supplies a course type and an exchanged flag, and receives the exchangeable
 * course items and an exchange count.
 */
package com.valtavia.hangmusic.course.delegate;

import com.valtavia.hangmusic.base_java.IBaseView;
import com.valtavia.hangmusic.course.resp.CourseExchangeResp;

import java.util.List;

public interface CourseExchangeDelegate extends IBaseView {

    public void setCourseList(List<CourseExchangeResp.CourseExchangeItem> list);

    public int getCourseType();

    public boolean isExchanged();

    public void setExchangeCount(int count);
}
