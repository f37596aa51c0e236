/*
 * Runs the screen for buying lebi: on each resume it reloads the package list and balance, lets
 * the user pick one package and one payment method, then submits an order and starts payment.
 * Every network reply comes back through handler(msg), which branches on the request code. A
 * successful submit reply stores order_number and pay_price and then calls postPay, whose reply is
 * passed to ZfbPay when pay_type is "1" or to WXPay when it is "2". A separate request loads
 * agreement HTML and shows it in a dialog.
 */
package com.valtavia.hangmusic.user.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bagua.forum.ui.listener.ItemClickListener
import com.valtavia.hangmusic.Apps
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.LebiInfo
import com.valtavia.hangmusic.user.adapter.LebiAdapter
import com.valtavia.hangmusic.weight.MediumButton
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.wxutil.PayResult
import com.valtavia.hangmusic.wxutil.WXPay
import com.valtavia.hangmusic.wxutil.ZfbPay
import com.wt.weiutils.utils.HttpUtil

import org.json.JSONObject

class LebiActivity : ProActivity() {
    var adapter: LebiAdapter? = null
    var lebi_num = 0
    var position = 0
    var wxPay: WXPay? = null
    var order_number = ""
    var pay_price = ""
    var status = ""
    var pay_type = ""
    /**
     * List given to the adapter; status 0 marks the chosen package and 1 marks the others.
     */
    var collectList = ArrayList<LebiInfo.ListBean>()
    private var dialog_tips: Dialog? = null

    override fun setContentView(): Int {
        return R.layout.ui_lebi
    }

    override fun initView() {
        setToolbarTitle("乐币充值")
        wxPay = WXPay(this)
    }

    override fun onResume() {
        super.onResume()
        // Clears the previous selection and list before reloading, so a package chosen earlier
        // does not stay selected after the screen comes back.
        position = 0
        collectList.clear()
        initAdapter()
        postCity()
    }

    override fun initData() {}
    override fun initListener() {
        findViewById<MediumButton>(R.id.btn_pay_sure).setOnClickListener {
            // Resets the amount, then takes lebi_num from the entry whose status is 0; if more
            // than one entry had status 0, the last one would win.
            lebi_num = 0
            for (i in collectList.indices) {
                val bean = collectList[i]
                if (bean.status == 0) {
                    lebi_num = collectList[i].lebi_num
                }
            }
            // If no entry is selected, lebi_num stays 0 and the order is not submitted.
            if (lebi_num == 0) {
                showToastShort("乐币充值数量不能为0")
                return@setOnClickListener
            }
            // pay_type stays "" until the user taps a payment row, which calls pay().
            if (pay_type == "") {
                showToastShort("请选择支付方式")
                return@setOnClickListener
            }
            postSubmit()
        }
        findViewById<RelativeLayout>(R.id.relative_pay_wei).setOnClickListener {
            pay(2)
        }
        findViewById<RelativeLayout>(R.id.relative_pay_ali).setOnClickListener {
            pay(1)
        }
        findViewById<MediumTextView>(R.id.text_lebi_detail).setOnClickListener {
            val intent = Intent(this, LebiDetailActivity::class.java)
            startActivity(intent)
        }
        findViewById<MediumTextView>(R.id.text_xieyi).setOnClickListener {
            sendLogin()
        }
    }

    /**
     * Does nothing; the adapter reports item taps through getListener instead.
     */
    private val listener = View.OnClickListener { }

    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.recycler_lebi).layoutManager = GridLayoutManager(this, 3)
        adapter = LebiAdapter(this, collectList, listener)
        findViewById<RecyclerView>(R.id.recycler_lebi).adapter = adapter
        adapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                // Makes the tapped item the only selected one. In a 4-item list, tapping position
                // 2 sets the statuses to 1, 1, 0, 1.
                for (i in 0 until collectList.size) {
                    if (position == i) {
                        collectList[i].status = 0
                    } else {
                        collectList[i].status = 1
                    }
                    adapter!!.notifyDataSetChanged()
                }
            }

            override fun onLongClick(position: Int) {}
        })
    }

    override fun handler(msg: Message) {
        // Every request code puts the raw JSON reply in msg.obj as a String.
        val hashMap = msg.obj as String
        when (msg.what) {
            Config.LEBI_PRICE_CODE -> {
                hideLoading()
                val json = JSONObject(hashMap)
                if (json.optInt("code") == 200) {
                    val data1 = json.optString("data")
                    val lebiInfo = gson!!.fromJson(data1, LebiInfo::class.java)
                    // Adds one more entry, titled 其他数量, with price 0 and status 1, so it starts
                    // unselected.
                    val bean = LebiInfo.ListBean()
                    bean.title = "其他数量"
                    bean.price = 0
                    bean.status = 1
                    lebiInfo.list.add(bean)
                    adapter!!.updateDataClear(lebiInfo.list)
                    // Shows the balance read from info.le_bi in the same reply.
                    findViewById<MediumTextView>(R.id.text_lebi_num).text = "我的乐币：" + lebiInfo.info.le_bi
                }
            }
            // On success the loading indicator stays visible, because postPay shows it again. It
            // is hidden only on the failure path.
            Config.LEBI_SUBMIT_CODE -> {
                val json = JSONObject(hashMap)
                if (json.optInt("code") == 200) {
                    val jsonObject1 = json.optJSONObject("data")
                    order_number = jsonObject1!!.optString("order_number")
                    pay_price = jsonObject1.optString("price")
                    postPay()
                } else {
                    hideLoading()
                    val msg1 = json.optString("msg")
                    showToastShort(msg1)
                }
            }
            Config.AGREEMENT_CODE ->{
                hideLoading()
                val json = JSONObject(hashMap)
                if (json.optInt("code") == 200){
                    val jsonObject1 = json.optJSONObject("data")
                    val content = jsonObject1!!.optString("content")
                    // Prepends a script that, once the page loads, sets each img to full width and
                    // auto height so images fit the dialog.
                    val head = "<script type='text/javascript'> window.onload = function(){var \$img = document.getElementsByTagName('img');for(var p in  \$img){\$img[p].style.width = '100%'; \$img[p].style.height ='auto'}}</script>"
                    val context = head + content
                    dialog_xie(context)
                }
            }
            Config.LEBI_PAY_CODE -> {
                hideLoading()
                val json = JSONObject(hashMap)
                if (json.optInt("code") == 200) {
                    if (pay_type == "1") {
                        //阿里支付
                        val data1 = json.optString("data")
                        // The Alipay result arrives on a main-looper Handler with what 5678, the
                        // same code passed as the last argument.
                        ZfbPay.pay(this, data1!!, @SuppressLint("HandlerLeak")
                        object : Handler(Looper.getMainLooper()) {
                            override fun handleMessage(msg: Message) {
                                super.handleMessage(msg)
                                when (msg.what) {
                                    5678 -> {
                                        @Suppress("UNCHECKED_CAST") val mMap = msg.obj as Map<String?, Any?>
                                        val payResult = PayResult(mMap as Map<String?, String?>?)
                                        val resultStatus = payResult.resultStatus
                                        // Only resultStatus "9000" counts as success: it opens
                                        // PaySuccessActivity with the price, pay type and type
                                        // "1", then closes this screen. Any other status shows the
                                        // cancel toast.
                                        if (TextUtils.equals(resultStatus, "9000")) {
                                            showToastShort("支付成功")
                                            val intent = Intent(this@LebiActivity, PaySuccessActivity::class.java)
                                            intent.putExtra("pay_price", pay_price)
                                            intent.putExtra("pay_type", pay_type)
                                            intent.putExtra("type", "1")
                                            startActivity(intent)
                                            finish()
                                        } else {
                                            showToastShort("用户取消")
                                        }
                                    }
                                }
                            }
                        }, 5678)
                    } else if (pay_type == "2") {
                        //微信支付
                        val data2 = json.getString("data")
                        // No WeChat result is read here. The pay type, price and order type "1"
                        // are copied into Apps fields so they outlive this call.
                        wxPay!!.payByNet(data2)
                        Apps.pay_type = pay_type
                        Apps.pay_price = pay_price
                        Apps.order_type = "1"
                    }
                }
            }
        }


    }
    /**
     * 1 selects Alipay and 2 selects WeChat, switching the two check images to match; any other
     * value changes nothing.
     */
    private fun pay(type: Int) {
        if (type == 1) {
            pay_type = "1"
            findViewById<ImageView>(R.id.image_pay_wei).setImageResource(R.drawable.choose_not)
            findViewById<ImageView>(R.id.image_pay_ali).setImageResource(R.drawable.choose_yes)
        } else if (type == 2) {
            pay_type = "2"
            findViewById<ImageView>(R.id.image_pay_wei).setImageResource(R.drawable.choose_yes)
            findViewById<ImageView>(R.id.image_pay_ali).setImageResource(R.drawable.choose_not)
        }
    }

    /**
     * Requests the package list and balance for the current token and uid. The reply is handled
     * under LEBI_PRICE_CODE.
     */
    private fun postCity() {
        val jsonObject = JSONObject()
        jsonObject.put("token", Share.getToken(this))
        jsonObject.put("uid", Share.getUid(this))
        HttpUtil.getInstance()
            .postJson(
                Config.LEBI_PRICE_URL,
                jsonObject.toString(),
                Config.LEBI_PRICE_CODE,
                "",
                handler
            )
        showLoading("")
    }

    /**
     * Creates an order for the selected lebi_num. The reply supplies order_number and price, which
     * postPay needs.
     */
    private fun postSubmit() {
        val jsonObject = JSONObject()
        jsonObject.put("token", Share.getToken(this))
        jsonObject.put("uid", Share.getUid(this))
        jsonObject.put("lebi_num", lebi_num)
        HttpUtil.getInstance()
            .postJson(
                Config.LEBI_SUBMIT_URL,
                jsonObject.toString(),
                Config.LEBI_SUBMIT_CODE,
                "",
                handler
            )
        showLoading("")
    }

    /**
     * Must run only after a successful submit, because it sends the order_number stored by that
     * reply together with the chosen pay_type. screen_type is always 2.
     */
    private fun postPay() {
        val jsonObject = JSONObject()
        jsonObject.put("token", Share.getToken(this))
        jsonObject.put("uid", Share.getUid(this))
        jsonObject.put("order_number", order_number)
        jsonObject.put("screen_type", 2)
        jsonObject.put("pay_type", pay_type)
        HttpUtil.getInstance()
            .postJson(
                Config.LEBI_PAY_URL,
                jsonObject.toString(),
                Config.LEBI_PAY_CODE, "", handler
            )
        showLoading("")
    }
    /**
     * Requests the agreement text with type 3 and sends no token or uid. The reply is handled
     * under AGREEMENT_CODE.
     */
    private fun sendLogin() {
        val jsonObject = JSONObject()
        jsonObject.put("type", 3)
        HttpUtil.getInstance().postJson(
            Config.AGREEMENT_URL,
            jsonObject.toString(),
            Config.AGREEMENT_CODE,
            "",
            handler
        )
        showLoading("")
    }
    //协议内容
    private fun dialog_xie(content:String) {
        // Inflated without a parent, so the view gets its layout parameters from the dialog
        // window.
        val view = layoutInflater.inflate(R.layout.dialog_lebi_xie, null)
        val alert = AlertDialog.Builder(this).create()
        dialog_tips = alert
        // A transparent window background lets the custom layout's own shape show without the
        // default dialog frame.
        dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // show() is called before setContentView, because AlertDialog installs its own layout when
        // first shown and would otherwise replace the custom view.
        dialog_tips!!.show()
        dialog_tips!!.setContentView(view)
        dialog_tips!!.setCanceledOnTouchOutside(true)
        // Loads the HTML string with a base URL so relative links and images in the content
        // resolve against it.
        dialog_tips!!.findViewById<WebView>(R.id.webView).loadDataWithBaseURL("http://webhost.net", content, "text/html", "UTF-8", null)
        // The text_lebi_alow view closes the dialog. Tapping outside it also closes it.
        dialog_tips!!.findViewById<MediumTextView>(R.id.text_lebi_alow).setOnClickListener {
            dialog_tips!!.dismiss()
        }
    }
}
