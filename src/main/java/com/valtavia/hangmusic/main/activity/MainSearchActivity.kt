/*
 * Search entry screen that loads the user's past search keywords and a hot-search list, then opens
 * the results screen for whichever keyword is picked. initData starts the requests: history only
 * when the stored uid is non-zero, hot items for everyone. Each HttpUtil request is tagged with a
 * Config code, and handler matches that code in msg.what to parse the reply. History keywords
 * become tappable chips in a FlexboxLayout, while hot items fill a RecyclerView through
 * SearchHotAdapter. A chip tap, a hot-item tap or the keyboard search action all go through
 * search, which starts MainSearchListActivity.
 */
package com.valtavia.hangmusic.main.activity

import android.content.Intent
import android.os.Message
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bagua.forum.ui.listener.ItemClickListener
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valtavia.hangmusic.Apps
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.main.adapter.SearchHotAdapter
import com.valtavia.hangmusic.weight.MediumEditView
import com.valtavia.hangmusic.weight.MediumTextView
import com.wt.weiutils.utils.HttpUtil

import java.lang.reflect.Type

import org.json.JSONObject

class MainSearchActivity : ProActivity() {
    /**
     * Tab index read from this screen's "position" extra; search passes it on so the results
     * screen opens on the same tab.
     */
    var position = 0
    override fun setContentView() = R.layout.ui_main_search

    /**
     * Backing list given to SearchHotAdapter at construction; the item click handler indexes into
     * this same list.
     */
    var collectList: ArrayList<MessageInfo> = arrayListOf()
    var adapter: SearchHotAdapter? = null

    /**
     * Every reply is expected as a JSON string in msg.obj, with "code" 200 meaning success; any
     * other code shows the server's "msg" as a toast instead.
     */
    override fun handler(msg: Message) {
        var tem = msg.obj as String
        when (msg.what) {
            Config.SEARCH_HISTORY_CODE -> {
                // The spinner is hidden before parsing, so it also goes away when the server
                // reports an error code.
                hideLoading()
                val object1 = JSONObject(tem)
                if (object1.optInt("code") == 200) {

                    // Each element carries its keyword under "keys", e.g.
                    // {"data":[{"keys":"a"},{"keys":"b"}]} gives chips "a" and "b".
                    val array = object1.optJSONArray("data")
                    val arrayList: ArrayList<String> = ArrayList()
                    for (i in 0 until array.length()) {
                        val message: String =
                            array.getJSONObject(i).getString("keys")
                        arrayList.add(message)
                    }
                    showAllData(arrayList)
                } else {
                    tem = object1.optString("msg")
                    showToastShort(tem)
                }
            }
            Config.HOT_SEARCH_CODE -> {
                hideLoading()
                val object1 = JSONObject(tem)
                if (object1.optInt("code") == 200) {
                    // The "data" array is re-read as raw text so Gson can map it straight onto a
                    // list of MessageInfo.
                    var list = object1.optString("data")
                    val gson: Gson = getGson()!!
                    val listsType: Type =
                        object : TypeToken<ArrayList<MessageInfo?>?>() {}.type
                    val mList: ArrayList<MessageInfo> =
                        gson.fromJson(list, listsType)
                    adapter!!.updateDataClear(mList)
                } else {
                    tem = object1.optString("msg")
                    showToastShort(tem)
                }
            }
            Config.SEARCH_DELETE_CODE -> {
                hideLoading()
                val object1 = JSONObject(tem)
                if (object1.optInt("code") == 200) {
                    // A successful delete only clears the chips locally by redrawing them from an
                    // empty list.
                    showAllData(arrayListOf<String>())
                } else {
                    tem = object1.optString("msg")
                    showToastShort(tem)
                }
            }
        }
    }

    override fun initView() {
        hideToolbar()
        position = intent.getIntExtra("position",0)
    }

    override fun initData() {
        // A uid of 0 is treated as signed out, so the history row is hidden and no history request
        // is sent.
        if (Share.getUid(Apps.getApps()) != 0) {
            findViewById<RelativeLayout>(R.id.histroy_layout).visibility = View.VISIBLE
            getInfo()
        } else
            findViewById<RelativeLayout>(R.id.histroy_layout).visibility = View.GONE
        initAdapter()
        getHot()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.recycler_hot).layoutManager = LinearLayoutManager(this)

        adapter = SearchHotAdapter(this, collectList)
        findViewById<RecyclerView>(R.id.recycler_hot).adapter = adapter
        adapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                // The position from the adapter is used directly as an index into collectList.
                val postInfo: MessageInfo = collectList[position]
                val hot_name: String = postInfo.hot_name
                // The chosen name is written into the search box before leaving, so it is still
                // shown when the user comes back.
                findViewById<MediumEditView>(R.id.edit_search).setText(hot_name)
                search(hot_name)
            }

            override fun onLongClick(position: Int) {

            }
        })
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.image_back).setOnClickListener {
            finish()
        }
        findViewById<MediumTextView>(R.id.text_search_clear).setOnClickListener {
            postDelete()
        }
        findViewById<MediumEditView>(R.id.edit_search).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action is consumed; returning false for other actions
                // leaves them to the default handling.
                return if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val keywords = v.text.toString()
                    val trim = keywords.trim()
                    search(trim)
                    true
                } else false
            }
        })
    }

    /**
     * Clears the server-side history; unlike the other requests it also sends the token, and the
     * reply arrives as SEARCH_DELETE_CODE.
     */
    private fun postDelete() {
        var `object` = JSONObject()
        `object`.put("uid", Share.getUid(this))
        `object`.put("token", Share.getToken(this))
        HttpUtil.getInstance()
            .postJson(Config.SEARCH_DELETE_URL, `object`.toString(), Config.SEARCH_DELETE_CODE, "", handler)
        showLoading("")
    }

    private fun getInfo() {
        var `object` = JSONObject()
        `object`.put("uid", Share.getUid(this))
        HttpUtil.getInstance()
            .postJson(Config.SEARCH_HISTORY_URL, `object`.toString(), Config.SEARCH_HISTORY_CODE, "", handler)
        showLoading("")
    }

    private fun getHot() {
        var `object` = JSONObject()
        `object`.put("uid", Share.getUid(this))
        HttpUtil.getInstance()
            .postJson(Config.HOT_SEARCH_URL, `object`.toString(), Config.HOT_SEARCH_CODE, "", handler)
        showLoading("")
    }

    /**
     * The keyword is sent untrimmed when it comes from a chip or hot item, and trimmed when it
     * comes from the keyboard.
     */
    private fun search(keywords: String) {
        val intent = Intent(this, MainSearchListActivity::class.java)
        intent.putExtra("keywords", keywords)
        intent.putExtra("position", position)
        startActivity(intent)
    }

    private fun showAllData(hot: ArrayList<String>) {
        // All old chips are removed first, so each call replaces the set rather than appending to
        // it.
        findViewById<FlexboxLayout>(R.id.hotSearch).removeAllViews()
        for (i in hot.indices) {
            var view: View = LayoutInflater.from(this).inflate(R.layout.item_keywprds, null)
            var textType: TextView = view.findViewById<View>(R.id.text_keywords) as TextView
            textType.text = hot[i]
            textType.tag = i
            textType.setOnClickListener {
                // The chip's own text is read back at click time, so the keyword searched is
                // exactly what the chip shows.
                val toString = textType.text.toString()
                findViewById<MediumEditView>(R.id.edit_search).setText(toString)
                search(toString)
            }
            findViewById<FlexboxLayout>(R.id.hotSearch).addView(view)
        }
    }
}
