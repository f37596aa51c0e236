/*
 * Shows the user's past search keywords as tappable chips and starts keyword searches. initData
 * posts the history request. HttpUtil delivers the reply to handler as a Message whose what is the
 * request code and whose obj is the JSON text. A reply code of 200 redraws the chips; any other
 * code shows the server's msg. The clear text posts a delete, and a 200 reply empties the chips.
 * Pressing search with a typed keyword, or tapping a chip, opens SearchListActivity with the
 * keyword in "keys".
 */
package com.valtavia.hangmusic.main.activity

import android.content.Intent
import android.os.Message
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import com.google.android.flexbox.FlexboxLayout
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.weight.MediumEditView
import com.wt.weiutils.utils.HttpUtil
import kotlinx.android.synthetic.main.ui_search.*

import org.json.JSONObject

class XingSearchActivity : ProActivity() {

    override fun handler(msg: Message) {
        // Both request codes carry a String body; each hideLoading pairs with the showLoading
        // called after the matching post.
        var data = msg.obj as String
        if (msg.what == Config.SEARCH_HISTORY_CODE) {
            hideLoading()
            var json = JSONObject(data)
            if (json.optInt("code") == 200) {
                var jsonArray = json.optJSONArray("data")
                var arrs = ArrayList<String>()
                // An empty array gives the range 0..-1, which runs no times and so clears the
                // chips.
                for (index in 0..jsonArray!!.length() - 1) {
                    var obj = jsonArray.getJSONObject(index).getString("keys")
                    arrs.add(obj)
                }
                showAllData(arrs)

            } else {
                var msg = json.optString("msg")
                showToastShort(msg)
            }
        } else if (msg.what == Config.SEARCH_DELETE_CODE) {
            hideLoading()
            var json = JSONObject(data)
            if (json.optInt("code") == 200) {
                showAllData(ArrayList<String>())
            } else {
                var msg = json.optString("msg")
                showToastShort(msg)
            }
        }
    }

    override fun initView() {
        hideToolbar()
    }

    override fun initData() {
        getInfo()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun setContentView(): Int {
        return R.layout.ui_search
    }

    override fun initListener() {
        image_back.setOnClickListener {
            finish()
        }
        image_close.setOnClickListener { finish() }
        text_search_clear.setOnClickListener { postDelete() }
        findViewById<MediumEditView>(R.id.edit_search)
            .setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimming makes a whitespace-only entry count as empty, so it only shows the
                    // toast.
                    var key = v!!.text.toString().trim()
                    if (key.isEmpty()) {
                        showToastShort("请输入内容")
                    } else {
                        search(key)
                    }
                    // Returning true consumes the search action; any other action returns false so
                    // the default editor handling runs.
                    return@OnEditorActionListener true
                }
                false
            })
    }

    private fun postDelete() {
        var json = JSONObject()
        // The delete request sends the token as well as the uid, while the history request sends
        // only the uid.
        json.put("uid", Share.getUid(this))
        json.put("token", Share.getToken(this))
        HttpUtil.getInstance()
            .postJson(Config.SEARCH_DELETE_URL, json.toString(), Config.SEARCH_DELETE_CODE, "", getHandler())
        showLoading("")
    }


    private fun getInfo() {
        var json = JSONObject()
        json.put("uid", Share.getUid(this))
        HttpUtil.getInstance()
            .postJson(Config.SEARCH_HISTORY_URL, json.toString(), Config.SEARCH_HISTORY_CODE, "", getHandler())
        showLoading("")
    }


    private fun search(key: String) {
        var intent = Intent(this, SearchListActivity::class.java)
        intent.putExtra("keys", key)
        startActivity(intent)
    }

    private fun showAllData(hot: ArrayList<String>) {
        // Old chips are removed first, so each reply replaces the list rather than adding to it.
        hotSearch.removeAllViews()
        for (index in 0..hot.size - 1) {
            var view = LayoutInflater.from(this).inflate(R.layout.item_keywprds, null)
            var text = view.findViewById<TextView>(R.id.text_keywords)
            text.text = hot[index]
            text.tag = index
            text.setOnClickListener {
                search(text.text.toString())
            }
            hotSearch.addView(view)

        }

    }
}
