/*
 * Invitation screen that fetches sharing data each time it comes to the foreground. It posts the
 * stored token and uid as JSON to the share endpoint, tagged with the share request code. It shows
 * a loading dialog until the reply reaches the handler, which dismisses the dialog and shows the
 * server's message as a toast when the request fails.
 */
package com.valtavia.hangmusic.user.activity

import android.os.Message

import androidx.core.content.ContextCompat

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.wt.weiutils.utils.HttpUtil

import org.json.JSONObject

//邀请好友
class ShareActivity : ProActivity() {
    var status: String = ""



    override fun setContentView(): Int {
        return R.layout.ui_lebi
    }

    override fun initData() {
        titleBar!!.title = "邀请好友"
        setStatusBar(R.color.white)
        titleBar!!.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
    }

    override fun initView() {
    }

    override fun initListener() {

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen re-sends the request.
        postCity()
    }

    private fun postCity() {
        val jsonObject = JSONObject()
        jsonObject.put("token", Share.getToken(this))
        jsonObject.put("uid", Share.getUid(this))
        HttpUtil.getInstance()
            .postJson(Config.SHARE_URL, jsonObject.toString(), Config.SHARE_CODE, "", handler)
        loadingDialog!!.show()
    }


    /**
     * Dismisses the dialog before checking the request code, and casts the message payload to a
     * String for any code.
     */
    override fun handler(msg: Message) {
        loadingDialog!!.dismiss()
        val result = msg.obj as String
        if (msg.what == Config.SHARE_CODE) {
            val jsonObject = JSONObject(result)
            // Any reply whose code is not 200, including one with no code at all, takes the
            // failure branch.
            if (jsonObject.optInt("code") == 200) {
                val opt = jsonObject.optJSONObject("data")


            } else {
                val opt = jsonObject.optString("msg")
                showToastShort(opt)
            }

        }
    }
}
