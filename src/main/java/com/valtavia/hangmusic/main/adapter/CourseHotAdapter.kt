/*
 * Displays CourseInfo items in the item_shop row layout: an image, title, price and learner count.
 * onCreateView inflates the layout into VH, which resolves the four views once. onBindViewHolder
 * writes every field from list[position] each time, so a recycled row keeps nothing from its
 * previous item. onUpdateHolder leaves the row unchanged.
 */
package com.valtavia.hangmusic.main.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProBaseAdapter
import com.valtavia.hangmusic.info.CourseInfo
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.utils.ImageUtil

import java.util.ArrayList

/***********************************
 * 推荐课程
 */
class CourseHotAdapter(context: Context, list: ArrayList<CourseInfo>) : ProBaseAdapter<CourseInfo>(context, list) {

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as VH
        val data = list[position]

        holder.text_shop_title.text = data.title
        // new_price is shown after a yuan sign with no formatting or rounding, so 99 becomes
        // "¥99".
        holder.text_shop_price.text = "¥${data.new_price}"
        ImageUtil.getInstance().loadCustRoundCircleImage(context, holder.image_shop_icon, data.imgurl, 0)
        // A study_usernum of 120 shows as "120人学过".
        holder.text_shop_count.text = "${data.study_usernum}人学过"
    }

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_shop, parent, false)
        return VH(view)
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {

        val image_shop_icon: ImageView = view.findViewById(R.id.image_shop_icon)
        val text_shop_title: RegularTextView = view.findViewById(R.id.text_shop_title)
        val text_shop_price: MediumTextView = view.findViewById(R.id.text_shop_price)
        val text_shop_count: RegularTextView = view.findViewById(R.id.text_shop_count)
    }
}
