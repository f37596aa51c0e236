/*
 * Logs a user in by phone number and SMS code, or through WeChat or QQ authorization, and stores
 * the returned session data in Share before opening MainActivity. Each HttpUtil.postJson call
 * replies on the shared handler, and the message's what code picks the branch in handler(msg),
 * which also drives a 60-second countdown on the resend button. The QQ path runs login, then
 * onActivityResult, then loginListener, then initOpenidAndToken, then a three_login request
 * answered as what 99. A 202 reply fetches the QQ profile and hands it to mHandler, which opens
 * BangPhoneActivity with the openid. The check flag, toggled by the agreement image, must be true
 * before the code, WeChat or QQ login buttons do anything.
 */
package com.valtavia.hangmusic.login

import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.activity.MainActivity
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.qq.BaseUiListener
import com.valtavia.hangmusic.qq.Util
import com.valtavia.hangmusic.wxutil.Contact
import com.tencent.connect.UserInfo
import com.tencent.connect.common.Constants
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.wt.weiutils.utils.AppManager
import com.wt.weiutils.utils.HttpUtil
import com.wt.weiutils.utils.Time
import kotlinx.android.synthetic.main.ui_login_code.*

import org.json.JSONException
import org.json.JSONObject

class CodeActivity : ProActivity() {
    /**
     * Created and registered in initListener, so the WeChat click handler can dereference it with
     * !!.
     */
    private var api: IWXAPI? = null
    /**
     * Agreement acceptance. It starts false and is flipped only by image_login_check, and each of
     * the three login listeners returns early while it is false.
     */
    var check = false

    //QQ
    var mTencent: Tencent? = null

    /**
     * Refilled from text_account on each code or login tap. It is saved as the account after a
     * successful reply, including the QQ reply, where it holds whatever was last read from the
     * field.
     */
    var mobile = ""
    var yzm = ""

    override fun initView() {

    }

    override fun initData() {
        // Prefills the phone field with the last saved account. An empty saved value leaves the
        // field untouched.
        if (Share.getAccount(this) != "")
            text_account.setText(Share.getAccount(this))

    }

    override fun handler(msg: Message) {
        val result = msg.obj as String
        // A code-login reply with 200 saves token, uid, invite code, nickname and user type. A 202
        // saves only the account and opens LoginPwdActivity while keeping this screen. Any other
        // code shows the server's msg.
        if (msg.what == Config.LOGIN_CODE) {
            hideLoading()
            val resultBean = JSONObject(result)
            val success = resultBean.optInt("code")
            if (success == 200) {
                // The !! throws if a 200 reply has no data object.
                val paramObject = resultBean.optJSONObject("data")!!
                val token = paramObject.optString("token")
                val uid = paramObject.optInt("uid")
                Share.saveToken(this, token)
                Share.saveAccount(this, mobile)
                Share.saveUid(this, uid)
                val codeId = paramObject.optString("codeid")
                Share.saveInviteCode(this, codeId)
                val userName = paramObject.optString("username")
                Share.saveNickName(this, userName)
                val user_type = paramObject.optInt("user_type")
                Share.saveUserType(this, user_type)
                startActivity(Intent(this, MainActivity::class.java))
                // Closes every activity AppManager tracks, so Back from MainActivity does not
                // return to the login screens. finish() also ends this one.
                AppManager.getInstance().finishAllActivity()
                finish()
            } else if (success == 202) {
                Share.saveAccount(this, mobile)
                startActivity(Intent(this, LoginPwdActivity::class.java))
            } else {
                showToastShort(resultBean.optString("msg"))
            }
        } else if (msg.what == Config.SEND_CODE_CODE) {
            hideLoading()
            val resultBean = JSONObject(result)
            if (resultBean.optInt("code") == 200) {
                showToastShort(resultBean.optString("msg"))
                // Blocks repeat requests until the countdown branch below re-enables the button.
                text_get_code.isClickable = false
                Time(60, 1234, handler).start()
            } else {
                showToastShort(resultBean.optString("msg"))
            }
        } else if (msg.what == 1234) {
            // arg1 is the remaining seconds. For example, 37 shows "37 S", and at 0 the label
            // switches to "重新发送" and the button becomes clickable again.
            if (msg.arg1 > 0) {
                text_get_code.text = "${msg.arg1} S"
            } else {
                text_get_code.text = "重新发送"
                text_get_code.isClickable = true
            }
        } else if (msg.what == Config.KE_MOBILE_CODE) {
            hideLoading()
            val resultBean = JSONObject(result)
            if (resultBean.optInt("code") == 200) {
                // Unlike the opt* calls elsewhere, getJSONObject and getString throw if data or
                // kefu_mobile is missing.
                val data = resultBean.getJSONObject("data").getString("kefu_mobile")
                log("kefu_mobile------------>$data")
                Share.saveKefu(this, data)
            }
        } else if (msg.what == 99) {
            hideLoading()
            val JsonObject = JSONObject(result)
            val success = JsonObject.optInt("code")
            if (success == 200) {
                log("Account/three_login===================>$success")
                showToastShort(JsonObject.optString("msg"))
                val paramObject = JsonObject.optJSONObject("data")!!
                val token = paramObject.optString("token")
                // This reply carries the user id under "id", while the code-login reply uses
                // "uid".
                val uid = paramObject.optInt("id")
                Share.saveToken(this, token)
                Share.saveAccount(this, mobile)
                Share.saveUid(this, uid)
                startActivity(Intent(this, MainActivity::class.java))
                AppManager.getInstance().finishAllActivity()
                finish()
            } else if (success == 202) {
                // For 202, the QQ profile is fetched next, and mHandler then sends the user to
                // BangPhoneActivity with the openid.
                updateUserInfo()
            } else {
                showToastShort(JsonObject.optString("msg"))
            }
        }
    }

    /**
     * Posts mobile and yzm. The reply comes back on handler as LOGIN_CODE, where the loading
     * indicator is hidden again.
     */
    private fun sendLogin() {
        val json = JSONObject()
        json.put("mobile", mobile)
        json.put("yzm", yzm)
        HttpUtil.getInstance().postJson(
            Config.CODE_LOGIN_URL,
            json.toString(),
            Config.LOGIN_CODE, "",
            handler
        )
        showLoading("")
    }

    override fun setContentView(): Int {
        return R.layout.ui_login_code
    }

    /**
     * Besides wiring the buttons, this also registers the WeChat app and starts the
     * customer-service number request.
     */
    override fun initListener() {
        text_login_pwd.setOnClickListener {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
        //得到验证码
        text_get_code.setOnClickListener {
            // Read at tap time. Only an empty field is rejected, and the number format is not
            // checked here.
            mobile = text_account.text.toString()
            if (mobile == "") {
                showToastShort("请输入电话号码")
                return@setOnClickListener
            }
            sendCode()
        }
        //登录
        btn_login.setOnClickListener {
            mobile = text_account.text.toString()
            yzm = text_code.text.toString()
            if (mobile == "") {
                showToastShort("请输入手机号")
                return@setOnClickListener
            } else if (yzm == "") {
                showToastShort("请输入验证码")
                return@setOnClickListener
            }
            // The agreement is checked only after both fields pass, so missing input is reported
            // first.
            if (!check) {
                showToastShort("请同意服务使用协议和隐私政策")
                return@setOnClickListener
            }
            sendLogin()
        }
        //协议
        text_register_xie.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    WebViewActivity::class.java
                ).putExtra("type", "1")
            )
        }
        //隐私
        text_register_xie1.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    WebViewActivity::class.java
                ).putExtra("type", "2")
            )
        }
        //同意隐私
        image_login_check.setOnClickListener {
            // Flips check and swaps the icon, so the image always matches the flag.
            if (check) {
                check = !check
                image_login_check.setImageResource(R.drawable.login_not)
            } else {
                check = !check
                image_login_check.setImageResource(R.drawable.login_yex)
            }
        }
        //微信登陆
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true)
        // The app has to be registered with the WeChat SDK before sendReq can reach the WeChat
        // client.
        api!!.registerApp("YOUR_WX_APP_ID")
        linear_wei.setOnClickListener {
            if (!check) {
                showToastShort("请同意服务使用协议和隐私政策")
                return@setOnClickListener
            }
            if (api!!.isWXAppInstalled) {
                //授权登陆实例 req
                Share.saveIsShareOrLogin(this, 0)
                val req = SendAuth.Req()
                // The snsapi_userinfo scope requests user profile access, and WeChat returns the
                // state value unchanged in its response.
                req.scope = "snsapi_userinfo"
                req.state = "wechat_sdk_demo_test"// 请求码
                api!!.sendReq(req)//向微信发送sendAuth请求
            } else {
                showToast("请下载并安装微信客户端！")
            }
        }
        //qq登陆
        linear_qq.setOnClickListener {
            if (!check) {
                showToastShort("请同意服务使用协议和隐私政策")
                return@setOnClickListener
            }
            // A new Tencent instance is made on each tap. initOpenidAndToken and updateUserInfo
            // later use this field.
            mTencent = Tencent.createInstance(Contact.qqAppId, applicationContext)
            if (mTencent!!.isQQInstalled(this)) {
                onClickLogin()
            } else {
                showToast("请下载并安装QQ客户端！")
            }
        }
        getKefu()
    }

    private fun getKefu() {
        HttpUtil.getInstance().postJson(
            Config.KE_MOBILE_URL, "",
            Config.KE_MOBILE_CODE, "", handler
        )
    }

    private fun sendCode() {
        val json = JSONObject()
        json.put("mobile", mobile)
        // The type "1" is sent with the number, and the reply arrives as SEND_CODE_CODE, which
        // starts the countdown on 200.
        json.put("type", "1")
        HttpUtil.getInstance().postJson(
            Config.SEND_CODE_URL, json.toString(),
            Config.SEND_CODE_CODE, "", handler
        )
        showLoading("")
    }


    /**
     * Kept as a field, and rebuilt from the current QQ token on each updateUserInfo call.
     */
    var mInfo: UserInfo? = null//qq登陆获取用户信息实例

    private fun updateUserInfo() {
        log("++++++++++++++++++++")
        // Runs only after initOpenidAndToken has set a token the SDK accepts as valid. Otherwise
        // nothing is requested, and the user stays on this screen.
        if (mTencent != null && mTencent!!.isSessionValid) {
            val listener = object : IUiListener {
                override fun onError(e: UiError) {
                    log("toby......................${e.errorMessage}")
                }

                override fun onComplete(response: Any) {
                    log("toby......................")
                    // The profile JSON is posted as what 0 so mHandler can read nickname and
                    // figureurl_qq_2 and move to BangPhoneActivity.
                    val msg = Message()
                    msg.obj = response
                    msg.what = 0
                    mHandler.sendMessage(msg)
                    // The avatar is downloaded on a separate thread because Util.getbitmap fetches
                    // it from a URL.
                    object : Thread() {
                        override fun run() {
                            val json = response as JSONObject
                            if (json.has("figureurl")) {
                                var bitmap: Bitmap? = null
                                try {
                                    // If figureurl_qq_2 is missing, the JSONException leaves
                                    // bitmap null, and the message is still sent.
                                    bitmap = Util.getbitmap(json.getString("figureurl_qq_2"))
                                } catch (e: JSONException) {
                                }

                                val msg = Message()
                                msg.obj = bitmap
                                msg.what = 1
                                mHandler.sendMessage(msg)
                            }
                        }
                    }.start()
                }

                override fun onCancel() {

                }
            }
            // Built from the token that initOpenidAndToken stored through setAccessToken.
            mInfo = UserInfo(this, mTencent!!.qqToken)
            mInfo!!.getUserInfo(listener)
        }
    }

    var openid = ""
    var nickname = ""
    var headimgurl = ""

    /**
     * 保存QQ授权结果，再用openid请求三方登录
     */
    fun initOpenidAndToken(jsonObject: JSONObject) {
        try {
            // getString throws if any key is missing, and the catch below then drops the whole
            // attempt with no request sent.
            val token = jsonObject.getString(com.tencent.connect.common.Constants.PARAM_ACCESS_TOKEN)
            val expires = jsonObject.getString(com.tencent.connect.common.Constants.PARAM_EXPIRES_IN)
            openid = jsonObject.getString(com.tencent.connect.common.Constants.PARAM_OPEN_ID)
            // The token is applied only if all three values are non-empty, but the three_login
            // request is sent with openid either way.
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openid)) {
                mTencent!!.setAccessToken(token, expires)
                mTencent!!.openId = openid
            }
            // qq_openid: qq授权后的openid, three_type: 2
            val json = JSONObject()
            json.put("qq_openid", openid)
            json.put("three_type", 2)
            HttpUtil.getInstance().postJson(
                Config.IP + "/Account/three_login", json.toString(),
                99, "", handler
            )
        } catch (e: Exception) {
        }

    }

    /**
     * Receives the authorization result both from login() and from the onActivityResultData
     * forwarding below.
     */
    var loginListener: IUiListener = object : BaseUiListener() {
        override fun doComplete(values: JSONObject?) {
            Log.d(
                "toby",
                "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime()
            )
            // The !! throws if the SDK reports completion without a JSON object.
            initOpenidAndToken(values!!)//为qq登录成功后的回调值    vlues中获得openid
        }
    }

    private  fun onClickLogin() {
        mTencent!!.login(this, "all", loginListener)
    }

    /**
     * Created during activity construction on the main thread, so it handles messages on the main
     * looper and may touch the UI.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            log(";;;;;;;;;;;;;;;;;;;;;" + msg.what)
            when (msg.what) {
                0 -> {
                    val response = msg.obj as JSONObject
                    log("response------------$response")
                    // getString throws if the profile lacks nickname or figureurl_qq_2, and then
                    // no navigation happens.
                    nickname = response.getString("nickname")
                    headimgurl = response.getString("figureurl_qq_2")
                    val intent =
                        Intent(this@CodeActivity, BangPhoneActivity::class.java)
                    intent.putExtra("openid", openid)
                    // QQ supplies no unionid here, so it is sent empty with type "2". The openid
                    // comes from initOpenidAndToken.
                    intent.putExtra("unionid", "")
                    intent.putExtra("type", "2")
                    startActivity(intent)
                    finish()
                }
                else -> {
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // QQ登录 / 应用栏的请求码
        if (requestCode == Constants.REQUEST_LOGIN || requestCode == Constants.REQUEST_APPBAR) {
            // The QQ SDK delivers its login result through this activity result, so without
            // forwarding it loginListener is never called.
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
