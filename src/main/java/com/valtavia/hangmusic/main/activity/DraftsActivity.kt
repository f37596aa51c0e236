/*
 * Shows the user's drafts in two tabs, videos (id 1) and posts (id 2), in one recycler view whose
 * adapter is replaced on each tab change. getGoods posts the selected type with token and uid, and
 * handler turns the reply into the list for that type and switches between the list and the
 * no-data view. Tapping a delete icon asks for confirmation; deleteVideo then posts the item's id
 * and kind, and on code 200 handler reloads the current tab. The string field type is shared state
 * that picks the request, the reply parser and the reply filter, so it must change together with
 * the adapter.
 */
package com.valtavia.hangmusic.main.activity

import android.content.Intent
import android.os.Handler
import android.os.Looper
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
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.info.VideoInfo
import com.valtavia.hangmusic.info.XingInfo
import com.valtavia.hangmusic.main.adapter.DraftsAdapter
import com.valtavia.hangmusic.main.adapter.VideoDraftsAdapter
import com.valtavia.hangmusic.utils.dialog.TipsDialog
import com.valtavia.hangmusic.video.act.VideoReleaseAct
import com.wt.weiutils.utils.HttpUtil
import kotlinx.android.synthetic.main.fragment_collection.*
import org.json.JSONObject

class DraftsActivity : ProActivity() {
    var adapter: DraftsAdapter? = null
    var adapter2: VideoDraftsAdapter? = null
    var position = 0
    /**
     * Selected tab's id as a string, "1" for videos or "2" for posts; it is sent as the request
     * type and checked both by handler and by the reply filter in getGoods.
     */
    var type = "1"
    /**
     * Row whose delete dialog was opened last in the video list; it is set from the icon's tag
     * before the dialog shows.
     */
    var mDelPosition = -1
    /**
     * Tab descriptors in tab order, so a tab's position indexes this list to find its id.
     */
    var arrayListOf = ArrayList<MessageInfo>()
    override fun setContentView(): Int {
        return R.layout.fragment_collection
    }


    /**
     * Runs for every reply sent to this handler, so the loading dialog and the refresh spinner
     * close before the code is read. Expects msg.obj to be the response body as a String.
     * JSONObject throws on a body that is not JSON, and optInt gives 0 when code is missing, which
     * takes the failure branch.
     */
    override fun handler(msg: Message) {
        val result = msg.obj as String
        hideLoading()
        smartRefreshLayout.finishRefresh()
        if (msg.what == Config.XING_DRAFTS_CODE) {
            val jsonObject = JSONObject(result)
            val code = jsonObject.optInt("code")
            if (code == 200) {
                val data = jsonObject.optString("data")
                // Only replies requested for the selected tab reach here: "1" reads data as a
                // VideoInfo object, anything else reads data.list as an XingInfo array.
                if (type == "1") {
                    val videoInfo = gson!!.fromJson<VideoInfo>(data, VideoInfo::class.java)
                    // An empty list hides the recycler and shows the no-data view. The adapter is
                    // updated in both cases.
                    if (videoInfo.list.size == 0) {
                        recycler_shop.visibility = View.GONE
                        linear_no_data.visibility = View.VISIBLE
                    } else {
                        recycler_shop.visibility = View.VISIBLE
                        linear_no_data.visibility = View.GONE
                    }
                    adapter2!!.updateDataClear(videoInfo.list)

                } else {
                    // A posts reply must carry data as an object; if data is absent or not an
                    // object, the !! throws.
                    val dataObject = jsonObject.optJSONObject("data")!!
                    val list = dataObject.optString("list")
                    val pan = object : TypeToken<ArrayList<XingInfo>>() {

                    }
                    val xingList = gson!!.fromJson<ArrayList<XingInfo>>(list, pan.type)
                    if (xingList.size == 0) {
                        recycler_shop.visibility = View.GONE
                        linear_no_data.visibility = View.VISIBLE
                    } else {
                        recycler_shop.visibility = View.VISIBLE
                        linear_no_data.visibility = View.GONE
                    }
                    adapter!!.updateDataClear(xingList)
                }

            } else {

                val msg = jsonObject.optString("msg")
                showToastShort(msg)
            }
        } else if (msg.what == Config.START_DELETE_CODE) {
            val jsonObject = JSONObject(result)
            val code = jsonObject.optInt("code")
            val msg = jsonObject.optString("msg")
            // The server message is shown whether the delete worked or not. Only code 200 reloads
            // the current tab, so the deleted item drops out of the list.
            showToast(msg)
            if (code == 200) {
                getGoods()
            }

        }
    }

    /**
     * Fills the tab list before building the tabs and sets type to the video tab. It then creates
     * the post adapter and the video adapter in that order, so the recycler ends up on the video
     * adapter, which matches type "1".
     */
    override fun initView() {
        hideToolbar()
        text_title.text = "草稿箱"
        val collection = MessageInfo()
        collection.title = "视频"
        collection.id = 1
        arrayListOf.add(collection)
        val question = MessageInfo()
        question.title = "星吧"
        question.id = 2
        arrayListOf.add(question)
        initTabLayout(arrayListOf)
        type = "1"
        initAdapter()
        initAdapter2()


    }

    override fun initData() {
        getGoods()
    }

    override fun initListener() {
        image_back.setOnClickListener {
            finish()
        }
        // Drafts come as a single page: load-more ends at once and marks that there is no more
        // data, and pull-to-refresh reloads the current tab.
        smartRefreshLayout.setOnLoadMoreListener {
            smartRefreshLayout.finishLoadMoreWithNoMoreData()
        }
        smartRefreshLayout.setOnRefreshListener {
            getGoods()
        }
    }

    private fun initTabLayout(tabs: ArrayList<MessageInfo>) {
        this.arrayListOf = tabs

        for (tabInfo in tabs) {
            xTabLayout.addTab(xTabLayout.newTab().setText(tabInfo.title))
        }
        xTabLayout.setTabMode(XTabLayout.MODE_FIXED)
        // On a tab change, type is set first, then a new adapter for that kind is installed and
        // the list is requested, so the reply parser and the shown adapter agree. Any id other
        // than 2 gets the video adapter.
        xTabLayout.addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab) {
                type = tabs[tab.position].id.toString()
                if (tabs[tab.position].id == 2) {
                    initAdapter()
                } else {
                    initAdapter2()
                }
                getGoods()
            }

            override fun onTabUnselected(tab: XTabLayout.Tab) {
            }

            override fun onTabReselected(tab: XTabLayout.Tab) {
            }
        })
    }

    /**
     * Installs a new layout manager and a post adapter over collectList; delete icons go to
     * onItemListener. A row tap opens the post detail screen with the post id as a string and
     * status 2.
     */
    private fun initAdapter() {
        recycler_shop.layoutManager = LinearLayoutManager(this)
        adapter = DraftsAdapter(this, collectList, onItemListener)
        recycler_shop.adapter = adapter
        adapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                var intent = Intent(this@DraftsActivity, XingDetailActivity::class.java)
                intent.putExtra("id", collectList[position].id.toString())
                intent.putExtra("status", 2)
                startActivity(intent)
            }

            override fun onLongClick(position: Int) {

            }

        })
    }

    /**
     * Delete icon on a post row: the row index comes from the view's tag, so the adapter must tag
     * each icon with its position. Confirming sends a delete of kind 1.
     */
    private val onItemListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.iv_delete -> {
                val position = v.tag as Int
                val dataInfo = collectList[position]
                val mChoosePayDialog =
                    TipsDialog(
                        context,
                        TipsDialog.OnClick { click ->
                            when (click.id) {
                                R.id.tv_confirm -> deleteVideo(dataInfo.id, 1)
                            }
                        })
                mChoosePayDialog.setCanceledOnTouchOutside(true)
                mChoosePayDialog.show()
                mChoosePayDialog.setTips("确定删除该贴子？")
            }
        }
    }

    /**
     * Same flow for video rows, except the index is also kept in mDelPosition and confirming sends
     * kind 2.
     */
    private val listener = View.OnClickListener { v ->
        when (v.id) {
            R.id.iv_delete -> {
                mDelPosition = v.tag as Int
                val dataInfo = collectList2[mDelPosition]
                val mChoosePayDialog =
                    TipsDialog(
                        context,
                        TipsDialog.OnClick { click ->
                            when (click.id) {
                                R.id.tv_confirm -> deleteVideo(dataInfo.id, 2)
                            }
                        })
                mChoosePayDialog.setCanceledOnTouchOutside(true)
                mChoosePayDialog.show()
                mChoosePayDialog.setTips("确定删除该视频吗？")
            }
        }
    }


    /**
     * The null check skips setup when the recycler view is not available. A row tap reopens the
     * release screen with the draft's path, ids, icon, content, muic_id and shop_id, for a result
     * under request code 9999.
     */
    private fun initAdapter2() {
        if (recycler_shop != null) {
            recycler_shop.layoutManager = LinearLayoutManager(this)
            adapter2 = VideoDraftsAdapter(this, collectList2, listener)
            recycler_shop.adapter = adapter2
            adapter2!!.getListener(object : ItemClickListener {
                override fun onItemClick(position: Int) {
                    val intent = Intent(context, VideoReleaseAct::class.java)
                    intent.putExtra("videoUrl", collectList2[position].void_path)
                    intent.putExtra("recordId", collectList2[position].id)
                    intent.putExtra("videoId", collectList2[position].voidX)
                    intent.putExtra("icon", collectList2[position].icon)
                    intent.putExtra("content", collectList2[position].content)
                    intent.putExtra("muic_id", collectList2[position].muic_id)
                    intent.putExtra("shop_id", collectList2[position].shop_id)
                    startActivityForResult(intent, 9999)
                }

                override fun onLongClick(position: Int) {

                }

            })
        }
    }

    var collectList = ArrayList<XingInfo>()
    var collectList2 = ArrayList<VideoInfo.ListBean>()


    /**
     * Each request captures the type it was sent for. A reply that arrives after the user switched
     * tabs is dropped, because parsing it as the other kind would fill the wrong adapter. For
     * example, a request sent with "1" is ignored if the user has since picked the post tab and
     * type is "2". The loading dialog is shown only after the request is queued.
     */
    private fun getGoods() {
        val requestType = type
        val replyHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(m: Message) {
                // Passed on through the screen's own handler, which drops replies to a closed
                // screen and deals with the common codes (210, disabled user) first.
                if (requestType == type) {
                    this@DraftsActivity.handler.handleMessage(m)
                }
            }
        }
        val jsonObject = JSONObject()
        jsonObject.put("type", type)
        jsonObject.put("token", Share.getToken(this))
        jsonObject.put("uid", Share.getUid(this))
        HttpUtil.getInstance()
            .postJson(Config.XING_DRAFTS_URL, jsonObject.toString(),
                Config.XING_DRAFTS_CODE, "", replyHandler)
        showLoading("")

    }

    // delType: 1 for a post, 2 for a video
    fun deleteVideo(videoId: Int, delType: Int) {
        // The reply goes straight to the screen's handler without the tab filter, since it only
        // triggers a reload of whichever tab is current. The uid here comes from minUid, not from
        // Share as in getGoods.
        val jsonObject = JSONObject()
        jsonObject.put("type", delType)
        jsonObject.put("id", videoId)
        jsonObject.put("uid", minUid)
        HttpUtil.getInstance()
            .postJson(Config.START_DELETE_URL, jsonObject.toString(),
                Config.START_DELETE_CODE, "", handler)
        showLoading("")

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
