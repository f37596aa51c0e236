/*
 * Shows live rooms with avatar, title and summary, plus one action label chosen for the whole
 * list: enter the room for ongoing broadcasts, or view the replay for finished ones. Row taps go
 * to the child click listener.
 */
package com.valtavia.hangmusic.live.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.live.resp.LiveListResp;
import com.wt.weiutils.utils.ImageUtil;

public class LiveListAdapter extends BGARecyclerViewAdapter<LiveListResp> {

    /**
     * List-wide mode flag, where false means ongoing broadcasts. setLived does not refresh rows
     * already bound, so set it before binding data or notify afterwards.
     */
    private boolean isLived = false;

    public LiveListAdapter(RecyclerView recyclerView){
        super(recyclerView, R.layout.item_live_list);
    }

    public void setLived(boolean lived) {
        isLived = lived;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.rel_item);
    }

    @Override
    protected void fillData(BGAViewHolderHelper holder, int position, LiveListResp model) {
        ImageView ivAvatar = holder.getImageView(R.id.ivAvatar);
        ImageUtil.getInstance().loadImage(mContext,ivAvatar,model.getHead_icon_path());
        holder.setText(com.wt.weiutils.R.id.tv_title,model.getTitle());
        holder.setText(R.id.tv_summary,model.getZb_brief());
        TextView tvInto = holder.getTextView(R.id.tv_into);
        // Both branches set the label because recycled views keep their previous text.
        if(!isLived){
            tvInto.setText("进入直播间");
        }else {
            tvInto.setText("查看回放");
        }
    }
}
