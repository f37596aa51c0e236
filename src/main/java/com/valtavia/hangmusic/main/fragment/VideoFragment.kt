/*
 * Shows a two-column grid of videos fetched page by page from a server, with pull-to-refresh,
 * load-more, a follow toggle on each item, a search link and a record button that needs login and
 * runtime permissions. initData builds the adapter over collectList and reads the goods getter,
 * which posts the list request; the reply comes back through handler under VIDEO_LIST_CODE. A
 * follow tap stores position1 and target_id, postColltection posts them, and handler under
 * ADD_FOLLOW_CODE updates that item. page, position1 and target_id are shared fields, so each
 * reply is applied to whatever they hold when it arrives.
 */
package com.valtavia.hangmusic.main.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bagua.forum.ui.listener.ItemClickListener
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProV4Fragment
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.VideoInfo
import com.valtavia.hangmusic.main.activity.XingSearchActivity
import com.valtavia.hangmusic.main.adapter.VideoHotAdapter
import com.valtavia.hangmusic.video.act.VideoListAct
import com.valtavia.hangmusic.video.act.VideoTakeAct
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.wt.weiutils.utils.HttpUtil

import java.io.Serializable

import org.json.JSONObject

class VideoFragment : ProV4Fragment() {
    var adapter: VideoHotAdapter? = null
    var collectList: ArrayList<VideoInfo.ListBean> = ArrayList()
    /**
     * Index of the item whose follow request was sent last; the ADD_FOLLOW_CODE reply updates
     * collectList at this index, so a second tap before the first reply returns moves the update
     * to the second item.
     */
    var position1 = 0
    private val listener1= View.OnClickListener { v: View ->
        //将button的中的tag拿出来
        //根据id来区分  减少监听器的个数
        when (v.id) {
            R.id.image_start -> {
                //点击事件
                if (uid == 0) {
                    goToLogin()
                    return@OnClickListener
                }
                // The tag must be an Int position set on the view by the adapter; any other tag
                // type makes this cast throw ClassCastException.
                position1 = v.tag as Int
                target_id = collectList!![position1].id.toString()
                postColltection()
            }
        }
    }
    var target_id = ""
    /**
     * One-based page number that goods sends; refresh resets it to 1, load-more raises it before
     * requesting, and a failed load-more lowers it again.
     */
    var page = 1

    override fun getRootLayoutResID(): Int = R.layout.fragment_xing

    override fun processLogic(savedInstanceState: Bundle?) {}
    /**
     * msg.obj must be the JSON reply string, and msg.what is the code that was passed to postJson,
     * which picks the branch below.
     */
    override fun handler(msg: Message) {
        val json = msg.obj as String
        when (msg.what) {
            Config.VIDEO_LIST_CODE -> {
                hideLoading()
                val jsonObject = JSONObject(json)
                if (jsonObject.optInt("code") == 200) {
                    val data = jsonObject.optString("data")
                    val foodTypeInfo = gson!!.fromJson(data, VideoInfo::class.java)
                    // Only page 1 decides the empty state: zero items hides the grid and shows the
                    // no-data layout, so a later empty page leaves the grid visible.
                    if (page == 1) {
                        if (foodTypeInfo.list.size == 0) {
                            requireView()!!.findViewById<View>(R.id.recycler_shop).visibility = View.GONE
                            requireView()!!.findViewById<View>(R.id.linear_no_data).visibility = View.VISIBLE
                        } else {
                            requireView()!!.findViewById<View>(R.id.recycler_shop).visibility = View.VISIBLE
                            requireView()!!.findViewById<View>(R.id.linear_no_data).visibility = View.GONE
                        }
                        adapter!!.updateDataClear(foodTypeInfo.list)
                    } else adapter!!.updateData(foodTypeInfo.list)
                    // Both finish calls run on success whichever gesture started the load, which
                    // ends any refresh or load-more indicator still showing.
                    requireView()!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    requireView()!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                } else {
                    // For example, load-more raises page from 2 to 3; if that reply fails, page
                    // drops back to 2, so the next load-more asks for page 3 again.
                    if (page > 1) {
                        page--
                        requireView()!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    } else {
                        requireView()!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                }
            }

            Config.ADD_FOLLOW_CODE -> {
                hideLoading()
                val jsonObject = JSONObject(json)
                if (jsonObject.optInt("code") == 200) {
                    // Flips the local state instead of reloading: status 1 becomes 0 with the
                    // count minus one, any other status becomes 1 with the count plus one.
                    if (collectList[position1].follow_status == 1) {
                        collectList[position1].follow_status = 0
                        collectList[position1].follow_number--
                    } else {
                        collectList[position1].follow_status = 1
                        collectList[position1].follow_number++
                    }
                    // The "collection" payload lets the adapter rebind only this row's follow part
                    // rather than the whole item.
                    adapter!!.notifyItemChanged(position1, "collection")
                }
                // Shows the server's msg whether or not the code was 200.
                showToastShort(activity_2!!, jsonObject.optString("msg"))
            }
        }
    }



    override fun initView(savedInstanceState: Bundle?) {
        // goods is a property whose getter sends the request, so just reading it here starts the
        // load for the new page.
        requireView()!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { it: RefreshLayout ->
            page++
            goods
        }
        requireView().findViewById<View>(R.id.xTabLayout).visibility = View.GONE
        requireView()!!.findViewById<View>(R.id.recycler_class_type).visibility = View.GONE
        requireView()!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { it: RefreshLayout ->
            page = 1
            goods
        }
        requireView()!!.findViewById<View>(R.id.image_back).setOnClickListener { view: View? -> activity_2!!.finish() }
        requireView()!!.findViewById<View>(R.id.text_xing_search).setOnClickListener { view: View? ->
            val intent = Intent(activity_2!!, XingSearchActivity::class.java)
            startActivity(intent)
        }
        requireView()!!.findViewById<View>(R.id.image_xing_add).visibility = View.VISIBLE
        requireView()!!.findViewById<View>(R.id.image_xing_add).setOnClickListener { view: View? ->
            if (uid == 0) {
                goToLogin()
                return@setOnClickListener
            }
            XXPermissions.with(activity_2!!) // 申请多个权限
                .permission(
                    arrayOf(
                        Permission.CAMERA,
                        Permission.RECORD_AUDIO,
                        Permission.READ_EXTERNAL_STORAGE,
                        Permission.WRITE_EXTERNAL_STORAGE
                    )
                )
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String>, all: Boolean) {
                        // all is false when only some of the four permissions were granted; the
                        // recording screen opens only when every one is granted.
                        if (all) {
                            val intent = Intent(activity_2!!, VideoTakeAct::class.java)
                            startActivity(intent)
                        } else {
                            showToastShort(
                                activity_2!!,
                                "请到设置里打开相机和相册访问权限"
                            )
                        }
                    }
                })
        }
    }

    /**
     * The adapter must exist before the request goes out, since the list reply dereferences
     * adapter with !!.
     */
    override fun initData() {
        page = 1
        initAdapter()
        goods
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initAdapter() {
        requireView()!!.findViewById<RecyclerView>(R.id.recycler_shop)
            .setLayoutManager(GridLayoutManager(activity_2, 2))
        adapter = VideoHotAdapter(activity_2!!, collectList, listener1)
        requireView()!!.findViewById<RecyclerView>(R.id.recycler_shop).setAdapter(adapter)
        adapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                val bundle = Bundle()
                bundle.putInt("curIndex", position)
                // Hands the whole current list and the tapped index to VideoListAct, which
                // receives them as Bundle extras.
                bundle.putSerializable("videoList", (collectList as Serializable?)!!)
                val intent = Intent(activity_2!!, VideoListAct::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }

            override fun onLongClick(position: Int) {}
        })
    }

    /**
     * Sends target_id with the stored token and uid; the result reaches handler under
     * ADD_FOLLOW_CODE, and the loading indicator is hidden there.
     */
    private fun postColltection() {
        val jsonObject = JSONObject()
        jsonObject.put("type", 3)
        jsonObject.put("target_id", target_id)
        jsonObject.put("token", Share.getToken(activity_2!!))
        jsonObject.put("uid", Share.getUid(activity_2!!))
        HttpUtil.getInstance()
            .postJson(Config.ADD_FOLLOW_URL, jsonObject.toString(), Config.ADD_FOLLOW_CODE, "", handler)
        showLoading("")
    }

    // Requests the current page of the video list
    private val goods: Unit
        /**
         * Each read builds a fresh body from the current page and posts it, with the reply
         * delivered to handler under VIDEO_LIST_CODE.
         */
        private get() {
            val jsonObject = JSONObject()
            jsonObject.put("page", page)
            jsonObject.put("token", Share.getToken(activity_2!!))
            jsonObject.put("uid", Share.getUid(activity_2!!))
            HttpUtil.getInstance().postJson(Config.VIDEO_LIST_URL, jsonObject.toString(), Config.VIDEO_LIST_CODE, "", handler)
            showLoading("")
        }
}
