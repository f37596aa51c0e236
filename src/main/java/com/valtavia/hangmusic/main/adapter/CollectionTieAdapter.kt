/*
 * Renders collected XingInfo posts as rows showing title, author, browse and comment counts, and
 * an optional first image. onCreateView inflates item_collection_tie into VH, which looks up its
 * five views once. onBindViewHolder then fills them from list[position]. onUpdateHolder leaves the
 * row unchanged.
 */
package com.valtavia.hangmusic.main.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProBaseAdapter
import com.valtavia.hangmusic.info.XingInfo
import com.valtavia.hangmusic.weight.MediumTextView
import com.wt.weiutils.utils.ImageUtil

import java.util.ArrayList

/***********************************
 * 收藏帖子列表
 */
class CollectionTieAdapter(context: Context, list: ArrayList<XingInfo>) : ProBaseAdapter<XingInfo>(context, list) {

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as VH
        val data = list[position]

        holder.text_xing_title.text = data.title
        // The username is prefixed with @, so "abc" shows as "@abc".
        holder.text_xing_username.text = "@${data.username}"
        // Each count gets a fixed suffix: browse 12 becomes "12浏览", and comment_number 3 becomes
        // "3评论".
        holder.text_xing_liu.text = "${data.browse}浏览"
        holder.text_xing_ping.text = "${data.comment_number}评论"
        // Only the first entry of icon_path_array is shown. With an empty array the image is set
        // to GONE, so it takes no space. VISIBLE must be set again here because a recycled holder
        // may have been hidden by an earlier row.
        if (data.icon_path_array.size > 0){
            holder.image_icon.visibility = View.VISIBLE
            ImageUtil.getInstance().loadRoundCircleImage(context, holder.image_icon, data.icon_path_array[0].icon_path, 0)
        }else{
            holder.image_icon.visibility = View.GONE
        }
    }

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_collection_tie, parent, false)
        return VH(view)
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {

        val text_xing_title: MediumTextView = view.findViewById(R.id.text_xing_title)
        val text_xing_username: MediumTextView = view.findViewById(R.id.text_xing_username)
        val text_xing_liu: MediumTextView = view.findViewById(R.id.text_xing_liu)
        val text_xing_ping: MediumTextView = view.findViewById(R.id.text_xing_ping)
        val image_icon: ImageView = view.findViewById(R.id.image_icon)
    }

}
