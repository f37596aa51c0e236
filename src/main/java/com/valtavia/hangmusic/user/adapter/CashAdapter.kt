/*
 * Shows each MessageInfo in item_cash_detail rows as its creation date and its tx_price amount.
 * Rows have no click handling, and onUpdateHolder is empty.
 */
package com.valtavia.hangmusic.user.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProBaseAdapter
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.weight.MediumTextView

import java.util.ArrayList

class CashAdapter(context: Context, list: ArrayList<MessageInfo>) : ProBaseAdapter<MessageInfo>(context, list){

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        val view = inflater.inflate(R.layout.item_cash_detail, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as VH

        val info = list[position] as MessageInfo
        // create_date is shown through toString, so its displayed format is whatever that type's
        // string form is.
        holder.text_time.text = info.create_date.toString()
        // The amount gets a yuan prefix, e.g. a tx_price of 100 displays as "¥100".
        holder.text_price.text = "¥${info.tx_price}"
    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view){
        val text_price = view.findViewById<MediumTextView>(R.id.text_price)
        val text_time = view.findViewById<MediumTextView>(R.id.text_time)
    }
}
