/*
 * Shows claimable coupons in a RecyclerView, each row giving price, threshold, title, expiry and
 * how many have been claimed, both as text and as a progress bar. Rows are inflated from
 * item_coupon_ling and wrapped in VH, whose views are looked up once; onBindViewHolder fills them
 * from the CouponInfo at that position. Clicks on linear_all go to the single listener given to
 * the constructor, which can read the row index from the tag.
 */
package com.valtavia.hangmusic.user.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.BaseAdapter
import com.valtavia.hangmusic.info.CouponInfo
import com.valtavia.hangmusic.weight.BoldTextView
import com.valtavia.hangmusic.weight.HeavyTextView
import com.valtavia.hangmusic.weight.RegularTextView

class CouponLingAdapter(context: Context, list: ArrayList<CouponInfo>, click: View.OnClickListener) :
    BaseAdapter<CouponInfo>(context, list, click) {
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_coupon_ling, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VH
        val dto = list.get(position) as CouponInfo
        // Only types 3 and 2 touch the price text and text_priccew; with any other type those two
        // views keep the values from this holder's last bind.
        if (dto.type == 3) {//满减
            vh.text_coupon_price.setText(dto.`val`)
            vh.text_priccew.visibility = View.VISIBLE

        } else if (dto.type == 2) {//折扣劵
            // A val of "7" becomes "7折"; the extra text_priccew label is hidden for this type.
            vh.text_coupon_price.setText(dto.`val` + "折")
            vh.text_priccew.visibility = View.GONE
        }
        // The threshold is wrapped in fixed text, e.g. manzu 100 gives "满100使用".
        vh.text_coupon_content.setText("满" + dto.manzu + "使用")
        vh.text_coupon_title.setText(dto.title)
        vh.text_coupon_time.setText("有效期至：" + dto.end_time)
        // The claimed count is wrapped the same way, e.g. yl_num 30 shows "已领取30张".
        vh.text_coupon_number.setText("已领取" + dto.yl_num + "张")
        // get_scale is shown as given; it is not computed from num and yl_num here, so the text
        // and the bar are set independently.
        vh.text_coupon_progress.setText(dto.get_scale)
        // max is set before progress because SeekBar clamps progress to the current max; with the
        // old order a reused bar with max 20 would cap a new progress of 40 at 20. With num 100
        // and yl_num 40 the bar is 40% filled.
        vh.sb_progress.max=dto.num
        vh.sb_progress.progress=dto.yl_num
        // Stores the position so the shared listener can tell which entry was clicked.
        vh.linear_all.tag = position
        vh.linear_all.setOnClickListener(click)
    }

    /**
     * Payload updates change nothing on the holder.
     */
    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {

    }

    /**
     * Caches the row's views at creation so binds only set values.
     */
    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val text_coupon_price: HeavyTextView = view.findViewById(R.id.text_coupon_price)
        val text_coupon_content: RegularTextView = view.findViewById(R.id.text_coupon_content)
        val text_coupon_title: BoldTextView = view.findViewById(R.id.text_coupon_title)
        val text_coupon_time: RegularTextView = view.findViewById(R.id.text_coupon_time)
        val linear_all: LinearLayout = view.findViewById(R.id.linear_all)
        val sb_progress: SeekBar = view.findViewById(R.id.sb_progress)
        val text_coupon_number: TextView = view.findViewById(R.id.text_coupon_number)
        val text_coupon_progress: TextView = view.findViewById(R.id.text_coupon_progress)
        val text_priccew: RegularTextView = view.findViewById(R.id.text_priccew)

    }

}
