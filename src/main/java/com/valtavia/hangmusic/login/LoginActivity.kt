package com.valtavia.hangmusic.login

import com.valtavia.hangmusic.base.Config
import com.wt.weiutils.utils.HttpUtil
import kotlinx.android.synthetic.main.ui_login_pwd.*
import org.json.JSONObject

/**
 * Sign-in with phone number and password (Config.LOGIN_URL). It is the password screen
 * LoginPwdActivity with the sign-in request in place of the register one; the answer (token,
 * uid, codeid, username, user_type) is the same and is handled there.
 */
class LoginActivity : LoginPwdActivity() {

    override fun initView() {
        setToolbarTitle("密码登录")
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
            val json = JSONObject()
            json.put("mobile", mobile)
            json.put("password", yzm)
            HttpUtil.getInstance().postJson(Config.LOGIN_URL, json.toString(), Config.LOGIN_PWD_CODE, "", handler)
            showLoading("")
        }
    }
}
