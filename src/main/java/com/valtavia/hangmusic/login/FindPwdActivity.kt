/*
 * Screen for resetting a password with a phone number, an SMS code and a new password, plus a way
 * to call customer service. Button taps read the input fields into the mobile, yzm and password
 * properties, post JSON through HttpUtil with getHandler() as the reply target, and show a loading
 * indicator. handler then matches each reply by its what code: it hides loading, shows the
 * server's msg, and either closes the screen or starts a resend countdown. The help link asks for
 * CALL_PHONE first if needed and then opens a dialog whose confirm button dials the service
 * number.
 */
package com.valtavia.hangmusic.login

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.weight.MediumButton
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.RegularEditView
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.utils.HttpUtil
import com.wt.weiutils.utils.Time
import org.json.JSONObject

class FindPwdActivity : ProActivity() {
    override fun setContentView(): Int {
        return R.layout.ui_find_pwd
    }

    override fun initView() {}
    override fun initData() {}

    override fun initListener() {
        findViewById<RegularTextView>(R.id.text_find_not).setOnClickListener { phoneCall() }
        findViewById<MediumTextView>(R.id.text_get_code).setOnClickListener {
            // The field is read again here, not shared with the submit button, so each tap sends
            // the number currently typed.
            mobile = findViewById<RegularEditView>(R.id.text_account).getText().toString()
            if (mobile == "") {
                showToastShort("请输入电话号码")
                return@setOnClickListener
            }
            sendCode()
        }
        findViewById<MediumButton>(R.id.btn_login).setOnClickListener {
            mobile = findViewById<RegularEditView>(R.id.text_account).getText().toString()
            yzm = findViewById<RegularEditView>(R.id.text_code).getText().toString()
            password = findViewById<RegularEditView>(R.id.text_password).getText().toString()
            if (mobile == "") {
                showToastShort("请输入手机号")
                return@setOnClickListener
            }
            if (yzm == "") {
                showToastShort("请输入验证码")
                return@setOnClickListener
            }
            if (password == "") {
                showToastShort("请输入密码")
                return@setOnClickListener
            }
            // Reached only when all three fields are non-empty, with checks in the order phone,
            // code, password, so the toast names the first empty one.
            sendLogin()
        }
    }

    var check: Boolean = true
    var mobile: String = ""
    var yzm: String = ""
    var password: String = ""
    /**
     * Sends the three properties filled by the submit button; its reply is matched in handler by
     * Config.FIND_PWD_CODE.
     */
    private fun sendLogin() {
        val body: JSONObject = JSONObject()
        body.put("mobile", mobile)
        body.put("yzm", yzm)
        body.put("password", password)
        HttpUtil.getInstance()
            .postJson(
                Config.FIND_URL_PWD,
                body.toString(),
                Config.FIND_PWD_CODE,
                "",
                getHandler()
            )
        showLoading("")
    }

    /**
     * Its reply is matched in handler by Config.SEND_CODE_CODE.
     */
    private fun sendCode() {
        val body: JSONObject = JSONObject()
        body.put("mobile", mobile)
        body.put("type", "3")
        HttpUtil.getInstance()
            .postJson(
                Config.SEND_CODE_URL,
                body.toString(),
                Config.SEND_CODE_CODE,
                "",
                getHandler()
            )
        showLoading("")
    }

    override fun handler(msg: Message) {
        val obj: String = msg.obj as String
        if (msg.what == Config.FIND_PWD_CODE) {
            hideLoading()
            val json: JSONObject = JSONObject(obj)
            // On code 200 the activity finishes, but the server's msg is still shown as a toast
            // below in both outcomes.
            if (json.optInt("code") == 200) {
                finish()
            }
            val msg = json.optString("msg")
            showToastShort(msg)
        } else if (msg.what == Config.SEND_CODE_CODE) {
            hideLoading()
            val json: JSONObject = JSONObject(obj)
            if (json.optInt("code") == 200) {
                val msg = json.optString("msg")
                showToastShort(msg)
                // Disabling the button stops a second code request while the countdown runs; the
                // tick branch turns it back on once the count reaches zero.
                findViewById<MediumTextView>(R.id.text_get_code).setClickable(false)
                // The countdown starts from 60, and 1234 is the what value matched by the tick
                // branch below.
                Time(60, 1234, getHandler()).start()
            } else {
                val msg = json.optString("msg")
                showToastShort(msg)
            }
        } else if (msg.what == 1234) {
            // countdown tick posted by Time; arg1 holds the seconds left
            val s: Int = msg.arg1
            // While seconds remain, the button shows them, for example "42 S"; at zero it reverts
            // to a resend label and becomes clickable again.
            if (s > 0) {
                findViewById<MediumTextView>(R.id.text_get_code).setText("$s S")
            } else {
                findViewById<MediumTextView>(R.id.text_get_code).setText("重新发送")
                findViewById<MediumTextView>(R.id.text_get_code).setClickable(true)
            }
        }
    }

    private var dialog_tips: Dialog? = null
    var mobile_kf: String = ""
    /**
     * Builds a new dialog on every call and stores it in dialog_tips, which the close, cancel and
     * confirm listeners all dismiss.
     */
    private fun dialogOut() {
        val inflater: LayoutInflater = getLayoutInflater()
        val view: View = inflater.inflate(R.layout.dialog_address_delete, null)
        dialog_tips = AlertDialog.Builder(this@FindPwdActivity).create()
        dialog_tips!!.getWindow()!!.setBackgroundDrawableResource(android.R.color.transparent)
        // setContentView comes after show so the custom layout replaces the content AlertDialog
        // sets up when it is shown.
        dialog_tips!!.show()
        dialog_tips!!.setContentView(view)
        dialog_tips!!.setCanceledOnTouchOutside(true)
        // The service number is read from Share each time the dialog opens, so both the label and
        // the dial action use the current value.
        mobile_kf = Share.getKefu(this@FindPwdActivity)
        dialog_tips!!.findViewById<RegularTextView>(R.id.text_dialog_content)
            .setText("请拨打客服电话：" + mobile_kf)
        dialog_tips!!.findViewById<ImageView>(R.id.image_close)
            .setOnClickListener { dialog_tips!!.dismiss() }
        dialog_tips!!.findViewById<RegularTextView>(R.id.text_cancel)
            .setOnClickListener { dialog_tips!!.dismiss() }
        dialog_tips!!.findViewById<RegularTextView>(R.id.text_sure).setOnClickListener {
            // ACTION_CALL dials immediately and needs CALL_PHONE, which is why the dialog is only
            // reached through the permission check in phoneCall.
            val intent: Intent = Intent(Intent.ACTION_CALL)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setData(Uri.parse("tel:" + mobile_kf))
            startActivity(intent)
            dialog_tips!!.dismiss()
        }
    }

    private fun phoneCall() {
        if (ActivityCompat.checkSelfPermission(
                this@FindPwdActivity,
                Manifest.permission.CALL_PHONE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            phoneCallDialog()
        } else {
            // Request code 234 must match the check in onRequestPermissionsResult, which opens the
            // dialog once access is granted.
            ActivityCompat.requestPermissions(this@FindPwdActivity,
                arrayOf(
                    Manifest.permission.CALL_PHONE), 234)
        }
    }

    private fun phoneCallDialog() {
        dialogOut()
    }

    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 234) {
            // grantResults can be empty if the request was interrupted, and a denial falls through
            // silently without opening the dialog.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                phoneCallDialog()
            }
        }
    }
}
