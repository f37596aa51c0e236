/*
 * Lets the user replace their phone number with a new one confirmed by a verification code. A
 * get-code click checks the number field and calls sendCode, which posts a request with type "4"
 * and shows a loading indicator. The submit click reads the number and code and calls sendChange,
 * which also sends the stored uid. Both replies return through handler, keyed by the request code
 * given to postJson. A successful get-code reply starts a countdown, and a successful change opens
 * ChangeSuccessActivity and finishes this screen.
 */
package com.valtavia.hangmusic.login

import android.content.Intent
import android.os.Message
import android.view.View

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.wt.weiutils.utils.HttpUtil
import com.wt.weiutils.utils.Time

import kotlinx.android.synthetic.main.ui_change_pwd1.*

import org.json.JSONObject

open class ChangePhoneActivity2 : ProActivity() {

    /**
     * mobile and yzm are read again from the inputs on every click, before the send methods build
     * their request bodies from them.
     */
    var mobile: String = ""
    var yzm: String = ""

    /**
     * Replies are routed by msg.what, which is the request code passed to postJson, so each
     * network branch first hides the loading indicator that the send method showed.
     */
    override fun handler(msg: Message) {
        val obj = msg.obj as String
        when (msg.what) {
            Config.EDIT_MOBILE_CODE -> {
                hideLoading()
                val jsonObject = JSONObject(obj)
                // optInt gives 0 when "code" is missing or not a number, so a malformed reply goes
                // to the else branch and shows the server's msg.
                if (jsonObject.optInt("code") == 200) {
                    startActivity(Intent(this, ChangeSuccessActivity::class.java))
                    finish()
                } else {
                    val msg = jsonObject.optString("msg")
                    showToastShort(msg)
                }
            }
            Config.SEND_CODE_CODE -> {
                hideLoading()
                val jsonObject = JSONObject(obj)
                if (jsonObject.optInt("code") == 200) {
                    val msg = jsonObject.optString("msg")
                    showToastShort(msg)
                    // Making the button unclickable stops repeat code requests while the 60-step
                    // countdown runs; the tick branch below makes it clickable again.
                    text_get_code.isClickable = false
                    Time(60, 1234, handler).start()
                } else {
                    val msg = jsonObject.optString("msg")
                    showToastShort(msg)
                }
            }
            // countdown ticks posted by Time
            1234 -> {
                val arg1 = msg.arg1
                // arg1 is the remaining count, so 42 shows "42 S". At zero or below the button is
                // relabelled and re-enabled.
                if (arg1 > 0) {
                    text_get_code.text = "$arg1 S"
                } else {
                    text_get_code.text = "\u91cd\u65b0\u53d1\u9001"
                    text_get_code.isClickable = true
                }
            }
        }
    }

    override fun initView() {
    }

    override fun initData() {
        text_title.text = "\u4fee\u6539\u624b\u673a\u53f7\u7801"
        text_account.hint = "\u8bf7\u8f93\u5165\u65b0\u624b\u673a\u53f7\u7801"
    }

    override fun initListener() {
        // This screen shares its layout with other flows, so the text_find_not link is hidden
        // here.
        text_find_not.visibility = View.GONE
        text_get_code.setOnClickListener {
            mobile = text_account.text.toString()
            // Only an empty field is rejected here, and the number's format is not checked before
            // sending.
            if (mobile == "") {
                showToastShort("\u8bf7\u8f93\u5165\u7535\u8bdd\u53f7\u7801")
                return@setOnClickListener
            }
            sendCode()
        }

        btn_change_next.text = "\u63d0\u4ea4"
        btn_change_next.setOnClickListener {
            mobile = text_account.text.toString()
            yzm = text_code.text.toString()

            if (mobile == "") {
                showToastShort("\u8bf7\u8f93\u5165\u65b0\u624b\u673a\u53f7")
                return@setOnClickListener
            }
            if (yzm == "") {
                showToastShort("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801")
                return@setOnClickListener
            }
            sendChange()
        }
    }

    /**
     * The reply comes back to handler under EDIT_MOBILE_CODE, and only a code of 200 leaves this
     * screen.
     */
    private fun sendChange() {
        val jsonObject = JSONObject()
        jsonObject.put("new_mobile", mobile)
        jsonObject.put("yzm", yzm)
        jsonObject.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.EDIT_MOBILE_URL, jsonObject.toString(), Config.EDIT_MOBILE_CODE, "", handler)
        showLoading("")
    }

    private fun sendCode() {
        val jsonObject = JSONObject()
        jsonObject.put("mobile", mobile)
        // The type value tells this code request apart from the "3" that ChangePwdActivity1 sends
        // for a password reset.
        jsonObject.put("type", "4")
        HttpUtil.getInstance().postJson(Config.SEND_CODE_URL, jsonObject.toString(), Config.SEND_CODE_CODE, "", handler)
        showLoading("")
    }

    override fun setContentView(): Int {
        return R.layout.ui_change_pwd1
    }
}
