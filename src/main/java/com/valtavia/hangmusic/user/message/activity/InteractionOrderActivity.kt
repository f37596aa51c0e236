/*
 * Shows the signed-in user's interaction messages as two paged lists, replies and likes, that take
 * turns in one RecyclerView. Tapping a tab builds that list's adapter and reloads from page 1;
 * pull-to-refresh and load-more pick which request to send by checking which adapter is installed.
 * Every request posts JSON through HttpUtil with a result code, and handler() dispatches on that
 * code, parsing the data with gson and either replacing or appending rows. A reply button in a
 * reply row copies that row's ids into fields, opens an input dialog, and submitting the dialog
 * posts a reply built from those fields.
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
import com.wt.weiutils.utils.HttpUtil
import kotlinx.android.synthetic.main.dialog_comment.view.*
import kotlinx.android.synthetic.main.ui_message_interaction.*
import org.json.JSONObject

//互动消息
class InteractionOrderActivity :ProActivity() {

    /**
     * Rows behind the reply adapter; the adapter is built over this list and refreshed through
     * updateDataClear and updateData.
     */
    var collectList: ArrayList<InteractionReplay> = ArrayList()
    var collectList1: ArrayList<InteractionZan> = ArrayList()

    /**
     * Index of the reply row whose button was tapped, read from the button's tag.
     */
    var position = 0

    var adapter : MessageInteractionAdapter? = null
    var adapter1 : MessageInteractionAdapter1? = null

    /**
     * pid, reply_uid and xt_pid are copied from the tapped row by the click listener and later
     * read by getReplay, so they must be set before the dialog is submitted.
     */
    var pid = 0
    var reply_uid = 0
    var content = ""
    var xt_pid = 0

    /**
     * Kept as a field so the dialog's submit handler can dismiss it.
     */
    private var dialog_tips : Dialog? = null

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
    var type = ""
    /**
     * Current page, shared by both lists; page 1 means the response replaces the rows, and any
     * higher page appends them.
     */
    var page = 1

    override fun initListener() {
        refreshLayout.setOnLoadMoreListener {
            // The page is raised before the request, so going from 2 to 3 asks for page 3; if the
            // server rejects it, handler() lowers it back to 2.
            page += 1
            // Which list is showing is known only from the installed adapter, so the adapter swap
            // on a tab click decides what refresh and load-more request.
            if (recycler_message.adapter == adapter1) getClick() else getData()
        }

        refreshLayout.setOnRefreshListener{
            page = 1
            if (recycler_message.adapter == adapter1) getClick() else getData()
        }

        text_replay_interaction.setOnClickListener {
            text_replay_interaction.setTextColor(Color.parseColor("#0A7FFA"))
            text_zan_interaction.setTextColor(Color.parseColor("#333333"))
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
     * Installs the reply adapter with the shared click listener, which handles reply buttons; the
     * item click and long-click callbacks do nothing.
     */
    private fun initAdapter(){
        recycler_message.layoutManager = LinearLayoutManager(this)
        adapter = MessageInteractionAdapter(this,collectList,listener)
        recycler_message.adapter = adapter

        adapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {

            }

            override fun onLongClick(position: Int) {

            }

        })
    }

    private fun initAdapter1(){
        recycler_message.layoutManager = LinearLayoutManager(this)
        adapter1= MessageInteractionAdapter1(this,collectList1,listener)
        recycler_message.adapter = adapter1

        adapter1!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {

            }

            override fun onLongClick(position: Int) {

            }

        })
    }

    //评论回复列表
    private fun getData(){
        // getData and getClick send the same body to different URLs with different result codes,
        // so handler() knows which list to fill.
        val json = JSONObject()
        json.put("type",3)
        json.put("page",page)
        json.put("uid",Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.MESSAGE_LIST_URL,json.toString(),Config.MESSAGE_LIST_CODE,"",handler)
        // The loading overlay is hidden in the handler() branch that matches this request's code.
        showLoading("")
    }

    //点赞列表
    private fun getClick(){
        val json = JSONObject()
        json.put("type",3)
        json.put("page",page)
        json.put("uid",Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.MESSAGE_CLICK_URL,json.toString(),Config.MESSAGE_CLICK_CODE,"",handler)
        showLoading("")
    }

    /**
     * Acts only on views with id text_replay and expects their tag to be an Int index into
     * collectList.
     */
    private val listener  = object : View.OnClickListener {
        override fun onClick(v: View) {
            if(v.id == R.id.text_replay){
                position = v.tag as Int
                position = v.tag as Int
                pid = collectList[position].id
                reply_uid = collectList[position].uid
                xt_pid = collectList[position].xt_pid
                dialog_tips()
            }
        }
    }

    private fun dialog_tips(){
        val layoutType = layoutInflater.inflate(R.layout.dialog_comment, null)
        // The dialog is shown first and then given the inflated dialog_comment layout, so
        // edit_replay_content1 and text_replay1 come from that layout.
        val builder = AlertDialog.Builder(this, R.style.inputDialog)
        builder.setView(EditText(this@InteractionOrderActivity))
        dialog_tips = builder.create()
        dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog_tips!!.show()
        dialog_tips!!.setContentView(layoutType)
        dialog_tips!!.setCanceledOnTouchOutside(true)
        val display8 = windowManager.defaultDisplay
        val lp8 = dialog_tips!!.window!!.attributes
        lp8.width = display8.width
        // Moves the dialog down by half the display height, for example y = 960 on a
        // 1920-pixel-tall display, and makes it as wide as the display.
        lp8.y = display8.height/2
        dialog_tips!!.window!!.attributes = lp8

        layoutType.text_replay1.setOnClickListener {
            content = layoutType.edit_replay_content1.text.toString()

            // Empty text keeps the dialog open and shows a toast; text made only of spaces is not
            // empty and is sent.
            if(content == ""){
                showToastShort("内容不能为空")
            }else{
                getReplay()
                dialog_tips!!.dismiss()
            }
        }
    }

    //回复
    private fun getReplay(){
        // Type 1 marks a reply; the ids come from the tapped row, and the token and uid come from
        // Share.
        val json = JSONObject()
        json.put("type",1)
        json.put("pid",pid)
        json.put("reply_uid",reply_uid)
        json.put("xt_pid",xt_pid)
        json.put("content",content)
        json.put("token",Share.getToken(this))
        json.put("uid",Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.COMMENT_REPLAY_URL,json.toString(),Config.COMMENT_REPLAY_CODE,"",handler)
        showLoading("")
    }

    override fun handler(msg: Message) {
        // Every response body is read as a JSON string; a code of 200 means success.
        val result = msg.obj as String
        val json: JSONObject
        when(msg.what){
            Config.MESSAGE_LIST_CODE -> {
                hideLoading()
                json = JSONObject(result)
                if(json.optInt("code") == 200){
                    val data = json.optString("data")
                    val arr: ArrayList<InteractionReplay> = gson!!.fromJson(data, object : TypeToken<ArrayList<InteractionReplay>>(){}.type)

                    // On page 1, no rows shows the no-data view and stops load-more, while any
                    // rows restore the list and reset the no-more flag; in both cases the rows
                    // replace the old ones.
                    if(page == 1){
                        if(arr.size == 0){
                            linear_no_data.visibility = View.VISIBLE
                            recycler_message.visibility = View.GONE
                            refreshLayout.finishLoadMoreWithNoMoreData()
                        }else{
                            linear_no_data.visibility = View.GONE
                            recycler_message.visibility = View.VISIBLE
                            refreshLayout.resetNoMoreData()
                        }
                        refreshLayout.finishRefresh()
                        adapter!!.updateDataClear(arr)
                    }else{
                        // Later pages append to the rows already shown.
                        adapter!!.updateData(arr)
                        refreshLayout.finishLoadMore()
                    }
                }else{
                    // On failure, page 1 just ends the refresh; for a later page the counter steps
                    // back, so the next load-more asks for the same page again.
                    if(page == 1){
                        refreshLayout.finishRefresh()
                    }else{
                        page -= 1
                        refreshLayout.finishLoadMore()
                    }
                }
            }

            Config.MESSAGE_CLICK_CODE -> {
                hideLoading()
                json = JSONObject(result)
                if(json.optInt("code") == 200){
                    val data = json.optString("data")
                    val arr: ArrayList<InteractionZan> = gson!!.fromJson(data, object : TypeToken<ArrayList<InteractionZan>>(){}.type)

                    // Like rows follow the same page-1 rules as replies, shown or hidden, and go
                    // to adapter1.
                    if(page == 1){
                        if(arr.size == 0){
                            linear_no_data.visibility = View.VISIBLE
                            recycler_message.visibility = View.GONE
                        }else{
                            linear_no_data.visibility = View.GONE
                            recycler_message.visibility = View.VISIBLE
                        }
                        refreshLayout.finishRefresh()
                        adapter1!!.updateDataClear(arr)
                    }else{
                        adapter1!!.updateData(arr)
                        refreshLayout.finishLoadMore()
                    }
                }else{
                    if(page == 1){
                        refreshLayout.finishRefresh()
                    }else{
                        page -= 1
                        refreshLayout.finishLoadMore()
                    }
                }
            }

            Config.COMMENT_REPLAY_CODE -> {
                hideLoading()
                json = JSONObject(result)
                // The reply result only gives a toast: a fixed message on success, or the server's
                // msg text otherwise; the list is not reloaded.
                if(json.optInt("code") == 200){
                    showToastShort("回复成功！")
                }else{
                    val msg1 = json.optString("msg")
                    showToastShort(msg1)
                }
            }
        }
    }

}
