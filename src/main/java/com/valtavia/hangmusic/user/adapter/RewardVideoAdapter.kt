/*
 * Shows a list of video reward records, each with a time line behind a fixed label, the le_bi
 * value as raw text and an exchange button styled from accept_status. A full bind fills all three
 * views, while onUpdateHolder repaints only the button. Button clicks go to the caller's listener,
 * which reads the row position from the view tag, so the adapter changes no list data itself.
 */
package com.valtavia.hangmusic.user.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.BaseAdapter
import com.valtavia.hangmusic.info.GiftListInfo
import com.wt.weiutils.image.ImagePagerActivity

class RewardVideoAdapter(context: Context, list: ArrayList<GiftListInfo>, click: View.OnClickListener) :
    BaseAdapter<GiftListInfo>(context, list, click) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VH
        val giftListInfo = list[position]
        // accept_status 1 alone selects the grey, redeemed style; any other value falls to the
        // blue one. Every branch sets all three properties because holders are reused across rows.
        if (giftListInfo.accept_status==1){
            vh.text_change_course.text="已兑换"
            vh.text_change_course.setTextColor(Color.parseColor("#333333"))
            vh.text_change_course.setBackgroundResource(R.drawable.btn_grey_line_circle)

        }else{
            vh.text_change_course.text="兑换乐币"
            vh.text_change_course.setTextColor(Color.parseColor("#0A7FFA"))
            vh.text_change_course.setBackgroundResource(R.drawable.btn_blue_line_circle)

        }
        // The label is joined by plain concatenation; create_time is shown exactly as received,
        // with no formatting.
        vh.text_reward_time.text="直播时间："+giftListInfo.create_time
        // le_bi is assigned straight to the view, so it appears with no unit or surrounding text.
        vh.text_reward_count.text=giftListInfo.le_bi
        // The click listener reads the item position from the tag
        vh.text_change_course.tag=position
        vh.text_change_course.setOnClickListener(click)

    }
    /**
     * Launches ImagePagerActivity from the adapter's context with the url list as image_urls and
     * the starting index as image_index.
     */
    protected fun imageBrower(position: Int, urls2: java.util.ArrayList<String>) {
        val intent = Intent(context, ImagePagerActivity::class.java)
        intent.putExtra("image_urls", urls2)
        intent.putExtra("image_index", position)
        context.startActivity(intent)
    }
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Passing false lets RecyclerView add the row itself while the parent still supplies
        // layout params.
        val view = inflater.inflate(R.layout.item_reward_video, parent, false)
        return VH(view)
    }

    /**
     * Updates only the button from accept_status; payloads are not read and the time and count
     * views stay as bound.
     */
    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any?>) {
        val vh = holder as VH
        val giftListInfo = list[position]
        if (giftListInfo.accept_status==1){
            vh.text_change_course.text="已兑换"
            vh.text_change_course.setTextColor(Color.parseColor("#333333"))
            vh.text_change_course.setBackgroundResource(R.drawable.btn_grey_line_circle)

        }else{
            vh.text_change_course.text="兑换乐币"
            vh.text_change_course.setTextColor(Color.parseColor("#0A7FFA"))
            vh.text_change_course.setBackgroundResource(R.drawable.btn_blue_line_circle)

        }
    }
    /**
     * Holds the three views looked up once per holder; the button comes from the id
     * text_change_video.
     */
    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val text_change_course : TextView =view.findViewById(R.id.text_change_video)
        val text_reward_count : TextView =view.findViewById(R.id.text_reward_count)
        val text_reward_time : TextView =view.findViewById(R.id.text_reward_time)
    }
}
