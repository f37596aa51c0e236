/*
 * Fills item_settlement rows with the products of a settlement list through the ProBaseAdapter
 * base, which provides list, context and inflater. onCreateView creates a VH holding the icon and
 * four text views. onBindViewHolder copies title, price, quantity, spec text and image URL from
 * the SettlementInfo.ListBean at the bound position.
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
import com.valtavia.hangmusic.weight.LightTextView
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.utils.ImageUtil

class SettlementAdapter(context: Context, list: ArrayList<SettlementInfo.ListBean>) :
    ProBaseAdapter<SettlementInfo.ListBean>(context, list) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val hold = holder as VH
        val bean = list.get(position) as SettlementInfo.ListBean
        hold.text_car_title.text=bean.title
        // The prefixes are joined by concatenation only, so a new_price of 45.5 appears as "¥45.5"
        // and a num of 3 as "X3", exactly as the bean holds them.
        hold.text_car_price.text="¥"+bean.new_price
        hold.text_settle_num.text="X"+bean.num
        ImageUtil.getInstance().loadRoundCircleImage(context,hold.image_guige_icon,bean.imgurl,0)
        hold.text_car_guige.text=bean.gg_title
    }

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VH(inflater.inflate(R.layout.item_settlement, parent, false))
    }

    /**
     * The holder caches the views by id once per inflated row, and every bind writes all five of
     * them so nothing carries over from a recycled item.
     */
    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val image_guige_icon = view.findViewById<ImageView>(R.id.image_guige_icon)
        val text_car_title = view.findViewById<RegularTextView>(R.id.text_car_title)
        val text_car_price = view.findViewById<MediumTextView>(R.id.text_car_price)
        val text_settle_num = view.findViewById<LightTextView>(R.id.text_settle_num)
        val text_car_guige = view.findViewById<LightTextView>(R.id.text_car_guige)

    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {

    }
}
