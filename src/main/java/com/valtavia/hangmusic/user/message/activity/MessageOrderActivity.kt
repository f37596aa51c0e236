/*
 * Shows the user's order messages as a paged list. It calls the same list endpoint as the
 * system-message screen, with type 2, a page number and the uid. The reply arrives in handler and
 * either replaces the list (page 1) or is appended to it. Pull-to-refresh resets page to 1,
 * load-more advances it, and a failed later page rolls page back. Tapping a row opens a goods page
 * or a course page, depending on the row's return_type.
 */
package com.valtavia.hangmusic.user.message.activity

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bagua.forum.ui.listener.ItemClickListener
import com.google.gson.reflect.TypeToken
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.course.act.CourseDetailsAct
import com.valtavia.hangmusic.info.MessageOrder
import com.valtavia.hangmusic.shop.activity.GoodsDetailActivity
import com.valtavia.hangmusic.user.message.adapter.MessageOrderAdapter
import com.wt.weiutils.utils.HttpUtil
import kotlinx.android.synthetic.main.ui_message_order.*
import org.json.JSONObject

class MessageOrderActivity : ProActivity() {
    var collectList:ArrayList<MessageOrder> = ArrayList()
    var adapter: MessageOrderAdapter?=null
    var type = ""
    var page =1

    /**
     * Each branch ends the refresh or load-more gesture that matches the current page, so both the
     * success and the non-200 paths must call finishRefresh or finishLoadMore.
     */
    override fun handler(msg: Message) {
        val strData = msg.obj as String
        when(msg.what){
            Config.MESSAGE_LIST_CODE ->{
                hideLoading()
                val jsonObject = JSONObject(strData)
                if (jsonObject.optInt("code") == 200) {
                    val datas = jsonObject.optString("data")
                    val typeList: ArrayList<MessageOrder> =
                        gson!!.fromJson(datas, object : TypeToken<ArrayList<MessageOrder>>() {}.type)
                    // First page replaces the list, later pages are appended
                    if(page ==1){
                        // Only the first page decides between the empty view and the list. An
                        // empty later page appends nothing and leaves the list visible.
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
                        // Undoes the increment made by the load-more listener, so the next
                        // load-more asks for the same page again. For example, a failed request
                        // for page 3 leaves page at 2, and the next pull requests 3.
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
        setToolbarTitle("订单消息")
    }


    /**
     * The adapter is built before the first request because handler dereferences it with !! when
     * the reply arrives.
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
        adapter = MessageOrderAdapter(this,collectList)
        recycler_message.adapter = adapter
        adapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
               // The target id comes from the row's son_list. With return_type 1 it is sent as a
               // String product_id, with 2 as an Int cId, and any other value ignores the tap.
               val son_list = collectList[position].son_list
                val id:Int?=son_list!!.id
                val return_type:Int?=collectList[position].return_type
                if(return_type==1){
                val intent = Intent(getContext(), GoodsDetailActivity::class.java)
                intent.putExtra("product_id", id.toString())
                startActivity(intent)
                }else if(return_type==2){
                    // Course details need a logged-in user. When minUid is 0, the tap goes to
                    // login instead and no course screen opens.
                    if (minUid == 0){
                        goToLogin()
                        return
                    }
                    val bundle = Bundle()
                    bundle.putInt("cId", id!!)
                    val intent = Intent(getContext(), CourseDetailsAct::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }

            }

            override fun onLongClick(position: Int) {

            }

        })
    }

    private fun getData(){
        val json = JSONObject()
        // Type 2 selects order messages on the shared list endpoint, while the system-message
        // screen sends 1.
        json.put("type", 2)
        json.put("page",page)
        json.put("uid", Share.getUid(this))
        HttpUtil.getInstance()
            .postJson(Config.MESSAGE_LIST_URL, json.toString(), Config.MESSAGE_LIST_CODE, "", handler)
        showLoading("")
    }
}
