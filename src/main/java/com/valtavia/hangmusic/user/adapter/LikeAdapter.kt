/*
 * Binds user rows from FansInfo.ListBean entries: an avatar, nickname, signature text, a
 * follow-state button and, for one type, a live badge. The follow-state button is the only view
 * wired for clicks. It carries its row position in its tag and passes taps to the listener given
 * to the constructor, which has to map the tag back to the list. onUpdateHolder is empty, so
 * payload-based updates change nothing on screen.
 */
package com.valtavia.hangmusic.user.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.BaseAdapter
import com.valtavia.hangmusic.info.FansInfo
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.utils.ImageUtil

class LikeAdapter(context: Context, list: ArrayList<FansInfo.ListBean>, click: View.OnClickListener) :  BaseAdapter<FansInfo.ListBean>(context, list, click) {

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_like, parent, false)
        return VH(view)
    }

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image_fans_head = itemView.findViewById<ImageView>(R.id.image_fans_head)
        val text_fans_nickname = itemView.findViewById<RegularTextView>(R.id.text_fans_nickname)
        val text_fans_content = itemView.findViewById<RegularTextView>(R.id.text_fans_content)
        val text_fans_status = itemView.findViewById<MediumTextView>(R.id.text_fans_status)
        val text_type = itemView.findViewById<MediumTextView>(R.id.text_type)
    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VH
        val bean = list[position]
        ImageUtil.getInstance().loadCircleImage(context, vh.image_fans_head, bean.head_icon_path, 0)
        vh.text_fans_content.text = bean.autograph
        // Only type 3 shows the badge: open_status 1 gives "直播中" on purple and any other value
        // gives "未开播" on blue. Other types hide the badge, so a recycled row does not keep one
        // from an earlier bind.
        if (bean.type == 3) {
            vh.text_type.visibility = View.VISIBLE
            if (bean.open_status == 1) {
                vh.text_type.text = "直播中"
                vh.text_type.setBackgroundResource(R.drawable.btn_purple)
            } else {
                vh.text_type.text = "未开播"
                vh.text_type.setBackgroundResource(R.drawable.btn_login_blue)
            }
        } else {
            vh.text_type.visibility = View.GONE
        }
        // follow_status 1 and 2 each get their own label, and any other value, including 0, falls
        // through to "相互关注".
        if (bean.follow_status == 1) {
            vh.text_fans_status.text = "取消关注"
        } else if (bean.follow_status == 2) {
            vh.text_fans_status.text = "关注TA"
        } else {
            vh.text_fans_status.text = "相互关注"
        }
        vh.text_fans_nickname.text = bean.username
        // The position is stored so the shared click listener can tell which bean was tapped.
        vh.text_fans_status.tag = position
        vh.text_fans_status.setOnClickListener(click)
    }

}
