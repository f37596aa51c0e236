/*
 * Lists DailiVip.ListDTO entries as member rows with an avatar, username, mobile number, a count
 * line, creation time and an amount. It reads the same ListDTO type as DailiCourseAdapter but
 * other fields, and inflates item_vip_daili instead; ProBaseAdapter provides the inflater, context
 * and list. Rows have no click handling.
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

class DailiVipAdapter(context: Context, list: ArrayList<DailiVip.ListDTO>) : ProBaseAdapter<DailiVip.ListDTO>(context, list) {
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_vip_daili, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VH
        val dto = list.get(position)
        vh.text_name.text = dto.username
        vh.text_mobile.text = dto.mobile
        // car_type, num and "张" are joined directly, e.g. num 3 gives car_type followed by "3张".
        vh.text_content.text = dto.car_type + dto.num + "张"
        vh.text_time.text = dto.create_time
        // The amount gets a plus sign, e.g. money 20 shows "+20".
        vh.text_price.text = "+" + dto.money
        // head_icon is loaded as a circular avatar into image_head through ImageUtil.
        ImageUtil.getInstance().loadCircleImage(context, vh.image_head, dto.head_icon, 0)
    }

    /**
     * Payload updates do nothing to the holder.
     */
    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {

    }

    /**
     * Looks up the six row views once per holder.
     */
    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val image_head: ImageView = view.findViewById(R.id.image_head)
        val text_name: MediumTextView = view.findViewById(R.id.text_name)
        val text_mobile: MediumTextView = view.findViewById(R.id.text_mobile)
        val text_time: MediumTextView = view.findViewById(R.id.text_time)
        val text_content: MediumTextView = view.findViewById(R.id.text_content)
        val text_price: MediumTextView = view.findViewById(R.id.text_price)
    }

}
