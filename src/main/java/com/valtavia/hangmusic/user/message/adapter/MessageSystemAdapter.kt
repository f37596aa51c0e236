/*
 * Binds each MessageInfo into the same message row layout as the order adapter, on the
 * ProBaseAdapter base, with an empty onUpdateHolder.
 */
package com.valtavia.hangmusic.user.message.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProBaseAdapter
import com.valtavia.hangmusic.info.MessageInfo

/** System messages: title, text and date of each. */
class MessageSystemAdapter(context: Context, list: ArrayList<MessageInfo>) : ProBaseAdapter<MessageInfo>(context, list) {
    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    }

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VH(inflater.inflate(R.layout.own_item_message, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VH
        // The cast assumes the list holds only MessageInfo, as the constructor's type requires.
        val info = list[position] as MessageInfo
        // A null title, content or date becomes empty text, so a recycled row never shows the
        // previous message's values.
        vh.own_message_title.text = info.title ?: ""
        vh.own_message_content.text = info.content ?: ""
        vh.own_message_time.text = info.create_date ?: ""
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Same ids as the order adapter's holder; the !! makes a layout missing one fail when the
         * holder is created.
         */
        val own_message_title: TextView = view.findViewById<TextView>(R.id.own_message_title)!!
        val own_message_content: TextView = view.findViewById<TextView>(R.id.own_message_content)!!
        val own_message_time: TextView = view.findViewById<TextView>(R.id.own_message_time)!!
    }
}
