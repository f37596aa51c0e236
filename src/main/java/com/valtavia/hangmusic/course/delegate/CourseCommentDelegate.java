/*
 * View contract that supplies a course id and receives two lists: comment brand entries and the
 * comments themselves as CommentResp items.
 */
package com.valtavia.hangmusic.course.delegate;

import com.valtavia.hangmusic.base_java.IBaseView;
import com.valtavia.hangmusic.course.resp.CommentResp;
import com.valtavia.hangmusic.course.resp.CourseCommentBrandResp;

import java.util.List;

public interface CourseCommentDelegate extends IBaseView {

    public String getCourseId();

    public void setCommentBrandList(List<CourseCommentBrandResp> brandList);

    public void setCommentList(List<CommentResp> commentList);
}
