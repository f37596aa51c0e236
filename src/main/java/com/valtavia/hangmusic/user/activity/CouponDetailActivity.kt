/*
 * Shows one coupon's title, validity range and remark, all read from string extras of the
 * launching Intent. It sends no requests, so handler matches no message codes.
 */
package com.valtavia.hangmusic.user.activity

import android.os.Message

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProActivity
import kotlinx.android.synthetic.main.ui_coupon_detail.*

class CouponDetailActivity : ProActivity() {
    var title = ""
    var time = ""
    var remark = ""
    override fun handler(msg: Message) {
        val string = msg.obj as String
        when (msg.what) {

        }
    }

    override fun setContentView(): Int {
        return R.layout.ui_coupon_detail
    }

    override fun initView() {
        setToolbarTitle("优惠券详情")
    }

    // A missing extra is shown as the text "null", because toString() on a null String? returns
    // that word, and the three views are filled directly from these fields.
    override fun initData() {
        title = intent.getStringExtra("title").toString()+""
        time = intent.getStringExtra("time").toString()+""
        remark = intent.getStringExtra("remark").toString()+""
        text_coupon_title.text = title
        text_coupon_time.text = time
        text_coupon_content.text = remark
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initListener() {
    }

}
