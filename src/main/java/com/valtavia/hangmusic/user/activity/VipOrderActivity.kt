/*
 * Shows a paged list of VIP orders. getData posts the current type, page, token and uid to the
 * order endpoint, and the reply comes back to handler with Config.VIP_ORDER_CODE as msg.what. The
 * page field is shared state: refresh sets it to 1, load-more raises it, and handler reads it to
 * decide whether the reply replaces the rows or adds to them. initData builds the adapter before
 * the first request because handler uses it through !!.
 */
package com.valtavia.hangmusic.user.activity

import android.os.Message
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bagua.forum.ui.listener.ItemClickListener
import com.google.android.material.tabs.TabLayout
import com.google.gson.reflect.TypeToken
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.VipOrderInfo
import com.valtavia.hangmusic.user.adapter.VipOrderAdapter
import com.wt.weiutils.utils.HttpUtil
import kotlinx.android.synthetic.main.ui_vip_order.*
import org.json.JSONObject

/**
 * 描述：VIP订单
 **/
class VipOrderActivity : ProActivity() {

    var adapter: VipOrderAdapter? = null
    var position = 0
    var collectList: ArrayList<VipOrderInfo> = ArrayList()
    var arrayListOf: ArrayList<String> = ArrayList()
    /**
     * Order filter sent as "type": an empty string for the first tab, otherwise the tab index as
     * text, so tab 2 sends "2".
     */
    var type = ""
    /**
     * One-based page number sent with each request; handler reads it when the reply arrives.
     */
    var page = 1
    override fun handler(msg: Message) {
        val result = msg.obj as String
        if (msg.what == Config.VIP_ORDER_CODE) {
            hideLoading()
            val jsonObject = JSONObject(result)
            if (jsonObject.optInt("code") == 200) {
                val string = jsonObject.optString("data")
                // The "data" field holds a JSON array of orders; this local list, not the field,
                // is what reaches the adapter.
                val collectList: ArrayList<VipOrderInfo> = getGson()!!.fromJson<ArrayList<VipOrderInfo>>(
                    string,
                    object : TypeToken<ArrayList<VipOrderInfo>>() {}.type)
                // Only the first page decides the empty view, so a refresh returning [] shows
                // linear_no_data and hides the list.
                if (page == 1) {
                    if (collectList.size == 0) {
                        linear_no_data.visibility = View.VISIBLE
                        recycler_lebi.visibility = View.GONE
                    } else {
                        linear_no_data.visibility = View.GONE
                        recycler_lebi.visibility = View.VISIBLE
                    }
                    refreshLayout.finishRefresh()
                    adapter!!.updateDataClear(collectList)
                } else {
                    // Later pages are appended and never touch the empty view, even when they
                    // bring no rows.
                    adapter!!.updateData(collectList)
                    refreshLayout.finishLoadMore()
                }
            } else if (page == 1) {
                refreshLayout.finishRefresh()
            } else {
                // Steps page back so the next load-more asks for the same page again: page 3
                // failing returns page to 2, and the next load-more requests 3.
                page--
                refreshLayout.finishLoadMore()
            }
        }
    }

    override fun setContentView(): Int {
        return R.layout.ui_vip_order
    }

    override fun initView() {
        setToolbarTitle("我的订单")
    }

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
            page = 1
            getData()
        }
    }

    private fun initAdapter() {
        recycler_lebi.layoutManager = LinearLayoutManager(this)
        adapter = VipOrderAdapter(this, collectList)
        recycler_lebi.adapter = adapter
        // Item clicks and long presses are registered with empty bodies, so tapping an order does
        // nothing.
        adapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
            }

            override fun onLongClick(position: Int) {

            }
        })
    }

    /**
     * Adds one tab per title in list order, so a tab's index matches its title's index and
     * therefore the type it sends.
     */
    private fun initTabLayout(arrayListOf: ArrayList<String>) {
        this.arrayListOf = arrayListOf
        for (text in arrayListOf) {
            order_tab_layout.addTab(order_tab_layout.newTab().setText(text))
        }

        //添加选择事件
        order_tab_layout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                type = if (tab.position == 0) "" else "${tab.position}"
                // Rebuilds the adapter over collectList and fetches with the new type; page keeps
                // its current value.
                initAdapter()
                getData()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

    }

    /**
     * 获取订单列表
     */
    private fun getData() {
        val json = JSONObject()//输入的参数
        json.put("type", type)
        json.put("page", page)
        json.put("token", Share.getToken(this@VipOrderActivity))
        json.put("uid", Share.getUid(this@VipOrderActivity))
        // The reply is delivered to handler; the loading view shown next is hidden there once a
        // matching reply arrives.
        HttpUtil.getInstance()
            .postJson(Config.VIP_ORDER_URL, json.toString(), Config.VIP_ORDER_CODE, "", handler)
        showLoading("")
    }
}
