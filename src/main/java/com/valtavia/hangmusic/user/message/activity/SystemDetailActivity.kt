/*
 * Shows one system message. initData reads the message id from the launching intent and posts it,
 * with the user's uid, to the detail endpoint. handler then fills the title, time and rich-text
 * body when the reply arrives. getData shows a loading indicator, and only a reply carrying the
 * matching code hides it.
 */
package com.valtavia.hangmusic.user.message.activity

import android.os.Message
import android.widget.TextView
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.utils.RichTextUtils
import com.valtavia.hangmusic.weight.MediumTextView
import com.wt.weiutils.utils.HttpUtil
import org.json.JSONObject

class SystemDetailActivity : ProActivity() {

    /**
     * Set in initData before getData runs, because getData sends it as the request's "id".
     */
    var id : String = ""

    override fun initView() {
        setToolbarTitle("消息详情")
    }

    override fun initData() {
        val extras = intent.getStringExtra("id")
        // String templating turns a missing extra into the text "null" rather than an empty id.
        id = "$extras"
        getData()
    }

    private fun getData() {
        val map = JSONObject()
        map.put("id", id)
        map.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.MESSAGE_DETAIL_URL, map.toString(), Config.MESSAGE_DETAIL_CODE, "", handler)
        showLoading("")
    }

    override fun handler(msg: Message) {
        // The cast runs before the code check, so every message reaching this handler must carry a
        // String.
        val s = msg.obj as String
        if (msg.what == Config.MESSAGE_DETAIL_CODE) {
            hideLoading()
            val json = JSONObject(s)
            // Only code 200 fills the views. Any other code leaves them empty, with the loader
            // already hidden.
            if (json.optInt("code") == 200) {
                val data = json.optString("data")
                val info = gson!!.fromJson<MessageInfo>(data, MessageInfo::class.java)!!
                findViewById<MediumTextView>(R.id.text_title).text = info.title
                findViewById<TextView>(R.id.text_time).text = info.create_date
                RichTextUtils.showRichHtmlWithImageContent(findViewById(R.id.text_content), info.content)
            }
        }
    }

    override fun initListener() {

    }

    override fun setContentView(): Int {
        return R.layout.ui_system_detail
    }
}
