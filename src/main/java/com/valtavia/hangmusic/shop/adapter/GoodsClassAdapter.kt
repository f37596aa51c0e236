/*
 * Fills a list of category tabs from MessageInfo entries, showing each title coloured by its
 * status.
 */
package com.valtavia.hangmusic.shop.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProBaseAdapter
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.weight.RegularTextView

import java.util.ArrayList

class GoodsClassAdapter(context: Context, list: ArrayList<MessageInfo>):ProBaseAdapter<MessageInfo>(context, list) {
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflating with attachToRoot false gives the row layout params from the parent, while
        // RecyclerView attaches the row itself.
        return VH(inflater.inflate(R.layout.item_goods_class,parent,false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as VH
        val info=list[position]
        holder.text_class.text=info.title
        // status is compared as a string. Only "0" gets grey text on white, and any other value,
        // null included, gets white text on blue; both branches set both colours, so a recycled
        // row never keeps the previous row's look.
        if (info.status=="0"){
            holder.text_class.setTextColor(Color.parseColor("#676972"))
            holder.text_class.setBackgroundColor(Color.parseColor("#ffffff"))
        }else{
            holder.text_class.setTextColor(Color.parseColor("#ffffff"))
            holder.text_class.setBackgroundColor(Color.parseColor("#0a7ffa"))
        }
    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<out Any>) {

    }

    inner class VH(view: View):RecyclerView.ViewHolder(view){
       val text_class=view.findViewById<RegularTextView>(R.id.text_class)
    }
}
