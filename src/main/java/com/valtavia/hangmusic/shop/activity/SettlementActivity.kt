/*
 * Runs a checkout screen: it posts the cart or single-product parameters from the launching
 * Intent, shows the returned goods, address and prices, and lets the user pick a coupon, apply
 * lebi and submit an order. Every request goes through HttpUtil with a request code and comes back
 * to handler(), which dispatches on that code, so each get/post method is one half of a round trip
 * whose other half is a branch in handler(). Pricing state is spread over fields: total_price
 * holds the goods total after any coupon, you_price the amount from getYou, and useLebi the lebi
 * deduction. The shown total is derived from total_price plus you_price, minus the deduction where
 * one applies. The status field decides whether a reload of the settlement info resets or keeps
 * those choices, and the address picker's result decides whether such a reload happens.
 */
package com.valtavia.hangmusic.shop.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bagua.forum.ui.listener.ItemClickListener
import com.google.gson.reflect.TypeToken
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config.Companion.GET_LEBI_CODE
import com.valtavia.hangmusic.base.Config.Companion.GET_LEBI_URL
import com.valtavia.hangmusic.base.Config.Companion.LIST_ADDRESS_CODE
import com.valtavia.hangmusic.base.Config.Companion.LIST_ADDRESS_URL
import com.valtavia.hangmusic.base.Config.Companion.SETTLEMENT_INFO_CODE
import com.valtavia.hangmusic.base.Config.Companion.SETTLEMENT_INFO_URL
import com.valtavia.hangmusic.base.Config.Companion.SETTLEMENT_SUBMIT_CODE
import com.valtavia.hangmusic.base.Config.Companion.SETTLEMENT_SUBMIT_URL
import com.valtavia.hangmusic.base.Config.Companion.SETTLEMENT_YOU_CODE
import com.valtavia.hangmusic.base.Config.Companion.SETTLEMENT_YOU_URL
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.AddressInfo
import com.valtavia.hangmusic.info.SettlementInfo
import com.valtavia.hangmusic.shop.adapter.DialogCouponAdapter
import com.valtavia.hangmusic.shop.adapter.SettlementAdapter
import com.valtavia.hangmusic.user.activity.AddressActivity
import com.valtavia.hangmusic.weight.MediumButton
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.utils.HttpUtil

import java.text.DecimalFormat
import java.util.ArrayList

import kotlinx.android.synthetic.main.ui_settlement.*

import org.json.JSONArray
import org.json.JSONObject

/**
 * Fills in the ProActivity hooks setContentView, initView, initData, initListener and handler; the
 * fields below are shared between the click listeners, the two dialogs and the response branches
 * of handler().
 */
class SettlementActivity: ProActivity(){
    var info_address: AddressInfo? = null
    var page = 1
    /**
     * These six values are copied from the launching Intent in initData and sent unchanged with
     * the settlement info request; enter_type is also sent on submit.
     */
    var enter_type = ""
    var car_id = ""
    var product_id = ""
    var gg_id = ""
    var num = ""
    var visit_code = ""
    var adapter: SettlementAdapter? = null
    /**
     * Set only by a successful settlement info response; both dialogs read it, so that response
     * must have arrived before either opens, because a lateinit read before assignment throws.
     */
    lateinit var info: SettlementInfo
    /**
     * Passed to SettlementAdapter at construction; product_info is rebuilt from this list's rows
     * on a status 0 response.
     */
    var collectList: ArrayList<SettlementInfo.ListBean> = ArrayList()
    var remark = ""
    /**
     * One JSON object per goods row with product_id, num, gg_id, car_id and visit_code; sent by
     * getLebi and postSubmit.
     */
    var product_info: JSONArray = JSONArray()
    var city_id = ""
    /**
     * Goods total as a String, after any coupon but before you_price and lebi; it starts empty,
     * and while empty getYou is not called.
     */
    var total_price = ""
    /**
     * Always two decimals, so 8.0 formats as "8.00" and 3.5 as "3.50".
     */
    val df = DecimalFormat("0.00")
    /**
     * Address sent on submit; each assignment starts from a fresh object so keys from an earlier
     * address do not linger.
     */
    var address_json = JSONObject()
    /**
     * Picks what a lebi response does: 1, set after confirming a coupon, refreshes the lebi label
     * and total; 0, set when the lebi row is tapped, opens dialogLebi.
     */
    var lebi_status: Int = 0
    /**
     * These three are copied from the tapped coupon row in dialogCoupon and applied only when its
     * confirm button is pressed.
     */
    var price_coupon = ""
    var dikou_price = ""
    var title_coupon = ""
    /**
     * 0 means no coupon; sent to getLebi and on submit, and any tab switch in the coupon dialog
     * resets it to 0.
     */
    var coupon_id: Int = 0
    private var dialog_tips: Dialog? = null
    /**
     * 1 when the user picked using lebi in dialogLebi, else 0; sent on submit and decides whether
     * lebi responses deduct.
     */
    var use_lebi: Int = 0
    /**
     * Which lebi option is ticked when dialogLebi reopens: 1 use, 2 not use, 0 neither yet.
     */
    var position_lebi: Int = 0
    /**
     * Index of the chosen coupon row plus one, so 0 means none; tapping row 2 stores 3, and
     * reopening the dialog ticks info.coupon[2].
     */
    var position_coupon: Int = 0
    /**
     * From send_price on a status 0 load, later from getYou responses; every total shown on screen
     * adds it.
     */
    var you_price: Double = 0.0
    /**
     * 0 for a normal load; LIST_ADDRESS_CODE sets 2 when the current city_id no longer matches a
     * saved address.
     */
    var status: Int = 0

    override fun setContentView() = R.layout.ui_settlement

    override fun handler(msg: Message) {
        // The raw body arrives as a String in msg.obj and the request code in msg.what; a non-200
        // code is ignored except in the info and submit branches.
        val result = msg.obj as String
        when (msg.what) {
            SETTLEMENT_YOU_CODE -> {
                hideLoading()
                val json = JSONObject(result)
                if (json.optInt("code") == 200) {
                    you_price = json.optDouble("data")
                    if (you_price == 0.0) {
                        text_settle_youfei.text = "¥0.00"
                    } else {
                        text_settle_youfei.text = "¥" + df.format(you_price)
                    }
                    // Example: total_price "100.00", you_price 8 and useLebi 5 give "¥103.00";
                    // subtracting useLebi keeps an applied deduction across address or coupon
                    // changes.
                    text_total_price.text = "¥" + df.format(total_price.toDouble() + you_price - useLebi)
                }
            }
            SETTLEMENT_INFO_CODE -> {
                hideLoading()
                val json = JSONObject(result)
                if (json.optInt("code") == 200) {
                    val data = json.optString("data")
                    // Replaces info wholesale, so coupon rows appended earlier are gone, and the
                    // no-coupon row is re-added below for both status 0 and 2.
                    info = gson!!.fromJson(data, SettlementInfo::class.java)
                    adapter!!.updateDataClear(info.list)
                    //状态
                    if (info.default_address == null){
                        text_address.visibility = View.VISIBLE
                        linear_address.visibility = View.GONE
                    } else {
                        // Reapplies the default address over any picked one, including city_id,
                        // which getYou below then uses.
                        if (status != 1) {
                            text_address.visibility = View.GONE
                            linear_address.visibility = View.VISIBLE
                            text_settle_address.text = info.default_address.xx_address
                            city_id = info.default_address.city_id.toString() + ""
                            address_json = JSONObject()
                            address_json.put("id", info.default_address.id)
                            address_json.put("uid", info.default_address.uid)
                            address_json.put("province_id", info.default_address.province_id)
                            address_json.put("city_id", info.default_address.city_id)
                            address_json.put("county_id", info.default_address.county_id)
                            address_json.put("address", info.default_address.address)
                            address_json.put("username", info.default_address.username)
                            address_json.put("mobile", info.default_address.mobile)
                            address_json.put("xx_address", info.default_address.xx_address)
                            text_settle_name.text = info.default_address.username + "       " + info.default_address.mobile
                        }
                    }
                    // Only status 0 resets coupons, coins, totals and product_info. A reload with
                    // status 2 after the address check skips this, and only re-adds the no-coupon
                    // row and fetches freight for the reapplied default address.
                    if (status == 0) {
                        //优惠卷
                        if (info.can_use_count != 0) {
                            text_settle_coupon.text = "有"+info.can_use_count+"张可用"
                        } else {
                            text_settle_coupon.text = "暂无可用"
                            // With no usable coupons the coupon row also stops taking clicks.
                            text_settle_coupon.isClickable = false
                        }
                        //商品总价
                        text_settle_price.text = '¥'+ df.format(info.other.old_total_price)
                        //运费
                        if (info.send_price == "0"){
                            text_settle_youfei.text = "¥0.00"
                        } else {
                            text_settle_youfei.text = '¥'+df.format(info.send_price.toDouble())
                        }
                        you_price = info.send_price.toDouble()
                        //合计
                        text_total_price.text = '¥'+df.format(info.other.total_price+you_price)
                        total_price = info.other.total_price.toString() + ""
                        //优惠卷
                        text_settle_coupon_price.text = "-¥0.00"
                        //乐币
                        if (info.user_lebi == "0.00") {
                            text_settle_lebi.text = "暂无乐币"
                            text_settle_lebi.isClickable = false
                        }
                        // Appended last to info.coupon so the dialog offers a choice with id 0
                        // after the server's coupons.
                        val beanNo = SettlementInfo.NocanCouponBean()
                        beanNo.id = 0
                        beanNo.title = "不使用优惠券"
                        beanNo.status = 0
                        beanNo.`val` = ""
                        info.coupon.add(beanNo)
                        //运费计算
                        if (city_id != "" && total_price != "") {
                            getYou()
                        }
                        product_info = JSONArray()
                        for (i in 0 until collectList.size) {
                            val json = JSONObject()
                            json.put("product_id", collectList[i].product_id)
                            json.put("num", collectList[i].num)
                            json.put("gg_id", collectList[i].gg_id)
                            json.put("car_id", collectList[i].car_id)
                            json.put("visit_code", collectList[i].visit_code)
                            product_info.put(json)
                        }
                        // Only the first goods row's vip_zhe_kou is shown; the exact text "0"
                        // selects the no-discount label.
                        if (info.list[0].vip_zhe_kou == "0"){
                            text_settle_zhe.text = "无折扣"
                        } else {
                            text_settle_zhe.text = info.list[0].vip_zhe_kou+'折'
                        }
                    } else if (status == 2) {
                        val beanNo = SettlementInfo.NocanCouponBean()
                        beanNo.id = 0
                        beanNo.title = "不使用优惠券"
                        beanNo.status = 0
                        beanNo.`val` = ""
                        info.coupon.add(beanNo)
                        if (city_id != "" && total_price != "") {
                            getYou()
                        }
                    }
                } else {
                    val msg = json.optString("msg")
                    // A message containing 库存不足 closes the screen, and the toast is still shown
                    // after finish().
                    if (msg.contains("库存不足")) {
                        finish()
                    }
                    showToastShort(json.optString("msg"))
                }
            }
            SETTLEMENT_SUBMIT_CODE -> {
                hideLoading()
                val json = JSONObject(result)
                if (json.optInt("code") == 200) {
                    val data = json.optJSONObject("data")
                    // data must be present on a 200 response, since !! throws otherwise;
                    // zfend_time is read from the top-level object beside data, not from data.
                    val order_number = data!!.optString("order_number")
                    val order_id = data.optString("order_id")
                    val pay_price = data.optString("pay_price")
                    val zfend_time = json.optString("zfend_time")
                    val intent = Intent(this, SettlementSuccessActivity::class.java)
                    intent.putExtra("order_number", order_number)
                    intent.putExtra("pay_price", pay_price)
                    intent.putExtra("order_id", order_id)
                    intent.putExtra("data_type", "1")
                    intent.putExtra("zfend_time", zfend_time)
                    // finish() after starting SettlementSuccessActivity removes this checkout, so
                    // back navigation does not return to it.
                    startActivity(intent)
                    finish()
                } else {
                    val msg = json.optString("msg")
                    showToastShort(msg)
                }
            }
            GET_LEBI_CODE -> {
                hideLoading()
                val json = JSONObject(result)
                if (json.optInt("code") == 200) {
                    val onJson = json.optJSONObject("data")
                    // lebi_status 1 means this response follows a coupon change, so only the label
                    // and total are refreshed against the new coupon_id.
                    if (lebi_status==1) {
                        if (use_lebi == 1) {
                            text_settle_lebi.text = "-¥ "+df.format(onJson!!.optString("total_lebi_price").toDouble())
                            useLebi = onJson.optString("total_lebi_price").toDouble()
                            // Example: total_price "90", total_lebi_price "5" and you_price 8 give
                            // "¥93.00", and useLebi becomes 5.
                            text_total_price.text = "¥"+df.format(total_price.toDouble() - onJson.optString("total_lebi_price").toDouble()+you_price)
                        } else {
                            // With no lebi choice made, a total_lebi_price of exactly "0" shows
                            // 暂无乐币; any other value asks for a choice.
                            if (onJson!!.optString("total_lebi_price") == "0") {
                                text_settle_lebi.text = "暂无乐币"
                            } else {
                                text_settle_lebi.text = "请选择"
                            }
                        }
                    } else {
                        // The lebi row was tapped: the amount and count go to dialogLebi, which
                        // applies them only on its confirm button.
                        val total_lebi_price = onJson!!.optString("total_lebi_price")
                        val total_lebi_num = onJson.optString("total_lebi_num")
                        dialogLebi(total_lebi_price, total_lebi_num)
                    }
                }
            }
            LIST_ADDRESS_CODE -> {
                hideLoading()
                val json = JSONObject(result)
                if (json.optInt("code") == 200) {
                    // Starts at 2 and becomes 0 only if a saved address has the current city_id.
                    status = 2
                    val data = json.optString("data")
                    val listType = object : TypeToken<ArrayList<AddressInfo>>() {
                    }.type
                    val list: ArrayList<AddressInfo> = gson!!.fromJson(data, listType)
                    if (list.isNotEmpty()) {
                        for (i in 0 until list.size) {
                            if (list[i].city_id.toString() + "" == city_id) {
                                status = 0
                                // return leaves handler() entirely, so a match keeps the current
                                // address and triggers no reload.
                                return
                            }
                        }
                    } else {
                        // No saved addresses remain: clearing city_id makes submit ask for an
                        // address again.
                        city_id = ""
                        status = 2
                    }
                    if (status == 2) {
                        // Reloads settlement info; with status 2 the default address is reapplied
                        // if any and you_price refetched, while coupon and lebi choices are kept.
                        getGoods()
                    }
                }
            }
        }
    }

    override fun initView() {
        setToolbarTitle("确认订单")
    }

    override fun initData() {
        // getStringExtra returns null for a missing extra, and toString() on null gives the text
        // "null", so a missing value is sent as "null" rather than empty.
        enter_type = intent.getStringExtra("enter_type").toString() + ""
        car_id = intent.getStringExtra("car_id").toString() + ""
        product_id = intent.getStringExtra("product_id").toString() + ""
        num = intent.getStringExtra("num").toString() + ""
        gg_id = intent.getStringExtra("gg_id").toString() + ""
        visit_code = intent.getStringExtra("visit_code").toString() + ""
        // initAdapter must run before getGoods, since the info response uses adapter!!.
        initAdapter()
        getGoods()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initListener() {
        text_settle_coupon.setOnClickListener {
            dialogCoupon()
        }
        text_settle_lebi.setOnClickListener {
            // lebi_status 0 makes the lebi response open dialogLebi instead of refreshing the
            // label.
            lebi_status = 0
            getLebi()
        }
        relative_choose_address.setOnClickListener {
            val intent = Intent(this, AddressActivity::class.java)
            intent.putExtra("status", "2")
            // 333 is the request code that onActivityResult checks.
            startActivityForResult(intent, 333)
        }
        text_settle_submit.setOnClickListener {
            remark = edit_settle_remark.text.toString()+""
            // An empty city_id means no address is set, either never chosen or cleared because no
            // saved addresses remain.
            if (city_id == ""){
                showToastShort("请选择收货地址")
                return@setOnClickListener
            }
            postSubmit()
        }
    }

    private fun initAdapter() {
        recycler_goods.layoutManager = LinearLayoutManager(this)
        adapter = SettlementAdapter(this, collectList)
        recycler_goods.adapter = adapter
        adapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int, ) {

            }

            override fun onLongClick(position: Int) {
            }
        })
    }

    /**
     * Sends the fields as they stand and recomputes nothing, so address_json, coupon_id, use_lebi
     * and product_info must already match the screen.
     */
    private fun postSubmit() {
        val json = JSONObject()
        json.put("enter_type", enter_type)
        json.put("address_json", address_json)
        json.put("coupon_id", coupon_id)
        json.put("use_lebi", use_lebi)
        json.put("remark", remark)
        json.put("product_info", product_info)
        json.put("token", Share.getToken(this@SettlementActivity))
        json.put("uid", Share.getUid(this@SettlementActivity))
        HttpUtil.getInstance().postJson(SETTLEMENT_SUBMIT_URL, json.toString(), SETTLEMENT_SUBMIT_CODE, "", handler)
        showLoading("")
    }

    /**
     * Posts the launch parameters; the response fills info and, depending on status, resets or
     * keeps the price state.
     */
    private fun getGoods() {
        val json = JSONObject()
        json.put("enter_type", enter_type)
        json.put("car_id", car_id)
        json.put("product_id", product_id)
        json.put("gg_id", gg_id)
        json.put("num", num)
        json.put("visit_code", visit_code)
        json.put("token", Share.getToken(this@SettlementActivity))
        json.put("uid", Share.getUid(this@SettlementActivity))
        HttpUtil.getInstance().postJson(SETTLEMENT_INFO_URL, json.toString(), SETTLEMENT_INFO_CODE, "", handler)
        showLoading("")
    }

    /**
     * Sends city_id and the current total_price; the response sets you_price and redraws the total
     * with useLebi deducted.
     */
    private fun getYou() {
        val json = JSONObject()
        json.put("city_id", city_id)
        json.put("total_price", total_price)
        json.put("token", Share.getToken(this@SettlementActivity))
        json.put("uid", Share.getUid(this@SettlementActivity))
        HttpUtil.getInstance().postJson(SETTLEMENT_YOU_URL, json.toString(), SETTLEMENT_YOU_CODE, "", handler)
        showLoading("")
    }

    private fun getLebi() {
        val json = JSONObject()
        json.put("product_info", product_info)
        // use_lebi is always sent as 1 here, so the response gives the full deduction available
        // for the current coupon_id whatever the user chose.
        json.put("use_lebi", 1)
        json.put("coupon_id", coupon_id)
        json.put("token", Share.getToken(this@SettlementActivity))
        json.put("uid", Share.getUid(this@SettlementActivity))
        HttpUtil.getInstance().postJson(GET_LEBI_URL, json.toString(), GET_LEBI_CODE, "", handler)
        showLoading("")
    }

    @SuppressLint("SetTextI18n")
    private fun dialogCoupon() {
        val view = layoutInflater.inflate(R.layout.dialog_coupon, null)
        dialog_tips = AlertDialog.Builder(this).create()
        dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // setContentView follows show(); width is set to the display width and y to the display
        // height, and assigning the attributes back applies both.
        dialog_tips!!.show()
        dialog_tips!!.setContentView(view)
        dialog_tips!!.setCanceledOnTouchOutside(true)
        val display = windowManager.defaultDisplay
        dialog_tips!!.window!!.attributes.width = display.width                  //对话框窗口为屏幕窗口
        dialog_tips!!.window!!.attributes.y = display.height
        dialog_tips!!.window!!.attributes = dialog_tips!!.window!!.attributes
        dialog_tips!!.findViewById<MediumTextView>(R.id.text_can_use).text = "可用优惠券("+info.can_use_count+')'
        dialog_tips!!.findViewById<MediumTextView>(R.id.text_no_user).text = "不可用优惠券("+info.nocan_use_count+')'
        // The adapter is built on this local list, and onItemClick below walks the same list;
        // updateDataClear supplies the rows shown.
        val list = ArrayList<SettlementInfo.NocanCouponBean>()
        dialog_tips!!.findViewById<RecyclerView>(R.id.recycler_coupon).layoutManager = LinearLayoutManager(this)
        val couponAdapter = DialogCouponAdapter(this, list)
        dialog_tips!!.findViewById<RecyclerView>(R.id.recycler_coupon).adapter = couponAdapter
        couponAdapter.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int, ) {
                // Single choice: the tapped row gets status 1, every other row 0, then the adapter
                // redraws.
                for (i in list.indices) {
                    if (i == position) {
                        list[i].status = 1
                        position_coupon = position+1
                        // A row without jian_price clears coupon_id; the other coupon fields keep
                        // older values, but confirm reads them only when coupon_id is non-zero.
                        if (list[i].jian_price != null) {
                            price_coupon = list[i].jian_price+""
                            coupon_id = list[i].id
                            dikou_price = list[i].dikou_price+""
                            title_coupon = list[i].title
                        } else {
                            coupon_id = 0
                        }
                    } else {
                        list[i].status = 0
                    }
                }
                couponAdapter.notifyDataSetChanged()
            }

            override fun onLongClick(position: Int) {
            }
        })
        // Restores the tick from position_coupon and sets area_type 1 on each row before showing
        // the usable coupons.
        for (i in 0 until info.coupon.size){
            if (position_coupon != 0){
                if (position_coupon-1 == i){
                    info.coupon[i].status = 1
                } else {
                    info.coupon[i].status = 0
                }
            } else {
                info.coupon[i].status = 0
            }
            info.coupon[i].area_type = 1
        }
        couponAdapter.updateDataClear(info.coupon)
        dialog_tips!!.findViewById<MediumButton>(R.id.btn_coupon_sure).setOnClickListener {
            // coupon_id 0 restores total_price to the server total; otherwise total_price becomes
            // dikou_price, e.g. dikou_price 90 with you_price 8 shows "¥98.00" before lebi is
            // rechecked.
            if (coupon_id == 0) {
                if (info.can_use_count == 0) {
                    text_settle_coupon.text = "暂无可用"
                } else {
                    text_settle_coupon.text = "不使用优惠券"
                }
                text_settle_coupon_price.text = "-¥0.00"
                total_price = info.other.total_price.toString() + ""
                text_total_price.text = "¥"+df.format(total_price.toDouble()+you_price)
            } else {
                text_settle_coupon.text = title_coupon+ "-"+price_coupon+ "元"
                text_settle_coupon_price.text = "-¥"+price_coupon
                total_price = dikou_price+""
                text_total_price.text = "¥"+df.format(total_price.toDouble()+you_price)
            }
            // total_price changed, so you_price is refetched and lebi rechecked with lebi_status
            // 1; both responses redraw the total with any deduction applied.
            if (city_id != "" && total_price != "") {
                getYou()
            }
            lebi_status = 1
            getLebi()
            dialog_tips!!.dismiss()
        }
        dialog_tips!!.findViewById<MediumTextView>(R.id.text_can_use).setOnClickListener {
            // Switching tabs clears every status and coupon_id, so an earlier choice is dropped
            // until a row is tapped again.
            for (i in 0 until info.coupon.size){
                info.coupon[i].status = 0
                info.coupon[i].area_type = 1
            }
            dialog_tips!!.findViewById<MediumTextView>(R.id.text_can_use).setTextColor(Color.parseColor("#353535"))
            dialog_tips!!.findViewById<MediumTextView>(R.id.text_no_user).setTextColor(Color.parseColor("#8d8d8d"))
            coupon_id = 0
            couponAdapter.updateDataClear(info.coupon)
        }
        dialog_tips!!.findViewById<MediumTextView>(R.id.text_no_user).setOnClickListener {
            // area_type 2 marks these rows as the unusable tab.
            for (i in 0 until info.nocan_coupon.size){
                info.nocan_coupon[i].status = 0
                info.nocan_coupon[i].area_type = 2
            }
            coupon_id = 0
            dialog_tips!!.findViewById<MediumTextView>(R.id.text_no_user).setTextColor(Color.parseColor("#353535"))
            dialog_tips!!.findViewById<MediumTextView>(R.id.text_can_use).setTextColor(Color.parseColor("#8d8d8d"))
            couponAdapter.updateDataClear(info.nocan_coupon)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun dialogLebi(price: String, count: String) {
        val view = layoutInflater.inflate(R.layout.dialog_lebi, null)
        dialog_tips = AlertDialog.Builder(this).create()
        dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog_tips!!.show()
        dialog_tips!!.setContentView(view)
        dialog_tips!!.setCanceledOnTouchOutside(true)
        val display = windowManager.defaultDisplay
        dialog_tips!!.window!!.attributes.width = display.width                  //对话框窗口为屏幕窗口
        dialog_tips!!.window!!.attributes.y = display.height
        dialog_tips!!.window!!.attributes = dialog_tips!!.window!!.attributes
        // price and count come from a lebi response requested with use_lebi 1, so they are the
        // full available deduction.
        dialog_tips!!.findViewById<RegularTextView>(R.id.text_lebi_total).text = "当前乐币："+info.user_lebi
        dialog_tips!!.findViewById<RegularTextView>(R.id.text_lebi_title).text = "可使用"+count+"乐币抵扣"+price+"元"
        dialog_tips!!.findViewById<MediumButton>(R.id.btn_lebi_sure).setOnClickListener {
            // Totals change only here: total_price "100", price "5" and you_price 8 with use_lebi
            // 1 show "¥103.00" and store 5 in useLebi; otherwise useLebi returns to 0.0.
            if (use_lebi==1){
                text_settle_lebi.text = "-¥ "+df.format(price.toDouble())
                text_total_price.text = "¥"+df.format(total_price.toDouble() - price.toDouble()+you_price)
                useLebi = price.toDouble()
            } else {
                text_total_price.text = "¥" + df.format(total_price.toDouble()+you_price)
                text_settle_lebi.text = "不使用乐币"
                useLebi = 0.0
            }
            dialog_tips!!.dismiss()
        }
        // position_lebi restores the last tick; 0 leaves both options unticked.
        if (position_lebi==1){
            dialog_tips!!.findViewById<ImageView>(R.id.image_dialog_choose).setImageResource(R.drawable.choose_yes)
            dialog_tips!!.findViewById<ImageView>(R.id.image_dialog_choose1).setImageResource(R.drawable.choose_not)
        } else if (position_lebi==2) {
            dialog_tips!!.findViewById<ImageView>(R.id.image_dialog_choose).setImageResource(R.drawable.choose_not)
            dialog_tips!!.findViewById<ImageView>(R.id.image_dialog_choose1).setImageResource(R.drawable.choose_yes)
        }else {
            dialog_tips!!.findViewById<ImageView>(R.id.image_dialog_choose).setImageResource(R.drawable.choose_not)
            dialog_tips!!.findViewById<ImageView>(R.id.image_dialog_choose1).setImageResource(R.drawable.choose_not)
        }
        // Tapping an option only records use_lebi and position_lebi and swaps the ticks; nothing
        // is applied until confirm.
        dialog_tips!!.findViewById<RelativeLayout>(R.id.relative_lebi_use).setOnClickListener {
            use_lebi = 1
            position_lebi = 1
            dialog_tips!!.findViewById<ImageView>(R.id.image_dialog_choose).setImageResource(R.drawable.choose_yes)
            dialog_tips!!.findViewById<ImageView>(R.id.image_dialog_choose1).setImageResource(R.drawable.choose_not)
        }
        dialog_tips!!.findViewById<RelativeLayout>(R.id.relative_no_use).setOnClickListener {
            use_lebi = 0
            position_lebi = 2
            dialog_tips!!.findViewById<ImageView>(R.id.image_dialog_choose).setImageResource(R.drawable.choose_not)
            dialog_tips!!.findViewById<ImageView>(R.id.image_dialog_choose1).setImageResource(R.drawable.choose_yes)
        }
    }

    /**
     * Lebi deduction in currency, set by dialogLebi's confirm or by a lebi refresh with use_lebi
     * 1, and subtracted by the you_price response; 0.0 until then.
     */
    var useLebi = 0.0
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        log("requestCode---------------------"+requestCode)
        // resultCode is not checked, so only whether data is present picks the branch.
        if (requestCode == 333) {
            if (data != null) {
                text_address.visibility = View.GONE
                linear_address.visibility = View.VISIBLE
                info_address = data.getParcelableExtra<AddressInfo>("info")
                // zone_title plus address forms both the shown text and the xx_address sent on
                // submit; city_id then triggers getYou.
                text_settle_address.text = info_address!!.zone_title + info_address!!.address
                text_settle_name.text = info_address!!.username + "       " + info_address!!.mobile
                address_json = JSONObject()
                address_json.put("id", info_address!!.id)
                address_json.put("uid", info_address!!.uid)
                address_json.put("province_id", info_address!!.province_id)
                address_json.put("city_id", info_address!!.city_id)
                address_json.put("county_id", info_address!!.county_id)
                address_json.put("address", info_address!!.address)
                address_json.put("username", info_address!!.username)
                address_json.put("mobile", info_address!!.mobile)
                address_json.put("xx_address", info_address!!.zone_title + info_address!!.address)
                city_id = info_address!!.city_id.toString() + ""
                if (city_id != "" && total_price != "") {
                    getYou()
                }
            } else {
                // No address came back, so the saved list is fetched to check whether the current
                // city_id still exists among them.
                postCity()
            }
        }
    }

    /**
     * Only token and uid are sent; the LIST_ADDRESS_CODE branch compares the returned cities with
     * city_id.
     */
    private fun postCity() {
        val json = JSONObject()
        json.put("token", Share.getToken(this@SettlementActivity))
        json.put("uid", Share.getUid(this@SettlementActivity))
        HttpUtil.getInstance().postJson(LIST_ADDRESS_URL, json.toString(), LIST_ADDRESS_CODE, "", handler)
        showLoading("")
    }

}
