/*
 * Shows comment images as rounded thumbnails, sizing each one from the screen width at bind time
 * instead of from the layout. onUpdateHolder does nothing, so any change to a row has to go
 * through a full bind.
 */
package com.valtavia.hangmusic.main.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.Apps
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProBaseAdapter
import com.valtavia.hangmusic.info.CommentInfo
import com.wt.weiutils.utils.ImageUtil

import java.util.ArrayList

class ImageAllAdapter1(context: Context, list: ArrayList<CommentInfo.ListBean.ImgarrBean>) : ProBaseAdapter<CommentInfo.ListBean.ImgarrBean>(context, list) {

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_image, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as VH
        val bean = list[position]

        // The cast requires the image's parent in item_image to be a RelativeLayout; any other
        // parent type makes this throw ClassCastException.
        val params=holder.image_comment_image.layoutParams as RelativeLayout.LayoutParams
        // Integer division: with a width of 1080 the thumbnail is 1080/3-50 = 310 wide and 1080/5
        // = 216 high.
        params.width=Apps.getPhoneWidth()/3-50
        params.height= Apps.getPhoneWidth()/5
        params.topMargin=5

        // Assigning the params back makes the view apply the new size on its next layout pass.
        holder.image_comment_image.layoutParams=params
        ImageUtil.getInstance().loadRoundCircleImage(context,holder.image_comment_image,bean.imgurl,0)

    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val text_count: TextView = view.findViewById(R.id.text_count)
        val image_comment_image: ImageView = view.findViewById(R.id.image_comment_image)
        val image_video: ImageView = view.findViewById(R.id.image_video)
    }
}
