/*
 * Binds course order rows with the creation time, order number, course image, title, total and
 * paid price, status message and two action buttons. Which buttons appear, and the delete button's
 * text, follow the numeric order status inside the item's status info. Clicks on the row, delete
 * and pay reach the host as item-child clicks.
 */
package com.valtavia.hangmusic.course.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.baseadapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.baseadapter.BGAViewHolderHelper;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.course.resp.CourseOrderResp;
import com.wt.weiutils.utils.ImageUtil;

public class CourseOrderAdapter extends BGARecyclerViewAdapter<CourseOrderResp.OrderData> {
    public CourseOrderAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.act_course_order_item);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        helper.setItemChildClickListener(R.id.ll_root);
        helper.setItemChildClickListener(R.id.tv_delete);
        helper.setItemChildClickListener(R.id.tv_pay);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, CourseOrderResp.OrderData orderData) {
        helper.setText(R.id.tv_create_time,orderData.getCreate_date());
        helper.setText(R.id.tv_order_code,"订单号："+orderData.getOrder_number());

        //获取图片
        ImageView imageView =  helper.getImageView(R.id.iv_course_img);
        ImageUtil.getInstance().loadCustRoundCircleImage(mContext,imageView,orderData.getImgurl(),0);

        helper.setText(R.id.tv_course_title,orderData.getTitle());
        helper.setText(R.id.tv_price,"¥"+orderData.getTotal_price());
        // getStatus_info() is dereferenced here and again below. A row whose status info is null
        // throws during binding.
        helper.setText(R.id.tv_order_status,orderData.getStatus_info().getMsg());
        // The paid amount uses a yuan sign followed by a space. The total above uses the sign with
        // no space.
        helper.setText(R.id.tv_pay_price,"¥ "+orderData.getPay_price());

        TextView tvDelete = helper.getTextView(R.id.tv_delete);
        TextView tvPay = helper.getTextView(R.id.tv_pay);

        // Status 1 shows pay together with a cancel-order button. Statuses 2 and 3 hide pay and
        // show a delete-order button. Any other value hides both. Every branch sets both
        // visibilities, so recycled rows are always reset.
        int orderStatus = orderData.getStatus_info().getOrderStatus();
        if (orderStatus==1){
            tvPay.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.VISIBLE);
            tvDelete.setText("取消订单");
        }else if (orderStatus==2){
            tvPay.setVisibility(View.GONE);
            tvDelete.setVisibility(View.VISIBLE);
            tvDelete.setText("删除订单");
        }else if (orderStatus==3){
            tvPay.setVisibility(View.GONE);
            tvDelete.setVisibility(View.VISIBLE);
            tvDelete.setText("删除订单");
        }else {
            tvPay.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
        }
    }

}
