/*
 * Loads one comment together with its replies and keeps the comment in memory for later callers.
 * The comment id is read from the delegate and validated before the request, and the body also
 * carries the current uid. On a 200 reply with data, the parsed info object is stored in
 * mCurtCommentResp and sent to setCreateUserInfo, and the reply list goes to setCommentReplyList.
 * Code 501 calls onLoginOut. getCurrentCommentResp returns the stored comment, so it is null until
 * a details request has succeeded.
 */
package com.valtavia.hangmusic.course.presenter;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BasePresenter;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.course.delegate.CourseCommentDetailsDelegate;
import com.valtavia.hangmusic.course.resp.CommentResp;
import com.wt.weiutils.HHLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseCommentDetailsPresenter extends BasePresenter {

    private CourseCommentDetailsDelegate delegate;
    /**
     * This is written only in onSuccess, on a 200 reply that has data. A later failed load does
     * not clear it.
     */
    private CommentResp mCurtCommentResp;

    public CourseCommentDetailsPresenter(CourseCommentDetailsDelegate delegate) {
        super();
        this.delegate = delegate;
    }

    public void getCourseCommentDetailsAction() {
        String commentId = delegate.getCommentId();
        // An empty id shows a toast and returns without sending, so neither onFinish nor
        // hideLoading runs.
        if (commentId.isEmpty()) {
            delegate.showToast("评论id有误");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("comment_id", commentId);
        map.put("uid", getUid());
        OkGo.<String>post(HttpUrls.COMMENT_URL.COMMENT_DETAILS_URL).tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map))
                .execute(new BaseCallback(delegate.getContext()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "课程评价详情：" + response.body());
                        CommentDetailsResp commentResp = new Gson().fromJson(response.body(), CommentDetailsResp.class);
                        if (commentResp.code == 200) {
                            if(commentResp.data == null) {
                                delegate.showToast("评价详情有误！");
                                return;
                            }
                            // Neither info nor list is null-checked here, so whatever Gson
                            // produced, including null, is passed on to the delegate.
                            mCurtCommentResp = commentResp.data.info;
                            delegate.setCreateUserInfo(mCurtCommentResp);
                            delegate.setCommentReplyList(commentResp.data.list);
                        } else if(commentResp.code == 501) {
                            delegate.onLoginOut();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // This runs after success and error alike.
                        delegate.hideLoading();
                    }
                });
    }

    public CommentResp getCurrentCommentResp() {
        return mCurtCommentResp;
    }

    /**
     * Reply shape: data holds a single CommentResp in info and a list of CommentResp in list.
     */
    class CommentDetailsResp{
        public int code;
        public String msg;
        public CommentDetailsData data;
        class CommentDetailsData {
            public CommentResp info;
            public List<CommentResp> list;
        }
    }

}
