/*
 * Shows the title of each CourseBrandItem in an act_course_child_item row and forwards taps on the
 * ll_all container to the item-child click listener. CourseCatalogAdapter does not use this class,
 * because its own nested ChildAdapter of the same name shadows it inside that file.
 */
package com.valtavia.hangmusic.course.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.course.resp.CourseBrandItem;

public class ChildAdapter extends BGARecyclerViewAdapter<CourseBrandItem> {
    /**
     * 构造方法
     *
     * @param recyclerview RecyclerView
     */
    public ChildAdapter(RecyclerView recyclerview) {
        super(recyclerview, R.layout.act_course_child_item);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.ll_all);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, CourseBrandItem model) {
        TextView textView = viewHolderHelper.getTextView(R.id.tv_child_title);
        textView.setText(model.getTitle());
    }
}
