/*
 * Shows bank cards as item_bank_card rows with bank name, card type and card number. Each row's
 * background is a rounded rectangle whose colour is chosen by matching the bank name against a
 * keyword table. The edit and delete icons both carry the row position in their tags and share the
 * constructor's listener, which must tell them apart by the view itself. onUpdateHolder is empty.
 */
package com.valtavia.hangmusic.user.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.BaseAdapter
import com.valtavia.hangmusic.info.BankCardInfo

import java.util.ArrayList

class BankCardAdapter(context: Context, list: ArrayList<BankCardInfo>, click: View.OnClickListener)
            : BaseAdapter<BankCardInfo>(context, list, click){

    /**
     * colorArr and bankNameArr are parallel arrays of seven entries each, where colorArr[i] is
     * used when the name contains bankNameArr[i]; adding or removing a keyword means editing both
     * at the same index.
     */
    var colorArr: Array<String> = arrayOf("#D84A50", "#2F82CB", "#DA565B", "#4291D8", "#FFFF00", "#7FFF00", "#00FF00")
    var bankNameArr: Array<String> = arrayOf("工商", "建设", "招商", "交通", "光大", "邮政", "农业")

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder? {
        val view: View = inflater.inflate(R.layout.item_bank_card, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as VH

        val info: BankCardInfo = list[position] as BankCardInfo
        holder.text_card_name.text = info.bankName
        holder.text_card_type.text = info.typeTitle
        holder.text_card_num.text = info.bankCode

        // A new drawable is built per bind so rows never share or inherit a background.
        val gradient = GradientDrawable()
        gradient.shape = GradientDrawable.RECTANGLE
        // GradientDrawable takes this radius in pixels, so it does not scale with screen density.
        gradient.cornerRadius = 30f
        // This default colour stays when the bank name contains none of the keywords.
        gradient.setColor(Color.parseColor("#0a7ffa"))
        // The loop does not stop at the first match, so a name containing keywords 0 and 2 ends up
        // with colorArr[2].
        for (i in 0 until bankNameArr.size){
            if (info.bankName.contains(bankNameArr[i])){
                gradient.setColor(Color.parseColor(colorArr[i]))
            }
        }
        holder.rvGroup.background = gradient

        // Both icons get the same position tag; the listener distinguishes edit from delete by
        // which view was clicked.
        holder.iv_card_edit.tag = position
        holder.iv_card_delete.tag = position
        holder.iv_card_edit.setOnClickListener(click)
        holder.iv_card_delete.setOnClickListener(click)
    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
    }

    inner class VH(view: View): RecyclerView.ViewHolder(view){
        val rvGroup = view.findViewById<RelativeLayout>(R.id.rvGroup)
        val text_card_name = view.findViewById<TextView>(R.id.text_card_name)
        val text_card_type = view.findViewById<TextView>(R.id.text_card_type)
        val iv_card_edit = view.findViewById<ImageView>(R.id.iv_card_edit)
        val iv_card_delete = view.findViewById<ImageView>(R.id.iv_card_delete)
        val text_card_num = view.findViewById<TextView>(R.id.text_card_num)
    }

}
