/*
 * Shows the result screen after a payment, using the "type", "pay_type" and "pay_price" intent
 * extras to choose the toolbar title, the payment-method label and the price shown. initData fills
 * the views and wires the toolbar's right text, and initListener wires the text_back_user button.
 * Both handlers close UpGradeActivity through AppManager before finishing this screen, so going
 * back does not return to the upgrade screen.
 */
package com.valtavia.hangmusic.user.activity

import android.content.Intent
import android.os.Message
import android.widget.TextView
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.weight.MediumTextView
import com.wt.weiutils.utils.AppManager

class PaySuccessActivity : ProActivity() {
    var head_icon = ""
    var sex = ""
    var type = ""
    var pay_type =""
    var pay_price =""
    override fun handler(msg: Message) {
        val json = msg.obj as String
    }

    override fun initView() {


    }

    override fun setContentView(): Int {
        return R.layout.ui_pay_success
    }

    override fun initData() {
        // A missing extra becomes the string "null" through toString(), which matches no branch
        // below, so no title is set for it.
        type = intent.getStringExtra("type").toString()
        if (type == "1") {
            setToolbarTitle("充值成功")
        }else if (type == "2") {
            setToolbarTitle("开通成功")
            val textBackUser = findViewById<MediumTextView>(R.id.text_back_user)
            textBackUser.setText("进入VIP会员中心")
        } else if ("4" == type) {
            setToolbarTitle("订单支付成功")
        }
        setRightTextView("完成")
        setBackBtnDrawable(R.drawable.picture_back)
        pay_price = intent.getStringExtra("pay_price").toString()
        pay_type = intent.getStringExtra("pay_type").toString()
        // Any pay_type other than "1", including a missing one, gets the second label.
        if (pay_type == "1"){
            val text_pay_type = findViewById<MediumTextView>(R.id.text_pay_type)
            text_pay_type.setText("支付宝")
        }else{
            val text_pay_type = findViewById<MediumTextView>(R.id.text_pay_type)
            text_pay_type.setText("微信")
        }
        val text_pay_price = findViewById<MediumTextView>(R.id.text_pay_price)
        // The price is shown as received, only prefixed with the currency sign: "30" becomes
        // "¥30".
        text_pay_price.setText("¥" + pay_price)
        // This relies on setRightTextView having run just above; a null result here makes !!
        // throw.
        val toolbarRightText: TextView = getToolbarRightText()!!
        toolbarRightText.setOnClickListener {
            AppManager.getInstance().finishActivity(UpGradeActivity::class.java)
            finish()
        }

    }

    override fun initListener() {
        val textBackUser = findViewById<MediumTextView>(R.id.text_back_user)
        textBackUser.setOnClickListener {
            // Only type "2" opens MemberExchangeAct; every type then closes UpGradeActivity and
            // this screen.
            if (type == "2") {
                val intent = Intent(this, MemberExchangeAct::class.java)
                startActivity(intent)
            }
            AppManager.getInstance().finishActivity(UpGradeActivity::class.java)
            finish()
        }
    }


}
