/*
 * Signs a user in with a phone number and password and keeps the returned session. A button tap
 * checks that both fields are filled, stores them in mobile and yzm, then posts them as JSON with
 * Config.LOGIN_PWD_CODE and shows a loading view. The reply comes back through handler, which
 * hides the loading view and, on code 200, saves the token, uid, account, invite code, nickname
 * and user type through Share. It then opens MainActivity and closes the earlier screens; any
 * other code shows the reply's msg text as a toast.
 */
package com.valtavia.hangmusic.login

import android.content.Intent
import android.os.Message
import com.valtavia.hangmusic.Apps
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.activity.MainActivity
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.wt.weiutils.utils.AppManager
import com.wt.weiutils.utils.HttpUtil
import kotlinx.android.synthetic.main.ui_login_pwd.*
import org.json.JSONObject

open class LoginPwdActivity : ProActivity() {

    /**
     * The click listener overwrites both values on every tap before sendLogin reads them, and
     * handler later saves mobile as the account.
     */
    var mobile = ""
    var yzm = ""

    override fun setContentView(): Int {
        return R.layout.ui_login_pwd
    }

    override fun initData() {
        // The field is prefilled only when a saved account exists, so a first sign-in leaves it as
        // the layout defines it.
        if(Share.getAccount(this) != ""){
            text_account.setText(Share.getAccount(this))
        }
    }

    override fun initListener() {
        btn_login_sure.setOnClickListener {
            mobile = text_account.text.toString()
            yzm = text_password.text.toString()
            if (mobile == "") {
                showToastShort("请输入手机号")
                return@setOnClickListener
            }

            if (yzm == "") {
                showToastShort("请输入密码")
                return@setOnClickListener
            }

            sendLogin()
        }
    }

    private fun sendLogin(){
        var jsonObj: JSONObject = JSONObject()
        jsonObj.put("mobile", mobile)
        jsonObj.put("password", yzm)
        // The same password is sent as both password and repassword, and visit_code is sent only
        // when a stored invite code is non-empty.
        jsonObj.put("repassword", yzm)
        val code = Share.getInviteCode(Apps.getApps())
        if(code.isNotEmpty()) {
            jsonObj.put("visit_code", code)
        }
        HttpUtil.getInstance().postJson(
            Config.REGISTER_URL,
            jsonObj.toString(),
            Config.LOGIN_PWD_CODE,
            "",
            handler
        )
        showLoading("")
    }

    override fun initView() {
    }

    override fun handler(msg: Message) {
        // msg.obj is cast before the switch on what, so every message reaching this handler must
        // carry a String.
        val order_info = msg.obj as String
        when (msg.what) {
            Config.LOGIN_PWD_CODE -> {
                hideLoading()
                val `object` = JSONObject(order_info)
                if (`object`.optInt("code") == 200) {
                    // If a 200 reply has no data object, the !! throws.
                    val data = `object`.optJSONObject("data")!!
                    val token = data.optString("token")
                    val uid = data.optInt("uid")
                    Share.saveToken(this, token)
                    Share.saveAccount(this, mobile)
                    Share.saveUid(this, uid)
                    val code = data.optString("codeid")
                    Share.saveInviteCode(this, code)
                    Share.saveNickName(this, data.optString("username"))
                    Share.saveUserType(this, data.optInt("user_type"))
                    startActivity(Intent(this, MainActivity::class.java))
                    // MainActivity is started first, and then the activities held by AppManager
                    // and this one are closed.
                    AppManager.getInstance().finishAllActivity()
                    finish()
                } else {
                    showToastShort(`object`.optString("msg"))
                }
            }
        }
    }
}
