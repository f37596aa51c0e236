/*
 * Shows product cards with a picture, title, sales count and price, and for one user type a VIP
 * discount line that opens the upgrade screen when tapped. onBindViewHolder reads the current user
 * type through Share on each bind, so a change in it shows once rows are rebound.
 */
package com.valtavia.hangmusic.shop.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.Apps
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProBaseAdapter
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.ShopInfo
import com.valtavia.hangmusic.user.activity.UpGradeActivity
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.utils.ImageUtil

import java.util.ArrayList

class GoodsListAdapter(context: Context, list: ArrayList<ShopInfo.HotFlagBean.ProductListBean>):ProBaseAdapter<ShopInfo.HotFlagBean.ProductListBean>(context, list) {
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VH(inflater.inflate(R.layout.item_goods,parent,false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as VH
        val info=list[position]
        holder.text_goods_title.text=info.title
        // User type 1 sees the VIP line, e.g. vip_rebate 8 gives "VIP8折起". Other types get
        // INVISIBLE rather than GONE, so the row keeps the space the line would take.
        if (Share.getUserType(Apps.getApps())==1){
            holder.vipLayout.visibility=View.VISIBLE
            holder.text_goods_vip.text="VIP${info.vip_rebate}折起"
        }else{
            holder.vipLayout.visibility=View.INVISIBLE
        }
        // Sales and price are printed as received, e.g. sale_num 12 and new_price 99 give "已售12件"
        // and "¥99".
        holder.text_goods_sale.text="已售${info.sale_num}件"
        holder.text_goods_price.text="¥${info.new_price}"
        ImageUtil.getInstance().loadRoundCircleImage(context,holder.image_goods_icon,info.imgurl,0)
        // Each bind replaces the previous listener with a new one, which starts UpGradeActivity
        // with the adapter's context and no extras.
        holder.text_goods_vip.setOnClickListener {
            val intent=Intent(context,UpGradeActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<out Any>) {

    }

    inner class VH(view: View):RecyclerView.ViewHolder(view){
        val image_goods_icon=view.findViewById<ImageView>(R.id.image_goods_icon)
        val text_goods_title=view.findViewById<MediumTextView>(R.id.text_goods_title)
        val vipLayout=view.findViewById<LinearLayout>(R.id.vipLayout)
        val text_goods_vip=view.findViewById<MediumTextView>(R.id.text_goods_vip)
        val text_goods_sale=view.findViewById<RegularTextView>(R.id.text_goods_sale)
        val text_goods_price=view.findViewById<MediumTextView>(R.id.text_goods_price)
    }
}
