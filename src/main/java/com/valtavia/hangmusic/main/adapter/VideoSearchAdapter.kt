/*
 * Binds search-result video entries from a list of VideoInfo.ListBean into rows inflated from
 * item_search_video, filling names, counts, date, content, two images and a follow icon.
 * onCreateView builds a VH that looks up its child views once per inflated row, and
 * onBindViewHolder copies one list entry into them each time that row is shown. One click
 * listener, passed to the constructor, is shared by every row's collect_layout. Each
 * collect_layout carries its adapter position as a tag, so the shared listener can tell which
 * entry was tapped.
 */
package com.valtavia.hangmusic.main.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.BaseAdapter
import com.valtavia.hangmusic.info.VideoInfo
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.utils.ImageUtil

import java.util.ArrayList

class VideoSearchAdapter(context: Context, list: ArrayList<VideoInfo.ListBean>, click: View.OnClickListener) : BaseAdapter<VideoInfo.ListBean>(context, list, click) {
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
       return  VH(inflater.inflate(R.layout.item_search_video, parent, false))
    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val vh = holder as VH
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VH
        // The !! throws a NullPointerException if the entry at this position is null.
        val info = list[position]!!

        vh.text_video_nickname.text = info.username
        // The string template turns the count into a CharSequence that text accepts, whatever the
        // count's declared type.
        vh.text_video_collection.text = "${info.follow_number}"

        ImageUtil.getInstance().loadRoundCircleImage(context, vh.image_video_icon, info.icon_path, 0)

        ImageUtil.getInstance().loadCircleImage(context, vh.image_video_head, info.head_icon_path, 0)

        // Only a follow_status of 1 shows start_yes, and any other value shows start_not. Both
        // branches set an image, so a recycled row never keeps the previous entry's icon.
        if (info.follow_status == 1) {//1 已关注
            vh.image_video_start.setImageResource(R.drawable.start_yes)
        } else {
            vh.image_video_start.setImageResource(R.drawable.start_not)
        }

        vh.text_video_replay.text = "${info.comment_number}"
        vh.text_video_time.text = info.date_time
        vh.text_video_content.text = info.content
        vh.text_video_view.text = "${info.browse_number}"

        // The tag is overwritten on every bind, so a reused row reports the position it holds now
        // rather than the one it first held.
        vh.collect_layout.tag = position
        vh.collect_layout.setOnClickListener(click)
    }

    /**
     * Holds a row's child views, found once by id when the row is inflated and reused across every
     * later bind of that row.
     */
    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val text_video_replay = view.findViewById<RegularTextView>(R.id.text_video_replay)
        val text_video_collection = view.findViewById<RegularTextView>(R.id.text_video_collection)
        val text_video_view = view.findViewById<RegularTextView>(R.id.text_video_view)
        val image_video_icon = view.findViewById<ImageView>(R.id.image_video_icon)
        val text_video_content = view.findViewById<RegularTextView>(R.id.text_video_content)
        val text_video_time = view.findViewById<MediumTextView>(R.id.text_video_time)
        val text_video_nickname = view.findViewById<MediumTextView>(R.id.text_video_nickname)
        val image_video_head = view.findViewById<ImageView>(R.id.image_video_head)
        val image_video_start = view.findViewById<ImageView>(R.id.image_video_start)
        val collect_layout = view.findViewById<LinearLayout>(R.id.collect_layout)
        val comment_layout = view.findViewById<LinearLayout>(R.id.comment_layout)

    }
}
