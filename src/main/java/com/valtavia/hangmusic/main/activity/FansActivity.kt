/*
 * Shows a user's following and fans lists in two tabs, loads each list from the server, and lets
 * the viewer follow someone from a row. initData reads the profile uid and the starting type from
 * the Intent, builds the tabs and the adapter, then calls getGoods. Switching tabs,
 * pull-to-refresh and onResume repeat that load. Each request posts through HttpUtil with this
 * activity's handler, which routes replies by request code: FANS_LIST_CODE fills the adapter and
 * the count label, and ADD_FOLLOW_CODE shows the server message and reloads on success. The shared
 * type field decides which list is requested and how its count is labelled.
 */
package com.valtavia.hangmusic.main.activity

import android.content.Intent
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.androidkun.xtablayout.XTabLayout
import com.bagua.forum.ui.listener.ItemClickListener
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.FansInfo
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.main.adapter.FansAdapter
import com.wt.weiutils.utils.HttpUtil
import kotlinx.android.synthetic.main.fragment_collection.*

import org.json.JSONObject

class FansActivity : ProActivity() {
    var adapter: FansAdapter? = null
    /**
     * 1 means the following list and 2 means the fans list, matching the tab ids set in initData;
     * it is sent as the request "type" and copied onto every returned row.
     */
    var type: Int = 0
    /**
     * The profile whose lists are shown, read from the "uid" extra; it differs from m_uid, which
     * is the logged-in user.
     */
    var uid: Int = 0
    /**
     * Tab definitions, where the item at index i belongs to the tab at position i.
     */
    var arrayListOf = arrayListOf<MessageInfo>()
    var collectList = arrayListOf<FansInfo.ListBean>()
    /**
     * Set by the row button click just before postColltection sends it.
     */
    var target_id: String = ""
    var position: Int = 0
    var position1: Int = 0
    override fun handler(msg: Message) {
        // Both replies carry the raw response body as a String in msg.obj.
        val result = msg.obj as String
        when (msg.what) {
            Config.FANS_LIST_CODE -> {
                hideLoading()
                val json = JSONObject(result)
                if (json.optInt("code") == 200) {
                    val data = json.optString("data")
                    val bigEverydayMaterial =
                        gson!!.fromJson(data, FansInfo::class.java)
                    // An empty list swaps the recycler for the no-data view, but the empty list
                    // still goes to the adapter so the old rows are cleared.
                    if (bigEverydayMaterial.list.size == 0) {
                        recycler_shop.visibility = View.GONE
                        linear_no_data.visibility = View.VISIBLE
                    } else {
                        recycler_shop.visibility = View.VISIBLE
                        linear_no_data.visibility = View.GONE
                    }
                    // Stamps the current list type onto each row so FansAdapter knows which list
                    // the row came from.
                    for (j in bigEverydayMaterial.list.indices) {
                        bigEverydayMaterial.list[j].type = type
                    }
                    adapter!!.updateDataClear(bigEverydayMaterial.list)
                    text_fans_num.visibility = View.VISIBLE
                    // For example, number 12 with type 1 gives 共关注12人; any other type gives
                    // 全部粉丝12人.
                    if (type == 1) {
                        text_fans_num.text = "共关注${bigEverydayMaterial.number}人"
                    } else {
                        text_fans_num.text = "全部粉丝${bigEverydayMaterial.number}人"
                    }
                    refreshLayout.finishRefresh()
                } else {
                    // The refresh is finished on failure too, otherwise the pull-to-refresh
                    // indicator would keep spinning.
                    refreshLayout.finishRefresh()
                    val msg3 = json.optString("msg")
                    showToastShort(msg3)
                }

            }
            Config.ADD_FOLLOW_CODE -> {
                hideLoading()
                val json = JSONObject(result)
                if (json.optInt("code") == 200) {
                    // On success the list is fetched again so it shows the new follow state; the
                    // server message is shown whatever the code.
                    getGoods()
                }
                val msg3 = json.optString("msg")
                showToastShort(msg3)
            }
        }
    }

    override fun setContentView(): Int {
        return R.layout.fragment_collection
    }

    override fun initView() {
        hideToolbar()
    }

    override fun initData() {
        image_back.setImageResource(R.drawable.back)
        uid = intent.getIntExtra("uid", 0)
        type = intent.getIntExtra("type", 0)
        text_title.text = "粉丝"
        val messageInfo = MessageInfo()
        messageInfo.title = "关注"
        messageInfo.id = 1
        arrayListOf.add(messageInfo)
        val messageInfo2 = MessageInfo()
        messageInfo2.title = "粉丝"
        messageInfo2.id = 2
        arrayListOf.add(messageInfo2)
        initTabLayout(arrayListOf)
        initAdapter()
        getGoods()
    }

    override fun initListener() {
        image_back.setOnClickListener {
            finish()
        }
        refreshLayout.setOnLoadMoreListener {
            // getGoods sends no page field, so the whole list arrives at once and load-more ends
            // immediately.
            refreshLayout.finishLoadMoreWithNoMoreData() //全部加载完成
        }
        refreshLayout.setOnRefreshListener {
            getGoods()
        }
    }

    /**
     * Rebuilds the adapter and reloads on every resume, so the list is current after returning
     * from FansPersonActivity.
     */
    override fun onResume() {
        super.onResume()
        initAdapter()
        getGoods()
    }

    private fun initTabLayout(messageInfo: ArrayList<MessageInfo>) {
        arrayListOf = messageInfo
        xTabLayout.removeAllTabs()
        messageInfo.forEach {
            xTabLayout.addTab(xTabLayout.newTab().setText(it.title))
        }
        xTabLayout.tabMode = XTabLayout.MODE_FIXED

        // Type 1 selects tab 0 and type 2 selects tab 1, so the extra is expected to be 1 or 2;
        // the tab is selected before the listener is added, so this first selection starts no
        // second load.
        xTabLayout.getTabAt(type - 1)!!.select()
        xTabLayout.addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: XTabLayout.Tab?) {

            }

            override fun onTabUnselected(p0: XTabLayout.Tab?) {
            }

            override fun onTabSelected(tab: XTabLayout.Tab?) {
                // Maps the tab position to its id; for example, position 1 gives type 2.
                type = messageInfo[tab!!.position].id
                initAdapter()
                getGoods()
            }
        })

    }

    private val listener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v!!.id) {
                R.id.text_fans_status -> {
                    // The view tag holds the row index as an Int, which picks the target user in
                    // collectList.
                    position1 = v.tag as Int
                    target_id=collectList[position1].id.toString()
                    postColltection()
                }
            }
        }
    }

    private fun initAdapter() {
        // Each call replaces the layout manager and the adapter, binding collectList and the row
        // button listener again.
        recycler_shop.layoutManager = LinearLayoutManager(this)
        adapter = FansAdapter(this, collectList, listener)
        recycler_shop.adapter = adapter
        adapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                val intent = Intent(this@FansActivity, FansPersonActivity::class.java)
                intent.putExtra("uid", collectList[position].id)
                startActivity(intent)
            }

            override fun onLongClick(position: Int) {

            }
        })
    }

    private fun postColltection() {
        val json = JSONObject()
        // The type is fixed at 1 here, whichever tab is open; the token and uid identify the
        // requesting user.
        json.put("type", 1)
        json.put("target_id", target_id)
        json.put("token", Share.getToken(this))
        json.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(
            Config.ADD_FOLLOW_URL, json.toString(), Config.ADD_FOLLOW_CODE, "", handler
        )
        // The loading view appears after the request is sent, and handler hides it when the reply
        // arrives.
        showLoading("")
    }

    private fun getGoods() {
        val json = JSONObject()
        json.put("type", type)
        json.put("uid", uid)
        json.put("m_uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.FANS_LIST_URL, json.toString(), Config.FANS_LIST_CODE, "", handler)
        showLoading("")
    }

}
