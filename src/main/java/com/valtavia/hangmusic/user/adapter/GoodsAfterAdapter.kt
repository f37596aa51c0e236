/*
 * Fills a RecyclerView with one row per after-sale record: onCreateView inflates item_goods_after
 * into a VH that finds each child view once, and onBindViewHolder copies the OrderAfterInfo at
 * that position into those views. Context, list and inflater come from BaseAdapter; the click
 * listener is passed up but set on no view here.
 */
package com.valtavia.hangmusic.user.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.BaseAdapter
import com.valtavia.hangmusic.info.OrderAfterInfo
import com.valtavia.hangmusic.weight.LightTextView
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.utils.ImageUtil

import java.util.ArrayList

class GoodsAfterAdapter(
    context: Context,
    list: ArrayList<OrderAfterInfo>,
    click: View.OnClickListener
) : BaseAdapter<OrderAfterInfo>(context, list, click) {
    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateView always returns this VH.
        val vh = holder as VH
        val `val` = list[position]
        vh.text_order_create_time.text = `val`.create_date
        // The order total comes from the nested order_list, unlike the item's new_price below;
        // both get a ¥ prefix, so 12.5 shows as ¥12.5.
        vh.text_order_price.text = "¥" + `val`.order_list.pay_price
        ImageUtil.getInstance().loadRoundCircleImage(context, vh.image_guige_icon, `val`.imgurl, 0)
        vh.text_car_title.text = `val`.title
        vh.text_car_guige.text = `val`.gg_title
        vh.text_car_price.text = "¥" + `val`.new_price
        // A num of 2 is shown as X2.
        vh.text_settle_num.text = "X" + `val`.num
        // The label is the msg2 text of after_status, not a numeric code.
        vh.text_after_type.text = `val`.after_status.msg2
    }

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_goods_after, parent, false)
        return VH(view)
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Views are looked up once per holder, so rebinding a recycled row only sets values.
         */
        val text_order_create_time = view.findViewById<RegularTextView>(R.id.text_order_create_time)
        val image_guige_icon = view.findViewById<ImageView>(R.id.image_guige_icon)
        val text_car_title = view.findViewById<RegularTextView>(R.id.text_car_title)
        val text_car_guige = view.findViewById<LightTextView>(R.id.text_car_guige)
        val text_car_price = view.findViewById<MediumTextView>(R.id.text_car_price)
        val text_settle_num = view.findViewById<LightTextView>(R.id.text_settle_num)
        val text_order_price = view.findViewById<RegularTextView>(R.id.text_order_price)
        var text_after_type = view.findViewById<RegularTextView>(R.id.text_after_type)
    }
}
