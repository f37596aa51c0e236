/*
 * Shows paged search results of type 4 from a search endpoint, using the keyword held by the
 * hosting MainSearchListActivity. initView wires pull-to-refresh and load-more to getGoods, which
 * posts the keyword, page, token and uid with ANSWER_SEARCH_CODE. handler reacts to messages
 * carrying that code: on page 1 it replaces the list, and on later pages it appends. The page
 * field is shared state. The listeners set or bump it before each request, and handler reads it to
 * choose between replace and append. onVisibleToUser reloads when the activity's keyword has
 * changed, and rebinds the activity's search button to this fragment.
 */
package com.valtavia.hangmusic.main.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bagua.forum.ui.listener.ItemClickListener
import com.google.gson.reflect.TypeToken
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProV4Fragment
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.DataBaseInfo
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.main.activity.MainSearchListActivity
import com.valtavia.hangmusic.main.database.activity.DatabaseDetailActivity
import com.valtavia.hangmusic.main.database.adapter.DatabaseIndexAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wt.weiutils.utils.HttpUtil

import org.json.JSONObject

class SearchDatabaseFragment : ProV4Fragment() {

    var adapter: DatabaseIndexAdapter? = null
    var status = 0
    var list2 = ArrayList<MessageInfo>()
    var keywords = ""

    var collectList = ArrayList<DataBaseInfo>()
    var page = 1

    /**
     * Builds a separate fragment with the keyword stored under "keywords" in its arguments. The
     * instance this is called on is left unchanged.
     */
    fun newInstance(keywords : String) : SearchDatabaseFragment {
        //创建fragment的时候传入参数
        val bundle = Bundle()
        log("sssssssss")
        bundle.putString("keywords",keywords)
        val fragment = SearchDatabaseFragment()
        fragment.arguments = bundle
        return fragment
    }

    override fun handler(msg: Message) {
        // The cast runs before the when, so a message whose obj is not a String throws here for
        // any code.
        var isSuccess = msg.obj as String
        when (msg.what) {
            Config.ANSWER_SEARCH_CODE -> {
                // Loading is hidden before parsing, so it is dismissed on both success and error
                // replies.
                hideLoading()
                var result = JSONObject(isSuccess)
                if (result.optInt("code") == 200) {
                    var list = result.optString("data")
                    // "data" must be a JSON array string of DataBaseInfo objects. TypeToken keeps
                    // the generic list type for Gson.
                    var ll = getGson()!!.fromJson<ArrayList<DataBaseInfo>>(list,object : TypeToken<ArrayList<DataBaseInfo>>() {}.type)
                    // Page 1 replaces the rows and toggles the empty-state view. For example, zero
                    // results shows linear_no_data and hides the list.
                    if(page == 1){
                        adapter!!.updateDataClear(ll)
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        if (ll.size == 0) {
                            requireView().findViewById<LinearLayout>(R.id.linear_no_data).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.recycler_order).visibility = View.GONE
                        } else {
                            requireView().findViewById<LinearLayout>(R.id.linear_no_data).visibility = View.GONE
                            requireView().findViewById<RecyclerView>(R.id.recycler_order).visibility = View.VISIBLE
                        }
                    }else{
                        adapter!!.updateData(ll)
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    }

                } else {
                    showToastShort(getActivity_2()!!, result.optString("msg"))
                    if (page == 1) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    } else {
                        // A failed load-more rolls the counter back, so the next swipe asks for
                        // the same page again. For example, page 3 fails, page drops to 2, and the
                        // next load-more requests 3.
                        page--
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    }
                }
            }


        }
    }

    override fun getRootLayoutResID(): Int {
        return R.layout.fragment_goods_order
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Casting to MainSearchListActivity throws if the fragment is hosted by any other
        // activity.
        keywords = (getActivity_2() as MainSearchListActivity).keywords
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            page++
            getGoods()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page = 1
            getGoods()
        }
        // Page is reset before the first request, so the initial load always replaces the list.
        page = 1
        initAdapter()
        getGoods()
    }

    override fun processLogic(savedInstanceState: Bundle?) {

    }

    override fun initData() {

    }

    override fun onVisibleToUser() {
        super.onVisibleToUser()
        // The fragment reloads only when the activity's keyword differs from the one last searched
        // here, so returning to the tab with the same keyword keeps the current rows.
        if(keywords != (getActivity_2() as MainSearchListActivity).keywords){
            keywords = (getActivity_2() as MainSearchListActivity).keywords
            page = 1
            initAdapter()
            getGoods()
        }
        (getActivity_2() as MainSearchListActivity).mclick!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                keywords = (getActivity_2() as MainSearchListActivity).mclick1!!.text.toString()
                // Only an exactly empty string is rejected. Whitespace-only text is still sent as
                // a keyword.
                if(keywords == ""){
                    showToastShort(getActivity_2()!!,"搜索内容不能为空")
                    return
                }
                log("资料库------------->" + keywords)
                (getActivity_2() as MainSearchListActivity).keywords = keywords
                page = 1
                getGoods()
            }

        })
    }




    /**
     * 为RecycleView绑定数据
     */
    private fun initAdapter() {
        // findViewById returns a platform type here, so this check guards against a layout without
        // recycler_order.
        if (requireView().findViewById<RecyclerView>(R.id.recycler_order) != null) {
            requireView().findViewById<RecyclerView>(R.id.recycler_order).layoutManager = LinearLayoutManager(getActivity_2())
            adapter = DatabaseIndexAdapter(getActivity_2()!!, collectList,
                    View.OnClickListener { })
            requireView().findViewById<RecyclerView>(R.id.recycler_order).adapter = adapter
            adapter!!.getListener(object :
                ItemClickListener {
                override fun onItemClick(position: Int) {
                    val intent = Intent(getActivity_2()!!, DatabaseDetailActivity::class.java)
                    // The clicked position indexes collectList, the list handed to the adapter.
                    // The row's id is passed as a string extra "list_id".
                    val o = collectList[position]
                    intent.putExtra("list_id", o.id.toString())
                    startActivity(intent)
                }

                override fun onLongClick(position: Int) {

                }
            })
        }
    }


    private fun getGoods() {
        var obj = JSONObject()
        obj.put("type", 4)
        obj.put("keywords",keywords)
        obj.put("page", page)
        obj.put("token", Share.getToken(getActivity_2()!!))
        obj.put("uid", Share.getUid(getActivity_2()!!))
        // The reply is delivered with ANSWER_SEARCH_CODE, which is the case handler processes.
        HttpUtil.getInstance().postJson(Config.ANSWER_SEARCH_URL, obj.toString(), Config.ANSWER_SEARCH_CODE, "", handler)
        showLoading("")
    }


}
