/*
 * Binds message summary rows. Each row shows a circular icon loaded from imgurl, the title, and a
 * count line. The count line's wording and color, and the arrow icon, switch on whether count is
 * zero. The adapter takes no click listener, so rows get no handler from it.
 */
package com.valtavia.hangmusic.user.message.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProBaseAdapter
import com.valtavia.hangmusic.info.MessageInfo
import com.wt.weiutils.utils.ImageUtil

class MessageMainAdapter(context: Context, list: ArrayList<MessageInfo>) : ProBaseAdapter<MessageInfo>(context, list) {
    /**
     * Empty, so payload-based partial updates change nothing through this override.
     */
    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    }

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VH(inflater.inflate(R.layout.item_main_message, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VH
        val info = list[position] as MessageInfo

        ImageUtil.getInstance().loadCircleImage(context, vh.image_icon, info.imgurl, 0)
        vh.text_title.text = info.title
        // Any non-zero count, negative ones included, takes this branch. For count 3 the line
        // reads "有3条新消息" in blue, with the blue arrow.
        if (info.count != 0) {
            vh.image_right.setImageResource(R.drawable.right_blue)
            vh.text_count.setTextColor(Color.parseColor("#0A7FFA"))
            vh.text_count.text = "有${info.count}条新消息"
        } else {
            // Both branches set the icon, color and text, so a reused holder never keeps the other
            // branch's look.
            vh.image_right.setImageResource(R.drawable.right)
            vh.text_count.setTextColor(Color.parseColor("#999999"))
            vh.text_count.text = "暂无新消息"
        }
    }

    /**
     * Views are looked up once per holder. A missing id fails the non-null property check at
     * construction.
     */
    inner class VH(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * 消息提示图标
         */
        val image_icon: ImageView = view.findViewById(R.id.image_icon)

        /**
         * 消息标题
         */
        val text_title: TextView = view.findViewById(R.id.text_title)

        /**
         * 新消息数量
         */
        val text_count: TextView = view.findViewById(R.id.text_count)

        /**
         * 右侧图标
         */
        val image_right: ImageView = view.findViewById(R.id.image_right)

    }
}
