/*
 * Binds a settlement's coupon entries to rows of a selection list. Each row shows a title built
 * from the coupon's type and value, a chosen or unchosen mark taken from its status, and either
 * that mark or a second text depending on area_type. Rows are inflated in onCreateView and filled
 * per position in onBindViewHolder from the list held by ProBaseAdapter.
 */
package com.valtavia.hangmusic.shop.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProBaseAdapter
import com.valtavia.hangmusic.info.SettlementInfo
import com.valtavia.hangmusic.weight.RegularTextView

import java.text.DecimalFormat
import java.util.ArrayList

/**
 * 优惠券选择
 */

class DialogCouponAdapter(context: Context, list: ArrayList<SettlementInfo.NocanCouponBean>):ProBaseAdapter<SettlementInfo.NocanCouponBean>(context, list) {
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VH(inflater.inflate(R.layout.item_dialog_coupon,parent,false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as VH
        val info=list[position]
        if (info.`val`==""){
            holder.text_coupon_title.text=info.title
        }else if (info.type==3){
            val df=DecimalFormat("0.00")
            holder.text_coupon_title.text=info.title+"："+"¥"+df.format(info.`val`.toDouble())
        }else if(info.type==2){
            holder.text_coupon_title.text=info.title+"："+info.`val`+"折"
        }
        if (info.status==1){
            holder.image_dialog_choose.setImageResource(R.drawable.choose_yes)
        }else{
            holder.image_dialog_choose.setImageResource(R.drawable.choose_not)
        }
        // area_type 1 rows show the selection mark and hide the second text; every other value
        // does the reverse.
        if (info.area_type==1){
            holder.text_coupon_title1.visibility=View.GONE
            holder.image_dialog_choose.visibility=View.VISIBLE
        }else{
            holder.text_coupon_title1.visibility=View.VISIBLE
            holder.image_dialog_choose.visibility=View.GONE
        }
    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<out Any>) {

    }

    inner class VH(view: View):RecyclerView.ViewHolder(view){
        val text_coupon_title=view.findViewById<RegularTextView>(R.id.text_coupon_title)
        val image_dialog_choose=view.findViewById<ImageView>(R.id.image_dialog_choose)
        val text_coupon_title1=view.findViewById<RegularTextView>(R.id.text_coupon_title1)
    }
}
