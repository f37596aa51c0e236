/*
 * Shows one card per goods order in a RecyclerView, built on BaseAdapter, which supplies the
 * inflater, the order list, the context and one shared click listener. Binding reads the order's
 * status code to decide which action buttons the card shows and which label goes before the total.
 * It then fills a flexbox with one small row per item in the order. The action buttons do no work
 * here: each stores its row position as a tag and reports to the shared listener. Tapping any item
 * row opens GoodsOrderDetailActivity for that order.
 */
package com.valtavia.hangmusic.user.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.BaseAdapter
import com.valtavia.hangmusic.info.GoodsInfo
import com.valtavia.hangmusic.user.activity.GoodsOrderDetailActivity
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.utils.ImageUtil

/**
 * Rows are GoodsInfo orders; each order's son_list holds the goods it contains.
 */
class GoodsOrderAdapter : BaseAdapter<GoodsInfo> {

    /**
     * The click listener is kept by the base class and given, unchanged, to every action button on
     * every card.
     */
    constructor(context: Context, list: ArrayList<GoodsInfo>, click: View.OnClickListener) : super(context, list, click)

    /**
     * Every row uses the same item_goods_order layout, so viewType is not read.
     */
    override fun onCreateView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_goods_order, parent, false)
        return VH(view)
    }

    override fun onUpdateHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {

    }

    /**
     * Holders are reused by RecyclerView, so every view whose state depends on the order is set
     * again on each bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as VH
        val info = list.get(position)    //拿到这条数据

        // The date and price are shown as given, without formatting; for example, a pay_price of
        // 99.00 shows as "¥99.00".
        vh.text_order_create_time.setText(info.create_date)
        vh.text_order_price.setText("¥" + info.pay_price)

        // Each status branch sets all ten buttons, so no visibility is carried over from the order
        // this holder showed before. Statuses 1, 7 and 8 put the payable-total label before the
        // price. Every other status uses the paid-total label. Status 1 shows only the cancel and
        // pay buttons.
        if (info.status_info.orderStatus == 1) {
            vh.text_order_cancel.visibility = View.VISIBLE
            vh.text_order_pay.visibility = View.VISIBLE
            vh.text_order_delete.visibility = View.GONE
            vh.text_order_detail.visibility = View.GONE
            vh.text_order_wuliu.visibility = View.GONE
            vh.text_order_sure.visibility = View.GONE
            vh.text_order_see.visibility = View.GONE
            vh.text_apply_refund.visibility = View.GONE
            vh.text_order_comment.visibility = View.GONE
            vh.text_order_see_comment.visibility = View.GONE
            vh.text_order_content.text = "应付总额："
        } else if (info.status_info.orderStatus == 2) {
            vh.text_order_cancel.visibility = View.GONE
            vh.text_order_pay.visibility = View.GONE
            vh.text_order_delete.visibility = View.GONE
            vh.text_order_detail.visibility = View.VISIBLE
            vh.text_order_wuliu.visibility = View.GONE
            vh.text_order_sure.visibility = View.GONE
            vh.text_order_see.visibility = View.GONE
            vh.text_apply_refund.visibility = View.VISIBLE
            vh.text_order_comment.visibility = View.GONE
            vh.text_order_see_comment.visibility = View.GONE
            vh.text_order_content.text = "实付总额："
        } else if (info.status_info.orderStatus == 3) {
            vh.text_order_cancel.visibility = View.GONE
            vh.text_order_pay.visibility = View.GONE
            vh.text_order_delete.visibility = View.GONE
            vh.text_order_detail.visibility = View.GONE
            vh.text_order_wuliu.visibility = View.VISIBLE
            vh.text_order_sure.visibility = View.VISIBLE
            vh.text_order_see.visibility = View.GONE
            vh.text_apply_refund.visibility = View.VISIBLE
            vh.text_order_comment.visibility = View.GONE
            vh.text_order_see_comment.visibility = View.GONE
            vh.text_order_content.text = "实付总额："
        } else if (info.status_info.orderStatus == 4) {
            vh.text_order_cancel.visibility = View.GONE
            vh.text_order_pay.visibility = View.GONE
            vh.text_order_delete.visibility = View.GONE
            vh.text_order_detail.visibility = View.GONE
            vh.text_order_wuliu.visibility = View.VISIBLE
            vh.text_order_sure.visibility = View.GONE
            vh.text_order_see.visibility = View.VISIBLE
            vh.text_apply_refund.visibility = View.GONE
            vh.text_order_comment.visibility = View.VISIBLE
            vh.text_order_see_comment.visibility = View.GONE
            vh.text_order_content.text = "实付总额："
        } else if (info.status_info.orderStatus == 5) {
            vh.text_order_cancel.visibility = View.GONE
            vh.text_order_pay.visibility = View.GONE
            vh.text_order_delete.visibility = View.GONE
            vh.text_order_detail.visibility = View.GONE
            vh.text_order_wuliu.visibility = View.VISIBLE
            vh.text_order_sure.visibility = View.GONE
            vh.text_order_see.visibility = View.VISIBLE
            vh.text_apply_refund.visibility = View.GONE
            vh.text_order_comment.visibility = View.GONE
            vh.text_order_see_comment.visibility = View.VISIBLE
            vh.text_order_content.text = "实付总额："
        } else if (info.status_info.orderStatus == 6) {
            vh.text_order_cancel.visibility = View.GONE
            vh.text_order_pay.visibility = View.GONE
            vh.text_order_delete.visibility = View.GONE
            vh.text_order_detail.visibility = View.GONE
            vh.text_order_wuliu.visibility = View.GONE
            vh.text_order_sure.visibility = View.GONE
            vh.text_order_see.visibility = View.GONE
            vh.text_apply_refund.visibility = View.GONE
            vh.text_order_comment.visibility = View.GONE
            vh.text_order_see_comment.visibility = View.GONE
            vh.text_order_content.text = "实付总额："
        } else if (info.status_info.orderStatus == 8) {
            vh.text_order_cancel.visibility = View.GONE
            vh.text_order_pay.visibility = View.GONE
            vh.text_order_delete.visibility = View.VISIBLE
            vh.text_order_detail.visibility = View.VISIBLE
            vh.text_order_wuliu.visibility = View.GONE
            vh.text_order_sure.visibility = View.GONE
            vh.text_order_see.visibility = View.GONE
            vh.text_apply_refund.visibility = View.GONE
            vh.text_order_comment.visibility = View.GONE
            vh.text_order_see_comment.visibility = View.GONE
            vh.text_order_content.text = "应付总额："
        } else if (info.status_info.orderStatus == 7) {
            vh.text_order_cancel.visibility = View.GONE
            vh.text_order_pay.visibility = View.GONE
            vh.text_order_delete.visibility = View.VISIBLE
            vh.text_order_detail.visibility = View.VISIBLE
            vh.text_order_wuliu.visibility = View.GONE
            vh.text_order_sure.visibility = View.GONE
            vh.text_order_see.visibility = View.GONE
            vh.text_apply_refund.visibility = View.GONE
            vh.text_order_comment.visibility = View.GONE
            vh.text_order_see_comment.visibility = View.GONE
            vh.text_order_content.text = "应付总额："
        }

        // One listener serves all buttons on all rows, so each button stores its row index in tag.
        // The listener reads the tag to find the order. The tag is set on hidden buttons too,
        // which keeps it current whenever a later bind makes them visible.
        vh.text_order_cancel.tag = position
        vh.text_order_cancel.setOnClickListener(click)
        vh.text_order_pay.tag = position
        vh.text_order_pay.setOnClickListener(click)
        vh.text_order_delete.tag = position
        vh.text_order_delete.setOnClickListener(click)
        vh.text_order_detail.tag = position
        vh.text_order_detail.setOnClickListener(click)
        vh.text_order_wuliu.tag = position
        vh.text_order_wuliu.setOnClickListener(click)
        vh.text_order_sure.tag = position
        vh.text_order_sure.setOnClickListener(click)
        vh.text_order_comment.tag = position
        vh.text_order_comment.setOnClickListener(click)
        vh.text_order_see.tag = position
        vh.text_order_see.setOnClickListener(click)
        vh.text_apply_refund.tag = position
        vh.text_apply_refund.setOnClickListener(click)
        vh.text_order_see_comment.tag = position
        vh.text_order_see_comment.setOnClickListener(click)

        // A reused holder still holds the item rows of its last order. Without clearing them, the
        // new order's items would be added after the old ones.
        vh.type_flex_box.removeAllViews()

        // Every entry in son_list gets its own inflated row. When son_list is empty, the range
        // 0..-1 is empty, so the flexbox stays blank.
        for (i in 0..info.son_list.size - 1) {
            // A new view is inflated on every bind rather than reused. This is why the flexbox has
            // to be cleared first.
            val view = LayoutInflater.from(context).inflate(R.layout.item_order_detail, null)
            val image_guige_icon = view.findViewById<ImageView>(R.id.image_guige_icon)
            val text_car_title = view.findViewById<TextView>(R.id.text_car_title)
            val text_car_guige = view.findViewById<TextView>(R.id.text_car_guige)
            val text_car_price = view.findViewById<TextView>(R.id.text_car_price)
            val text_settle_num = view.findViewById<TextView>(R.id.text_settle_num)
            // The item image is loaded through ImageUtil from the entry's imgurl.
            ImageUtil.getInstance().loadRoundCircleImage(context, image_guige_icon, info.son_list.get(i).imgurl, 0)
            text_car_title.text = info.son_list.get(i).title
            text_car_guige.text = info.son_list.get(i).gg_title
            // The item row shows old_price, not the order's pay_price, so the item prices may not
            // add up to the card total.
            text_car_price.text = "¥" + info.son_list.get(i).old_price
            // The quantity shows with an X before it; for example, num 2 shows as "X2".
            text_settle_num.text = "X" + info.son_list.get(i).num
            // Every item row of one order opens the same screen, because the intent carries only
            // the order id and no item index.
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(context, GoodsOrderDetailActivity::class.java)
                    // The id is sent as a String, and after_type is always 2 from this adapter.
                    // GoodsOrderDetailActivity needs to read both extras with matching types.
                    intent.putExtra("order_id", info.id.toString())
                    intent.putExtra("after_type", 2)
                    context.startActivity(intent)
                }
            })
            // The flexbox places the rows one after another, in son_list order.
            vh.type_flex_box.addView(view)
        }
    }

    /**
     * It looks up every view of the card once, when the holder is made. Binds after that reuse
     * these references rather than calling findViewById each time.
     */
    inner class VH : RecyclerView.ViewHolder {

        val text_order_create_time: RegularTextView
        val type_flex_box: FlexboxLayout
        val text_order_price: RegularTextView
        val text_order_cancel: RegularTextView
        val text_order_pay: RegularTextView
        val text_order_delete: RegularTextView
        val text_order_detail: RegularTextView
        val text_apply_refund: RegularTextView
        val text_order_wuliu: RegularTextView
        val text_order_sure: RegularTextView
        val text_order_see: RegularTextView
        val text_order_comment: RegularTextView
        val text_order_content: RegularTextView
        val text_order_see_comment: RegularTextView

        /**
         * Every id has to exist in item_goods_order with a matching view type. The fields are
         * non-null, so a missing id makes creating the holder fail.
         */
        constructor(view: View) : super(view) {
            text_order_create_time = view.findViewById(R.id.text_order_create_time)
            type_flex_box = view.findViewById(R.id.type_flex_box)
            text_order_price = view.findViewById(R.id.text_order_price)
            text_order_cancel = view.findViewById(R.id.text_order_cancel)
            text_order_pay = view.findViewById(R.id.text_order_pay)
            text_order_delete = view.findViewById(R.id.text_order_delete)
            text_order_detail = view.findViewById(R.id.text_order_detail)
            text_apply_refund = view.findViewById(R.id.text_apply_refund)
            text_order_wuliu = view.findViewById(R.id.text_order_wuliu)
            text_order_sure = view.findViewById(R.id.text_order_sure)
            text_order_see = view.findViewById(R.id.text_order_see)
            text_order_comment = view.findViewById(R.id.text_order_comment)
            text_order_content = view.findViewById(R.id.text_order_content)
            text_order_see_comment = view.findViewById(R.id.text_order_see_comment)
        }
    }
}
