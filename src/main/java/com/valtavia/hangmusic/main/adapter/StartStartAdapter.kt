/*
 * Lists purchasable courses from StartDetail.ReturnListBean entries, each row showing a rounded
 * cover image, a title, a price and a buy button. The list and a shared click listener are passed
 * to the base adapter; onBindViewHolder fills each row by position and wires the buy button to
 * that listener. Payload updates do nothing.
 */
package com.valtavia.hangmusic.main.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.BaseAdapter
import com.valtavia.hangmusic.info.StartDetail
import com.wt.weiutils.utils.ImageUtil

import java.util.ArrayList

/**
 * Function: 购买课程
 */
class StartStartAdapter : BaseAdapter<StartDetail.ReturnListBean> {

    constructor(context: Context, list: ArrayList<StartDetail.ReturnListBean>, click: View.OnClickListener) : super(context, list, click)

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = VH(inflater.inflate(R.layout.item_detail_coure, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as VH
        val startStartInfo = list[position]
        ImageUtil.getInstance().loadRoundCircleImage(context, holder.image_goods_icon,  startStartInfo.imgurl, 0)
        // The currency sign is prefixed by string concatenation, so a new_price of 99 displays as
        // ¥99.
        holder.text_goods_price.setText("¥" + startStartInfo.new_price)
        holder.text_goods_title.setText(startStartInfo.title)
        // Only the buy button carries the row index as its tag, so taps elsewhere on the row reach
        // no listener from this adapter.
        holder.text_go_buy.setTag(position)
        holder.text_go_buy.setOnClickListener(click)
    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val text_go_buy = view.findViewById<TextView>(R.id.text_go_buy)
        val text_goods_price = view.findViewById<TextView>(R.id.text_goods_price)
        val text_goods_title = view.findViewById<TextView>(R.id.text_goods_title)
        val image_goods_icon = view.findViewById<ImageView>(R.id.image_goods_icon)
    }
}
