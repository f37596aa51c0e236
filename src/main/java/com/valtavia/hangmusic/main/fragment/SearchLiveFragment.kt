/*
 * Shows paged live-room search results for the keywords held by the host MainSearchListActivity.
 * Each request posts a JSON body to the search URL, and the reply comes back through handler under
 * ANSWER_SEARCH_CODE. Page 1 replaces the list and switches between the list and the empty view,
 * while later pages are appended. The refresh layout's pull-down resets page to 1 and its
 * load-more raises it. The join listener opens the login screen for visitors and the audience
 * screen for logged-in users.
 */
package com.valtavia.hangmusic.main.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bagua.forum.ui.listener.ItemClickListener
import com.google.gson.reflect.TypeToken
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProV4Fragment
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.live.act.LiveAudienceAct
import com.valtavia.hangmusic.login.CodeActivity
import com.valtavia.hangmusic.main.activity.MainSearchListActivity
import com.valtavia.hangmusic.main.adapter.SearchLiveAdapter
import com.wt.weiutils.utils.HttpUtil

import kotlinx.android.synthetic.main.fragment_goods_order.*

import org.json.JSONObject

class SearchLiveFragment : ProV4Fragment() {
    var adapter: SearchLiveAdapter? = null
    var position: Int = 0
    /**
     * Tapped items are read from collectList, the list handed to the adapter when it is built.
     */
    var list2: ArrayList<MessageInfo> = ArrayList()
    var keywords:String = ""
    var collectList = ArrayList<MessageInfo>()
    /**
     * This is 1-based. Load-more raises it before the request, and a failed reply lowers it again.
     */
    var page: Int = 1

    /**
     * Builds a separate fragment that carries the keywords under "keywords" in its arguments.
     * initView takes its keywords from the activity instead.
     */
    fun newInstance(keywords: String): SearchLiveFragment {
        var bundle = Bundle()
        log("sssssssss");
        bundle.putString("keywords", keywords)
        val searchVideoFragment = SearchLiveFragment()
        searchVideoFragment.arguments = bundle
        return searchVideoFragment
    }

    override fun handler(msg: Message) {
        val s = msg.obj as String
        when (msg.what) {
            Config.ANSWER_SEARCH_CODE -> {
                hideLoading()
                val json1 = JSONObject(s)

                if (json1.optInt("code") == 200) {
                    var str = json1.optString("data")
                    val list = getGson()!!.fromJson<ArrayList<MessageInfo>>(str, object : TypeToken<ArrayList<MessageInfo>>() {

                    }.type)

                    // For page 1, updateDataClear replaces whatever was shown, and the empty view
                    // appears only when the first page has no items.
                    if (page == 1) {
                        adapter!!.updateDataClear(list)
                        refreshLayout!!.finishRefresh()
                        if (list.size == 0) {
                            linear_no_data!!.visibility = View.VISIBLE
                            recycler_order!!.visibility = View.GONE
                        } else {
                            linear_no_data!!.visibility = View.GONE
                            recycler_order!!.visibility = View.VISIBLE
                        }
                    } else {
                        adapter!!.updateData(list)
                        refreshLayout!!.finishLoadMore()
                    }
                }else{
                    // On a non-200 code the server's msg is shown, the pull indicator is ended and
                    // the list is left as it was.
                    showToastShort(activity!!,json1.optString("msg"))
                    if (page == 1) {
                        refreshLayout!!.finishRefresh()
                    } else {
                        // This rolls back the increment from load-more. If page 2 fails, page
                        // returns to 1, so the next load-more asks for page 2 again.
                        page--
                        refreshLayout!!.finishLoadMore()
                    }
                }
            }

        }
    }

    override fun getRootLayoutResID(): Int {
        return R.layout.fragment_goods_order
    }

    override fun processLogic(savedInstanceState: Bundle?) {

    }

    override fun initView(savedInstanceState: Bundle?) {
        // The cast assumes the host is always MainSearchListActivity, and keywords are taken from
        // it rather than from the arguments.
        val act = activity as MainSearchListActivity
        keywords = act.keywords
        refreshLayout!!.setOnLoadMoreListener {
            page++;
            getGoods()
        }
        refreshLayout!!.setOnRefreshListener {
            page = 1
            getGoods()
        }
    }

    override fun initData() {
        // Order matters here: the adapter must exist before getGoods, because the reply handler
        // dereferences it with !!.
        page = 1
        initAdapter()
        getGoods()
    }

    // Reloads when the host activity's keywords differ and binds the search button
    override fun onVisibleToUser() {
        super.onVisibleToUser()
        // A keyword change resets to page 1 and rebuilds the adapter before fetching.
        if (keywords != (activity as MainSearchListActivity).keywords) {
            keywords = (activity as MainSearchListActivity).keywords
            page = 1
            initAdapter()
            getGoods()
        }
        (activity as MainSearchListActivity).mclick!!.setOnClickListener {
            keywords = (activity as MainSearchListActivity).mclick1!!.text.toString()
            log("直播------------->" + keywords)
            if (keywords == "") {
                showToastShort(activity!!, "搜索内容不能为空")
            } else {
                (activity as MainSearchListActivity).keywords = keywords
                page = 1
                getGoods()
            }
        }

    }

    private fun initAdapter() {
        // The synthetic view is null until the layout is inflated, so no adapter is made in that
        // case.
        if (recycler_order != null) {
            recycler_order!!.layoutManager = LinearLayoutManager(activity)
            adapter = SearchLiveAdapter(activity!!,collectList,listener)
            recycler_order!!.adapter = adapter
            adapter!!.getListener(object : ItemClickListener {
                override fun onItemClick(position: Int) {

                }

                override fun onLongClick(position: Int) {

                }
            })
        }
    }

    private fun getGoods() {
        val json= JSONObject()
        // The body carries the search type 5, the keywords, the page, and the stored token and
        // uid.
        json.put("type",5)
        json.put("keywords",keywords)
        json.put("page",page)
        json.put("token",Share.getToken(activity!!))
        json.put("uid",Share.getUid(activity!!))
        HttpUtil.getInstance().postJson(Config.ANSWER_SEARCH_URL, json.toString(), Config.ANSWER_SEARCH_CODE, "", handler)
        // The loading view stays up until handler receives ANSWER_SEARCH_CODE and calls
        // hideLoading.
        showLoading("")
    }

    private val listener = object : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.tv_join -> { // the adapter sets this listener on the join view
                    // The view's tag holds the item's index in collectList.
                    position = v.tag as Int
                    val msg = collectList[position]
                    // A uid of 0 sends the user to CodeActivity instead of joining.
                    if (getUid() == 0) {
                        val intent = Intent(activity, CodeActivity::class.java)
                        activity!!.startActivity(intent)
                    } else {
                        val bundle = Bundle()
                        // The audience screen receives the host's uid as liveId, plus the room
                        // number and the item's token as rtcToken.
                        bundle.putInt("liveId", msg!!.uid)
                        bundle.putString("roomNumber", msg.room_number)
                        bundle.putString("rtcToken", msg.token)
                        val intent = Intent(activity, LiveAudienceAct::class.java)
                        intent.putExtras(bundle)
                        activity!!.startActivity(intent)
                    }
                }
            }
        }
    }
}
