/*
 * Lets the user add a bank card, or edit the one passed in the intent extra "card", and prefills
 * the form in edit mode. The save button copies the form into the string fields, checks them in
 * order and posts them with editInfo. The get-code link posts the phone number with sendCode. Both
 * replies come back to handler by message code. A 200 save reply closes the screen. A 200 code
 * reply disables the link and starts a countdown, whose ticks come back as message 1234 and update
 * the link text.
 */
package com.valtavia.hangmusic.user.activity

import android.os.Message
import android.view.View
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.BankCardInfo
import com.valtavia.hangmusic.weight.MediumButton
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.RegularEditView
import com.wt.weiutils.utils.HttpUtil
import com.wt.weiutils.utils.Time
import kotlinx.android.synthetic.main.ui_card.*
import org.json.JSONObject

class CardActivity:ProActivity() {
    var bank_name:String = ""
    var mobile:String = ""
    var bank_username:String = ""
    var bank_number:String = ""
    var sfcard_code:String = ""
    var bank_phone:String = ""
    var bank_yzm:String = ""

    override fun setContentView(): Int {
        return R.layout.ui_card
    }

    override fun initView() {
    }

    override fun handler(msg: Message) {
        // Every message's obj is cast to String before its code is checked, so each branch below
        // works on that string.
        val res: String = msg.obj as String
        if (msg.what == Config.BANK_CARD_EDIT_CODE){//修改或添加银行卡
            hideLoading()
            val json = JSONObject(res)
            // On a 200 reply the screen finishes, but the server's msg is still shown as a toast
            // whether or not the save worked.
            if(json.optInt("code")==200){
               this.finish()
            }
            val message = json.optString("msg")
            showToastShort(message)
        }else if (msg.what == Config.SEND_CODE_CODE){
            hideLoading()
            val json = JSONObject(res)
            if (json.optInt("code") == 200) {
                val message = json.optString("msg")
                showToastShort(message)
                val text_get_code = findViewById<MediumTextView>(R.id.text_get_code)
                // The link stays unclickable until a countdown message reports zero or less.
                text_get_code.isClickable = false
                // The countdown is started with 60 and message code 1234, and the 1234 branch
                // below reads the remaining time from arg1.
                Time(60, 1234, handler).start()
            } else {
                val message = json.optString("msg")
                showToastShort(message)
            }
        }else if (msg.what == 1234) {//倒数剩余时间
            val time: Int = msg.arg1
            // For example, arg1 = 42 shows "42 S". At 0 the text switches to the resend label and
            // the link can be tapped again.
            if (time > 0) {
                val text_get_code = findViewById<MediumTextView>(R.id.text_get_code)
                text_get_code.text = "$time S"
            } else {
                val text_get_code = findViewById<MediumTextView>(R.id.text_get_code)
                text_get_code.text = "重新发送"
                val text_get_code2 = findViewById<MediumTextView>(R.id.text_get_code)
                text_get_code2.isClickable = true
            }
        }
    }

    override fun initData() {
        val info = cardInfo
        if (info != null) {
            text_bank_account.setText(info.bankCode)
            text_user_name.setText(info.bankUsername)
            text_bank_name.setText(info.bankName)
            text_bank_identity.setText(info.sfcardCode)
            setToolbarTitle("编辑银行卡")
        } else {
            setToolbarTitle("添加银行卡")
        }
    }

    /**
     * This is read from the intent on each access. Null means add mode. Non-null means edit mode
     * and supplies the id that editInfo sends as bank_id.
     */
    val cardInfo: BankCardInfo?
        get() = intent.getSerializableExtra("card") as BankCardInfo?

    override fun initListener() {
        //保存修改
        val btn_card_sure = findViewById<MediumButton>(R.id.btn_card_sure)
        btn_card_sure.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //点击保存
                // 判断银行卡账号
                if (cardInfo != null) {
                    // If the account field still equals the prefilled bankCode, the user did not
                    // change it, so the card info's bankCodeB is sent instead of the shown text.
                    if (text_bank_account.text.toString() == cardInfo!!.bankCode){
                        bank_number = cardInfo!!.bankCodeB
                    }else{
                        bank_number = text_bank_account.text.toString()
                    }
                } else {
                    bank_number = text_bank_account.text.toString()
                }
                // The checks below cover every field except bank_username, so an empty holder name
                // is still submitted.
                bank_username = text_user_name.text.toString()
                bank_name = text_bank_name.text.toString()
                sfcard_code = text_bank_identity.text.toString()
                bank_phone = text_bank_phone.text.toString()
                bank_yzm = text_bank_code.text.toString()
                // Only the first empty field gets a toast, in the order account, bank name, ID
                // number, phone, code. editInfo runs only when all five are non-empty.
                if (bank_number == "") {
                    showToastShort("银行卡账号不能为空")
                } else if (bank_name == "") {
                    showToastShort("银行名称不能为空")
                } else if (sfcard_code == "") {
                    showToastShort("身份证号不能为空")
                }  else if (bank_phone == "") {
                    showToastShort("手机号不能为空")
                } else if (bank_yzm == "") {
                    showToastShort("验证码不能为空")
                } else {
                    editInfo()
                }
            }

        })
        val text_get_code = findViewById<MediumTextView>(R.id.text_get_code)
        text_get_code.setOnClickListener {
            //获取验证码
            mobile = text_bank_phone.text.toString()
            if (mobile == "") {
                showToastShort("请输入电话号码")
            } else {
                sendCode()
            }
        }
    }

    /**
     * The loading indicator shown here is hidden when the SEND_CODE_CODE reply reaches handler.
     */
    private fun sendCode() {
        //发送验证码
        val params = JSONObject()
        params.put("mobile", mobile)
        params.put("type", "5")
        HttpUtil.getInstance().postJson(Config.SEND_CODE_URL, params.toString(), Config.SEND_CODE_CODE, "", handler)
        showLoading("")
    }

    /**
     * 编辑银行卡
     */
    private fun editInfo() {
        val params = JSONObject()
        params.put("bank_name", bank_name)
        params.put("bank_username", bank_username)
        params.put("bank_code", bank_number)
        params.put("sfcard_code", sfcard_code)
        // The phone is taken from the field at save time, so it can differ from the mobile that
        // was used when the code was requested.
        params.put("mobile", bank_phone)
        params.put("yzm", bank_yzm)
        if (cardInfo != null) {
            // The id is boxed to Any? so it can be compared with the empty string whatever its
            // declared type. bank_id is left out only when the id equals "".
            if ("" != (cardInfo!!.id as Any?)){
                params.put("bank_id", cardInfo!!.id)
            }
        }
        // token and uid come from Share and go with the card data in the same request body.
        params.put("token", Share.getToken(this))
        params.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.BANK_CARD_EDIT_URL, params.toString(), Config.BANK_CARD_EDIT_CODE, "", handler)
        showLoading("")
    }
}
