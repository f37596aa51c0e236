/*
 * Loads a paged course list filtered by parent category, child category and keywords, appending
 * each page to one list that the delegate redraws. setChildId, onCheckBrandStatus and
 * onSearchAction change the filters. Refresh starts again at page 1 while load-more advances the
 * page. Each request remembers which page it asked for, so a failure rolls the counter back only
 * if nothing has moved it since.
 */
package com.valtavia.hangmusic.course.presenter;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BasePresenter;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.course.delegate.CourseListDelegate;
import com.valtavia.hangmusic.course.resp.CourseResp;
import com.wt.weiutils.HHLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseListPresenter extends BasePresenter {

    private CourseListDelegate delegate;

    private int mPage = 1;  // 页码

    /**
     * -1 means no child filter, so type2 is left out of the request.
     */
    private int mChildId = -1;
    private String mKeywords = "";

    private List<CourseResp.CourseItem> mCourseList = null;

    public CourseListPresenter(CourseListDelegate delegate) {
        this.delegate = delegate;

        mCourseList = new ArrayList<>();
    }

    public void setChildId(int childId) {
        this.mChildId = childId;
    }

    /** Marks item as the checked brand of list and filters the course list by it (type2). */
    public void onCheckBrandStatus(List<com.valtavia.hangmusic.course.resp.CourseBrandItem> list, com.valtavia.hangmusic.course.resp.CourseBrandItem item) {
        // Only items whose id matches item's id end up selected; the new filter applies from the
        // next request, since this method starts none.
        for (com.valtavia.hangmusic.course.resp.CourseBrandItem d : list) d.setSelect(d.getId() == item.getId());
        setChildId(item.getId());
    }

    /** 搜索 */
    public void onSearchAction(String keywords) {
        this.mKeywords = keywords;
        onRefreshAction();
    }

    /** 刷新列表 */
    public void onRefreshAction() {
        mPage = 1;
        mCourseList.clear();

        getCourseListAction();
    }

    /** 加载更多 */
    public void onLoadMoreAction() {
        // Incremented before the request and rolled back if the request fails.
        mPage++;
        getCourseListAction();
    }

    /** 获取课程列表 */
    private void getCourseListAction() {
        Map<String, String> map = new HashMap<>();
        // The page is captured per request so the callbacks can compare it with mPage and tell
        // whether a refresh or another load-more ran meanwhile.
        final int page = mPage;
        map.put("page", page + "");
        String parentId = delegate.getParentId();
        // An empty or "-1" parent id sends no type1 field, so the list is not filtered by parent.
        if (!parentId.isEmpty() && !"-1".equals(parentId)) {
            map.put("type1", parentId);
        }
        if (mChildId != -1) {
            map.put("type2", mChildId + "");
        }
        if (!mKeywords.isEmpty()) {
            map.put("keywords", mKeywords);
        }

        PostRequest<String> request = OkGo.<String>post(HttpUrls.COURSE_URL.COURSE_LIST_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map));

        request.execute(new BaseCallback(delegate.getContext()) {
            @Override
            public void onSuccess(Response<String> response) {
                HHLog.e("TAG", "课程列表：" + response.body());
                CourseResp resp = new Gson().fromJson(response.body(), CourseResp.class);

                if (resp.code == 200) {
                    List<CourseResp.CourseItem> data = resp.getData();
                    // An empty page ends load-more, but the list is still passed to the delegate.
                    if (data.size() == 0) {
                        delegate.finishLoadMoreWithNoMoreData();
                    }
                    mCourseList.addAll(data);
                    delegate.setCourseList(mCourseList);
                } else if (resp.code == 501) {
                    delegate.onLoginOut();
                }
                // Rollback happens only while mPage is still this request's page. Example:
                // load-more moves mPage to 3, then a refresh sets it to 1 before page 3 fails; 1 ≠
                // 3, so the refresh's page is kept.
                if (resp.code != 200 && page > 1 && mPage == page) {
                    mPage--;
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Network errors follow the same rollback rule as non-200 replies.
                if (page > 1 && mPage == page) {
                    mPage--;
                }
            }

            @Override
            public void onFinish() {
                // Loading is hidden whatever the outcome.
                delegate.hideLoading();
            }
        });
    }

}
