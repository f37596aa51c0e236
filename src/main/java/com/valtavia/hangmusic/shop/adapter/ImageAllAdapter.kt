/*
 * Shows a list of comment media URLs as square thumbnails on the item_image layout, working
 * through ProBaseAdapter, which supplies the list, context and inflater used here. onCreateView
 * builds a VH that looks up the row's views once, and onBindViewHolder sizes the thumbnail, loads
 * the URL into it and decides whether the video marker is shown. Only the first item can show that
 * marker.
 */
package com.valtavia.hangmusic.shop.adapter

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

class ImageAllAdapter(context: Context, list: ArrayList<CommentInfo.ListBean.ImgarrBean>) :
    ProBaseAdapter<CommentInfo.ListBean.ImgarrBean>(context, list) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val hold = holder as VH
        val bean = list.get(position) as CommentInfo.ListBean.ImgarrBean
        // The video marker belongs to the first position: it shows only when that item's URL
        // contains ".mp4", and every other branch sets GONE explicitly so a recycled holder that
        // last showed item 0 drops the marker.
        if (position == 0) {
            if (bean.imgurl.contains(".mp4")) {
                hold.image_video.visibility = View.VISIBLE
            } else {
                hold.image_video.visibility = View.GONE
            }
        } else {
            hold.image_video.visibility = View.GONE
        }
        // Width and height get the same integer value, so the thumbnail is square; if
        // Apps.getPhoneWidth() returns 1080, then 1080 / 4 - 50 gives 220 pixels per side.
        val params = hold.image_comment_image.layoutParams as RelativeLayout.LayoutParams
        params.width = Apps.getPhoneWidth() / 4 - 50
        params.height = Apps.getPhoneWidth() / 4 - 50
        hold.image_comment_image.layoutParams = params
        ImageUtil.getInstance().loadRoundCircleImage(
            context,
            hold.image_comment_image,
            bean.imgurl,
            0
        )
    }

    /**
     * The row is inflated against parent without attaching it, leaving RecyclerView to add the
     * view itself.
     */
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VH(inflater.inflate(R.layout.item_image, parent, false))
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val text_count = view.findViewById<TextView>(R.id.text_count)
        val image_comment_image = view.findViewById<ImageView>(R.id.image_comment_image)
        val image_video = view.findViewById<ImageView>(R.id.image_video)

    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {

    }
}
