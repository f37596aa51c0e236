/*
 * Drives a paged, searchable list of exchange courses, switching between an exchanged and a
 * not-exchanged endpoint by the delegate's isExchanged. Refresh, search and load-more share mPage,
 * mKeywords and the accumulated mCourseList. Refresh and search reset to page 1 and clear the
 * list, load-more advances the page, and each successful reply appends its page and hands the
 * whole list to the delegate. Failed requests step the page back so the same page is asked for
 * again, and a successful exchange triggers a refresh.
 */
package com.valtavia.hangmusic.course.presenter;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BasePresenter;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.course.delegate.CourseExchangeDelegate;
import com.valtavia.hangmusic.course.resp.CourseExchangeResp;
import com.wt.weiutils.HHLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseExchangePresenter extends BasePresenter {

    /**
     * View side; also supplies the course type, which tab is shown and the context used by each
     * callback.
     */
    private CourseExchangeDelegate delegate;

    private int mPage = 1;  // 页码
    /**
     * Search term kept across refresh and load-more until the next search; when empty, no keywords
     * field is sent.
     */
    private String mKeywords = "";
    /**
     * Holds every page loaded since the last refresh; the delegate receives this same list object
     * each time.
     */
    private List<CourseExchangeResp.CourseExchangeItem> mCourseList = null;

    public CourseExchangePresenter(CourseExchangeDelegate delegate) {
        this.delegate = delegate;

        mCourseList = new ArrayList<>();
    }

    /** 搜索 */
    public void onSearchAction(String keywords) {
        // A new search reuses refresh, so it restarts at page 1 with an emptied list.
        this.mKeywords = keywords;
        onRefreshAction();
    }

    /** 刷新列表 */
    public void onRefreshAction() {
        mPage = 1;
        // Cleared before the request goes out, so the list stays empty until the first page
        // arrives.
        mCourseList.clear();

        // isExchanged picks the endpoint; both requests send the same fields.
        if (delegate.isExchanged())
            getCourseExchangedListAction();
        else
            getCourseExchangeListAction();
    }

    /** 加载更多 */
    public void onLoadMoreAction() {
        // Incremented before the request and rolled back if the request fails, so the next
        // load-more asks for the same page again.
        mPage++;

        // Checked again on each load-more, so the next page comes from whichever tab is current at
        // that moment.
        if (delegate.isExchanged())
            getCourseExchangedListAction();
        else
            getCourseExchangeListAction();
    }

    /** 获取已兑换课程列表 */
    private void getCourseExchangedListAction() {

        Map<String, String> map = new HashMap<>();
        map.put("uid", getUid());
        map.put("token", getToken());
        map.put("page", mPage + "");
        // tb_type is the delegate's course type sent as a decimal string.
        map.put("tb_type", delegate.getCourseType() + "");

        if (!mKeywords.isEmpty())
            map.put("keywords", mKeywords);

        PostRequest<String> request = OkGo.<String>post(HttpUrls.OTHER_URL.COURSE_EXCHANGED_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map));

        request.execute(new BaseCallback(delegate.getContext()) {
            @Override
            public void onSuccess(Response<String> response) {
                HHLog.e("TAG", "已兑换课程列表：" + response.body());
                if (delegate.getContext() == null) return; // the screen has closed
                CourseExchangeResp resp = new Gson().fromJson(response.body(), CourseExchangeResp.class);
                // Page 1 is never decremented, so a failed refresh stays at 1. Example: loading
                // page 3 returns 201, mPage drops back to 2, and the next load-more asks for 3
                // again.
                if (resp.getCode() != 200 && mPage > 1) mPage--;

                if (resp.getCode() == 200) {
                    CourseExchangeResp.DataResp data = resp.getData();
                    // The count is updated on every successful page, not only the first.
                    delegate.setExchangeCount(data.counts);
                    List<CourseExchangeResp.CourseExchangeItem> list = data.getList();
                    HHLog.e("TAG", ">>>>>>>>>>>>>size>>" + list.size());
                    // An empty page ends load-more, but the unchanged list is still passed to the
                    // delegate below.
                    if (list.size() == 0) {
                        delegate.finishLoadMoreWithNoMoreData();
                    }
                    mCourseList.addAll(list);
                    delegate.setCourseList(mCourseList);
                } else if (resp.code == 501) {
                    delegate.onLoginOut();
                }
            }

            @Override
            public void onFinish() {
                if (delegate.getContext() == null) return; // the screen has closed
                delegate.hideLoading();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Network errors roll the page back the same way as non-200 replies.
                if (mPage > 1) mPage--;
            }
        });

    }

    /** 获取未兑换课程列表 */
    private void getCourseExchangeListAction() {

        Map<String, String> map = new HashMap<>();
        map.put("uid", getUid());
        map.put("token", getToken());
        map.put("page", mPage + "");
        map.put("tb_type", delegate.getCourseType() + "");

        if (!mKeywords.isEmpty())
            map.put("keywords", mKeywords);

        PostRequest<String> request = OkGo.<String>post(HttpUrls.OTHER_URL.COURSE_EXCHANGE_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map));

        request.execute(new BaseCallback(delegate.getContext()) {
            @Override
            public void onSuccess(Response<String> response) {
                HHLog.e("TAG", "未兑换课程列表：" + response.body());
                if (delegate.getContext() == null) return; // the screen has closed

                CourseExchangeResp resp = new Gson().fromJson(response.body(), CourseExchangeResp.class);
                // Same rollback rule as the exchanged list.
                if (resp.getCode() != 200 && mPage > 1) mPage--;

                if (resp.getCode() == 200) {
                    CourseExchangeResp.DataResp data = resp.getData();
                    delegate.setExchangeCount(data.counts);
                    List<CourseExchangeResp.CourseExchangeItem> list = data.getList();
                    if (list.size() == 0) {
                        delegate.finishLoadMoreWithNoMoreData();
                    }
                    mCourseList.addAll(list);
                    delegate.setCourseList(mCourseList);
                } else if (resp.code == 501) {
                    delegate.onLoginOut();
                }
            }

            @Override
            public void onFinish() {
                if (delegate.getContext() == null) return; // the screen has closed
                delegate.hideLoading();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (mPage > 1) mPage--;
            }
        });
    }

    /** 兑换课程 */
    public void onCourseExchangeAction(int courseId) {

        Map<String, String> map = new HashMap<>();
        map.put("uid", getUid());
        map.put("token", getToken());
        // The id comes from the caller, not the delegate, so any row in the list can be exchanged.
        map.put("course_id", courseId + "");
        map.put("screen_type", "2");

        PostRequest<String> request = OkGo.<String>post(HttpUrls.OTHER_URL.COURSE_EXCHANGE_ACTION_URL)
            .tag(this)
            .upRequestBody(HttpUrls.getRequestBody(map));

        request.execute(new BaseCallback(delegate.getContext(), "") {
            @Override
            public void onSuccess(Response<String> response) {
                HHLog.e("TAG", "兑换课程：" + response.body());
                try {
                    JSONObject object = new JSONObject(response.body());
                    int code = object.getInt("code");
                    String msg = object.getString("msg");
                    delegate.showToast(msg);

                    if (code == 200) {
                        // Success reloads the current tab from page 1 with the current keywords,
                        // dropping the pages loaded so far.
                        onRefreshAction();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                delegate.hideLoading();
            }
        });

    }

}
