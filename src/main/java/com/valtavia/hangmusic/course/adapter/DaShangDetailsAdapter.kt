/*
 * Shows a list of ShangInfo entries in a RecyclerView, one details_item row each, with a round
 * avatar, the username and a le_bi amount. onCreateView inflates the row and keeps its three views
 * in VH, and onBindViewHolder then fills that holder from the list entry at the given position.
 */
package com.valtavia.hangmusic.course.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProBaseAdapter
import com.valtavia.hangmusic.info.ShangInfo
import com.wt.weiutils.utils.ImageUtil

class DaShangDetailsAdapter(context: Context, list: ArrayList<ShangInfo>) :
    ProBaseAdapter<ShangInfo>(context, list) {


    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val imageHead =view.findViewById<ImageView>(R.id.imageHead)
        val tvName =view.findViewById<TextView>(R.id.tvName)
        val tvNumber =view.findViewById<TextView>(R.id.tvNum)
    }

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = inflater.inflate(R.layout.details_item, parent, false)
        return VH(inflate)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val shangInfo = list[position]
        // The cast holds because onCreateView only ever returns VH.
        val vh = holder as VH
        vh.tvName.text = shangInfo.username
        // The number comes first and the unit text follows it, so le_bi 5 shows as "5乐币".
        vh.tvNumber.text = shangInfo.le_bi.toString() + "乐币"
        ImageUtil.getInstance().loadCircleCropImage(context, vh.imageHead, shangInfo.head_img, R.drawable.database_head)
    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    }
}
