/*
 * Settings screen that sends taps to profile, feedback, password, phone, bank-card, agreement and
 * customer-service screens, and manages QQ and WeChat binding, logout and account deletion.
 * Binding state lives in Share: onResume reads it to label the QQ and WeChat buttons, and handler
 * writes it after the server replies. A QQ bind runs Tencent login, whose listener fills qq_openid
 * and then calls postBang. An unbind sets type and dx_type and calls postBang directly. Server
 * replies come back through handler keyed by msg.what: 99 for binding, and
 * Config.USER_DELETE_ACCOUNT_CODE for the deletion-status check that initData starts.
 */
package com.valtavia.hangmusic.user.activity

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.login.ChangePhoneActivity1
import com.valtavia.hangmusic.login.ChangePwdActivity1
import com.valtavia.hangmusic.login.CodeActivity
import com.valtavia.hangmusic.login.WebViewActivity
import com.valtavia.hangmusic.qq.BaseUiListener
import com.valtavia.hangmusic.utils.CommonUtil
import com.valtavia.hangmusic.utils.dialog.TipsDialog
import com.valtavia.hangmusic.weight.RegularTextView
import com.valtavia.hangmusic.wxutil.Contact
import com.tencent.connect.UserInfo
import com.tencent.connect.common.Constants
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.wt.weiutils.utils.AppManager
import com.wt.weiutils.utils.HttpUtil
import kotlinx.android.synthetic.main.ui_setting.*
import org.json.JSONObject

class SettingActivity : ProActivity() {
    private var api: IWXAPI? = null
    private var dialog_tips: Dialog? = null
    var mTencent: Tencent? = null
    var mInfo: UserInfo? = null
    var head_icon = ""
    var sex = ""
    var dx_type = "" //1微信 2qq
    var type = "" //1解绑 2绑定
    /**
     * Filled by initOpenidAndToken after QQ login and sent by postBang only when type is 2; it is
     * cleared before a QQ unbind.
     */
    var qq_openid = ""
    var mobile_kf = ""
    override fun setContentView() = R.layout.ui_setting

    override fun initView() {
        setToolbarTitle("设置")
    }

    override fun initData() {
        text_setting_kefu.setText(Share.getKefu(this))
        // The number is trimmed so phoneCall and phoneCallDialog get it without surrounding
        // whitespace, while the text view shows the untrimmed value.
        mobile_kf = Share.getKefu(this).trim()
        // Starts the deletion-status request as soon as data loads; its reply decides whether the
        // cancellation row is visible.
        loadDeleteAccountStatusAction()
    }

    override fun handler(msg: Message) {
        // Every message is cast to a String, and both request codes handled below parse it as
        // JSON.
        val result = msg.obj as String
        when (msg.what) {
            // 99 is the request code postBang passes to HttpUtil, so this branch handles both bind
            // and unbind replies.
            99 -> {
                hideLoading()
                val json = JSONObject(result)
                // Share state and button labels change only on code 200, but the server msg is
                // toasted either way.
                if(json.optInt("code") == 200){
                    // type and dx_type still hold the values set before postBang, so they identify
                    // which account this reply is about.
                    if (type == "1") {
                        //解绑
                        if (dx_type == "1") {
                            Share.saveWei(this, "")
                            text_wei_bang.setText("去绑定")
                        } else {
                            Share.saveQQ(this, "")
                            text_qq_bang.setText("去绑定")
                        }
                    } else {
                        // In the shown code only the QQ button sets type to 2, so a bind reply is
                        // stored as a QQ binding. Any non-empty value makes onResume and the click
                        // handler treat QQ as bound.
                        Share.saveQQ(this, "11")
                        text_qq_bang.setText("解除绑定")
                    }
                }
                val msgText = json.optString("msg")
                showToastShort(msgText)
            }
            Config.USER_DELETE_ACCOUNT_CODE -> {
                hideLoading()
                var obj = JSONObject(result)
                if (obj.optInt("code") == 200) {
                    // A status_a of 2 hides the deletion row; any other value, including a missing
                    // field read as 0, shows it. Replies without code 200 leave the row unchanged.
                    if (obj.optInt("status_a") == 2) {
                        cancellation_layout.visibility = View.GONE
                    } else {
                        cancellation_layout.visibility = View.VISIBLE
                    }
                }
            }

        }
    }

    override fun initListener() {
        findViewById<RelativeLayout>(R.id.relative_setting_edit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@SettingActivity, EditInfoActivity::class.java)
                startActivity(intent)
            }
        })
        findViewById<RelativeLayout>(R.id.relative_setting_feedback).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@SettingActivity, FeedbackActivity::class.java)
                startActivity(intent)
            }
        })
        findViewById<RelativeLayout>(R.id.relative_change_pwd).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@SettingActivity, ChangePwdActivity1::class.java)
                startActivity(intent)
            }
        })
        findViewById<RelativeLayout>(R.id.relative_change_phone).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@SettingActivity, ChangePhoneActivity1::class.java)
                startActivity(intent)
            }
        })
        findViewById<RegularTextView>(R.id.text_setting_loginout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialogOutLog()
            }
        })
        //协议1
        findViewById<RelativeLayout>(R.id.text_register_xie).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@SettingActivity, WebViewActivity::class.java)
                // WebViewActivity picks its page from the type extra; this screen passes 1, 2, 6
                // and 7.
                intent.putExtra("type", "1")
                startActivity(intent)
            }
        })
        //协议2
        findViewById<RelativeLayout>(R.id.text_register_xie1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@SettingActivity, WebViewActivity::class.java)
                intent.putExtra("type", "2")
                startActivity(intent)
            }
        })
        //信息收集清单
        findViewById<RelativeLayout>(R.id.infoRecordLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@SettingActivity, WebViewActivity::class.java)
                intent.putExtra("type", "6")
                startActivity(intent)
            }
        })
        //第三方信息清单
        findViewById<RelativeLayout>(R.id.sdkRecordLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@SettingActivity, WebViewActivity::class.java)
                intent.putExtra("type", "7")
                startActivity(intent)
            }
        })
        //客服
        findViewById<RelativeLayout>(R.id.relative_setting_kefu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                phoneCall(mobile_kf)
            }
        })
        text_qq_bang.setOnClickListener {
            // An empty stored QQ value means unbound, so the tap binds; any other value makes it
            // unbind.
            if (Share.getQQ(this) == "") {
                type = "2"
                dx_type = "2"
                // A new Tencent instance is created on each bind tap and kept in mTencent, which
                // onClickLogin and initOpenidAndToken later use with !!. type and dx_type are set
                // before login so the reply branch knows this was a QQ bind.
                mTencent = Tencent.createInstance(Contact.qqAppId, applicationContext)
                if (mTencent!!.isQQInstalled(this@SettingActivity)) {
                    onClickLogin()
                } else {
                    showToast("请下载并安装QQ客户端！")
                }
            } else {
                //去解绑
                qq_openid = ""
                type = "1"
                dx_type = "2"
                postBang()
            }
        }
        // The WeChat API is created and registered here, before the button listener is set,
        // because that listener uses api with !!.
        api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", true)
        api!!.registerApp("WECHAT_APP_ID_PLACEHOLDER")
        text_wei_bang.setOnClickListener {
            if (Share.getWei(this) == "") {
                if (api!!.isWXAppInstalled) {
                    //微信已安装
                    Share.saveIsShareOrLogin(this@SettingActivity, 2)
                    val req = SendAuth.Req()
                    req.scope = "snsapi_userinfo"
                    req.state = "wechat_sdk_demo_test"
                    api!!.sendReq(req)
                } else {
                    showToast("请下载并安装微信客户端！")
                }
            } else {
                //去解绑
                type = "1"
                dx_type = "1"
                postBang()
            }
        }
        findViewById<RelativeLayout>(R.id.relative_change_card).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@SettingActivity, BankCardListActivity::class.java)
                startActivity(intent)
            }
        })
        cancellation_layout.setOnClickListener {
            // Only the confirm button does anything. It clears uid and token locally, opens
            // CodeActivity and calls AppManager's finishAllActivity; no deletion request is sent
            // from here.
            val dialog = TipsDialog(context, object : TipsDialog.OnClick {
                override fun click(view: View?) {
                    when (view!!.id) {
                        R.id.tv_confirm -> {
                            Share.clearUidOrToken(this@SettingActivity)
                            val intent = Intent(this@SettingActivity, CodeActivity::class.java)
                            startActivity(intent)
                            AppManager.getInstance().finishAllActivity()
                        }
                    }
                }
            })
            dialog.show()
            dialog.setTipsTitle("账号注销")
            dialog.setTips("注销后所有该账号对应行为和内容都将清空，不可恢复，是否注销账号")
            dialog.setCancelText("不注销")
            dialog.setConfirmText("注销")
        }
    }

    /**
     * Builds the bind or unbind body from token, uid and the current type and dx_type, so callers
     * must set both fields first. For example, unbinding WeChat sends type 1, dx_type 1 and no
     * qq_openid. The reply arrives in handler under code 99.
     */
    private fun postBang() {
        val json = JSONObject()
        json.put("token", Share.getToken(this))
        json.put("type", type) //1解绑 2绑定
        json.put("dx_type", dx_type) //1微信 2qq
        if (type == "2") {
            json.put("qq_openid", qq_openid)
        }
        json.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.WECHAT_UNBIND_URL, json.toString(), 99, "", handler)
        // The loading indicator is hidden again in handler's branch 99.
        showLoading("")
    }

    private fun dialogOutLog() {
        val layoutInflater = layoutInflater
        // 引入窗口配置文件
        val view = layoutInflater.inflate(R.layout.dialog_address_delete, null)
        // 创建对话框
        dialog_tips = AlertDialog.Builder(this).create()
        // 设置背景透明
        dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // show() has to run before setContentView and the findViewById calls below. AlertDialog
        // builds its window content when it is first shown, and the custom view then replaces it.
        dialog_tips!!.show()
        dialog_tips!!.setContentView(view)
        dialog_tips!!.setCanceledOnTouchOutside(true)
        dialog_tips!!.findViewById<RegularTextView>(R.id.text_dialog_content).text = "是否确认退出？"
        dialog_tips!!.findViewById<ImageView>(R.id.image_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog_tips!!.dismiss()
            }
        })
        dialog_tips!!.findViewById<RegularTextView>(R.id.text_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                dialog_tips!!.dismiss()
            }
        })
        dialog_tips!!.findViewById<RegularTextView>(R.id.text_sure)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // This is the same logout sequence as the deletion confirm: clear uid and token,
                // open CodeActivity, then finish activities through AppManager.
                Share.clearUidOrToken(this@SettingActivity)
                val intent = Intent(this@SettingActivity, CodeActivity::class.java)
                startActivity(intent)
                AppManager.getInstance().finishAllActivity()
                dialog_tips!!.dismiss()
            }
        })
    }

    override
    /**
     * Labels are refreshed on every resume, so they follow Share whenever the screen returns to
     * the foreground.
     */
    fun onResume() {
        super.onResume()
        if (Share.getQQ(this) == "") {
            //去绑定
            text_qq_bang.setText("去绑定")
        } else {
            //已绑定,解除绑定
            text_qq_bang.setText("解除绑定")
        }
        if (Share.getWei(this) == "") {
            //去绑定
            text_wei_bang.setText("去绑定")
        } else {
            //已绑定,解除绑定
            text_wei_bang.setText("解除绑定")
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The call dialog opens only for request code 234 with the first permission granted; a
        // denial or an empty result does nothing.
        if (requestCode == 234) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                phoneCallDialog(mobile_kf)
            }
        }
    }

    //接收返回的openid和access_token等
    var loginListener: IUiListener = object : BaseUiListener() {
        // Forwards the QQ login result to initOpenidAndToken, which then posts the bind; values is
        // force-unwrapped before parsing.
        override fun doComplete(values: JSONObject?) {
            Log.d("toby", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime())
            initOpenidAndToken(values!!)
        }
    }

    /**
     * 初始化openid和token
     *
     * @param jsonObject
     */
    fun initOpenidAndToken(jsonObject: JSONObject) {
        // A missing key makes getString throw, and the empty catch absorbs it, so postBang is
        // skipped and no request is sent. If every key exists but one is empty, the token is not
        // stored on mTencent, yet postBang still runs with whatever qq_openid holds.
        try {
            val token = jsonObject.getString(Constants.PARAM_ACCESS_TOKEN)
            val expires = jsonObject.getString(Constants.PARAM_EXPIRES_IN)
            qq_openid = jsonObject.getString(Constants.PARAM_OPEN_ID)
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(qq_openid)) {
                mTencent!!.setAccessToken(token, expires)
                mTencent!!.openId = qq_openid
            }
            postBang()
        } catch (e: Exception) {
        }
    }

    private fun onClickLogin() {
        //all表示获取所有权限
        mTencent!!.login(this@SettingActivity, "all", loginListener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the QQ login and app-bar request codes are forwarded to the Tencent SDK, which then
        // reports to loginListener; every result also reaches super.
        if (requestCode == Constants.REQUEST_LOGIN || requestCode == Constants.REQUEST_APPBAR) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    //注销相关
    fun loadDeleteAccountStatusAction() {
        // The loading indicator is shown before the request and hidden in handler's
        // USER_DELETE_ACCOUNT_CODE branch, which also receives the reply.
        showLoading("")
        val jsonParam = JSONObject()
        jsonParam.put("vision", CommonUtil.getVersionCode(this))
        jsonParam.put("screen_type", 2)
        HttpUtil.getInstance().postJson(Config.USER_DELETE_ACCOUNT_URL, jsonParam.toString(), Config.USER_DELETE_ACCOUNT_CODE, "", handler)
    }
}
