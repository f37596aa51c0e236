/*
 * Shows a list of MessageInfo items as RecyclerView rows, each with the item's title and a round
 * image loaded from its imgurl. onCreateView inflates item_shop_type1 into a VH, which looks up
 * both child views once. onBindViewHolder then fills those views from the item at the bound
 * position.
 */
package com.valtavia.hangmusic.shop.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProBaseAdapter
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.weight.MediumTextView
import com.wt.weiutils.utils.ImageUtil

class ShopTypeAdapter(context: Context, list: ArrayList<MessageInfo>) : ProBaseAdapter<MessageInfo>(context, list) {
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            VH(inflater.inflate(R.layout.item_shop_type1, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = with(holder as VH) {
        val info = list[position]
        text_type_title.text = info.title
        ImageUtil.getInstance().loadRoundCircleImage(context, image_type_icon, info.imgurl, 0)
    }

    /**
     * Partial updates with payloads do nothing, so a payload-only change leaves the row as it was
     * last fully bound.
     */
    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) = Unit

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val text_type_title = view.findViewById<MediumTextView>(R.id.text_type_title)
        val image_type_icon = view.findViewById<ImageView>(R.id.image_type_icon)
    }
}
