/*
 * Shows the comment list for a live session and lets the user post, open, delete and like comments
 * or collect the session. The binding class fills the view fields, initView sets up the refresh
 * layout and the list, initData creates the comment presenter, and onVisibleToUser asks that
 * presenter for the first page. The presenter answers through setCommentList, hideLoading and the
 * success and fail callbacks. Delete, comment-operation and collect successes all reload the list
 * through onRefreshAction. Opening a comment's details uses REQUEST_CODE, and any return from that
 * screen triggers a refresh.
 */
package com.valtavia.hangmusic.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseFragment;
import com.valtavia.hangmusic.course.act.CommentDetailsAct;
import com.valtavia.hangmusic.course.delegate.CollectDelegate;
import com.valtavia.hangmusic.course.delegate.CommentOperateDelegate;
import com.valtavia.hangmusic.course.presenter.CollectPresenter;
import com.valtavia.hangmusic.course.presenter.CommentOperatePresenter;
import com.valtavia.hangmusic.course.resp.CommentResp;
import com.valtavia.hangmusic.live.adapter.LivedCommentAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 *直播间评论
 */
public class LivedCommentFragment extends BaseFragment implements  CommentOperateDelegate , CollectDelegate{

    /**
     * Filled by the binding class and set back to null by its unbind, so these views must not be
     * touched after unbinding.
     */
    @BindView(R.id.et_send_content)EditText etSendContent;
    @BindView(R.id.tv_total_count)TextView tvTotalCount;
    @BindView(R.id.recyclerView) RecyclerView rvComment;
    @BindView(R.id.base_empty_layout)LinearLayout emptyLayout;

    @BindView(R.id.refreshLayout) RefreshLayout mRefreshLayout;

    private LivedCommentAdapter mCommentAdapter;

    /**
     * Stays -1 until setLiveId is called. It is sent unchanged in every load, post and collect
     * request, so it must be set before the fragment first becomes visible.
     */
    private int mLiveId = -1;
    public void setLiveId(int mLiveId) {
        this.mLiveId = mLiveId;
    }

    /**
     * Created once in initData. Every list load and comment action goes through it.
     */
    private CommentOperatePresenter mOperatePresenter;
    /**
     * Built lazily on the first collect tap and reused after that.
     */
    private CollectPresenter mCollectPresenter;

    @Override
    protected int getRootLayoutResID() {
        return R.layout.fragment_lived_comment;
    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initRefreshLayout();
        initRecyclerView();

    }

    @Override
    protected void initData() {
        if (mOperatePresenter == null) {
            mOperatePresenter = new CommentOperatePresenter(this);
        }
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();

        // Loads only while the adapter is empty, so coming back to this page does not reload a
        // list it already has. This needs initView to have built the adapter and initData to have
        // built the presenter.
        if(mCommentAdapter.getData().size() == 0){
            mOperatePresenter.onRefreshAction(mLiveId,5,0);
        }

    }

    private void initRefreshLayout() {
        mRefreshLayout.setDisableContentWhenRefresh(true);//是否在刷新的时候禁止内容的一切手势操作（默认false）
        mRefreshLayout.setEnableOverScrollBounce(true);//是否启用越界回弹
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableAutoLoadMore(false);//是否启用列表惯性滑动到底部时自动加载更多
        //监听下拉刷新和加载更多
        mRefreshLayout.setOnRefreshListener(new onRefreshListener());
        // Refresh calls onRefreshAction and load-more calls onLoadMoreAction. Both spinners are
        // stopped in hideLoading.
        mRefreshLayout.setOnLoadMoreListener(new onLoadMoreListener());
    }

    private void initRecyclerView() {
        rvComment.setHasFixedSize(true);
        rvComment.setNestedScrollingEnabled(false);
        rvComment.setFocusableInTouchMode(false);
        rvComment.setLayoutManager(new LinearLayoutManager(getContext()));
        // Passes the user id to the adapter as an int. Integer.valueOf throws
        // NumberFormatException if the uid string is not numeric.
        mCommentAdapter = new LivedCommentAdapter(rvComment,Integer.valueOf(getUid()));
        rvComment.setAdapter(mCommentAdapter);
        rvComment.setItemAnimator(new DefaultItemAnimator());

        mCommentAdapter.setOnItemChildClickListener(new onItemClickListener());
    }

    private class onRefreshListener implements OnRefreshListener {

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // A pull-down asks for the same arguments as the first load, so the list restarts from
            // its first page.
            mOperatePresenter.onRefreshAction(mLiveId,5,0);
        }
    }

    private class onLoadMoreListener implements OnLoadMoreListener {

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            mOperatePresenter.onLoadMoreAction(mLiveId,5,0);
        }
    }

    private String getEditContent(){
        return etSendContent.getText().toString().trim();
    }

    /**
     * Links the details screen opened in onItemChildClick to the check in onActivityResult.
     */
    private final static int REQUEST_CODE = 1111;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // Runs for any resultCode, cancel included. autoRefresh plays the refresh animation
            // and calls the onRefreshListener, which reloads the list.
            mRefreshLayout.autoRefresh();
        }
    }


    class onItemClickListener implements BGAOnItemChildClickListener {

        @Override
        public void onItemChildClick(ViewGroup parent, View childView, int position) {
            // Position indexes the adapter's data list directly, so it must match the rows
            // currently shown.
            CommentResp comment = mCommentAdapter.getData().get(position);
            // A tap on the row and a tap on the comment icon both open the details screen.
            if (childView.getId() == R.id.rel_item || childView.getId() == R.id.iv_comment) {
                Bundle bundle = new Bundle();
                // The same comment id goes under three keys: commentId, pid and xt_pid. The
                // comment author's uid goes under reply_uid.
                bundle.putInt("commentId", comment.getId());
                bundle.putInt("pid", comment.getId());
                bundle.putInt("xt_pid", comment.getId());
                bundle.putInt("reply_uid",comment.getUid());
                bundle.putInt("comment_type",5);
                onIntentForResult(CommentDetailsAct.class, bundle, REQUEST_CODE);

            } else if (childView.getId() == R.id.iv_del) {
                // The id is sent as a string. On success the presenter calls onDeleteSuccess,
                // which reloads the list.
                mOperatePresenter.onCommentDelAction(comment.getId() + "",5,false);

            } else if (childView.getId() == R.id.evaluate_layout) {
                mOperatePresenter.onCommentFabulousAction("" + comment.getId(),5);

            }

        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Both spinners are finished because this method is the only completion signal the
        // fragment gets, and it does not say which one was running.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    /* *****************评论=============================================================*/

    @Override
    public void setCommentList(int count, List<CommentResp> commentList) {
        // The total comes from the server, not from the list size. For example, count 12 with 5
        // items shows 共12条评论.
        tvTotalCount.setText("共"+count+"条评论");
        // On an empty result the adapter keeps its previous data and is only hidden, so it is not
        // cleared.
        if(commentList.size() == 0){
            emptyLayout.setVisibility(View.VISIBLE);
            rvComment.setVisibility(View.GONE);
        }else {
            emptyLayout.setVisibility(View.GONE);
            rvComment.setVisibility(View.VISIBLE);
            // Replaces the adapter's contents with this list.
            mCommentAdapter.setData(commentList);
        }
    }

    @Override
    public void onDeleteSuccess(boolean isSon) {
        // isSon is ignored here. Every delete reloads the whole list from the start.
        mOperatePresenter.onRefreshAction(mLiveId,5,0);
    }

    @OnClick(R.id.iv_send)
    public void onSendCommentClick(View view){
        // The text is trimmed first, so input made only of spaces counts as empty and is not sent.
        if(getEditContent().isEmpty()){
            showToast("请输入评论内容");
            return;
        }
        if(mOperatePresenter != null){
            mOperatePresenter.onCommentAddAction(5, mLiveId+"", -1, getEditContent());
        }
        // The field is cleared right after the hand-off, even when the presenter is still null.
        etSendContent.setText("");
    }

    @OnClick(R.id.iv_collect)
    public void onCollectClick(View view){
        if(mCollectPresenter == null){
            mCollectPresenter = new CollectPresenter(this);
        }
        mCollectPresenter.onCollectAction(mLiveId+"",4);
    }

    @Override
    public void onCommentOperateSuccess() {
        mOperatePresenter.onRefreshAction(mLiveId,5,0);
    }

    @Override
    public void onCommentOperateFail(int code) {
        // Only code 501 reacts, by logging out. Any other failure code is ignored.
        if (code == 501) {
            onLoginOut();
        }
    }

    @Override
    public void onCollectSuccess() {
        // A successful collect also reloads the comment list.
        mOperatePresenter.onRefreshAction(mLiveId,5,0);
    }

    @Override
    public void onCollectFail(int code) {
        if (code == 501) {
            onLoginOut();
        }
    }



}
