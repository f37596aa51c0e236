/*
 * Binds MessageInfo items into item_xing_type rows, showing the title and colouring each row by
 * its status string: status "0" gets one text and background colour pair, any other value, null
 * included, gets the other.
 */
package com.valtavia.hangmusic.main.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProBaseAdapter
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.weight.MediumTextView

import java.util.ArrayList

/**
 * description: 遛星类型
 */
class XingTypeAdapter(
    context: Context,
    list: ArrayList<MessageInfo>,
) : ProBaseAdapter<MessageInfo>(context, list) {

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    }

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VH(inflater.inflate(R.layout.item_xing_type, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as VH).apply {
            val info = list[position]
            text_title.text=info.title

            // The string is compared by value, so "0" is the only match; both branches set both
            // colours because a recycled row keeps whatever the previous item set.
            if(info.status=="0"){
                text_title.setTextColor(Color.parseColor("#999999"))
                itemLayout.setBackgroundColor(Color.parseColor("#ffffff"))
            }else{
                text_title.setTextColor(Color.parseColor("#ffffff"))
                itemLayout.setBackgroundColor(Color.parseColor("#0a7ffa"))
            }
        }
    }

    inner class VH(v: View) : RecyclerView.ViewHolder(v) {
        val text_title = v.findViewById<MediumTextView>(R.id.text_title)
        val itemLayout = v.findViewById<LinearLayout>(R.id.itemLayout)
    }
}
