/*
 * Shows the lecturer of a live from a LiveDetailsResp set through setLivedDetails: avatar, name,
 * follower count, follow state and two introductions. Tapping the follow text hands the lecturer's
 * uid to a lazily created CollectPresenter, whose callbacks switch the label between followed and
 * not followed.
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
import com.valtavia.hangmusic.live.delegate.CollectDelegate;
import com.valtavia.hangmusic.live.presenter.CollectPresenter;
import com.valtavia.hangmusic.live.resp.LiveDetailsResp;
import com.wt.weiutils.utils.ImageUtil;

/**
 * 讲师简介
 */

public class LiveAnchorFragment extends BaseFragment implements CollectDelegate{
    @BindView(R.id.iv_header)
    ImageView ivHeader;
    @BindView(R.id.tv_username)
    TextView tvUserName;
    @BindView(R.id.tv_collect_num)
    TextView tvCollectNum;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.tv_people_introduce)
    TextView tvPeopleIntroduce;
    @BindView(R.id.tv_live_introduce)
    TextView tvLiveIntroduce;
    private CollectPresenter mPresenter;
    private LiveDetailsResp mDetails;
    /**
     * Only stores the reference; the views are filled in onVisibleToUser, so details set after
     * that call appear only on its next run.
     */
    public void setLivedDetails(LiveDetailsResp details) {
        mDetails = details;
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        if (mDetails != null) {
            ImageUtil.getInstance().loadCircleImage(getContext(), ivHeader, mDetails.getHead_icon_path(), 0);
            tvUserName.setText(mDetails.getUsername());
            // The count is followed by a fixed suffix, so 12 is shown as "12人关注ta".
            tvCollectNum.setText(mDetails.getMember_follow_number() + "人关注ta");
            tvCollect.setText(mDetails.isCollect() ? "已关注" : "+ 关注");

            tvPeopleIntroduce.setText(mDetails.getOne_brief());
            tvLiveIntroduce.setText(mDetails.getZb_brief());

            // The details uid is turned into a string before comparing, so when the viewer is the
            // lecturer the follow button is hidden.
            if (getUid().equals(mDetails.getUid() + "")) {
                tvCollect.setVisibility(View.GONE);
            }
            else {
                tvCollect.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick({R.id.tv_collect})
    public void onCollectClick(View view) {
        if (mDetails == null) {
            return;
        }
        // The presenter is created on the first tap and reused afterwards.
        if(mPresenter==null){
            mPresenter = new CollectPresenter(this);
        }
        // Always passes 1 with the lecturer's uid whatever the label shows; which of the two
        // callbacks follows is left to the presenter.
        mPresenter.onCollectAction(1, mDetails.getUid());
    }

    /**
     * Updates only the label; tvCollectNum keeps the count shown in onVisibleToUser.
     */
    @Override
    public void onCollectSuccess() {
        tvCollect.setText("已关注");
    }

    @Override
    public void unCollectSuccess() {
        tvCollect.setText("+ 关注");
    }

    @Override
    protected int getRootLayoutResID() {
        return R.layout.fragment_live_anchor;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
