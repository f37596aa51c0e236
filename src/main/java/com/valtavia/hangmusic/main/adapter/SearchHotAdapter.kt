/*
 * Shows the hot-search ranking: each row's text is its one-based rank followed by the term,
 * colored by rank. The rank comes from the adapter position rather than from the data, so the
 * order of the list is the ranking.
 */
package com.valtavia.hangmusic.main.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProBaseAdapter
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.weight.MediumTextView

import java.util.ArrayList

class SearchHotAdapter(context: Context, list: ArrayList<MessageInfo>) : ProBaseAdapter<MessageInfo>(context, list) {
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_search_hot, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as VH
        val info = list[position]
        holder.text_name.text = "${position+1} ${info.hot_name}"
        // Position 0 (rank 1) is blue, positions 1 and 2 are black, and everything from position 3
        // on is gray. Because every branch sets a color, recycled rows never keep a stale one.
        if (position==0){
            holder.text_name.setTextColor(Color.parseColor("#0A7FFA"))
        }else if (position==1||position==2){
            holder.text_name.setTextColor(Color.parseColor("#000000"))
        }else{
            holder.text_name.setTextColor(Color.parseColor("#999999"))
        }
    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    }


    inner class VH(view: View): RecyclerView.ViewHolder(view) {
        val text_name: MediumTextView = view.findViewById(R.id.text_name)
    }
}
