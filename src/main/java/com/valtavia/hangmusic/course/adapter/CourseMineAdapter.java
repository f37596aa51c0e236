/*
 * Fills rows of the user's own courses with a cover, title, study count, a status label and a
 * delete button. The label is first set from how the course was obtained. It is then overridden
 * when the course's status marks it as taken down. Clicks on the row, the label and the delete
 * button all reach the host as item-child clicks.
 */
package com.valtavia.hangmusic.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.course.resp.CourseMineResp;
import com.wt.weiutils.utils.ImageUtil;

public class CourseMineAdapter extends BGARecyclerViewAdapter<CourseMineResp.CourseItem> {
    public CourseMineAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.act_course_mine_item);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.ll_root);
        helper.setItemChildClickListener(R.id.tv_discount);
        helper.setItemChildClickListener(R.id.tv_delete);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, CourseMineResp.CourseItem courseItem) {
        ImageView ivIcon = helper.getImageView(R.id.iv_icon);
        ImageUtil.getInstance().loadRoundCircleImage(mContext, ivIcon, courseItem.getImgurl(), 0);
        helper.setText(R.id.tv_title, courseItem.getTitle());
        helper.setText(R.id.tv_total, courseItem.getStudy_usernum() + "人学过");

        TextView tvDiscount = (TextView) helper.getView(R.id.tv_discount);
        TextView tvDelete = (TextView) helper.getView(R.id.tv_delete);

        // An order_type of 1 shows the purchased label. Any other value, including 0, shows the
        // exchanged label.
        if (courseItem.getOrder_type()==1){
            tvDiscount.setText("已购买");
        }else{
            tvDiscount.setText("已兑换");
        }

        // Because this check runs after the order_type check, a status of 2 replaces whichever
        // label was just set with the taken-down label, and it also reveals the delete button.
        if (courseItem.status==2){
            tvDiscount.setText("已下架");
            tvDelete.setVisibility(View.VISIBLE);
        }else{
            // recycled rows may still show the delete button
            tvDelete.setVisibility(View.GONE);
        }
    }

}
