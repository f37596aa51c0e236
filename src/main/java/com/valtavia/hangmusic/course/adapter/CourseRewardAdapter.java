/*
 * Renders reward options as rows with an icon, a title and a coin amount. Each row is styled from
 * its item's own selected flag: a selected row gets highlight-coloured text and a rounded drawable
 * background, and an unselected row gets grey text on a white background. Only the row root
 * reports clicks, and the selected look comes solely from isSelect() on each bind.
 */
package com.valtavia.hangmusic.course.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.course.resp.RewardResp;
import com.wt.weiutils.utils.ImageUtil;

public class CourseRewardAdapter extends BGARecyclerViewAdapter<RewardResp> {

    public CourseRewardAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.dialog_course_reward_item);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.ll_root);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, RewardResp rewardResp) {

        ImageView imageView = helper.getImageView(R.id.iv_reward);
        ImageUtil.getInstance().loadImage(mContext, imageView, rewardResp.getIcon_path());

        TextView rewardName = helper.getTextView(R.id.tv_reward_title);
        rewardName.setText(rewardResp.getTitle());

        TextView rewardTotal = helper.getTextView(R.id.iv_reward_total);
        rewardTotal.setText(rewardResp.getLeBi()+"乐币");

        // This is the same ll_root view registered for clicks, and its background carries the
        // selected state.
        LinearLayout linearLayout = (LinearLayout) helper.getView(R.id.ll_root);

        // Both branches set both text colours and the background. This fully resets a recycled row
        // that was previously selected.
        if (rewardResp.isSelect()){
            rewardName.setTextColor(Color.parseColor("#0a7ffa"));
            rewardTotal.setTextColor(Color.parseColor("#0a7ffa"));

            linearLayout.setBackgroundResource(R.drawable.base_radius_blue_normal);
        }else{
            rewardName.setTextColor(Color.parseColor("#666666"));
            rewardTotal.setTextColor(Color.parseColor("#999999"));

            linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }
}
