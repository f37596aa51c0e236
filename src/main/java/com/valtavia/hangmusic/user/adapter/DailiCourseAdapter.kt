/*
 * Lists DailiVip.ListDTO entries as course rows showing an icon, title, amount earned, creation
 * time and a price line. ProBaseAdapter supplies the inflater, context and list used here;
 * onCreateView builds a VH from item_course_vip and onBindViewHolder copies one entry's fields
 * into it. No click listener is set on these rows.
 */
package com.valtavia.hangmusic.user.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProBaseAdapter
import com.valtavia.hangmusic.info.DailiVip
import com.valtavia.hangmusic.weight.MediumTextView
import com.wt.weiutils.utils.ImageUtil

class DailiCourseAdapter(context: Context, list: ArrayList<DailiVip.ListDTO>) : ProBaseAdapter<DailiVip.ListDTO>(context, list) {
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_course_vip, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VH
        val dto = list.get(position)
        vh.text_name.text = dto.title
        // The amount gets a leading plus sign, e.g. money 15 shows "+15".
        vh.textPrice.text = "+" + dto.money
        vh.text_time.text = dto.create_time
        // The three parts are joined with no spaces, so a new_price of 99 reads as course_type
        // followed by "￥99".
        vh.text_price.text = dto.course_type + "￥" + dto.new_price
        // The icon URL is loaded through the shared ImageUtil instance as a circular image into
        // image_icon.
        ImageUtil.getInstance().loadCircleImage(context, vh.image_icon, dto.icon, 0)
    }

    /**
     * Payload updates leave the holder unchanged.
     */
    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {

    }

    /**
     * Finds the five row views once when the holder is made.
     */
    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val image_icon: ImageView = view.findViewById(R.id.image_icon)
        val text_name: MediumTextView = view.findViewById(R.id.text_name)
        val textPrice: MediumTextView = view.findViewById(R.id.textPrice)
        val text_time: MediumTextView = view.findViewById(R.id.text_time)
        val text_price: MediumTextView = view.findViewById(R.id.text_price)
    }

}
