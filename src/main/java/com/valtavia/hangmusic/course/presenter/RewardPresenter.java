/*
 * Loads a list of rewards from the server and sends one reward to a teacher, reporting every
 * result through a RewardDelegate. getRewardListAction posts uid and token with OkGo, parses the
 * reply with Gson and hands the shared mRewardList to the delegate, marking again the reward saved
 * by onCheckRewardSelectStatus as selected. sendRewardAction needs that selection to exist, writes
 * the count onto it, posts the send request and reloads the list on code 200. A reply code of 501
 * in either request calls delegate.onLoginOut, and both requests hide the delegate's loading
 * indicator when they finish.
 */
package com.valtavia.hangmusic.course.presenter;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.valtavia.hangmusic.base_java.BaseCallback;
import com.valtavia.hangmusic.base_java.BasePresenter;
import com.valtavia.hangmusic.base_java.HttpUrls;
import com.valtavia.hangmusic.course.adapter.CourseRewardAdapter;
import com.valtavia.hangmusic.course.delegate.RewardDelegate;
import com.valtavia.hangmusic.course.resp.RewardResp;
import com.wt.weiutils.HHLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardPresenter extends BasePresenter {

    private RewardDelegate delegate;
    /**
     * One list instance lasts for the presenter's lifetime: the constructor creates it and each
     * load clears and refills it in place. getRewardList and delegate.setRewardList receive this
     * same reference, so whoever holds it sees later reloads.
     */
    private List<RewardResp> mRewardList=null;
    /**
     * Reward last passed to onCheckRewardSelectStatus, or null until then; it is kept across
     * reloads and matched against fresh items by id, not by reference.
     */
    private RewardResp mSelectBReward=null;

    public RewardPresenter(RewardDelegate delegate) {
        this.delegate = delegate;
        mRewardList = new ArrayList<>();
    }

    /**
     * 判断奖励赠送的选中状态
     */
    public void onCheckRewardSelectStatus(CourseRewardAdapter adapter, RewardResp dataBean) {

        // Every item's flag is cleared and set again only where the ids are equal, so with unique
        // ids at most one item stays selected, and none if dataBean is not in the adapter.
        for (RewardResp mData : adapter.getData()) {
            mData.setSelect(false);
            if (mData.getId() == dataBean.getId()) {
                mData.setSelect(true);
            }
        }
        // The argument itself is stored, not the matching adapter item, so later writes such as
        // setSendCount land on dataBean.
        mSelectBReward = dataBean;
        // The whole list is refreshed because any row's flag may have changed.
        adapter.notifyDataSetChanged();
    }


    /**
     * 获取礼物列表
     */
    public void getRewardListAction() {

        // The list is cleared before the request goes out, so getRewardList returns an empty list
        // until a 200 reply with data refills it, and it stays empty if the reply is anything
        // else.
        mRewardList.clear();

        Map map = new HashMap<>();
        map.put("uid",getUid());
        map.put("token",getToken());
        OkGo.<String>post(HttpUrls.REWARD_URL.REWARD_LIST_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map))
                .execute(new BaseCallback(delegate.getContext(), "") {
                    @Override
                    public void onSuccess(Response<String> response) {

                        HHLog.e("TAG", "礼物列表："+response.body());

                        RewardResponse resp = new Gson().fromJson(response.body(), RewardResponse.class);
                        // Only code 200 touches the list and only 501 signs out; for any other
                        // code this callback does nothing further.
                        if (resp.code == 200) {
                            // A 200 reply without data shows a toast and returns before
                            // setRewardList is called.
                            if (resp.data == null) {
                                delegate.showToast("暂无礼物信息");
                                return;
                            }

                            List<RewardResp> data = resp.data.gift;
                            mRewardList.clear();
                            if (data.size() > 0) mRewardList.addAll(data);

                            //设置选择状态
                            if (mSelectBReward != null) {
                                // Gson builds new RewardResp objects on every load, so the
                                // selected flag is restored by comparing ids with mSelectBReward,
                                // and break stops at the first match.
                                for (RewardResp dataBean : mRewardList) {
                                    if (dataBean.getId() == mSelectBReward.getId()) {
                                        dataBean.setSelect(true);
                                        break;
                                    }
                                }
                            }

                            delegate.setRewardList(mRewardList);
                        } else if(resp.code == 501){
                            delegate.onLoginOut();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Runs after success or failure alike, so the loading indicator is hidden
                        // either way.
                        delegate.hideLoading();
                    }
                });

    }

    public List<RewardResp> getRewardList() {
        return mRewardList;
    }

    public RewardResp getSelectBReward() {
        return mSelectBReward;
    }

    /**
     * 赠送礼物
     */
    public void sendRewardAction(int teacherType,int teacherId, int rewardId, int rewardCount, String recordId,int id) {
        // Precondition: a reward must already be selected through onCheckRewardSelectStatus. The
        // count is written onto that object before the request, whether or not the send later
        // succeeds.
        getSelectBReward().setSendCount(rewardCount);

        Map map = new HashMap<>();
        map.put("uid",getUid());
        map.put("token",getToken());
        // Each int parameter is sent as its decimal text, for example teacherId 12 becomes "12"
        // under get_uid and id becomes type. recordId is put in as given.
        map.put("teacher_type",""+teacherType);
        map.put("get_uid",""+teacherId);
        map.put("gift_id",""+rewardId);
        map.put("num",""+rewardCount);
        map.put("type",""+id);
        map.put("return_id",recordId);
        OkGo.<String>post(HttpUrls.REWARD_URL.REWARD_SEND_URL)
                .tag(this)
                .upRequestBody(HttpUrls.getRequestBody(map))
                .execute(new BaseCallback(delegate.getContext(), "") {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HHLog.e("TAG", "送礼物："+response.body());

                        SendResponse resp = new Gson().fromJson(response.body(), SendResponse.class);

                        // msg is shown for every parsed reply, whether it succeeded or failed.
                        delegate.showToast(resp.msg);

                        if (resp.code == 200) {
                            delegate.sendRewardSuccess();
                            // The reload after success fetches the list again, and the kept
                            // mSelectBReward lets that reload restore the selection.
                            getRewardListAction();
                        } else if(resp.code == 501){
                            delegate.onLoginOut();
                        }
                    }
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        delegate.hideLoading();
                    }
                });
    }

    /**
     * Reply shape filled by Gson for the list request: code, msg and data, where data holds le_bi
     * as a float and the gift list.
     */
    static class RewardResponse {
        public int code;
        public String msg;
        public RewardData data;

        static class RewardData {
            public float le_bi;
            public List<RewardResp> gift;
        }
    }

    /**
     * The send reply reads only code and msg.
     */
    class SendResponse {
        public int code;
        public String msg;
    }
}
