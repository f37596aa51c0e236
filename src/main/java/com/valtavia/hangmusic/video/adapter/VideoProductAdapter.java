/*
 * Binds one goods row per ProductListBean: picture, title, price, units sold and a tick taken from
 * the model's select flag. The whole row is registered as a child click. The adapter never changes
 * select itself, so the tick changes only after the caller updates the model and the row is bound
 * again.
 */
package com.valtavia.hangmusic.video.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.info.ShopInfo;
import com.wt.weiutils.utils.ImageUtil;

/**
 * Goods a video can be tied to: picture, name, price and sales; the chosen one is ticked. A tap
 * on the row goes to the dialog's item-child listener.
 */
public class VideoProductAdapter extends BGARecyclerViewAdapter<ShopInfo.HotFlagBean.ProductListBean> {

    public VideoProductAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.own_item_video_product);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // The whole row is the click target, not just the check mark.
        helper.setItemChildClickListener(R.id.own_product_item);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, ShopInfo.HotFlagBean.ProductListBean model) {
        ImageView image = helper.getImageView(R.id.own_product_image);
        ImageUtil.getInstance().loadImageNoTransformation(mContext, image, 0, model.getImgurl());
        helper.setText(R.id.own_product_title, model.getTitle());
        // The currency sign is put before the price value as it stands.
        helper.setText(R.id.own_product_price, "¥" + model.getNew_price());
        helper.setText(R.id.own_product_sale, "已售" + model.getSale_num());
        // The platform's stock checkbox drawables show the selected state.
        helper.getImageView(R.id.own_product_check).setImageResource(
                model.isSelect() ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
    }
}
