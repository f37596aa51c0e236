/*
 * Binds each comment record to one list row: author, time, text, reply and like counts, an
 * optional follow-up comment, the like state, and a four-column grid of up to four media cells. If
 * a video URL is present, it becomes the first cell, marked with img_id "-12", and images fill the
 * remaining slots. Each cell's count holds how many media items did not fit. Grid taps open the
 * video player, the image pager, or the comment detail screen. Image taps cast the context to
 * GoodsCommentActivity, so the adapter must be hosted there.
 */
package com.valtavia.hangmusic.shop.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bagua.forum.ui.listener.ItemClickListener
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProBaseAdapter
import com.valtavia.hangmusic.info.CommentInfo
import com.valtavia.hangmusic.shop.activity.CommentDetailActivity
import com.valtavia.hangmusic.shop.activity.GoodsCommentActivity
import com.valtavia.hangmusic.shop.activity.VideoAct
import com.valtavia.hangmusic.weight.LightTextView
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.image.ImagePagerActivity
import com.wt.weiutils.utils.ImageUtil
import java.io.Serializable

class AllCommentAdapter(context: Context, list: java.util.ArrayList<CommentInfo.ListBean>) : ProBaseAdapter<CommentInfo.ListBean>(context, list) {

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VH(inflater.inflate(R.layout.item_comment, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VH
        // Rows are read straight from the shared list by position, so the list must hold only
        // CommentInfo.ListBean items.
        val info = list[position] as CommentInfo.ListBean
        vh.text_comment_nickname.text = info.username
        vh.text_comment_time.text = info.create_date
        vh.text_comment_content.text = info.content

        ImageUtil.getInstance().loadCircleImage(context, vh.image_comment_head, info.head_img, 0)
        vh.text_comment_replay.text = info.comment_count.toString()
        vh.text_comment_count.text = info.click_count.toString()
        vh.text_comment_goods.text = info.proinfo.gg_title
        // The follow-up is hidden when it is null, empty, or the literal text "null". Hiding it in
        // the else branch matters because a recycled row would otherwise keep the previous
        // comment's follow-up.
        if (info.additional_comment != "" && info.additional_comment != "null" && info.additional_comment != null) {
            vh.text_zhui_conent.text = info.additional_comment
            vh.text_zhui_time.text = info.additional_date + "追评"
            vh.text_zhui_conent.visibility = View.VISIBLE
            vh.text_zhui_time.visibility = View.VISIBLE
        } else {
            vh.text_zhui_conent.visibility = View.GONE
            vh.text_zhui_time.visibility = View.GONE
        }

        // A click_status of 0 draws the grey, not-liked style. Any other value draws the blue,
        // liked style.
        if (info.click_status == 0) {
            vh.text_comment_count.setTextColor(Color.parseColor("#5d5d5d"))
            vh.image_comment_count.setImageResource(R.drawable.zan_not)
        } else {
            vh.text_comment_count.setTextColor(Color.parseColor("#0a7ffa"))
            vh.image_comment_count.setImageResource(R.drawable.zan_yes)
        }


        // A fresh four-column manager and a fresh cell list are built on every bind, so a recycled
        // row never keeps stale grid cells.
        vh.recycler_image.layoutManager = GridLayoutManager(context, 4)
        val array = ArrayList<CommentInfo.ListBean.ImgarrBean>()

        // The video is shown as the first grid item, marked by img_id "-12"
        if (info.video_url != "") {
            val bean1 = CommentInfo.ListBean.ImgarrBean()
            bean1.img_id = "-12"
            bean1.imgurl = info.video_url
            array.add(bean1)
            // With a video, only three image slots remain. For example, five images give the video
            // plus the first three images.
            if (info.imgarr.size < 3) {
                array.addAll(info.imgarr)
            } else {
                for (i in 0..2) {
                    array.add(info.imgarr[i])
                }
            }
        } else {
            // Without a video, the first four images are shown in order.
            if (info.imgarr.size < 4) {
                array.addAll(info.imgarr)
            } else {
                for (i in 0..3) {
                    array.add(info.imgarr[i])
                }
            }
        }

        // urls2 collects only the image URLs of the shown cells, never the video. The pager index
        // is therefore the cell index minus one when a video fills cell 0.
        var urls2 =ArrayList<String>()
        for (j in 0 until array.size) {
            // Every shown cell gets the same hidden count. For example, a video plus five images
            // gives b = 6 and count 2, since three of the five images are shown. Fewer than four
            // images always gives 0.
            if (info.imgarr.size >= 4) {
                var b = info.imgarr.size
                if (info.video_url.isNotEmpty()) {
                    b += 1
                }
                array[j].count = b - 4
            } else {
                array[j].count = 0
            }

            if(array[j].img_id != "-12"){
                urls2.add(array[j].imgurl)
            }
        }
        // The listener closes over this row's array, urls2 and info, so each tap resolves against
        // the comment that was bound.
        val adapter = ImageCommentAdapter(context, array)
        vh.recycler_image.setAdapter(adapter)
        adapter.getListener(object : ItemClickListener {
            override fun onItemClick(index: Int) {
             // A video is detected only by the marker on the first cell.
             if(array[0].img_id == "-12"){
                 if(index == 0){
                     val intent = Intent(context, VideoAct::class.java)
                    intent.putExtra("video_url",array[index].imgurl)
                    context.startActivity(intent)
                 }else{
                     // Cell 3 is the last visible cell. If more media is hidden, it opens the full
                     // comment instead of the pager.
                     if (index==3){
                         if(array[index].count ==0){
                             (context as GoodsCommentActivity).setmType(1)
                             imageBrower(index-1, urls2)
                         }else{
                             // The detail screen receives the comment id as a string and the
                             // comment's type.
                             val intent = Intent(context, CommentDetailActivity::class.java)
                             intent.putExtra("comment_id", info.id.toString())
                             intent.putExtra("type", info.type)
                             context.startActivity(intent)
                         }
                     }else{
                         (context as GoodsCommentActivity).setmType(1)
                         imageBrower(index-1, urls2)
                     }
                 }
             }else{
                 // Without a video, cell indexes match urls2 indexes directly.
                 if (index==3){
                     if(array[index].count ==0){
                         (context as GoodsCommentActivity).setmType(1)
                         imageBrower(index, urls2)
                     }else{
                         val intent = Intent(context, CommentDetailActivity::class.java)
                         intent.putExtra("comment_id", info.id.toString())
                         intent.putExtra("type", info.type)
                         context.startActivity(intent)
                     }
                 }else{
                     (context as GoodsCommentActivity).setmType(1)
                     imageBrower(index, urls2)
                 }
             }
            }


            override fun onLongClick(position: Int) {

            }
        })
    }

    /**
     * Passes the URL list as a Serializable extra and opens the pager at the given index.
     */
    protected fun imageBrower(position: Int, urls2: ArrayList<String>) {
        val intent = Intent(context, ImagePagerActivity::class.java)
        // 图片链接地址
        intent.putExtra("image_urls", urls2 as Serializable)
        intent.putExtra("image_index", position)
        context.startActivity(intent)
    }


    /**
     * Payload-based partial updates are ignored, so rows are refreshed only by a full bind.
     */
    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {

    }

    /**
     * Looks up every row view once at creation, so binding only sets values.
     */
    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val recycler_image: RecyclerView = view.findViewById(R.id.recycler_image)
        val image_comment_head: ImageView = view.findViewById(R.id.image_comment_head)
        val text_comment_nickname: MediumTextView = view.findViewById(R.id.text_comment_nickname)
        val text_comment_time: RegularTextView = view.findViewById(R.id.text_comment_time)
        val text_comment_content: LightTextView = view.findViewById(R.id.text_comment_content)
        val text_zhui_time: MediumTextView = view.findViewById(R.id.text_zhui_time)
        val text_zhui_conent: LightTextView = view.findViewById(R.id.text_zhui_conent)

        val text_comment_replay: RegularTextView = view.findViewById(R.id.text_comment_replay)
        val text_comment_count: RegularTextView = view.findViewById(R.id.text_comment_count)
        val text_comment_goods: MediumTextView = view.findViewById(R.id.text_comment_goods)
        val image_comment_count: ImageView = view.findViewById(R.id.image_comment_count)

    }
}
