/*
 * Lists users found by a search, each row showing an avatar, a sex icon, a nickname and a
 * follow-status button. The list and the shared click listener are handed to the base adapter, and
 * each row's data is read from that list by position. onBindViewHolder fills the whole row, while
 * onUpdateHolder only rewrites the status button's text, colour and background from follow_status.
 * The status button carries its row index as a tag, so the one shared listener can tell which user
 * was tapped.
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

/**
 * Function: 用户搜索
 */
class SearchUserAdapter : BaseAdapter<FansInfo.ListBean> {

    constructor(context: Context, list: ArrayList<FansInfo.ListBean>, click: View.OnClickListener) : super(context, list, click)

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = VH(inflater.inflate(R.layout.item_search_user, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as VH
        val bean = list[position]
        // follow_status 1, 2 and 3 each get their own label; any other value leaves whatever text
        // the recycled view last held.
        when (bean.follow_status){
            1->{
                holder.text_fans_status.setText("已关注")
            }
            2->{
                holder.text_fans_status.setText("关注")
            }
            3->{
                holder.text_fans_status.setText("互相关注")
            }
        }
        // Colour and background are set after the when, so every status gets the same
        // white-on-filled look on a full bind.
        holder.text_fans_status.setTextColor(Color.parseColor("#ffffff"))
        holder.text_fans_status.setBackgroundResource(R.drawable.base_circle_select_0a7ffa)
        // Only an exact match with the literal string picks the woman icon; null or any other
        // value falls to the man icon.
        if ("女" == bean.getSex()) {
            holder.image_search_sex.setImageResource(R.drawable.sex_woman)
        } else {
            holder.image_search_sex.setImageResource(R.drawable.sex_man)
        }
        ImageUtil.getInstance().loadCircleImage(context, holder.image_fans_head, bean.getHead_icon_path(), 0)
        holder.text_fans_nickname.setText(bean.getUsername())
        // The tag is rewritten on every bind because views are recycled, so the index matches the
        // row currently shown.
        holder.text_fans_status.setTag(position)
        holder.text_fans_status.setOnClickListener(click)
    }

    /**
     * Restyles only the status button, leaving avatar, name, tag and listener as last bound; the
     * payloads are not read. Statuses 1 and 2 get blue text on an outlined background, and 3 gets
     * white text on a blue fill.
     */
    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        holder as VH
        val bean = list[position]
        when (bean.follow_status){
            1->{
                holder.text_fans_status.setText("已关注")
                holder.text_fans_status.setTextColor(Color.parseColor("#0a7ffa"))
                holder.text_fans_status.setBackgroundResource(R.drawable.btn_blue_line_circle)
            }
            2->{
                holder.text_fans_status.setText("+关注")
                holder.text_fans_status.setTextColor(Color.parseColor("#0a7ffa"))
                holder.text_fans_status.setBackgroundResource(R.drawable.btn_blue_line_circle)
            }
            3->{
                holder.text_fans_status.setText("互相关注")
                holder.text_fans_status.setTextColor(Color.parseColor("#ffffff"))
                holder.text_fans_status.setBackgroundResource(R.drawable.btn_login_blue)
            }
        }
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val image_fans_head = view.findViewById<ImageView>(R.id.image_fans_head)
        val text_fans_nickname = view.findViewById<RegularTextView>(R.id.text_fans_nickname)
        val text_fans_status = view.findViewById<MediumTextView>(R.id.text_fans_status)
        val image_search_sex = view.findViewById<ImageView>(R.id.image_search_sex)
    }
}
