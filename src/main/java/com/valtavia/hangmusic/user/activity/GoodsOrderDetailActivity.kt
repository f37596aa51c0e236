/*
 * Shows one shop order to the signed-in user and lets them pay, cancel, confirm receipt, delete,
 * track, review or ask for a refund. Each onResume rebuilds the product adapter and posts a detail
 * request. The JSON reply comes back through handler(), which fills the views and chooses the
 * buttons for the order status. For an unpaid order it also starts a countdown that posts what
 * 2345 messages carrying the seconds left. Action buttons open a confirmation dialog whose OK
 * button posts cancel, confirm or delete. Cancel and delete replies close the screen, and a
 * confirm reply reloads the detail.
 */
package com.valtavia.hangmusic.user.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bagua.forum.ui.listener.ItemClickListener
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.GoodsInfo
import com.valtavia.hangmusic.shop.activity.GoodsDetailActivity
import com.valtavia.hangmusic.shop.activity.SettlementSuccessActivity
import com.valtavia.hangmusic.user.adapter.GoodsOrderDetailAdapter
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.utils.HttpUtil
import com.wt.weiutils.utils.Time

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.ui_goods_order_detail.*

import org.json.JSONObject

class GoodsOrderDetailActivity : ProActivity() {

    /**
     * Read from the top level of the detail reply, not from data. It seeds the countdown, and the
     * pay button passes it on after subtracting the seconds elapsed since create_time.
     */
    var zfend_time = 0
    /**
     * Set only when a detail reply with code 200 arrives.
     */
    lateinit var info: GoodsInfo
    var order_id = ""
    /**
     * Replaced on every dialogOut call, so it refers to the newest confirmation dialog.
     */
    private var dialog_tips: Dialog? = null
    var adapter: GoodsOrderDetailAdapter? = null
    /**
     * Sent with each detail request. initData overwrites it with the intent extra, or with 0 when
     * that extra is absent.
     */
    var after_type = 1
    var order_number = ""
    var pay_price = ""
    var create_time = 0
    /**
     * Countdown of the current load, kept so the next load can remove it from the handler before
     * starting another.
     */
    private var payTime: Time? = null

    /**
     * Routes every message by msg.what: 2345 countdown ticks, then detail, cancel/delete and
     * confirm replies. Each network branch hides the loading view first.
     */
    override fun handler(msg: Message) {
        val s = msg.obj as String
        if (msg.what == 2345) { //支付倒计时
            // arg1 holds the seconds left; for example 3725 is shown as 01:02:05 through cal.
            val time = msg.arg1.toLong()
            if (time > 0) {
                text_type_content.text = "您的订单已提交，请在${cal(time)}内完成支付，超时将自动关闭。"
            } else {
                // At zero the screen shows a cancelled note and reloads, so it follows whatever
                // status the server now reports. A new countdown starts only if that status is
                // still 1.
                text_type_content.text = "订单已取消"
                getData()
            }
        } else if (msg.what == Config.GOODS_ORDER_DETAIL_CODE) {
            hideLoading()
            val lObj = JSONObject(s)
            if (lObj.optInt("code") == 200) {
                var data = lObj.optString("data")

                // The server can send wuliu_info as an empty string. Rewriting it to an empty
                // array lets Gson read it into the list that the status 3 and 8 branches size and
                // index.
                if (data.contains("\"wuliu_info\":\"\"")){
                    data = data.replace("\"wuliu_info\":\"\"", "\"wuliu_info\":[]")
                }

                // Every action button is hidden before the status branches turn on the ones they
                // need, so buttons from an earlier load do not linger after the status changes.
                text_detail_comment.visibility = View.GONE
                text_detail_see_comment.visibility = View.GONE
                text_order_sure.visibility = View.GONE
                text_order_wuliu.visibility = View.GONE
                text_order_delete.visibility = View.GONE
                text_order_pay.visibility = View.GONE
                text_order_cancel.visibility = View.GONE

                info = gson!!.fromJson(data, GoodsInfo::class.java)
                zfend_time = lObj.optInt("zfend_time")
                text_order_type.text = info.status_info.msg
                text_settle_name.text = "${info.order_user}     ${info.order_mobile}"
                text_settle_address.text = info.address

                // The goods total is the sum of old_price × num over the products. For example,
                // rows of "12.50"×2 and "5.00"×1 give 30.0, shown as ¥30.00 through df. Freight,
                // coupon and lebi amounts are shown in their own rows and are not included.
                var order_price = 0.0
                for (i in 0 until info.product_list.size) {
                    order_price += info.product_list[i].old_price.toDouble() * info.product_list[i].num
                    // For statuses 2 and 3, each product gets status 1 before the list goes to the
                    // adapter.
                    if (info.status_info.orderStatus == 2 || info.status_info.orderStatus == 3) {
                        info.product_list[i].status = 1
                    }
                }

                adapter!!.updateDataClear(info.product_list)

                text_order_yun.text = "¥" + info.send_price //运费
                text_order_price.text = "¥" + df.format(order_price) //商品总额



                text_order_remark.text = info.remark

                text_order_coupon.text = "-¥" + info.coupon_price

                // This is an exact string compare: only "0.00" hides the lebi row, and any other
                // spelling of zero still shows it.
                if (info.lebi_price == "0.00"){
                    linear_lebi.visibility = View.GONE
                }

                text_order_lebi.text = "-¥" + info.lebi_price

                text_order_number.text = info.order_number

                text_order_create_time.text = info.create_date

                text_order_pay_time.text = info.pay_time

                // Kept in fields because the pay button reads them after this reply has been
                // handled.
                create_time = info.create_time
                order_number = info.order_number
                pay_price = info.pay_price

                // Any pay_type other than 1 is labelled as WeChat.
                if (info.pay_type == 1) {
                    text_order_pay_type.text = "支付宝"
                } else {
                    text_order_pay_type.text = "微信"
                }

                // The countdown of an earlier load stops; only the newest one ticks.
                payTime?.let { getHandler().removeCallbacks(it) }
                // Status 1 is the only case that starts a countdown, counting down from
                // zfend_time. It shows pay and cancel and hides the paid-amount and pay-type rows.
                if (info.status_info.orderStatus == 1) { //未支付
                    image_type_icon.setImageResource(R.drawable.user_no_pay)
                    payTime = Time(zfend_time, 2345, getHandler())
                    payTime!!.start()
                    text_order_cancel.visibility = View.VISIBLE
                    text_order_pay.visibility = View.VISIBLE
                    linear_order_pay.visibility = View.GONE
                    linear_pay_type.visibility = View.GONE
                } else if (info.status_info.orderStatus == 2) { //待发货
                    image_type_icon!!.setImageResource(R.drawable.user_no_send)
                    text_type_content.text = "等待商家发货"
                    linear_order_pay.visibility = View.VISIBLE
                    linear_pay_type.visibility = View.VISIBLE
                } else if (info.status_info.orderStatus == 3) { //待收货
                    image_type_icon!!.setImageResource(R.drawable.user_no_send)
                    if (info.wuliu_info.size > 0) {
                        text_type_content.text = info.wuliu_info[0].context
                    } else {
                        text_type_content.text = "暂无物流信息"
                    }
                    linear_order_pay.visibility = View.VISIBLE
                    linear_pay_type.visibility = View.VISIBLE
                    text_order_wuliu.visibility = View.VISIBLE
                    text_order_sure.visibility = View.VISIBLE
                } else if (info.status_info.orderStatus == 4) { //待评价
                    image_type_icon!!.setImageResource(R.drawable.user_no_send)
                    linear_order_pay.visibility = View.VISIBLE
                    linear_pay_type.visibility = View.VISIBLE
                    text_detail_comment.visibility = View.VISIBLE
                    text_order_wuliu.visibility = View.VISIBLE
                    text_order_delete.visibility = View.VISIBLE
                } else if (info.status_info.orderStatus == 5) { //已完成
                    image_type_icon!!.setImageResource(R.drawable.user_no_send)
                    linear_order_pay.visibility = View.VISIBLE
                    linear_pay_type.visibility = View.VISIBLE
                    text_detail_see_comment.visibility = View.VISIBLE
                    text_order_wuliu.visibility = View.VISIBLE
                } else if (info.status_info.orderStatus == 7) {
                    image_type_icon!!.setImageResource(R.drawable.user_no_send)
                    linear_order_pay.visibility = View.GONE
                    linear_pay_type.visibility = View.GONE
                    text_order_pay.visibility = View.GONE
                    text_order_cancel.visibility = View.GONE
                    text_order_wuliu.visibility = View.GONE
                    text_order_sure.visibility = View.GONE
                    text_order_sure.visibility = View.GONE
                    text_order_delete.visibility = View.VISIBLE
                } else if (info.status_info.orderStatus == 8) { //已过期
                    image_type_icon!!.setImageResource(R.drawable.user_no_send)
                    if (info.wuliu_info.size > 0) {
                        text_type_content.text = info.wuliu_info[0].context
                    } else {
                        text_type_content.text = "订单支付超时"
                    }
                    linear_order_pay.visibility = View.GONE
                    linear_pay_type.visibility = View.GONE
                    text_order_pay.visibility = View.GONE
                    text_order_cancel.visibility = View.GONE
                    text_order_wuliu.visibility = View.GONE
                    text_order_sure.visibility = View.GONE
                    text_order_sure.visibility = View.GONE
                    text_order_delete.visibility = View.VISIBLE
                } else if (info.status_info.orderStatus == 2) {
                    image_type_icon!!.setImageResource(R.drawable.user_no_send)
                }
            }
        } else if (msg.what == Config.GOODS_ORDER_CANCEL_CODE) {
            hideLoading()
            val lObj = JSONObject(s)
            // A code 200 closes the screen. This branch also serves delete replies, because
            // postDelete posts with the same code.
            if (lObj.optInt("code") == 200) {
                finish()
            } else {
                val msg = lObj.optString("msg")
                showToastShort(msg)
            }

        } else if (msg.what == Config.GOODS_ORDER_SURE_CODE) {
            hideLoading()
            val lObj = JSONObject(s)
            // On success, tracking and confirm are hidden at once. The adapter is then rebuilt and
            // the detail reloaded, so the new status and buttons come from the server.
            if (lObj.optInt("code") == 200) {
                text_order_wuliu.visibility = View.GONE
                text_order_sure.visibility = View.GONE
                initAdapter()
                getData()
            } else {
                val msg = lObj.optString("msg")
                showToastShort(msg)
            }
        }
    }

    override fun setContentView(): Int {
        return R.layout.ui_goods_order_detail
    }

    override fun initView() {
        setToolbarTitle("订单详情")
    }

    override fun initData() {
        after_type = intent.getIntExtra("after_type", 0)
        // A missing extra gives null, and toString() turns it into the text "null", which is then
        // sent as order_id.
        order_id = intent.getStringExtra("order_id").toString()
    }

    override fun initListener() {
        text_order_pay.setOnClickListener {
            // Seconds since the order was created, compared against epoch seconds. For example,
            // zfend_time 1800 and an order made 600 s ago pass "1200" to the pay screen.
            val diff_time = System.currentTimeMillis()/1000 - create_time
            val intent = Intent(this, SettlementSuccessActivity::class.java)
            intent.putExtra("order_number", order_number)
            intent.putExtra("pay_price", pay_price)
            intent.putExtra("order_id", order_id)
            intent.putExtra("data_type","2")
            intent.putExtra("zfend_time", (zfend_time - diff_time).toString())

            startActivity(intent)
        }
        // dialogOut codes: 0 cancels, 1 confirms receipt and 2 deletes.
        text_order_cancel.setOnClickListener { dialogOut(0) }

        text_order_wuliu.setOnClickListener {
            val intent = Intent(this, WuliuActivity::class.java)
            intent.putExtra("order_id", order_id)
            startActivity(intent)
        }
        text_order_sure.setOnClickListener { dialogOut(1) }
        text_order_delete.setOnClickListener { dialogOut(2) }
        text_detail_comment.setOnClickListener {
            val intent = Intent(this, SendCommentActivity::class.java)
            intent.putExtra("order_id", order_id)
            intent.putExtra("after_type", 2)

            startActivity(intent)
        }
        text_detail_see_comment.setOnClickListener {
            val intent = Intent(this, CommentSeeActivity::class.java)
            intent.putExtra("order_id", order_id)
            startActivity(intent)
        }
    }

    /**
     * Builds a new adapter over collectList on every call. Both the row click below and listener
     * read collectList by position, so positions only match the rows if the adapter shows that
     * list.
     */
    private fun initAdapter() {
        recycler_goods!!.layoutManager = LinearLayoutManager(this)
        // listener is passed in for the per-row text_order_tui labels. The ItemClickListener below
        // handles taps on the whole row.
        adapter = GoodsOrderDetailAdapter(this, collectList, listener)
        recycler_goods!!.adapter = adapter
        adapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                val listBean = collectList[position]
                val intent = Intent(mContext, GoodsDetailActivity::class.java)
                intent.putExtra("product_id", listBean.product_id.toString())

                startActivity(intent)

            }

            override fun onLongClick(position: Int) {

            }


        })
    }

    /**
     * Runs on first show and on every return from the pay, refund, comment or tracking screens, so
     * the order is fetched afresh each time.
     */
    override fun onResume() {
        super.onResume()
        initAdapter()
        getData()
    }

    /**
     * Loading is shown after the post and hidden in handler() when the GOODS_ORDER_DETAIL_CODE
     * reply arrives. A reply without code 200 leaves the views as they were.
     */
    private fun getData() {
        val jObject = JSONObject()
        jObject.put("order_id", order_id)
        jObject.put("after_type", after_type)
        jObject.put("token", Share.getToken(this))
        jObject.put("uid", Share.getUid(this))
        HttpUtil.getInstance()
            .postJson(
                Config.GOODS_ORDER_DETAIL_URL,
                jObject.toString(),
                Config.GOODS_ORDER_DETAIL_CODE,
                "",
                getHandler()
            )
        showLoading("")
    }

    /**
     * Confirms receipt; the reply is handled under GOODS_ORDER_SURE_CODE.
     */
    private fun postSure() {
        val jObject = JSONObject()
        jObject.put("order_id", order_id)
        jObject.put("token", Share.getToken(this))
        jObject.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(
            Config.GOODS_ORDER_SURE_URL,
            jObject.toString(),
            Config.GOODS_ORDER_SURE_CODE,
            "",
            getHandler()
        )
        showLoading("")
    }

    /**
     * Uses the delete URL but the cancel reply code. handler() therefore treats a delete reply
     * like a cancel: success closes the screen and failure shows the server msg.
     */
    private fun postDelete() {
        val jObject = JSONObject()
        jObject.put("order_id", order_id)
        jObject.put("token", Share.getToken(this))
        jObject.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(
            Config.ORDER_DELETE_URL,
            jObject.toString(),
            Config.GOODS_ORDER_CANCEL_CODE,
            "",
            getHandler()
        )
        showLoading("")
    }

    private fun postCancel() {
        val jObject = JSONObject()
        jObject.put("order_id", order_id)
        jObject.put("token", Share.getToken(this))
        jObject.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(
            Config.GOODS_ORDER_CANCEL_URL,
            jObject.toString(),
            Config.GOODS_ORDER_CANCEL_CODE,
            "",
            getHandler()
        )
        showLoading("")
    }

    /**
     * Each call inflates a fresh layout and dialog. OK posts the request for status and then
     * dismisses, while close and cancel only dismiss. Any other status leaves the layout's own
     * text, and OK then just dismisses.
     */
    private fun dialogOut(status: Int) {

        @SuppressLint("InflateParams") val mdialog = layoutInflater.inflate(R.layout.dialog_address_delete, null)
        dialog_tips = AlertDialog.Builder(this).create()
        dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog_tips!!.show()
        // The custom layout is set after show(), once the AlertDialog has built its window, so it
        // replaces the dialog's default content.
        dialog_tips!!.setContentView(mdialog)
        dialog_tips!!.setCanceledOnTouchOutside(true)

        if (status == 0) {
            dialog_tips!!.findViewById<RegularTextView>(R.id.text_dialog_content).text = "是否取消该订单？"
        } else if (status == 1) {
            dialog_tips!!.findViewById<RegularTextView>(R.id.text_dialog_content).text = "是否确认收货？"
        } else if (status == 2) {
            dialog_tips!!.findViewById<RegularTextView>(R.id.text_dialog_content).text = "是否删除该订单？"
        }

        dialog_tips!!.findViewById<View>(R.id.image_close).setOnClickListener { dialog_tips!!.dismiss() }

        dialog_tips!!.findViewById<View>(R.id.text_cancel).setOnClickListener { dialog_tips!!.dismiss() }
        dialog_tips!!.findViewById<View>(R.id.text_sure).setOnClickListener {
            when (status) {
                0 ->
                    postCancel()
                1 ->
                    postSure()
                2 ->
                    postDelete()
            }
            dialog_tips!!.dismiss()
        }
    }

    /**
     * Formats seconds as HH:MM:SS with two-digit padding. For 3725: hour 1, remainder 125, mi 2,
     * se 5, giving "01:02:05"; 125 alone gives "00:02:05". Hours above 99 print in full, so 360000
     * gives "100:00:00". The nested zero checks only skip remainders that would leave a part at 0
     * anyway.
     */
    fun cal(second: Long): String {
        var hourT = ""
        var sele = ""
        var miT = ""
        val space: Long = 3600
        val space_mi: Long = 60
        var hour = 0
        var mi = 0
        var se = 0
        val other = second % space
        if (second >= space) {
            hour = (second / space).toInt()
            if (java.lang.Long.valueOf(other) != 0L) {
                if (other >= space_mi) {
                    mi = (other / space_mi).toInt()
                    if (other.toInt() % 60 != 0) {
                        se = (other % space_mi).toInt()
                    }
                } else {
                    se = other.toInt()
                }
            }
        } else {
            mi = (second / space_mi).toInt()
            if (second.toInt() % 60 != 0) {
                se = (second % space_mi).toInt()
            }
        }

        if (hour < 10) {
            hourT = "0$hour"
        } else {
            hourT = "$hour"
        }

        if (mi < 10) {
            miT = "0$mi"
        } else {
            miT = "$mi"
        }

        if (se < 10) {
            sele = "0$se"
        } else {
            sele = "$se"
        }

        return "$hourT:$miT:$sele"
    }

    /**
     * Two fixed decimals: 30.0 becomes "30.00" and 7.5 becomes "7.50". It is set at construction,
     * so it is ready before any reply is handled.
     */
    val df = DecimalFormat("0.00")
    /**
     * Row of the last refund tap, also passed to the refund screen.
     */
    var position = 0
    /**
     * Handles taps on text_order_tui (退款) in a product row. The view's tag must hold that row's Int position
     * in collectList.
     */
    private val listener = View.OnClickListener {
        if (it.id == R.id.text_order_tui) {
            position = it.tag as Int
            // A row with after_status 1 opens the after-sale detail. Any other value opens the
            // refund form with after_status 2 and finishes this screen, so leaving the refund form
            // does not return here.
            if (collectList[position].after_info.after_status == 1){ //已申请过售后
                val intent = Intent(this, AfterDetailActivity::class.java)
                intent.putExtra("order_id", collectList[position].order_id.toString())
                intent.putExtra("order_listid", collectList[position].id.toString())
                startActivity(intent)
            } else{
                val intent = Intent(this, OrderRefundActivity::class.java)
                intent.putExtra("after_status", 2)
                intent.putExtra("order_id", collectList[position].order_id.toString())
                intent.putExtra("order_listid", collectList[position].id.toString())
                intent.putExtra("position", position)
                startActivity(intent)
                finish()
            }
        }
    }
    /**
     * Indexed by both the row click and the refund listener; each position must be within its
     * size.
     */
    var collectList = ArrayList<GoodsInfo.SonListBean>()
}
