/*
 * Shows after-sale history entries (AfterDetail.ListBean) as item_after_history rows. Each row has
 * a round avatar, user name, creation and check dates, a status line, refund type, reason, price
 * and content, and a nested four-column grid of attached images. onBindViewHolder copies the
 * imgarr URLs into urls2 in the same order that ImageAllAdapter receives imgarr. Because of that,
 * the position the grid reports on a tap indexes straight into urls2. imageBrower then opens
 * ImagePagerActivity with that list and index. This adapter takes no click listener, and
 * onUpdateHolder is empty.
 */
package com.valtavia.hangmusic.user.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bagua.forum.ui.listener.ItemClickListener
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProBaseAdapter
import com.valtavia.hangmusic.info.AfterDetail
import com.valtavia.hangmusic.info.CommentInfo
import com.valtavia.hangmusic.shop.adapter.ImageAllAdapter
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.image.ImagePagerActivity
import com.wt.weiutils.utils.ImageUtil

import java.io.Serializable
import java.util.ArrayList

class AfterHistoryAdapter(context: Context, list: ArrayList<AfterDetail.ListBean>)
    : ProBaseAdapter<AfterDetail.ListBean>(context, list){

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        val view: View = inflater.inflate(R.layout.item_after_history, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as VH

        val info: AfterDetail.ListBean = list[position]
        // The trailing 0 is passed through to ImageUtil as is.
        ImageUtil.getInstance().loadCircleImage(context, holder.image_comment_head, info.head_img, 0)
        holder.text_comment_nickname.text = info.username
        holder.text_comment_time.text = info.create_date
        holder.text_after_business_time.text = info.check_date
        // Status 4 shows the shop's own reason text; every other status shows the status object's
        // msg2, e.g. status 2 displays msg2.
        if (info.after_status.status == 4) holder.text_after_business_type.text = info.shop_reason
        else holder.text_after_business_type.text = info.after_status.msg2
        holder.text_refund_type.text = info.apply_type
        holder.text_refund_reason.text = info.reason
        // The price is prefixed with a yuan sign, so a refund_price of 12.5 displays as "¥12.5".
        holder.text_refund_price.text = "¥${info.refund_price}"
        holder.text_refund_content.text = info.content
        // A new four-column layout manager is set on every bind, replacing the one left by the
        // row's previous use.
        holder.recycler_image.layoutManager = GridLayoutManager(context, 4)
        val imgarr: ArrayList<CommentInfo.ListBean.ImgarrBean> = info.imgarr
        val urls2: ArrayList<String> = ArrayList()
        // On an empty imgarr the range 0..-1 is empty, so urls2 stays empty and the grid shows
        // nothing.
        for (i in 0..imgarr.size - 1) {
            val urlInfo: CommentInfo.ListBean.ImgarrBean = imgarr[i]
            urls2.add(urlInfo.imgurl)
        }
        // A fresh ImageAllAdapter per bind keeps a recycled row from showing the previous entry's
        // images.
        val imageAllAdapter = ImageAllAdapter(context, imgarr)
        holder.recycler_image.adapter = imageAllAdapter
        imageAllAdapter.notifyDataSetChanged()
        // The listener captures this bind's urls2, so a tap opens the images of the entry now
        // shown in the row, not an earlier one.
        imageAllAdapter.getListener(object : ItemClickListener{
            override fun onItemClick(position: Int) {
                imageBrower(position, urls2)
            }

            // Long presses on an image are ignored.
            override fun onLongClick(position: Int) {
            }
        })
    }

    /**
     * Passes the URL list as a Serializable extra, which ArrayList supports, together with the
     * tapped index. The pager is started from the adapter's context.
     */
    protected fun imageBrower(position: Int, urls2: ArrayList<String>) {
        val intent = Intent(context, ImagePagerActivity::class.java)
        intent.putExtra("image_urls", urls2 as Serializable)
        intent.putExtra("image_index", position)
        context.startActivity(intent)
    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    }

    inner class VH(view: View): RecyclerView.ViewHolder(view){
        val image_comment_head = view.findViewById<ImageView>(R.id.image_comment_head)
        val text_comment_nickname = view.findViewById<MediumTextView>(R.id.text_comment_nickname)
        val text_comment_time = view.findViewById<RegularTextView>(R.id.text_comment_time)
        val text_after_business_time = view.findViewById<RegularTextView>(R.id.text_after_business_time)
        val recycler_image = view.findViewById<RecyclerView>(R.id.recycler_image)
        val text_after_business_type = view.findViewById<RegularTextView>(R.id.text_after_business_type)
        val text_refund_type = view.findViewById<RegularTextView>(R.id.text_refund_type)
        val text_refund_reason = view.findViewById<RegularTextView>(R.id.text_refund_reason)
        val text_refund_price = view.findViewById<RegularTextView>(R.id.text_refund_price)
        val text_refund_content = view.findViewById<RegularTextView>(R.id.text_refund_content)
    }

}
