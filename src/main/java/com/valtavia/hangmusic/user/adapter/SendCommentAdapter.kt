/*
 * Binds the rows of a comment form for purchased goods. Each row shows product info, a three-way
 * rating, a text field, a video slot and a flexible grid of attached pictures with an extra add
 * tile while fewer than nine are attached. Rating and text edits are written straight into the
 * row's bean in the shared list, so they outlive view recycling and are restored on the next bind.
 * Taps on pictures, the add tile, the video slot and delete icons all go to the listener passed
 * in, which tells rows apart by view tags holding the row position or "row/index". A payload
 * update rebuilds only the picture grid.
 */
package com.valtavia.hangmusic.user.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexboxLayout
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.BaseAdapter
import com.valtavia.hangmusic.info.GoodsDetail
import com.valtavia.hangmusic.info.GoodsInfo
import com.valtavia.hangmusic.weight.LightTextView
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.RegularEditView
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.utils.ImageUtil

/**
 * Keeps no per-row state of its own; every user choice lives in the GoodsInfo.SonListBean items of
 * the list.
 */
class SendCommentAdapter(context: Context, list: ArrayList<GoodsInfo.SonListBean>, click: View.OnClickListener):
    BaseAdapter<GoodsInfo.SonListBean>(context, list, click) {

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates without attaching, as RecyclerView adds the row itself.
        return VH(inflater.inflate(R.layout.item_send_comment, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VH
        val bean = list[position]
        ImageUtil.getInstance().loadRoundCircleImage(context, vh.image_guige_icon, bean.imgurl, 0)
        // Null and empty videourl both count as no video; otherwise the URL goes through the same
        // loader used for pictures and the delete icon is shown.
        if (bean.videourl != "" && bean.videourl != null){
            ImageUtil.getInstance().loadRoundCircleImage(context, vh.item_grida_video, bean.videourl, 0)
            vh.item_video_delete.visibility = View.VISIBLE
        } else {
            // Clearing cancels any pending load for this recycled view, so a late result cannot
            // overwrite the placeholder restored on the next line.
            Glide.with(context).clear(vh.item_grida_video)
            vh.item_grida_video.setImageDrawable(vh.videoPlaceholder)
            vh.item_video_delete.visibility = View.GONE
        }
        vh.text_car_title.text = bean.title
        vh.text_car_guige.text = bean.gg_title
        // Values are concatenated as they are, e.g. num 2 shows "X2".
        vh.text_car_price.text = "¥" + bean.old_price
        vh.text_settle_num.text = "X" + bean.num
        // All three icons are set from after_status on every bind, so a recycled holder never
        // keeps another row's choice; 2 selects only the middle icon, and any value other than 1,
        // 2 or 3 leaves all three unselected.
        vh.image_send_hao.setImageResource(if (bean.after_status == 1) R.drawable.haoping_yes else R.drawable.haoping_not)
        vh.image_send_zhong.setImageResource(if (bean.after_status == 2) R.drawable.zhongping_yes else R.drawable.zhongping_not)
        vh.image_send_cha.setImageResource(if (bean.after_status == 3) R.drawable.chaping_yes else R.drawable.chaping_not)
        // Each rating handler swaps the icons itself and stores the choice in the bean without
        // notifying the adapter; later binds read that stored value back.
        vh.linear_send_hao.setOnClickListener{
            vh.image_send_hao.setImageResource(R.drawable.haoping_yes)
            vh.image_send_zhong.setImageResource(R.drawable.zhongping_not)
            vh.image_send_cha.setImageResource(R.drawable.chaping_not)
            bean.after_status = 1
        }

        vh.linear_send_zhong.setOnClickListener{
            vh.image_send_hao.setImageResource(R.drawable.haoping_not)
            vh.image_send_zhong.setImageResource(R.drawable.zhongping_yes)
            vh.image_send_cha.setImageResource(R.drawable.chaping_not)
            bean.after_status = 2
        }

        vh.linear_send_cha.setOnClickListener{
            vh.image_send_hao.setImageResource(R.drawable.haoping_not)
            vh.image_send_zhong.setImageResource(R.drawable.zhongping_not)
            vh.image_send_cha.setImageResource(R.drawable.chaping_yes)
            bean.after_status = 3
        }
        // The watcher is detached first because setText would fire it while the tag still holds
        // the previous row's position, copying this row's text into that row's bean.
        vh.edit_send_content.removeTextChangedListener(vh.textSwitcher)
        vh.edit_send_content.setText(bean.coupon_price)
        // The tag must be set before the watcher is reattached, since TextSwitcher reads the row
        // position from it on every change.
        vh.edit_send_content.tag = position
        vh.edit_send_content.addTextChangedListener(vh.textSwitcher)

        val imgs = bean.imgarr
        // Stamps each picture with its row so the tags built below carry the row even when read
        // from the picture bean.
        for (i in imgs.indices){
            bean.imgarr[i].position = position
        }
        val picUrls: List<GoodsDetail.DetailsBean.ImgarrBean> = imgs

        vh.item_grida_video.tag = position
        vh.item_grida_video.setOnClickListener(click)
        vh.item_video_delete.tag = position
        vh.item_video_delete.setOnClickListener(click)

        // The holder may have shown another row, so old tiles are dropped before rebuilding.
        vh.hotSearch.removeAllViews()
        for (index in picUrls.indices) {
            val picInflater = LayoutInflater.from(context)
            val picture = picInflater.inflate(R.layout.item_published_grida1, null)
            val imageView: ImageView =
                picture.findViewById(R.id.item_grida_image)
            val deleteView: ImageView =
                picture.findViewById(R.id.item_grida_delete)
            ImageUtil.getInstance()
                .loadRoundCircleImage(context, imageView, picUrls[index].imgurl, 0)
            deleteView.visibility = View.VISIBLE
            // The delete icon and the image share the same "row/index" tag, e.g. the third picture
            // of row 2 gives "2/2", so the listener can only tell them apart by the view.
            deleteView.tag = picUrls[index].position.toString() + "/" + index
            deleteView.setOnClickListener(click)
            imageView.tag = picUrls[index].position.toString() + "/" + index
            imageView.setOnClickListener(click)
            vh.hotSearch.addView(picture)
        }
        // Trailing "add picture" tile while fewer than 9 pictures are attached
        if (picUrls.size < 9) {
            val inflater =
                LayoutInflater.from(context)
            val picture = inflater.inflate(R.layout.item_published_grida1, null)
            val image: ImageView =
                picture.findViewById(R.id.item_grida_image)
            val deleteView: ImageView =
                picture.findViewById(R.id.item_grida_delete)

            val bitmap = BitmapFactory.decodeResource(inflater.context.resources, R.drawable.comment_image)
            image.setImageBitmap(bitmap)

            // Only the add tile's root carries the plain row position; its image gets
            // "row/lastIndex", e.g. row 0 with three pictures gives "0/2".
            picture.tag = position
            image.tag = picture.tag.toString() + "/" + (picUrls.size - 1)
            image.setOnClickListener(click)
            image.scaleType = ImageView.ScaleType.FIT_XY
            deleteView.visibility = View.GONE
            vh.hotSearch.addView(picture)
        }
    }

    /**
     * Handles payload updates by redrawing the picture grid alone, leaving text, rating and video
     * views as last bound; tags use the position already stored in each picture.
     */
    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val vh = holder as VH
        val imgs = list[position].imgarr
        val picUrls: List<GoodsDetail.DetailsBean.ImgarrBean> = imgs
        vh.hotSearch.removeAllViews()
        for (index in picUrls.indices) {
            val picInflater = LayoutInflater.from(context)
            val picture = picInflater.inflate(R.layout.item_published_grida1, null)
            val imageView: ImageView =
                picture.findViewById(R.id.item_grida_image)
            val deleteView: ImageView =
                picture.findViewById(R.id.item_grida_delete)
            ImageUtil.getInstance()
                .loadRoundCircleImage(context, imageView, picUrls[index].imgurl, 0)
            deleteView.visibility = View.VISIBLE
            deleteView.tag = picUrls[index].position.toString() + "/" + index
            deleteView.setOnClickListener(click)
            imageView.tag = picUrls[index].position.toString() + "/" + index
            imageView.setOnClickListener(click)
            vh.hotSearch.addView(picture)
        }
        if (picUrls.size < 9) {
            val inflater =
                LayoutInflater.from(context)
            val picture = inflater.inflate(R.layout.item_published_grida1, null)
            val image: ImageView =
                picture.findViewById(R.id.item_grida_image)
            val deleteView: ImageView =
                picture.findViewById(R.id.item_grida_delete)

            val bitmap = BitmapFactory.decodeResource(inflater.context.resources, R.drawable.comment_image)
            image.setImageBitmap(bitmap)

            picture.tag = position
            Log.i("devlog", "tag=========>>" + picture.tag)
            image.tag = picture.tag.toString() + "/" + (picUrls.size - 1)
            image.setOnClickListener(click)
            image.scaleType = ImageView.ScaleType.FIT_XY
            deleteView.visibility = View.GONE
            vh.hotSearch.addView(picture)
        }
    }

    /**
     * Looks up every row view once per holder and keeps a single text watcher for the holder's
     * lifetime.
     */
    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val hotSearch: FlexboxLayout = view.findViewById(R.id.hotSearch)
        val image_guige_icon: ImageView = view.findViewById(R.id.image_guige_icon)
        val text_car_title: RegularTextView = view.findViewById(R.id.text_car_title)
        val text_car_guige: LightTextView = view.findViewById(R.id.text_car_guige)
        val text_car_price: MediumTextView = view.findViewById(R.id.text_car_price)
        val text_settle_num: LightTextView = view.findViewById(R.id.text_settle_num)

        val linear_send_hao: LinearLayout = view.findViewById(R.id.linear_send_hao)
        val image_send_hao: ImageView = view.findViewById(R.id.image_send_hao)
        val linear_send_zhong: LinearLayout = view.findViewById(R.id.linear_send_zhong)
        val image_send_zhong: ImageView = view.findViewById(R.id.image_send_zhong)
        val linear_send_cha: LinearLayout = view.findViewById(R.id.linear_send_cha)
        val image_send_cha: ImageView = view.findViewById(R.id.image_send_cha)
        val edit_send_content: RegularEditView = view.findViewById(R.id.edit_send_content)
        /**
         * Bound to this holder rather than to a row, so it finds the current row through the edit
         * field's tag each time it fires.
         */
        val textSwitcher = TextSwitcher(this)

        val item_grida_video: ImageView = view.findViewById(R.id.item_grida_video)
        /**
         * Read at construction, before any image is loaded, so it keeps the layout's own drawable
         * for rows without a video.
         */
        val videoPlaceholder = item_grida_video.drawable
        val item_video_delete: ImageView = view.findViewById(R.id.item_video_delete)
    }

    /**
     * Copies the edited text back into the bean of the row the field is currently bound to.
     */
    inner class TextSwitcher(private val mHolder: VH) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            Log.i("devlog", "tag=========>>" + mHolder.edit_send_content.tag)
            // The tag is always an Int set in onBindViewHolder; the text is stored in
            // coupon_price, which is also what binding shows in this field.
            list[mHolder.edit_send_content.tag as Int].coupon_price = s.toString()
        }
    }
}
