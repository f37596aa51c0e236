/*
 * Shows a paged list of coin records, filtered by three tabs, inside a pull-to-refresh layout.
 * getData posts type, page, token and uid as JSON through HttpUtil, and the reply returns to
 * handler under Config.LEBI_DETAIL_CODE. handler parses the data array with Gson and either
 * replaces the adapter rows on page 1 or appends them on later pages. Refresh and tab changes
 * reset page to 1, load-more increments it, and each request reads type and page when it is sent.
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
import com.valtavia.hangmusic.user.adapter.LebiDetailAdapter
import com.wt.weiutils.utils.HttpUtil
import kotlinx.android.synthetic.main.ui_lebi_detail.*
import org.json.JSONObject

class LebiDetailActivity : ProActivity() {

    /**
     * Created in initAdapter; handler dereferences it with !!, so initAdapter must have run before
     * any reply arrives.
     */
    var adapter: LebiDetailAdapter? = null
    var position = 0
    var collectList = arrayListOf<IntegerDetail>()
    var arrayListOf: ArrayList<String> = arrayListOf<String>()
    var type = ""
    /**
     * One-based page number sent with each request; the value 1 also tells handler to replace
     * rather than append.
     */
    var page = 1


    override fun handler(msg: Message) {
        // msg.what selects which request the reply belongs to, and msg.obj carries its raw JSON
        // text.
        val string = msg.obj as String
        when (msg.what) {
            Config.LEBI_DETAIL_CODE -> {
                hideLoading()
                val jsonObject = JSONObject(string)
                if (jsonObject.optInt("code") == 200) {
                    val data = jsonObject.optString("data")
                    val list =
                        gson!!.fromJson<ArrayList<IntegerDetail>>(
                            data,
                            object :
                                TypeToken<ArrayList<IntegerDetail>>() {}.type
                        )
                    // For example, after a pull-to-refresh page is 1, so the rows are replaced;
                    // after one load-more page is 2 and the new rows go below the old ones.
                    if (page == 1) {
                        // The empty-state view is decided only on the first page, so an empty
                        // later page leaves the current rows showing.
                        if (list.size==0){
                            linear_no_data.visibility=View.VISIBLE
                            recycler_lebi.visibility=View.GONE
                        }else{
                            linear_no_data.visibility=View.GONE
                            recycler_lebi.visibility=View.VISIBLE
                        }
                        refreshLayout.finishRefresh()
                        adapter!!.updateDataClear(list)
                    } else {
                        adapter!!.updateData(list)
                        refreshLayout.finishLoadMore()
                    }

                } else {
                    // Any non-200 code ends both the refresh and the load-more animation, since
                    // either kind of request may be the one pending.
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                }
            }
        }
    }

    override fun initView() {
        setToolbarTitle("乐币明细")

        initTabLayout(arrayListOf("全部", "获取", "使用"))
    }

    override fun initData() {

        initAdapter()
        getData()
    }

    override fun initListener() {
        refreshLayout.setOnLoadMoreListener {
            // The page is advanced before the request is sent, so getData asks for the next page.
            page++
            getData()

        }
        refreshLayout.setOnRefreshListener {
            page = 1
            getData()
        }
    }

    private fun initAdapter() {
        recycler_lebi.layoutManager = LinearLayoutManager(this)
        adapter = LebiDetailAdapter(this, collectList)
        recycler_lebi.adapter = adapter
        adapter!!.getListener(
            object : ItemClickListener {
                override fun onItemClick(position: Int) {

                }

                override fun onLongClick(position: Int) {

                }
            }
        )
    }

    override fun setContentView(): Int {

        return R.layout.ui_lebi_detail
    }

    private fun initTabLayout(arrayListOf: ArrayList<String>) {
        this.arrayListOf = arrayListOf
        xTabLayout.tabMode = XTabLayout.MODE_FIXED
        arrayListOf.forEach {
            xTabLayout.addTab(xTabLayout.newTab().setText(it))
        }
        xTabLayout.addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab) {
                // the first tab lists every record, so it sends no type
                type = if (tab.position == 0) {
                    ""
                } else {
                    "${tab.position}"
                }

                // A tab change starts over from page 1 and builds a fresh adapter over the same
                // collectList before requesting.
                page = 1
                initAdapter()
                getData()
            }

            override fun onTabUnselected(tab: XTabLayout.Tab) {

            }

            override fun onTabReselected(tab: XTabLayout.Tab) {

            }
        })
    }


    /**
     * Reads type and page at call time; the loading view shown here is hidden by handler when the
     * LEBI_DETAIL_CODE reply comes back.
     */
    private fun getData() {
        val jsonObject = JSONObject()
        jsonObject.put("type", type)
        jsonObject.put("page", page)
        jsonObject.put("token", Share.getToken(this))
        jsonObject.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(
            Config.LEBI_DETAIL_URL, jsonObject.toString(), Config.LEBI_DETAIL_CODE, "", handler
        )
        showLoading("")
    }
}
