/*
 * Lists draft XingInfo posts with the same title, author, counts and optional first image as the
 * collected-post rows, plus a delete icon. The View.OnClickListener passed in goes to BaseAdapter
 * as click and is attached to every row's iv_delete. onBindViewHolder tags that icon with the row
 * position, so one listener can tell which draft was tapped. onCreateView inflates item_drafts_tie
 * into VH.
 */
package com.valtavia.hangmusic.main.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.BaseAdapter
import com.valtavia.hangmusic.info.XingInfo
import com.valtavia.hangmusic.weight.MediumTextView
import com.wt.weiutils.utils.ImageUtil

import java.util.ArrayList

/***********************************
 * 草稿箱列表
 */
class DraftsAdapter(
    context: Context,
    list: ArrayList<XingInfo>,
    click: View.OnClickListener
) : BaseAdapter<XingInfo>(context, list, click) {

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as VH
        val data = list[position]

        holder.text_xing_title.text = data.title
        holder.text_xing_username.text = "@${data.username}"
        holder.text_xing_liu.text = "${data.browse}浏览"
        holder.text_xing_ping.text = "${data.comment_number}评论"
        // An empty icon_path_array hides the image with GONE. VISIBLE is set back explicitly
        // because the holder may be reused from a row that hid it.
        if (data.icon_path_array.size > 0){
            holder.image_icon.visibility = View.VISIBLE
            ImageUtil.getInstance().loadRoundCircleImage(context, holder.image_icon, data.icon_path_array[0].icon_path, 0)
        }else{
            holder.image_icon.visibility = View.GONE
        }

        // The tag holds the position at bind time, for example 2 for the third draft. The listener
        // reads it from the clicked view's tag.
        holder.iv_delete.tag = position
        holder.iv_delete.setOnClickListener(click)
    }

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_drafts_tie, parent, false)
        return VH(view)
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {

        val text_xing_title: MediumTextView = view.findViewById(R.id.text_xing_title)
        val text_xing_username: MediumTextView = view.findViewById(R.id.text_xing_username)
        val text_xing_liu: MediumTextView = view.findViewById(R.id.text_xing_liu)
        val text_xing_ping: MediumTextView = view.findViewById(R.id.text_xing_ping)
        val image_icon: ImageView = view.findViewById(R.id.image_icon)
        val iv_delete: ImageView = view.findViewById(R.id.iv_delete)
    }

}
