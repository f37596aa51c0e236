/*
 * A checkout screen that shows an order's price and a payment countdown, lets the user pick a
 * payment method and submits the payment request. initData reads order fields from the launching
 * intent and starts a Time countdown that reports to handler under what 2345, with the remaining
 * seconds in arg1. Tapping a method row sets pay_type; the pay button posts a JSON request, and
 * handler gets the reply under Config.SETTLEMENT_PAY_CODE. On code 200, type "1" hands the
 * returned data to ZfbPay with its own callback, and type "2" hands it to WXPay and stores order
 * context in Apps fields. Both the back image and the back key open a leave-confirmation dialog
 * that goes to order detail.
 */
package com.valtavia.hangmusic.shop.activity

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.valtavia.hangmusic.Apps
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.user.activity.GoodsOrderDetailActivity
import com.valtavia.hangmusic.weight.BoldTextView
import com.valtavia.hangmusic.weight.MediumButton
import com.valtavia.hangmusic.weight.RegularTextView
import com.valtavia.hangmusic.wxutil.PayResult
import com.valtavia.hangmusic.wxutil.WXPay
import com.valtavia.hangmusic.wxutil.ZfbPay
import com.wt.weiutils.utils.HttpUtil
import com.wt.weiutils.utils.Time
import java.text.SimpleDateFormat
import java.util.TimeZone
import org.json.JSONObject

//收银台页面
class SettlementSuccessActivity : ProActivity(){
    /**
     * Built again on each dialogOut call, so it refers to the most recently opened dialog.
     */
    private var dialog_tips: Dialog? = null
    var wxPay : WXPay? = null
    /**
     * These are filled from intent extras in initData, except pay_type, which stays empty until
     * pay() runs.
     */
    var pay_price = ""
    var zfend_time = ""
    var order_number = ""
    var order_id = ""
    var pay_type = ""
    var data_type = ""

    override fun setContentView(): Int = R.layout.ui_settlement_success

    override fun handler(msg: Message) {
        var `object` = msg.obj as String
        //倒计时相关
        if (msg.what == 2345) {
            // The remaining seconds are turned into HH:mm:ss text by cal. For example, 3725 shows
            // as 01:02:05.
            var secondsLeft = msg.arg1.toLong()

            //倒计时大于0，未付款、收货
            if(secondsLeft > 0 ){
                findViewById<RegularTextView>(R.id.text_success_time).setText("支付剩余时间："+cal(secondsLeft))
            //订单自动取消
            }else if(secondsLeft <= 0 ){
                findViewById<RegularTextView>(R.id.text_success_time).setText("订单已取消")

            }
        }else if(msg.what == Config.SETTLEMENT_PAY_CODE) {
            hideLoading()
            var obj = JSONObject(`object`)

            // Only a server code of 200 starts a payment. Any other code shows the server's msg
            // text as a toast.
            if (obj.optInt("code") == 200) {
                if (pay_type.equals("1")) {
                    var jsonObject = obj.optString("data")
                    // 5678 is passed to ZfbPay and is also the only what value this callback
                    // handler reacts to.
                    ZfbPay.pay(this,jsonObject,object : Handler(Looper.getMainLooper()) {
                        override fun handleMessage(msg: Message) {
                            super.handleMessage(msg)
                            when (msg.what) {
                                5678 -> {
                                    log("msg--------------->" + msg.obj.toString())
                                    val payResult = PayResult(msg.obj as Map<String, String>)
                                    val resultInfo = payResult.getResultStatus()
                                    // Only result status "9000" counts as paid and moves on to
                                    // GoodsSuccessActivity. Every other status is reported as a
                                    // user cancel, and the screen stays open.
                                    if (TextUtils.equals(resultInfo, "9000")) {
                                        showToastShort("支付成功")
                                        startActivity(Intent(this@SettlementSuccessActivity, GoodsSuccessActivity::class.java).putExtra("order_id",order_id).putExtra("after_type","2"))
                                        finish()
                                    } else {
                                        showToastShort("用户取消")
                                    }
                                }
                            }

                        }
                    }, 5678)

                } else if(pay_type.equals("2")){
                    var jsonObject = obj.getString("data")
                    // No result is handled here for this path. The pay type, order id and order
                    // type "3" are instead kept in shared Apps fields.
                    wxPay!!.payByNet(jsonObject)
                    Apps.pay_type = "2"
                    Apps.order_id = order_id
                    Apps.order_type="3"
                }
            } else {
                var message = obj.optString("msg")
                showToastShort(message)
            }
        }
    }

    override fun initView() {
        hideToolbar()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            dialogOut("")
        }
    }

    override fun initData() {
        wxPay = WXPay(this)
        // A missing extra comes back as null, and toString turns it into the text "null" rather
        // than an empty string.
        order_number = intent.getStringExtra("order_number").toString()
        pay_price = intent.getStringExtra("pay_price").toString()
        zfend_time = intent.getStringExtra("zfend_time").toString()
        data_type = intent.getStringExtra("data_type").toString()
        order_id = intent.getStringExtra("order_id").toString()

        findViewById<BoldTextView>(R.id.text_pay_price).setText(pay_price)
        // zfend_time is parsed with toInt for the countdown, so a value that is not an integer,
        // including "null", throws here.
        log("zfend_time--------------<"+zfend_time)
        /**
         * 倒计时
         */
        Time(zfend_time.toInt(), 2345, handler).start()

    }

    override fun onResume() {
        super.onResume()
    }

    override fun initListener() {
        findViewById<RelativeLayout>(R.id.relative_pay_wei).setOnClickListener {
            pay(2)
        }

        findViewById<RelativeLayout>(R.id.relative_pay_ali).setOnClickListener {
            pay(1)
        }
        findViewById<MediumButton>(R.id.text_settlement_pay).setOnClickListener {
            // This blocks the request until one of the two method rows has been tapped.
            if (pay_type.equals("")){
                showToastShort("请选择支付方式")
                return@setOnClickListener
            }
            getGoods()
        }

    }
    /**
     * 1 支付宝支付
     * 2微信支付
     */
    private fun pay(type: Int) {
       // Any other type leaves pay_type and both check images unchanged.
       if (type == 1){
           pay_type="1"
           findViewById<ImageView>(R.id.image_pay_wei).setImageResource(R.drawable.choose_not)
           findViewById<ImageView>(R.id.image_pay_ali).setImageResource(R.drawable.choose_yes)
       }else if(type == 2){
           pay_type="2"
           findViewById<ImageView>(R.id.image_pay_wei).setImageResource(R.drawable.choose_yes)
           findViewById<ImageView>(R.id.image_pay_ali).setImageResource(R.drawable.choose_not)
       }
    }


    /**
     * 提交支付请求
     */
    private fun getGoods() {
        val json = JSONObject()
        json.put("order_number", order_number)
        json.put("pay_type", pay_type)
        json.put("data_type", data_type)
        // screen_type is always sent as 2; the other fields come from the intent and from Share.
        json.put("screen_type", 2)
        json.put("token", Share.getToken(this))
        json.put("uid", Share.getUid(this))
        HttpUtil.getInstance().
        postJson(Config.SETTLEMENT_PAY_URL, json.toString(), Config.SETTLEMENT_PAY_CODE, "", handler)

        // The loading indicator stays until handler receives SETTLEMENT_PAY_CODE and calls
        // hideLoading.
        showLoading("")
    }

    /**
     * This is formatted in GMT+00:00, so a millisecond duration reads as elapsed time. It wraps
     * after 24 hours.
     */
    fun getTime(millis:Long):String{
        var format = SimpleDateFormat("HH:mm:ss")
        format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"))
        return format.format(millis)
    }

    /**
     * This splits seconds into hours, minutes and seconds and pads each one to two digits. For
     * example, 3725 gives temp 125, hour 1, minute 2 and second 5, so "01:02:05". 59 stays under
     * an hour and gives "00:00:59".
     */
    fun cal(time:Long):String{
        var hour = 0L
        var minute = 0L
        var second = 0L
        var temp = time % 3600
        if(time >= 3600){
            hour = time / 3600
            if(!temp.equals(0)){
                if(temp>=60){
                    minute = temp / 60
                    if(temp.toInt()%60!=0){
                        second = temp % 60

                    }
                }else{
                    // This is the remainder under a minute when the time is at least an hour. For
                    // example, 3630 gives "01:00:30".
                    second = temp
                }
            }
        }else{
            minute = time / 60
            if(time.toInt()%60!=0){
                second = time % 60
            }
        }
        // Values under 10 get a leading zero. Hours of 100 or more print with three digits.
        var strHour = (if(hour < 10) "0"+hour else hour.toString())
        var strMinute = (if(minute< 10) "0"+minute else minute.toString())
        var strSecond = (if(second< 10) "0"+second else second.toString())
        return "$strHour:$strMinute:$strSecond"
    }

    /**
     * 退出确认dialog
     */
    private fun dialogOut(mobile_kf: String) {
        val view: View = layoutInflater.inflate(R.layout.dialog_address_delete, null)
        dialog_tips = AlertDialog.Builder(this).create()
        dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // show() runs before setContentView because the AlertDialog builds its own content when
        // first shown, which would otherwise replace this view.
        dialog_tips!!.show()
        dialog_tips!!.setContentView(view)
        dialog_tips!!.setCanceledOnTouchOutside(true)

        var text_dialog_content = dialog_tips!!.findViewById<RegularTextView>(R.id.text_dialog_content)
        var text_success_time = findViewById<RegularTextView>(R.id.text_success_time)
        // The current countdown label text is quoted in the message, so it reflects the moment the
        // dialog opens.
        text_dialog_content.setText("当前已为您生成订单，"+text_success_time.text.toString()+"内未付款订" +
                "单将自动关闭，确定离开收银台吗？")
        dialog_tips!!.findViewById<ImageView>(R.id.image_close).setOnClickListener {
            dialog_tips!!.dismiss()
        }
        dialog_tips!!.findViewById<RegularTextView>(R.id.text_cancel).setOnClickListener{
            dialog_tips!!.dismiss()
        }
        dialog_tips!!.findViewById<RegularTextView>(R.id.text_sure).setOnClickListener {
            // Leaving goes to the order detail screen for this order id, and finish removes the
            // checkout from the back stack.
            startActivity(Intent(this@SettlementSuccessActivity, GoodsOrderDetailActivity::class.java).putExtra("order_id", order_id).putExtra("after_type",2))
            finish()
            dialog_tips!!.dismiss()
        }
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // Only the down press of the back key is consumed and opens the dialog. Every other
            // key and action goes to the default handling.
            KeyEvent.KEYCODE_BACK -> if (event.action == KeyEvent.ACTION_DOWN) {
               dialogOut("")
               return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

}
