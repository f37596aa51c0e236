/*
 * Shows a list of MessageInfo rows, each with a rounded image from imgurl, a title and the bref
 * text. Rows are built from the item_start_list layout and bound by position from the list held by
 * the base adapter; no click handling is wired here, and partial updates do nothing.
 */
package com.valtavia.hangmusic.main.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProBaseAdapter
import com.valtavia.hangmusic.info.MessageInfo
import com.wt.weiutils.utils.ImageUtil

import java.util.ArrayList

class StartListAdapter : ProBaseAdapter<MessageInfo> {

    constructor(context: Context, list: ArrayList<MessageInfo>) : super(context, list)

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = VH(inflater.inflate(R.layout.item_start_list, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as VH
        val startInfo = list[position]
        ImageUtil.getInstance().loadRoundCircleImage(context, holder.image_start_icon, startInfo.imgurl, 0)
        holder.text_start_title.setText(startInfo.title)
        holder.text_start_content.setText(startInfo.bref)
    }
    /**
     * Left empty, so a payload update changes nothing on the row; only a full bind refreshes it.
     */
    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val text_start_content = view.findViewById<TextView>(R.id.text_start_content)
        val text_start_title = view.findViewById<TextView>(R.id.text_start_title)
        val image_start_icon = view.findViewById<ImageView>(R.id.image_start_icon)
    }
}
