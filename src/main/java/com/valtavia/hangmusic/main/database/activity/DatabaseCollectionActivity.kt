/*
 * Shows the user's collected entries of collect_type 3 as a paged list, and lets each entry be
 * taken out of the collection. initData builds the adapter over collectList and posts the first
 * page request. The refresh and load-more listeners change page and post again, and handler
 * dispatches each reply by its message code. Tapping a row's collection icon stores that row's
 * index in position and its id in list_id, then posts a collection request; on success handler
 * removes that row.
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
import com.valtavia.hangmusic.main.database.adapter.DatabaseCollectionAdapter
import com.wt.weiutils.utils.HttpUtil
import kotlinx.android.synthetic.main.ui_database_collection.*

import org.json.JSONObject

class DatabaseCollectionActivity : ProActivity() {
    override fun setContentView()=R.layout.ui_database_collection
    lateinit var info:DataBaseDetail
    var collectList:ArrayList<DataBaseInfo> = ArrayList()
    var adapter: DatabaseCollectionAdapter?=null
    /**
     * This is a 1-based page number sent with each list request. Refresh resets it to 1, and
     * load-more adds 1 before posting.
     */
    var page=1
    var is_down=0
    var is_collect=0
    var count=0

    override fun handler(msg: Message) {
        val result = msg.obj as String
        when(msg.what){
            Config.DATABASE_COLLECTION_CODE->{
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

                    // Page 1 means a first load or a pull-to-refresh. So the empty view is chosen
                    // from this reply alone and the rows are replaced, while any other page is
                    // added below the rows already shown.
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
                    // This undoes the load-more increment so the next attempt asks for the same
                    // page. For example, a failed request for page 3 leaves page at 2. Page 1 is
                    // never lowered.
                    if (page>1) page--
                    val msg = json.optString("msg")
                    showToastShort(msg)
                }
            }
            Config.GOODS_COLLECTION_CODE->{
                hideLoading()
                val json=JSONObject(result)
                if (json.optInt("code") == 200) {
                    // The icon click that started this request set position, and the row is only
                    // dropped after a code 200 reply.
                    collectList.removeAt(position)
                    adapter!!.notifyItemRemoved(position)
                    // Rows after the removed index moved up one place, so they are rebound from
                    // position to the end.
                    adapter!!.notifyItemRangeChanged(position, collectList.size)
                    if (collectList.size==0){
                        linear_no_data.visibility=View.VISIBLE
                        recycler_database.visibility=View.GONE
                    }
                }else{
                    val msg = json.optString("msg")
                    showToastShort(msg)
                }
            }
        }
    }

    override fun initView() {
        setToolbarTitle("收藏列表")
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
        adapter= DatabaseCollectionAdapter(this,collectList,listener)
        recycler_database.adapter=adapter
        // A row tap opens the detail screen with the entry's id as the string extra list_id. Long
        // clicks do nothing.
        adapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                val intent=Intent(this@DatabaseCollectionActivity,DatabaseDetailActivity::class.java)
                intent.putExtra("list_id",collectList[position].id.toString())
                startActivity(intent)
            }

            override fun onLongClick(position: Int) {
            }
        })
    }

    var list_id=""
    /**
     * Posts the list request for the current page with collect_type 3 and the stored uid. The
     * reply reaches handler under DATABASE_COLLECTION_CODE.
     */
    private fun getGoods() {
        val obj=JSONObject()
        obj.put("collect_type",3)
        obj.put("page",page)
        obj.put("uid",Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.DATABASE_COLLECTION_URL,obj.toString(),Config.DATABASE_COLLECTION_CODE,"",handler)
        showLoading("")
    }

    var position=0
    /**
     * Reads the row index from the tapped icon's tag, which must be an Int, and keeps it in
     * position for handler.
     */
    private val listener: View.OnClickListener = View.OnClickListener { view ->
        when(view.id){
            R.id.image_collection->{
                position=view.tag as Int
                val info = collectList[position]
                list_id=info.id.toString()
                postCollection()
            }
        }
    }

    /**
     * Sends list_id with collect_type 3 and uid. handler removes the row at position when the
     * reply has code 200, and otherwise shows the reply's msg.
     */
    private fun postCollection() {
        val obj=JSONObject()
        obj.put("return_id",list_id)
        obj.put("collect_type",3)
        obj.put("uid",Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.GOODS_COLLECTION_URL,obj.toString(),Config.GOODS_COLLECTION_CODE,"",handler)
        showLoading("")
    }
}
