/*
 * Shows a user's team members in pages, with tabs for member groups and a keyword search. getGoods
 * posts keywords, type, page, token and uid to TEAM_LIST_URL through HttpUtil, and handler
 * receives the JSON reply under TEAM_LIST_CODE. The first successful reply builds the tabs from
 * the counts in the response, and each tab's id becomes the type sent with later requests.
 * Refresh, load-more, search and tab changes adjust page and then call getGoods. A page-1 reply
 * replaces the list and a later page appends to it.
 */
package com.valtavia.hangmusic.user.activity

import android.graphics.BitmapFactory
import android.os.Message
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.androidkun.xtablayout.XTabLayout
import com.bagua.forum.ui.listener.ItemClickListener
import com.valtavia.hangmusic.Apps
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.info.TeamInfo
import com.valtavia.hangmusic.user.adapter.TeamAdapter
import com.valtavia.hangmusic.weight.RegularEditView
import com.valtavia.hangmusic.wxutil.WXShare
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.wt.weiutils.utils.HttpUtil
import org.json.JSONObject

class TeamActivity : ProActivity() {

    var adapter: TeamAdapter? = null

    /**
     * Read from the "is_areaAdmin" intent extra; a value of 1 adds the third tab.
     */
    var is_areaAdmin = 0
    override fun handler(msg: Message) {
        val json = msg.obj as String
        // Replies from other request codes are ignored; hideLoading runs only for this code.
        if (msg.what == Config.TEAM_LIST_CODE) {
            hideLoading()
            val jsonObject = JSONObject(json)
            if (jsonObject.optInt("code") == 200) {
                val data = jsonObject.optString("data")
                val gson = this.gson!!
                val list = gson.fromJson(data, TeamInfo::class.java)
                // status stays "" until the first successful reply. Setting it to "1" below keeps
                // refreshes and later pages from adding the tabs again.
                if (status == "") {

                    val messageInfo = MessageInfo()
                    messageInfo.setTitle("vip会员(" + list.counts_a + "人)")
                    messageInfo.setId(1)
                    arrayListOf.add(messageInfo)

                    val messageInfo1 = MessageInfo()
                    messageInfo1.setTitle("普通会员(" + list.counts_b + "人)")
                    messageInfo1.setId(2)
                    arrayListOf.add(messageInfo1)

                    // The third tab is added only for area admins. Ids 1, 2 and 3 are the type
                    // values that getGoods sends.
                    if (is_areaAdmin == 1) {
                        val messageInfo2 = MessageInfo()
                        messageInfo2.setTitle("我的代理(" + list.counts_c + "人)")
                        messageInfo2.setId(3)
                        arrayListOf.add(messageInfo2)
                    }

                    initTabLayout(arrayListOf)
                    status = "1"
                }

                // Only page 1 decides between the list and the no-data view, so an empty later
                // page leaves the current rows visible.
                if (page==1){

                    if (list.list.size==0){
                        findViewById<RecyclerView>(R.id.recycler_shop).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.linear_no_data).visibility = View.VISIBLE
                    }else{
                        findViewById<RecyclerView>(R.id.recycler_shop).visibility =View.VISIBLE
                        findViewById<LinearLayout>(R.id.linear_no_data).visibility = View.GONE
                    }

                    adapter!!.updateDataClear(list.list)
                }else{
                    adapter!!.updateData(list.list)
                }

                // Both finish calls run whichever gesture started the request; this stops the
                // refresh or load-more indicator.
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            } else {
                val msg = jsonObject.optString("msg")
                showToastShort(msg)
                // This undoes the increment done by load-more, so the next load-more asks for the
                // same page again. Page 1 is never decremented.
                if (page > 1) {
                    page--
                }
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            }
        }
    }

    /**
     * Holds the tab entries in the order they were added; initTabLayout assigns its argument back
     * to this field.
     */
    var arrayListOf = ArrayList<com.valtavia.hangmusic.info.MessageInfo>()

    /**
     * Handed to every new TeamAdapter created by initAdapter.
     */
    var collectList = java.util.ArrayList<TeamInfo.ListBean>()
    var position = 0

    override fun initView() {
        setToolbarTitle("我的团队")

    }

    var uid = 0
    /**
     * The default of 1 matches the id of the first tab.
     */
    var type = 1
    var status = ""
    override fun initData() {
        is_areaAdmin = intent.getIntExtra("is_areaAdmin", 0)
        initAdapter()
        getGoods()
    }

    var page = 1

    var keywords = ""

    override fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    // The page advances before the request; a failed reply steps it back in
                    // handler.
                    page++
                    getGoods()
                }
            })
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    page = 1
                    getGoods()
                }

            })

        findViewById<TextView>(R.id.text_search).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // keywords is overwritten before the empty check, so an empty search clears the
                // stored keyword for the next refresh without sending a request.
                keywords = findViewById<RegularEditView>(R.id.edit_search).text.toString()
                if (keywords==""){
                    showToastShort("搜索内容不能为空")
                    return
                }
                page = 1
                // A fresh adapter is attached and the search results are loaded from page 1.
                initAdapter()
                getGoods()
            }

        })
        initAdapter()
        getGoods()

    }

    override fun onResume() {
        super.onResume()

    }

    private fun initTabLayout(list: java.util.ArrayList<com.valtavia.hangmusic.info.MessageInfo>) {
        arrayListOf = list
        // Existing tabs are removed first, so calling this again does not duplicate them.
        findViewById<XTabLayout>(R.id.xTabLayout).removeAllTabs()
        for (tabEntity in list) {
            findViewById<XTabLayout>(R.id.xTabLayout)
                .addTab(
                    findViewById<XTabLayout>(R.id.xTabLayout).newTab()
                        .setText(tabEntity.getTitle())
                )
        }
        findViewById<XTabLayout>(R.id.xTabLayout).tabMode = XTabLayout.MODE_FIXED
        // Tab 0 is selected before the listener is attached below, so this selection does not
        // trigger a reload.
        findViewById<XTabLayout>(R.id.xTabLayout).getTabAt(0)!!.select()

        findViewById<XTabLayout>(R.id.xTabLayout)
            .addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: XTabLayout.Tab) {
                    // Tab positions follow the order of insertion into list: position 0 maps to id
                    // 1 and position 2 maps to id 3.
                    val chooseType = list.get(tab.position)

                    type = chooseType.id

                    page = 1
                    initAdapter()
                    getGoods()

                }

                override fun onTabUnselected(tab: XTabLayout.Tab) {

                }

                override fun onTabReselected(tab: XTabLayout.Tab) {

                }
            })

    }


    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.recycler_shop).layoutManager = LinearLayoutManager(this)
        // The shared click listener goes to the adapter for clicks on views inside rows.
        adapter = TeamAdapter(this, collectList, listener)
        findViewById<RecyclerView>(R.id.recycler_shop).adapter = adapter
        adapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {

            }

            override fun onLongClick(position: Int) {


            }

        })
    }


    /**
     * Sends the current keywords, type and page. The reply is handled later in handler under
     * TEAM_LIST_CODE, which also hides the loading view shown here.
     */
    private fun getGoods() {
        val paramJson = JSONObject()
        paramJson.put("keywords", keywords)
        paramJson.put("type", type)
        paramJson.put("page", page)

        paramJson.put("token", Share.getToken(this))
        paramJson.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(
            Config.TEAM_LIST_URL,
            paramJson.toString(), Config.TEAM_LIST_CODE, "", handler
        )
        showLoading("")
    }

    private val listener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            // Only the text_vip_share id is handled; other view clicks do nothing.
            when (v!!.id) {
                R.id.text_vip_share -> {
                    val position = v.tag as Int
                    val bmp = BitmapFactory.decodeResource(
                        resources,
                        R.mipmap.icon
                    ) // 分享中的缩略图
                    val share: WXShare = WXShare(context)
                    val user = Apps.getApps()
                    val recommend = Share.getInviteCode(user)
                    // The user's invite code from Share.getInviteCode is passed as visit_code to
                    // the shared mini-program page.
                    val path =
                        "/pages/member/templatepages/account_upgrade/account_upgrade?visit_code=" + recommend
                    share.shareWXMiniProgramAction(path, "邀请您成为VIP", "", bmp)
                }
            }

        }
    }

    override fun setContentView(): Int {
        return R.layout.ui_team
    }
}
