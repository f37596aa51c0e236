/*
 * Fills one row per past broadcast with its title, start and end times, viewer count and income,
 * each prefixed by a Chinese label. Taps on the row container go to the child click listener.
 */
package com.valtavia.hangmusic.live.adapter;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.live.resp.LiveDataResp;

public class LiveDataAdapter extends BGARecyclerViewAdapter<LiveDataResp> {

    public LiveDataAdapter(RecyclerView recyclerView){
        super(recyclerView, R.layout.fragment_live_data_item);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.rel_item);
    }

    @Override
    protected void fillData(BGAViewHolderHelper holder, int position, LiveDataResp model) {
        // The title view id is resolved through the weiutils library R class, not this app's R.
        holder.setText(com.wt.weiutils.R.id.tv_title,model.getTitle());
        holder.setText(R.id.tv_start_time,"开始时间："+model.getStart_time());
        holder.setText(R.id.tv_end_time,"结束时间："+model.getEnd_time());
        holder.setText(R.id.tv_person_num,"观看人数："+model.getLook_number());
        // Income uses the model's preformatted value, with the 乐币 unit appended.
        holder.setText(R.id.tv_total,"直播收入："+model.getFormatLebi()+"乐币");
    }
}
