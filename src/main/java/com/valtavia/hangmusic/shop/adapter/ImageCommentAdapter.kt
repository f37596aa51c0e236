/*
 * Binds comment media URLs into square thumbnails on the item_image layout, through the
 * ProBaseAdapter base that supplies list, context and inflater. onBindViewHolder marks the first
 * item as video when its URL contains ".mp4", sizes both the count badge and the thumbnail to one
 * square, loads the image, and shows a "+N" badge only on the fourth item when that item carries a
 * nonzero count.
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

class ImageCommentAdapter(context: Context, list: ArrayList<CommentInfo.ListBean.ImgarrBean>) :
    ProBaseAdapter<CommentInfo.ListBean.ImgarrBean>(context, list) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val hold = holder as VH
        val bean = list.get(position) as CommentInfo.ListBean.ImgarrBean
        if (position == 0) {
            if (bean.imgurl.contains(".mp4")) {
                hold.image_video.visibility = View.VISIBLE
            } else {
                hold.image_video.visibility = View.GONE
            }
        }
        // The count badge gets the same square size as the thumbnail; if Apps.getPhoneWidth()
        // returns 1080, both sides become 1080 / 4 - 50 = 220 pixels.
        var params = hold.text_count.layoutParams as RelativeLayout.LayoutParams
        params.width = Apps.getPhoneWidth() / 4 - 50
        params.height = Apps.getPhoneWidth() / 4 - 50
        hold.text_count.layoutParams = params
        // The badge shows only when this item's count is nonzero and it sits at position 3, the
        // fourth cell. A count of 5 there reads "+5". Every other case sets GONE, so a recycled
        // holder loses an old badge.
        if (bean.count != 0) {
            if (position == 3) {
                hold.text_count.visibility = View.VISIBLE
                hold.text_count.text = "+" + bean.count
            } else {
                hold.text_count.visibility = View.GONE
            }
        } else {
            hold.text_count.visibility = View.GONE
        }
        // params is reassigned to the thumbnail's own layout params, which get the same square
        // size as the badge.
        params = hold.image_comment_image.layoutParams as RelativeLayout.LayoutParams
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
