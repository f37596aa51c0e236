/*
 * Shows lebi amount choices as rows and stores what is typed into the edit field back into the
 * shared list. A bean's status of 1 styles its row with dark text on an outline background, and
 * any other status uses white text on a filled background. Rows before the last show only their
 * title, while the last row swaps its title for a numeric edit field when its status is not 1.
 * Callers read the custom amount from lebi_num, not from the view.
 */
package com.valtavia.hangmusic.user.adapter

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.BaseAdapter
import com.valtavia.hangmusic.info.LebiInfo
import com.valtavia.hangmusic.weight.MediumEditView
import com.valtavia.hangmusic.weight.MediumTextView

class LebiAdapter(
    context: Context,
    list: ArrayList<LebiInfo.ListBean>,
    click: View.OnClickListener
) : BaseAdapter<LebiInfo.ListBean>(context, list, click) {

    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_lebi, parent, false)
        return VH(view)
    }

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text_lebi_price = itemView.findViewById<MediumTextView>(R.id.text_lebi_price)
        val edit_lebi_price = itemView.findViewById<MediumEditView>(R.id.edit_lebi_price)
    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VH
        val bean = list[position]
        // The last item is the custom amount entry
        if (position == list.size - 1) {
            vh.text_lebi_price.text = bean.title
            vh.edit_lebi_price.inputType = InputType.TYPE_CLASS_NUMBER
            // Status 1 shows the plain title and hides the edit field, though the hidden field is
            // still given the dark outline styling.
            if (list[position].status == 1) {
                vh.edit_lebi_price.visibility = View.GONE
                vh.text_lebi_price.visibility = View.VISIBLE
                vh.edit_lebi_price.setHintTextColor(Color.parseColor("#212121"))
                vh.edit_lebi_price.setTextColor(Color.parseColor("#212121"))
                vh.edit_lebi_price.setBackgroundResource(R.drawable.btn_blue_line)
            } else {
                vh.edit_lebi_price.visibility = View.VISIBLE
                vh.text_lebi_price.visibility = View.GONE
                vh.text_lebi_price.hint = bean.title
                vh.edit_lebi_price.hint = "其他数量"
                vh.edit_lebi_price.setHintTextColor(Color.parseColor("#ffffff"))
                vh.edit_lebi_price.setTextColor(Color.parseColor("#ffffff"))
                vh.edit_lebi_price.setBackgroundResource(R.drawable.btn_blue)
            }
        } else {
            // Visibility is set on both views for ordinary rows too, so a recycled holder that
            // last showed the edit field has it hidden again.
            vh.edit_lebi_price.visibility = View.GONE
            vh.text_lebi_price.visibility = View.VISIBLE
            vh.text_lebi_price.text = bean.title
            if (list[position].status == 1) {
                vh.text_lebi_price.setTextColor(Color.parseColor("#212121"))
                vh.text_lebi_price.setBackgroundResource(R.drawable.btn_blue_line)
            } else {
                vh.text_lebi_price.setTextColor(Color.parseColor("#ffffff"))
                vh.text_lebi_price.setBackgroundResource(R.drawable.btn_blue)
            }
        }
        // The watcher captures this bind's position and writes into that bean's lebi_num, which
        // keeps the list in step with the typed text.
        vh.edit_lebi_price.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (s.toString() != "") {
                    val num: Int = s.toString().toInt()
                    // A value of zero or less is wiped. setText("") fires this watcher again with
                    // empty text, and that pass sets lebi_num to 0. For example, typing "0" ends
                    // with an empty field and lebi_num 0, while typing "50" stores 50.
                    if (num <= 0) {
                        vh.edit_lebi_price.setText("")
                    } else {
                        list[position].lebi_num = num
                    }
                } else {
                    list[position].lebi_num = 0
                }
            }
        })
    }
}
