/*
 * Shows a paged list of points records fetched from the server, under three filter tabs with
 * pull-to-refresh and load-more. getData posts type, page, token and uid to
 * Config.INTEGER_DETAIL_URL and passes handler, and the reply arrives in handler under
 * Config.INTEGER_DETAIL_CODE. On page 1 the reply replaces the adapter's rows and switches between
 * the list and the no-data view; on later pages it appends. Selecting a tab or pulling down resets
 * page to 1, while load-more increments it before fetching.
 */
package com.valtavia.hangmusic.user.activity

import android.os.Message
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.androidkun.xtablayout.XTabLayout
import com.bagua.forum.ui.listener.ItemClickListener
import com.google.gson.reflect.TypeToken
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.IntegerDetail
import com.valtavia.hangmusic.user.adapter.IntegerDetailAdapter
import com.wt.weiutils.utils.HttpUtil
import kotlinx.android.synthetic.main.ui_lebi_detail.*
import org.json.JSONObject

/**  积分明细页面  **/
class IntegerDetailActivity : ProActivity() {

    var collectList: ArrayList<IntegerDetail> = arrayListOf()
    /**
     * Set by initAdapter; handler dereferences it with !!, so a reply that arrives before
     * initAdapter runs would throw.
     */
    var adapter: IntegerDetailAdapter? = null
    var arrayListOf: ArrayList<String> = arrayListOf()
    var position:Int = 0
    /**
     * Empty for the first tab; otherwise it is the tab index as text, so the second tab sends "1"
     * and the third sends "2".
     */
    var type:String = ""
    /**
     * One-based page number: 1 replaces the list, and anything higher appends to it.
     */
    var page:Int = 1


    override fun handler(msg: Message) {
        val json = msg.obj as String
        when(msg.what){
            Config.INTEGER_DETAIL_CODE -> {
                hideLoading()
                val jsonObject = JSONObject(json)
                // Any other code leaves the list as it is and only ends the refresh or load-more.
                if (jsonObject.optInt("code") == 200){
                    val data = jsonObject.optString("data")
                    val notesInfoBean = getGson()!!.fromJson<ArrayList<IntegerDetail>>(data,object :
                            TypeToken<ArrayList<IntegerDetail>>() {}.type)

                    // page is read when the reply arrives, so its value at that moment decides
                    // whether the reply replaces or appends.
                    if (page == 1){
                        if (notesInfoBean.size == 0){
                            linear_no_data.visibility = View.VISIBLE
                            recycler_lebi.visibility = View.GONE
                        }else{
                            linear_no_data.visibility = View.GONE
                            recycler_lebi.visibility = View.VISIBLE
                        }
                        refreshLayout.finishRefresh()
                        // Re-enables load-more after an earlier page ended the list with no more
                        // data.
                        refreshLayout.resetNoMoreData()
                        adapter!!.updateDataClear(notesInfoBean)
                    }else {
                        adapter!!.updateData(notesInfoBean)
                        // An empty later page ends paging. For example, if page 3 returns [], the
                        // layout stops offering load-more until the next refresh resets it.
                        if (notesInfoBean.size == 0) refreshLayout.finishLoadMoreWithNoMoreData() else refreshLayout.finishLoadMore()
                    }
                }else if (page == 1){
                    refreshLayout.finishRefresh()
                }else {
                    refreshLayout.finishLoadMore()
                }
            }
        }
    }

    override fun initListener() {
        refreshLayout.setOnLoadMoreListener {
            //上拉加载
            page += 1
            getData()
        }
        refreshLayout.setOnRefreshListener {
            //下拉刷新
            page = 1
            getData()
        }
    }

    override fun initView() {
        setToolbarTitle("积分明细")
        initTabLayout(arrayListOf = arrayListOf("全部", "获取","使用"))
    }

    override fun initData() {
        initAdapter()
        getData()
    }

    private fun initAdapter(){
        recycler_lebi.layoutManager = LinearLayoutManager(this)
        adapter = IntegerDetailAdapter(this,collectList)
        recycler_lebi.adapter = adapter
        adapter!!.getListener(object : ItemClickListener{
            override fun onItemClick(position: Int) {

            }
            override fun onLongClick(position: Int) {
            }
        })
    }

    private fun initTabLayout(arrayListOf:ArrayList<String>){
        this.arrayListOf = arrayListOf
        xTabLayout.setTabMode(XTabLayout.MODE_FIXED)
        for (index in arrayListOf){
            xTabLayout.addTab(xTabLayout.newTab().setText(index))
        }
        //添加Tab选中切换监听
        xTabLayout.addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(p0: XTabLayout.Tab) {
                type = if (p0.position == 0){
                    ""
                }else{
                    p0.position.toString()
                }
                page = 1
                // A new adapter is bound before the refetch. The rows from the previous tab are
                // therefore not kept in the adapter that receives the new page-1 data.
                initAdapter()
                getData()
            }
            override fun onTabReselected(p0: XTabLayout.Tab) { }
            override fun onTabUnselected(p0: XTabLayout.Tab) { }
        })
    }
    private fun getData() {
        val jsonObject = JSONObject()
        jsonObject.put("type", type)
        jsonObject.put("page", page)
        jsonObject.put("token", Share.getToken(this))
        jsonObject.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(
                Config.INTEGER_DETAIL_URL,
                jsonObject.toString(),
                Config.INTEGER_DETAIL_CODE,
                "",
                handler
        )

        // The loading view stays up until handler calls hideLoading, which happens only for
        // replies with Config.INTEGER_DETAIL_CODE.
        showLoading("")
    }
    override fun setContentView(): Int {
        return R.layout.ui_lebi_detail
    }
}
