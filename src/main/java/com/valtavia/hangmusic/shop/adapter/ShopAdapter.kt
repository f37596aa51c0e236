/*
 * Shows shop products as item_shop cells through the ProBaseAdapter base, which supplies list,
 * context and inflater. onCreateView wraps each inflated cell in a VH that caches its views.
 * onBindViewHolder writes the title, a "¥"-prefixed price and the product image from the
 * ProductListBean at that position.
 */
package com.valtavia.hangmusic.shop.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProBaseAdapter
import com.valtavia.hangmusic.info.ShopInfo
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.utils.ImageUtil

class ShopAdapter(context: Context, list: ArrayList<ShopInfo.HotFlagBean.ProductListBean>) :
    ProBaseAdapter<ShopInfo.HotFlagBean.ProductListBean>(context, list) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val hold = holder as VH
        val bean = list.get(position) as ShopInfo.HotFlagBean.ProductListBean
        hold.text_shop_title.text=bean.title
        // The price is concatenated as given, so a new_price of 120 shows as "¥120".
        hold.text_shop_price.text="¥"+bean.new_price
        ImageUtil.getInstance().loadRoundCircleImage(context,hold.image_shop_icon,bean.imgurl,0)
    }

    /**
     * The cell is inflated against parent without attaching it, so RecyclerView adds it when it
     * places the holder.
     */
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VH(inflater.inflate(R.layout.item_shop, parent, false))
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val image_shop_icon = view.findViewById<ImageView>(R.id.image_shop_icon)
        val text_shop_title = view.findViewById<RegularTextView>(R.id.text_shop_title)
        val text_shop_price = view.findViewById<MediumTextView>(R.id.text_shop_price)
        val text_shop_count = view.findViewById<RegularTextView>(R.id.text_shop_count)

    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {

    }
}
