/*
 * Binds draft videos from a list of VideoInfo.ListBean into rows inflated from item_person_video,
 * the same row layout VideoPersonAdapter uses. Each bind fills in the text and both images, then
 * hides the comment count, follow count, follow star and view count and shows linear_video, so a
 * draft row keeps its content, time and delete control. The delete icon carries the row position
 * as its tag and sends taps to the click listener passed in.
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

class VideoDraftsAdapter(context: Context, list: ArrayList<VideoInfo.ListBean>, click: View.OnClickListener): BaseAdapter<VideoInfo.ListBean>(context, list, click) {

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view: View = inflater.inflate(R.layout.item_person_video,parent,false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var vh: VH = holder as VH
        // The item is read by position from the list given to BaseAdapter, so position is expected
        // to lie in 0 until list.size.
        var item : VideoInfo.ListBean = list[position]
        vh.text_video_nickname.setText(item.username)
        vh.text_video_collection.setText(item.follow_number.toString())
        ImageUtil.getInstance().loadRoundCircleImage(context,vh.image_video_icon,item.icon_path,0)
        ImageUtil.getInstance().loadCircleImage(context,vh.image_video_head,item.head_icon_path,0)
        // Only follow_status 1 picks start_yes, and 0 or any other value picks start_not. The star
        // is still set here even though it is hidden a few lines below.
        if (item.follow_status==1)
            vh.image_video_start.setImageResource(R.drawable.start_yes)
        else
            vh.image_video_start.setImageResource(R.drawable.start_not)
        vh.text_video_replay.setText(item.comment_number.toString())
        vh.text_video_time.setText(item.create_time)
        vh.text_video_content.setText(item.content)
        // Drafts only show the content and the delete button
        vh.text_video_replay.setVisibility(View.GONE)
        // Visibility is set on every bind instead of relying on the shared layout's defaults, so
        // the draft row looks the same whatever those defaults are.
        vh.text_video_collection.setVisibility(View.GONE)
        vh.image_video_start.setVisibility(View.GONE)
        vh.text_video_view.setVisibility(View.GONE)
        vh.linear_video.setVisibility(View.VISIBLE)
        // The tag holds the position at bind time, so the listener can index list with it to find
        // the tapped draft.
        vh.iv_delete.setTag(position)
        vh.iv_delete.setOnClickListener(click)
    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        var vh: VH = holder as VH
    }

    inner class VH(view: View): RecyclerView.ViewHolder(view){
        val linear_video: LinearLayout  = view.findViewById(R.id.linear_video)
        /**
         * This field is found by the id text_video_comment. Its name does not match the id it
         * looks up.
         */
        val text_video_replay: RegularTextView = view.findViewById(R.id.text_video_comment)
        val text_video_collection: RegularTextView = view.findViewById(R.id.text_video_collection)
        val text_video_view: RegularTextView = view.findViewById(R.id.text_video_view)
        val image_video_icon: ImageView = view.findViewById(R.id.image_video_icon)
        val text_video_content: RegularTextView = view.findViewById(R.id.text_video_content)
        val text_video_time: MediumTextView = view.findViewById(R.id.text_video_time)
        val text_video_nickname: MediumTextView = view.findViewById(R.id.text_video_nickname)
        val image_video_head: ImageView = view.findViewById(R.id.image_video_head)
        val image_video_start: ImageView = view.findViewById(R.id.image_video_start)
        val iv_delete: ImageView = view.findViewById(R.id.iv_delete)
    }
}
