/*
 * Shows each DataBaseInfo entry as a row of the item_database_collection layout, with a title, a
 * secondary title, a round image loaded from imgurl and a visible image_collection icon.
 * onCreateView inflates the row and wraps it in VH, which looks up the child views once.
 * onBindViewHolder then fills those cached views from list[position] each time a row is shown or
 * reused. Taps on the icon go to the click listener passed to the constructor, which can tell rows
 * apart by the icon's tag.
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
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.utils.ImageUtil

class DatabaseCollectionAdapter : BaseAdapter<DataBaseInfo> {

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
        return VH(inflater.inflate(R.layout.item_database_collection, parent, false))
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The cast holds because onCreateView here only ever returns VH.
        val vh = holder as VH
        var info = list[position]
        vh.text_database_title.text = info.title

        vh.text_database_content.text = info.f_title

        ImageUtil.getInstance().loadCircleImage(context,vh.image_head,info.imgurl,0)

        vh.image_collection.visibility = View.VISIBLE
        // The tag is rewritten on every bind, so a recycled row never reports the position it held
        // before.
        vh.image_collection.tag = position
        vh.image_collection.setOnClickListener(click)

    }

    inner class VH : RecyclerView.ViewHolder {
        val image_head:ImageView
        val text_database_title:BoldTextView
        val text_database_content:RegularTextView
        val image_collection:ImageView
        constructor(view: View) : super(view) {
            image_head = view.findViewById(R.id.image_head)
            text_database_title = view.findViewById(R.id.text_database_title)
            text_database_content = view.findViewById(R.id.text_database_content)
            image_collection = view.findViewById(R.id.image_collection)
        }
    }

}
