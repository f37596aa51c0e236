/*
 * Shows each DataBaseInfo entry in the same item_database_collection layout as the collection
 * list, but with the collection icon hidden and the image_right view shown instead. onCreateView
 * builds a VH that caches the child views. onBindViewHolder fills the title, the secondary title
 * and a round image from imgurl for list[position].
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

class DatabaseDownAdapter : BaseAdapter<DataBaseInfo> {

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
        // VH also looks up image_right in this shared layout, so the layout needs a view with that
        // id for holder creation to succeed.
        return VH(inflater.inflate(R.layout.item_database_collection, parent, false))
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val vh = holder as VH
        var info = list[position]
        vh.text_database_title.text = info.title

        vh.text_database_content.text = info.f_title

        ImageUtil.getInstance().loadCircleImage(context,vh.image_head,info.imgurl,0)

        // Both visibilities are set on every bind rather than left to the layout's defaults, so
        // each row shows image_right and never the collection icon.
        vh.image_collection.visibility = View.GONE
        vh.image_right.visibility = View.VISIBLE

    }

    inner class VH : RecyclerView.ViewHolder {
        val image_head:ImageView
        val text_database_title:BoldTextView
        val text_database_content:RegularTextView
        val image_collection:ImageView
        val image_right:ImageView
        constructor(view: View) : super(view) {
            image_head = view.findViewById(R.id.image_head)
            text_database_title = view.findViewById(R.id.text_database_title)
            text_database_content = view.findViewById(R.id.text_database_content)
            image_collection = view.findViewById(R.id.image_collection)
            image_right = view.findViewById(R.id.image_right)
        }
    }

}
