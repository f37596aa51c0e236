/*
 * Shows a list of reward records, each with a round image, a time, a sentence quoting the le_bi
 * count, a title and an exchange button whose text, colour and outline follow accept_status. A
 * full bind fills every view, while onUpdateHolder repaints only the button. Button clicks go to
 * the listener the caller passes in, which finds the row through the view's tag, so the adapter
 * itself changes no list data.
 */
package com.valtavia.hangmusic.user.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.BaseAdapter
import com.valtavia.hangmusic.info.GiftListInfo
import com.wt.weiutils.image.ImagePagerActivity
import com.wt.weiutils.utils.ImageUtil

class RewardTieAdapter(context: Context, list: ArrayList<GiftListInfo>, click: View.OnClickListener) :
    BaseAdapter<GiftListInfo>(context, list, click) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VH
        val giftListInfo = list[position]
        // Only accept_status 1 gives the grey, redeemed look; 0 or any other value gives the blue
        // exchange look. Both branches set text, colour and background, so a recycled holder never
        // keeps the previous row's button state.
        if (giftListInfo.accept_status==1){
            vh.text_change_course.text="已兑换"
            vh.text_change_course.setTextColor(Color.parseColor("#333333"))
            vh.text_change_course.setBackgroundResource(R.drawable.btn_grey_line_circle)

        }else{
            vh.text_change_course.text="兑换乐币"
            vh.text_change_course.setTextColor(Color.parseColor("#0A7FFA"))
            vh.text_change_course.setBackgroundResource(R.drawable.btn_blue_line_circle)

        }
        // imgurl goes to ImageUtil as it is, with no check here, and is loaded on every full bind
        // so the reused ImageView gets this row's image.
        ImageUtil.getInstance().loadRoundCircleImage(context,vh.image_icon,giftListInfo.imgurl,0)
        vh.text_reward_time.text=giftListInfo.create_time
        vh.text_reward_count.text="您发布的内容收到 ${giftListInfo.le_bi} 乐币打赏"
        vh.text_reward_title.text=giftListInfo.title
        // The click listener reads the item position from the tag
        vh.text_change_course.tag=position
        vh.text_change_course.setOnClickListener(click)

    }
    /**
     * Starts ImagePagerActivity with the url list under the extra image_urls and the start index
     * under image_index, using the adapter's context to launch it.
     */
    protected fun imageBrower(position: Int, urls2: java.util.ArrayList<String>) {
        val intent = Intent(context, ImagePagerActivity::class.java)
        intent.putExtra("image_urls", urls2)
        intent.putExtra("image_index", position)
        context.startActivity(intent)
    }
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // attachToRoot is false so RecyclerView attaches the row itself while the parent's layout
        // params still shape it.
        val view = inflater.inflate(R.layout.item_reward_tie, parent, false)
        return VH(view)
    }

    /**
     * Repaints only the exchange button from accept_status and does not read payloads, so the
     * image, time, count and title stay as the last full bind left them.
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
     * Finds each child view once per holder, so binding does not search the view tree again; the
     * button field is looked up by the id text_change_tie.
     */
    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val image_icon :ImageView =view.findViewById(R.id.image_icon)
        val text_change_course : TextView =view.findViewById(R.id.text_change_tie)
        val text_reward_count : TextView =view.findViewById(R.id.text_reward_count)
        val text_reward_title : TextView =view.findViewById(R.id.text_reward_title)
        val text_reward_time : TextView =view.findViewById(R.id.text_reward_time)
    }
}
