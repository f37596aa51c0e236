/*
 * Shows keyword search results in one RecyclerView under three tabs whose ids 1, 2 and 3 select
 * VideoInfo, XingInfo and FansInfo results. initData reads the keyword from the intent, builds the
 * tabs, installs the video adapter and sends the first search. Selecting a tab or pressing the
 * search button swaps in the adapter for the current type, resets page to 1 and searches again.
 * getGoods posts the request through HttpUtil, and handler parses the reply by type and switches
 * between the list and the no-data layout. Follow and collect taps post through postColltection,
 * and a successful reply reruns the search, as does a delete confirmed through
 * XingDeletePresenter.
 */
package com.valtavia.hangmusic.main.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.androidkun.xtablayout.XTabLayout
import com.bagua.forum.ui.listener.ItemClickListener
import com.google.gson.reflect.TypeToken
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.FansInfo
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.info.VideoInfo
import com.valtavia.hangmusic.info.XingInfo
import com.valtavia.hangmusic.main.adapter.SearchUserAdapter
import com.valtavia.hangmusic.main.adapter.VideoSearchAdapter
import com.valtavia.hangmusic.main.adapter.XingListAdapter
import com.valtavia.hangmusic.main.delegate.XingDeleteDelegate
import com.valtavia.hangmusic.main.presenter.XingDeletePresenter
import com.valtavia.hangmusic.video.act.VideoListAct
import com.valtavia.hangmusic.weight.MediumEditView
import com.valtavia.hangmusic.utils.dialog.TipsDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wt.weiutils.utils.HttpUtil

import java.util.ArrayList

import org.json.JSONObject

class SearchListActivity : ProActivity(), XingDeleteDelegate {

    var position = 0
    var adapter: VideoSearchAdapter? = null
    var adapter1: XingListAdapter? = null
    var adapter2: SearchUserAdapter? = null
    /**
     * Row index read from the tag of a user row's follow button; it indexes collectList2.
     */
    var position1 = 0
    /**
     * Sent as "type" to the follow endpoint: the user rows set 1 and the video rows set 3 before
     * posting.
     */
    var mCollectType = 1
    var keys = ""
    /**
     * Tab descriptors; each id becomes the type value that its tab selects.
     */
    var arrayListOf: ArrayList<MessageInfo> = ArrayList()
    private val onVideoItemListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.collect_layout -> {
                    mCollectType = 3
                    // The tag is read as the row index into collectList, so it must follow that
                    // list's order.
                    val index = v?.tag as Int

                    target_id = collectList[index].id.toString()
                    postColltection()
                }
                R.id.image_more -> {
                    v?.tag as Int

                }
            }
        }

    }
    /**
     * The three lists handed to the adapters; the click handlers read items from them by index.
     */
    var collectList: ArrayList<VideoInfo.ListBean> = ArrayList()
    var collectList1: ArrayList<XingInfo> = arrayListOf()
    var collectList2: ArrayList<FansInfo.ListBean> = arrayListOf()
    /**
     * Id of the video or user that the next postColltection acts on, kept as a string.
     */
    var target_id = ""
    private val listener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.text_fans_status -> {
                    mCollectType = 1
                    position1 = v?.tag as Int

                    target_id = collectList2[position1].id.toString()
                    postColltection()
                }
            }
        }

    }
    /**
     * Id of the selected tab: 1 video, 2 XingInfo, 3 user; it picks the request type, the adapter
     * and how a reply is parsed.
     */
    var type = 1
    /**
     * Sent with each search and reset to 1 on every new search or tab change; with page 1 the
     * handler replaces the list instead of appending.
     */
    var page = 1
    /**
     * Replies for both request codes arrive here with the body as a String in msg.obj; loading is
     * hidden first, so the spinner closes even when code is not 200.
     */
    override fun handler(msg: Message) {
        val data = msg.obj as String
        hideLoading()
        when (msg.what) {
            Config.SEARCH_CODE -> {
                val jsonObject = JSONObject(data)
                if (jsonObject.optInt("code") == 200) {
                    val dataStr = jsonObject.optString("data")
                    // The reply is parsed according to the tab selected now; getGoods drops the
                    // reply to a search that another tab sent.
                    if (type == 1) {
                        // Type 1 parses the whole data object into VideoInfo and always replaces
                        // the list with its list, with no paging branch.
                        val videoInfo = gson!!.fromJson(dataStr, VideoInfo::class.java)

                        // An empty result hides the RecyclerView and shows linear_no_data; any
                        // other count does the reverse.
                        if (videoInfo.list.size == 0) {
                            findViewById<RecyclerView>(R.id.recycler_shop).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.linear_no_data).visibility =
                                View.VISIBLE
                        } else {
                            findViewById<RecyclerView>(R.id.recycler_shop).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.linear_no_data).visibility = View.GONE
                        }

                        adapter!!.updateDataClear(videoInfo.list)
                    } else if (type == 2) {
                        val dataObject = jsonObject.optJSONObject("data")
                        val listStr = dataObject!!.optString("list")
                        // Types 2 and 3 read data.list as a JSON array; the anonymous TypeToken
                        // subclass keeps the generic element type Gson needs, which erasure would
                        // drop from a plain class literal.
                        val xingInfoList = gson!!.fromJson<ArrayList<XingInfo>>(
                            listStr,
                            object : TypeToken<java.util.ArrayList<XingInfo>>() {

                            }.type
                        )
                        // Page 1 replaces the content and sets the no-data visibility; a later
                        // page would append through updateData and leave the visibility as it was.
                        if (page == 1) {
                            adapter1!!.updateDataClear(xingInfoList)
                            if (xingInfoList.size == 0) {
                                findViewById<RecyclerView>(R.id.recycler_shop).visibility =
                                    View.GONE
                                findViewById<LinearLayout>(R.id.linear_no_data).visibility =
                                    View.VISIBLE
                            } else {
                                findViewById<RecyclerView>(R.id.recycler_shop).visibility =
                                    View.VISIBLE
                                findViewById<LinearLayout>(R.id.linear_no_data).visibility =
                                    View.GONE
                            }
                        } else {
                            adapter1!!.updateData(xingInfoList)
                        }
                    } else if (type == 3) {
                        val dataObject = jsonObject.optJSONObject("data")
                        val listStr = dataObject!!.optString("list")
                        val xingInfoList = gson!!.fromJson<ArrayList<FansInfo.ListBean>>(
                            listStr,
                            object : TypeToken<java.util.ArrayList<FansInfo.ListBean>>() {

                            }.type
                        )
                        if (page == 1) {
                            adapter2!!.updateDataClear(xingInfoList)
                            if (xingInfoList.size == 0) {
                                findViewById<RecyclerView>(R.id.recycler_shop).visibility =
                                    View.GONE
                                findViewById<LinearLayout>(R.id.linear_no_data).visibility =
                                    View.VISIBLE
                            } else {
                                findViewById<RecyclerView>(R.id.recycler_shop).visibility =
                                    View.VISIBLE
                                findViewById<LinearLayout>(R.id.linear_no_data).visibility =
                                    View.GONE
                            }
                        } else {
                            adapter2!!.updateData(xingInfoList)
                        }
                    }
                    // The pull-to-refresh spinner is stopped after a successful parse, since
                    // getGoods also runs from the refresh listener.
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                    val msg = jsonObject.optString("msg")
                    showToastShort(msg)
                }
            }
            // Follow or collect reply: on 200 the search is rerun so the rows show the new state;
            // msg is shown either way.
            Config.ADD_FOLLOW_CODE -> {
                val jsonObject = JSONObject(data)
                if (jsonObject.optInt("code") == 200) {
                    getGoods()
                }
                val msg = jsonObject.optString("msg")
                showToastShort(msg)

            }
        }
    }

    override fun setContentView(): Int {
        return R.layout.ui_search_list
    }

    override fun initView() {
        hideToolbar()

    }

    override fun initData() {
        // getStringExtra returns null when the extra is missing, and Kotlin's toString on a null
        // reference gives the text "null", which then becomes the keyword.
        keys = intent.getStringExtra("keys").toString()

        // The order of these entries is the tab order, and each id is the type its tab selects.
        var info = MessageInfo()
        info.title = "视频"
        info.id = 1
        arrayListOf.add(info)
        info = MessageInfo()
        info.title = "星吧"
        info.id = 2
        arrayListOf.add(info)
        info = MessageInfo()
        info.title = "用户"
        info.id = 3
        arrayListOf.add(info)

        // Tabs first, then the video adapter and the search for the initial type 1; the keyword is
        // written into the box afterwards so it shows what was searched.
        initTabLayout(arrayListOf)
        initAdapter()
        getGoods()
        findViewById<MediumEditView>(R.id.edit_search).setText(keys)
    }


    open override fun initListener() {
        findViewById<ImageView>(R.id.image_back).setOnClickListener {
            finish()
        }

        // Loading more only ends the footer in the no-more-data state; no further page is
        // requested.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMoreWithNoMoreData()
        }

        // Pull-to-refresh repeats the search with the current type, page and keys; handler ends
        // the refresh.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {

            getGoods()

        }
        findViewById<TextView>(R.id.text_search).setOnClickListener {
            keys = findViewById<MediumEditView>(R.id.edit_search).getText().toString()
            // An empty keyword is rejected with a toast; nothing is sent and the previous results
            // stay.
            if (keys == "") {
                showToastShort("搜索关键字不能为空")
                return@setOnClickListener
            }
            // A new keyword starts again at page 1 with a fresh adapter for the current tab before
            // searching.
            page = 1
            if (type == 1) {

                initAdapter()
            } else if (type == 2) {
                initAdapter1()
            } else {
                initAdapter2()
            }
            getGoods()
        }

    }

    override fun onResume() {
        super.onResume()
    }

    private fun initTabLayout(messages: ArrayList<MessageInfo>) {
        arrayListOf = messages

        findViewById<XTabLayout>(R.id.xTabLayout).removeAllTabs()
        for (message in messages!!) {
            findViewById<XTabLayout>(R.id.xTabLayout).addTab(
                findViewById<XTabLayout>(R.id.xTabLayout).newTab().setText(message.title)
            )
        }
        findViewById<XTabLayout>(R.id.xTabLayout).setTabMode(XTabLayout.MODE_FIXED)
        // The listener is registered only after the tabs exist, so adding them fires no selection
        // callback and initData sends the first search itself; reselecting a tab does nothing.
        findViewById<XTabLayout>(R.id.xTabLayout).addOnTabSelectedListener(object:XTabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: XTabLayout.Tab) {

            }

            override fun onTabUnselected(tab: XTabLayout.Tab) {
            }

            override fun onTabSelected(tab: XTabLayout.Tab) {

                // The tab position indexes messages, so tab order must match list order; any id
                // other than 1 or 2 gets the user adapter.
                val data = messages!![tab.getPosition()]
                type = data.id
                page = 1
                if (type == 1) {

                    initAdapter()
                } else if (type == 2) {
                    initAdapter1()
                } else {
                    initAdapter2()
                }
                getGoods()
            }
        })

    }

    /**
     * Each call makes a new layout manager and VideoSearchAdapter, replacing whatever adapter the
     * RecyclerView held.
     */
    private fun initAdapter() {

        findViewById<RecyclerView>(R.id.recycler_shop).layoutManager = LinearLayoutManager(this)
        adapter = VideoSearchAdapter(this, collectList, onVideoItemListener)
        findViewById<RecyclerView>(R.id.recycler_shop).adapter = adapter
        this.adapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                val bundle = Bundle()
                bundle.putInt("curIndex", position)
                // VideoListAct gets the tapped index as curIndex and collectList as a Serializable
                // extra under videoList.
                bundle.putSerializable("videoList", collectList)
                val intent = Intent(this@SearchListActivity, VideoListAct::class.java)
                intent!!.putExtras(bundle)
                startActivity(intent)
            }

            override fun onLongClick(position: Int) {
            }
        })
    }

    private fun initAdapter1() {
        findViewById<RecyclerView>(R.id.recycler_shop).layoutManager = LinearLayoutManager(this)
        adapter1 = XingListAdapter(this, collectList1, onItemListener)
        adapter1!!.isShowTop = false
        findViewById<RecyclerView>(R.id.recycler_shop).adapter = adapter1
        this.adapter1!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                // A row tap opens XingDetailActivity with the item's id as a string extra "id".
                val intent = Intent(this@SearchListActivity, XingDetailActivity::class.java)
                val data = collectList1[position]
                intent.putExtra("id", data.id.toString())
                startActivity(intent)
            }

            override fun onLongClick(position: Int) {
            }
        })
    }
    /**
     * Handles the delete icon in XingInfo rows; its id comes from the com.wt.weiutils resources,
     * not the app's R.
     */
    private val onItemListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v!!.id) {
                com.wt.weiutils.R.id.iv_delete -> {
                    val position = v.tag as Int
                    val data = collectList1!![position]
                    // Deletion waits for confirmation: only tv_confirm in TipsDialog starts
                    // XingDeletePresenter, which reports back through delSuccess, delFinish and
                    // delFail; tapping outside closes the dialog.
                    val tipsDialog =
                        TipsDialog(mContext,  object : TipsDialog.OnClick {
                            override fun click(v: View?) {
                                when (v!!.id) {

                                    R.id.tv_confirm -> {
                                        // The activity is passed both as context and as the
                                        // delegate; the item id and 1 go to onDeleteAction as they
                                        // are.
                                        XingDeletePresenter(
                                            this@SearchListActivity,
                                            this@SearchListActivity
                                        ).onDeleteAction(data.id, 1)
                                    }
                                }
                            }
                        })
                    tipsDialog!!.setCanceledOnTouchOutside(true)
                    tipsDialog!!.show()
                    tipsDialog!!.setTips("确定删除该贴子？")
                }

            }
        }
    }
    /**
     * User results; each follow button uses listener, which posts mCollectType 1 for its row in
     * collectList2.
     */
    private fun initAdapter2() {
        findViewById<RecyclerView>(R.id.recycler_shop).layoutManager = LinearLayoutManager(this)
        adapter2 = SearchUserAdapter(this, collectList2, listener)
        findViewById<RecyclerView>(R.id.recycler_shop).adapter = adapter2
        this.adapter2!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                // 跳转到主页
                val intent = Intent(this@SearchListActivity, FansPersonActivity::class.java)
                // The uid extra carries the id as it is, where the XingInfo screen gets a string.
                intent.putExtra("uid", collectList2[position].id)
                startActivity(intent)

            }

            override fun onLongClick(position: Int) {
            }
        })
    }

    /**
     * 关注 / 收藏
     */
    private fun postColltection() {
        // Body holds mCollectType, target_id, and token and uid from Share; the reply goes to the
        // activity's handler under ADD_FOLLOW_CODE without any tab check.
        var json = JSONObject()
        json!!.put("type", mCollectType)
        json!!.put("target_id", target_id)
        json!!.put("token", Share.getToken(this))
        json!!.put("uid", Share.getUid(this))
        HttpUtil.getInstance()
            .postJson(Config.ADD_FOLLOW_URL, json.toString(), Config.ADD_FOLLOW_CODE, "", handler)
        // Loading is shown after the request is queued; handler hides it when the reply arrives.
        showLoading("")
    }

    /**
     * 搜索
     */
    private fun getGoods() {
        // The tab type at send time, compared with the current type when the reply comes.
        val requestType = type
        // Replies run on the main looper and reach the activity's handler only if the tab is
        // unchanged: a type 1 search answered after a switch to type 3 is dropped, so the user
        // adapter never receives VideoInfo data.
        val replyHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(m: Message) {
                if (requestType == type) {
                    this@SearchListActivity.handler.handleMessage(m)
                }
            }
        }
        // Search body: type, page, keys, plus token and uid from Share.
        var json = JSONObject()
        json!!.put("type", type)
        json!!.put("page", page)
        json!!.put("keys", keys)
        json!!.put("token", Share.getToken(this))
        json!!.put("uid", Share.getUid(this))
        HttpUtil.getInstance()
            .postJson(Config.SEARCH_URL, json.toString(), Config.SEARCH_CODE, "", replyHandler)
        showLoading("")
    }

    /**
     * After a successful delete the search is rerun so the removed post leaves the list.
     */
    override fun delSuccess() {

        getGoods()

    }

    /**
     * Closes the loading state and shows the server message when there is one.
     */
    override fun delFinish(code: Int, msg: String?) {
        hideLoading()
        if (msg != null) {
            showToastShort(msg)
        }
    }

    override fun delFail(code: Int) {
    }

}
