/*
 * Shows shop categories from MessageInfo entries as a title with a picture loaded from imgurl
 * through ImageUtil.
 */
package com.valtavia.hangmusic.shop.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProBaseAdapter
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.weight.MediumTextView
import com.wt.weiutils.utils.ImageUtil

import java.util.ArrayList

class GoodsTypeAdapter(context: Context, list: ArrayList<MessageInfo>):ProBaseAdapter<MessageInfo>(context, list) {
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
       // Rows come from item_shop_type, inflated without attaching, so RecyclerView adds them
       // itself with the parent's layout params.
       return VH(inflater.inflate(R.layout.item_shop_type,parent,false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as VH
        val info=list[position]
        holder.text_type_title.text=info.title
        ImageUtil.getInstance().loadRoundCircleImage(context,holder.image_type_icon,info.imgurl,0)
    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<out Any>) {

    }

    /**
     * The two views are looked up once per holder, so each bind only sets the text and starts an
     * image load.
     */
    inner class VH(view: View):RecyclerView.ViewHolder(view){
        val text_type_title=view.findViewById<MediumTextView>(R.id.text_type_title)
        val image_type_icon=view.findViewById<ImageView>(R.id.image_type_icon)
    }
}
