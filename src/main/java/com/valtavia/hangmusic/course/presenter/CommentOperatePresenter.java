/*
 * Runs the comment operations for one screen: a paged comment list, plus add, reply, like and
 * delete requests. The list keeps a page counter and a list of all rows received. Refresh resets
 * both. Load more advances the page before sending, and a failed page moves the counter back so
 * the same page is asked for again. Each write request shows the server message, then calls
 * onCommentOperateSuccess (onDeleteSuccess for deletion) or onCommentOperateFail with the code.
 * Every request that is sent ends with hideLoading.
 */
package com.valtavia.hangmusic.course.presenter;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BasePresenter;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.course.delegate.CommentOperateDelegate;
import com.valtavia.hangmusic.course.resp.CommentResp;
import com.wt.weiutils.HHLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentOperatePresenter extends BasePresenter {

    private CommentOperateDelegate delegate;
    /**
     * Next page to request, counted from 1. rollbackPage never takes it below 1.
     */
    private int mPage = 1;
    /**
     * Rows from every page received since the last refresh. It is created on the first successful
     * load.
     */
    private List<CommentResp> mCommentList;

    public CommentOperatePresenter(CommentOperateDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Clears the stored rows and resets to page 1 before fetching, so the next result starts a new
     * list instead of extending the old one.
     */
    public void onRefreshAction(int id, int commentType, int jurisdiction) {
        if (mCommentList != null) {
            mCommentList.clear();
        }
        mPage = 1;
        getCommentListAction(id, commentType, jurisdiction);
    }

    /**
     * The page is advanced before the request is sent, and moved back if the request fails.
     */
    public void onLoadMoreAction(int id, int commentType, int jurisdiction) {
        mPage++;
        getCommentListAction(id, commentType, jurisdiction);
    }

    /**
     * Undoes an advance only when the failed request was past page 1 and mPage still equals it.
     * Example: load more raises mPage from 2 to 3, and page 3 fails. mPage returns to 2, and the
     * next load more asks for 3 again. If a refresh had reset mPage to 1 meanwhile, 1 is not 3, so
     * the counter stays.
     */
    private void rollbackPage(int requestPage) {
        if (requestPage > 1 && mPage == requestPage) {
            mPage--;
        }
    }

    public void getCommentListAction(int cId, int commentType, int jurisdiction) {
        // An id of -1 stops before any request is sent. The toast shows, and any page a load more
        // just advanced is taken back.
        if (cId == -1) {
            delegate.showToast("id有误");
            rollbackPage(mPage);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("see_type", "1");
        params.put("return_id", cId + "");
        params.put("uid", getUid());
        params.put("type", commentType + "");
        params.put("pj_type", jurisdiction + "");
        // The page is captured here so the callbacks roll back the page this request asked for,
        // even if mPage changes while it is in flight.
        final int requestPage = mPage;
        params.put("page", mPage + "");
        OkGo.<String>post(HttpUrls.COMMENT_URL.COMMENT_LIST_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(params))
                .execute(new BaseCallback(delegate.getContext()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "评价列表：" + response.body());
                        CommentResponse cResp = new Gson().fromJson(response.body(), CommentResponse.class);
                        if (cResp.code == 200) {
                            CommentResponse.CommentData data = cResp.getData();
                            // A 200 reply without data shows a toast and returns without touching
                            // the page counter.
                            if (data == null) {
                                delegate.showToast("评价有误");
                                return;
                            }
                            if (mCommentList == null) {
                                mCommentList = new ArrayList<>();
                            }
                            // Pages are appended in the order they arrive. The delegate gets the
                            // whole stored list with the server's total count, not only the new
                            // page.
                            mCommentList.addAll(data.getList());
                            delegate.setCommentList(cResp.getData().total_count, mCommentList);
                        } else if (cResp.code == 501) {
                            rollbackPage(requestPage);
                            delegate.onLoginOut();
                        } else {
                            rollbackPage(requestPage);
                            delegate.showToast(cResp.msg);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request also moves the page back, after the base callback has
                        // handled the error.
                        rollbackPage(requestPage);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        delegate.hideLoading();
                    }
                });
    }

    public void onCommentAddAction(int commentType, String returnId, int commentXt, String comment) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", getUid());
        params.put("type", commentType + "");
        params.put("return_id", returnId);
        // A value of -1 leaves the comment_type key out of the request.
        if (commentXt != -1) {
            params.put("comment_type", commentXt + "");
        }
        params.put("content", comment);
        OkGo.<String>post(HttpUrls.COMMENT_URL.COMMENT_ADD_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(params))
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "课程新增评论：" + response.body());
                        CallbackResp cResp = new Gson().fromJson(response.body(), CallbackResp.class);
                        delegate.showToast(cResp.msg);
                        if (cResp.code == 200) {
                            delegate.onCommentOperateSuccess();
                        } else {
                            delegate.onCommentOperateFail(cResp.code);
                        }
                    }

                    @Override
                    public void onFinish() {
                        delegate.hideLoading();
                    }
                });
    }

    /**
     * Posts the reply text with the parent comment id, the replied-to user and xt_pid. The outcome
     * is reported as for adding a comment.
     */
    public void onCommentReplyAction(int commentType, String pid, String replyUid, String xtPid, String reply) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", getUid());
        params.put("type", commentType + "");
        params.put("pid", pid);
        params.put("reply_uid", replyUid);
        params.put("xt_pid", xtPid);
        params.put("content", reply);
        OkGo.<String>post(HttpUrls.COMMENT_URL.COMMENT_REPLY_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(params))
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "课程评论、回复：" + response.body());
                        CallbackResp cResp = new Gson().fromJson(response.body(), CallbackResp.class);
                        delegate.showToast(cResp.msg);
                        if (cResp.code == 200) {
                            delegate.onCommentOperateSuccess();
                        } else {
                            delegate.onCommentOperateFail(cResp.code);
                        }
                    }

                    @Override
                    public void onFinish() {
                        delegate.hideLoading();
                    }
                });
    }

    /**
     * Likes a comment through the product like URL, using the same return_id and collect_type keys
     * as the collect request.
     */
    public void onCommentFabulousAction(String cmId, int commentType) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", getUid());
        params.put("return_id", cmId);
        params.put("collect_type", commentType + "");
        OkGo.<String>post(HttpUrls.PRODUCT_URL.PRODUCT_COMMENT_FABULOUS_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(params))
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "课程评论点赞：" + response.body());
                        CallbackResp cResp = new Gson().fromJson(response.body(), CallbackResp.class);
                        delegate.showToast(cResp.msg);
                        if (cResp.code == 200) {
                            delegate.onCommentOperateSuccess();
                        } else {
                            delegate.onCommentOperateFail(cResp.code);
                        }
                    }

                    @Override
                    public void onFinish() {
                        delegate.hideLoading();
                    }
                });
    }

    /**
     * flag is not sent to the server. It is handed back to onDeleteSuccess, and only when the
     * deletion succeeds.
     */
    public void onCommentDelAction(String commentId, int commentType, boolean flag) {
        Map<String, String> params = new HashMap<>();
        params.put("comment_id", commentId);
        params.put("uid", getUid());
        params.put("type", commentType + "");
        OkGo.<String>post(HttpUrls.COMMENT_URL.COMMENT_DEL_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(params))
                .execute(new BaseCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "删除评价：" + response.body());
                        CallbackResp cResp = new Gson().fromJson(response.body(), CallbackResp.class);
                        delegate.showToast(cResp.msg);
                        if (cResp.code == 200) {
                            delegate.onDeleteSuccess(flag);
                        } else {
                            delegate.onCommentOperateFail(cResp.code);
                        }
                    }

                    @Override
                    public void onFinish() {
                        delegate.hideLoading();
                    }
                });
    }

    class CommentResponse {
        public int code;
        public String msg;
        public CommentData data;

        class CommentData {
            public int total_count;
            public int count_c;
            public int count_d;
            public List<CommentResp> list;

            /**
             * A missing list becomes a new empty list that is not stored, so addAll adds nothing
             * for that page.
             */
            public List<CommentResp> getList() {
                if (list == null) {
                    return new ArrayList<>();
                }
                return list;
            }
        }

        public CommentData getData() {
            return data;
        }
    }

    class CallbackResp {
        public int code;
        public String msg;
    }

}
