/*
 * Binds course entries into item_course rows with a cover image, title, price, learner count and a
 * VIP discount label. Taps on the whole row and on the discount label share the item-child click
 * listener and are told apart by view id. The user type read from Share at bind time decides
 * whether the discount label shows, not anything in the item.
 */
package com.valtavia.hangmusic.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base.Share;
import com.valtavia.hangmusic.course.resp.CourseResp;
import com.wt.weiutils.utils.ImageUtil;

/**
 * 课程列表页面
 */
public class CourseAdapter extends BGARecyclerViewAdapter<CourseResp.CourseItem> {
    /**
     * 构造方法
     *
     * @param recyclerview RecyclerView
     */
    public CourseAdapter(RecyclerView recyclerview) {
        super(recyclerview, R.layout.item_course);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.ll_all);
        helper.setItemChildClickListener(R.id.tv_discount);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, CourseResp.CourseItem model) {
        ImageView mIvImage = viewHolderHelper.getImageView(R.id.iv_image);
        ImageUtil.getInstance().loadRoundCircleImage(mContext, mIvImage, model.getImgurl(), 0);
        viewHolderHelper.setText(com.wt.weiutils.R.id.tv_title, model.getTitle());
        // The price is shown exactly as received with a currency sign in front, so a price of 99
        // becomes "¥99", with no rounding or formatting.
        viewHolderHelper.setText(R.id.tv_price, "¥" + model.getPrice());

        //已经学习人数
        viewHolderHelper.setText(R.id.tv_total, model.getStudy_usernum() + "人学过");

        //VIP 折扣
        TextView mTvVipDiscount = (TextView) viewHolderHelper.getView(R.id.tv_discount);
        // The rebate value is inserted as received, so 8 shows "VIP8折起". The label's visibility is
        // set in both branches below because rows are recycled.
        mTvVipDiscount.setText("VIP" + model.getVip_rebate() + "折起");

        //用户类型为1时显示VIP折扣
        if (Share.Companion.getUserType(mContext) == 1) {
            mTvVipDiscount.setVisibility(View.VISIBLE);
        } else {
            mTvVipDiscount.setVisibility(View.GONE);
        }
    }
}
