/*
 * Binds an order's product lines into item_order_detail rows through the ProBaseAdapter base,
 * which supplies list, context and inflater. onCreateView builds a VH that finds the five views
 * once. onBindViewHolder then fills them from the ProductListBean at that position with the title,
 * price, quantity, image and gg_title text.
 */
package com.valtavia.hangmusic.shop.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProBaseAdapter
import com.valtavia.hangmusic.info.OrderDetailInfo
import com.valtavia.hangmusic.weight.LightTextView
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.utils.ImageUtil

class OrderDetailAdapter(context: Context, list: ArrayList<OrderDetailInfo.ProductListBean>) :
    ProBaseAdapter<OrderDetailInfo.ProductListBean>(context, list) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val hold = holder as VH
        val bean = list.get(position) as OrderDetailInfo.ProductListBean
        hold.text_car_title.text=bean.title
        // Price and quantity are plain string concatenations with fixed prefixes, so a new_price
        // of 99 shows as "¥99" and a num of 2 as "X2"; no number formatting is applied.
        hold.text_car_price.text="¥"+bean.new_price
        hold.text_settle_num.text="X"+bean.num
        ImageUtil.getInstance().loadRoundCircleImage(context,hold.image_guige_icon,bean.imgurl,0)
        hold.text_car_guige.text=bean.gg_title
    }

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VH(inflater.inflate(R.layout.item_order_detail, parent, false))
    }

    /**
     * Each view is looked up once when the holder is created, so every later bind reuses these
     * references instead of searching the row again.
     */
    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val image_guige_icon = view.findViewById<ImageView>(R.id.image_guige_icon)
        val text_car_title = view.findViewById<RegularTextView>(R.id.text_car_title)
        val text_car_price = view.findViewById<MediumTextView>(R.id.text_car_price)
        val text_settle_num = view.findViewById<LightTextView>(R.id.text_settle_num)
        val text_car_guige = view.findViewById<LightTextView>(R.id.text_car_guige)

    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {

    }
}
