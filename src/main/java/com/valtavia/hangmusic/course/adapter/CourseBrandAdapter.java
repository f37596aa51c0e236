/*
 * Renders CourseBrandItem entries in item_course_brand rows. Unlike BrandAdapter, the selection
 * highlight covers the whole ll_all container rather than only the text. Taps on ll_all go to the
 * item-child click listener, and changing the selection and refreshing is left to the caller.
 */
package com.valtavia.hangmusic.course.adapter;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.course.resp.CourseBrandItem;

public class CourseBrandAdapter extends BGARecyclerViewAdapter<CourseBrandItem> {
    /**
     * 构造方法
     *
     * @param recyclerview RecyclerView
     */
    public CourseBrandAdapter(RecyclerView recyclerview) {
        super(recyclerview, R.layout.item_course_brand);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.ll_all);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, CourseBrandItem model) {
        TextView mTvType = viewHolderHelper.getTextView(R.id.tv_type);
        mTvType.setText(model.getTitle());
        LinearLayout layout = (LinearLayout) viewHolderHelper.getView(R.id.ll_all);
        // Only isSelect() drives the look. Every bind sets both colors, so a recycled row never
        // keeps a stale highlight.
        if (model.isSelect()) {
            mTvType.setTextColor(Color.parseColor("#ffffff"));
            layout.setBackgroundColor(Color.parseColor("#0a7ffa"));
        } else {
            mTvType.setTextColor(Color.parseColor("#999999"));
            layout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }
}
