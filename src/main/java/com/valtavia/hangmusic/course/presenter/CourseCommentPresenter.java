/*
 * Drives a paged, filterable comment list for one course. onLoadCommentAction rebuilds three fixed
 * filter tabs and selects the first, which sets mSelectBrand and triggers a refresh. A refresh
 * resets paging and clears the accumulated list, while load-more advances mPage. Each request
 * sends the selected tab's id as pj_type along with the current page, then appends the returned
 * comments to mCommentList and rewrites every tab's count from the reply totals.
 * getCourseCommentAction dereferences mSelectBrand, so onLoadCommentAction or onCheckSelectBrand
 * must run before onRefreshAction or onLoadMoreAction. A failed page rolls mPage back, so the next
 * load-more asks for that page again.
 */
package com.valtavia.hangmusic.course.presenter;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BasePresenter;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.course.delegate.CourseCommentDelegate;
import com.valtavia.hangmusic.course.resp.CommentResp;
import com.valtavia.hangmusic.course.resp.CourseCommentBrandResp;
import com.wt.weiutils.HHLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseCommentPresenter extends BasePresenter {

    private CourseCommentDelegate delegate;

    /**
     * These are the tab models. The list itself is passed to the delegate on each
     * setCommentBrandList call, so count and selection changes made here reach the view with that
     * call.
     */
    private List<CourseCommentBrandResp> mBrandList;
    /**
     * Accumulates every page since the last refresh. The same list instance is handed to
     * setCommentList after each page.
     */
    private List<CommentResp> mCommentList;
    /**
     * The 1-based page number of the most recent request.
     */
    private int mPage = 1;
    private CourseCommentBrandResp mSelectBrand = null;

    public CourseCommentPresenter(CourseCommentDelegate delegate) {
        super();
        this.delegate = delegate;
        mBrandList = new ArrayList<>();
        mCommentList = new ArrayList<>();
    }

    public void onRefreshAction() {
        mPage = 1;
        // Page 1 starts from an empty list, so after a successful refresh the list holds only the
        // reply's items.
        mCommentList.clear();
        getCourseCommentAction();
    }

    public void onLoadMoreAction() {
        // The page is incremented before the request is sent. If the request fails, the callbacks
        // decrement it back.
        mPage++;
        getCourseCommentAction();
    }

    //region 课程评论
    public void onLoadCommentAction(){
        // The tabs are rebuilt from scratch, so calling this again resets every count to zero and
        // moves the selection back to the first tab.
        if(mBrandList.size() > 0) mBrandList.clear();
        CourseCommentBrandResp slBrand = new CourseCommentBrandResp();
        // Ids 0, 3 and 4 are sent as pj_type. onSuccess also uses them to match each tab to
        // total_count, count_c or count_d.
        slBrand.setId(0);
        slBrand.setBrandTitle("全部评论");
        slBrand.setCount(0);
        mBrandList.add(slBrand);
        CourseCommentBrandResp ps = new CourseCommentBrandResp();
        ps.setId(3);
        ps.setBrandTitle("好评");
        ps.setCount(0);
        mBrandList.add(ps);
        CourseCommentBrandResp cz = new CourseCommentBrandResp();
        cz.setId(4);
        cz.setBrandTitle("中/差评");
        cz.setCount(0);
        mBrandList.add(cz);
        onCheckSelectBrand(slBrand);
    }

    private void getCourseCommentAction() {
        String courseId = delegate.getCourseId();
        if (courseId.isEmpty()) {
            delegate.showToast("课程id有误");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("see_type", "1");
        map.put("return_id", courseId);
        map.put("uid", getUid());
        map.put("type", "3");
        map.put("pj_type", "" + mSelectBrand.getId());
        // The page is captured per request, so the callbacks know which page they belong to even
        // after mPage has moved on.
        final int page = mPage;
        map.put("page", "" + page);
        OkGo.<String>post(HttpUrls.COMMENT_URL.COMMENT_LIST_URL).tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map))
                .execute(new BaseCallback(delegate.getContext()) {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "课程评价：" + response.body());
                        CommentResponse commentResp = new Gson().fromJson(response.body(), CommentResponse.class);
                        if (commentResp.code == 200) {
                            CommentResponse.CommentData commentData = commentResp.getData();
                            if(commentData == null) {
                                delegate.showToast("课程评价有误");
                                return;
                            }
                            List<CommentResp> commentList = commentData.getList();
                            // Items are appended, not replaced. An absent list adds nothing,
                            // because getList returns an empty list.
                            mCommentList.addAll(commentList);
                            delegate.setCommentList(mCommentList);
                            // Each successful page updates the counts, so later pages overwrite
                            // the tab numbers with the latest totals.
                            for (CourseCommentBrandResp item : mBrandList){
                                if(item.getId() ==  0){
                                    item.setCount(commentData.total_count);
                                } else if(item.getId() ==  3){
                                    item.setCount(commentData.count_c);
                                } else if(item.getId() ==  4){
                                    item.setCount(commentData.count_d);
                                }
                            }
                            delegate.setCommentBrandList(mBrandList);
                        } else if(commentResp.code == 501) {
                            delegate.onLoginOut();
                        }
                        // Worked example: a load-more moves mPage from 1 to 2. If the reply is not
                        // 200 and mPage is still 2, it is set back to 1, and the next load-more
                        // asks for page 2 again. If a refresh or another load-more has changed
                        // mPage in the meantime, the value is left alone. The page > 1 check keeps
                        // page 1 from dropping to 0.
                        if (commentResp.code != 200 && page > 1 && mPage == page) mPage--;
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Applies the same guarded rollback to failures that OkGo reports through
                        // onError.
                        if (page > 1 && mPage == page) mPage--;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        delegate.hideLoading();
                    }
                });
    }

    /**
     * Marks only the tabs whose id equals the chosen one, pushes the tabs to the view, then
     * refreshes from page 1 with the new pj_type. Matching is by id, so the argument need not be
     * one of the objects in mBrandList.
     */
    public void onCheckSelectBrand(CourseCommentBrandResp selectBrand){
        mSelectBrand = selectBrand;
        for (CourseCommentBrandResp item : mBrandList){
            item.setSelect(false);
            if(item.getId() ==  mSelectBrand.getId()) item.setSelect(true);
        }
        delegate.setCommentBrandList(mBrandList);
        onRefreshAction();
    }

    class CommentResponse {
        public int code;
        public String msg;
        public CommentData data;

        public CommentData getData() {
            return data;
        }

        class CommentData{
            public int total_count;//总评论数
            public int count_c;//好评数
            public int count_d;//差评数
            public List<CommentResp> list;

            public List<CommentResp> getList() {
                // A null list becomes an empty one, so addAll never receives null.
                if(list == null) return new ArrayList<>();
                return list;
            }
        }
    }

}
