/*
 * Shows each bao entry as a row with its title and a selection icon: choose_not when status is 0
 * and choose_yes for any other status. The list, inflater and context come from ProBaseAdapter.
 * onCreateView inflates item_bao_type and wraps it in VH. onBindViewHolder fills both the title
 * and the icon, while onUpdateHolder redraws only the icon, so a payload update can change
 * selection without touching the title.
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
import com.valtavia.hangmusic.info.BaoTypeInfo

import java.util.ArrayList

/***********************************
 * bao列表
 */
class BaoTypeAdapter(context: Context, list: ArrayList<BaoTypeInfo.XmListBean>) : ProBaseAdapter<BaoTypeInfo.XmListBean>(context, list) {

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        holder as VH
        val data = list[position]

        // Only 0 counts as unselected, so a status of 1, 2 or -1 all show choose_yes.
        if (data.status == 0){
            holder.image_choose.setImageResource(R.drawable.choose_not)
        }else{
            holder.image_choose.setImageResource(R.drawable.choose_yes)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as VH
        val data = list[position]

        if (data.status == 0){
            holder.image_choose.setImageResource(R.drawable.choose_not)
        }else{
            holder.image_choose.setImageResource(R.drawable.choose_yes)
        }

        holder.text_bao_title.text = data.title
    }

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_bao_type, parent, false)
        return VH(view)
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {

        val text_bao_title: TextView = view.findViewById(R.id.text_bao_title)
        val image_choose: ImageView = view.findViewById(R.id.image_choose)
    }

}
