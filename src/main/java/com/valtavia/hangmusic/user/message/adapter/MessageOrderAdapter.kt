/*
 * Binds each MessageOrder into the shared message row layout on top of ProBaseAdapter, with
 * onUpdateHolder left empty. The order kind chosen from return_type feeds both the title and the
 * content line.
 */
package com.valtavia.hangmusic.user.message.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProBaseAdapter
import com.valtavia.hangmusic.info.MessageOrder

/**
 * Order messages: each names what it is about, a goods order (return_type 1) or a course order
 * (2), and that item's id; a tap opens the item (MessageOrderActivity).
 */
class MessageOrderAdapter(context: Context, list: ArrayList<MessageOrder>) : ProBaseAdapter<MessageOrder>(context, list) {
    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    }

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VH(inflater.inflate(R.layout.own_item_message, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VH
        val info = list[position] as MessageOrder
        // Unknown return_type values fall back to a generic order label. For example, 1 gives the
        // title 商品订单消息 and the content 商品订单：<id>.
        val kind = when (info.return_type) {
            1 -> "商品订单"
            2 -> "课程订单"
            else -> "订单"
        }
        vh.own_message_title.text = kind + "消息"
        vh.own_message_content.text = kind + "：" + info.son_list.id
        // Set explicitly so a recycled row does not keep a time from an earlier bind.
        vh.own_message_time.text = ""
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! calls fail at holder creation if the layout lacks one of these ids.
         */
        val own_message_title: TextView = view.findViewById<TextView>(R.id.own_message_title)!!
        val own_message_content: TextView = view.findViewById<TextView>(R.id.own_message_content)!!
        val own_message_time: TextView = view.findViewById<TextView>(R.id.own_message_time)!!
    }
}
