/*
 * Lists coupons in a dialog, with each row showing a title and value, a selection check and a
 * description. When val is non-empty the text depends on the coupon type. The check image follows
 * the select flag, and area_type decides whether the check or the description is visible. Taps on
 * item_layout go to the item-child click listener.
 */
package com.valtavia.hangmusic.course.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.course.resp.CourseCouponResp;

import java.text.DecimalFormat;

public class CourseCouponAdapter extends BGARecyclerViewAdapter<CourseCouponResp> {
    /**
     * 构造方法
     *
     * @param recyclerview RecyclerView
     */
    public CourseCouponAdapter(RecyclerView recyclerview) {
        super(recyclerview, R.layout.item_dialog_coupon);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.item_layout);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, CourseCouponResp model) {
        TextView mTvContent = viewHolderHelper.getTextView(R.id.tv_item_content);
        if (!model.getVal().isEmpty()) {
            // Type 3 is an amount formatted to two decimals, so val "5" becomes "title：¥5.00".
            // Type 2 appends 折 to the raw val, and other types set no text in this branch. A
            // non-numeric val of type 3 makes parseDouble throw NumberFormatException.
            if (model.getType() == 3) {
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                mTvContent.setText(model.getTitle() + "：¥" + decimalFormat.format(Double.parseDouble(model.getVal())));
            } else if (model.getType() == 2) {
                mTvContent.setText(model.getTitle() + "：" + model.getVal() + "折");
            }
        } else {
            mTvContent.setText(model.getTitle());
        }

        ImageView mImage = (ImageView) viewHolderHelper.getView(R.id.image_check);
        if (model.isSelect()) {
            mImage.setImageResource(R.drawable.choose_yes);
        } else {
            mImage.setImageResource(R.drawable.choose_not);
        }

        TextView mTvDesc = (TextView) viewHolderHelper.getView(R.id.tv_item_desc);
        // An area_type of 1 shows only the check image. Any other value shows only the
        // description.
        if (model.getArea_type() == 1) {
            mTvDesc.setVisibility(View.GONE);
            mImage.setVisibility(View.VISIBLE);
        } else {
            mTvDesc.setVisibility(View.VISIBLE);
            mImage.setVisibility(View.GONE);
        }
    }
}
