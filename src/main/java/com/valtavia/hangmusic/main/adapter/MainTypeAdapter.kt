/*
 * Shows navigation entries, each with a title and a rounded icon taken from a
 * MainInfo.NavListBean. Binding keeps no state: every call overwrites both views from the bean,
 * and onUpdateHolder leaves rows untouched, so any change needs a full rebind.
 */
package com.valtavia.hangmusic.main.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProBaseAdapter
import com.valtavia.hangmusic.info.MainInfo
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.utils.ImageUtil

import java.util.ArrayList

class MainTypeAdapter(context: Context, list: ArrayList<MainInfo.NavListBean>) :
    ProBaseAdapter<MainInfo.NavListBean>(context, list) {
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_main_type, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as VH
        val bean = list[position]

        // Both views are set on every bind, so a recycled holder never keeps the previous entry's
        // title or icon.
        holder.text_type_title.text = bean.title


        ImageUtil.getInstance().loadRoundCircleImage(context, holder.image_type_icon, bean.icon_url, 0)
    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val text_type_title: RegularTextView = view.findViewById(R.id.text_type_title)
        val image_type_icon: ImageView = view.findViewById(R.id.image_type_icon)
    }
}
