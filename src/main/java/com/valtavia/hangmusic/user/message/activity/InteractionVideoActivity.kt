/*
 * Shows the user's interaction messages in one list that switches between two feeds: replies
 * (MessageInteractionAdapter over InteractionReplay) and likes (MessageInteractionAdapter1 over
 * InteractionZan). getData and getClick post a paged request tagged with a message code, and
 * handler sends each response by that code to the matching adapter, the empty-state view and the
 * refresh layout. One page field drives paging for whichever adapter is attached to
 * recycler_message, so switching tabs resets it to 1. Tapping text_replay on a reply item opens an
 * input dialog, and getReplay posts its text with ids copied from that item.
 */
package com.valtavia.hangmusic.user.message.activity

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.os.Message
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager

import com.bagua.forum.ui.listener.ItemClickListener
import com.google.gson.reflect.TypeToken
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.InteractionReplay
import com.valtavia.hangmusic.info.InteractionZan
import com.valtavia.hangmusic.user.message.adapter.MessageInteractionAdapter
import com.valtavia.hangmusic.user.message.adapter.MessageInteractionAdapter1
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.RegularEditView
import com.wt.weiutils.utils.HttpUtil
import kotlinx.android.synthetic.main.ui_message_interaction.*

import org.json.JSONObject

class InteractionVideoActivity : ProActivity() {
    /**
     * adapter is built in initData. adapter1 stays null until the likes tab is first chosen, and
     * MESSAGE_CLICK_CODE responses only come from getClick, which runs after initAdapter1.
     */
    var adapter: MessageInteractionAdapter? = null
    var adapter1: MessageInteractionAdapter1? = null
    /**
     * One-based page sent by both list requests: refresh and tab switches set it to 1, load-more
     * increments it before requesting, and a failed response steps it back.
     */
    var page = 1
    var type = ""
    var collectList = arrayListOf<InteractionReplay>()
    var collectList1 = arrayListOf<InteractionZan>()
    private var dialog_tips: Dialog? = null
    var content = ""
    /**
     * position, pid, reply_uid and xt_pid are filled by listener and read later by getReplay, so
     * they always hold the last tapped reply item.
     */
    var position = 0
    var pid = 0
    var reply_uid = 0
    var xt_pid = 0
    override fun handler(msg: Message) {
        // The cast expects obj to be the response String, and every branch parses it as a JSON
        // object with a "code" field.
        val result = msg.obj as String
        if (msg.what == Config.MESSAGE_CLICK_CODE) {
            hideLoading()
            val jsonObject = JSONObject(result)
            val code = jsonObject.optInt("code")
            // Only a code of 200 touches the list. Any other code only ends the refresh or load.
            if (code == 200) {
                val data = jsonObject.optString("data")
                // This local type shadows the field of the same name; it carries the generic list
                // type so Gson builds an ArrayList<InteractionZan> from the "data" array.
                val type = object : TypeToken<ArrayList<InteractionZan>>() {}.type
                val records = gson!!.fromJson<ArrayList<InteractionZan>>(data, type)
                // Page 1 replaces the list and chooses between the empty view and the list; later
                // pages append. A refresh returning zero records shows linear_no_data, while an
                // empty page 3 appends nothing and just ends load-more.
                if (page == 1) {
                    if (records.size == 0) {
                        linear_no_data.visibility = View.VISIBLE
                        recycler_message.visibility = View.GONE
                    } else {
                        linear_no_data.visibility = View.GONE
                        recycler_message.visibility = View.VISIBLE
                    }
                    refreshLayout.finishRefresh()
                    adapter1!!.updateDataClear(records)
                } else {
                    adapter1!!.updateData(records)
                    refreshLayout.finishLoadMore()
                }
            } else {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // Undoes the load-more increment: after a failed request for page 3 the next
                // load-more asks for page 3 again, and page 1 stays 1.
                if (page > 1) page--
            }
        } else if (msg.what == Config.COMMENT_REPLAY_CODE) {
            hideLoading()
            val jsonObject = JSONObject(result)
            val code = jsonObject.optInt("code")
            // Only a toast results; the list is not reloaded after a reply, and a failure shows
            // the server's "msg".
            if (code == 200) {
                showToastShort("回复成功！")
            } else {
                val data = jsonObject.optString("msg")
                showToastShort(data)
            }
        } else if (msg.what == Config.MESSAGE_LIST_CODE) {
            hideLoading()
            val jsonObject = JSONObject(result)
            val code = jsonObject.optInt("code")
            if (code == 200) {
                val data = jsonObject.optString("data")
                val type = object : TypeToken<ArrayList<InteractionReplay>>() {}.type
                val records = gson!!.fromJson<ArrayList<InteractionReplay>>(data, type)
                // Same paging and empty-state handling as the likes branch, but feeding adapter
                // and its InteractionReplay items.
                if (page == 1) {
                    if (records.size == 0) {
                        linear_no_data.visibility = View.VISIBLE
                        recycler_message.visibility = View.GONE
                    } else {
                        linear_no_data.visibility = View.GONE
                        recycler_message.visibility = View.VISIBLE
                    }
                    refreshLayout.finishRefresh()
                    adapter!!.updateDataClear(records)
                } else {
                    adapter!!.updateData(records)
                    refreshLayout.finishLoadMore()
                }
            } else {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                if (page > 1) page--
            }
        }
    }


    override fun setContentView(): Int {
        return R.layout.ui_message_interaction
    }

    override fun initView() {
        setToolbarTitle("互动消息")
    }

    override fun initData() {
        initAdapter()
        getData()
    }

    override fun initListener() {
        // Both listeners pick the request by which adapter is attached, so the attached adapter is
        // the only record of the current tab.
        refreshLayout.setOnLoadMoreListener { page++
            if (recycler_message.adapter == adapter1) getClick() else getData()
        }
        refreshLayout.setOnRefreshListener {
            page = 1
            if (recycler_message.adapter == adapter1) getClick() else getData()
        }
        text_replay_interaction.setOnClickListener {
            text_replay_interaction.setTextColor(Color.parseColor("#0A7FFA"))
            text_zan_interaction.setTextColor(Color.parseColor("#333333"))
            // A new adapter is built on every tab tap. page is reset before requesting so the
            // first response takes the page-1 path and replaces the content.
            initAdapter()
            page = 1
            getData()
        }
        text_zan_interaction.setOnClickListener {
            text_zan_interaction.setTextColor(Color.parseColor("#0A7FFA"))
            text_replay_interaction.setTextColor(Color.parseColor("#333333"))
            initAdapter1()
            page = 1
            getClick()
        }
    }

    /**
     * Each call sets a new layout manager and adapter. Both adapters get the same listener, which
     * only acts on text_replay clicks and indexes collectList. The item click callbacks do
     * nothing.
     */
    private fun initAdapter() {
        recycler_message.layoutManager = LinearLayoutManager(this)
        adapter = MessageInteractionAdapter(this, collectList, listener)
        recycler_message.adapter = adapter
        adapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {}
            override fun onLongClick(position: Int) {}
        })
    }

    private fun initAdapter1() {
        recycler_message.layoutManager = LinearLayoutManager(this)
        adapter1 = MessageInteractionAdapter1(this, collectList1, listener)
        recycler_message.adapter = adapter1
        adapter1!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {}
            override fun onLongClick(position: Int) {}
        })
    }

    /**
     * Body is type 5, page and uid, and the response comes back to handler as MESSAGE_LIST_CODE.
     * showLoading runs after posting; every handler branch calls hideLoading.
     */
    private fun getData() {
        val requestParams = JSONObject()
        requestParams.put("type", 5)
        requestParams.put("page", page)
        requestParams.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.MESSAGE_LIST_URL, requestParams.toString(), Config.MESSAGE_LIST_CODE, "", handler)
        showLoading("")
    }

    /**
     * Same body as getData. Only the URL and message code differ, and the code sends the response
     * to the likes branch.
     */
    private fun getClick() {
        val requestParams = JSONObject()
        requestParams.put("type", 5)
        requestParams.put("page", page)
        requestParams.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.MESSAGE_CLICK_URL, requestParams.toString(), Config.MESSAGE_CLICK_CODE, "", handler)
        showLoading("")
    }

    /**
     * The clicked view's tag must be an Int index into collectList; any other tag fails the cast,
     * and an index past the list's end throws.
     */
    private val listener = View.OnClickListener { v ->
        if (v.id == R.id.text_replay) {
            position = v.tag as Int
            position = v.tag as Int
            pid = collectList[position].id
            reply_uid = collectList[position].uid
            xt_pid = collectList[position].xt_pid
            dialog_tips()
        }
    }

    private fun dialog_tips() {
        val inflater = layoutInflater
        val layout_type = inflater.inflate(R.layout.dialog_comment, null)
        val builder = AlertDialog.Builder(this@InteractionVideoActivity,R.style.inputDialog)
        builder.setView(EditText(this))
        dialog_tips = builder.create()
        dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog_tips!!.show()
        // Called after show, this replaces the EditText given to the builder with dialog_comment,
        // so the reply text below is read from layout_type.
        dialog_tips!!.setContentView(layout_type)
        dialog_tips!!.setCanceledOnTouchOutside(true)
        val manager = windowManager
        val display = manager.defaultDisplay // 获取屏幕宽、高用
        val params = dialog_tips!!.window!!.attributes // 获取对话框当前的参数值
        // Full screen width. The y offset is half the screen height, for example 1000 px on a 2000
        // px tall display.
        params.width = display.width
        params.y = display.height / 2
        dialog_tips!!.window!!.attributes = params
        layout_type.findViewById<MediumTextView>(R.id.text_replay1).setOnClickListener(View.OnClickListener {
            content = layout_type.findViewById<RegularEditView>(R.id.edit_replay_content1).text.toString()
            // Only an exactly empty string is rejected; whitespace-only text passes. The request
            // is posted before the dialog is dismissed.
            if (content == "") {
                showToastShort("内容不能为空")
                return@OnClickListener
            }
            getReplay()
            dialog_tips!!.dismiss()
        })
    }

    /**
     * Sends the ids captured by listener, the typed content, token and uid with type 2 (the list
     * requests use 5); the result arrives in the COMMENT_REPLAY_CODE branch.
     */
    private fun getReplay() {
        val requestParams = JSONObject()
        requestParams.put("type", 2)
        requestParams.put("pid", pid)
        requestParams.put("reply_uid", reply_uid)
        requestParams.put("xt_pid", xt_pid)
        requestParams.put("content", content)
        requestParams.put("token", Share.getToken(this))
        requestParams.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.COMMENT_REPLAY_URL, requestParams.toString(), Config.COMMENT_REPLAY_CODE, "", handler)
        showLoading("")
    }
}
