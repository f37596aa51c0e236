/*
 * Binds collected goods into rows of item_collection_goods, each with a rounded cover image, a
 * title, a price and a sales line that depends on teacher_type. A selection icon appears only for
 * items whose can_dui is nonzero, and it is drawn checked when status is 1. The icon carries its
 * row position as a tag and uses the caller's click listener, which can read the tag to find the
 * item. onUpdateHolder redraws only that icon, so a partial refresh after a status change leaves
 * the image, the text and the listener as they were.
 */
package com.valtavia.hangmusic.user.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.BaseAdapter
import com.valtavia.hangmusic.info.CollectionInfo
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.utils.ImageUtil

class CollectionAdapter(context: Context, list: ArrayList<CollectionInfo>, click: View.OnClickListener) : BaseAdapter<CollectionInfo>(context, list, click) {
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_collection_goods, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh: VH = holder as VH
        val info = list[position]
        ImageUtil.getInstance().loadRoundCircleImage(context, vh.image_goods_icon, info.imgurl, 0)
        // When teacher_type is 1 the row shows a sold count, so sale_num 12 gives 已售12件. Any other
        // value shows how many users studied the item instead.
        if (info.teacher_type == 1) {
            vh.text_goods_sale.text = "已售" + info.sale_num + "件"
        } else {
            vh.text_goods_sale.text = "" + info.study_usernum + "人学过"
        }
        if (info.can_dui!=0){
            vh.image_select.visibility = View.VISIBLE
        }else{
            vh.image_select.visibility = View.GONE
        }
        if (info.status==1){
            vh.image_select.setImageResource(R.drawable.choose_yes)
        }else{
            vh.image_select.setImageResource(R.drawable.choose_not)
        }
        vh.text_goods_price.text = "¥" + info.new_price
        vh.text_goods_title.text = info.title
        // The tag is reset on every bind because RecyclerView reuses holders at other positions,
        // and a stale tag would make the listener act on the wrong item.
        vh.image_select.tag = position
        vh.image_select.setOnClickListener(click)
    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val vh: VH = holder as VH
        val info = list[position]
        if (info.can_dui!=0){
            vh.image_select.visibility = View.VISIBLE
        }else{
            vh.image_select.visibility = View.GONE
        }
        if (info.status==1){
            vh.image_select.setImageResource(R.drawable.choose_yes)
        }else{
            vh.image_select.setImageResource(R.drawable.choose_not)
        }
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val image_select = view.findViewById<ImageView>(R.id.image_select)
        val image_goods_icon = view.findViewById<ImageView>(R.id.image_goods_icon)
        val text_goods_title = view.findViewById<MediumTextView>(R.id.text_goods_title)
        val text_goods_sale = view.findViewById<RegularTextView>(R.id.text_goods_sale)
        val text_goods_price = view.findViewById<MediumTextView>(R.id.text_goods_price)
    }
}
