/*
 * Shows one comment with its replies and lets the user reply, like or delete. init sets up the
 * toolbar, the refresh handling and the reply list, and hides the content until hideLoading
 * reveals it. initData creates both presenters and requests the details, which arrive in
 * setCreateUserInfo and setCommentReplyList. Results of reply, like and delete actions arrive in
 * onCommentOperateSuccess, onCommentOperateFail and onDeleteSuccess, which either refetch the
 * details or close the screen. mSelectComment links a tap on a reply item to the next send,
 * choosing whether the reply targets that reply or the ids passed in the intent extras.
 */
package com.valtavia.hangmusic.course.act;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.course.adapter.CourseCommentReplyAdapter;
import com.valtavia.hangmusic.course.delegate.CommentOperateDelegate;
import com.valtavia.hangmusic.course.delegate.CourseCommentDetailsDelegate;
import com.valtavia.hangmusic.course.presenter.CommentOperatePresenter;
import com.valtavia.hangmusic.course.presenter.CourseCommentDetailsPresenter;
import com.valtavia.hangmusic.course.resp.CommentResp;
import com.valtavia.hangmusic.utils.WindowSoftModeAdjustResizeExecutor;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wt.weiutils.utils.ImageUtil;

import java.util.List;

public class CommentDetailsAct extends BaseActivity implements CourseCommentDetailsDelegate,CommentOperateDelegate {

    private CourseCommentDetailsPresenter mPresenter;

    private CourseCommentReplyAdapter mAdapter;

    /**
     * Reply chosen by tapping its row. While null, the send button replies using the pid and
     * reply_uid intent extras. It is reset to null after every successful operation.
     */
    private CommentResp mSelectComment = null;

    private CommentOperatePresenter mOperatePresenter;

    @BindView(R.id.parentLayout)
    RelativeLayout mParentLayout;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.del_layout)
    LinearLayout delLayout;
    @BindView(R.id.et_send_content)
    TextView mSendContentEdit;
    @BindView(R.id.tv_reply_num)
    TextView tvReplyNum;
    @BindView(com.wt.weiutils.R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.base_empty_layout)
    LinearLayout emptyLayout;

    @Override
    protected void init() {

        WindowSoftModeAdjustResizeExecutor.assistActivity(this);

        setToolBarColor(Color.parseColor("#ffffff"));
        setContentBackgroundColor(Color.parseColor("#ffffff"));

        setTitle("评价详情");
        setBackBtnDrawable(R.drawable.back);
        //设置支持下拉刷新和上拉加载
        setEnableRefresh(true);
        setEnableLoadMore(true);
        // 刷新监听器
        setOnRefreshListener(new CommentDetailsAct.onRefreshListener());

        // The toolbar's right image likes the main comment. setCreateUserInfo swaps its drawable
        // according to click_status.
        toolbarRightImg.setOnClickListener(new CommentDetailsAct.onCollectListener());

        initBrandRecyclerView();

        // INVISIBLE keeps the layout space but hides half-filled content. hideLoading makes it
        // visible again after loading.
        mParentLayout.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void initData() {
        // Created lazily, so a repeated initData reuses the existing presenter instead of building
        // a second one.
        if (mPresenter == null) {
            mPresenter = new CourseCommentDetailsPresenter(this);
        }
        mPresenter.getCourseCommentDetailsAction();

        // Every click and send handler calls mOperatePresenter, so those handlers depend on
        // initData having run.
        if (mOperatePresenter == null) {
            mOperatePresenter = new CommentOperatePresenter(this);
        }
    }

    private void initBrandRecyclerView() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // An empty uid becomes 0; otherwise the string is parsed, for example "42" gives 42. A
        // non-numeric uid would throw NumberFormatException.
        int uid = getUid().isEmpty() ? 0 : Integer.valueOf(getUid());

        mAdapter = new CourseCommentReplyAdapter(mRecyclerView,uid);

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter.setOnItemChildClickListener(new CommentDetailsAct.onItemClickListener());// 设置列表中子Item点击监听器

    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_course_comment_details;
    }

    /**
     * 回调结果处理
     *
     * @param requestCode 请求码
     * @param resultCode  请求之后获得的结果码
     * @param data        请求返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 请求码为1111时重新获取评论详情
        if (requestCode == 1111) {
            mPresenter.getCourseCommentDetailsAction();
        }
    }

    /**
     * 获取输入评论内容
     */
    private String getSendContentMsg() {
        return mSendContentEdit.getText().toString().trim();
    }

    @Override
    public String getCommentId() {
        // Reads the int extra with -1 as the "absent" marker and returns "" in that case, so 57
        // gives "57". The intent must carry extras, because getExtras() is dereferenced directly.
        // A real id of -1 cannot be told apart from a missing one.
        int id =  getIntent().getExtras().getInt("commentId",-1);
        if (id == -1){
            return "";
        }
        return id+"";
    }
    /**
     * This is the reply target when no reply row is selected. It follows the same -1 to "" rule as
     * getCommentId.
     */
    private String getPid(){
        int id =  getIntent().getExtras().getInt("pid",-1);
        if (id == -1){
            return "";
        }
        return id+"";
    }
    /**
     * This is the user id replied to when no reply row is selected.
     */
    private String getReplyUid(){
        int id =  getIntent().getExtras().getInt("reply_uid",-1);
        if (id == -1){
            return "";
        }
        return id+"";
    }
    /**
     * Passed unchanged on every reply, whichever target is chosen.
     */
    private String getXtPid(){
        int xt_pid =  getIntent().getExtras().getInt("xt_pid",-1);
        if (xt_pid == -1){
            return "";
        }
        return xt_pid+"";
    }
    /**
     * Falls back to 3 when the extra is absent. The value is passed to every delete, like and
     * reply request.
     */
    private int getCommentType(){
        return getIntent().getExtras().getInt("comment_type",3);
    }

    /**
     * 刷新监听器
     */
    private class onRefreshListener implements OnRefreshListener {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            mPresenter.getCourseCommentDetailsAction();
        }
    }

    /**
     * recyclerView 的item点击监听
     */
    class onItemClickListener implements BGAOnItemChildClickListener {

        @Override
        public void onItemChildClick(ViewGroup parent, View childView, int position) {

            // 获取点击位置的评论对象
            CommentResp item = mAdapter.getData().get(position);
            // A tap on the comment row opens the keyboard and remembers the reply as the target of
            // the next send. A tap on iv_del deletes that reply with false as the last argument,
            // while del_layout passes true for the main comment. A tap on evaluate_layout likes
            // that reply.
            if (childView.getId() == R.id.linear_comment){
                onShowSoftInput(mSendContentEdit);
                mSelectComment = item;
            }else if (childView.getId() == R.id.iv_del){
                mOperatePresenter.onCommentDelAction(item.getId()+"",getCommentType(),false);
            }else if (childView.getId() == R.id.evaluate_layout){
                mOperatePresenter.onCommentFabulousAction(item.getId()+"",getCommentType());
            }

        }
    }

    /**
     * 收藏监听
     */
    private class onCollectListener implements View.OnClickListener {

        public void onClick(View v) {
            // Uses the main comment's id from the intent, not a reply's id.
            mOperatePresenter.onCommentFabulousAction(getCommentId(),getCommentType());
        }
    }

    @Override
    public void setCommentList(int requestPage, List<CommentResp> datas) {

    }

    @Override
    public void setCreateUserInfo(CommentResp commentResp) {
        // Stops the refresh animation and marks load-more as having no more data. All replies
        // arrive together in setCommentReplyList.
        finishRefresh();
        finishLoadMoreWithNoMoreData();
        ImageUtil.getInstance().loadCircleImage(getContext(),ivHead,commentResp.getHead_img(),0);
        tvName.setText(commentResp.getUsername());
        tvTime.setText(commentResp.getCreate_date());
        tvContent.setText(commentResp.getContent());

        // 如果评论用户等于当前登录的用户可以显示删除按钮
        int uid = getUid().isEmpty() ? 0 : Integer.valueOf(getUid());
        if (commentResp.getUid() == uid){
            delLayout.setVisibility(View.VISIBLE);
        }else {
            delLayout.setVisibility(View.INVISIBLE);
        }

        // A click_status of 0 shows the normal icon; any other value shows the selected icon.
        if (commentResp.getClick_status() == 0){
            setRightImagViewDrawable(R.mipmap.pic_course_evaluate_collect_normal);
        }else {
            setRightImagViewDrawable(R.mipmap.pic_course_evaluate_collect_select);
        }
    }

    @Override
    public void setCommentReplyList(List<CommentResp> data) {
        // The count label comes from the list size, for example 3 replies gives "共3条回复". An empty
        // list shows emptyLayout instead.
        mAdapter.setData(data);
        int size = data.size();
        tvReplyNum.setText("共"+size+"条回复");
        if (size > 0){
            emptyLayout.setVisibility(View.GONE);
        }else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.tv_send)
    public void onCommentSendClick(View view){
        // The text is trimmed, so input made only of spaces counts as empty and triggers the
        // toast.
        String sendcontent = getSendContentMsg();
        if (sendcontent.isEmpty()){
            showToast("请输入评论内容！");
            return;
        }
        // A selected reply is answered with its own id and uid. The input is cleared right after
        // the request, before its result is known, while mSelectComment stays set until success.
        if (mSelectComment != null) {
            mOperatePresenter.onCommentReplyAction(getCommentType(), mSelectComment.getId() + "", mSelectComment.getUid() + "", getXtPid(), sendcontent);
            mSendContentEdit.setText("");
        }else {

            // Without a selected reply, sending waits until the details presenter holds a comment.
            // The item is only null-checked; the target ids come from the intent extras.
            CommentResp item = mPresenter.getCurrentCommentResp();
            if (item == null){
                return;
            }
            mOperatePresenter.onCommentReplyAction(getCommentType(), getPid(), getReplyUid(), getXtPid(), sendcontent);
            mSendContentEdit.setText("");
        }
    }

    @OnClick(R.id.del_layout)
    public void onDelLayoutClick(View view){
        // Passes true, unlike the per-reply delete.
        mOperatePresenter.onCommentDelAction(getCommentId(),getCommentType(),true);
    }


    @Override
    public void onCommentOperateSuccess() {
        // Clearing the selection makes the next send target the main comment again. The details
        // are then reloaded.
        mSelectComment = null;
        mPresenter.getCourseCommentDetailsAction();
    }

    @Override
    public void onCommentOperateFail(int code) {
        // Code 501 triggers a logout; every other failure code is ignored here.
        if (code == 501){
            onLoginOut();
        }
    }

    @Override
    public void onDeleteSuccess(boolean isdel) {
        // true closes the screen; false refetches the details and stays on it.
        if (isdel){
            finish();
        }else {
            mPresenter.getCourseCommentDetailsAction();
        }
    }

    @Override
    public void hideLoading() {
        // Reveals the content that init hid, once loading ends.
        super.hideLoading();
        mParentLayout.setVisibility(View.VISIBLE);
    }
}
