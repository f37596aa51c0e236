/*
 * Lists VIP purchase orders in a RecyclerView, with one item_vip_order row for each VipOrderInfo
 * in the list held by the base adapter. onCreateView builds a VH that finds the row's views once.
 * onBindViewHolder copies the order's fields into those views and loads the buyer's avatar as a
 * circular image.
 */
package com.valtavia.hangmusic.user.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProBaseAdapter
import com.valtavia.hangmusic.info.VipOrderInfo
import com.valtavia.hangmusic.weight.BoldTextView
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.utils.ImageUtil

import java.util.ArrayList

class VipOrderAdapter(context: Context, list: ArrayList<VipOrderInfo>) : ProBaseAdapter<VipOrderInfo>(context, list) {

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_vip_order, parent, false)
        return VH(view)
    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    }

    /**
     * Every field is set on each bind, so a recycled row keeps no data from its previous order.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as VH) {
            val info = list[position]
            text_user_name.text = info.username
            // num is turned into a string so the TextView shows the number itself.
            text_card_num.text = info.num.toString()
            text_create_time.text = info.create_date
            text_order_number.text = info.order_number
            text_pay_time.text = info.pay_time
            text_vip_price.text = info.pay_price
            // The type label places sjxf_title directly before card_type_title with no separator,
            // so titles "A" and "B" give "AB".
            text_vip_type.text = "${info.sjxf_title}${info.card_type_title}"
            ImageUtil.getInstance().loadCircleImage(context, image_user_head, info.head_img, 0)
        }
    }

    /**
     * Holds the row's views, which are found once when the row is created.
     */
    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val text_card_num = view.findViewById<RegularTextView>(R.id.text_card_num)
        val text_vip_type = view.findViewById<RegularTextView>(R.id.text_vip_type)
        val text_pay_time = view.findViewById<RegularTextView>(R.id.text_pay_time)
        val text_order_number = view.findViewById<RegularTextView>(R.id.text_order_number)
        val text_create_time = view.findViewById<RegularTextView>(R.id.text_create_time)
        val text_vip_price = view.findViewById<RegularTextView>(R.id.text_vip_price)
        val text_user_name = view.findViewById<BoldTextView>(R.id.text_user_name)
        val image_user_head = view.findViewById<ImageView>(R.id.image_user_head)
    }
}
