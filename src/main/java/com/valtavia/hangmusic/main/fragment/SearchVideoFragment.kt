/*
 * Shows video search results for the host search activity's keyword in a two-column grid, with
 * paging and a follow toggle on each item. initView ties pull-to-refresh (page reset to 1) and
 * load-more (page incremented) to getGoods, and initData builds the adapter before the first
 * request. Both requests post JSON through HttpUtil and deliver replies to handler, chosen by
 * request code: search replies replace or extend the list, and follow replies flip the tapped
 * item's follow state. The keyword is shared with the host activity and read again whenever the
 * fragment becomes visible, so a changed search starts over at page 1.
 */
package com.valtavia.hangmusic.main.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.bagua.forum.ui.listener.ItemClickListener
import com.google.gson.reflect.TypeToken
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProV4Fragment
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.VideoInfo
import com.valtavia.hangmusic.main.activity.MainSearchListActivity
import com.valtavia.hangmusic.main.adapter.VideoHotAdapter
import com.valtavia.hangmusic.video.act.VideoListAct
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.wt.weiutils.utils.HttpUtil

import kotlinx.android.synthetic.main.fragment_goods_order.*

import org.json.JSONObject

class SearchVideoFragment : ProV4Fragment() {
    /**
     * Index of the item whose follow button was last tapped; the ADD_FOLLOW_CODE branch of handler
     * reads it when the reply arrives, so a second tap before that reply changes which item is
     * updated.
     */
    var position1 = 0

    var keywords = ""
    var adapter: VideoHotAdapter? = null
    var collectList = ArrayList<VideoInfo.ListBean>()

    /**
     * Handles an item's follow button: the view's Int tag is used as the index into collectList,
     * and that item's id becomes target_id for postColltection.
     */
    private val listener = View.OnClickListener { v ->
        when (v.id) {
            R.id.image_start -> {
                //事件监听
                position1 = v.tag as Int
                val bean = collectList.get(position1)
                target_id = bean?.getId().toString()
                postColltection()
            }
        }
    }

    var target_id = ""
    /**
     * Puts the keyword in the fragment's arguments; initView takes the keyword from the host
     * activity instead of reading these arguments.
     */
    fun newInstance(keywords: String): SearchVideoFragment {
        val args = Bundle()
        args.putString("keywords", keywords)
        val fragment = SearchVideoFragment()
        fragment.setArguments(args)
        return fragment
    }

    override fun getRootLayoutResID(): Int {
        return R.layout.fragment_goods_order
    }

    protected override fun processLogic(savedInstanceState: Bundle?) {}
    protected override fun initView(savedInstanceState: Bundle?) {
        // The host is cast to MainSearchListActivity here and in onVisibleToUser, so the fragment
        // must be hosted by that activity.
        keywords = (getActivity_2() as MainSearchListActivity).keywords
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more requests the next page; because page is then above 1, handler appends
                // the rows instead of replacing them.
                page++
                getGoods()
            }
        })
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                getGoods()
            }
        })
    }

    protected override fun initData() {
        page = 1
        initAdapter()
        getGoods()
    }

    protected override fun onVisibleToUser() {
        super.onVisibleToUser()
        // The shared keyword may have changed while the fragment was hidden; if it differs, the
        // adapter is rebuilt and page 1 is fetched again.
        if (!keywords.equals((getActivity_2() as MainSearchListActivity).keywords)) {
            keywords = (getActivity_2() as MainSearchListActivity).keywords
            page = 1
            initAdapter()
            getGoods()
        }
        (getActivity_2() as MainSearchListActivity).mclick!!.setOnClickListener { v ->
            keywords = (getActivity_2() as MainSearchListActivity).mclick1!!
                .getText().toString()
            // Empty input shows a toast and sends nothing; otherwise the keyword is stored back on
            // the activity, which onVisibleToUser compares against later, and page 1 is requested.
            if (keywords.equals("")) {
                showToastShort(getActivity_2()!!, "搜索内容不能为空")
                return@setOnClickListener
            }
            log("视频------------->$keywords")
            (getActivity_2() as MainSearchListActivity).keywords = keywords
            page = 1
            getGoods()
        }
    }

    /**
     * Current page: at 1 the next search reply replaces the list, and at any other value it is
     * appended.
     */
    var page = 1
    override fun handler(msg: Message) {
        // msg.obj is cast to the response body string for both request codes.
        val result = msg.obj as String
        when (msg.what) {
            Config.ANSWER_SEARCH_CODE -> {
                hideLoading()
                val json = JSONObject(result)
                if (json.optInt("code") == 200) {
                    val data = json.optString("data")
                    val bean: ArrayList<VideoInfo.ListBean> = getGson()!!.fromJson(
                        data, object : TypeToken<ArrayList<VideoInfo.ListBean>>() {}
                            .type
                    )
                    // On page 1 an empty result hides the grid and shows the no-data view, for
                    // example a keyword with zero matches.
                    if (page == 1) {
                        if (bean.size == 0) {
                            recycler_order.visibility = View.GONE
                            linear_no_data.visibility = View.VISIBLE
                        } else {
                            recycler_order.visibility = View.VISIBLE
                            linear_no_data.visibility = View.GONE
                        }
                        adapter!!.updateDataClear(bean)
                    } else {
                        adapter!!.updateData(bean)
                    }
                } else {
                    showToastShort(getActivity_2()!!, json.optString("msg"))
                }
                // Both finish calls run after each search reply, whether refresh or load-more
                // started it, so whichever indicator is active stops.
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
            }
            Config.ADD_FOLLOW_CODE -> {
                hideLoading()
                val json = JSONObject(result)
                if (json.optInt("code") == 200) {
                    // On code 200 the local item flips: status 1 becomes 0 and the count drops by
                    // one, otherwise status becomes 1 and the count rises by one, so 5 followers
                    // unfollowed becomes followed with 6; the "collection" payload lets the
                    // adapter rebind only that part of the item.
                    if (collectList.get(position1)!!.getFollow_status() == 1) {
                        collectList.get(position1)!!.setFollow_status(0)
                        collectList.get(position1)!!
                            .setFollow_number(collectList.get(position1)!!.getFollow_number() - 1)
                    } else {
                        collectList.get(position1)!!.setFollow_status(1)
                        collectList.get(position1)!!
                            .setFollow_number(collectList.get(position1)!!.getFollow_number() + 1)
                    }
                    adapter!!.notifyItemChanged(position1, "collection")
                }
                // The server's msg is shown as a toast whether or not the code was 200.
                showToastShort(
                    getActivity_2()!!,
                    json.optString("msg")
                )
            }
        }
    }

    private fun initAdapter() {
        // The grid is configured only once the synthetic view exists; otherwise no adapter is
        // created.
        if (recycler_order != null) {
            recycler_order.layoutManager = GridLayoutManager(getActivity_2(), 2)
            adapter = VideoHotAdapter(
                getActivity_2()!!, collectList, listener
            )
            recycler_order.adapter = adapter
            // Tapping an item opens VideoListAct with the whole list as videoList and the tapped
            // position as curIndex.
            adapter!!.getListener(object : ItemClickListener {
                override fun onItemClick(position: Int) {
                    val bundle = Bundle()
                    bundle.putInt("curIndex", position)
                    bundle.putSerializable("videoList", collectList)
                    val intent = Intent(
                        getActivity_2()!!, VideoListAct::class.java
                    )
                    intent.putExtras(bundle)
                    startActivity(intent)
                }

                override fun onLongClick(position: Int) {}
            })
        }
    }

    /**
     * Posts the follow toggle for target_id with the stored token and uid; handler receives the
     * reply under ADD_FOLLOW_CODE and hides the loading view shown after the request is queued.
     */
    private fun postColltection() {
        val paramObject = JSONObject()
        paramObject.put("type", 3)
        paramObject.put("target_id", target_id)
        paramObject.put("token", Share.getToken(getActivity_2()!!))
        paramObject.put("uid", Share.getUid(getActivity_2()!!))
        HttpUtil.getInstance()
            .postJson(
                Config.ADD_FOLLOW_URL,
                paramObject.toString(),
                Config.ADD_FOLLOW_CODE,
                "",
                handler
            )
        showLoading("")
    }

    /**
     * Posts the search for the current keywords and page; handler receives the reply under
     * ANSWER_SEARCH_CODE and hides the loading view.
     */
    private fun getGoods() {
        val paramObject = JSONObject()
        paramObject.put("type", 2)
        paramObject.put("keywords", keywords)
        paramObject.put("page", page)
        paramObject.put("token", Share.getToken(getActivity_2()!!))
        paramObject.put("uid", Share.getUid(getActivity_2()!!))
        HttpUtil.getInstance()
            .postJson(
                Config.ANSWER_SEARCH_URL,
                paramObject.toString(),
                Config.ANSWER_SEARCH_CODE,
                "",
                handler
            )
        showLoading("")
    }
}
