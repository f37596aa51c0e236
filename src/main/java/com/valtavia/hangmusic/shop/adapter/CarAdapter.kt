/*
 * Shows the cart rows of a RecyclerView, one for each CarInfo.ProductListBean in the caller's
 * list. onCreateViewHolder inflates item_car and caches its views in ViewHolder. onBindViewHolder
 * then colours each row, picks the select icon from status, and tags the select icon, row body and
 * plus and minus buttons with the row position before giving them the one shared listener. A tap
 * on the whole item view goes to onClick, which passes it on to mOnItemClickListener only when one
 * is set.
 */
package com.valtavia.hangmusic.shop.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.info.CarInfo
import com.wt.weiutils.utils.ImageUtil

class CarAdapter : RecyclerView.Adapter<CarAdapter.ViewHolder>,
    View.OnClickListener {

    /**
     * 创建接口变量
     */
    private var mOnItemClickListener: OnItemClickListener? = null
    /**
     * Every tappable view in every row shares this listener, so it must tell rows apart by the
     * position tag set in onBindViewHolder.
     */
    var listener: View.OnClickListener
    private val mContext: Context
    /**
     * The caller's list is kept by reference, not copied, so binding and getItemCount see changes
     * made to it outside.
     */
    private val mList: ArrayList<CarInfo.ProductListBean>

    constructor(context: Context, list: ArrayList<CarInfo.ProductListBean>, listener: View.OnClickListener) {
        this.mContext = context
        this.mList = list
        this.listener = listener
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): CarAdapter.ViewHolder {
        // create a new view
        val view: View = LayoutInflater.from(viewGroup.getContext())
            .inflate(R.layout.item_car, viewGroup, false)
        val viewHolder: ViewHolder = ViewHolder(view)
        // Item clicks go to onClick below, which relies on the itemView tag set on each bind.
        view.setOnClickListener(this)
        return viewHolder
    }

    override fun onBindViewHolder(
        viewHolder: CarAdapter.ViewHolder,
        position: Int
    ) {
        viewHolder.itemView.tag = position
        // Views are recycled, so each branch resets every colour, background and listener it
        // touches. For example, gg_icon 0 with any kc_status takes this full-colour branch with
        // all taps enabled, while gg_icon 1 with kc_status 1 falls to the dimmed branch below.
        if (mList[position].gg_icon == 0 || mList[position].kc_status == 0) {
            viewHolder.linear_all.setBackgroundColor(Color.parseColor("#ffffff"))
            viewHolder.text_car_title.setTextColor(Color.parseColor("#0f0f0f"))
            viewHolder.text_car_guige.setTextColor(Color.parseColor("#999999"))
            viewHolder.text_car_price.setTextColor(Color.parseColor("#ef1347"))
            viewHolder.text_car_num.setTextColor(Color.parseColor("#000000"))
            viewHolder.text_car_jia.setTextColor(Color.parseColor("#000000"))
            viewHolder.text_car_jian.setTextColor(Color.parseColor("#000000"))
            viewHolder.text_car_num.setBackgroundResource(R.drawable.btn_line__circle)
            viewHolder.imageSelect.tag = position
            viewHolder.imageSelect.setOnClickListener(listener)
            viewHolder.linear_all.tag = position
            viewHolder.linear_all.setOnClickListener(listener)
        } else {
            viewHolder.linear_all.setBackgroundColor(Color.parseColor("#E9E7E7"))
            // The #60 prefix is the alpha byte of an ARGB colour: 0x60 is 96 of 255, so this text
            // draws at about 38% opacity over the grey row.
            viewHolder.text_car_title.setTextColor(Color.parseColor("#600f0f0f"))
            viewHolder.text_car_guige.setTextColor(Color.parseColor("#60999999"))
            viewHolder.text_car_price.setTextColor(Color.parseColor("#60ef1347"))
            viewHolder.text_car_num.setTextColor(Color.parseColor("#60000000"))
            viewHolder.text_car_num.setBackgroundColor(Color.parseColor("#E9E7E7"))
            viewHolder.text_car_jia.setTextColor(Color.parseColor("#60000000"))
            viewHolder.text_car_jian.setTextColor(Color.parseColor("#60000000"))
            // In this branch the select icon gets no listener, so it cannot be toggled.
            viewHolder.imageSelect.setOnClickListener(null)
            // For example, kc_status 2 keeps the row body tappable with its tag updated, while
            // kc_status 1 clears the listener so the row body ignores taps.
            if (mList[position].kc_status != 1) {
                viewHolder.linear_all.setTag(position)
                viewHolder.linear_all.setOnClickListener(listener)
            } else {
                viewHolder.linear_all.setOnClickListener(null)
            }

        }
        viewHolder.text_car_title.text = mList[position].title
        viewHolder.text_car_guige.text = mList[position].gg_title
        viewHolder.text_car_price.text = "¥" + mList[position].new_price
        viewHolder.text_car_num.text = mList[position].num.toString()
        ImageUtil.getInstance()
            .loadRoundCircleImage(mContext, viewHolder.image_guige_icon, mList[position].imgurl, 0)
        // Only status 1 shows the chosen icon; any other value shows the not-chosen icon.
        if (mList[position].status == 1) {
            viewHolder.imageSelect.setImageResource(R.drawable.car_choose)
        } else {
            viewHolder.imageSelect.setImageResource(R.drawable.car_not)
        }
        // The minus and plus buttons are wired after both branches, so quantity taps reach
        // listener even for dimmed rows.
        viewHolder.text_car_jian.setTag(position)
        viewHolder.text_car_jian.setOnClickListener(listener)
        viewHolder.text_car_jia.setTag(position)
        viewHolder.text_car_jia.setOnClickListener(listener)
    }

    // holds references to the views of each item of the RecyclerView
    class ViewHolder(view: View) :
        RecyclerView.ViewHolder(
            view
        ) {
        var imageSelect: ImageView
        var image_guige_icon: ImageView
        var text_car_title: TextView
        var text_car_guige: TextView
        var text_car_price: TextView
        var text_car_num: TextView
        var text_car_jian: TextView
        var text_car_jia: TextView
        var linear_all: LinearLayout

        init {
            imageSelect = view.findViewById(R.id.image_select)
            image_guige_icon = view.findViewById(R.id.image_guige_icon)
            text_car_title = view.findViewById(R.id.text_car_title)
            text_car_guige = view.findViewById(R.id.text_car_guige)
            text_car_num = view.findViewById(R.id.text_car_num)
            text_car_jian = view.findViewById(R.id.text_car_jian)
            text_car_jia = view.findViewById(R.id.text_car_jia)
            text_car_price = view.findViewById(R.id.text_car_price)
            linear_all = view.findViewById(R.id.linear_all)
        }
    }

    // Return the size of your dataSet (invoked by the layout manager)
    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * 需要对外提供的接口回调的方法
     */
    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }

    /**
     * 点击事件
     *
     * @param v
     */
    override fun onClick(v: View) {
        if (mOnItemClickListener != null) {
            // The cast works because onBindViewHolder stores the row position as the itemView tag;
            // the value is the position from that view's most recent bind.
            mOnItemClickListener!!.onItemClick(v, v.getTag() as Int)
        }
    }

}
