/*
 * Shows a list of CouponInfo rows in a RecyclerView, using the same item_coupon_ling row layout as
 * CouponLingAdapter but with its progress parts hidden. onCreateView inflates a row and wraps it
 * in VH, which looks up the row's views once; onBindViewHolder then fills those views from the
 * entry at that position in the inherited list. Every row's linear_all gets the one click listener
 * passed to the constructor, with the row index stored in its tag.
 */
package com.valtavia.hangmusic.user.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.BaseAdapter
import com.valtavia.hangmusic.info.CouponInfo
import com.valtavia.hangmusic.weight.BoldTextView
import com.valtavia.hangmusic.weight.HeavyTextView
import com.valtavia.hangmusic.weight.RegularTextView

class CouponAdapter(context: Context, list: ArrayList<CouponInfo>, click: View.OnClickListener) :
    BaseAdapter<CouponInfo>(context, list, click) {
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_coupon_ling, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VH
        val dto = list.get(position) as CouponInfo
        // Only types 3 and 2 set the price text and text_priccew's visibility; for any other type
        // both views keep whatever this reused holder showed before.
        if (dto.type == 3) {//满减
            vh.text_coupon_price.setText(dto.`val`)
            vh.text_priccew.visibility = View.VISIBLE

        } else if (dto.type == 2) {//折扣劵
            // The value gets "折" appended, so a val of "8" shows as "8折".
            vh.text_coupon_price.setText(dto.`val` + "折")
            vh.text_priccew.visibility = View.GONE
        }
        // The action label is fixed for every row, whatever the coupon's type.
        vh.text_coupon_type.setText("立即使用")
        vh.text_coupon_content.setText("满" + dto.manzu + "使用")
        vh.text_coupon_title.setText(dto.title)
        vh.text_coupon_time.setText("有效期至：" + dto.end_time)
        // Both views exist in the shared layout; this list hides them, while CouponLingAdapter
        // fills the progress bar instead.
        vh.sb_progress.visibility = View.GONE
        vh.relative_coupon.visibility = View.GONE
        // The tag is the position at bind time, so the shared listener can read it to find the
        // entry in list; it changes only when the row is bound again.
        vh.linear_all.tag = position
        vh.linear_all.setOnClickListener(click)
    }

    /**
     * Payload updates leave the holder untouched here.
     */
    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {

    }

    /**
     * Holds the row's views, found once per holder so that each bind does no lookups.
     */
    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val text_coupon_price: HeavyTextView = view.findViewById(R.id.text_coupon_price)
        val text_coupon_content: RegularTextView = view.findViewById(R.id.text_coupon_content)
        val text_coupon_title: BoldTextView = view.findViewById(R.id.text_coupon_title)
        val text_coupon_time: RegularTextView = view.findViewById(R.id.text_coupon_time)
        val linear_all: LinearLayout = view.findViewById(R.id.linear_all)
        val sb_progress: SeekBar = view.findViewById(R.id.sb_progress)
        val relative_coupon: RelativeLayout = view.findViewById(R.id.relative_coupon)
        val text_priccew: RegularTextView = view.findViewById(R.id.text_priccew)
        val text_coupon_type: TextView = view.findViewById(R.id.text_coupon_type)

    }

}
