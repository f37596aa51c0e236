/*
 * View callbacks for comment actions: success, or failure with an error code; a page number with
 * its comments; and deletion success, flagged by isComment.
 */
package com.valtavia.hangmusic.course.delegate;

import com.valtavia.hangmusic.base_java.IBaseView;
import com.valtavia.hangmusic.course.resp.CommentResp;

import java.util.List;

public interface CommentOperateDelegate extends IBaseView {

    public void onCommentOperateSuccess();

    public void onCommentOperateFail(int errorCode);

    public void setCommentList(int page, List<CommentResp> list);

    public void onDeleteSuccess(boolean isComment);
}
