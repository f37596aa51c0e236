/*
 * Shows live-room search results: each row has a round host avatar, a title, a brief and a join
 * button. The button gets the row position as its tag and the listener passed to the constructor,
 * so one listener serves every row and finds the tapped item through the tag. onUpdateHolder only
 * casts the holder, so payload updates change nothing visible.
 */
package com.valtavia.hangmusic.main.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.BaseAdapter
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.weight.BGAImageView
import com.valtavia.hangmusic.weight.BoldTextView
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.utils.ImageUtil

import java.util.ArrayList

class SearchLiveAdapter(context: Context, list: ArrayList<MessageInfo>, click: View.OnClickListener) :
        BaseAdapter<MessageInfo>(context, list, click) {
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_live_list, parent, false)
        return VH(view)

    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as VH
        val info = list[position]
        // Every text, image and listener is reassigned on each bind, so a recycled holder shows
        // only the current item.
        holder.tv_describe.text = info.zb_brief
        holder.tv_title.text = info.title
        ImageUtil.getInstance().loadCircleImage(context, holder.iv_img, info.head_icon_path, 0)
        // Set on each bind because a recycled button would otherwise still carry an earlier row's
        // position.
        holder.tv_join.tag = position
        holder.tv_join.setOnClickListener(click)

    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        holder as VH
    }


    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val iv_img: BGAImageView = view.findViewById(R.id.iv_img)
        val tv_title: BoldTextView = view.findViewById(R.id.tv_title)
        val tv_describe: RegularTextView = view.findViewById(R.id.tv_describe)
        val tv_join: MediumTextView = view.findViewById(R.id.tv_join)
    }
}
