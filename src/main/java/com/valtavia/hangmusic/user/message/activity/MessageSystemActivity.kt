/*
 * Shows system messages as a paged list, reusing the order-message layout and the same list
 * endpoint with type 1. handler replaces the list for page 1 and appends for later pages.
 * Pull-to-refresh resets page to 1, load-more advances it, and a failed later page rolls page
 * back. Only rows whose pt_type is 2 open a detail screen.
 */
package com.valtavia.hangmusic.user.message.activity

import android.content.Intent
import android.os.Message
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bagua.forum.ui.listener.ItemClickListener
import com.google.gson.reflect.TypeToken
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.user.message.adapter.MessageSystemAdapter
import com.wt.weiutils.utils.HttpUtil
import kotlinx.android.synthetic.main.ui_message_order.*
import org.json.JSONObject

class MessageSystemActivity : ProActivity() {
    var collectList:ArrayList<MessageInfo> = ArrayList()
    var adapter: MessageSystemAdapter?=null
    var type = ""
    var page =1

    /**
     * Replies are matched on MESSAGE_LIST_CODE, the code getData passes to postJson. The cast to
     * String happens before that check, for every message.
     */
    override fun handler(msg: Message) {
        val strData = msg.obj as String
        when(msg.what){
            Config.MESSAGE_LIST_CODE ->{
                hideLoading()
                val jsonObject = JSONObject(strData)
                if (jsonObject.optInt("code") == 200) {
                    val datas = jsonObject.optString("data")
                    val typeList: ArrayList<MessageInfo> =
                        gson!!.fromJson(datas, object : TypeToken<ArrayList<MessageInfo>>() {}.type)
                    // First page replaces the list, later pages are appended
                    if(page ==1){
                        // Only the first page decides between the empty view and the list. Later
                        // pages just append, even when empty.
                        if(typeList.size==0){
                            linear_no_data.visibility = View.VISIBLE
                            recycler_message.visibility = View.GONE
                        }else{
                            linear_no_data.visibility = View.GONE
                            recycler_message.visibility = View.VISIBLE
                        }
                        refreshLayout.finishRefresh()
                        adapter!!.updateDataClear(typeList)
                    }else{
                        adapter!!.updateData(typeList)
                        refreshLayout.finishLoadMore()
                    }
                } else {
                    if (page == 1) {
                        refreshLayout.finishRefresh()
                    } else {
                        // Reverts the load-more increment so the failed page is requested again.
                        // For example, if page 2 fails, page returns to 1 and the next load-more
                        // asks for 2.
                        page--
                        refreshLayout.finishLoadMore()
                    }
                }
            }
        }
    }

    override fun setContentView(): Int {
        return R.layout.ui_message_order
    }
    override fun initView() {
        setToolbarTitle("系统消息")
    }


    /**
     * initAdapter must run first, since handler uses the adapter with !! when the reply arrives.
     */
    override fun initData() {
        initAdapter()
        getData()
    }

    override fun initListener() {
        refreshLayout.setOnLoadMoreListener {
            page++
            getData()
        }
        refreshLayout.setOnRefreshListener {
            page =1
            getData()
        }

    }

    private fun initAdapter(){
        recycler_message.layoutManager = LinearLayoutManager(this)
        adapter = MessageSystemAdapter(this,collectList)
        recycler_message.adapter = adapter
        adapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                // Only pt_type 2 rows open SystemDetailActivity, passing the row's id as a String
                // extra named "id". Other rows ignore taps.
                if(collectList[position].pt_type==2){
                    val intent = Intent(this@MessageSystemActivity, SystemDetailActivity::class.java)
                    intent.putExtra("id", collectList[position].id.toString())
                    startActivity(intent)
                }

            }

            override fun onLongClick(position: Int) {

            }

        })
    }

    private fun getData(){
        val json = JSONObject()
        // Type 1 selects system messages. The order screen sends 2 to the same URL, with the same
        // page and uid fields.
        json.put("type", 1)
        json.put("page",page)
        json.put("uid", Share.getUid(this))
        HttpUtil.getInstance()
            .postJson(Config.MESSAGE_LIST_URL, json.toString(), Config.MESSAGE_LIST_CODE, "", handler)
        // Loading is shown after the request is queued. It is hidden in handler for any list
        // reply, success or not.
        showLoading("")
    }
}
