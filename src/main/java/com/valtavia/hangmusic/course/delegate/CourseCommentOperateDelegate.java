/*
 * Callbacks through which a view learns whether a course comment post, reply or deletion succeeded
 * or failed.
 */
package com.valtavia.hangmusic.course.delegate;

import com.valtavia.hangmusic.base_java.IBaseView;

public interface CourseCommentOperateDelegate extends IBaseView {
    /**
     * 评论、回复、删除成功
     */
    void onCommentOperateSuccess();

    /**
     * 评论、回复、删除失败
     *
     * @param type 失败的操作类型
     */
    void onCommentOperateFail(int type);
}
