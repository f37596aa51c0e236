/*
 * Shows entries of XingDetail.ListBean in item_xing_detail rows, each revealing either a text
 * block or an image according to the entry's type. onBindViewHolder first hides both views and
 * then reveals one by type. It then sets the content text and, when an image path exists, sizes
 * the image view from getW and a dimension before loading the image into it. No click listener is
 * taken, so rows are display-only here.
 */
package com.valtavia.hangmusic.main.adapter

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProBaseAdapter
import com.valtavia.hangmusic.info.XingDetail
import com.valtavia.hangmusic.weight.ResizableImageView
import com.wt.weiutils.utils.ImageUtil

import java.util.ArrayList

class XingDetailAdapter1(context: Context, list: ArrayList<XingDetail.ListBean>) : ProBaseAdapter<XingDetail.ListBean>(context, list) {
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VH(inflater.inflate(R.layout.item_xing_detail, parent, false))
    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VH
        val info = list[position]!!

        // Both views are hidden first so a recycled row starts blank; a type other than 1 or 2
        // leaves both hidden.
        vh.text_xing_content.visibility = View.GONE
        vh.image_detail_icon.visibility = View.GONE

        if (info.type == 2) {
            //图片话题
            vh.image_detail_icon.visibility = View.VISIBLE
        }
        if (info.type == 1) {
            //文字话题
            vh.text_xing_content.visibility = View.VISIBLE
        }
        // The text is assigned even when type hides the view, so it only becomes visible for type
        // 1.
        vh.text_xing_content.text = info.content
        Log.i("detail_log", " info.content===================>" + info.content)

        //图片判空
        if (info.icon_path != null) {
            // getDimension returns a float that toInt truncates. If getW gives 1080 and qb_px_60
            // is 60, w is 1020.
            val w = getW(context) - context.resources.getDimension(R.dimen.qb_px_60).toInt()

            val parms = vh.image_detail_icon.layoutParams
            parms.width = w
            parms.height = w
            vh.image_detail_icon.layoutParams = parms
            vh.image_detail_icon.maxWidth = w
            // The view is fixed at w by w, while maxHeight allows up to ten times w, for example
            // 10200 when w is 1020.
            vh.image_detail_icon.maxHeight = w * 10
            ImageUtil.getInstance().loadRoundCircleImage(context, vh.image_detail_icon, info.icon_path, 0)
        }


    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val image_detail_icon = view.findViewById<ResizableImageView>(R.id.image_detail_icon)
        val text_xing_content = view.findViewById<TextView>(R.id.text_xing_content)

    }
}
