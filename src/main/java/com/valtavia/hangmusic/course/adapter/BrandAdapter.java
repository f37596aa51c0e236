/*
 * Binds CourseBrandItem entries into act_course_brand_item rows, where one text view shows the
 * title. The item's select flag picks one of two fixed text and background color pairs. Taps on
 * that text view go to the adapter's item-child click listener, so the caller decides which item
 * becomes selected and rebinds.
 */
package com.valtavia.hangmusic.course.adapter;

import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.course.resp.CourseBrandItem;

public class BrandAdapter extends BGARecyclerViewAdapter<CourseBrandItem> {
    /**
     * 构造方法
     *
     * @param recyclerview RecyclerView
     */
    public BrandAdapter(RecyclerView recyclerview) {
        super(recyclerview, R.layout.act_course_brand_item);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.tv_item_layout);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, CourseBrandItem model) {
        TextView mTvTitle = viewHolderHelper.getTextView(R.id.tv_item_layout);
        mTvTitle.setText(model.getTitle());
        // Both branches set the text and background color, because a recycled row would otherwise
        // keep the previous item's highlight.
        if (model.isSelect()) {
            mTvTitle.setTextColor(Color.parseColor("#ffffff"));
            mTvTitle.setBackgroundColor(Color.parseColor("#0a7ffa"));
        } else {
            mTvTitle.setTextColor(Color.parseColor("#666666"));
            mTvTitle.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }
}
