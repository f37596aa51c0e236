/*
 * Lists DataBaseInfo entries in the item_database layout: an icon, a title, a secondary title and
 * a line of hashtag-style labels built from each entry's tab list. onCreateView wraps each
 * inflated row in a VH that caches its child views, and onBindViewHolder fills them from
 * list[position]. The image_right view of each row carries its position as a tag and shares the
 * single click listener given to the constructor.
 */
package com.valtavia.hangmusic.main.database.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.BaseAdapter
import com.valtavia.hangmusic.info.DataBaseInfo
import com.valtavia.hangmusic.weight.BoldTextView
import com.valtavia.hangmusic.weight.MediumTextView
import com.wt.weiutils.utils.ImageUtil

class DatabaseIndexAdapter : BaseAdapter<DataBaseInfo> {

    constructor(
        context: Context,
        list: ArrayList<DataBaseInfo>,
        click: View.OnClickListener
    ) : super(context, list, click)


    override fun onUpdateHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {

    }

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VH(inflater.inflate(R.layout.item_database, parent, false))
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val vh = holder as VH
        var info = list[position]
        vh.text_database_title.text = info.title
        vh.text_database_content.text = info.f_title
        ImageUtil.getInstance().loadCircleImage(context,vh.image_database_icon,info.imgurl,0)
        // Each tab entry is appended as a tab character, then '#', then the entry, so tab [pop,
        // rock] gives "\t#pop\t#rock". An empty tab gives the empty range 0..-1, so the label is
        // set to an empty string.
        var type = ""
        for (i in 0..info.tab.size-1){
            type = type + "\t#"+info.tab[i]
        }
        vh.text_lable.text = type
        vh.image_right.tag = position
        vh.image_right.setOnClickListener(click)
    }

    inner class VH : RecyclerView.ViewHolder{
        val image_database_icon:ImageView
        val text_database_title:BoldTextView
        val text_database_content:MediumTextView
        val image_right:ImageView
        val text_lable:BoldTextView
        constructor(view: View) : super(view){
            image_database_icon = view.findViewById(R.id.image_database_icon)
            text_database_title = view.findViewById(R.id.text_database_title)
            text_database_content = view.findViewById(R.id.text_database_content)
            image_right = view.findViewById(R.id.image_right)
            text_lable = view.findViewById(R.id.text_lable)
        }
    }
}
