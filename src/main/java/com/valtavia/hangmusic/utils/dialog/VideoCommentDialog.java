/*
 * Shows a bottom sheet that lists, pages, likes, replies to and adds comments for one video,
 * posting form maps with OkGo and parsing replies with Gson or JSONObject. setVideoId triggers
 * autoRefresh, whose listener fetches page 1; load-more raises mPage and appends each page to
 * mCommentList, which goes to the adapter. Taps on the draft field or a reply target open
 * VideoCommentEditDialog, whose confirm copies text into tvSendContent. tv_send then posts a new
 * comment or a reply depending on mSelectItem, and success reloads from page 1.
 */
package com.valtavia.hangmusic.utils.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.Apps;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base.Share;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.course.resp.CommentResp;
import com.valtavia.hangmusic.video.adapter.VideoCommentAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wt.weiutils.HHLog;
import com.wt.weiutils.utils.CustomToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCommentDialog extends BaseDialog{
    private OnClick onClick;
    /**
     * Holds every page fetched so far; it is created in initRecyclerView and cleared before any
     * reload from page 1.
     */
    private List<CommentResp> mCommentList;

    private TextView tvCommentNum,tvSendContent;
    private ProgressBar mProgressBar;
    RecyclerView mRecyclerView;
    protected RefreshLayout mRefreshLayout;
    private LinearLayout emptyLayout;
    private int mPage = 1;//评论分页
    /**
     * -1 means no video is set, and getCommentListAction then returns without a request.
     */
    private int mVideoId = -1;//视频ID

    private VideoCommentAdapter mAdapter;
    /**
     * Index into the adapter data used by openReplyAction to refresh one row; it is set to -1 when
     * composing a top-level comment.
     */
    private int mSelectPosition = 0;//选择的评论位置
    /**
     * null makes tv_send add a top-level comment, and non-null makes it reply to this comment.
     */
    private CommentResp mSelectItem = null;

    public VideoCommentDialog(@NonNull Context context, OnClick onClick) {
        super(context);
        this.onClick = onClick;
    }

    @Override
    protected void initWindow() {
        // Integer division runs first, so the height is floored: a 1000 px phone gives 1000 / 3 *
        // 2 = 333 * 2 = 666 rather than 666.67.
        windowDeploy(-1f, Apps.getPhoneHeight() / 3 * 2,Gravity.BOTTOM);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.dialog_video_comment;
    }

    @Override
    protected void initView() {
        tvCommentNum=getView(R.id.tv_comment_num);
        mProgressBar = getView(R.id.progress_bar);
        tvSendContent = getView(R.id.tv_send_content);
        initRefreshLayout();
        initRecyclerView();

        setOnClickListener(R.id.iv_cancel);
        setOnClickListener(R.id.tv_send_content);
        setOnClickListener(R.id.tv_send);
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()){
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.tv_send_content:
                // Clearing the selection turns the next send into a new top-level comment rather
                // than a reply.
                mSelectItem = null;
                mSelectPosition=-1;
                initEditView();
                mInputDialog.show();
                // Copies the current draft into the editor. The editor's EditText is assigned in
                // its initWindow, and this call is made after show().
                mInputDialog.setInitContent(getEditContent());
                break;
            case R.id.tv_send:
                // The draft is trimmed, so text made only of spaces counts as empty and nothing is
                // sent.
                if (getEditContent().isEmpty()){
                    showToast("请输入评论");
                    return;
                }

                if (mSelectItem == null) {//新增评论
                    onCommentAddAction(4,""+mVideoId, getEditContent());
                } else {
                    // The selected comment's id is sent as both pid and xt_pid, and its uid as
                    // reply_uid.
                    onCommentReplyAction(mSelectItem.getId(), mSelectItem.getUid(), mSelectItem.getId(), getEditContent());
                }
                break;
        }
    }


    @Override
    public void setOnCancelListener(@Nullable DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }

    private class onRefreshListener implements OnRefreshListener {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Resetting the page and clearing the list before fetching makes the new results
            // replace the old ones instead of appending to them.
            mPage = 1;
            mCommentList.clear();
            getCommentListAction();
        }
    }

    private class onLoadMoreListener implements OnLoadMoreListener {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // The page is raised before the request; onError lowers it again when the request
            // fails.
            mPage++;
            getCommentListAction();
        }
    }

    private void initRefreshLayout() {
        mRefreshLayout = getView(R.id.refreshLayout);
        //刷新时禁止操作内容
        mRefreshLayout.setDisableContentWhenRefresh(true);
        // 为true表示到达最底部时再次上拉加载时出现滚动回弹的效果
        // 为false表示到达最底部时再次上拉加载时不会出现滚动回弹的效果
        mRefreshLayout.setEnableOverScrollBounce(true);
        //是否启用下拉刷新功能
        mRefreshLayout.setEnableRefresh(true);
        //是否启用上拉加载功能
        mRefreshLayout.setEnableLoadMore(true);
        //下拉刷新监听
        mRefreshLayout.setOnRefreshListener(new onRefreshListener());
        //上拉加载监听
        mRefreshLayout.setOnLoadMoreListener(new onLoadMoreListener());
    }

    private void initRecyclerView() {
        // Must exist before any refresh or load-more callback runs, because both of them append to
        // it.
        mCommentList = new ArrayList<>();
        // Looks up the list with the id from the com.wt.weiutils resource class rather than the
        // app's own R.
        mRecyclerView = getView(com.wt.weiutils.R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Taps on nested reply items go to onChildItemClickListener, and taps on a top-level row's
        // child views go to onItemClickListener.
        mAdapter = new VideoCommentAdapter(mRecyclerView, 0, new onChildItemClickListener());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter.setOnItemChildClickListener(new onItemClickListener());
        emptyLayout = getView(R.id.base_empty_layout);
    }

    private String getEditContent(){
        // The trimmed text of tvSendContent acts as the draft passed between the editor and the
        // send button.
        return tvSendContent.getText().toString().trim();
    }
    private void setEditContent(String content){
        tvSendContent.setText(content);
    }

    public void setVideoId(int id){
        mVideoId = id;
        // Dereferences mRefreshLayout, so it must be called after initView. autoRefresh fires
        // onRefreshListener, which loads page 1 for this id.
        mRefreshLayout.autoRefresh();
    }

    private void setCommentList(List<CommentResp> commentList) {
        // Switches between the empty placeholder and the list, then gives the adapter the same
        // accumulated list object each time.
        if (commentList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        mAdapter.setData(commentList);
    }

    class onItemClickListener implements BGAOnItemChildClickListener {
        @Override
        public void onItemChildClick(ViewGroup parent, View childView, int position) {
            // Every tap records its row, so a later send or reply-detail response knows which
            // comment and position to use.
            mSelectPosition = position;
            mSelectItem = mAdapter.getData().get(mSelectPosition);

            // A tap on the time view targets this comment for a reply and opens the editor with
            // the current draft.
            if (childView.getId() == R.id.tv_time) {//再复一条
                initEditView();
                mInputDialog.show();
                mInputDialog.setInitContent(getEditContent());
            } else if (childView.getId() == com.valtavia.hangmusic.R.id.hide_layout) {
                // The reply section toggles: an open row collapses locally with no request, and a
                // closed row fetches its replies, which mark it open on success.
                if (mSelectItem.isOpen()) {
                    mSelectItem.setOpen(false);
                    mAdapter.notifyItemChanged(position);
                } else {
                    openReplyAction(mSelectItem);
                }
            } else if (childView.getId() == R.id.layout_fabulous) {//点赞
                onCommentFabulousAction(mSelectItem.getId(),4);
            }
        }
    }

    private VideoCommentEditDialog mInputDialog;
    private void initEditView() {
        // The editor is created once and reused; each call sets its window to show the soft
        // keyboard.
        if (mInputDialog == null) {
            mInputDialog = new VideoCommentEditDialog(getContext(), new onEditCallback());
        }
        Window window = mInputDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        //表示整个软件盘显示出来 要充分显示布局
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private class onEditCallback implements VideoCommentEditDialog.OnClick {
        @Override
        public void click(String inputContent) {
            // Copies the edited text into the draft view and closes the editor. After 200 ms, a
            // Handler on the current thread's looper sets the editor window's keyboard state to
            // hidden.
            setEditContent(inputContent);
            mInputDialog.dismiss();
            //延迟隐藏软键盘
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Window window = mInputDialog.getWindow();
                    WindowManager.LayoutParams params = window.getAttributes();
                    window.setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                }
            }.sendEmptyMessageDelayed(0, 200);
        }
    }

    private class onChildItemClickListener implements VideoCommentAdapter.IChildCommentListener {
        @Override
        public void onChildItemClick(CommentResp item) {
            // A nested reply becomes the reply target, and mSelectPosition keeps whatever value it
            // last had.
            mSelectItem = item;
            initEditView();
            mInputDialog.show();
            mInputDialog.setInitContent(getEditContent());
        }
    }

    /**
     * 获取评论列表
     */
    private void getCommentListAction() {
        if (mVideoId==-1){
            return;
        }
        Map<String,String> map=new HashMap<>();
        // Asks for one page of comments for this video; page is the current mPage, so refresh
        // sends 1 and each load-more sends the next number.
        map.put("see_type","1");
        map.put("return_id",""+mVideoId);
        map.put("uid",""+Share.Companion.getUid(Apps.getApps()));
        map.put("type","4");
        map.put("pj_type","0");
        map.put("page",""+mPage);

        // tag(this) attaches the request to this dialog for OkGo's tag-based cancellation.
        OkGo.<String>post(HttpUrls.COMMENT_URL.COMMENT_LIST_URL).tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map)).execute(new BaseCallback(){

            @Override
            public void onSuccess(Response<String> response) {
                HHLog.e("TAG","视频评价："+response.body());

                CommentResponse resp = new Gson().fromJson(response.body(), CommentResponse.class);
                // Codes other than 200 change nothing here; only onFinish closes the indicators.
                if (resp.code == 200) {
                    CommentResponse.CommentData data = resp.getData();
                    if (data==null){
                        CustomToast.showToast(getContext(), Gravity.CENTER,0,"视频评价有误");
                        return;
                    }
                    //如果没有评论的时候，就禁止上拉加载
                    if (data.getList().size() == 0) {
                        // An empty page marks the list as complete and stops further load-more. A
                        // non-empty page calls resetNoMoreData, which enables load-more again, for
                        // example after a refresh.
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        mRefreshLayout.resetNoMoreData();
                    }
                    // Pages accumulate: two pages of 10 leave 20 items in mCommentList.
                    mCommentList.addAll(data.getList());
                    setCommentList(mCommentList);
                    // The count label shows the server's total_count, not the number of items
                    // loaded.
                    tvCommentNum.setText(data.total_count+"条评论");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed page is requested again on the next load-more.
                if (mPage > 1) {
                    // Page 1 is never lowered, so a failed refresh asks for page 1 again.
                    mPage--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and error, closing the refresh and load-more
                // indicators and hiding the progress bar.
                hidLoading();
            }
        });
    }

    //----------------点赞评论回复------------------
    public void openReplyAction(CommentResp item) {
        // An id of 0 is treated as invalid, so only a toast is shown and no request is made.
        if (item.getId() == 0) {
            showToast("评论有误!");
            return;
        }
        showLoading();
        Map<String,String> map=new HashMap<>();
        map.put("comment_id",""+item.getId());
        map.put("uid",""+ Share.Companion.getUid(Apps.getApps()));

        OkGo.<String>post(HttpUrls.COMMENT_URL.COMMENT_DETAILS_URL).tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map)).execute(new BaseCallback(){
            @Override
            public void onSuccess(Response<String> response) {
                HHLog.e("TAG","视频评价详情："+response.body());
                CommentDetailsResp resp = new Gson().fromJson(response.body(), CommentDetailsResp.class);
                if (resp.code == 200) {
                    if (resp.data == null) {
                        showToast("视频评价有误！");
                        return;
                    }
                    // On success the comment is marked open and holds its reply list, and the row
                    // at mSelectPosition is redrawn.
                    item.setOpen(true);
                    item.setChidlList(resp.data.getList());
                    mAdapter.notifyItemChanged(mSelectPosition);
                }
            }

            @Override
            public void onFinish() {
                hidLoading();
            }
        });
    }

    public void onCommentFabulousAction(int commentId,int type) {
        // Captures the selection when the request is sent, so the response updates the row the
        // user tapped even if another row is selected before it arrives.
        final CommentResp likeItem = mSelectItem;
        final int likePosition = mSelectPosition;
        Map<String,String> map=new HashMap<>();
        map.put("uid",""+Share.Companion.getUid(Apps.getApps()));
        map.put("return_id",""+commentId);
        map.put("collect_type",""+type);

        OkGo.<String>post(HttpUrls.PRODUCT_URL.PRODUCT_COMMENT_FABULOUS_URL).tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map)).execute(new BaseCallback(){
            @Override
            public void onSuccess(Response<String> response) {
                HHLog.e("TAG","视频评论点赞："+response.body());
                try {
                    JSONObject obj=new JSONObject(response.body());
                    int code=obj.getInt("code");
                    String msg=obj.getString("msg");
                    showToast(msg);
                    if (code==200){
                        // A server message containing "取消" is read as an unlike, setting status 0
                        // and lowering the count; any other 200 reply sets status 1 and raises it,
                        // for example from 5 to 6.
                        if (msg.contains("取消")) {
                            likeItem.setClick_status(0);
                            likeItem.setClick_count(likeItem.getClick_count() - 1);
                        } else {
                            likeItem.setClick_status(1);
                            likeItem.setClick_count(likeItem.getClick_count() + 1);
                        }
                        mAdapter.notifyItemChanged(likePosition);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                hidLoading();
            }
        });
    }

    /**
     * type and returnId come from the caller; tv_send passes 4 and the current video id.
     */
    public void onCommentAddAction(int type,String returnId,String content) {
        Map<String,String> map=new HashMap<>();
        map.put("uid",""+Share.Companion.getUid(Apps.getApps()));
        map.put("type",""+type);
        map.put("return_id",returnId);
        map.put("content",content);

        OkGo.<String>post(HttpUrls.COMMENT_URL.COMMENT_ADD_URL).tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map)).execute(new BaseCallback(){
            @Override
            public void onSuccess(Response<String> response) {
                HHLog.e("TAG","视频新增评论："+response.body());
                try {
                    JSONObject jsonObj=new JSONObject(response.body());
                    int code=jsonObj.getInt("code");
                    String msg=jsonObj.getString("msg");
                    showToast(msg);
                    if (code==200){
                        // Clears the draft and reloads from page 1, so the new comment appears in
                        // a fresh list.
                        tvSendContent.setText("");
                        mPage = 1;
                        mCommentList.clear();
                        getCommentListAction();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                hidLoading();
            }
        });

    }

    /**
     * type is fixed at 4, and the other arguments map directly to the pid, reply_uid and xt_pid
     * form fields.
     */
    public void onCommentReplyAction(int pid,int replyUid,int xtPid,String content) {
        Map<String,String> map=new HashMap<>();
        map.put("uid",""+Share.Companion.getUid(Apps.getApps()));
        map.put("type","4");
        map.put("pid",""+pid);
        map.put("reply_uid",""+replyUid);
        map.put("xt_pid",""+xtPid);
        map.put("content",content);

        OkGo.<String>post(HttpUrls.COMMENT_URL.COMMENT_REPLY_URL).tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map)).execute(new BaseCallback(){
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG","视频评论回复："+response.body());
                        try {
                            JSONObject jsonObj=new JSONObject(response.body());
                            int code=jsonObj.getInt("code");
                            String msg=jsonObj.getString("msg");
                            showToast(msg);
                            // A successful reply clears the draft and reloads from page 1, the
                            // same as adding a comment.
                            if (code==200){
                                tvSendContent.setText("");
                                mPage = 1;
                                mCommentList.clear();
                                getCommentListAction();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        hidLoading();
                    }
                });
    }

    /**
     * Gson model for the list reply; getList never returns null, so the callback can call size()
     * without a check.
     */
    class CommentResponse {
        public int code;
        public String msg;
        public CommentData data;
        class CommentData {
            public int total_count;
            public int count_c;
            public int count_d;
            public List<CommentResp> list;

            public List<CommentResp> getList() {
                return list==null ? new ArrayList<>():list;
            }
        }
        /**
         * May return null when the reply has no data object; the list callback checks for this and
         * shows a toast.
         */
        public CommentData getData() {
            return data;
        }
    }

    /**
     * Gson model for the comment-details reply, whose list holds the replies under one comment.
     */
    class CommentDetailsResp {
        public int code;
        public String msg;
        public CommentDetailsData data;

        class CommentDetailsData {
            public CommentResp info;
            public List<CommentResp> getList() {
                // Replaces a missing list with an empty one and stores it, unlike
                // CommentData.getList, which returns a new empty list each time without storing
                // it.
                if (list == null)
                    list = new ArrayList<>();
                return list;
            }

            public List<CommentResp> list;
        }
    }

    //--------------END-----------------------

    /**
     * INTERFACE
     */
    public interface OnClick{
        void click(View view);
    }

    /**
     * Shows a centered toast in this dialog's context.
     */
    private void showToast(String text){
        CustomToast.showToast(getContext(),Gravity.CENTER,0,text);
    }

    private void showLoading(){
        mProgressBar.setVisibility(View.VISIBLE);
    }
    private void hidLoading(){
        // Called from each request's onFinish; it ends both refresh and load-more whichever one
        // started, and hides the progress bar.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        mProgressBar.setVisibility(View.GONE);
    }
}
