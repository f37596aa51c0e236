/*
 * Confirmation screen that ChangePhoneActivity2 opens after a successful phone change. It only
 * sets the toolbar title and layout, and its handler matches no message codes.
 */
package com.valtavia.hangmusic.login

import android.os.Message

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProActivity

class ChangeSuccessActivity : ProActivity() {

    override fun handler(msg: Message) {
        val obj = msg.obj as String
        when (msg.what) {
        }
    }

    override fun initView() {
        setToolbarTitle("\u4fee\u6539\u6210\u529f")
    }

    override fun initData() {

    }

    override fun initListener() {

    }

    override fun setContentView(): Int {
        return R.layout.ui_change_success
    }
}
