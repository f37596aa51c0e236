/*
 * Verifies the user's current phone number with an SMS code as the first step of changing it. On
 * success it hands over to ChangePhoneActivity2. Requesting a code posts the number to
 * SEND_CODE_URL with type "2". That starts the same 60-second countdown as BangPhoneActivity
 * through handler() messages with what 1234. The next button posts old_mobile, yzm and the stored
 * uid to CHANGE_MOBILE_URL. The text_find_not link offers a call to customer service instead.
 * phoneCall asks for CALL_PHONE if needed, and the dialog from dialogOut appears only once that
 * permission is held.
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
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.utils.HttpUtil
import com.wt.weiutils.utils.Time
import kotlinx.android.synthetic.main.ui_change_pwd1.*
import org.json.JSONObject

class ChangePhoneActivity1 : ProActivity() {
    private var dialog_tips: Dialog? = null
    var mobile = ""
    var yzm = ""
    /**
     * dialogOut replaces this initial value with Share.getKefu before the number is shown or
     * dialled.
     */
    var mobile_kf = "13000000000"

    override fun setContentView(): Int {
        return R.layout.ui_change_pwd1
    }

    override fun handler(msg: Message) {
        var obj = msg.obj as String

        if (msg.what == Config.CHANGE_MOBILE_CODE) {
            hideLoading()
            var json = JSONObject(obj)
            if (json.optInt("code") == 200) {
                // Code 200 finishes this screen, so pressing back from the next step does not
                // return to the old-number check.
                startActivity(Intent(this, ChangePhoneActivity2::class.java))
                finish()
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

    }

    override fun initData() {
        text_title.text = "修改手机号码"
        text_account.hint = "请输入原手机号码"
    }

    override fun initListener() {
        text_find_not.setOnClickListener {
            phoneCall()
        }
        text_get_code.setOnClickListener {
            mobile = text_account.text.toString()
            if (mobile == "") {
                showToastShort("请输入电话号码")
                return@setOnClickListener
            }
            sendCode()
        }
        btn_change_next.setOnClickListener {
            mobile = text_account.text.toString()
            yzm = text_code.text.toString()
            if (mobile == "") {
                showToastShort("请输入原手机号")
                return@setOnClickListener
            }
            if (yzm == "") {
                showToastShort("请输入验证码")
                return@setOnClickListener
            }
            sendChange()
        }
    }

    private fun sendChange() {
        var json = JSONObject()
        json.put("old_mobile", mobile)
        json.put("yzm", yzm)
        // The stored uid ties the old-number check to the signed-in account.
        json.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(
            Config.CHANGE_MOBILE_URL,
            json.toString(),
            Config.CHANGE_MOBILE_CODE,
            "",
            getHandler()
        )
        showLoading("")
    }

    private fun sendCode() {
        var json = JSONObject()
        json.put("mobile", mobile)
        // Type "2" is the value sent for this flow. The binding screen sends "1".
        json.put("type", "2")
        HttpUtil.getInstance().postJson(
            Config.SEND_CODE_URL,
            json.toString(),
            Config.SEND_CODE_CODE,
            "",
            getHandler()
        )
        showLoading("")
    }


    private fun dialogOut() {
        val layoutInflater: LayoutInflater = this.layoutInflater
        val contentView = layoutInflater.inflate(R.layout.dialog_address_delete, null)
        dialog_tips = AlertDialog.Builder(this).create()
        // The dialog's window gets a transparent background so only the inflated layout's own
        // shape shows. setContentView is called after show(), so the custom layout replaces the
        // AlertDialog's default content.
        dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent);
        dialog_tips!!.show()
        dialog_tips!!.setContentView(contentView)
        dialog_tips!!.setCanceledOnTouchOutside(true)//点击空白处时的操作，这里选可以让dialog消失
        // The customer-service number is re-read from Share each time the dialog opens.
        mobile_kf = Share.getKefu(this)
        dialog_tips!!.findViewById<RegularTextView>(R.id.text_dialog_content).text =
            "请拨打客服电话：" + mobile_kf
        dialog_tips!!.findViewById<ImageView>(R.id.image_close).setOnClickListener {
            dialog_tips!!.dismiss()
        }
        dialog_tips!!.findViewById<RegularTextView>(R.id.text_cancel).setOnClickListener {
            dialog_tips!!.dismiss()
        }
        dialog_tips!!.findViewById<RegularTextView>(R.id.text_sure)!!.setOnClickListener {
            // ACTION_CALL dials directly without user confirmation in the dialer. That is why
            // phoneCall requires the CALL_PHONE permission before this dialog can appear.
            var intentPhone = Intent(Intent.ACTION_CALL)
            intentPhone.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intentPhone.data = Uri.parse("tel:$mobile_kf")
            startActivity(intentPhone)
            dialog_tips!!.dismiss()
        }
    }

    /**
     * call Phone Number
     */
    private fun phoneCall() {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.CALL_PHONE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            phoneCallDialog();
        } else {
            // Request code 234 is matched in onRequestPermissionsResult. If the permission is
            // missing, the dialog opens only after the user grants it.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CALL_PHONE), 234
            );
        }
    }

    private fun phoneCallDialog() {
        dialogOut()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 234) {
            // An empty results array means the request was interrupted. A denial or an empty
            // result leaves the screen unchanged with no message.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                phoneCallDialog();
            }
        }
    }
}
