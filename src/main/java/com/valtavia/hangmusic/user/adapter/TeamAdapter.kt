/*
 * Shows team members in a RecyclerView, with one item_team row for each TeamInfo.ListBean in the
 * list held by the base adapter. onCreateView builds a VH that finds the row's views once, and
 * onBindViewHolder fills those views from the bean. It chooses between a share-button layout and a
 * VIP-details layout according to user_type. The single click listener passed in is attached to
 * each row's share text.
 */
package com.valtavia.hangmusic.user.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.BaseAdapter
import com.valtavia.hangmusic.info.TeamInfo
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.utils.ImageUtil

import java.util.ArrayList

class TeamAdapter(context: Context, list: ArrayList<TeamInfo.ListBean>, click: View.OnClickListener) : BaseAdapter<TeamInfo.ListBean>(context, list, click) {

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_team, parent, false)
        return VH(view)
    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Nested with blocks let the holder's views and the bean's fields, such as head_img and
        // username, be used without qualification.
        with(holder as VH) {
            with(list[position]) {
                ImageUtil.getInstance().loadCircleImage(context, image_head, head_img, 0)
                // When user_type is 1, only the share text is shown. Any other value hides it and
                // shows the VIP time and VIP block instead; for example, user_type 3 also sets the
                // user_xiao icon. Types 4 and 5 share the user_jiao icon.
                if (user_type == 1) {
                    text_vip_share.visibility = View.VISIBLE
                    text_vip_time.visibility = View.GONE
                    linear_vip.visibility = View.GONE
                } else {
                    if (user_type == 2) image_icon.setImageResource(R.drawable.user_svip)
                    else if (user_type == 3) image_icon.setImageResource(R.drawable.user_xiao)
                    else if (user_type == 4) image_icon.setImageResource(R.drawable.user_jiao)
                    else if (user_type == 5) image_icon.setImageResource(R.drawable.user_jiao)

                    text_vip_share.visibility = View.GONE
                    text_vip_time.visibility = View.VISIBLE
                    linear_vip.visibility = View.VISIBLE
                }
                text_vip_type.text = user_type_title
                text_create_time.text = "注册时间：$reg_date"
                text_vip_time.text = "成为VIP时间：$vip_date"
                text_name.text = username
                text_mobile.text = mobile
                // The tag tells the shared listener which row was tapped. It is rewritten on each
                // bind because a recycled view still carries the position of its previous row.
                text_vip_share.tag = position
                text_vip_share.setOnClickListener(click)
            }
        }
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val image_head = view.findViewById<ImageView>(R.id.image_head)
        val text_name = view.findViewById<MediumTextView>(R.id.text_name)
        val text_mobile = view.findViewById<MediumTextView>(R.id.text_mobile)
        val linear_vip = view.findViewById<LinearLayout>(R.id.linear_vip)
        val text_vip_type = view.findViewById<MediumTextView>(R.id.text_vip_type)
        val text_create_time = view.findViewById<RegularTextView>(R.id.text_create_time)
        val text_vip_time = view.findViewById<RegularTextView>(R.id.text_vip_time)
        val text_vip_share = view.findViewById<TextView>(R.id.text_vip_share)
        val image_icon = view.findViewById<ImageView>(R.id.image_icon)
    }
}
