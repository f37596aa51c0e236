/*
 * Lists the goods of one order, each with a refund button driven by its status fields.
 * onCreateView inflates item_order_detail into a VH that caches the child views, and
 * onBindViewHolder fills them from the SonListBean at that position. Every refund view shares the
 * click listener given to the constructor and carries its row position as a tag, so the listener
 * can tell rows apart.
 */
package com.valtavia.hangmusic.user.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.BaseAdapter
import com.valtavia.hangmusic.info.GoodsInfo
import com.valtavia.hangmusic.weight.LightTextView
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.utils.ImageUtil

import java.util.ArrayList

class GoodsOrderDetailAdapter(
    context: Context,
    list: ArrayList<GoodsInfo.SonListBean>,
    click: View.OnClickListener
) : BaseAdapter<GoodsInfo.SonListBean>(context, list, click) {
    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VH
        val `val` = list[position]
        vh.text_car_title.text = `val`.title
        vh.text_car_price.text = "¥" + `val`.old_price
        vh.text_settle_num.text = "X" + `val`.num
        ImageUtil.getInstance().loadRoundCircleImage(context, vh.image_guige_icon, `val`.imgurl, 0)
        vh.text_car_guige.text = `val`.gg_title
        // Both branches set visibility, so a recycled row never keeps the state of the row it
        // showed before.
        if (`val`.status == 1) {
            vh.text_order_tui.visibility = View.VISIBLE
        } else {
            vh.text_order_tui.visibility = View.GONE
        }
        // The label is chosen separately from visibility: status 0 with after_status 1 still sets
        // the first label, but the button stays hidden.
        if (`val`.after_info.after_status == 1) {
            vh.text_order_tui.text = "退款中"
        } else {
            vh.text_order_tui.text = "退款"
        }


        // The tag is rewritten on every bind, so after recycling it holds the current position
        // rather than an old one.
        vh.text_order_tui.tag = position
        vh.text_order_tui.setOnClickListener(click)
    }

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_order_detail, parent, false)
        return VH(view)
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val image_guige_icon = view.findViewById<ImageView>(R.id.image_guige_icon)
        val text_car_title = view.findViewById<RegularTextView>(R.id.text_car_title)
        val text_car_price = view.findViewById<MediumTextView>(R.id.text_car_price)
        val text_settle_num = view.findViewById<LightTextView>(R.id.text_settle_num)
        val text_car_guige = view.findViewById<LightTextView>(R.id.text_car_guige)
        val text_order_tui = view.findViewById<RegularTextView>(R.id.text_order_tui)
    }
}
