/*
 * Shows the payment-success screen with two exits. One opens MainActivity with position "1" and
 * the other opens GoodsOrderActivity with position 0, and both call finish so Back does not return
 * here. The order_id and after_type extras are copied into fields in initData.
 */
package com.valtavia.hangmusic.shop.activity

import android.content.Intent
import android.os.Message
import android.view.View

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.activity.MainActivity
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.info.OrderDetailInfo
import com.valtavia.hangmusic.user.activity.GoodsOrderActivity
import com.valtavia.hangmusic.weight.RegularTextView

class GoodsSuccessActivity : ProActivity() {
 lateinit var  info:OrderDetailInfo
 var order_id =""
 var after_type =""

    override fun handler(msg: Message) {
        val result: String =msg.obj as String;
        when (msg.what) {
        }

    }

    override fun initView() {
        setToolbarTitle("支付成功")
    }

    override fun initData() {
        order_id =  intent.getStringExtra("order_id").toString()
        after_type =  intent.getStringExtra("after_type").toString()

    }

    override fun onResume() {
        super.onResume()
    }

    override fun initListener() {
        findViewById<RegularTextView>(R.id.text_finish).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) { // 完成
                // position is passed here as the String "1" but as the Int 0 to
                // GoodsOrderActivity, so each receiving screen must read the extra with the
                // matching type.
                val  intent= Intent(this@GoodsSuccessActivity, MainActivity::class.java);
                intent.putExtra("position","1");
                startActivity(intent);
                finish();
            }
        })

        findViewById<RegularTextView>(R.id.text_order).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) { // 去查看
                val  intent= Intent(this@GoodsSuccessActivity, GoodsOrderActivity::class.java);
                intent.putExtra("position",0);
                startActivity(intent);
                finish();
            }
        })
    }

    override fun setContentView(): Int {
        return R.layout.ui_goods_success
    }
}
