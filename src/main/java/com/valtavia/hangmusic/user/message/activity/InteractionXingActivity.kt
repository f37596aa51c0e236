/*
 * Shows interaction messages in one list with two tabs: replies, shown by adapter over collectList
 * and loaded by getData, and likes, shown by adapter1 over collectList1 and loaded by getClick.
 * Both loaders post a JSON body with type 4, the current page and the uid, and tag the request
 * with a result code. handler routes the response by that code, parses the data array and either
 * replaces the list on page 1 or appends later pages. Refresh and load-more choose the loader by
 * checking which adapter is attached. Tapping a reply item's reply view stores its ids and opens
 * an input dialog whose send button posts a reply, reported by toast.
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
import com.wt.weiutils.utils.HttpUtil
import kotlinx.android.synthetic.main.dialog_comment.view.*
import kotlinx.android.synthetic.main.ui_message_interaction.*
import org.json.JSONObject

class InteractionXingActivity : ProActivity() {
    var type: String = ""
    /**
     * Both tabs share this page counter: refresh and tab switches reset it to 1, load-more raises
     * it, and a failed response for a later page lowers it again.
     */
    var page: Int = 1
    var collectList: ArrayList<InteractionReplay> = ArrayList()
    var collectList1: ArrayList<InteractionZan> = ArrayList()
    var adapter: MessageInteractionAdapter? = null
    var adapter1: MessageInteractionAdapter1? = null
    /**
     * pid, reply_uid and xt_pid are filled by listener from the tapped item before the dialog
     * opens, and getReplay sends them.
     */
    var pid: Int = 0
    var reply_uid: Int = 0
    var xt_pid: Int = 0
    var content: String = ""
    var position: Int = 0
    override fun setContentView(): Int {
        return R.layout.ui_message_interaction
    }

    override fun initView() {
        setToolbarTitle("互动消息")
    }

    override fun initData() {
        // The replies adapter must exist before getData, because the MESSAGE_LIST_CODE branch of
        // handler calls adapter!!; this also makes replies the default tab.
        initAdapter()
        getData()
    }

    override fun initListener() {
        // === compares references, so the likes loader runs only while adapter1 is the attached
        // adapter; otherwise the replies loader runs.
        refreshLayout.setOnLoadMoreListener {
            page++
            if (recycler_message.adapter === adapter1) getClick() else getData()
        }
        refreshLayout.setOnRefreshListener {
            page = 1
            if (recycler_message.adapter === adapter1) getClick() else getData()
        }

        text_replay_interaction.setOnClickListener {
            text_replay_interaction.setTextColor(Color.parseColor("#0A7FFA"))
            text_zan_interaction.setTextColor(Color.parseColor("#333333"))

            // Each tap builds a fresh adapter over the same collectList and reattaches it before
            // page 1 is requested.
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


    private fun initAdapter() {
        recycler_message.layoutManager = LinearLayoutManager(this)
        adapter = MessageInteractionAdapter(this, collectList,listener)
        recycler_message.adapter = adapter
        // Both item callbacks are empty; reply taps go through listener, which is passed to the
        // constructor.
        adapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {

            }
            override fun onLongClick(position: Int) {

            }

        })
    }

    private fun initAdapter1() {
        recycler_message.layoutManager = LinearLayoutManager(this)
        adapter1 = MessageInteractionAdapter1(this, collectList1,listener)
        recycler_message.adapter = adapter1
        adapter1!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {

            }

            override fun onLongClick(position: Int) {

            }

        })
    }
    /**
     * msg.obj is cast to String before the code is checked, so every message reaching here must
     * carry text; each branch then parses it as JSON.
     */
    override fun handler(msg: Message) {
        val `object` = msg.obj as String
        if (msg.what == Config.MESSAGE_CLICK_CODE) {
            hideLoading()
            val jsonObject = JSONObject(`object`)

            val code = jsonObject.optInt("code")
            if (code == 200) {
                val data = jsonObject.optString("data")
                val gson = getGson()
                var `val`: ArrayList<InteractionZan>? =
                    gson!!.fromJson<ArrayList<InteractionZan>>(
                        data,
                        object : TypeToken<ArrayList<InteractionZan?>?>() {}.type
                    )

                // On page 1 an empty result shows linear_no_data and hides the list, anything else
                // shows the list; updateDataClear replaces the contents, while later pages are
                // appended with updateData.
                if (page == 1) {
                    if (`val`!!.size == 0){
                        linear_no_data.visibility = View.VISIBLE
                        recycler_message.visibility = View.GONE
                    }else{
                        linear_no_data.visibility = View.GONE
                        recycler_message.visibility = View.VISIBLE
                    }
                    refreshLayout.finishRefresh()
                    adapter1!!.updateDataClear(`val`)
                } else {
                    adapter1!!.updateData(`val`)
                    refreshLayout.finishLoadMore()
                }
            } else {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // Rolling back keeps the next load-more on the page that failed: if loading page 3
                // fails, page goes back to 2 and the next load-more asks for 3 again.
                if (page > 1) page--
            }
        } else if (msg.what == Config.COMMENT_REPLAY_CODE) {
            hideLoading()
            val jsonObject = JSONObject(`object`)
            val code = jsonObject.optInt("code")
            if (code == 200) {

                showToastShort("回复成功！")


            } else  {
                // This local msg shadows the handler parameter; the server's msg text is shown as
                // the toast.
                val msg = jsonObject.optString("msg")

                showToastShort(msg)
            }
        } else if (msg.what == Config.MESSAGE_LIST_CODE) {
            hideLoading()
            val jsonObject = JSONObject(`object`)
            val code = jsonObject.optInt("code")
            if (code == 200) {
                val data = jsonObject.optString("data")
                val gson = getGson()
                var `val`: ArrayList<InteractionReplay>? =
                    gson!!.fromJson<ArrayList<InteractionReplay>>(
                        data,
                        object : TypeToken<ArrayList<InteractionReplay?>?>() {}.type
                    )

                if (page == 1) {
                    if (`val`!!.size == 0){
                        linear_no_data.visibility = View.VISIBLE
                        recycler_message.visibility = View.GONE
                    }else{
                        linear_no_data.visibility = View.GONE
                        recycler_message.visibility = View.VISIBLE
                    }
                    refreshLayout.finishRefresh()
                    adapter!!.updateDataClear(`val`)
                } else {
                    adapter!!.updateData(`val`)
                    refreshLayout.finishLoadMore()
                }
            } else {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                if (page > 1) page--
            }
        }
    }

    private fun getData() {
        val json = JSONObject()
        // Same body as getClick; only the URL and the result code differ, which is what lets
        // handler tell replies from likes.
        json.put("type", 4)
        json.put("page", page)
        json.put("uid", Share.getUid(this))

        HttpUtil.getInstance()
            .postJson(Config.MESSAGE_LIST_URL, json.toString(), Config.MESSAGE_LIST_CODE, "", getHandler())
        // The loading indicator is hidden in handler when a response with a known code arrives.
        showLoading("")
    }

    private fun getClick() {
        val json = JSONObject()
        json.put("type", 4)
        json.put("page", page)
        json.put("uid", Share.getUid(this))

        HttpUtil.getInstance()
            .postJson(Config.MESSAGE_CLICK_URL, json.toString(), Config.MESSAGE_CLICK_CODE, "", getHandler())
        showLoading("")
    }

    private var dialog_tips: Dialog? = null

    private fun dialog_tips() {
        val layoutInflater = layoutInflater
        val layoutType = layoutInflater.inflate(R.layout.dialog_comment, null)

        val builder = AlertDialog.Builder(this, R.style.inputDialog)
        val et = EditText(this)
        builder.setView(et)
        // The builder gets a plain EditText, but after show() the content is replaced by the
        // dialog_comment layout, so the EditText is never what the user types into.
        dialog_tips = builder.create()
        //设置透明Dialog背景
        dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog_tips!!.show()
        //再加载dialog样式，就有边角和样式了
        dialog_tips!!.setContentView(layoutType)
        dialog_tips!!.setCanceledOnTouchOutside(true)
        //获得屏幕大小
        val display = windowManager.defaultDisplay
        val window = dialog_tips!!.window
        //获取布局参数
        val layoutParams = window!!.attributes
        //宽度设为屏幕宽度
        layoutParams.width = display.width
        // The dialog is as wide as the screen and its y offset is half the screen height, e.g. 960
        // on a 1920-pixel-high display.
        layoutParams.y = display.height / 2
        dialog_tips!!.window!!.attributes = layoutParams

        val text_replay = layoutType.findViewById<MediumTextView>(R.id.text_replay1)
        text_replay.setOnClickListener {
            content =
                layoutType.edit_replay_content1.text.toString()

            // Only an exactly empty string is rejected; text made of spaces is sent.
            if (content == "") {
                showToastShort("内容不能为空")
            } else {
                getReplay()
                // The dialog closes as soon as the request is posted, before any response; the
                // outcome appears later as a toast from handler.
                dialog_tips!!.dismiss()
            }
        }
    }

    private fun getReplay() {
        val jsonObject = JSONObject()
        // A reply request uses type 2 and, unlike the list loaders, also sends the token.
        jsonObject.put("type", 2)
        jsonObject.put("pid", pid)
        jsonObject.put("reply_uid", reply_uid)
        jsonObject.put("xt_pid", xt_pid)
        jsonObject.put("content", content)
        jsonObject.put("token", Share.getToken(this))
        jsonObject.put("uid", Share.getUid(this))

        HttpUtil.getInstance().postJson(Config.COMMENT_REPLAY_URL, jsonObject.toString(), Config.COMMENT_REPLAY_CODE, "", getHandler())
        showLoading("")
    }

    /**
     * This property is set during construction, so it already exists when initAdapter passes it to
     * the adapter in initData.
     */
    private val listener = View.OnClickListener { view ->
        when (view.id) {
            R.id.text_replay -> {
                // The view's tag is expected to be the item's position as an Int; the cast throws
                // for any other tag.
                position = view.tag as Int
                position = view.tag as Int
                // The ids are read from collectList at that position, the same list handed to the
                // replies adapter.
                pid = collectList[position].id
                reply_uid = collectList[position].uid
                xt_pid = collectList[position].xt_pid
                dialog_tips()
            }
        }
    }
}
