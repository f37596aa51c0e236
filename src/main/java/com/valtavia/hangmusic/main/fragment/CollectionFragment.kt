/*
 * Shows two server-backed lists in tabs, a two-column video grid (tab id 3) and a linear list of
 * posts (tab id 2), and lets the user remove an entry from the video list. Selecting a tab sets
 * `type`, rebuilds the recycler's layout manager and adapter, and calls getGoods. Replies from
 * both requests arrive in `handler`, keyed by request code, which fills whichever adapter matches
 * the current `type`. Tapping a video's image_start control records its index in position1 and its
 * id in target_id before postColltection sends the request, and a successful reply removes that
 * index from collectList2.
 */
package com.valtavia.hangmusic.main.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.androidkun.xtablayout.XTabLayout
import com.bagua.forum.ui.listener.ItemClickListener
import com.google.gson.reflect.TypeToken
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProV4Fragment
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.info.VideoInfo
import com.valtavia.hangmusic.info.XingInfo
import com.valtavia.hangmusic.main.activity.XingDetailActivity
import com.valtavia.hangmusic.main.adapter.CollectionTieAdapter
import com.valtavia.hangmusic.main.adapter.VideoHotAdapter
import com.valtavia.hangmusic.shop.adapter.ShopTypeAdapter
import com.valtavia.hangmusic.video.act.VideoListAct
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.wt.weiutils.utils.HttpUtil
import kotlinx.android.synthetic.main.fragment_collection.*

import java.io.Serializable

import org.json.JSONObject

class CollectionFragment : ProV4Fragment() {

    var adapter: CollectionTieAdapter? = null
    var adapter1: ShopTypeAdapter? = null
    var adapter2: VideoHotAdapter? = null

    var position = 0
    /**
     * Index of the video whose image_start control was last tapped, read back when its reply
     * arrives.
     */
    var position1 = 0
    var status = 0
    /**
     * Tab descriptors whose list index equals the tab position, so onTabSelected can map a tab
     * back to its id.
     */
    var arrayListOf:ArrayList<MessageInfo> = ArrayList()
    var collectList:ArrayList<XingInfo> = ArrayList()
    var collectList1:ArrayList<MessageInfo> = ArrayList()
    var collectList2:ArrayList<VideoInfo.ListBean> = ArrayList()
    override fun getRootLayoutResID(): Int {
        return R.layout.fragment_collection
    }


    /**
     * Tabs are added in list order, so the video tab (id 3) is at position 0 and matches the
     * default `type` of "3".
     */
    override fun initView(savedInstanceState: Bundle?) {
        var info = MessageInfo()
        info.title = "赞过的视频"
        info.id = 3
        arrayListOf.add(info)

        var info2 = MessageInfo()
        info2.title = "赞过的帖子"
        info2.id = 2
        arrayListOf.add(info2)

        initTabLayout(arrayListOf)

        // Only one page is ever requested, so load-more finishes at once with no further data.
        smartRefreshLayout.setOnLoadMoreListener(OnLoadMoreListener {
            smartRefreshLayout.finishLoadMoreWithNoMoreData()
        })
        // Pull-to-refresh refetches the list for whichever `type` is current.
        smartRefreshLayout.setOnRefreshListener(OnRefreshListener {
            page = 1
            getGoods()
        })

        image_back.setOnClickListener {
            activity_2!!.finish()
        }


    }

    override fun processLogic(savedInstanceState: Bundle?) {
    }

    /**
     * Type "2" builds the post list; any other value, including the default "3", builds the video
     * grid.
     */
    override fun initData() {
        if(type=="2"){
            initAdapter()
        }else{
            initAdapter2()
        }
        getGoods()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Each tab's listener indexes `tabs` by tab.position, which holds because tabs are added in
     * the same order as the list.
     */
    private fun initTabLayout(tabs: ArrayList<MessageInfo>) {
        arrayListOf = tabs
        xTabLayout.removeAllTabs()
        tabs.forEach {
            xTabLayout.addTab(xTabLayout.newTab().setText(it.title))
        }
        xTabLayout.setTabMode(XTabLayout.MODE_FIXED)
        xTabLayout.addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: XTabLayout.Tab) {
            }

            override fun onTabUnselected(tab: XTabLayout.Tab) {
            }

            override fun onTabSelected(tab: XTabLayout.Tab) {
                page = 1
                // The id becomes the request type, e.g. id 2 gives "2", which getGoods sends and
                // `handler` compares against "3".
                type = tabs[tab.position].id.toString()
                if(tabs[tab.position].id==2){
                    initAdapter()
                }else{
                    initAdapter2()
                }
                getGoods()
            }

        })
    }

    private fun initAdapter() {
        // Single-column list; tapping an item opens XingDetailActivity with that item's id passed
        // as a string under "id".
        recycler_shop.layoutManager = LinearLayoutManager(activity_2)
        adapter = CollectionTieAdapter(activity_2!!, collectList)
        recycler_shop.adapter = adapter
        adapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                val intent = Intent(activity_2!!, XingDetailActivity::class.java)
                intent.putExtra("id", collectList[position].id.toString())
                startActivity(intent)
            }

            override fun onLongClick(position: Int) {
            }
        })
    }


    private fun initAdapter2() {
        // The synthetic view reference is null when the fragment's view does not exist, so nothing
        // is built then.
        if (null!=recycler_shop) {
            recycler_shop.layoutManager = GridLayoutManager(activity_2!!,2)
            // `listener` is handed to the adapter so taps on image_start inside a cell reach this
            // fragment.
            adapter2 = VideoHotAdapter(context = activity_2!!, list = collectList2,click = listener)
            recycler_shop.adapter = adapter2
            adapter2!!.getListener(object : ItemClickListener {
                override fun onItemClick(position: Int) {
                    val bundle = Bundle() //创建Bundle对象
                    // The whole list plus the tapped index is passed so VideoListAct can start at
                    // that video.
                    bundle.putInt("curIndex", position)
                    bundle.putSerializable("videoList", collectList2 as Serializable)
                    val intent2 = Intent(activity_2!!, VideoListAct::class.java) //创建Intent对象
                    intent2.putExtras(bundle)
                    //加载Bundle到Intent中
                    startActivity(intent2) //启动Activity
                }

                override fun onLongClick(position: Int) {
                }
            })
        }
    }


    /**
     * Expects the tapped view's tag to hold the item index as an Int; the cast throws for any
     * other tag.
     */
    private val listener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.image_start -> {
                    position1 = v.tag as Int
                    target_id = collectList2[position1].id.toString()

                    postColltection()

                }
            }
        }
    }

    /**
     * Id of the video being removed, written by `listener` just before postColltection runs.
     */
    var target_id:String = ""
    /**
     * Always sends type 3 with the stored target_id; the reply returns on `handler` under
     * ADD_FOLLOW_CODE.
     */
    private fun postColltection() {
        val json = JSONObject()
        json.put("type", 3)
        json.put("target_id", target_id)
        json.put("token", Share.getToken(activity_2!!))
        json.put("uid", Share.getUid(activity_2!!))
        HttpUtil.getInstance().postJson(Config.ADD_FOLLOW_URL, json.toString(), Config.ADD_FOLLOW_CODE,"", handler)
        showLoading("")
    }

    override fun handler(msg: Message) {
        // Both request codes deliver the response body as a String in msg.obj.
        val result = msg.obj as String
        when {
            msg.what == Config.COLLECTION_XING_CODE -> {
                hideLoading()
                // The reply can arrive after the view is gone; returning here avoids touching null
                // views, with loading already hidden.
                if(null==smartRefreshLayout){
                    return
                }
                smartRefreshLayout.finishRefresh()
                val jsonObject = JSONObject(result)
                if (jsonObject.optInt("code") == 200) {
                    val data = jsonObject.optString("data")
                    // Branches on `type` at reply time: "3" parses data as a VideoInfo object,
                    // anything else reads data.list as an array of XingInfo.
                    if(type=="3"){
                        val cc = gson!!.fromJson(data, VideoInfo::class.java)
                        // An empty list hides the recycler and shows linear_no_data; otherwise the
                        // reverse.
                        if (cc.list.size ==0){
                            recycler_shop.visibility = View.GONE
                            linear_no_data.visibility = View.VISIBLE
                        }else{
                            recycler_shop.visibility = View.VISIBLE
                            linear_no_data.visibility = View.GONE
                        }

                        adapter2!!.updateDataClear(cc.list)
                    }else{
                        val data = jsonObject.optJSONObject("data")
                        val list = data!!.optString("list")
                        val cc: ArrayList<XingInfo> = gson!!.fromJson(list, object : TypeToken<ArrayList<XingInfo>>() {}.type)
                        if (cc!!.size ==0){
                            recycler_shop.visibility = View.GONE
                            linear_no_data.visibility = View.VISIBLE
                        }else{
                            recycler_shop.visibility = View.VISIBLE
                            linear_no_data.visibility = View.GONE
                        }

                        adapter!!.updateDataClear(cc)
                    }

                }else{
                    // Any code other than 200 only shows the server's msg text.
                    showToastShort(activity_2!!, jsonObject.optString("msg"))
                }
            }
            msg.what == Config.ADD_FOLLOW_CODE -> {
                hideLoading()
                val jsonObject = JSONObject(result)
                if (jsonObject.optInt("code") == 200) {

                    // Removes the entry at position1, e.g. of 5 items, removing index 1 leaves 4,
                    // and the range change rebinds from index 1 on so later cells pick up their
                    // new positions.
                    collectList2.removeAt(position1)
                    adapter2!!.notifyItemRemoved(position1)
                    adapter2!!.notifyItemRangeChanged(position1, collectList2.size)

                    // When the last video is removed, the empty-state view replaces the grid.
                    if(collectList2.size ==0){
                        recycler_shop.visibility = View.GONE
                        linear_no_data.visibility = View.VISIBLE
                    }
                }
                // The server's msg is shown for success and failure alike.
                showToastShort(activity_2!!, jsonObject.optString("msg"))
            }

        }
    }

    /**
     * Reset to 1 on refresh and on tab change.
     */
    var page = 1
    var type = "3"
    /**
     * Posts `type`, token and uid; the loading indicator stays up until `handler` receives
     * COLLECTION_XING_CODE.
     */
    private fun getGoods() {
        val json = JSONObject()
        json.put("type", type)
        json.put("token", Share.getToken(activity_2!!))
        json.put("uid", Share.getUid(activity_2!!))
        HttpUtil.getInstance().postJson(Config.COLLECTION_XING_URL, json.toString(), Config.COLLECTION_XING_CODE,"",handler)
        showLoading("")
    }

}
