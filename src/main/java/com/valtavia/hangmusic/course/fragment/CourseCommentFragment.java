/*
 * Shows a course's comments as a horizontal brand list above a vertical comment list, with
 * pull-to-refresh and load-more. CourseCommentPresenter loads and pages the lists, while
 * CommentOperatePresenter deletes comments and likes or unlikes them. After a delete or like
 * succeeds, the comments are loaded again. The first load waits until the fragment becomes
 * visible. A reply opens CommentDetailsAct for a result, and the list refreshes when that screen
 * returns.
 */
package com.valtavia.hangmusic.course.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseFragment;
import com.valtavia.hangmusic.course.act.CommentDetailsAct;
import com.valtavia.hangmusic.course.adapter.CourseCommentAdapter;
import com.valtavia.hangmusic.course.adapter.CourseCommentBrandAdapter;
import com.valtavia.hangmusic.course.delegate.CommentOperateDelegate;
import com.valtavia.hangmusic.course.delegate.CourseCommentDelegate;
import com.valtavia.hangmusic.course.presenter.CommentOperatePresenter;
import com.valtavia.hangmusic.course.presenter.CourseCommentPresenter;
import com.valtavia.hangmusic.course.resp.CommentResp;
import com.valtavia.hangmusic.course.resp.CourseCommentBrandResp;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * Acts as the delegate for both presenters, which it creates in initData with itself as the
 * argument.
 */
public class CourseCommentFragment extends BaseFragment implements CourseCommentDelegate, CommentOperateDelegate {
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.rv_brand)
    RecyclerView rvBrand;
    @BindView(R.id.rv_evaluate)
    RecyclerView rvEvaluate;
    @BindView(R.id.base_empty_layout)
    LinearLayout emptyLayout;


    /**
     * Handles loading, refreshing, paging and brand selection.
     */
    private CourseCommentPresenter mPresenter;
    /**
     * Handles delete and like actions; its results come back through onDeleteSuccess,
     * onCommentOperateSuccess and onCommentOperateFail.
     */
    private CommentOperatePresenter mOperatePresenter;
    private CourseCommentBrandAdapter mBrandAdapter;
    private CourseCommentAdapter mCommentAdapter;
    /**
     * Empty until setCourseId is called; getCourseId returns whatever is stored here.
     */
    private String mCourseId = "";

    public void setCourseId(String mCourseId) {
        this.mCourseId = mCourseId;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initRefreshLayout();
        initBrandRecyclerView();
        initRecyclerView();
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        if (mPresenter == null) {
            mPresenter = new CourseCommentPresenter(this);
        }
        if (mOperatePresenter == null) {
            mOperatePresenter = new CommentOperatePresenter(this);
        }
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        // Loads only while the brand list is empty, so a later visit does not reload. If the
        // server returns no brands, every visit loads again.
        if (mBrandAdapter.getData().size() == 0) {
            mPresenter.onLoadCommentAction();
        }
    }

    /**
     * 刷新布局初始化
     */
    private void initRefreshLayout() {
        // Content is disabled during a refresh, and auto load-more is off, so the next page is
        // fetched only when the user pulls up.
        mRefreshLayout.setDisableContentWhenRefresh(true);
        mRefreshLayout.setEnableOverScrollBounce(true);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new onRefreshListener());
        mRefreshLayout.setOnLoadMoreListener(new onLoadMoreListener());
    }

    /**
     * 品牌列表
     */
    private void initBrandRecyclerView() {
        rvBrand.setHasFixedSize(true);
        rvBrand.setNestedScrollingEnabled(false);
        rvBrand.setFocusableInTouchMode(false);
        LinearLayoutManager mManager = new LinearLayoutManager(getContext());
        // The brand list scrolls sideways.
        mManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvBrand.setLayoutManager(mManager);
        mBrandAdapter = new CourseCommentBrandAdapter(rvBrand);
        rvBrand.setAdapter(mBrandAdapter);
        rvBrand.setItemAnimator(new DefaultItemAnimator());
        mBrandAdapter.setOnItemChildClickListener(new onBrandItemClickListener());
    }

    /**
     * 评论列表
     */
    private void initRecyclerView() {
        rvEvaluate.setHasFixedSize(true);
        rvEvaluate.setNestedScrollingEnabled(false);
        rvEvaluate.setFocusableInTouchMode(false);
        rvEvaluate.setLayoutManager(new LinearLayoutManager(getContext()));
        // The uid is parsed to an int for the adapter, and an empty uid becomes 0. A non-numeric
        // uid makes Integer.valueOf throw NumberFormatException.
        mCommentAdapter = new CourseCommentAdapter(rvEvaluate, !getUid().isEmpty() ? Integer.valueOf(getUid()) : 0);
        rvEvaluate.setAdapter(mCommentAdapter);
        rvEvaluate.setItemAnimator(new DefaultItemAnimator());
        mCommentAdapter.setOnItemChildClickListener(new onItemClickListener());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1111 is the request code passed to onIntentForResult when a reply is opened below.
        if (requestCode == 1111) {  //评论详情返回
            mPresenter.onRefreshAction();
        }
    }

    @Override
    protected int getRootLayoutResID() {
        return R.layout.fragment_course_comment;
    }

    @Override
    public String getCourseId() {
        return mCourseId;
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }


    @Override
    public void setCommentBrandList(List<CourseCommentBrandResp> list) {
        mBrandAdapter.setData(list);
    }

    @Override
    public void setCommentList(List<CommentResp> list) {
        // An empty list only changes visibility; the adapter keeps its previous rows, hidden.
        if (list.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            rvEvaluate.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            rvEvaluate.setVisibility(View.VISIBLE);
            mCommentAdapter.setData(list);
        }
    }

    @Override
    public void setCommentList(int total, List<CommentResp> list) {

    }

    @Override
    public void onDeleteSuccess(boolean isMainReply) {
        mPresenter.onLoadCommentAction();
    }

    @Override
    public void onCommentOperateSuccess() {
        mPresenter.onLoadCommentAction();
    }

    @Override
    public void onCommentOperateFail(int code) {
        // Code 501 is passed to onLoginOut; any other failure code is ignored.
        if (code == 501) {
            onLoginOut();
        }
    }

    private class onRefreshListener implements OnRefreshListener {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            mPresenter.onRefreshAction();
        }
    }

    private class onLoadMoreListener implements OnLoadMoreListener {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            mPresenter.onLoadMoreAction();
        }
    }

    /**
     * 品牌列表item点击事件
     */
    class onBrandItemClickListener implements BGAOnItemChildClickListener {
        @Override
        public void onItemChildClick(ViewGroup parent, View childView, int position) {
            // The position indexes the brand adapter's current data, and the chosen brand is
            // passed to the presenter.
            CourseCommentBrandResp brandResp = mBrandAdapter.getData().get(position);
            mPresenter.onCheckSelectBrand(brandResp);
        }
    }

    /**
     * 评论列表item点击事件
     */
    class onItemClickListener implements BGAOnItemChildClickListener {
        @Override
        public void onItemChildClick(ViewGroup parent, View childView, int position) {
            CommentResp commentResp = mCommentAdapter.getData().get(position);
            // A tap on the comment or on ll_all opens its details. The comment's id is passed as
            // commentId, pid and xt_pid, and its author's uid as reply_uid. The comment_type is 3,
            // the same type the delete and like calls below use.
            if (childView.getId() == R.id.linear_comment || childView.getId() == R.id.ll_all) {//回复
                Bundle bundle = new Bundle();
                bundle.putInt("commentId", commentResp.getId());
                bundle.putInt("pid", commentResp.getId());
                bundle.putInt("xt_pid", commentResp.getId());
                bundle.putInt("reply_uid", commentResp.getUid());
                bundle.putInt("comment_type", 3);
                onIntentForResult(CommentDetailsAct.class, bundle, 1111);
            } else if (childView.getId() == R.id.iv_del) {//删除单条评论
                // The id is sent as a string, and false is passed as the delete call's flag.
                mOperatePresenter.onCommentDelAction("" + commentResp.getId(), 3, false);
            } else if (childView.getId() == R.id.evaluate_layout) {//点赞/取消
                mOperatePresenter.onCommentFabulousAction("" + commentResp.getId(), 3);
            }
        }
    }
}
