/*
 * Binds exchangeable course items into RecyclerView rows showing a cover image, title, price,
 * study count and an exchange button. The button is shown or hidden on every row by one flag fixed
 * at construction. Clicks on the row and on the button go to the host as item-child clicks.
 */
package com.valtavia.hangmusic.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.course.resp.CourseExchangeResp;
import com.wt.weiutils.utils.ImageUtil;

public class CourseExchangeAdapter extends BGARecyclerViewAdapter<CourseExchangeResp.CourseExchangeItem> {
    /**
     * This flag is set once in the constructor. When it is true the exchange button is hidden on
     * every row; when it is false the button is shown.
     */
    private boolean isShowExchange = false;

    public CourseExchangeAdapter(RecyclerView recyclerView, boolean isShowExchange) {
        super(recyclerView, R.layout.item_course_exchange_item);
        this.isShowExchange = isShowExchange;
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // The host tells the two clickable views apart by view id through the base adapter's
        // item-child click listener.
        helper.setItemChildClickListener(R.id.ll_root);
        helper.setItemChildClickListener(R.id.tv_exchange);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, CourseExchangeResp.CourseExchangeItem courseExchangeItem) {
        ImageView ivIcon = helper.getImageView(R.id.iv_icon);
        ImageUtil.getInstance().loadRoundCircleImage(mContext, ivIcon, courseExchangeItem.getImgurl(), 0);
        helper.setText(R.id.tv_title, courseExchangeItem.getTitle());
        helper.setText(R.id.tv_price, "¥" + courseExchangeItem.getPrice());
        helper.setText(R.id.tv_total, courseExchangeItem.getStudy_usernum() + "人学过");
        TextView textView = (TextView) helper.getView(R.id.tv_exchange);
        textView.setText("兑换");
        // Both branches set visibility, so a recycled row never keeps the previous item's state.
        if (!isShowExchange){
            textView.setVisibility(View.VISIBLE);
        }else{
            textView.setVisibility(View.GONE);
        }
    }
}
