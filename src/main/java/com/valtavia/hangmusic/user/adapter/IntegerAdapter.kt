/*
 * Shows a list of IntegerInfo.ListBean entries, each as an icon and a title whose look depends on
 * sign_status. onCreateView inflates item_integer into a VH holding both views, and
 * onBindViewHolder picks the icon and title color for the entry at that position. Context, list
 * and inflater come from ProBaseAdapter.
 */
package com.valtavia.hangmusic.user.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProBaseAdapter
import com.valtavia.hangmusic.info.IntegerInfo
import com.valtavia.hangmusic.weight.MediumTextView

import java.util.ArrayList

class IntegerAdapter(context: Context, list: ArrayList<IntegerInfo.ListBean>) :
    ProBaseAdapter<IntegerInfo.ListBean>(context, list ) {

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VH
        val bean = list[position]
        vh.text_title.text = bean.title
        // Only a sign_status of exactly 1 gets integer_not and the #666666 text color; 0 or any
        // other value gets integer_yes and black. Both branches set both properties so recycled
        // rows don't keep old styling.
        if (bean.sign_status == 1) {
            vh.sign_icon.setImageResource(R.drawable.integer_not)
            vh.text_title.setTextColor(Color.parseColor("#666666"))
        } else {
            vh.sign_icon.setImageResource(R.drawable.integer_yes)
            vh.text_title.setTextColor(Color.parseColor("#000000"))
        }
    }

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = inflater.inflate(R.layout.item_integer, parent, false)
        return VH(view)
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val sign_icon = view.findViewById<ImageView>(R.id.sign_icon)
        val text_title = view.findViewById<MediumTextView>(R.id.text_title)
    }
}
