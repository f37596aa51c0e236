/*
 * Lists received lebi rewards from GiftListInfo entries. Each row has an image, a title, a time,
 * an amount sentence and an exchange button whose text and style follow accept_status. A full bind
 * fills every view. onUpdateHolder repeats only the button styling from the current bean and
 * leaves the image and texts as they are.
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
import com.valtavia.hangmusic.base.BaseAdapter
import com.valtavia.hangmusic.info.GiftListInfo
import com.wt.weiutils.utils.ImageUtil

class RewardCourseAdapter(
    context: Context,
    list: ArrayList<GiftListInfo>,
    click: View.OnClickListener
) : BaseAdapter<GiftListInfo>(context, list, click) {

    inner class VH (itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text_change_course = itemView.findViewById<TextView>(R.id.text_change_course)
        val text_reward_title = itemView.findViewById<TextView>(R.id.text_reward_title)
        val text_reward_count = itemView.findViewById<TextView>(R.id.text_reward_count)
        val image_icon = itemView.findViewById<ImageView>(R.id.image_icon)
        val text_reward_time = itemView.findViewById<TextView>(R.id.text_reward_time)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VH
        val bean = list[position]
        ImageUtil.getInstance().loadRoundCircleImage(context, vh.image_icon, bean.imgurl, 0)
        // The amount is spliced into a fixed sentence, so le_bi 20 reads "您发布的内容收到 20 乐币打赏".
        vh.text_reward_count.text = "您发布的内容收到 " + bean.le_bi + " 乐币打赏"
        // accept_status 1 gives the grey "已兑换" button, and any other value gives the blue "兑换乐币"
        // one. The same branch is repeated in onUpdateHolder, so the two must be changed together.
        if (bean.accept_status == 1) {
            vh.text_change_course.text = "已兑换"
            vh.text_change_course.setTextColor(Color.parseColor("#333333"))
            vh.text_change_course.setBackgroundResource(R.drawable.btn_grey_line_circle)
        } else {
            vh.text_change_course.text = "兑换乐币"
            vh.text_change_course.setTextColor(Color.parseColor("#0A7FFA"))
            vh.text_change_course.setBackgroundResource(R.drawable.btn_blue_line_circle)
        }
        vh.text_reward_time.text = bean.create_time
        vh.text_reward_title.text = bean.title
        // The tag holds the position so the shared listener can look up the bean. The button stays
        // clickable in both states.
        vh.text_change_course.tag = position
        vh.text_change_course.setOnClickListener(click)
    }

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_gift_course, parent, false)
        return VH(view)
    }

    /**
     * Reads the bean at position afresh and ignores what the payloads contain, so any payload
     * update only redraws the button from accept_status.
     */
    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        val vh = holder as VH
        val bean = list[position]
        if (bean.accept_status == 1) {
            vh.text_change_course.text = "已兑换"
            vh.text_change_course.setTextColor(Color.parseColor("#333333"))
            vh.text_change_course.setBackgroundResource(R.drawable.btn_grey_line_circle)
        } else {
            vh.text_change_course.text = "兑换乐币"
            vh.text_change_course.setTextColor(Color.parseColor("#0A7FFA"))
            vh.text_change_course.setBackgroundResource(R.drawable.btn_blue_line_circle)
        }
    }

}
