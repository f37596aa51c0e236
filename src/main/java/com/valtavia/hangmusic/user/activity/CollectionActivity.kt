/*
 * Lists the user's saved items under three tabs and lets the user remove a batch of them. The
 * selected tab sets type, which picks the collect_type sent to the server and also the active list
 * and adapter: types 1 and 2 share collectList with CollectionAdapter, and any other type uses
 * collectList1 with CollectionLifeAdapter. getGoods and postColltection post JSON through
 * HttpUtil. Their replies come back to handler, which fills the list one page at a time or reloads
 * it after a removal. Edit mode is held in can_dui and each row's status marks it selected; the
 * toolbar toggle, select-all box, row checkboxes and remove button all read and write these flags.
 */
package com.valtavia.hangmusic.user.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.CheckBox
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
import com.valtavia.hangmusic.info.CollectionInfo
import com.valtavia.hangmusic.info.CollectionLife
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.live.act.LivePlayBackAct
import com.valtavia.hangmusic.user.adapter.CollectionAdapter
import com.valtavia.hangmusic.user.adapter.CollectionLifeAdapter
import com.valtavia.hangmusic.utils.controller.BannerController
import com.valtavia.hangmusic.utils.dialog.LivedDialog
import com.valtavia.hangmusic.weight.RegularTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wt.weiutils.utils.HttpUtil

import org.json.JSONException
import org.json.JSONObject

/**
 * desc:收藏列表
 */
class CollectionActivity : ProActivity() {
    var uid = 0
    /**
     * Tab id of the list on screen, also sent as collect_type. 1 and 2 use collectList and any
     * other value uses collectList1. It starts at 2, which matches the first tab.
     */
    var type = 2
    /**
     * Edit mode flag, 0 or 1, copied into each row's can_dui whenever rows are loaded or the mode
     * changes.
     */
    var can_dui = 0
    /**
     * Comma-joined ids of the selected rows. It is rebuilt on each remove click and sent by
     * postColltection.
     */
    var car_id = ""
    var position = 0
    /**
     * Row index read from the tag of the last clicked row checkbox.
     */
    var position1 = 0
    /**
     * Scratch count of selected rows. It is used within one listener click and reset to 0
     * afterwards.
     */
    var choose_num = 0
    /**
     * Page number sent by getGoods. Reloads set it to 1 and load-more increments it.
     */
    var page = 1
    /**
     * Tab entries. A tab's position indexes this list to find its type.
     */
    var arrayListOf = ArrayList<MessageInfo?>()
    /**
     * Rows for types 1 and 2, passed to CollectionAdapter when it is built.
     */
    var collectList = ArrayList<CollectionInfo>()
    /**
     * Rows for the other type, passed to CollectionLifeAdapter when it is built.
     */
    var collectList1 = ArrayList<CollectionLife>()
    var adapter: CollectionAdapter? = null
    var adapter1: CollectionLifeAdapter? = null
    override fun setContentView(): Int {
        return R.layout.ui_collection
    }

    /**
     * Handles each server reply posted by getGoods or postColltection. msg.what is the request
     * code and msg.obj the raw body. A body that is not valid JSON throws JSONException, and an
     * obj that is not a String fails the cast.
     */
    @Throws(JSONException::class)
    override fun handler(msg: Message) {
        val data = msg.obj as String
        when (msg.what) {
            Config.DATABASE_COLLECTION_CODE -> {
                hideLoading()
                val msgObject = JSONObject(data)
                if (msgObject.optInt("code") == 200) {
                    val rlt = msgObject.optString("data")
                    // Page 1 replaces the rows and switches between the list and the no-data view.
                    // Later pages append rows and leave both views as they are.
                    if (page == 1) {
                        if (type == 1 || type == 2) {
                            // Each parsed row starts unselected and takes the current edit flag,
                            // so rows loaded during edit mode match the rows around them. A null
                            // parse result throws NullPointerException at !!.
                            val list = getGson()?.fromJson<ArrayList<CollectionInfo>>(
                                rlt,
                                object : TypeToken<ArrayList<CollectionInfo>>() {}.type
                            )!!
                            for (i in list.indices) {
                                list[i].status = 0
                                list[i].can_dui = can_dui
                            }
                            // An empty first page hides the list, shows the no-data view and stops
                            // load-more. A non-empty first page re-enables load-more.
                            if (list.size==0){
                                findViewById<RecyclerView>(R.id.recycler_shop).visibility= View.GONE
                                findViewById<LinearLayout>(R.id.linear_no_data).visibility= View.VISIBLE
                                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMoreWithNoMoreData()
                            }else{
                                findViewById<RecyclerView>(R.id.recycler_shop).visibility= View.VISIBLE
                                findViewById<LinearLayout>(R.id.linear_no_data).visibility= View.GONE
                                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).resetNoMoreData()
                            }
                            // updateDataClear is used only here for page 1, so a refresh replaces
                            // the rows instead of adding to them.
                            adapter!!.updateDataClear(list)
                        } else {
                            // Same handling as above, for the replay list held by adapter1.
                            val list = getGson()?.fromJson<ArrayList<CollectionLife>>(
                                rlt,
                                object : TypeToken<ArrayList<CollectionLife>>() {}.type
                            )!!
                            for (i in list.indices) {
                                list[i].status = 0
                                list[i].can_dui = can_dui
                            }
                            if (list.size==0){
                                findViewById<RecyclerView>(R.id.recycler_shop).visibility= View.GONE
                                findViewById<LinearLayout>(R.id.linear_no_data).visibility= View.VISIBLE
                                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMoreWithNoMoreData()
                            }else{
                                findViewById<RecyclerView>(R.id.recycler_shop).visibility= View.VISIBLE
                                findViewById<LinearLayout>(R.id.linear_no_data).visibility= View.GONE
                                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).resetNoMoreData()
                            }
                            adapter1!!.updateDataClear(list)
                        }
                    } else {
                        if (type == 1 || type == 2) {
                            val list = getGson()?.fromJson<ArrayList<CollectionInfo>>(
                                rlt,
                                object : TypeToken<ArrayList<CollectionInfo>>() {}.type
                            )!!
                            for (i in list.indices) {
                                list[i].status = 0
                                list[i].can_dui = can_dui
                            }
                            // On later pages an empty reply means there is nothing more to load.
                            // Load-more is shut off and the rows already shown stay.
                            if (list.size==0){
                                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMoreWithNoMoreData()
                            }else{
                                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).resetNoMoreData()
                            }
                            adapter!!.updateData(list)
                        } else {
                            val list = getGson()?.fromJson<ArrayList<CollectionLife>>(
                                rlt,
                                object : TypeToken<ArrayList<CollectionLife>>() {}.type
                            )!!
                            for (i in list.indices) {
                                list[i].status = 0
                                list[i].can_dui = can_dui
                            }
                            if (list.size==0){
                                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMoreWithNoMoreData()
                            }else{
                                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).resetNoMoreData()
                            }
                            adapter1!!.updateData(list)
                        }
                    }
                    // Both spinners are finished, whichever gesture started the request.
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                } else {
                    val info = msgObject.optString("msg")
                    showToastShort(info)
                    // Undoes the increment made by load-more, so the next pull asks for the same
                    // page again. For example, a rejected page 3 leaves page at 2.
                    if (page > 1) page--
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMore()
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                }
            }
            // Reply to a removal. On success the active list is rebuilt from page 1 and fetched
            // again, and the remove button turns grey. can_dui is not changed here, so the
            // reloaded rows keep the current edit state.
            Config.COLLECTION_CANCLE_CODE -> {
                hideLoading()
                val msgObject = JSONObject(data)
                if (msgObject.optInt("code") == 200) {
                    page = 1
                    if (type == 1 || type == 2) {
                        initAdapter()
                    } else {
                        initAdapter1()
                    }
                    getGoods()
                    findViewById<RegularTextView>(R.id.text_car_settlement).setBackgroundResource(R.drawable.btn_grey_corcle)
                    findViewById<RegularTextView>(R.id.text_car_settlement).setTextColor(
                        Color.parseColor(
                            "#A1A1A1"
                        )
                    )
                }
                // The server's msg is shown as a toast on success and on failure.
                val msg = msgObject.optString("msg")
                showToastShort(msg)
            }
        }
    }

    override fun initView() {
        setToolbarTitle("我的收藏")
        setRightTextView("编辑")
        setRightTextColor(Color.parseColor("#99a0a3"))
        // Toggles edit mode. Entering it sets can_dui on every row of the active list, shows the
        // bottom bar and renames the button. Leaving it clears can_dui on those rows, hides the
        // bar, unticks select-all and greys the remove button. Row status flags are left as they
        // are.
        toolbarRightText!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (can_dui == 0) {
                    can_dui = 1
                    findViewById<LinearLayout>(R.id.linear_collection).visibility = View.VISIBLE
                    setRightTextView("完成")
                    if (type == 1 || type == 2) {
                        for (i in collectList.indices) {
                            collectList[i].can_dui = 1
                        }
                        adapter!!.notifyDataSetChanged()
                    } else {
                        for (i in collectList1.indices) {
                            collectList1[i].can_dui = 1
                        }
                        adapter1!!.notifyDataSetChanged()
                    }
                } else {
                    can_dui = 0
                    findViewById<LinearLayout>(R.id.linear_collection).visibility = View.GONE
                    if (type == 1 || type == 2) {
                        for (i in collectList.indices) {
                            collectList[i].can_dui = 0
                        }
                        adapter!!.notifyDataSetChanged()
                    } else {
                        for (i in collectList1.indices) {
                            collectList1[i].can_dui = 0
                        }
                        adapter1!!.notifyDataSetChanged()
                    }
                    setRightTextView("编辑")
                    findViewById<CheckBox>(R.id.image_select_all).isChecked = false
                    findViewById<RegularTextView>(R.id.text_car_settlement).setBackgroundResource(R.drawable.btn_grey_corcle)
                    findViewById<RegularTextView>(R.id.text_car_settlement).setTextColor(
                        Color.parseColor(
                            "#A1A1A1"
                        )
                    )
                }
            }
        })
        // The order here fixes how tab position maps to type: position 0 gives 2, position 1 gives
        // 1 and position 2 gives 4.
        val temp1 = MessageInfo()
        temp1.title="课程"
        temp1.id=2
        arrayListOf.add(temp1)
        val temp = MessageInfo()
        temp.title="商品"
        temp.id=1
        arrayListOf.add(temp)
        val temp2 = MessageInfo()
        temp2.title="回放"
        temp2.id=4
        arrayListOf.add(temp2)
        initTabLayout(arrayListOf)
        // type starts at 2, so the adapter built first is the one for collectList.
        initAdapter()
    }

    override fun initData() {
        // Resets to a first-page state and fetches. Only collectList rows are reset here;
        // collectList1 rows get their flags when the next reply is parsed.
        can_dui = 0
        for (i in collectList.indices) {
            collectList[i].status = 0
            collectList[i].can_dui = can_dui
        }
        findViewById<LinearLayout>(R.id.linear_collection).visibility = View.GONE
        findViewById<CheckBox>(R.id.image_select_all).isChecked = false
        page = 1
        if (type == 1 || type == 2) {
            initAdapter()
        } else {
            initAdapter1()
        }
        getGoods()
    }

    override fun initListener() {
        // Load-more increments page before fetching, and handler steps it back if the server
        // rejects the request. Refresh always restarts from page 1.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener { page++;getGoods() }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            page = 1
            getGoods()
        }
        // A CheckBox has already toggled when its click listener runs, so isChecked holds the new
        // state. Checked marks every row of the active list selected and turns the remove button
        // blue. Unchecked clears every row and greys the button. With an empty list, ticking still
        // turns the button blue, but the remove click then finds no ids and only shows the toast.
        findViewById<CheckBox>(R.id.image_select_all).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (type == 4) {
                    if (!findViewById<CheckBox>(R.id.image_select_all).isChecked) {
                        findViewById<CheckBox>(R.id.image_select_all).isChecked = false
                        for (i in collectList1.indices) {
                            collectList1[i].status = 0
                        }
                        findViewById<RegularTextView>(R.id.text_car_settlement).setBackgroundResource(R.drawable.btn_grey_corcle)
                        findViewById<RegularTextView>(R.id.text_car_settlement).setTextColor(
                            Color.parseColor(
                                "#A1A1A1"
                            )
                        )
                    } else {
                        for (i in collectList1.indices) {
                            collectList1[i].status = 1
                        }
                        findViewById<CheckBox>(R.id.image_select_all).isChecked = true
                        findViewById<RegularTextView>(R.id.text_car_settlement).setBackgroundResource(R.drawable.btn_login_blue)
                        findViewById<RegularTextView>(R.id.text_car_settlement).setTextColor(
                            Color.parseColor(
                                "#ffffff"
                            )
                        )
                    }
                    adapter1!!.notifyDataSetChanged()
                } else {
                    if (!findViewById<CheckBox>(R.id.image_select_all).isChecked) {
                        findViewById<CheckBox>(R.id.image_select_all).isChecked = false
                        for (i in collectList.indices) {
                            collectList[i].status = 0
                        }
                        findViewById<RegularTextView>(R.id.text_car_settlement).setBackgroundResource(R.drawable.btn_grey_corcle)
                        findViewById<RegularTextView>(R.id.text_car_settlement).setTextColor(
                            Color.parseColor(
                                "#A1A1A1"
                            )
                        )
                    } else {
                        for (i in collectList.indices) {
                            collectList[i].status = 1
                        }
                        findViewById<CheckBox>(R.id.image_select_all).isChecked = true
                        findViewById<RegularTextView>(R.id.text_car_settlement).setBackgroundResource(R.drawable.btn_login_blue)
                        findViewById<RegularTextView>(R.id.text_car_settlement).setTextColor(
                            Color.parseColor(
                                "#ffffff"
                            )
                        )
                    }
                    adapter!!.notifyDataSetChanged()
                }
            }
        })
        // Collects the selected rows of the active list into car_id and sends the removal. The
        // reply reaches handler under COLLECTION_CANCLE_CODE.
        findViewById<RegularTextView>(R.id.text_car_settlement)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    car_id = ""
                    // The ids of rows with status 1 are joined with commas. For example, selected
                    // collect_ids 12 and 40 give "12,40". Replays (type 4) send their live ids.
                    if (type == 4) for (live in collectList1) {
                        if (live.status == 1) car_id = if (car_id == "") "${live.id}" else "$car_id,${live.id}"
                    } else for (i in collectList.indices) {
                        if (collectList[i].status == 1) {
                            car_id = if (car_id == "") {
                                collectList[i].collect_id.toString()
                            } else {
                                car_id + "," + collectList[i].collect_id.toString()
                            }
                        }
                    }
                    // If nothing is selected, the user is warned and no request is sent.
                    if (car_id == "") {
                        showToastShort("请选择需要取消的商品、课程或者回放")
                        return
                    }
                    postColltection()
                }
            })
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * 显示标签
     * @param arrayListOf 标签列表
     */
    private fun initTabLayout(arrayListOf: ArrayList<MessageInfo?>) {
        // The parameter replaces the field. Tab i maps to arrayListOf[i].id, and a null entry
        // throws at !!.
        this.arrayListOf = arrayListOf
        findViewById<XTabLayout>(R.id.xTabLayout).tabMode = XTabLayout.MODE_FIXED
        for (i in arrayListOf) {
            findViewById<XTabLayout>(R.id.xTabLayout).addTab(findViewById<XTabLayout>(R.id.xTabLayout).newTab().setText(i!!.title))
        }
        findViewById<XTabLayout>(R.id.xTabLayout).addOnTabSelectedListener(object :
            XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab) {
                // Switching tab sets type from the entry at that position; for example, the third
                // tab gives 4, so initAdapter1 runs. It then leaves edit mode, rebuilds the
                // adapter over the matching list, resets the bottom bar and fetches page 1.
                type = arrayListOf[tab.position]!!.id
                can_dui = 0
                page = 1
                if (type == 1 || type == 2) {
                    initAdapter()
                } else {
                    initAdapter1()
                }
                findViewById<LinearLayout>(R.id.linear_collection).visibility = View.GONE
                setRightTextView("编辑")
                findViewById<CheckBox>(R.id.image_select_all).isChecked = false
                findViewById<RegularTextView>(R.id.text_car_settlement).setBackgroundResource(R.drawable.btn_grey_corcle)
                findViewById<RegularTextView>(R.id.text_car_settlement).setTextColor(
                    Color.parseColor(
                        "#A1A1A1"
                    )
                )
                getGoods()
            }

            override fun onTabReselected(tab: XTabLayout.Tab) {}
            override fun onTabUnselected(tab: XTabLayout.Tab) {}
        })
    }

    /**
     * 加载商品/课程列表的适配器
     */
    private fun initAdapter() {
        // Each call makes a new layout manager and a new adapter over the same collectList and
        // puts them into the RecyclerView. The shared listener handles the row checkboxes.
        findViewById<RecyclerView>(R.id.recycler_shop).layoutManager = LinearLayoutManager(this)
        adapter = CollectionAdapter(this, collectList,listener)
        findViewById<RecyclerView>(R.id.recycler_shop).adapter = adapter
        adapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                // Rows open through BannerController with the row id as its url. Type 1 passes 3
                // to the constructor and any other type here passes 4.
                val temp = collectList[position]
                if (type == 1){
                    val controller = BannerController(3)
                    controller.setUrl(temp.id.toString())
                    controller.onStartAction(getMContext())
                }else{
                    val controller = BannerController(4)
                    controller.setUrl(temp.id.toString())
                    controller.onStartAction(getMContext())
                }
            }

            override fun onLongClick(position: Int) {
            }
        })
    }

    /**
     * 加载回放列表的适配器
     */
    private fun initAdapter1() {
        // Same setup for the replay list. A row tap goes through showRecordVideo.
        findViewById<RecyclerView>(R.id.recycler_shop).layoutManager = LinearLayoutManager(this)
        adapter1 = CollectionLifeAdapter(this, collectList1,listener)
        findViewById<RecyclerView>(R.id.recycler_shop).adapter = adapter1
        adapter1!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                val videoItem = collectList1[position]
                showRecordVideo(videoItem)
            }

            override fun onLongClick(position: Int) {
            }
        })
    }

    private fun showRecordVideo(videoItem: CollectionLife) {
        // A score_status of 2 opens the replay at once, with the id in the liveId extra. Any other
        // value first shows a confirmation dialog that carries use_score.
        if (videoItem.score_status == 2) {
            val bundle = Bundle()
            bundle.putInt("liveId", videoItem.id)
            val intent = Intent(this, LivePlayBackAct::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
            return
        }
        showLivedComplete(videoItem.id,videoItem.use_score)
    }

    private fun showLivedComplete(recId:Int,useScore:Int) {
        // Only a click on tv_confirm starts the replay; any other view reported by the dialog does
        // nothing here. setScore is called after show().
        val liveConfirmDialog = LivedDialog(getContext(), object :
            LivedDialog.OnClick {
            override fun click(view: View?) {
                when(view!!.id){
                    R.id.tv_confirm->{
                        val bundle = Bundle()
                        bundle.putInt("liveId", recId)
                        val intent = Intent(this@CollectionActivity, LivePlayBackAct::class.java)
                        intent.putExtras(bundle)
                        startActivity(intent)
                    }
                }
            }
        })
        liveConfirmDialog.setCanceledOnTouchOutside(true)
        liveConfirmDialog.show()
        liveConfirmDialog.setScore(useScore)

    }



    /**
     * One listener is shared by both adapters. The view id tells which list the tag position
     * refers to: image_select for collectList, and image_select_life and text_life_see for collectList1.
     */
    private val listener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            when(v!!.id){
                R.id.image_select->{//商品/课程
                    // The tag is the row index. The row's status flips from 0 to 1, and any other
                    // value becomes 0.
                    position1=v.tag as Int
                    if (collectList[position1].status==0){
                        collectList[position1].status=1
                    }else{
                        collectList[position1].status=0
                    }
                    // Counts the selected rows into choose_num. Select-all is ticked only when
                    // every row is selected. For example, 2 of 3 selected leaves it unticked but
                    // turns the button blue, and 0 selected greys the button.
                    for (i in collectList.indices){
                        if (collectList[i].status==1){
                            choose_num += 1
                        }
                    }
                    if (choose_num>0){
                        findViewById<CheckBox>(R.id.image_select_all).isChecked = choose_num == collectList.size
                        findViewById<RegularTextView>(R.id.text_car_settlement).setBackgroundResource(R.drawable.btn_login_blue)
                        findViewById<RegularTextView>(R.id.text_car_settlement).setTextColor(Color.parseColor("#ffffff"))
                    }else{
                        findViewById<RegularTextView>(R.id.text_car_settlement).setBackgroundResource(R.drawable.btn_grey_corcle)
                        findViewById<RegularTextView>(R.id.text_car_settlement).setTextColor(Color.parseColor("#A1A1A1"))
                    }
                    // Redraws only this row, with payload "1". choose_num is then set to 0 so the
                    // next click counts from zero instead of adding to this total.
                    adapter!!.notifyItemChanged(position1,"1")
                    choose_num = 0
                }
                R.id.image_select_life->{//回放
                    // Same toggle, count and button update for the replay list.
                    position1=v.tag as Int
                    if (collectList1[position1].status==0){
                        collectList1[position1].status=1
                    }else{
                        collectList1[position1].status=0
                    }
                    for (i in collectList1.indices){
                        if (collectList1[i].status==1){
                            choose_num += 1
                        }
                    }
                    if (choose_num>0){
                        findViewById<CheckBox>(R.id.image_select_all).isChecked = choose_num == collectList1.size
                        findViewById<RegularTextView>(R.id.text_car_settlement).setBackgroundResource(R.drawable.btn_login_blue)
                        findViewById<RegularTextView>(R.id.text_car_settlement).setTextColor(Color.parseColor("#ffffff"))
                    }else{
                        findViewById<RegularTextView>(R.id.text_car_settlement).setBackgroundResource(R.drawable.btn_grey_corcle)
                        findViewById<RegularTextView>(R.id.text_car_settlement).setTextColor(Color.parseColor("#A1A1A1"))
                    }
                    adapter1!!.notifyItemChanged(position1,"1")
                    choose_num = 0
                }

                R.id.text_life_see->{
                    // The watch button's tag is the replay index. It opens the replay the same way
                    // a row tap does.
                    val index=v.tag as Int
                    val scActivity=collectList1[index]
                    showRecordVideo(scActivity)

                }
            }
        }
    }



    /**
     * Sends the removal for the ids in car_id under the current type. The loading shown here is
     * hidden by handler when the reply arrives.
     */
    private fun postColltection() {
        val obj = JSONObject()
        obj.put("collect_type", type)
        obj.put("collect_id", car_id)
        obj.put("token", Share.getToken(this))
        obj.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(
            Config.COLLECTION_CANCLE_URL,
            obj.toString(), Config.COLLECTION_CANCLE_CODE, "", handler
        )
        showLoading("")
    }

    /**
     * Requests one page of the active type. Callers set page before calling: 1 for a reload, or
     * the incremented value for load-more.
     */
    private fun getGoods() {
        val obj = JSONObject()
        obj.put("collect_type", type)
        obj.put("page", page)
        obj.put("token", Share.getToken(this))
        obj.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(
            Config.DATABASE_COLLECTION_URL,
            obj.toString(), Config.DATABASE_COLLECTION_CODE, "", handler
        )
        showLoading("")
    }
}
