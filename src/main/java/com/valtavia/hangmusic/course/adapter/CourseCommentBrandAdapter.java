/*
 * Renders comment filter tabs as "title(count)" labels, so title Good with count 12 shows
 * "Good(12)". The select flag swaps between the select and normal drawables with matching text
 * colors. Taps on ll_all go to the item-child click listener, and the caller updates the flags and
 * rebinds.
 */
package com.valtavia.hangmusic.course.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.course.resp.CourseCommentBrandResp;

public class CourseCommentBrandAdapter extends BGARecyclerViewAdapter<CourseCommentBrandResp> {
    /**
     * 构造方法
     *
     * @param recyclerview RecyclerView
     */
    public CourseCommentBrandAdapter(RecyclerView recyclerview) {
        super(recyclerview, R.layout.fragment_course_comment_item_brand);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.ll_all);//点击整个
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, CourseCommentBrandResp model) {
        TextView mTitle = viewHolderHelper.getTextView(R.id.tv_brand_title);//标题
        mTitle.setText(model.getBrandTitle() + "(" + model.getCount() + ")");//标题

        // Each bind sets both the text color and the background, since a recycled tab would
        // otherwise keep its last state.
        if (model.isSelect()) {
            mTitle.setTextColor(Color.parseColor("#ffffff"));
            mTitle.setBackgroundResource(R.drawable.base_circle_select_0a7ffa);
        } else {
            mTitle.setTextColor(Color.parseColor("#0a7ffa"));
            mTitle.setBackgroundResource(R.drawable.base_circle_normal_0a7ffa);
        }
    }
}
