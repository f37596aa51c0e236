/*
 * Shows product search results as a three-column grid that pages through a search endpoint using
 * the keyword held by the hosting MainSearchListActivity. getGoods posts the keyword and current
 * page, and the reply comes back through handler, tagged with Config.ANSWER_SEARCH_CODE. The
 * shared page counter decides what handler does with the reply: page 1 replaces the list and
 * toggles the empty view, while later pages append. Pull-to-refresh resets page to 1 and load-more
 * increments it, both before the request goes out. onVisibleToUser reloads when the activity's
 * keyword has changed and takes over the activity's search button.
 */
package com.valtavia.hangmusic.main.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bagua.forum.ui.listener.ItemClickListener
import com.google.gson.reflect.TypeToken
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProV4Fragment
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.info.ShopInfo
import com.valtavia.hangmusic.main.activity.MainSearchListActivity
import com.valtavia.hangmusic.shop.activity.GoodsDetailActivity
import com.valtavia.hangmusic.shop.adapter.ShopAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.wt.weiutils.utils.HttpUtil

import org.json.JSONObject

class SearchGoodsFragment : ProV4Fragment() {
    var adapter: ShopAdapter? = null
    /**
     * Not read by any code in this class.
     */
    var list2: java.util.ArrayList<MessageInfo> = java.util.ArrayList()
    var keywords: String = ""
    var collectList: java.util.ArrayList<ShopInfo.HotFlagBean.ProductListBean> = java.util.ArrayList()
    /**
     * Page number of the most recent request; handler reads it to choose between replacing the
     * list and appending to it.
     */
    var page: Int = 1

    /**
     * Instance method that builds a separate fragment carrying the keyword in its arguments, but
     * initView reads the keyword from the activity, not from arguments.
     */
    fun newInstance(keywords: String): SearchGoodsFragment {
        val bundle = Bundle()
        log("sssssssss")
        bundle.putString("keywords", keywords)
        val fragment = SearchGoodsFragment()
        fragment.arguments = bundle
        return fragment
    }

    override fun getRootLayoutResID(): Int {
        return R.layout.fragment_goods_order
    }

    override fun initData() {

    }

    /**
     * Every message delivered here must carry a String in obj, because the cast runs before
     * msg.what is checked.
     */
    override fun handler(msg: Message) {
        val s = msg.obj as String
        if (msg.what == Config.ANSWER_SEARCH_CODE){
            hideLoading()
            val j = JSONObject(s)
            if(j.optInt("code") == 200) {
                // The Gson TypeToken keeps the generic element type, so "data" is parsed as a list
                // of ProductListBean rather than untyped maps.
                val list = getGson()!!.fromJson<java.util.ArrayList<ShopInfo.HotFlagBean.ProductListBean>>(j.optString("data"), object :
                    TypeToken<java.util.ArrayList<ShopInfo.HotFlagBean.ProductListBean>>() {}.type)
                // A page 1 reply either starts a search or answers a refresh, so it clears old
                // results; only this branch switches between the empty view and the grid.
                if (page == 1) {
                    adapter!!.updateDataClear(list)
                    requireView().let { view ->
                        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                    if (list.size == 0) {
                        requireView().let { view ->
                            view.findViewById<LinearLayout>(R.id.linear_no_data).let { it ->
                                it.visibility = View.VISIBLE
                                view.findViewById<RecyclerView>(R.id.recycler_order).let { it ->
                                    it.visibility = View.GONE
                                }
                            }
                        }
                    } else {
                        requireView().let { view ->
                            view.findViewById<LinearLayout>(R.id.linear_no_data).let { it ->
                                it.visibility = View.GONE
                                view.findViewById<RecyclerView>(R.id.recycler_order).let { it ->
                                    it.visibility = View.VISIBLE
                                }
                            }
                        }
                    }
                } else {
                    // Later pages append and leave the empty-view state as it was, even when they
                    // return no items.
                    adapter!!.updateData(list)
                    requireView().let { view ->
                        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    }

                }
            }else{
                // Undoes the increment from onLoadMore, so the next load-more asks for the same
                // page again; for example, page 3 fails, falls back to 2, and the next pull
                // requests 3.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).let { it ->
                    if (page == 1) it.finishRefresh() else { it.finishLoadMore(); page-- }
                }
                showToastShort(activity!!,j.optString("msg"))
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The cast requires the host to be MainSearchListActivity; every other activity lookup in
        // this class makes the same assumption.
        keywords = (activity as MainSearchListActivity).keywords

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object :
            OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                getGoods()
            }
        })

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                getGoods()
            }
        })
        page = 1
        initAdapter()
        getGoods()
    }

    override fun processLogic(savedInstanceState: Bundle?) {


    }

    override fun onVisibleToUser() {
        super.onVisibleToUser()
        // Reloads from page 1 with a fresh adapter only if the activity's keyword changed while
        // this page was hidden.
        if(keywords != (activity as MainSearchListActivity).keywords){
            keywords = (activity as MainSearchListActivity).keywords
            page = 1
            initAdapter()
            getGoods()
        }

        (activity as MainSearchListActivity).mclick!!.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                keywords=(activity as MainSearchListActivity).mclick1!!.text.toString()
                if(keywords == ""){
                    showToastShort(activity!!, "搜索内容不能为空")
                }else {
                    log("商品------------->${keywords}")
                    (activity as MainSearchListActivity).keywords = keywords
                    page = 1
                    getGoods()
                }

            }
        })
    }

    override fun onResume() {
        super.onResume()
    }


    private fun initAdapter() {
        // Each call creates a new ShopAdapter around collectList; the item-click handler reads
        // product ids from that same list by position.
        requireView().findViewById<RecyclerView>(R.id.recycler_order)?.let { view ->
            view.layoutManager =GridLayoutManager(activity,3)
            adapter = ShopAdapter(activity!!, collectList)
            view.adapter = adapter

            adapter!!.getListener(object : ItemClickListener {
                override fun onItemClick(position: Int) {
                    val intent = Intent(activity!!, GoodsDetailActivity::class.java)
                    intent.putExtra("product_id", collectList[position].id.toString())
                    startActivity(intent)
                }

                override fun onLongClick(position: Int) {

                }
            })
        }
    }

    /**
     * Fields "type" 6, keyword, page, token and uid are sent as one JSON body. The reply is routed
     * back to handler by ANSWER_SEARCH_CODE, which also hides the loading indicator shown here.
     */
    private fun getGoods(){

        var json = JSONObject()
        json.put("type", 6)
        json.put("keywords", keywords)
        json.put("page", page)
        json.put("token", Share.getToken(activity!!))
        json.put("uid", Share.getUid(activity!!))
        HttpUtil.getInstance().postJson(Config.ANSWER_SEARCH_URL, json.toString(), Config.ANSWER_SEARCH_CODE,"", handler)
        showLoading("")
    }
}
