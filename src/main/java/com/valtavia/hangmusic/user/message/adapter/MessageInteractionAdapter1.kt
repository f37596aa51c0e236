/*
 * Binds like notifications into the same row layout the reply adapter uses. A row shows the
 * liker's avatar, name and time, then a fixed "liked your review" line, then my_name with the
 * liked content, and the first image of that content as a thumbnail. The reply button is hidden in
 * every row, and this binding does not attach the click listener it receives.
 */
package com.valtavia.hangmusic.user.message.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.BaseAdapter
import com.valtavia.hangmusic.info.InteractionZan
import com.valtavia.hangmusic.weight.LightTextView
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.utils.ImageUtil

class MessageInteractionAdapter1(context: Context, list: ArrayList<InteractionZan>, click: View.OnClickListener) : BaseAdapter<InteractionZan>(context, list, click) {
    /**
     * Empty, so payload-based partial updates change nothing through this override.
     */
    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    }

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VH(inflater.inflate(R.layout.item_message_interaction, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VH
        val info = list[position] as InteractionZan

        ImageUtil.getInstance().loadCircleImage(context, vh.image_head, info.headimg, 0)
        vh.text_username.text = info.username
        vh.text_time.text = info.create_date

        // Here the images come from imgarr on the item itself, not from a nested object. An empty
        // list falls through to clearing.
        if (info.imgarr.size > 0) {
            ImageUtil.getInstance().loadRoundCircleImage(context, vh.image_icon, info.imgarr[0], 0)
        } else {
            // Clearing both the Glide request and the drawable stops a reused holder from showing
            // the thumbnail of a row bound earlier.
            Glide.with(context).clear(vh.image_icon)
            vh.image_icon.setImageDrawable(null)
        }
        // The same text is used for every row, whatever the item holds.
        vh.text_content.text = "赞了你的评价"
        vh.text_username1.text = info.my_name
        vh.text_content1.text = info.content
        // Set on every bind, so no recycled holder shows the button. Nothing in this adapter makes
        // it visible again.
        vh.text_replay.visibility = View.GONE
    }

    /**
     * Each view is looked up once per holder. A missing id fails the non-null property check when
     * the holder is built.
     */
    inner class VH(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * 头像
         */
        val image_head: ImageView = view.findViewById(R.id.image_head)

        /**
         * 用户名
         */
        val text_username: MediumTextView = view.findViewById(R.id.text_username)

        /**
         * 消息时间
         */
        val text_time: RegularTextView = view.findViewById(R.id.text_time)

        /**
         * 回复
         */
        val text_replay: TextView = view.findViewById(R.id.text_replay)

        /**
         * 图片
         */
        val image_icon: ImageView = view.findViewById(R.id.image_icon)

        /**
         * 用户名1
         */
        val text_username1: MediumTextView = view.findViewById(R.id.text_username1)

        /**
         * 内容1
         */
        val text_content1: LightTextView = view.findViewById(R.id.text_content1)

        /**
         * 内容
         */
        val text_content: MediumTextView = view.findViewById(R.id.text_content)


    }
}
