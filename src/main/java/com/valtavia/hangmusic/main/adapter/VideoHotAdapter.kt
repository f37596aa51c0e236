/*
 * Binds popular videos into item_video rows that show a cover, an avatar, a user name and a follow
 * star with its count. A full bind loads both images and wires the star to the shared click
 * listener, with the row position as its tag. A partial bind through onUpdateHolder only rewrites
 * the star image and the count and leaves the images and the listener as they were. This lets a
 * row's follow state be refreshed without reloading its pictures.
 */
package com.valtavia.hangmusic.main.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.BaseAdapter
import com.valtavia.hangmusic.info.VideoInfo
import com.valtavia.hangmusic.weight.LightTextView
import com.valtavia.hangmusic.weight.MediumTextView
import com.wt.weiutils.utils.ImageUtil

class VideoHotAdapter(context: Context, list: ArrayList<VideoInfo.ListBean>, click: View.OnClickListener) : BaseAdapter<VideoInfo.ListBean>(context, list, click) {

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view: View = inflater.inflate(R.layout.item_video,parent,false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var vh: VH = holder as VH
        var item : VideoInfo.ListBean = list[position]
        vh.text_video_nickname.setText(item.username)
        vh.text_start_num.setText(item.follow_number.toString())
        ImageUtil.getInstance().loadCustRoundCircleImage(context,vh.image_video_icon,item.icon_path,0)
        ImageUtil.getInstance().loadCircleImage(context,vh.image_video_head,item.head_icon_path,0)
        // follow_status 1 shows start_yes, and any other value, such as 0, shows start_not.
        if (item.follow_status==1)
            vh.image_start.setImageResource(R.drawable.start_yes)
        else
            vh.image_start.setImageResource(R.drawable.start_not)
        // The tag is reset on each full bind because recycled holders move between positions. The
        // partial refresh below does not touch it.
        vh.image_start.setTag(position)
        vh.image_start.setOnClickListener(click)
    }

    // Partial refresh: only the follow state and count change
    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        var vh: VH = holder as VH
        // payloads is never inspected, so any payload leads to the same star and count update,
        // read from the item's current state in list.
        var item : VideoInfo.ListBean = list[position]
        if (item.follow_status==1)
            vh.image_start.setImageResource(R.drawable.start_yes)
        else
            vh.image_start.setImageResource(R.drawable.start_not)
        vh.text_start_num.setText(item.follow_number.toString())
    }

    inner class VH(view: View): RecyclerView.ViewHolder(view){
        val image_video_icon: ImageView = view.findViewById(R.id.image_video_icon)
        val image_video_head: ImageView = view.findViewById(R.id.image_video_head)
        val text_video_nickname: MediumTextView = view.findViewById(R.id.text_video_nickname)
        val image_start: ImageView = view.findViewById(R.id.image_start)
        val text_start_num: LightTextView = view.findViewById(R.id.text_start_num)
    }
}
