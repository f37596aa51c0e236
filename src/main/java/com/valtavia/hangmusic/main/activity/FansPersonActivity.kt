/*
 * Shows another user's profile: a header with name, signature, sex icon, follow and fan counts and
 * a follow button, above a paged list that switches between that user's videos and their XingInfo
 * items. initData builds the two tabs and wires the clicks. onResume and each tab change rebuild
 * the RecyclerView adapter for the current type and then call getGoods, which posts the request
 * and shows a loader. handler takes each reply by message code: the profile reply fills the header
 * only while status is 0, then replaces or appends list items by page, and the follow reply flips
 * follow_status and the button. The fields page, type, status and target_id carry state between
 * these calls.
 */
package com.valtavia.hangmusic.main.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.info.VideoInfo
import com.valtavia.hangmusic.info.XingInfo
import com.valtavia.hangmusic.weight.BoldTextView
import com.valtavia.hangmusic.weight.MediumTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.wt.weiutils.utils.HttpUtil
import com.wt.weiutils.utils.ImageUtil

import org.json.JSONObject

class FansPersonActivity : ProActivity() {
    /**
     * Id of the user being shown, read from the "uid" extra in initData (0 when absent); sent as
     * uid in getGoods and passed on to FansActivity.
     */
    var uid = 0
    /**
     * Follow state from the profile reply: 1 shows 已关注, 2 shows +关注, 3 shows 互相关注. The follow
     * reply moves it 1→2, 2→1 and 3→2.
     */
    var follow_status = 0
    var position: Int = 0
    /**
     * 0 means the next XING_PERSON reply also fills the header. onResume sets 0 and a tab
     * selection sets 1, so switching tabs reloads only the list.
     */
    var status: Int = 0
    override fun setContentView(): Int {
        return R.layout.ui_other_person
    }



    override fun initView() {
        setToolbarTitle("个人主页")
        setBackBtnDrawable(R.drawable.close_black)
    }

    /**
     * Builds the tabs from two MessageInfo entries. Their id values are not read here, since tab
     * selection goes by position (0 → type "1", otherwise "2").
     */
    override fun initData() {
        uid = intent.getIntExtra("uid",0)
        arrayListOf.clear()
        var tab = MessageInfo()
        tab.title = "视频"
        tab.id = 3
        arrayListOf.add(tab)
        tab = MessageInfo()
        tab.title = "星吧"
        tab.id = 2
        arrayListOf.add(tab)
        initTabLayout(arrayListOf)

        // Load more advances the page and fetches it. For example, page 1 → 2, and the reply is
        // appended because page is no longer 1.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                page++
                getGoods()

            }
        })
        // Refresh restarts at page 1, so the reply replaces the list and rechecks the empty view.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                page = 1
                getGoods()
            }
        })

        findViewById<ImageView>(R.id.image_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // The follow count opens FansActivity with type 1 for this uid; the fans count below uses
        // type 2.
        findViewById<LinearLayout>(R.id.linear_person_flower).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@FansPersonActivity, com.valtavia.hangmusic.main.activity.FansActivity::class.java)
                intent.putExtra("uid",uid)
                intent.putExtra("type",1)
                startActivity(intent)
            }
        })
        findViewById<LinearLayout>(R.id.linear_person_fans).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@FansPersonActivity, com.valtavia.hangmusic.main.activity.FansActivity::class.java)
                intent.putExtra("uid",uid)
                intent.putExtra("type",2)
                startActivity(intent)
            }
        })

        // The follow button goes through postColltection; its result arrives as ADD_FOLLOW_CODE in
        // handler.
        findViewById<BoldTextView>(R.id.text_person_status).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                postColltection()
            }
        })

    }
    /**
     * XingListAdapter, built by initAdapter1 for type "2".
     */
    var adapter: com.valtavia.hangmusic.main.adapter.XingListAdapter? = null
    /**
     * VideoPersonAdapter, built by initAdapter for type "1".
     */
    var adapter1: com.valtavia.hangmusic.main.adapter.VideoPersonAdapter? = null

    /**
     * Tab entries; initTabLayout reassigns this field to the list it is given.
     */
    var arrayListOf = ArrayList<MessageInfo>()
    var collectList = ArrayList<XingInfo>()
    /**
     * Video items given to VideoPersonAdapter; the same list is handed to VideoListAct together
     * with the tapped index.
     */
    var collectList1 = ArrayList<VideoInfo.ListBean>()
    // Item clicks only read the view id; no action is taken.
    private val listener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {
            }
        }
    }


    /**
     * Registers back, load-more and refresh listeners on the same views that initData also wires.
     * In this version, load more only ends with no more data, and refresh fetches without
     * resetting page.
     */
    override fun initListener() {
        findViewById<ImageView>(R.id.image_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
            }
        })
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                getGoods()
            }
        })

    }

    var page = 1
    /**
     * Each resume restarts at page 1, re-enables the header fill, and rebuilds the adapter for the
     * current type before fetching. As a result, counts and follow state are reloaded after
     * returning from another screen.
     */
    override fun onResume() {
        super.onResume()
        page = 1
        status = 0
        if(type.equals("1")){
            initAdapter()
        }else{
            initAdapter1()
        }
        getGoods()
    }

    /**
     * Replaces the field with the given list, clears existing tabs, adds one fixed-mode tab per
     * title, and then listens for selection.
     */
    private fun initTabLayout(arrayListOf: java.util.ArrayList<MessageInfo>) {
        this.arrayListOf = arrayListOf
        findViewById<com.androidkun.xtablayout.XTabLayout>(R.id.xTabLayout).removeAllTabs()
        for (bean in arrayListOf) {
            findViewById<com.androidkun.xtablayout.XTabLayout>(R.id.xTabLayout).addTab(
                findViewById<com.androidkun.xtablayout.XTabLayout>(R.id.xTabLayout).newTab().setText(
                    bean.title))
        }

        findViewById<com.androidkun.xtablayout.XTabLayout>(R.id.xTabLayout).setTabMode(com.androidkun.xtablayout.XTabLayout.MODE_FIXED)
        findViewById<com.androidkun.xtablayout.XTabLayout>(R.id.xTabLayout).addOnTabSelectedListener(object :
            com.androidkun.xtablayout.XTabLayout.OnTabSelectedListener {
            // Sets status to 1 first so the reply leaves the header untouched; page keeps its
            // current value here.
            override fun onTabSelected(tab: com.androidkun.xtablayout.XTabLayout.Tab) {
                status = 1
                if (tab.position == 0) {
                    type = "1"
                    initAdapter()
                }else{
                    type = "2"
                    initAdapter1()
                }
                getGoods()
            }

            override fun onTabUnselected(tab: com.androidkun.xtablayout.XTabLayout.Tab) {
            }

            override fun onTabReselected(tab: com.androidkun.xtablayout.XTabLayout.Tab) {
            }
        })
    }

    /**
     * Puts a fresh VideoPersonAdapter on recycler_shop. A tapped item opens VideoListAct with
     * curIndex set to its position and the whole collectList1 as videoList.
     */
    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.recycler_shop).layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        adapter1 = com.valtavia.hangmusic.main.adapter.VideoPersonAdapter(this, collectList1, listener)
        findViewById<RecyclerView>(R.id.recycler_shop).adapter = adapter1
        adapter1!!.getListener(object : com.bagua.forum.ui.listener.ItemClickListener {
            override fun onItemClick(position: Int) {
                val bundle = Bundle()
                bundle.putInt("curIndex", position)
                bundle.putSerializable("videoList", collectList1)
                val intent = Intent(this@FansPersonActivity, com.valtavia.hangmusic.video.act.VideoListAct::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }

            override fun onLongClick(position: Int) {
            }

        })
    }
    /**
     * Current list kind, sent to the server and checked in handler: "1" for videos, "2" for the
     * XingInfo list.
     */
    var type = "1"
    /**
     * Puts a fresh XingListAdapter on recycler_shop; a tap opens XingDetailActivity with that
     * item's id as a string.
     */
    private fun initAdapter1() {
        findViewById<RecyclerView>(R.id.recycler_shop).layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this)
        adapter = com.valtavia.hangmusic.main.adapter.XingListAdapter(this, collectList, onItemListener_2)
        findViewById<RecyclerView>(R.id.recycler_shop).adapter = adapter
        adapter!!.getListener(object : com.bagua.forum.ui.listener.ItemClickListener {
            override fun onItemClick(position: Int) {
                val intent = Intent(this@FansPersonActivity, com.valtavia.hangmusic.main.activity.XingDetailActivity::class.java)
                intent.putExtra("id", collectList.get(position).id.toString())
                startActivity(intent)
            }

            override fun onLongClick(position: Int) {
            }

        })
    }
    /**
     * Posts page, type, the value of Share.getUid as m_uid, and the viewed uid. The reply comes
     * back to handler under XING_PERSON_CODE, where hideLoading closes the loader shown here.
     */
    private fun getGoods() {
        try {
            var json = JSONObject()
            json.put("page",page)
            json.put("type",type)
            json.put("m_uid", Share.getUid(this))
            json.put("uid", uid)
            HttpUtil.getInstance().postJson(
                Config.XING_PERSON_URL,
                json.toString(), Config.XING_PERSON_CODE,
                "", handler
            )
            showLoading("")
        } finally {
        }
    }
    /**
     * Member id taken from the profile reply; postColltection sends it as target_id.
     */
    var target_id = ""
    /**
     * Dispatches replies by msg.what. Both branches parse msg.obj as a JSON string and close the
     * loader first.
     */
    override fun handler(msg: Message) {
        when (msg.what) {
            Config.XING_PERSON_CODE -> {
                hideLoading()
                var json = JSONObject(msg.obj as String)
                if (json.optInt("code") == 200) {
                    var data = json!!.optJSONObject("data")
                    if (status == 0) {
                        // Header values all come from the member object inside data; the counts
                        // further down are read from data itself.
                        findViewById<BoldTextView>(R.id.text_username).setText(data!!.optJSONObject("member")!!.optString("username"))
                        // An empty autograph shows a placeholder text instead.
                        if(data!!.optJSONObject("member")!!.optString("autograph").equals("")){
                            findViewById<MediumTextView>(R.id.text_jieshao).setText("这里是写一段介绍哦~")
                        }else{
                            findViewById<MediumTextView>(R.id.text_jieshao).setText(data!!.optJSONObject("member")!!.optString("autograph"))
                        }
                        // Only 女 picks the woman icon; any other value, including a missing one,
                        // shows the man icon.
                        if(data!!.optJSONObject("member")!!.optString("sex").equals("女")){
                            findViewById<ImageView>(R.id.image_user_sex).setImageResource(R.drawable.sex_woman)
                        }else{
                            findViewById<ImageView>(R.id.image_user_sex).setImageResource(R.drawable.sex_man)
                        }
                        target_id = data!!.optJSONObject("member")!!.optString("id")
                        follow_status = data!!.optJSONObject("member")!!.optInt("follow_status")
                        // A follow_status other than 1, 2 or 3 leaves the button's previous text,
                        // but the button is still made visible below.
                        if(follow_status == 1){
                            findViewById<BoldTextView>(R.id.text_person_status).setText("已关注")
                            findViewById<BoldTextView>(R.id.text_person_status).setTextColor(Color.parseColor("#0a7ffa"))
                            findViewById<BoldTextView>(R.id.text_person_status).setBackgroundResource(R.drawable.btn_blue_line_circle)
                        }else if(follow_status == 2){
                            findViewById<BoldTextView>(R.id.text_person_status).setText("+关注")
                            findViewById<BoldTextView>(R.id.text_person_status).setTextColor(Color.parseColor("#0a7ffa"))
                            findViewById<BoldTextView>(R.id.text_person_status).setBackgroundResource(R.drawable.btn_blue_line_circle)
                        }else if(follow_status == 3){
                            findViewById<BoldTextView>(R.id.text_person_status).setText("互相关注")
                            findViewById<BoldTextView>(R.id.text_person_status).setTextColor(Color.parseColor("#ffffff"))
                            findViewById<BoldTextView>(R.id.text_person_status).setBackgroundResource(R.drawable.btn_login_blue)
                        }
                        findViewById<BoldTextView>(R.id.text_person_status).visibility = View.VISIBLE
                        // Counts are shown as label plus the raw string from the reply, e.g. 关注
                        // followed by guanzhu_nums.
                        findViewById<MediumTextView>(R.id.text_person_flower).setText("关注"+data!!.optString("guanzhu_nums"))
                        findViewById<MediumTextView>(R.id.text_person_fans).setText("粉丝"+data!!.optString("fans_nums"))

                        ImageUtil.getInstance().loadCircleImage(this, findViewById(R.id.image_user_head),
                            data!!.optJSONObject("member")!!.optString("head_icon_path"), 0)
                    }
                    // Both indicators are ended, whichever of refresh or load more started the
                    // request.
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()



                    // Video replies carry list as a string holding a VideoInfo object whose list
                    // field has the items. The other type nests the array under list.list.
                    if(type.equals("1")){
                        val topics = data!!.getString("list")
                        val gson = getGson()
                        val videoList: VideoInfo = gson!!.fromJson(topics, VideoInfo::class.java)
                        // Page 1 replaces the items and, when they are empty, hides the list and
                        // shows linear_no_data. Later pages append without touching the empty
                        // view.
                        if (page == 1) {
                            adapter1!!.updateDataClear(videoList.list)
                            if (videoList.list.size == 0 ) {
                                findViewById<RecyclerView>(R.id.recycler_shop).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.linear_no_data).visibility = View.VISIBLE
                            } else {
                                findViewById<RecyclerView>(R.id.recycler_shop).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.linear_no_data).visibility = View.GONE
                            }
                        } else {
                            adapter1!!.updateData(videoList.list)
                        }
                    }else{
                        // Parsed through a TypeToken so that Gson builds an ArrayList<XingInfo>
                        // rather than untyped maps.
                        val topics = data!!.getJSONObject("list").optString("list")
                        val gson = getGson()
                        val goodList =
                            gson!!.fromJson<java.util.ArrayList<XingInfo>>(
                                topics,
                                object : com.google.gson.reflect.TypeToken<ArrayList<XingInfo>>() {

                                }.getType()
                            )
                        if (page == 1) {
                            adapter!!.updateDataClear(goodList)
                            if (goodList.size == 0 ) {
                                findViewById<RecyclerView>(R.id.recycler_shop).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.linear_no_data).visibility = View.VISIBLE
                            } else {
                                findViewById<RecyclerView>(R.id.recycler_shop).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.linear_no_data).visibility = View.GONE
                            }
                        }else {
                            adapter!!.updateData(goodList)
                        }
                    }

                } else {
                    // On a non-200 code the indicators still end and the server's msg is shown;
                    // the list and header stay as they were.
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    showToastShort(json.optString("msg"))
                }
            }
            Config.ADD_FOLLOW_CODE -> {
                hideLoading()
                var json = JSONObject(msg.obj as String)
                // Only a 200 reply changes the state: 1 becomes 2, 2 becomes 1, and 3 becomes 2,
                // with the button restyled to match.
                if(json.optInt("code") == 200){
                    if(follow_status == 1){
                        follow_status = 2
                        findViewById<BoldTextView>(R.id.text_person_status).setText("+关注")
                        findViewById<BoldTextView>(R.id.text_person_status).setTextColor(Color.parseColor("#0a7ffa"))
                        findViewById<BoldTextView>(R.id.text_person_status).setBackgroundResource(R.drawable.btn_blue_line_circle)
                    }else if(follow_status == 2){
                        follow_status = 1
                        findViewById<BoldTextView>(R.id.text_person_status).setText("已关注")
                        findViewById<BoldTextView>(R.id.text_person_status).setTextColor(Color.parseColor("#0a7ffa"))
                        findViewById<BoldTextView>(R.id.text_person_status).setBackgroundResource(R.drawable.btn_blue_line_circle)
                    }else if(follow_status == 3){
                        follow_status = 2
                        findViewById<BoldTextView>(R.id.text_person_status).setText("+关注")
                        findViewById<BoldTextView>(R.id.text_person_status).setTextColor(Color.parseColor("#0a7ffa"))
                        findViewById<BoldTextView>(R.id.text_person_status).setBackgroundResource(R.drawable.btn_blue_line_circle)
                    }
                }
                // The msg toast is shown for success and failure alike.
                showToastShort(json.optString("msg"))
            }
        }
    }
    /**
     * Sends type 1, target_id, token and uid to ADD_FOLLOW_URL. The request is the same whatever
     * the current state, and handler flips the local state on success.
     */
    private fun postColltection() {
        try {
            var json = JSONObject()
            json.put("type",1)
            json.put("target_id",target_id)
            json.put("token",Share.getToken(this))
            json.put("uid",Share.getUid(this))
            HttpUtil.getInstance().postJson(
                Config.ADD_FOLLOW_URL,
                json.toString(), Config.ADD_FOLLOW_CODE,
                "", handler
            )
            showLoading("")
        } finally {
        }
    }

    // Item clicks only read the view id; no action is taken.
    private val onItemListener_2: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.getId()) {
            }
        }
    }
}
