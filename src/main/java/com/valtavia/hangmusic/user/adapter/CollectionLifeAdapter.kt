/*
 * Shows collected entries as rows with a circular avatar, a username and a brief text. Each row
 * also has a selection icon, shown only when can_dui is nonzero and drawn checked when status is
 * 1. The selection icon and the text_life_see view both carry the row position as a tag and share
 * one click listener from the caller, which can tell them apart by view and find the entry by tag.
 * onUpdateHolder redraws only the selection icon for payload refreshes.
 */
package com.valtavia.hangmusic.user.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.BaseAdapter
import com.valtavia.hangmusic.info.CollectionLife
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.utils.ImageUtil

class CollectionLifeAdapter(context: Context, list: ArrayList<CollectionLife>,click:View.OnClickListener) : BaseAdapter<CollectionLife>(context, list,click){
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_collection_video, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh: VH = holder as VH
        val life = list[position]
        if (life.can_dui!=0){
            vh.image_select.visibility = View.VISIBLE
        }else{
            vh.image_select.visibility = View.GONE
        }
        if (life.status==1){
            vh.image_select.setImageResource(R.drawable.choose_yes)
        }else{
            vh.image_select.setImageResource(R.drawable.choose_not)
        }
        ImageUtil.getInstance().loadCircleImage(context,vh.image_fans_head,life.head_icon_path,0)
        // Only an exactly empty brief gets the placeholder text. A brief made only of spaces is
        // shown as it is.
        if (life.zb_brief =="") {
            vh.text_fans_content.text = "这里是写一段介绍哦~"
        }else {
            vh.text_fans_content.text = life.zb_brief
        }
        vh.text_fans_nickname.text = life.username
        // This property holds the view with id text_life_see, so a click handler that compares
        // view ids will see that id, not the property name.
        vh.text_fans_status.tag = position
        vh.text_fans_status.setOnClickListener(click)
        vh.image_select.tag = position
        vh.image_select.setOnClickListener(click)
    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val vh: VH = holder as VH
        val life = list[position]
        // This repeats the icon logic in onBindViewHolder, so the two must change together or full
        // and partial binds will disagree.
        if (life.can_dui!=0){
            vh.image_select.visibility = View.VISIBLE
        }else{
            vh.image_select.visibility = View.GONE
        }
        if (life.status==1){
            vh.image_select.setImageResource(R.drawable.choose_yes)
        }else{
            vh.image_select.setImageResource(R.drawable.choose_not)
        }
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val image_fans_head = view.findViewById<ImageView>(R.id.image_fans_head)
        val text_fans_nickname = view.findViewById<RegularTextView>(R.id.text_fans_nickname)
        val text_fans_content = view.findViewById<RegularTextView>(R.id.text_fans_content)
        val text_fans_status = view.findViewById<MediumTextView>(R.id.text_life_see)
        val image_select = view.findViewById<ImageView>(R.id.image_select_life)
    }
}
