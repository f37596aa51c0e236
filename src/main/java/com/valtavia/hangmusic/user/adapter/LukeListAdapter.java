/*
 * Shows a RecyclerView of LukeInfo items on the BGA base adapter, inflating item_luke_video for
 * each row. It loads each item's url into iv_item_img as a rounded image and reports taps on
 * tv_item_layout through the base adapter's item-child click listener.
 */
package com.valtavia.hangmusic.user.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.info.LukeInfo;
import com.wt.weiutils.utils.ImageUtil;

public class LukeListAdapter extends BGARecyclerViewAdapter<LukeInfo> {
    public LukeListAdapter( RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_luke_video);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Only this child view is registered, so taps elsewhere in the row raise no child click.
        helper.setItemChildClickListener(R.id.tv_item_layout);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, LukeInfo info) {
        ImageView imageView=helper.getImageView(R.id.iv_item_img);
        ImageUtil.getInstance().loadRoundCircleImage(mContext,imageView,info.url,0);
    }
}
