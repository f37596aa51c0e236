/*
 * Shows a list of IntegerDetail records, each with a signed amount, a title and a date.
 * onCreateView inflates item_lebi_detail into a VH holding three text views, and onBindViewHolder
 * fills them from the record at that position, choosing sign and color by type.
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

import java.util.ArrayList

class IntegerDetailAdapter : ProBaseAdapter<IntegerDetail> {
    /**
     * Only this secondary constructor exists; it passes context and list straight to
     * ProBaseAdapter.
     */
    constructor(context: Context, list: ArrayList<IntegerDetail>) :
            super(context, list )

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VH
        val bean = list[position]
        // A type of 1 gives a green plus amount, so pay_score 20 shows as +20 with the fixed
        // suffix; every other type, including 0, gives a black minus amount.
        if (bean.type == 1) {
            vh.text_integral_count.setTextColor(Color.parseColor("#2acb9f"))
            vh.text_integral_count.text = "+" + bean.pay_score + "积分"
        } else {
            vh.text_integral_count.setTextColor(Color.parseColor("#000000"))
            vh.text_integral_count.text = "-" + bean.pay_score + "积分"
        }
        vh.text_team_title.text = bean.title
        vh.text_team_time.text = bean.create_date.toString()
    }

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = inflater.inflate(R.layout.item_lebi_detail, parent, false)
        return VH(view)
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val text_integral_count = view.findViewById<MediumTextView>(R.id.text_integral_count)
        val text_team_time = view.findViewById<MediumTextView>(R.id.text_team_time)
        val text_team_title = view.findViewById<MediumTextView>(R.id.text_team_title)
    }

}
