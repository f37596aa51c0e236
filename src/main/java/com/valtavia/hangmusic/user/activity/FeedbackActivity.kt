/*
 * Sends the user's feedback text to the server and handles the reply. A submit tap checks the text
 * and calls postCity. postCity posts the content and uid as JSON through HttpUtil and passes this
 * screen's handler and ADD_FEEDBACK_CODE. The reply comes back to handler as a String in msg.obj.
 * handler hides the loading view, closes the screen on code 200 and shows the server's msg.
 */
package com.valtavia.hangmusic.user.activity

import android.os.Message
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.wt.weiutils.utils.HttpUtil
import kotlinx.android.synthetic.main.ui_feedback.*
import org.json.JSONObject

class FeedbackActivity : ProActivity() {
    var status: String = ""
    var content: String = ""
    override fun setContentView(): Int {
        return R.layout.ui_feedback
    }

    override fun handler(msg: Message) {
        val data = msg.obj as String
        // Only replies tagged with the feedback request code are handled; other messages are
        // ignored.
        if (msg.what == Config.ADD_FEEDBACK_CODE){
            hideLoading()
            val json = JSONObject(data)
            // Only code 200 closes the screen. The server's msg is toasted in every case, so a
            // failure leaves the form open for another try.
            if (json.optInt("code")==200){
                finish()
            }
            showToastShort(json.optString("msg"))
        }
    }

    override fun initView() {
        setToolbarTitle("意见反馈")
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initListener() {
        text_submit.setOnClickListener {
            content = edit_content.text.toString()
            // Only a completely empty string is rejected, so text of only spaces is still sent.
            if (content == ""){
                showToastShort("请输入您的意见")
                return@setOnClickListener
            }
            postCity()
        }
    }

    private fun postCity(){
        val json = JSONObject()
        json.put("content", content)
        json.put("uid", Share.getUid(this@FeedbackActivity))
        HttpUtil.getInstance().postJson(Config.ADD_FEEDBACK_URL, json.toString(), Config.ADD_FEEDBACK_CODE, "", handler)
        // The loading view opens after the request is dispatched and is hidden in handler when the
        // tagged reply arrives.
        showLoading("")
    }
}
