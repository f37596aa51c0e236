/*
 * Lists bank cards in a RecyclerView, inflating item_choose_back for each row and showing each
 * card's bankCode in a single text field. Unlike the collection adapters, it takes no click
 * listener, so it binds no click handling to its rows.
 */
package com.valtavia.hangmusic.user.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProBaseAdapter
import com.valtavia.hangmusic.info.BankCardInfo
import com.valtavia.hangmusic.weight.MediumTextView

class ChooseBankCardAdapter(context: Context, list: ArrayList<BankCardInfo>) : ProBaseAdapter<BankCardInfo>(context, list) {
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_choose_back, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on every holder coming from onCreateView, which only ever returns VH.
        val vh: VH = holder as VH
        val info = list[position]
        vh.text_bank_account.text = info.bankCode
    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {

    }

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val text_bank_account = view.findViewById<MediumTextView>(R.id.text_bank_account)
    }
}
