/*
 * Draws a vertical timeline of MessageInfo entries, with each item_wuliu row showing one entry's
 * time and text. onBindViewHolder fills the row, then asks getItemViewTypes where the row sits.
 * Position 0 is styled as the highlighted head of the timeline, and every later row uses plain
 * colours.
 */
package com.valtavia.hangmusic.user.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProBaseAdapter
import com.valtavia.hangmusic.info.MessageInfo

import java.util.ArrayList

class WuliuAdapter(context: Context, list: ArrayList<MessageInfo>) : ProBaseAdapter<MessageInfo>(context, list) {

    /**
     * Maps position 0 to 0, position 1 to 1, and every other position to 2. Binding only checks
     * for 0, so row 1 and all rows after it look alike. This is not RecyclerView's view-type
     * override, and onCreateView inflates one layout for every row.
     */
    fun getItemViewTypes(position: Int): Int {
        return when (position) {
            0 -> {
                0//第一个
            }
            1 -> {
                1
            }
            else -> 2
        }
    }

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_wuliu, parent, false)
        return VH(view)
    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as VH) {
            val info = list[position]
            date_tag.text = info.time
            case_details.text = info.context

            // Both branches set the same properties (top-line visibility, dot image, tag text
            // colour and background, detail colour), so a recycled row never keeps the head
            // styling. For example, position 0 hides its top line and position 3 shows it.
            if (getItemViewTypes(position) == 0) {
                top_line.visibility = View.INVISIBLE
                time_dot.setImageResource(R.drawable.btn_login_blue)
                date_tag.setTextColor(context.resources.getColor(R.color.white))
                date_tag.setBackgroundResource(R.drawable.wuliu_blue)
                case_details.setTextColor(Color.parseColor("#0a7ffa"))
            } else {
                date_tag.setBackgroundResource(R.drawable.wuliu_white)
                date_tag.setTextColor(Color.parseColor("#0f0f0f"))
                case_details.setTextColor(Color.parseColor("#0f0f0f"))
                top_line.visibility = View.VISIBLE
                time_dot.setImageResource(R.drawable.btn_login_grey)
            }
        }
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val date_tag = view.findViewById<TextView>(R.id.date_tag)
        val case_details = view.findViewById<TextView>(R.id.case_details)
        val top_line = view.findViewById<TextView>(R.id.top_line)
        val bottom_line = view.findViewById<TextView>(R.id.bottom_line)
        val time_dot = view.findViewById<ImageView>(R.id.time_dot)
    }
}
