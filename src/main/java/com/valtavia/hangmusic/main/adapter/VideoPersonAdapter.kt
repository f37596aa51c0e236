/*
 * Binds a user's videos into item_person_video rows that show a cover, an avatar, a name, content,
 * time and counts for follows, comments and views. The follow star, the delete icon and the
 * comment count each get the row position as their tag and share one click listener, so that
 * listener has to tell them apart by the view that was tapped. Whether the delete icon shows
 * depends on comparing the item's uid with the uid that Share returns for the app.
 */
package com.valtavia.hangmusic.main.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.Apps
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.BaseAdapter
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.VideoInfo
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.utils.ImageUtil

class VideoPersonAdapter(context: Context, list: ArrayList<VideoInfo.ListBean>, click: View.OnClickListener) : BaseAdapter<VideoInfo.ListBean>(context, list, click) {

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view: View = inflater.inflate(R.layout.item_person_video,parent,false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var vh: VH = holder as VH
        var item : VideoInfo.ListBean = list[position]
        vh.text_video_nickname.setText(item.username)
        vh.text_video_collection.setText(item.follow_number.toString())
        ImageUtil.getInstance().loadRoundCircleImage(context,vh.image_video_icon,item.icon_path,0)
        ImageUtil.getInstance().loadCircleImage(context,vh.image_video_head,item.head_icon_path,0)
        // follow_status 1 shows start_yes, and any other value, such as 0, shows start_not.
        if (item.follow_status==1)
            vh.image_video_start.setImageResource(R.drawable.start_yes)
        else
            vh.image_video_start.setImageResource(R.drawable.start_not)
        vh.image_video_start.setTag(position)
        vh.image_video_start.setOnClickListener(click)
        // Only the owner of the video may delete it
        if(item.uid == Share.getUid(Apps.getApps()))
            // Both branches set visibility on every bind because holders are recycled. Without
            // this, a row that showed delete for the current user's video could keep the icon when
            // it is rebound to another user's video. For example, a uid equal to Share.getUid
            // gives VISIBLE and any other uid gives GONE.
            vh.iv_delete.visibility = View.VISIBLE
        else
            vh.iv_delete.visibility = View.GONE
        // The tag and listener are set even when the icon is GONE, so they are ready if this
        // holder later binds an owned video.
        vh.iv_delete.setTag(position)
        vh.iv_delete.setOnClickListener(click)
        // The comment count is also a tap target. Its position tag lets the listener look up the
        // item in list.
        vh.text_video_comment.setTag(position)
        vh.text_video_comment.setOnClickListener(click)
        vh.text_video_comment.setText(item.comment_number.toString())
        vh.text_video_time.setText(item.create_time)
        vh.text_video_content.setText(item.content)
        // Each count is shown through toString with no extra formatting.
        vh.text_video_view.setText(item.browse_number.toString())
    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        var vh: VH = holder as VH
    }

    inner class VH(view: View): RecyclerView.ViewHolder(view){
        val text_video_comment: RegularTextView = view.findViewById(R.id.text_video_comment)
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
