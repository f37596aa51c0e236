/*
 * BaseAdapter over a shared gift list that shows only one page. It offsets every position by page
 * * pageSize so that getItem and getItemId map grid cells back to list indexes.
 */
package com.valtavia.hangmusic.main.adapter

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.info.GiftInfo
import com.wt.weiutils.utils.ImageUtil

/**
 * One page of the gift grid: gifts [page * pageSize, (page + 1) * pageSize) of the list, each
 * with picture, name and price in lebi; the chosen gift (icon == 1) is highlighted.
 */
class GridViewAdapter(
    private val activity: Activity,
    private val gifts: ArrayList<GiftInfo.GiftBean>?,
    private val page: Int,
    private val pageSize: Int
) : BaseAdapter() {

    override fun getCount(): Int {
        val size = gifts?.size ?: 0
        // Example with 10 gifts and pageSize 8: page 0 shows 8, page 1 shows min(8, 2) = 2, and
        // page 2 gets max(0, -6) = 0. A null list gives 0.
        return Math.max(0, Math.min(pageSize, size - page * pageSize))
    }

    /**
     * The !! relies on callers staying below getCount, which is 0 when the list is null.
     */
    override fun getItem(position: Int): GiftInfo.GiftBean = gifts!![page * pageSize + position]

    override fun getItemId(position: Int): Long = (page * pageSize + position).toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: activity.layoutInflater.inflate(R.layout.own_item_gift_grid, parent, false)
        val gift = getItem(position)
        ImageUtil.getInstance().loadImageNoTransformation(activity, view.findViewById<ImageView>(R.id.own_gift_image), 0, gift.icon_path)
        view.findViewById<TextView>(R.id.own_gift_name)!!.text = gift.title
        view.findViewById<TextView>(R.id.own_gift_price)!!.text = gift.le_bi + "乐币"
        // The background is set in both cases because a recycled view would otherwise keep its
        // previous color.
        view.setBackgroundColor(if (gift.icon == 1) Color.parseColor("#330A7FFA") else Color.TRANSPARENT)
        return view
    }
}
