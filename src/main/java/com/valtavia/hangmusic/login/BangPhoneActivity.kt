/*
 * Binds a phone number to a QQ or WeChat login by SMS code, then signs in with the result. The
 * launching intent supplies type, openid and unionid. The get-code button posts the mobile number
 * to SEND_CODE_URL. The confirm button posts mobile, code and the third-party ids to
 * CODE_LOGIN_URL. HttpUtil answers each request on getHandler(), tagged with the request code, so
 * handler() switches on msg.what. A successful send also starts a 60-second countdown that
 * re-enables the get-code button.
 */
package com.valtavia.hangmusic.login

import android.content.Intent
import android.os.Message
import android.view.View
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.activity.MainActivity
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.wt.weiutils.utils.AppManager
import com.wt.weiutils.utils.HttpUtil
import com.wt.weiutils.utils.Time
import kotlinx.android.synthetic.main.ui_find_pwd.*
import org.json.JSONObject

class BangPhoneActivity : ProActivity() {
    /**
     * unionid, openid and type are filled from intent extras in initView and read only by
     * sendLogin.
     */
    var unionid = ""
    var check = true;
    var mobile = ""
    var type = ""
    var yzm = ""
    var openid = ""


    override fun setContentView(): Int {
        return R.layout.ui_find_pwd
    }

    override fun handler(msg: Message) {

        // The String cast runs before msg.what is checked, so every message reaching this handler,
        // countdown ticks included, must carry a String obj.
        var obj = msg.obj as String

        if (msg.what == Config.LOGIN_CODE) {
            hideLoading()
            var json = JSONObject(obj)
            if (json.optInt("code") == 200) {
                var data = json.optJSONObject("data")
                var token = data!!.optString("token")
                var uid = data.optInt("uid")
                Share.saveToken(this, token)
                Share.saveAccount(this, mobile)
                Share.saveUid(this, uid)
                startActivity(Intent(this, MainActivity::class.java))
                // All activities tracked by AppManager are closed, leaving MainActivity as the
                // only screen after login.
                AppManager.getInstance().finishAllActivity()
                finish()
            } else if (json.optInt("code") == 202) {
                Share.saveAccount(this, mobile)
                startActivity(Intent(this, LoginPwdActivity::class.java))
            } else {
                var msg = json.optString("msg")
                showToastShort(msg)

            }
        } else if (msg.what == Config.SEND_CODE_CODE) {
            hideLoading()
            var json = JSONObject(obj)
            if (json.optInt("code") == 200) {
                var msg = json.optString("msg")
                showToastShort(msg)
                text_get_code.setClickable(false)
                // Time posts messages with what 1234 to this handler, and the branch below reads
                // arg1 as seconds left. The button stays unclickable until a tick with arg1 of 0
                // or less arrives.
                Time(60, 1234, getHandler()).start()
            } else {
                var msg = json.optString("msg")
                showToastShort(msg)
            }
        } else if (msg.what == 1234) {
            var i = msg.arg1
            if (i > 0) {
                text_get_code.text = "$i S"
            } else {
                text_get_code.text = "重新发送"
                text_get_code.setClickable(true)
            }
        }
    }


    override fun initView() {
        // A missing extra becomes the text "null" through toString(), so neither type branch in
        // sendLogin matches and only mobile and yzm are sent.
        type = intent.getStringExtra("type").toString()
        openid = intent.getStringExtra("openid").toString()
        unionid = intent.getStringExtra("unionid").toString()
    }

    override fun initData() {
        text_title.text = "绑定手机号码"
        text_content.text = "绑定手机号码，下次登录可用手机号登录"
        relative_find_pwd.visibility = View.GONE
        view_line.visibility = View.GONE
        text_find_not.visibility = View.GONE
        btn_login.text = "确定"
    }


    override fun initListener() {
        text_get_code.setOnClickListener {
            mobile = text_account.text.toString()
            if (mobile == "") {
                showToastShort("请输入电话号码")
                return@setOnClickListener
            }
            sendCode()
        }
        btn_login.setOnClickListener {
            mobile = text_account.text.toString()
            yzm = text_code.text.toString()
            if (mobile == "") {
                showToastShort("请输入手机号")
                return@setOnClickListener
            }
            if (yzm == "") {
                showToastShort("请输入验证码")
                return@setOnClickListener
            }
            sendLogin()
        }

    }

    private fun sendLogin() {
        var json = JSONObject()
        json.put("mobile", mobile)
        // Type "2" adds the QQ openid. Type "1" adds the WeChat unionid and openid.
        if (type == "2") {
            json.put("qq_openid", openid)
        }
        if (type == "1") {
            json.put("unionid", unionid)
            json.put("app_wxopenid", openid)
        }
        json.put("yzm", yzm)

        HttpUtil.getInstance()
            .postJson(Config.CODE_LOGIN_URL, json.toString(), Config.LOGIN_CODE, "", getHandler())
        showLoading("")
    }

    private fun sendCode() {
        var json = JSONObject()
        json.put("mobile", mobile)
        json.put("type", "1")
        HttpUtil.getInstance().postJson(
            Config.SEND_CODE_URL,
            json.toString(),
            Config.SEND_CODE_CODE,
            "",
            getHandler()
        )
        showLoading("")
    }

}
