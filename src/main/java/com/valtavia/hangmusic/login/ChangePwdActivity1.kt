/*
 * Resets the password of the logged-in account using a verification code sent to its stored
 * number. The account field is filled from Share and locked. The get-code and submit clicks post
 * requests whose replies arrive in handler by request code. A successful reset clears the stored
 * uid/token and relaunches the app's launch activity in a fresh task. The text_find_not link
 * starts a call flow: it checks CALL_PHONE, requests it with code 234 if missing, and
 * onRequestPermissionsResult reopens the same path when the permission is granted. The dialog then
 * dials a number read from Share.
 */
package com.valtavia.hangmusic.login

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Message
import android.widget.ImageView

import androidx.core.app.ActivityCompat

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.utils.AppManager
import com.wt.weiutils.utils.HttpUtil
import com.wt.weiutils.utils.Time

import kotlinx.android.synthetic.main.ui_find_pwd.*

import org.json.JSONObject

open class ChangePwdActivity1 : ProActivity() {

    /**
     * The dialog is kept in a field so its button listeners can dismiss it, and dialogOut builds a
     * new one each time it runs.
     */
    private var dialog_tips: Dialog? = null

    var check = true
    var mobile = ""
    var yzm = ""
    var password = ""
    /**
     * Overwritten by Share.getKefu in dialogOut before it is shown or dialled, so this initial
     * value is never used by the dialog.
     */
    var mobile_kf = "12300000000"

    override fun handler(msg: Message) {
        val obj = msg.obj as String
        when (msg.what) {
            Config.FIND_PWD_CODE -> {
                hideLoading()
                val jsonObject = JSONObject(obj)
                if (jsonObject.optInt("code") == 200) {
                    // On success, the saved uid/token is cleared before restarting, and the
                    // restart goes through the app's own launch intent.
                    Share.clearUidOrToken(this)
                    val packageManager = baseContext.packageManager
                    val intent =
                        packageManager.getLaunchIntentForPackage(baseContext.packageName)
                    // CLEAR_TOP together with CLEAR_TASK discards the existing task, so Back from
                    // the relaunched activity cannot return to this screen.
                    intent!!.addFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                Intent.FLAG_ACTIVITY_CLEAR_TASK
                    )
                    startActivity(intent)
                    AppManager.getInstance().finishActivity(this)
                    finish()
                }
                // The server's msg is toasted in both cases, including after a successful reset
                // has already started the relaunch.
                val msg = jsonObject.optString("msg")
                showToastShort(msg)
            }
            Config.SEND_CODE_CODE -> {
                hideLoading()
                val jsonObject = JSONObject(obj)
                if (jsonObject.optInt("code") == 200) {
                    val msg = jsonObject.optString("msg")
                    showToastShort(msg)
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
        // The locked field means the code request and the reset both use the stored account
        // number, and the user cannot type another one.
        text_account.isFocusable = false
        text_account.setText(Share.getAccount(this))
        text_title.text = "\u4fee\u6539\u5bc6\u7801"
        text_content.text = "\u901a\u8fc7\u7ed1\u5b9a\u624b\u673a\u53f7\u4fee\u6539\u5bc6\u7801"
    }

    override fun initListener() {
        text_find_not.setOnClickListener {
            phoneCall()
        }
        text_get_code.setOnClickListener {
            mobile = text_account.text.toString()
            if (mobile == "") {
                showToastShort("\u8bf7\u8f93\u5165\u7535\u8bdd\u53f7\u7801")
                return@setOnClickListener
            }
            sendCode()
        }
        btn_login.setOnClickListener {
            mobile = text_account.text.toString()
            yzm = text_code.text.toString()
            password = text_password.text.toString()

            // Checks run in order and return on the first empty field, so only one toast appears.
            // For example, with no code and no password, only the code prompt is shown.
            if (mobile == "") {
                showToastShort("\u8bf7\u8f93\u5165\u624b\u673a\u53f7")
                return@setOnClickListener
            }
            if (yzm == "") {
                showToastShort("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801")
                return@setOnClickListener
            }
            if (password == "") {
                showToastShort("\u8bf7\u8f93\u5165\u5bc6\u7801")
                return@setOnClickListener
            }
            sendLogin()
        }
    }

    /**
     * Posts the number, code and new password to FIND_URL_PWD, and the reply is handled under
     * FIND_PWD_CODE.
     */
    private fun sendLogin() {
        val jsonObject = JSONObject()
        jsonObject.put("mobile", mobile)
        jsonObject.put("yzm", yzm)
        jsonObject.put("password", password)
        HttpUtil.getInstance().postJson(Config.FIND_URL_PWD, jsonObject.toString(), Config.FIND_PWD_CODE, "", handler)
        showLoading("")
    }

    private fun sendCode() {
        val jsonObject = JSONObject()
        jsonObject.put("mobile", mobile)
        // Type "3" marks this as a password code request, unlike the "4" used by
        // ChangePhoneActivity2.
        jsonObject.put("type", "3")
        HttpUtil.getInstance().postJson(Config.SEND_CODE_URL, jsonObject.toString(), Config.SEND_CODE_CODE, "", handler)
        showLoading("")
    }

    /**
     * The transparent window background lets the custom layout's own shape show. setContentView
     * runs after show(), once the AlertDialog has been created, so the inflated view replaces its
     * default content.
     */
    @SuppressLint("SetTextI18n")
    private fun dialogOut() {
        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.dialog_address_delete, null)
        dialog_tips = AlertDialog.Builder(this).create()
        dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog_tips!!.show()
        dialog_tips!!.setContentView(view)
        dialog_tips!!.setCanceledOnTouchOutside(true)

        mobile_kf = Share.getKefu(this)
        dialog_tips!!.findViewById<RegularTextView>(R.id.text_dialog_content).text =
            "\u8bf7\u62e8\u6253\u5ba2\u670d\u7535\u8bdd\uff1a$mobile_kf"
        dialog_tips!!.findViewById<ImageView>(R.id.image_close)
            .setOnClickListener { dialog_tips!!.dismiss() }
        dialog_tips!!.findViewById<RegularTextView>(R.id.text_cancel)
            .setOnClickListener { dialog_tips!!.dismiss() }

        dialog_tips!!.findViewById<RegularTextView>(R.id.text_sure).setOnClickListener {
            // ACTION_CALL places the call without a confirm screen, which is why CALL_PHONE must
            // be granted before this dialog is ever opened.
            val intent = Intent(Intent.ACTION_CALL)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.data = Uri.parse("tel:$mobile_kf")
            startActivity(intent)
            dialog_tips!!.dismiss()
        }
    }

    private fun phoneCall() {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.CALL_PHONE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            phoneCallDialog()
        } else {
            // 234 is the request code that onRequestPermissionsResult matches to resume the call
            // flow.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE), 234)
        }
    }

    /**
     * Both the already-granted path and the just-granted path go through here into dialogOut.
     */
    private fun phoneCallDialog() {
        dialogOut()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            234 -> {
                // grantResults can be empty when the request is interrupted. A denial or an empty
                // result does nothing, and the dialog is not shown.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    phoneCallDialog()
                }
            }
        }
    }

    override fun setContentView(): Int {
        return R.layout.ui_find_pwd
    }
}
