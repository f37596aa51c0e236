/*
 * Shows a list of AddressInfo records as item_address rows in a RecyclerView. onCreateView
 * inflates a row and wraps it in VH, and onBindViewHolder fills that row from the record at the
 * bound position. The delete label of each row carries its position in its tag and uses the
 * listener given to the constructor, so that listener reads the tag to know which address was
 * tapped. onUpdateHolder is empty.
 */
package com.valtavia.hangmusic.user.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.BaseAdapter
import com.valtavia.hangmusic.info.AddressInfo
import com.valtavia.hangmusic.weight.LightTextView

import java.util.ArrayList

class AddressAdapter(context: Context, list: ArrayList<AddressInfo>, click: View.OnClickListener)
    : BaseAdapter<AddressInfo>(context, list, click){

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        val view: View = inflater.inflate(R.layout.item_address, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as VH
        val info = list[position] as AddressInfo
        // Zone title and street address are joined with no separator, so a space or comma has to
        // come from the data itself.
        holder.text_address_address.text = "${info.zone_title}${info.address}"
        holder.text_address_name.text = info.username
        holder.text_address_phone.text = info.mobile
        // Only is_default == 1 shows choose_yes, and any other value shows choose_not; both
        // branches set the image so a recycled row never keeps the previous address's marker.
        if (info.is_default == 1) holder.image_address_mo.setImageResource(R.drawable.choose_yes)
        else holder.image_address_mo.setImageResource(R.drawable.choose_not)
        // The tag is rewritten on every bind, so a recycled row reports its current position
        // rather than the one it had when it was created.
        holder.text_address_delete.tag = position
        holder.text_address_delete.setOnClickListener(click)
    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    }

    /**
     * Child views are looked up once per holder, so binds don't repeat findViewById.
     */
    inner class VH(view: View): RecyclerView.ViewHolder(view){
        val image_address_mo = view.findViewById<ImageView>(R.id.image_address_mo)
        val text_address_name = view.findViewById<LightTextView>(R.id.text_address_name)
        val text_address_phone = view.findViewById<LightTextView>(R.id.text_address_phone)
        val text_address_address = view.findViewById<LightTextView>(R.id.text_address_address)
        val text_address_delete = view.findViewById<TextView>(R.id.text_address_delete)
    }

}
