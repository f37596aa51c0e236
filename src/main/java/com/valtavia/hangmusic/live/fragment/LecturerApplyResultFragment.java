/*
 * Shows the outcome of a lecturer application, using a status and a remark that the caller sets
 * before the fragment becomes visible. Status 2 shows the rejected image, the remark and an
 * apply-again button, which replaces this fragment in R.id.container with a new
 * LecturerApplyFragment. Status 0 shows the waiting message and hides the remark and the button.
 * Any other status leaves the views as they were inflated.
 */
package com.valtavia.hangmusic.live.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseFragment;

/**
 * 讲师认证申请结果
 */
public class LecturerApplyResultFragment extends BaseFragment {

    @BindView(R.id.iv_status)
    ImageView ivStatus;

    @BindView(R.id.tv_status)
    TextView tvStatus;

    @BindView(R.id.tv_remark)
    TextView tvRemark;

    @BindView(R.id.tv_apply)
    TextView tvApply;

    /**
     * -1 matches neither branch in onVisibleToUser, so the layout stays as inflated until a status
     * is set.
     */
    private int mApplyStatus = -1;

    private String mRemark = "";

    public void setApplyStatus(int status) {
        this.mApplyStatus = status;
    }

    public void setRemark(String remark) {
        // An empty remark stays empty. Otherwise the label is put in front, so "x" becomes "备注：x".
        mRemark = remark.isEmpty() ? "" : "备注：" + remark;
    }

    @Override
    protected int getRootLayoutResID() {
        return R.layout.fragment_live_lecturer_apply_result;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        // The views are filled here rather than in initView, so a status and remark set after
        // creation appear the next time the fragment becomes visible.
        if (mApplyStatus == 2) {
            ivStatus.setImageResource(R.mipmap.pic_live_teacher_apply_fail);
            tvStatus.setText("您的申请未通过审核");
            tvRemark.setVisibility(View.VISIBLE);
            tvRemark.setText(mRemark);
            tvApply.setVisibility(View.VISIBLE);
        } else if (mApplyStatus == 0) {
            ivStatus.setImageResource(R.mipmap.pic_live_teacher_apply_success);
            tvStatus.setText("您已提交认证申请，请耐心等待");
            tvRemark.setVisibility(View.GONE);
            tvApply.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.tv_apply)
    public void onApplyAginClick(View view) {
        getFragmentManager().beginTransaction().replace(R.id.container, new LecturerApplyFragment()).commit();
    }
}
