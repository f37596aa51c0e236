/*
 * View contract that supplies a comment id and receives the reply list plus the CommentResp
 * describing the comment's creator.
 */
package com.valtavia.hangmusic.course.delegate;

import com.valtavia.hangmusic.base_java.IBaseView;
import com.valtavia.hangmusic.course.resp.CommentResp;

import java.util.List;

public interface CourseCommentDetailsDelegate extends IBaseView {

    public void setCommentReplyList(List<CommentResp> list);

    public void setCreateUserInfo(CommentResp commentResp);

    public String getCommentId();
}
