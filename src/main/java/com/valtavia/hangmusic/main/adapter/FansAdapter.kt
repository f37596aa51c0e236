/*
 * Shows a list of fans, each row with a round avatar, nickname, signature and a follow-state
 * button whose label and style come from follow_status. A full bind fills every view and gives the
 * button the row position as its tag plus the click listener passed in. onUpdateHolder repeats
 * only the button styling, so a state change can redraw the button without reloading the avatar or
 * text. Both paths share the same 1/2/3 mapping, so a change to one must be copied to the other.
 */
package com.valtavia.hangmusic.main.adapter

import android.content.Context
import android.graphics.Color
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

import java.util.ArrayList

class FansAdapter(context: Context, list: ArrayList<FansInfo.ListBean>, click: View.OnClickListener) : BaseAdapter<FansInfo.ListBean>(context, list, click) {
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_fans, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as VH
        val bean = list[position]

        // Status 1 shows the "followed" label and 2 the "+follow" prompt, both as blue text on the
        // outlined drawable; 3 shows the "mutual follow" label in white on the filled drawable.
        // Any other value sets nothing, leaving whatever the recycled holder last showed.
        if (bean.follow_status==1){
            holder.text_fans_status.text = "已关注"
            holder.text_fans_status.setTextColor(Color.parseColor("#0a7ffa"))
            holder.text_fans_status.setBackgroundResource(R.drawable.btn_blue_line_circle)
        }else if (bean.follow_status==2){
            holder.text_fans_status.text = "+关注"
            holder.text_fans_status.setTextColor(Color.parseColor("#0a7ffa"))
            holder.text_fans_status.setBackgroundResource(R.drawable.btn_blue_line_circle)
        }else if (bean.follow_status==3){
            holder.text_fans_status.text = "互相关注"
            holder.text_fans_status.setTextColor(Color.parseColor("#ffffff"))
            holder.text_fans_status.setBackgroundResource(R.drawable.btn_login_blue)
        }
        ImageUtil.getInstance().loadCircleImage(context, holder.image_fans_head, bean.head_icon_path, 0)
        // Only an exact empty string gets the placeholder introduction; any other text, even one
        // made only of spaces, is shown as it is.
        if (bean.autograph==""){
            holder.text_fans_content.text = "这里是写一段介绍哦~"
        }else{
            holder.text_fans_content.text = bean.autograph
        }

        holder.text_fans_nickname.text = bean.username

        // The tag carries this row's position, so the listener shared by every row can tell from
        // the clicked view which row it belongs to.
        holder.text_fans_status.tag = position
        holder.text_fans_status.setOnClickListener(click)
    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        holder as VH
        // Refreshes just the follow button from the current follow_status; avatar, texts, tag and
        // listener stay as they were last bound.
        val bean = list[position]
        if (bean.follow_status==1){
            holder.text_fans_status.text = "已关注"
            holder.text_fans_status.setTextColor(Color.parseColor("#0a7ffa"))
            holder.text_fans_status.setBackgroundResource(R.drawable.btn_blue_line_circle)
        }else if (bean.follow_status==2){
            holder.text_fans_status.text = "+关注"
            holder.text_fans_status.setTextColor(Color.parseColor("#0a7ffa"))
            holder.text_fans_status.setBackgroundResource(R.drawable.btn_blue_line_circle)
        }else if (bean.follow_status==3){
            holder.text_fans_status.text = "互相关注"
            holder.text_fans_status.setTextColor(Color.parseColor("#ffffff"))
            holder.text_fans_status.setBackgroundResource(R.drawable.btn_login_blue)
        }
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val image_fans_head: ImageView = view.findViewById(R.id.image_fans_head)
        val text_fans_nickname: RegularTextView = view.findViewById(R.id.text_fans_nickname)
        val text_fans_content: RegularTextView = view.findViewById(R.id.text_fans_content)
        val text_fans_status: MediumTextView = view.findViewById(R.id.text_fans_status)
    }
}
