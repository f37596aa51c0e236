/*
 * Shows a scrollable page of courses for one parent id, with a horizontal row of brand items above
 * it and an empty-state layout that replaces the list when a load returns no courses. initData
 * creates the list presenter and the brand presenter, and both report back through the delegate
 * methods here. When the fragment becomes visible, each adapter that is still empty triggers its
 * own load. The host screen supplies the parent id and a RefreshLayout, and it forwards
 * pull-to-refresh and load-more here. hideLoading closes both refresh indicators, and taps on a
 * brand or a course either reload the list or open another screen.
 */
package com.valtavia.hangmusic.course.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseFragment;
import com.valtavia.hangmusic.course.act.CourseDetailsAct;
import com.valtavia.hangmusic.course.adapter.CourseAdapter;
import com.valtavia.hangmusic.course.adapter.CourseBrandAdapter;
import com.valtavia.hangmusic.course.delegate.CourseBrandDelegate;
import com.valtavia.hangmusic.course.delegate.CourseListDelegate;
import com.valtavia.hangmusic.course.presenter.CourseBrandPresenter;
import com.valtavia.hangmusic.course.presenter.CourseListPresenter;
import com.valtavia.hangmusic.course.resp.CourseBrandItem;
import com.valtavia.hangmusic.course.resp.CourseResp;
import com.valtavia.hangmusic.user.activity.UpGradeActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class CourseListFragment extends BaseFragment implements CourseListDelegate, CourseBrandDelegate {
    @BindView(R.id.nestedScrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.rv_type)
    RecyclerView mTypeRecyclerView;
    @BindView(R.id.rv_course_list)
    RecyclerView mCourseRecyclerView;
    @BindView(R.id.base_empty_layout)
    LinearLayout mEmptyLayout;

    private CourseListPresenter mPresenter;
    private CourseBrandAdapter mBrandAdapter;
    private CourseBrandPresenter mBrandPresenter;
    private CourseAdapter mCourseAdapter;
    private RefreshLayout mRefreshLayout;
    /**
     * Starts as "" rather than null, so getParentId is non-null until setCurrentParentId is
     * called. With "" the brand request still runs, because only "-1" skips it.
     */
    private String mParentId = "";

    @Override
    protected int getRootLayoutResID() {
        return R.layout.fragment_course_list;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initBrandRecyclerView();
        initCourseRecyclerView();
    }


    private void initBrandRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTypeRecyclerView.setLayoutManager(mLayoutManager);
        mBrandAdapter = new CourseBrandAdapter(mTypeRecyclerView);
        mTypeRecyclerView.setAdapter(mBrandAdapter);
        mTypeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mBrandAdapter.setOnItemChildClickListener(new onBrandItemClickListener());
    }

    private void initCourseRecyclerView() {
        mCourseRecyclerView.setHasFixedSize(true);
        // Nested scrolling is off so that the outer NestedScrollView scrolls this list and the
        // brand row together as one page.
        mCourseRecyclerView.setNestedScrollingEnabled(false);
        mCourseRecyclerView.setFocusableInTouchMode(false);
        mCourseRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mCourseAdapter = new CourseAdapter(mCourseRecyclerView);
        mCourseRecyclerView.setAdapter(mCourseAdapter);
        mCourseRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mCourseAdapter.setOnItemChildClickListener(new onItemClickListener());
    }


    @Override
    protected void initData() {
        // The null checks keep the existing presenters if initData runs again, so callbacks
        // continue to reach the same objects.
        if (mPresenter == null) {
            mPresenter = new CourseListPresenter(this);
        }
        if (mBrandPresenter == null) {
            mBrandPresenter = new CourseBrandPresenter(this);
        }
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        // A load runs only while the adapter is empty, so returning to a fragment that already has
        // brands does not fetch them again.
        if (mBrandAdapter.getData().size() == 0) {
            Log.w("TAG", "获取分类>>>>>>>>>>>>>" + getParentId());
            // "-1" is the all-courses tab, which has no categories
            if (!"-1".equals(getParentId())) {
                Log.w("TAG", "非全部课程需要分类");
                mBrandPresenter.getCourseBrandAction();
            }
        }

        // The same rule applies to courses. The first visit triggers a refresh, and later visits
        // rely on the user's refresh or load-more.
        if (mCourseAdapter.getData().size() == 0) {
            mPresenter.onRefreshAction();
        }
    }

    /**
     * This may never be set. hideLoading checks for null before it touches the refresh layout.
     */
    public void setRefreshLayout(RefreshLayout mRefreshLayout) {
        this.mRefreshLayout = mRefreshLayout;
    }

    public void onRefreshListener() {
        // Calls that arrive before initData has created the presenter are ignored instead of
        // throwing.
        if (mPresenter != null) {
            mPresenter.onRefreshAction();
        }
    }

    public void onLoadMoreListener() {
        if (mPresenter == null) {
            return;
        }
        mPresenter.onLoadMoreAction();
    }

    public void setCurrentParentId(String parentId) {
        this.mParentId = parentId;
    }

    @Override
    public String getParentId() {
        return mParentId;
    }

    @Override
    public void setCourseParentList(List<CourseBrandItem> courseBrandList) {
        // Never asked for: this list shows one parent type (getParentId), so it loads no parents.
    }

    @Override
    public void setCourseBrandList(List<CourseBrandItem> brandList) {
        mBrandAdapter.setData(brandList);
    }

    @Override
    public void setCourseList(List<CourseResp.CourseItem> courseList) {
        // An empty result only swaps visibility and leaves the adapter's data as it was. A
        // non-empty result shows the list and replaces its contents.
        if (courseList.size() == 0) {
            mCourseRecyclerView.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mCourseRecyclerView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
            mCourseAdapter.setData(courseList);
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Both finish calls are made because the same hideLoading ends either a refresh or a
        // load-more.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
    }

    public void onScrollToTop() {
        mScrollView.smoothScrollTo(0, 0);
    }

    class onItemClickListener implements BGAOnItemChildClickListener {

        @Override
        public void onItemChildClick(ViewGroup parent, View childView, int position) {
            // position indexes straight into the adapter's data, so the tapped child and the item
            // always come from the same list.
            CourseResp.CourseItem courseItem = mCourseAdapter.getData().get(position);
            if (childView.getId() == R.id.itemLayout) {
                Bundle mBundle = new Bundle();
                // The details screen receives the course id under the key "cId".
                mBundle.putInt("cId", courseItem.getId());
                onIntent(CourseDetailsAct.class, mBundle);
            } else if (childView.getId() == R.id.tv_discount) {
                onIntent(UpGradeActivity.class);
            }
        }
    }

    class onBrandItemClickListener implements BGAOnItemChildClickListener {

        @Override
        public void onItemChildClick(ViewGroup parent, View childView, int position) {
            CourseBrandItem brandItem = mBrandAdapter.getData().get(position);
            if (childView.getId() == R.id.itemLayout) {
                // onCheckBrandStatus receives the whole brand list and the tapped item, and it
                // runs before onRefreshAction. Any selection it records is therefore in place when
                // the reload starts.
                mPresenter.onCheckBrandStatus(mBrandAdapter.getData(), brandItem);
                mPresenter.onRefreshAction();
            }
        }
    }
}
