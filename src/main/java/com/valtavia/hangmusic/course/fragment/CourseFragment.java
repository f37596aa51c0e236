/*
 * Drives the course home screen: a banner carousel, a row of parent-category tabs, a horizontal
 * row of child items for the chosen tab, and a paged course list with pull-to-refresh and
 * load-more. Data comes from three presenters that call back into the delegate methods here, in a
 * chain. initData loads the banner and creates the brand presenter. The first visible pass
 * requests the tabs, and selecting a tab requests its child items. Receiving those creates the
 * list presenter and refreshes the course list. The search box opens a separate list screen, and a
 * scroll-top button appears once the app bar is fully collapsed.
 */
package com.valtavia.hangmusic.course.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;

import com.androidkun.xtablayout.XTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseFragment;
import com.valtavia.hangmusic.course.act.CourseBrandAct;
import com.valtavia.hangmusic.course.act.CourseDetailsAct;
import com.valtavia.hangmusic.course.act.CourseListAct;
import com.valtavia.hangmusic.course.adapter.CourseAdapter;
import com.valtavia.hangmusic.course.adapter.CourseBrandAdapter;
import com.valtavia.hangmusic.course.delegate.CourseBannerDelegate;
import com.valtavia.hangmusic.course.delegate.CourseBrandDelegate;
import com.valtavia.hangmusic.course.delegate.CourseListDelegate;
import com.valtavia.hangmusic.course.presenter.CourseBannerPresenter;
import com.valtavia.hangmusic.course.presenter.CourseBrandPresenter;
import com.valtavia.hangmusic.course.presenter.CourseListPresenter;
import com.valtavia.hangmusic.course.resp.BannerItem;
import com.valtavia.hangmusic.course.resp.CourseBrandItem;
import com.valtavia.hangmusic.course.resp.CourseResp;
import com.valtavia.hangmusic.user.activity.UpGradeActivity;
import com.valtavia.hangmusic.utils.controller.BannerController;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.androidx.XBanner;
import com.stx.xhb.androidx.transformers.Transformer;
import com.wt.weiutils.HHLog;
import com.wt.weiutils.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class CourseFragment extends BaseFragment implements CourseBrandDelegate, CourseBannerDelegate, CourseListDelegate {

    @BindView(R.id.iv_scroll_top)
    ImageView ivScroollTop;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.mRefreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.mBanner)
    XBanner mBanner;
    @BindView(R.id.et_keywords)
    EditText etKeywords;
    @BindView(R.id.searchLayout)
    LinearLayout searchLayout;
    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;
    @BindView(R.id.mBrandRecyclerView)
    RecyclerView mBrandRecyclerView;

    @BindView(R.id.rv_course_list)
    RecyclerView mCourseRecyclerView;
    @BindView(R.id.base_empty_layout)
    LinearLayout mEmptyLayout;

    private CourseBrandAdapter mBrandAdapter;
    private CourseAdapter mCourseAdapter;

    /**
     * Kept parallel to the tabs in tabLayout: entry i is the item behind tab position i, with the
     * added all-courses entry at index 0.
     */
    private List<CourseBrandItem> mTabList = null;
    /**
     * Id of the selected tab's item as a string, handed out through getParentId; it stays empty
     * until a tab is selected and becomes "-1" for the all-courses tab.
     */
    private String mSelectParentId = "";

    // Banner
    private CourseBannerPresenter mBannerPresenter = null;

    //Brand,Parent
    private CourseBrandPresenter mBrandPresenter;

    // List<CourseResp>
    private CourseListPresenter mPresenter;

    @Override
    protected int getRootLayoutResID() {
        return R.layout.fragment_course;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    /**
     * Only configures views and listeners; no data is requested here, as loading starts in
     * initData and onVisibleToUser.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        HHLog.e("TAG", "加载课程页面");
        initRefreshLayout();
        initBanner();
        initToolbarLayout();
        initTabLayout();
        initBrandRecyclerView();
        initCourseRecyclerView();
        initSearchListener();
    }

    private void initRefreshLayout() {
        // Blocks touches on the content while a refresh runs, so list items can't be tapped while
        // their data is being replaced.
        mRefreshLayout.setDisableContentWhenRefresh(true);
        mRefreshLayout.setEnableOverScrollBounce(true);
        mRefreshLayout.setEnableRefresh(true); //使能下拉刷新
        mRefreshLayout.setEnableLoadMore(true);//使能加载更多
        // Load-more then runs only on an explicit pull past the bottom, not when the list merely
        // reaches its end.
        mRefreshLayout.setEnableAutoLoadMore(false); //关闭列表滚动到底部自动加载
        // Both listeners call mPresenter, which is created only in setCourseBrandList, so they
        // only finish the gesture until one brand list has arrived.
        mRefreshLayout.setOnRefreshListener(new onRefreshListener());
        mRefreshLayout.setOnLoadMoreListener(new onLoadMoreListener());
    }

    public class onRefreshListener implements OnRefreshListener {

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            if (mPresenter == null) {
                refreshLayout.finishRefresh();
                return;
            }
            mPresenter.onRefreshAction();
        }
    }

    public class onLoadMoreListener implements OnLoadMoreListener {

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            if (mPresenter == null) {
                refreshLayout.finishLoadMore();
                return;
            }
            mPresenter.onLoadMoreAction();
        }
    }

    private void initToolbarLayout() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //verticalOffset == 0 展开
                if (verticalOffset == 0) {
                    ivScroollTop.setVisibility(View.GONE);
                } else {
                    int totalScrollRange = appBarLayout.getTotalScrollRange(); //totalScrollRange == 折叠的高度
                    if (Math.abs(verticalOffset) >= totalScrollRange) {
                        ivScroollTop.setVisibility(View.VISIBLE);
                    } else {
                        ivScroollTop.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void initBanner() {
        //Banner轮播图设置
        mBanner.setPageTransformer(Transformer.Default); //设置banner切换的动画
        mBanner.setPageChangeDuration(1000);//设置动画切换的时间
        mBanner.setAutoPalyTime(5 * 1000);//设置banner切换的间隔时间（此处为5s）
        mBanner.setSlideScrollMode(1);//设置banner上一条滑动的方向
        mBanner.setPointsIsVisible(true);//设置底部的小点是否可见
        mBanner.setPointPosition(1);//设置小点在底部中间还是右边
        // Each page's view comes from base_banner_radius_item (set in setCourseBannerList) and
        // must contain iv_banner; the model is cast to BannerItem, so banner data must be of that
        // type.
        mBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                BannerItem item = (BannerItem) model;
                ImageView mBannerView = view.findViewById(R.id.iv_banner);
                ImageUtil.getInstance().loadImageNoTransformation(getContext(), mBannerView, 0, item.getImgurl());
            }
        });
        mBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                BannerItem item = (BannerItem) model;
                // The link type picks what the controller opens, and the URL is set before
                // onStartAction so it is available when the action starts.
                BannerController controller = new BannerController(item.getLinktype());
                controller.setUrl(item.getUrl());
                controller.onStartAction(getContext());
            }
        });
    }

    private void initTabLayout() {
        tabLayout.setTabMode(XTabLayout.MODE_SCROLLABLE);
        mTabList = new ArrayList<>();
        // A zero indicator height hides the underline beneath the selected tab.
        tabLayout.setSelectedTabIndicatorHeight(0);
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                HHLog.e("TAG", ">>>>>>>>>选择tab>>>>>>>>>>>" + tab.getPosition());
                // Tab position indexes mTabList directly, which relies on setCourseParentList
                // adding tabs in the same order as the list.
                CourseBrandItem item = mTabList.get(tab.getPosition());
                mSelectParentId = "" + item.getId();
                // mBrandPresenter is created in initData; the new parent id reaches the presenter
                // through getParentId rather than as an argument, so it must be stored first.
                mBrandPresenter.getCourseBrandAction();
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    private void initBrandRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mBrandRecyclerView.setLayoutManager(linearLayoutManager);
        mBrandAdapter = new CourseBrandAdapter(mBrandRecyclerView);
        mBrandRecyclerView.setAdapter(mBrandAdapter);
        DefaultItemAnimator mDefaultAnimator = new DefaultItemAnimator();
        mBrandRecyclerView.setItemAnimator(mDefaultAnimator);
        mBrandAdapter.setOnItemChildClickListener(new onBrandItemClickListener());
    }

    private void initCourseRecyclerView() {
        mCourseRecyclerView.setHasFixedSize(true);
        // With nested scrolling off, the list scrolls together with nestedScrollView as one page
        // with the banner and tabs instead of scrolling on its own.
        mCourseRecyclerView.setNestedScrollingEnabled(false);
        mCourseRecyclerView.setFocusableInTouchMode(false);
        mCourseRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mCourseAdapter = new CourseAdapter(mCourseRecyclerView);
        mCourseRecyclerView.setAdapter(mCourseAdapter);
        DefaultItemAnimator mDefaultAnimator = new DefaultItemAnimator();
        mCourseRecyclerView.setItemAnimator(mDefaultAnimator);
        mCourseAdapter.setOnItemChildClickListener(new onItemClickListener());
    }

    class onItemClickListener implements BGAOnItemChildClickListener {
        @Override
        public void onItemChildClick(ViewGroup parent, View childView, int position) {
            CourseResp.CourseItem item = mCourseAdapter.getData().get(position);
            if (childView.getId() == R.id.ll_all) {
                // A uid of 0 sends the user to login and no details screen is opened.
                if (getMinUid() == 0) {
                    goToLogin();
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("cId", item.getId());
                // Request code 9999 is matched in onActivityResult, which reloads the list when
                // the details screen returns.
                onIntentForResult(CourseDetailsAct.class, bundle, 9999);
            } else if (childView.getId() == R.id.tv_discount) {
                onIntent(UpGradeActivity.class);
            }
        }
    }

    class onBrandItemClickListener implements BGAOnItemChildClickListener {
        @Override
        public void onItemChildClick(ViewGroup parent, View childView, int position) {
            List<CourseBrandItem> mList = mBrandAdapter.getData();
            CourseBrandItem item = mList.get(position);
            if (childView.getId() == R.id.ll_all) {
                // Clears every flag and then sets it on each entry whose id equals the tapped one,
                // so only entries with that id end up selected.
                for (CourseBrandItem mItem : mList) {
                    mItem.setSelect(false);
                    if (mItem.getId() == item.getId()) {
                        mItem.setSelect(true);
                    }
                }
                mBrandAdapter.notifyDataSetChanged(); //通知刷新
                // mPresenter is set here because brand items are placed in the adapter only in
                // setCourseBrandList, which creates it first.
                mPresenter.setChildId(item.getId()); // 设置选择的子级ID
                mPresenter.onRefreshAction(); //刷新课程列表
            }
        }
    }

    private void initSearchListener() {
        // The cursor stays hidden until the box is tapped, and afterTextChanged hides it again
        // whenever the text becomes empty.
        etKeywords.setCursorVisible(false);
        etKeywords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etKeywords.setCursorVisible(true);
            }
        });
        etKeywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // getKeywords trims, so whitespace-only input counts as empty and keeps
                // searchLayout visible.
                if (getKeywords().isEmpty()) {
                    etKeywords.setCursorVisible(false);
                    searchLayout.setVisibility(View.VISIBLE);
                } else {
                    searchLayout.setVisibility(View.GONE);
                }
            }
        });
        etKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key is consumed with no action, so it does not fall through to other
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    HHLog.e("TAG", "onEditorAction: IME_ACTION_DONE");
                    return true;
                }

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    HHLog.e("TAG", "开始搜索：" + getKeywords());
                    if (!getKeywords().isEmpty()) {
                        Bundle bundle = new Bundle();
                        // Brand and child ids are sent as -1, the same value this class uses for
                        // the all-courses tab and for a reset child id.
                        bundle.putInt("brandId", -1);
                        bundle.putInt("childId", -1);
                        bundle.putString("title", "搜索");
                        bundle.putString("keywords", getKeywords());
                        onIntent(CourseListAct.class, bundle);
                        onHideSoftInput(v);
                        // Clearing the box fires afterTextChanged with empty text, which hides the
                        // cursor and shows searchLayout again.
                        etKeywords.setText(""); //让文本框返回原始状态
                    }
                    // The search key is consumed even for empty input, so nothing happens and no
                    // other handler sees it.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // Presenters are created once and reused if initData runs again, while the banner is
        // requested again on every call.
        if (mBannerPresenter == null) {
            mBannerPresenter = new CourseBannerPresenter(this);
        }
        mBannerPresenter.getCourseBannerAction();
        // The brand presenter is only created here; its first request is made in onVisibleToUser.
        if (mBrandPresenter == null) {
            mBrandPresenter = new CourseBrandPresenter(this);
        }
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        // The tab list is requested only while no tabs exist, so later visibility changes don't
        // reload it.
        if (tabLayout.getTabCount() == 0) {
            mBrandPresenter.getCourseParentAction();
        }
    }

    @Override
    public void setCourseBannerList(List<BannerItem> list) {
        mBanner.setBannerData(R.layout.base_banner_radius_item, list);
    }

    @Override
    public void setCourseParentList(List<CourseBrandItem> list) {
        if (mTabList != null) {
            mTabList.clear();
        }
        // An extra first entry with id -1 is added before the server items; a server list of 3
        // gives 4 tabs, and position 0 yields parent id "-1".
        CourseBrandItem mItem = new CourseBrandItem();
        mItem.setId(-1);
        mItem.setTitle("全部课程");
        mItem.setIcon("");
        mTabList.add(mItem);
        mTabList.addAll(list);
        for (int i = 0; i < mTabList.size(); i++) {
            CourseBrandItem item = mTabList.get(i);
            tabLayout.addTab(tabLayout.newTab().setText(item.getTitle()));
        }

    }

    @Override
    public void setCourseBrandList(List<CourseBrandItem> list) {
        // An empty list only hides the child row; the course list below is still refreshed.
        if (list.size() == 0) {
            mBrandRecyclerView.setVisibility(View.GONE);
        } else {
            mBrandRecyclerView.setVisibility(View.VISIBLE);
            mBrandAdapter.setData(list);
        }
        // Each new child list resets the child id to -1 and reloads the course list from its first
        // page.
        if (mPresenter == null) {
            mPresenter = new CourseListPresenter(this);
        }
        mPresenter.setChildId(-1);
        mPresenter.onRefreshAction();
    }

    @Override
    public String getParentId() {
        // Empty until the first tab is selected in onTabSelected.
        return mSelectParentId;
    }

    @Override
    public void setCourseList(List<CourseResp.CourseItem> list) {
        // An empty result swaps the list for the empty layout and leaves the adapter's previous
        // data in place.
        if (list.size() == 0) {
            mCourseRecyclerView.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mCourseRecyclerView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
            mCourseAdapter.setData(list);
        }
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        super.finishLoadMoreWithNoMoreData();
        // Tells the refresh layout there are no further pages, so load-more stops offering more.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Both are finished because one hideLoading call may end either a refresh or a load-more
        // gesture.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    private String getKeywords() {
        return etKeywords.getText().toString().trim();
    }

    @OnClick(R.id.iv_add)
    public void onCourseBrandClick(View view) {
        onIntent(CourseBrandAct.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the course list whenever the details screen opened with 9999 returns, whatever
        // its resultCode.
        if (requestCode == 9999) {
            mPresenter.onRefreshAction();
        }
    }

    @OnClick(R.id.iv_scroll_top)
    public void onScrollTopClick(View view) {
        scrollToTop(nestedScrollView);

        // After scrolling the content to the top, the app bar is also expanded by resetting its
        // behavior offset to 0, provided its behavior is an AppBarLayout.Behavior.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            if (topAndBottomOffset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
            }
        }
    }

}
