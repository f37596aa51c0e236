/*
 * Shows the entries returned by the down-list request as a paged list, and opens an entry's detail
 * screen on tap. initData builds the adapter over collectList and posts the first page. Refresh
 * resets page to 1 and load-more adds 1, and each then posts again. handler reads replies tagged
 * DATABASE_DOWN_LIST_CODE: it replaces the rows and picks between the empty view and the list on
 * page 1, and appends on later pages.
 */
package com.valtavia.hangmusic.main.database.activity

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
import com.valtavia.hangmusic.info.DataBaseDetail
import com.valtavia.hangmusic.info.DataBaseInfo
import com.valtavia.hangmusic.main.database.adapter.DatabaseDownAdapter
import com.wt.weiutils.utils.HttpUtil
import kotlinx.android.synthetic.main.ui_database_collection.*

import org.json.JSONObject

class DatabaseDownActivity : ProActivity() {
    override fun setContentView()=R.layout.ui_database_collection
    lateinit var info:DataBaseDetail
    var collectList:ArrayList<DataBaseInfo> = ArrayList()
    var adapter: DatabaseDownAdapter?=null
    /**
     * This is a 1-based page number sent with each request. Refresh sets it to 1, and load-more
     * raises it before posting.
     */
    var page=1
    var is_down=0
    var is_collect=0
    var count=0

    override fun handler(msg: Message) {
        val result = msg.obj as String
        when(msg.what){
            Config.DATABASE_DOWN_LIST_CODE->{
                hideLoading()
                val json=JSONObject(result)
                if (json.optInt("code")==200){
                    val list = json.optString("data")
                    var backList = getGson()?.fromJson<ArrayList<DataBaseInfo>>(
                        list,
                        object : TypeToken<ArrayList<DataBaseInfo>>() {}.type
                    )!!
                    refreshLayout.finishLoadMore()
                    refreshLayout.finishRefresh()

                    // A page 1 reply is a fresh load, so the empty view depends only on this reply
                    // and the rows are replaced. A later page is added below the current rows.
                    if (page==1){
                        if (backList.size==0){
                            linear_no_data.visibility=View.VISIBLE
                            recycler_database.visibility=View.GONE
                        }else{
                            linear_no_data.visibility=View.GONE
                            recycler_database.visibility=View.VISIBLE
                        }
                        adapter!!.updateDataClear(backList)
                    }else{
                        adapter!!.updateData(backList)
                    }
                }else{
                    refreshLayout.finishLoadMore()
                    refreshLayout.finishRefresh()
                    // This steps page back after a failed load-more so the same page is requested
                    // next time. For example, a failed page 4 leaves page at 3. Page 1 is never
                    // lowered.
                    if (page>1) page--
                    val msg = json.optString("msg")
                    showToastShort(msg)
                }
            }
        }
    }

    override fun initView() {
        setToolbarTitle("下载列表")
    }

    override fun initData() {
        initAdapter()
        getGoods()
    }

    override fun initListener() {
        refreshLayout.setOnLoadMoreListener {
            page++
            getGoods()
        }

        refreshLayout.setOnRefreshListener {
            page=1
            getGoods()
        }
    }

    private fun initAdapter(){
        recycler_database.layoutManager= LinearLayoutManager(this)
        adapter= DatabaseDownAdapter(this,collectList,listener)
        recycler_database.adapter=adapter
        // Tapping a row opens the detail screen with that entry's id passed as the string extra
        // list_id. Long clicks do nothing.
        adapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                val intent=Intent(this@DatabaseDownActivity,DatabaseDetailActivity::class.java)
                intent.putExtra("list_id",collectList[position].id.toString())
                startActivity(intent)
            }

            override fun onLongClick(position: Int) {
            }
        })
    }

    /**
     * Unlike the collection list request, this one sends only page and uid, with no collect_type.
     * The reply is routed back to handler by DATABASE_DOWN_LIST_CODE.
     */
    private fun getGoods() {
        val obj=JSONObject()
        obj.put("page",page)
        obj.put("uid",Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.DATABASE_DOWN_LIST_URL,obj.toString(),Config.DATABASE_DOWN_LIST_CODE,"",handler)
        showLoading("")
    }

    var position=0
    /**
     * Reads the tapped icon's Int tag as a row index and stores it in position.
     */
    private val listener: View.OnClickListener = View.OnClickListener { view ->
        when(view.id){
            R.id.image_collection->{
                position=view.tag as Int
            }
        }
    }
}
