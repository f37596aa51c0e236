/*
 * Shows MessageInfo entries as text chips whose colours follow status and type. A chip with status
 * "1" gets white text on a blue background when type is 0 and on a dark grey one for any other
 * type; every other status gets black text on white. Everything is set in onBindViewHolder, and
 * payload updates do nothing.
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

class StartTypeAdapter2  : ProBaseAdapter<MessageInfo> {

    constructor(context: Context, list: ArrayList<MessageInfo>) : super(context, list)

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = VH(inflater.inflate(R.layout.item_start_type2, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as VH
        val messageInfo = list[position]
        holder.text_xing_type.setText(messageInfo.title)
        // Both text colour and background are set in every branch, so a recycled chip never keeps
        // the colours of its previous row.
        if (messageInfo.status == "1"){
            holder.text_xing_type.setTextColor(Color.parseColor("#ffffff"))
            if (messageInfo.type == 0){
                holder.itemLayout.setBackgroundColor(Color.parseColor("#0a7ffa"))
            }else{
                holder.itemLayout.setBackgroundColor(Color.parseColor("#333333"))
            }
        }else{
            holder.text_xing_type.setTextColor(Color.parseColor("#000000"))
            holder.itemLayout.setBackgroundColor(Color.parseColor("#ffffff"))
        }

    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val text_xing_type = view.findViewById<MediumTextView>(R.id.text_xing_type)
        val itemLayout = view.findViewById<LinearLayout>(R.id.itemLayout)
    }
}
