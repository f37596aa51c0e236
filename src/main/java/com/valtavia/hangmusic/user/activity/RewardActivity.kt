/*
 * Lists the user's received rewards in one RecyclerView and lets the user redeem a single row or
 * the whole list. A numeric type picks the list kind: the tabs give 2, 4 and 1, and two text
 * toggles switch between 4 and 3. Each kind has its own adapter and backing list, and only one
 * adapter is attached at a time. Tab, toggle, refresh and load-more all set type and page and then
 * call getGoods; its reply comes back through handler, which replaces or extends the rows.
 * Redemption sets is_all, target_id and position1 before postChange, and handler's change branch
 * reads those same fields to mark rows as accepted.
 */
package com.valtavia.hangmusic.user.activity

import android.graphics.Color
import android.os.Message
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.androidkun.xtablayout.XTabLayout
import com.bagua.forum.ui.listener.ItemClickListener
import com.google.gson.reflect.TypeToken
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.GiftListInfo
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.user.adapter.RewardCourseAdapter
import com.valtavia.hangmusic.user.adapter.RewardTieAdapter
import com.valtavia.hangmusic.user.adapter.RewardVideoAdapter
import com.valtavia.hangmusic.weight.MediumTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.wt.weiutils.utils.HttpUtil
import org.json.JSONObject

class RewardActivity : ProActivity() {

    /**
     * Receives both server replies and tells them apart by msg.what. The gift-list reply fills the
     * list for the current type and page, and the change reply marks rows as accepted. The body is
     * read from msg.obj as a string and parsed as JSON. When a reply's code is not 200, the
     * handler only shows its msg; for the list reply it also steps page back.
     */
    override fun handler(msg: Message) {
        val result = msg.obj as String
        if (msg.what == Config.GET_GIFT_LIST_CODE) {
            hideLoading()
            val jsonObject = JSONObject(result)
            if (jsonObject.optInt("code") == 200) {
                val data = jsonObject.optString("data")
                val list = this.gson!!.fromJson<ArrayList<GiftListInfo>>(data, object : TypeToken<ArrayList<GiftListInfo>>() {

                }.type)
                // Page 1 replaces the rows through updateDataClear and chooses between the list
                // and the empty-state view. Later pages append through updateData and leave the
                // no-more-data flag as it was.
                if (page == 1) {
                    if (list.size == 0) {
                        findViewById<RecyclerView>(R.id.recycler_shop).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.linear_no_data).visibility = View.VISIBLE
                        // An empty first page also stops further load-more callbacks until
                        // resetNoMoreData runs on a later non-empty first page.
                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMoreWithNoMoreData()
                    } else {
                        findViewById<RecyclerView>(R.id.recycler_shop).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.linear_no_data).visibility = View.GONE

                        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).resetNoMoreData()
                    }
                    // The adapter is chosen by the same type rule used when it was attached: 1
                    // uses adapter2, 3 and 4 share adapter1, and any other value (2) uses adapter.
                    if (type == 1) {
                        adapter2!!.updateDataClear(list)
                    } else if (type == 4 || type == 3) {
                        adapter1!!.updateDataClear(list)
                    } else {
                        adapter!!.updateDataClear(list)
                    }

                } else {
                    if (type == 1) {
                        adapter2!!.updateData(list)
                    } else if (type == 4 || type == 3) {
                        adapter1!!.updateData(list)
                    } else {
                        adapter!!.updateData(list)
                    }
                }
                // Both finish calls run on every successful reply, so whichever started the
                // request, the refresh header or the load-more footer, stops spinning.
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
            } else {
                val msg = jsonObject.optString("msg")
                showToastShort(msg)
                // Undoing the increment made in onLoadMore lets the next load-more ask for the
                // same page again. A failed page 3 sets page back to 2, and the next pull sends 3
                // again. Page 1 is never lowered.
                if (page > 1) {
                    page--
                }
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
            }
        } else if (msg.what == Config.CHANGE_GIFT_CODE) {
            hideLoading()
            val jsonObject = JSONObject(result)
            if (jsonObject.optInt("code") == 200) {
                // is_all holds the flag postChange sent. Empty means one row at position1 was
                // redeemed; otherwise the whole list for the current type was.
                if (is_all == "") {
                    if(type == 1){
                        collectList2[position1].accept_status = 1
                        // The payload "1" lets the adapter rebind only part of the row if it
                        // handles payloads; otherwise RecyclerView rebinds the whole row.
                        adapter2!!.notifyItemChanged(position1,"1")
                    }else if(type == 4 || type == 3){
                        collectList1[position1].accept_status = 1
                        adapter1!!.notifyItemChanged(position1,"1")
                    }else{
                        collectList[position1].accept_status = 1
                        adapter!!.notifyItemChanged(position1,"1")
                    }

                } else {
                    if(type == 1){
                        // Every loaded row of the active list is marked accepted locally, matching
                        // the all-at-once redemption, and then the whole adapter is redrawn.
                        for(i in 0..collectList2.size-1){
                            collectList2[i].accept_status = 1
                        }
                       adapter2!!.notifyDataSetChanged()
                    }else if(type == 4 || type == 3){
                        for(i in 0..collectList1.size-1){
                            collectList1[i].accept_status = 1
                        }
                        adapter1!!.notifyDataSetChanged()
                    }else{
                        for(i in 0..collectList.size-1){
                            collectList[i].accept_status = 1
                        }
                        adapter!!.notifyDataSetChanged()
                    }

                }

            }
            // The server's msg is shown whether the change request succeeded or failed.
            val msg = jsonObject.optString("msg")
            showToastShort(msg)
        }
    }

    /**
     * There is one adapter per list kind. Only one is attached to recycler_shop at a time, and
     * each is rebuilt by its own initAdapter method.
     */
    var adapter:RewardVideoAdapter? = null
    var adapter1:RewardTieAdapter? = null
    var adapter2:RewardCourseAdapter? = null
    override fun setContentView() = R.layout.ui_reward

    var uid = 0

    /**
     * Current list kind sent to the server: 2, 4 and 1 come from the tabs, and 3 and 4 from the
     * two text toggles. It starts at 2 because the first tab, with id 2, is preselected without
     * firing the tab listener.
     */
    var type = 2

    /**
     * Tab definitions in display order. A tab's position indexes this list to find its type id.
     */
    var arrayListOf = ArrayList<MessageInfo>()
    var position = 0;
    /**
     * The order here fixes the mapping used in onTabSelected: position 0 gives type 2, 1 gives 4,
     * and 2 gives 1. The video adapter is then attached and the first page for type 2 is
     * requested.
     */
    override fun initData() {
        var info = MessageInfo()
        info.title = "直播"
        info.id = 2
        arrayListOf.add(info)

        info = MessageInfo()
        info.title = "论坛"
        info.id = 4
        arrayListOf.add(info)

        info = MessageInfo()
        info.title = "课程"
        info.id = 1
        arrayListOf.add(info)

        initTabLayout(arrayListOf)
        initAdapter()
        getGoods()
    }
    override fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener(object :OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
              // page is raised before the request, and handler lowers it again if the server
              // rejects it.
              page++
                getGoods()
            }

        })

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
               // Refresh restarts at page 1, so handler replaces the rows instead of appending to
               // them.
               page = 1
                getGoods()
            }

        })

        // Both toggles switch between type 4 and type 3, which share collectList1 and adapter1.
        // The chosen toggle is drawn in the accent color and the other in grey, and then page 1 is
        // loaded.
        findViewById<MediumTextView>(R.id.text_xing_tie).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<MediumTextView>(R.id.text_xing_video).setTextColor(Color.parseColor("#939393"))
                findViewById<MediumTextView>(R.id.text_xing_tie).setTextColor(Color.parseColor("#0a7ffa"))
                type = 4
                page = 1

                initAdapter1()
                getGoods()
            }

        })

        findViewById<MediumTextView>(R.id.text_xing_video).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                type = 3
                findViewById<MediumTextView>(R.id.text_xing_video).setTextColor(Color.parseColor("#0a7ffa"))
                findViewById<MediumTextView>(R.id.text_xing_tie).setTextColor(Color.parseColor("#939393"))
                page = 1

                initAdapter1()
                getGoods()
            }

        })
        initAdapter()
    }

    /**
     * Shared row-button listener given to all three adapters. Each button's tag must hold its row
     * index, which is stored in position1 so the change reply can update that row. A request is
     * posted only while the row's accept_status is 0, so tapping an accepted row does nothing.
     */
    private val listener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v!!.id) {
                R.id.text_change_video ->{
                    is_all = ""
                    position1 = v!!.tag as Int
                    // Video rows are identified by return_id, and tie and course rows by id;
                    // postChange then picks the JSON key from type.
                    target_id = collectList[position1].return_id.toString()
                    if(collectList[position1].accept_status == 0){
                        postChange()
                    }

                }
                R.id.text_change_tie ->{
                    is_all = ""
                    position1 = v!!.tag as Int
                    target_id = collectList1[position1].id.toString()
                    if(collectList1[position1].accept_status == 0){
                        postChange()
                    }

                }
                R.id.text_change_course ->{
                    is_all = ""
                    position1 = v!!.tag as Int
                    target_id = collectList2[position1].id.toString()
                    if(collectList2[position1].accept_status == 0){
                        postChange()
                    }

                }

            }
        }

    }
    /**
     * Backing lists handed to adapter, adapter1 and adapter2. Row clicks and change replies index
     * them by position.
     */
    var collectList = ArrayList<GiftListInfo>()
    var collectList1 = ArrayList<GiftListInfo>()
    var collectList2 = ArrayList<GiftListInfo>()
    /**
     * Id of the single row to redeem; it is empty when redeeming everything.
     */
    var target_id = ""

    override fun onResume() {
        super.onResume()
    }

    /**
     * Rebuilds the tabs from the given list and selects the first one before adding the listener,
     * so that initial selection sends no request. Later selections set type, reset page and attach
     * the matching adapter.
     */
    private fun initTabLayout(arrayListOf: ArrayList<MessageInfo>) {
        this.arrayListOf = arrayListOf
        findViewById<XTabLayout>(R.id.xTabLayout).tabMode = XTabLayout.MODE_FIXED
        findViewById<XTabLayout>(R.id.xTabLayout).removeAllTabs()
        for (i in arrayListOf) {
            findViewById<XTabLayout>(R.id.xTabLayout).addTab(findViewById<XTabLayout>(R.id.xTabLayout).newTab().setText(i.title))
        }
        findViewById<XTabLayout>(R.id.xTabLayout).getTabAt(0)!!.select()
        findViewById<XTabLayout>(R.id.xTabLayout).addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: XTabLayout.Tab) {
            }

            override fun onTabUnselected(tab: XTabLayout.Tab) {
            }

            override fun onTabSelected(tab: XTabLayout.Tab) {
                val info = arrayListOf[tab.position]
                type = info.id!!
                page = 1
                // Type 1 hides the toggle bar. Type 4 shows it and resets the highlight to the tie
                // toggle, because selecting this tab always starts at type 4 even if 3 was chosen
                // before.
                if(type == 1){
                    findViewById<LinearLayout>(R.id.linear_xing).visibility = View.GONE
                    initAdapter2()
                }else if(type == 4){
                    findViewById<MediumTextView>(R.id.text_xing_video).setTextColor(Color.parseColor("#939393"))
                    findViewById<MediumTextView>(R.id.text_xing_tie).setTextColor(Color.parseColor("#0a7ffa"))
                    initAdapter1()
                    findViewById<LinearLayout>(R.id.linear_xing).visibility = View.VISIBLE
                }else{
                    findViewById<LinearLayout>(R.id.linear_xing).visibility = View.GONE
                    initAdapter()
                }
                getGoods()
            }

        })
    }

    /**
     * Page number for the current type, starting at 1. It is reset to 1 on a tab switch, a toggle
     * or a refresh.
     */
    var page = 1

    /**
     * Sends the current type and page along with the stored token and uid. The reply comes back to
     * handler under GET_GIFT_LIST_CODE, which also hides the loading view shown here.
     */
    private fun getGoods() {
        var jsonObject = JSONObject()
        jsonObject.put("type", type)
        jsonObject.put("page", page)
        jsonObject.put("token", Share.getToken(this))
        jsonObject.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.GET_GIFT_LIST_URL, jsonObject.toString(),
                Config.GET_GIFT_LIST_CODE, "", handler)
        showLoading("")
    }

    /**
     * Each initAdapter call sets a fresh layout manager and a new adapter instance around the same
     * list object. Switching kinds therefore swaps the view's data source without clearing any
     * list. The item click callbacks are empty, so row actions go through listener.
     */
    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.recycler_shop).layoutManager = LinearLayoutManager(this)
        adapter = RewardVideoAdapter(this, collectList, listener)
        findViewById<RecyclerView>(R.id.recycler_shop).adapter = adapter
        adapter!!.getListener(object : ItemClickListener {
            override fun onLongClick(position: Int) {

            }

            override fun onItemClick(position: Int) {

            }

        })
    }

    private fun initAdapter1() {
        findViewById<RecyclerView>(R.id.recycler_shop).layoutManager = LinearLayoutManager(this)
        adapter1 = RewardTieAdapter(this, collectList1, listener)
        findViewById<RecyclerView>(R.id.recycler_shop).adapter = adapter1
        adapter1!!.getListener(object : ItemClickListener {
            override fun onLongClick(position: Int) {

            }

            override fun onItemClick(position: Int) {

            }

        })
    }

    private fun initAdapter2() {
        findViewById<RecyclerView>(R.id.recycler_shop).layoutManager = LinearLayoutManager(this)
        adapter2 = RewardCourseAdapter(this, collectList2,listener)
        findViewById<RecyclerView>(R.id.recycler_shop).adapter = adapter2
        adapter2!!.getListener(object : ItemClickListener {
            override fun onLongClick(position: Int) {

            }

            override fun onItemClick(position: Int) {

            }

        })
    }

    /**
     * Row index of the last single redemption, read back by handler when the change reply arrives.
     */
    var position1 = 0

    /**
     * "" for one row and "1" for the whole current list. It is sent to the server and read by
     * handler to decide which rows to mark.
     */
    var is_all = ""
    /**
     * Redeems either one row or all rows of the current type, depending on is_all and target_id,
     * which callers must set first. The reply reaches handler under CHANGE_GIFT_CODE.
     */
    private fun postChange() {
        var jsonObject = JSONObject()
        jsonObject.put("type", type)
        // Live gifts (type 2) are redeemed by return_id, the others by list_id
        if(type != 2){
            jsonObject.put("list_id", target_id)
        }else{
            jsonObject.put("return_id", target_id)
        }
        jsonObject.put("is_all", is_all)
        jsonObject.put("token", Share.getToken(this))
        jsonObject.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.CHANGE_GIFT_URL, jsonObject.toString(),
                Config.CHANGE_GIFT_CODE, "", handler)
        showLoading("")
    }

    override fun initView() {
        setToolbarTitle("我的打赏")
        setRightTextView("一键兑换")
        setRightTextColor(Color.parseColor("#0a7ffa"))
        toolbarRightText!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The toolbar action redeems everything for the current type: is_all is set and
                // target_id is cleared, so the id key is sent empty.
                is_all = "1"
                target_id = ""
                postChange()
            }

        })

    }
}
