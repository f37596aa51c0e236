/*
 * View contract that receives reward options, a String total through setDaShangNum, a float
 * balance and a send-success callback.
 */
package com.valtavia.hangmusic.course.delegate;

import com.valtavia.hangmusic.base_java.IBaseView;
import com.valtavia.hangmusic.course.resp.RewardResp;

import java.util.List;

public interface RewardDelegate extends IBaseView {

    public void setRewardList(List<RewardResp> rewardList);

    public void setDaShangNum(String total);

    public void setRewardBalance(float balance);

    public void sendRewardSuccess();

}
