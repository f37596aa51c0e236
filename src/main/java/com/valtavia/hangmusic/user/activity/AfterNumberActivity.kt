/*
 * Lets the user enter a kuaidi_company and kuaidi_hao for an after-sale order and send them to the
 * server. initData reads order_id and order_listid from the intent and requests the after-sale
 * detail. The reply is routed through handler by its message code; it fills the name, phone and
 * address views and stores buyafter_id. The submit click checks both inputs, and postSubmit then
 * sends them with buyafter_id, the order ids and the stored token and uid. A 200 reply closes the
 * screen.
 */
package com.valtavia.hangmusic.user.activity

import android.os.Message
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.AfterDetail
import com.valtavia.hangmusic.info.GoodsInfo
import com.valtavia.hangmusic.weight.MediumEditView
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.utils.HttpUtil
import org.json.JSONObject

class AfterNumberActivity : ProActivity() {
    lateinit var info:GoodsInfo
    var order_id = ""
    var order_listid = ""
    var kuaidi_company = ""
    var kuaidi_hao = ""
    var buyafter_id = ""
    var mobile = ""
    var address = ""
    var username = ""
    override fun setContentView() = R.layout.ui_back_number

    /**
     * Each message carries the raw response body as a String in obj. Its what is the request code
     * given to postJson, which picks the branch; any other code is ignored.
     */
    override fun handler(msg: Message) {
        val s = msg.obj as String
        when (msg.what) {
            Config.ORDER_AFTER_DETAIL_CODE -> {
                hideLoading()
                val ob = JSONObject(s)
                // Any code other than 200 leaves the views empty and buyafter_id blank, and no
                // message is shown.
                if (ob.optInt("code") == 200){
                    val data = ob.optString("data")
                    val info = gson!!.fromJson(data, AfterDetail::class.java)
                    // Name and phone share one line, separated by four spaces.
                    findViewById<RegularTextView>(R.id.text_username).text = info.addr.username + "    " + info.addr.mobile
                    findViewById<RegularTextView>(R.id.text_address).text = info.addr.address
                    buyafter_id = info.details.id.toString()
                }
            }
            Config.ORDER_AFTER_SUBMIT_CODE -> {
                hideLoading()
                val ob = JSONObject(s)
                if (ob.optInt("code") == 200){
                    finish()
                }else{
                    // The server's msg text is shown as it is, and the screen stays open so the
                    // user can submit again.
                    showToastShort(ob.optString("msg"))
                }
            }
        }
    }

    override fun initView() {
        setToolbarTitle("填写单号")
    }

    override fun initData() {
        // A missing extra becomes the text "null" through toString, not an empty string, and that
        // text is then sent in both requests.
        order_id = intent.getStringExtra("order_id").toString()
        order_listid = intent.getStringExtra("order_listid").toString()
        getData()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initListener() {
        findViewById<RegularTextView>(R.id.text_submit).setOnClickListener {
            kuaidi_company = findViewById<MediumEditView>(R.id.edit_company).text.toString()
            kuaidi_hao = findViewById<MediumEditView>(R.id.edit_number).text.toString()
            // Only an exactly empty field is rejected; input made only of spaces passes.
            if (kuaidi_company == ""){
               showToastShort("请输入快递公司名称")
                return@setOnClickListener
            }
            if (kuaidi_hao == ""){
                showToastShort("请输入快递单号")
                return@setOnClickListener
            }
            postSubmit()
        }
    }

    private fun postSubmit() {
        val ob = JSONObject()
        ob.put("order_id",order_id)
        ob.put("order_listid",order_listid)
        // buyafter_id is set only by the detail reply, so it is still empty if the user submits
        // before that reply arrives.
        ob.put("buyafter_id",buyafter_id)
        ob.put("kuaidi_company",kuaidi_company)
        ob.put("kuaidi_hao",kuaidi_hao)
        ob.put("token",Share.getToken(this))
        ob.put("uid",Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.ORDER_AFTER_SUBMIT_URL, ob.toString(),
                Config.ORDER_AFTER_SUBMIT_CODE, "", handler)
        showLoading("")
    }

    private fun getData() {
        val ob = JSONObject()
        ob.put("order_id",order_id)
        ob.put("order_listid",order_listid)
        ob.put("token",Share.getToken(this))
        ob.put("uid",Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.ORDER_AFTER_DETAIL_URL, ob.toString(),
                Config.ORDER_AFTER_DETAIL_CODE, "", handler)
    }

}
