/*
 * Lists lebi transactions, one row per IntegerDetail, showing a signed amount, the title and the
 * creation date as text; onUpdateHolder does nothing.
 */
package com.valtavia.hangmusic.user.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProBaseAdapter
import com.valtavia.hangmusic.info.IntegerDetail
import com.valtavia.hangmusic.weight.MediumTextView

class LebiDetailAdapter(
    context: Context,
    list: ArrayList<IntegerDetail>
) : ProBaseAdapter<IntegerDetail>(context, list) {

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_lebi_detail, parent, false)
        return VH(view)
    }

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text_integral_count = itemView.findViewById<MediumTextView>(R.id.text_integral_count)
        val text_team_time = itemView.findViewById<MediumTextView>(R.id.text_team_time)
        val text_team_title = itemView.findViewById<MediumTextView>(R.id.text_team_title)
    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VH
        val bean = list[position]
        // Type 1 gets a "+" prefix in green, and every other type gets a "-" prefix in black. For
        // example, pay_lebi 30 becomes "+30乐币" or "-30乐币".
        if (bean.type == 1) {
            vh.text_integral_count.setTextColor(Color.parseColor("#2acb9f"))
            vh.text_integral_count.text = "+" + bean.pay_lebi + "乐币"
        } else {
            vh.text_integral_count.setTextColor(Color.parseColor("#000000"))
            vh.text_integral_count.text = "-" + bean.pay_lebi + "乐币"
        }
        vh.text_team_title.text = bean.title
        // create_date is shown through toString(), so the row displays that value's default text
        // form as is.
        vh.text_team_time.text = bean.create_date.toString()
    }
}
