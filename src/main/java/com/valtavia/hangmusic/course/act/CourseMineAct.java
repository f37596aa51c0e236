/*
 * Shows the user's purchased courses as a paged, searchable list and lets them delete a course,
 * open its details or go to the course order screen. init sets up the toolbar, pull-to-refresh,
 * load-more and the RecyclerView, and initData resets to page 1 and sends the first request.
 * Refresh, the search key, clearing the search box and a finished delete all set mPage to 1 and
 * call getCourseListAction. That method posts the page and keywords, then replaces or extends
 * mCourseList and hands it to setCourseList. mCourseList is created in initData, so the listeners
 * that clear it rely on initData having run first.
 */
package com.valtavia.hangmusic.course.act;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.course.adapter.CourseMineAdapter;
import com.valtavia.hangmusic.course.resp.CourseMineResp;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wt.weiutils.HHLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 【我的课程、搜索界面】
 */
public class CourseMineAct extends BaseActivity {

    /**
     * Its text is read on every request as the search keywords.
     */
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(com.wt.weiutils.R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.base_empty_layout)
    LinearLayout mEmptyLayout;

    private CourseMineAdapter mAdapter;
    /**
     * Items gathered across all loaded pages; this same list instance is what setCourseList passes
     * to the adapter.
     */
    private List<CourseMineResp.CourseItem> mCourseList;
    /**
     * One-based page number sent as "page"; every reload path resets it to 1 and load-more
     * increments it.
     */
    private int mPage = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.act_course_mine_list;
    }

    @Override
    protected void init() {
        setToolBarColor(Color.parseColor("#ffffff"));
        setTitle("我的课程");
        setRightTextView("课程订单");
        // toolbarRightText comes from BaseActivity; tapping it opens CourseOrderAct.
        toolbarRightText.setOnClickListener(new onCourseOrderListener());
        setRightTextColor(Color.parseColor("#99A0A3"));
        setContentBackgroundColor(Color.parseColor("#ffffff"));

        // Turns on the base activity's refresh and load-more gestures; the two listeners below
        // drive paging through mPage.
        setEnableRefresh(true);
        setEnableLoadMore(true);
        setOnRefreshListener(new onRefreshListener());
        setOnLoadMoreListener(new onLoadMoreListener());

        initRecyclerView();

        onEditorListener();
    }

    @Override
    protected void initData() {
        // Creates the shared list and starts from page 1 before the first request; the search and
        // refresh callbacks later clear this same list.
        mCourseList = new ArrayList<>();
        mPage = 1;
        getCourseListAction();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CourseMineAdapter(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Taps on child views of a row go to onItemClickListener, which tells the row body and the
        // delete button apart by view id.
        mAdapter.setOnItemChildClickListener(new onItemClickListener());
    }

    /**
     * 课程列表
     */
    public void setCourseList(List<CourseMineResp.CourseItem> courseList) {
        // An empty list hides the RecyclerView and shows the empty layout without passing anything
        // to the adapter; a non-empty list is shown and handed to the adapter.
        if (courseList.size() == 0) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
            mAdapter.setData(courseList);
        }
    }

    /**
     * 搜索
     */
    private void onEditorListener() {
        // Makes the keyboard's action key report IME_ACTION_SEARCH, which the listener below
        // handles.
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // DONE is consumed with no reload. SEARCH restarts from page 1 with the current
                // text. Returning false for any other action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    HHLog.e("TAG", "onEditorAction: IME_ACTION_DONE");
                    return true;
                } else if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    HHLog.e("TAG", "onEditorAction: IME_ACTION_SEARCH");
                    mPage = 1;
                    mCourseList.clear();
                    getCourseListAction();
                    return true;
                }
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied box reloads, bringing back the unfiltered list from page 1;
                // typing non-empty text sends no request until the search key is pressed.
                if (getSearchKeywords().isEmpty()) {
                    mPage = 1;
                    mCourseList.clear();
                    getCourseListAction();
                }
            }
        });
    }

    /**
     * 删除课程
     */
    private void deleteCourse(CourseMineResp.CourseItem value) {
        // The course is removed by its order_id, not its course id.
        Map<String, String> params = new HashMap<>();
        params.put("order_id", value.order_id);
        params.put("token", getToken());

        // tag(this) ties the request to this activity so OkGo can cancel it by tag.
        OkGo.<String>post(HttpUrls.OTHER_URL.COURSE_DELETE_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(params))
                .execute(new BaseCallback(getContext(), "") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "我的课程列表：" + response.body());
                        // Reloads from page 1 with the current keywords, so the reply replaces the list.
                        mPage = 1;
                        getCourseListAction();
                    }

                    @Override
                    public void onFinish() {
                        // onFinish runs after success or failure, so the loading state is cleared
                        // either way.
                        hideLoading();
                    }
                });
    }

    /**
     * 获取搜索内容
     */
    private String getSearchKeywords() {
        // The raw text is used without trimming, so a lone space counts as a keyword.
        return etSearch.getText().toString();
    }

    /**
     * 获取课程列表
     */
    private void getCourseListAction() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", getUid());
        params.put("token", getToken());
        params.put("page", "" + mPage);

        String keywords = getSearchKeywords();
        // With no keywords the parameter is left out and the server returns the unfiltered list.
        if (!keywords.isEmpty()) {
            params.put("keywords", keywords);
        }

        OkGo.<String>post(HttpUrls.OTHER_URL.COURSE_MINE_LIST_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(params))
                .execute(new BaseCallback(getContext(), "") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "我的课程列表：" + response.body());
                        // Code 200 fills the list, 501 logs the user out and any other code shows
                        // the server's message. Example: mPage 2 with 10 items already shown and
                        // 10 returned skips the clear, so mCourseList grows to 20.
                        CourseMineResp model = new Gson().fromJson(response.body(), CourseMineResp.class);
                        if (model.getCode() == 200) {
                            List<CourseMineResp.CourseItem> list = model.getData();
                            // An empty page marks load-more as finished; earlier pages stay shown.
                            if (list.size() == 0) {
                                finishLoadMoreWithNoMoreData();
                            }
                            // Page 1 replaces the displayed list; later pages are appended to it.
                            if (mPage == 1) {
                                mCourseList.clear();
                            }
                            mCourseList.addAll(list);
                            setCourseList(mCourseList);
                        } else if (model.getCode() == 501) {
                            onLoginOut();
                        } else {
                            showToast(model.getMsg());
                        }
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }

    /**
     * Pull-to-refresh restarts from page 1 and empties the list before the reply arrives.
     */
    private class onRefreshListener implements OnRefreshListener {

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            mPage = 1;
            mCourseList.clear();
            getCourseListAction();
        }
    }

    private class onLoadMoreListener implements OnLoadMoreListener {

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // The page moves forward before the request; after page 1, a pull sends page=2, and an
            // empty reply marks load-more as finished.
            mPage++;
            getCourseListAction();
        }
    }

    class onItemClickListener implements BGAOnItemChildClickListener {

        @Override
        public void onItemChildClick(ViewGroup parent, View childView, int position) {
            // The item comes from the adapter's data at the tapped position.
            final CourseMineResp.CourseItem value = mAdapter.getData().get(position);
            if (childView.getId() == R.id.ll_root) {
                // Status 2 blocks opening and shows a toast that the course is off the shelf.
                if (mAdapter.getData().get(position).status == 2) {
                    showToast("该课程已下架");
                } else {
                    // A getMinUid of 0 sends the user to login instead of the details screen.
                    if (getMinUid() == 0) {
                        goToLogin();
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // CourseDetailsAct receives the course id under the key "cId".
                    bundle.putInt("cId", value.getId());
                    onIntent(CourseDetailsAct.class, bundle);
                }
            } else if (childView.getId() == R.id.tv_delete) {
                // The delete button calls deleteCourse straight away, with no confirmation dialog.
                deleteCourse(mAdapter.getData().get(position));
            }
        }
    }

    private class onCourseOrderListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Opens the course order list; no extras are passed.
            onIntent(CourseOrderAct.class);
        }
    }
}
