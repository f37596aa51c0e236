/*
 * Sends course comment requests to the server: a post or reply, and a deletion. Each is a POST
 * whose body is built from a string map that always carries the current uid and type "3". Both
 * requests are tagged with the presenter. On success the response body is only logged. When the
 * call ends, whether it succeeded or failed, the delegate's loading indicator is hidden.
 */
package com.valtavia.hangmusic.course.presenter;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BasePresenter;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.course.delegate.CourseCommentOperateDelegate;
import com.valtavia.hangmusic.course.resp.CourseCommentResp;
import com.wt.weiutils.HHLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseCommentOperatePresenter extends BasePresenter {
    /**
     * Set once in the constructor and dereferenced unchecked in every onFinish, so a null delegate
     * throws when a request ends.
     */
    private CourseCommentOperateDelegate delegate;

    public CourseCommentOperatePresenter(CourseCommentOperateDelegate delegate) {
        this.delegate = delegate;
    }


    /**
     * 课程评论、回复
     *
     * @param replyUid 被回复人ID
     * @param content  评论内容
     */
    public void onCommentReplyAction(String pid, String replyUid, String xtPid, String content) {
        Map<String, String> param = new HashMap<>();
        param.put("uid", getUid());
        param.put("type", "3");
        param.put("pid", pid);
        param.put("reply_uid", replyUid);
        param.put("xt_pid", xtPid);
        param.put("content", content);
        // Tagging with this presenter groups the request so OkGo can cancel every call from this
        // presenter by that tag.
        OkGo.<String>post(HttpUrls.COMMENT_URL.COMMENT_REPLY_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(param))
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "课程评论、回复：" + response.body());
                    }

                    @Override
                    public void onFinish() {
                        // OkGo calls onFinish after either onSuccess or onError, so loading is
                        // hidden in both cases; neither onCommentOperateSuccess nor
                        // onCommentOperateFail is called here.
                        delegate.hideLoading();
                    }

                });
    }

    /**
     * 删除评论
     *
     * @param commentId 评论ID
     */
    public void onCommentDelAction(String commentId) {
        Map<String, String> param = new HashMap<>();
        param.put("comment_id", commentId);
        param.put("uid", getUid());
        param.put("type", "3");
        OkGo.<String>post(HttpUrls.COMMENT_URL.COMMENT_DEL_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(param))
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "删除评价：" + response.body());
                    }

                    @Override
                    public void onFinish() {
                        delegate.hideLoading();
                    }
                });
    }


    /**
     * Response shape with a status code, a message and data holding one comment (info) plus a list
     * of comments.
     */
    class CommentDetailsResp {
        public int code;
        public String msg;
        public CommentDetailsData data;

        class CommentDetailsData {
            public CourseCommentResp info;
            public List<CourseCommentResp> list;
        }
    }
}
