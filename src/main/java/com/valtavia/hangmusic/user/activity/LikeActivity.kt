/*
 * Lists the accounts the current user follows, split by two tabs whose ids (3 and 1) are sent as
 * the request type, and lets the user press a button on each row to post a follow action. getGoods
 * posts the type and uid, and handler receives the reply under Config.FANS_LIST_CODE, fills the
 * adapter and shows the total count. The row button goes through listener to postColltection,
 * whose reply under Config.ADD_FOLLOW_CODE calls getGoods again on success, so the list is
 * reloaded rather than edited in place.
 */
package com.valtavia.hangmusic.user.activity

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
import com.valtavia.hangmusic.user.adapter.LikeAdapter
import com.wt.weiutils.utils.HttpUtil
import kotlinx.android.synthetic.main.ui_like.*
import org.json.JSONObject

class LikeActivity : ProActivity() {
    var adapter: LikeAdapter? = null
    var position = 0
    var position1 = 0
    var uid = 0
    /**
     * Starts at 3 to match the id of the first tab, which is selected before the tab listener is
     * attached.
     */
    var type = 3
    var arrayListOf = arrayListOf<MessageInfo>()
    var collectList = arrayListOf<FansInfo.ListBean>()
    /**
     * Id of the row whose button was last pressed, kept as a string for the follow request.
     */
    var target_id = ""

    override fun handler(msg: Message) {
        val string = msg.obj as String
        when (msg.what) {
            Config.FANS_LIST_CODE -> {
                hideLoading()
                val jsonObject = JSONObject(string)
                if (jsonObject.optInt("code") == 200) {
                    val data = jsonObject.optString("data")
                    val list = gson!!.fromJson<FansInfo>(data, FansInfo::class.java)
                    if (list.list.size == 0) {
                        recycler_shop.visibility = View.GONE
                        linear_no_data.visibility = View.VISIBLE
                    } else {
                        recycler_shop.visibility = View.VISIBLE
                        linear_no_data.visibility = View.GONE
                    }
                    // Each row is stamped with the current tab's type before it reaches the
                    // adapter.
                    for (i in 0 until list.list.size) {
                        list.list[i].type=type
                    }
                    adapter!!.updateDataClear(list.list)
                    text_fans_num.visibility=View.VISIBLE
                    // The count comes from the number field of the reply, not from the size of the
                    // list.
                    text_fans_num.text="共关注"+list.number+"人"

                    refreshLayout.finishRefresh()
                }else{
                    val msg= jsonObject.optString("msg")
                    showToastShort(msg)
                    refreshLayout.finishRefresh()
                }
            }
            Config.ADD_FOLLOW_CODE->{
                hideLoading()
                val jsonObject = JSONObject(string)
                // The server message is toasted whether or not the code is 200; only success
                // reloads the list.
                if (jsonObject.optInt("code") == 200){
                    getGoods()
                }
                val msg= jsonObject.optString("msg")
                showToastShort(msg)
            }
        }

    }

    override fun initView() {
        setToolbarTitle("我的关注")
        val messageInfo = MessageInfo()
        messageInfo.title = "直播"
        messageInfo.id = 3
        arrayListOf.add(messageInfo)

        val messageInfo1 = MessageInfo()
        messageInfo1.title = "论坛"
        messageInfo1.id = 1
        arrayListOf.add(messageInfo1)
        initTabLayout(arrayListOf)
        initAdapter()
    }

    override fun initData() {
        getGoods()
    }

    override fun initListener() {

        refreshLayout.setOnLoadMoreListener {
            // The list is not paged, so load-more ends at once with no more data.
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
        refreshLayout.setOnRefreshListener {
            getGoods()
        }
    }

    private fun initTabLayout(arrayListOf: ArrayList<MessageInfo>) {
        this.arrayListOf = arrayListOf
        xTabLayout.removeAllTabs()
        arrayListOf.forEach {
            xTabLayout.addTab(xTabLayout.newTab().setText(it.title))
        }
        xTabLayout.tabMode = XTabLayout.MODE_FIXED
        // Selecting tab 0 here happens before addOnTabSelectedListener, so it sends no request;
        // initData sends the first one.
        xTabLayout.getTabAt(0)!!.select()
        xTabLayout.addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab) {
                // The tab position indexes arrayListOf, whose order matches the tabs added above,
                // so position 0 maps to id 3 and position 1 to id 1.
                type = arrayListOf[tab.position].id
                getGoods()
            }

            override fun onTabUnselected(tab: XTabLayout.Tab) {

            }

            override fun onTabReselected(tab: XTabLayout.Tab) {

            }
        })
    }

    private fun initAdapter() {
        recycler_shop.layoutManager = LinearLayoutManager(this)
        // listener is passed to the adapter so each row's status button can route its clicks back
        // here.
        adapter = LikeAdapter(this, collectList, listener)
        recycler_shop.adapter = adapter
        adapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {

            }

            override fun onLongClick(position: Int) {

            }

        })
    }

    override fun setContentView(): Int {

        return R.layout.ui_like
    }

    private val listener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.text_fans_status -> {
                    // The status view's tag must hold the row's index as an Int, which picks the
                    // entry in collectList.
                    position1 = v.tag as Int
                    target_id=collectList[position1].id.toString()
                    postColltection()
                }
            }
        }

    }

    private fun postColltection() {
        val jsonObject = JSONObject()
        // Type 1 is sent here regardless of which tab is selected.
        jsonObject.put("type", 1)
        jsonObject.put("target_id", target_id)
        jsonObject.put("token", Share.getToken(this))
        jsonObject.put("uid", Share.getUid(this))
        HttpUtil.getInstance()
            .postJson(Config.ADD_FOLLOW_URL, jsonObject.toString(), Config.ADD_FOLLOW_CODE, "", handler)
        showLoading("")
    }

    private fun getGoods() {
        val jsonObject = JSONObject()
        jsonObject.put("type", type)
        jsonObject.put("uid", Share.getUid(this))
        // The same user id is sent as both uid and m_uid.
        jsonObject.put("m_uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(
            Config.FANS_LIST_URL, jsonObject.toString(), Config.FANS_LIST_CODE, "", handler
        )
        showLoading("")
    }
}
