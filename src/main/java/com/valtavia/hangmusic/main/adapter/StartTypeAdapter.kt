/*
 * Shows a strip of MessageInfo entries, each with a title and an icon, where the title turns blue
 * when status is "1" and dark grey otherwise. onBindViewHolder sets the colour, text and image,
 * while onUpdateHolder repeats only the colour step, so a payload update recolours the title
 * without reloading the icon. The last row takes its image from a different field than the others.
 */
package com.valtavia.hangmusic.main.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProBaseAdapter
import com.valtavia.hangmusic.info.MessageInfo
import com.wt.weiutils.utils.ImageUtil

import java.util.ArrayList

class StartTypeAdapter : ProBaseAdapter<MessageInfo> {

    constructor(context: Context, list: ArrayList<MessageInfo>) : super(context, list)

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = VH(inflater.inflate(R.layout.item_start_type, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as VH
        val messageInfo = list[position]
        // Putting the literal first keeps a null status from throwing; null simply gets the grey
        // colour.
        if ("1" == messageInfo.status) {
            holder.text_title.setTextColor(Color.parseColor("#0a7ffa"))
        } else {
            holder.text_title.setTextColor(Color.parseColor("#333333"))
        }
        holder.text_title.setText(messageInfo.title)
        // Only the final position takes this branch: with 5 items, position 4 loads count through
        // Glide, and positions 0 to 3 load imgurl as a rounded image.
        if (position == list.size - 1) {
            Glide.with(context).load(messageInfo.count).into(holder.image_icon)
        } else {
            ImageUtil.getInstance().loadRoundCircleImage(context, holder.image_icon, messageInfo.imgurl, 0)
        }
    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        holder as VH
        val messageInfo = list[position]
        if ("1" == messageInfo.status) {
            holder.text_title.setTextColor(Color.parseColor("#0a7ffa"))
        } else {
            holder.text_title.setTextColor(Color.parseColor("#333333"))
        }
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val text_title = view.findViewById<TextView>(R.id.text_title)
        val image_icon = view.findViewById<ImageView>(R.id.image_icon)
    }
}
