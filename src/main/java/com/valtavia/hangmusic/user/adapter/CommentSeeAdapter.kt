/*
 * Binds each comment detail item to a row showing the avatar, name, time, content and goods title,
 * plus either an editor for a follow-up comment or the follow-up already posted. Each row builds
 * its own four-column media grid, with the video placed first when present, and taps in the grid
 * open VideoAct or ImagePagerActivity. TextSwitcher copies each edit in the follow-up editor back
 * into the list entry whose position sits in the editor's tag, so the tag must be correct before
 * any setText. onUpdateHolder handles payload refreshes and redraws only the content and follow-up
 * parts.
 */
package com.valtavia.hangmusic.user.adapter

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bagua.forum.ui.listener.ItemClickListener
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.BaseAdapter
import com.valtavia.hangmusic.info.CommentDetail
import com.valtavia.hangmusic.info.CommentInfo
import com.valtavia.hangmusic.shop.activity.VideoAct
import com.valtavia.hangmusic.shop.adapter.ImageAllAdapter
import com.valtavia.hangmusic.weight.LightTextView
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.RegularEditView
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.image.ImagePagerActivity
import com.wt.weiutils.utils.ImageUtil
import com.wt.weiutils.utils.TimeUtils

class CommentSeeAdapter(context: Context, list: ArrayList<CommentDetail.InfoBean>,
                         click: View.OnClickListener) : BaseAdapter<CommentDetail.InfoBean>(context, list, click) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast assumes onCreateView built every holder, so each one is a VH.
        val vh: VH = holder as VH
        val bean: CommentDetail.InfoBean = list[position]
        ImageUtil.getInstance().loadCircleImage(context, vh.image_comment_head, bean.head_img, 0)
        vh.text_comment_nickname.text = bean.username
        vh.text_comment_time.text = TimeUtils.longTimeToString(bean.create_time, "yyyy-MM-dd HH:mm:ss")
        vh.text_comment_content.text = bean.content
        vh.text_comment_goods.text = bean.proinfo.gg_title
        // An empty additional_date means no follow-up has been posted yet, so the input area and
        // submit button show and the posted text and date stay hidden.
        if (bean.additional_date == "") {
            vh.linear_zhui.visibility = View.VISIBLE
            vh.text_zhui_conent1.visibility = View.GONE
            vh.text_zhui_time.visibility = View.GONE
            vh.text_comment_submit.visibility = View.VISIBLE
        } else {
            vh.linear_zhui.visibility = View.GONE
            vh.text_zhui_conent1.visibility = View.VISIBLE
            vh.text_zhui_conent1.text = bean.additional_comment
            vh.text_zhui_time.text = "${bean.additional_date}追评"
            vh.text_zhui_time.visibility = View.VISIBLE
            vh.text_comment_submit.visibility = View.GONE
        }
        // The shared click listener reads this tag to find which item's submit was tapped.
        vh.text_comment_submit.tag = position
        vh.text_comment_submit.setOnClickListener(click)

        // The tag is set before setText because setText fires TextSwitcher, which writes into
        // list[tag]. With a stale tag from a recycled holder, this bean's text would be copied
        // into another item.
        vh.text_zhui_conent.tag = position
        vh.text_zhui_conent.setText(bean.additional_comment)
        // A fresh layout manager and adapter are created on every bind, so a recycled row never
        // keeps the previous item's media.
        vh.recycler_image.layoutManager = GridLayoutManager(context, 4)
        val array = ArrayList<CommentInfo.ListBean.ImgarrBean>()

        if (bean.video_url != "") {
            // 视频放在第一项，用 img_id "-12" 标记
            val bean1 = CommentInfo.ListBean.ImgarrBean()
            bean1.img_id = "-12"
            bean1.imgurl = bean.video_url
            array.add(bean1)
            array.addAll(bean.imgarr)
        } else {
            array.addAll(bean.imgarr)
        }
        val images = ArrayList<String>()
        for (i in 0 until array.size) {
            // Every entry gets the same count, which is the number of pictures beyond four,
            // counting imgarr only and not the video. For example, 6 pictures give 2 and 3
            // pictures give 0.
            if (bean.imgarr.size > 4) {
                array[i].count = bean.imgarr.size - 4
            } else {
                array[i].count = 0
            }
            // images holds picture URLs only. When a video leads, image indices are therefore one
            // lower than grid positions.
            if (array[i].img_id != "-12")
                images.add(array[i].imgurl)


        }
        val adapter = ImageAllAdapter(context, array)
        vh.recycler_image.adapter = adapter
        adapter.notifyDataSetChanged()

        adapter.getListener(object : ItemClickListener {
            override fun onItemClick(itemPosition: Int) {
                // When the video is first, position 0 plays it and any other position is shifted
                // down by one. A tap at grid position 3 opens image index 2.
                if (array[0].img_id == "-12") {
                    if (itemPosition == 0) {
                        var intent = Intent(context, VideoAct::class.java)
                        intent.putExtra("video_url", array[itemPosition].imgurl)
                        context.startActivity(intent)
                    } else {
                        imageBrower(itemPosition - 1, images)
                    }
                } else {
                    imageBrower(itemPosition, images)
                }

            }

            // Long presses on media do nothing.
            override fun onLongClick(position: Int) {
            }
        })
    }


    /**
     * 图片浏览
     */
    protected fun imageBrower(position: Int, urls2: ArrayList<String>) {
        // Opens the pager with the whole picture list and starts at the given index.
        val intent = Intent(context, ImagePagerActivity::class.java)
        intent.putExtra("image_urls", urls2)
        intent.putExtra("image_index", position)
        context.startActivity(intent)
    }


    /**
     * Watches the follow-up editor of one holder and keeps the matching list entry in sync with
     * what is typed.
     */
    inner class TextSwitcher(private val mHolder: VH) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            // The tag is read on every change, not captured once, so the watcher follows the
            // holder as it is rebound to other positions.
            Log.i("toby", "tag=========>>${mHolder.text_zhui_conent.tag}")
            list[mHolder.text_zhui_conent.tag as Int].additional_comment = s.toString()
        }

    }

    /**
     * The watcher is added once per created holder and not in bind, so recycled holders never
     * stack duplicate watchers.
     */
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh = VH(inflater.inflate(R.layout.item_comment_detail, parent, false))
        vh.text_zhui_conent.addTextChangedListener(TextSwitcher(vh))
        return vh
    }

    /**
     * Partial refresh. The avatar, time, goods title, media grid and editor tag keep what the last
     * full bind set, so the holder is expected to still sit at this position.
     */
    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val vh: VH = holder as VH
        val bean: CommentDetail.InfoBean = list[position]
        vh.text_comment_content.text = bean.content
        if (bean.additional_date == "") {
            vh.linear_zhui.visibility = View.VISIBLE
            vh.text_zhui_conent1.visibility = View.GONE
            vh.text_zhui_time.visibility = View.GONE
            vh.text_comment_submit.visibility = View.VISIBLE
        } else {
            vh.linear_zhui.visibility = View.GONE
            vh.text_zhui_conent1.visibility = View.VISIBLE
            vh.text_zhui_conent1.text = bean.additional_comment
            vh.text_zhui_time.text = "${bean.additional_date}追评"
            vh.text_zhui_time.visibility = View.VISIBLE
            vh.text_comment_submit.visibility = View.GONE
        }
        // This setText also fires TextSwitcher, which writes the same text back into this entry.
        vh.text_zhui_conent.setText(bean.additional_comment)
    }

    /**
     * Looks up the row's views once per holder so later binds reuse them.
     */
    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val image_comment_head = view.findViewById<ImageView>(R.id.image_comment_head)
        val text_comment_nickname = view.findViewById<MediumTextView>(R.id.text_comment_nickname)
        val text_comment_time = view.findViewById<RegularTextView>(R.id.text_comment_time)
        val text_comment_content = view.findViewById<LightTextView>(R.id.text_comment_content)
        val recycler_image = view.findViewById<RecyclerView>(R.id.recycler_image)
        val text_comment_goods = view.findViewById<MediumTextView>(R.id.text_comment_goods)
        val text_zhui_conent = view.findViewById<RegularEditView>(R.id.text_zhui_conent)
        val text_comment_submit = view.findViewById<RegularTextView>(R.id.text_comment_submit)
        val linear_zhui = view.findViewById<LinearLayout>(R.id.linear_zhui)
        val text_zhui_time = view.findViewById<MediumTextView>(R.id.text_zhui_time)
        val text_zhui_conent1 = view.findViewById<LightTextView>(R.id.text_zhui_conent1)

    }
}
