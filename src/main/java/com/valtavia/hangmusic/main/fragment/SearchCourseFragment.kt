/*
 * Searches courses by keyword and shows the results in a two-column grid, with pull-to-refresh and
 * load-more paging. The keyword comes from the hosting MainSearchListActivity. Refresh, load-more
 * and the activity's search button each set page and then call getGoods, which posts a request.
 * The reply comes back through handler under ANSWER_SEARCH_CODE, where page 1 replaces the rows
 * and later pages append to them. The fields page and keywords are read by getGoods when it builds
 * the request, so they must be set before each call.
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
import com.valtavia.hangmusic.course.act.CourseDetailsAct
import com.valtavia.hangmusic.info.CourseInfo
import com.valtavia.hangmusic.main.activity.MainSearchListActivity
import com.valtavia.hangmusic.main.adapter.CourseHotAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wt.weiutils.utils.HttpUtil

import org.json.JSONObject

class SearchCourseFragment : ProV4Fragment() {

    /**
     * Builds a new fragment whose argument Bundle holds keywords under "keywords"; initView takes
     * its keyword from the host activity, not from these arguments.
     */
    fun newInstance(keywords: String): SearchCourseFragment {
        val args = Bundle()
        args.putString("keywords", keywords)
        val fragment = SearchCourseFragment()
        fragment.arguments = args
        return fragment
    }

    var adapter: CourseHotAdapter? =null
    var position1=0
    var keywords=""
    var collectList = ArrayList<CourseInfo>()
    private val listener = object : View.OnClickListener {
        override fun onClick(v: View) {
            when(v.id){
                R.id.tv_attention ->{
                    position1=v.tag as Int
                    target_id=collectList[position1].id.toString()
                    postColltection()
                }
            }
        }
    }


    override fun getRootLayoutResID(): Int {
        return R.layout.fragment_goods_order
    }

    override fun processLogic(savedInstanceState: Bundle?) {
    }

    /**
     * Every message's obj is cast to String before its what code is checked.
     */
    override fun handler(msg: Message) {
        var obj = msg.obj as String
        when (msg.what) {
            Config.ANSWER_SEARCH_CODE -> {
                hideLoading()
                var obj2=JSONObject(obj)
                // Only code 200 touches the list; any other code leaves the rows as they were,
                // steps a load-more page back and finishes the refresh indicators.
                when(obj2.optInt("code")){
                    200
                    ->{
                        var data=obj2.optString("data")
                        // The "data" field is parsed as a JSON array of CourseInfo rows.
                        var info    = gson!!.fromJson(data, object : TypeToken<ArrayList<CourseInfo>>() {}.type) as ArrayList<CourseInfo>
                        // Page 1 comes from a new search or a refresh, so the rows are replaced.
                        // An empty first page swaps the grid for the no-data layout and stops
                        // load-more. A non-empty one clears the no-more-data state left by an
                        // earlier exhausted search.
                        if (page == 1) {
                            if (info.size==0) {
                                view!!.findViewById<RecyclerView>(R.id.recycler_order).visibility =View.GONE
                                view!!.findViewById<LinearLayout>(R.id.linear_no_data).visibility =View.VISIBLE
                                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                            } else {
                                view!!.findViewById<RecyclerView>(R.id.recycler_order).visibility =View.VISIBLE
                                view!!.findViewById<LinearLayout>(R.id.linear_no_data).visibility =View.GONE
                                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).resetNoMoreData()
                            }
                            adapter!!.updateDataClear(info)
                        } else {
                            // For later pages, an empty reply marks the end of the results;
                            // otherwise load-more stays available and the rows are appended.
                            if (info.size==0) {
                                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                            } else {
                                view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).resetNoMoreData()
                            }
                            adapter!!.updateData(info)
                        }
                        // Both indicators are finished because handler cannot tell whether a
                        // refresh or a load-more started the request.
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    }
                    else -> {
                        // This undoes the increment made by load-more. For example, a failed
                        // request for page 3 sets page back to 2, so the next load-more asks for
                        // page 3 again. Page never drops below 1 here.
                        if (page > 1) page--
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    }
                }
            }
        }
    }

    /**
     * Holds the course id that postColltection sends as target_id; it must be set before each
     * call.
     */
    var target_id=""

    override fun initView(save: Bundle?) {
        // The host must be a MainSearchListActivity; with any other host, the as cast throws.
        var manager=getActivity_2() as MainSearchListActivity
        keywords=manager.keywords
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // Load-more advances page before requesting it, while refresh resets page to 1.
            page++
            getGoods()
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page=1
            getGoods()
        }
        page=1
        initAdapter()
        var   mclick=(getActivity_2() as MainSearchListActivity).mclick
        // The activity's search trigger reads the text field. Empty text shows a toast and sends
        // no request. Otherwise the term is stored back on the activity, which onVisibleToUser
        // later compares against, and the search restarts at page 1.
        mclick!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                keywords= (getActivity_2() as MainSearchListActivity).mclick1!!. getText().toString()
                if (keywords==""){
                    showToastShort(getActivity_2()!!,"搜索内容不能为空")
                    return
                }
                log("课程------------->"+ keywords)
                (getActivity_2() as MainSearchListActivity).keywords = keywords
                page=1
                getGoods()
            }
        })
    }

    override fun onVisibleToUser() {
        super.onVisibleToUser()
        // The list is reloaded only when the activity's keyword differs from the one this fragment
        // last searched. In that case the adapter is rebuilt and page 1 is fetched; otherwise the
        // shown results are kept.
        if (keywords!=(getActivity_2() as MainSearchListActivity).keywords){
            keywords=(getActivity_2() as MainSearchListActivity).keywords
            page=1
            initAdapter()
            getGoods()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initData() {
        // Requests the current page for the current keywords.
        getGoods()
    }

    /**
     * Each call installs a new two-column GridLayoutManager and a new adapter over collectList.
     */
    private fun initAdapter() {
        if (view!!.findViewById<RecyclerView>(R.id.recycler_order)!=null){
            view!!.findViewById<RecyclerView>(R.id.recycler_order).layoutManager =GridLayoutManager(getActivity_2(),2)
            adapter = CourseHotAdapter(getActivity_2()!!, collectList)
            view!!.findViewById<RecyclerView>(R.id.recycler_order).adapter =adapter
            adapter!!.getListener(object : ItemClickListener{
                override fun onItemClick(position: Int) {
                    // A minUid of 0 is treated as not logged in, and the user is sent to login
                    // instead of the details screen.
                    if (minUid==0){
                        goToLogin()
                        return
                    }
                    val bundle=Bundle()
                    val info=collectList[position]
                    val follow_id=info.id
                    // A course id of 0 shows a toast; any other id is passed to CourseDetailsAct
                    // as the "cId" extra.
                    if (follow_id==0){
                        showToastShort(getActivity_2()!!,"课程id为空")
                        return
                    }
                    bundle.putInt("cId",follow_id)
                    val intent = Intent(getActivity_2(), CourseDetailsAct::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }

                override fun onLongClick(position: Int) {


                }
            })
        }
    }

    /**
     * 添加收藏
     */
    private fun postColltection() {
        // Posts a follow request with type 3, target_id, token and uid; the reply is posted to
        // handler with ADD_FOLLOW_CODE.
        val json = JSONObject()
        json.put("type",  3)
        json.put("target_id",  target_id)
        json.put("token", Share.getToken(getActivity_2()!!))
        json.put("uid", Share.getUid(getActivity_2()!!))
        HttpUtil.getInstance().postJson(
            Config.ADD_FOLLOW_URL,
            json.toString(),
            Config.ADD_FOLLOW_CODE,
            "",
            handler
        )
        showLoading("")
    }

    var page = 1
    private fun getGoods() {
        // Sends type 1 with keywords and page. The loading dialog shown here is hidden by handler
        // when the ANSWER_SEARCH_CODE reply arrives.
        val json = JSONObject()
        json.put("type",  1)

        json.put("keywords",  keywords)
        json.put("page", page)
        json.put("token", Share.getToken(getActivity_2()!!))
        json.put("uid", Share.getUid(getActivity_2()!!))
        HttpUtil.getInstance().postJson(
            Config.ANSWER_SEARCH_URL,
            json.toString(),
            Config.ANSWER_SEARCH_CODE,
            "",
            handler
        )
        showLoading("")
    }

}
