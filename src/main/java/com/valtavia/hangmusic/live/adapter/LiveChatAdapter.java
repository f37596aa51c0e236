/*
 * Binds chat messages to act_live_chat_item rows, showing the sender name and text in a
 * per-message color, and reports taps on the row container to the adapter's child click listener.
 */
package com.valtavia.hangmusic.live.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.live.resp.MsgBean;

public class LiveChatAdapter extends BGARecyclerViewAdapter<MsgBean> {
    public LiveChatAdapter(RecyclerView recyclerView){
        super(recyclerView,R.layout.act_live_chat_item);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.rel_item);
    }

    @Override
    protected void fillData(BGAViewHolderHelper holder, int position, MsgBean model) {
        TextView tvName = holder.getTextView(R.id.tv_username);
        // The name gets a full-width colon. getMsgColor must be a color resource id, and it is
        // applied to both the name and the message, so each message reads in one color.
        tvName.setText(model.getName()+"：");
        tvName.setTextColor(mContext.getResources().getColor(model.getMsgColor()));
        TextView tvMsg = holder.getTextView(R.id.tv_msg);
        tvMsg.setText(model.getContent());
        tvMsg.setTextColor(mContext.getResources().getColor(model.getMsgColor()));
    }
}
