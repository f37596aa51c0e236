/*
 * Shows a list of MessageInfo entries as rows inflated from item_xing_class, each displaying only
 * the entry's title in text_xing_title. Unlike the other adapters here, it takes no click
 * listener, and onUpdateHolder does nothing with partial-update payloads.
 */
package com.valtavia.hangmusic.main.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProBaseAdapter
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.weight.MediumTextView

import java.util.ArrayList

class XingClassAdapter(context: Context, list: ArrayList<MessageInfo>) : ProBaseAdapter<MessageInfo>(context, list) {

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return  VH(inflater.inflate(R.layout.item_xing_class, parent, false))
    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VH
        // A null entry at this position makes the !! throw a NullPointerException.
        val info=list[position]!!

        vh.text_xing_title.text=info.title

    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val text_xing_title = view.findViewById<MediumTextView>(R.id.text_xing_title)

    }
}
