/*
 * Shows a paged, pull-to-refresh list of posts filtered by a row of category tabs and, under some
 * tabs, a horizontal row of sub-categories, and lets the user search, add or delete posts. Loading
 * starts in initData, which asks the server for top-level categories. The reply builds the tabs.
 * Choosing a tab either loads posts straight away (the two fixed tabs) or fetches that tab's
 * sub-categories first. Every post request is built by getGoods from the shared fields
 * category_id, type and page, and both kinds of server reply come back through handler, told apart
 * by their Config request codes.
 */
package com.valtavia.hangmusic.main.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.androidkun.xtablayout.XTabLayout
import com.bagua.forum.ui.listener.ItemClickListener
import com.google.gson.reflect.TypeToken
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProV4Fragment
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.info.XingInfo
import com.valtavia.hangmusic.main.activity.XingAddActivity
import com.valtavia.hangmusic.main.activity.XingDetailActivity
import com.valtavia.hangmusic.main.activity.XingSearchActivity
import com.valtavia.hangmusic.main.adapter.XingListAdapter
import com.valtavia.hangmusic.main.adapter.XingTypeAdapter
import com.valtavia.hangmusic.main.delegate.XingDeleteDelegate
import com.valtavia.hangmusic.main.presenter.XingDeletePresenter
import com.valtavia.hangmusic.utils.dialog.TipsDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.wt.weiutils.utils.HttpUtil

import org.json.JSONObject

class XingFragment : ProV4Fragment(), XingDeleteDelegate {
    var page: Int = 1
    /**
     * Sent with each post request. It starts at -2, the id of the fixed 精选 tab that initTabLayout
     * selects first, so the first load matches the tab shown.
     */
    var category_id: String = "-2"  //分类id
    /**
     * Sent as type in the post request. It is 2 while the 全部贴子 sub-category entry is in force and
     * 1 after a tab change or a tap on any other sub-category.
     */
    var type: String = "1"
    /**
     * Empty when asking for top-level categories; otherwise the id of the chosen tab, and the
     * category reply is then read as that tab's sub-categories.
     */
    var pid: String = ""           //pid
    /**
     * When non-zero, the next initData skips its reload and resets this to 0, so each non-zero
     * setmType call suppresses one reload.
     */
    var type_img: Int = 0
    var adapter: XingListAdapter? = null       //贴子列表适配器
    var adapter1: XingTypeAdapter? = null      //存放类型分类
    var position: Int = 0
    /**
     * Sub-category entries built from the last sub-category reply, with the 全部贴子 entry first
     * whenever the reply had any.
     */
    var list2: ArrayList<MessageInfo> = arrayListOf()
    var arrayListOf: ArrayList<MessageInfo> = arrayListOf()
    /**
     * Handed to XingListAdapter. Item clicks look up posts here by adapter position, and delete
     * clicks by the view tag.
     */
    var collectList: ArrayList<XingInfo> = arrayListOf()
    /**
     * Handed to XingTypeAdapter. The sub-category click handler reads and sets the status of these
     * entries directly, and it is cleared when a fixed tab is chosen.
     */
    var collectList1: ArrayList<MessageInfo> = arrayListOf()


    override fun getRootLayoutResID(): Int {
        return R.layout.fragment_xing
    }

    override fun processLogic(savedInstanceState: Bundle?) {

    }


    override fun handler(msg: Message) {
        // Both request codes carry the raw reply body as a String in obj.
        val info: String = msg.obj as String
        when (msg.what) {
            Config.XING_LIST_CODE -> {
                // The loading shown by getGoods and getClassList is hidden here, or on a failed
                // category response. Every other category response leads on to a getGoods call.
                hideLoading()
                val jsonObject = JSONObject(info)
                if (jsonObject.optInt("code") == 200) {
                    val optJSONObject = jsonObject.optJSONObject("data")!!
                    val listJson = optJSONObject.optString("list")
                    val list: java.util.ArrayList<XingInfo> = getGson()!!.fromJson(
                        listJson,
                        object : TypeToken<java.util.ArrayList<XingInfo>>() {}.type
                    )
                    // Page 1 replaces the list, which covers refresh, tab change and the reload
                    // after a delete. Later pages go to updateData instead, for load-more.
                    if (page == 1) {
                        adapter!!.updateDataClear(list)
                        // If the refresh layout is missing, the method returns after the adapter
                        // is filled, leaving the no-data view as it was.
                        if (view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout) == null) return
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        // An empty first page swaps the list for the no-data view, e.g. for a
                        // category that has no posts.
                        if (list.size == 0) {
                            view!!.findViewById<LinearLayout>(R.id.linear_no_data)
                                .setVisibility(View.VISIBLE)
                            view!!.findViewById<RecyclerView>(R.id.recycler_shop)
                                .setVisibility(View.GONE)
                        } else {
                            view!!.findViewById<LinearLayout>(R.id.linear_no_data)
                                .setVisibility(View.GONE)
                            view!!.findViewById<RecyclerView>(R.id.recycler_shop)
                                .setVisibility(View.VISIBLE)
                        }
                    } else {
                        adapter!!.updateData(list)
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .finishLoadMore()
                    }
                } else {
                    // Non-200 responses show the server's msg text, end the refresh or load-more
                    // and keep the page that was last loaded.
                    if (page > 1) {
                        // Undoes the increment from onLoadMore, so the next swipe asks for the
                        // same page again. Example: page 3 fails, page goes back to 2, and the
                        // next load-more requests 3.
                        page--
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    } else {
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                    showToastShort(getActivity()!!, jsonObject.optString("msg"))
                }
            }
            Config.XING_CLASS_CODE -> {
                /*
                 *  分类
                 */
                val jsonObject = JSONObject(info)
                if (jsonObject.optInt("code") == 200) {
                    val jsonArray = jsonObject.optString("data")

                    // Two fixed entries head the tab list: 关注 with id -1 and 精选 with id -2,
                    // followed by the server categories. These negative ids are sent as
                    // category_id when those tabs are picked.
                    val list: java.util.ArrayList<MessageInfo> = arrayListOf()
                    val messageInfo0 = MessageInfo()
                    messageInfo0.title = "关注"
                    messageInfo0.id = -1
                    list.add(messageInfo0)
                    val messageInfo = MessageInfo()
                    messageInfo.title = "精选"
                    messageInfo.id = -2
                    list.add(messageInfo)
                    val list1: java.util.ArrayList<MessageInfo> = getGson()!!.fromJson(
                        jsonArray, object : TypeToken<java.util.ArrayList<MessageInfo>>() {}.type
                    )
                    list.addAll(list1)
                    // An empty pid means this reply is the top-level list and rebuilds the tabs.
                    // Otherwise it holds the sub-categories of the tab whose id is pid.
                    if (pid == "") {
                        initTabLayout(list)
                    } else {
                        list2 = arrayListOf<MessageInfo>()
                        for (index in list1.indices) {
                            // All real sub-categories start unselected; only the 全部贴子 entry added
                            // below starts with status 1.
                            list1.get(index).status = "0"
                        }
                        // With no sub-categories the row is hidden, and type stays at 1 as set by
                        // the tab listener.
                        if (list1.size == 0) {
                            view!!.findViewById<RecyclerView>(R.id.recycler_class_type)
                                .setVisibility(View.GONE)
                        } else {
                            // The first load then uses type 2 with category_id equal to pid, which
                            // matches the selected 全部贴子 entry whose id is pid.
                            type = "2"
                            val info = MessageInfo()
                            info.title = "全部贴子"
                            info.status = "1"
                            info.id = pid.toInt()
                            list2.add(info)
                            list2.addAll(list1)
                            view!!.findViewById<RecyclerView>(R.id.recycler_class_type)
                                .setVisibility(View.VISIBLE)
                        }
                        adapter1!!.updateDataClear(list2)

                        // Posts are requested only after the sub-category row is filled, so the
                        // list reply is what hides this loading indicator.
                        getGoods()
                    }
                } else {
                    // A failed category reply is the only place where this request's loading is
                    // hidden directly; on success, the getGoods reply that follows hides it.
                    hideLoading()
                    showToastShort(getActivity()!!, jsonObject.optString("msg"))
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        view!!.findViewById<LinearLayout>(R.id.linear_xing_add).visibility = View.VISIBLE
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    // The page is raised before the request, and a failed reply lowers it again in
                    // handler.
                    page++
                    getGoods()
                }
            })
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    // Pull-to-refresh restarts from page 1 with the current category and type.
                    page = 1
                    getGoods()
                }
            })
        view!!.findViewById<ImageView>(R.id.image_back)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    getActivity()!!.finish()
                }
            })
        view!!.findViewById<TextView>(R.id.text_xing_search)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var intent = Intent(getActivity()!!, XingSearchActivity::class.java)
                    startActivity(intent)
                }
            })
        view!!.findViewById<LinearLayout>(R.id.linear_xing_add)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A uid of 0 sends the user to log in instead of opening the add screen.
                    if (uid == 0) {
                        goToLogin()
                        return
                    }
                    var intent = Intent(getActivity()!!, XingAddActivity::class.java)
                    startActivity(intent)
                }
            })
    }

    override fun initData() {

        // 0 means a full reload: new adapters and a fresh category request, whose reply builds the
        // tabs and loads the first page of posts.
        if (type_img == 0) {
            page = 1
            initAdapter()
            getClassList()
        } else {
            type_img = 0
        }

    }

    override fun onResume() {
        super.onResume()
    }

    fun getmType(): Int? {
        return type_img
    }

    fun setmType(mType: Int?) {
        // A null argument throws here because of the non-null assertion.
        type_img = mType!!
    }

    private val onItemListener: View.OnClickListener = View.OnClickListener { v ->
        val vId = v.id
        // Only taps on the delete icon are handled. The view tag must hold the post's index in
        // collectList.
        if (vId != com.wt.weiutils.R.id.iv_delete) return@OnClickListener
        val tag: Int = v.tag as Int;
        val xingInfo: XingInfo = collectList.get(tag)
        val mDeleteComment = TipsDialog(
            requireContext(),
            object : TipsDialog.OnClick {
                override fun click(v: View?) {
                    when (v!!.id) {
                        R.id.tv_confirm -> {
                            // Deletion runs only on confirm. The result comes back through
                            // delSuccess, delFinish and delFail.
                            XingDeletePresenter(
                                activity, this@XingFragment
                            ).onDeleteAction(xingInfo.id, 1);
                        }
                    }
                }

            }
        );
        mDeleteComment.setCanceledOnTouchOutside(true)
        mDeleteComment.show()
        mDeleteComment.setTips("确定删除该贴子？")
    }

    /**
     * 标题栏
     */
    private fun initTabLayout(tabs: java.util.ArrayList<MessageInfo>) {
        arrayListOf = tabs
        view!!.findViewById<XTabLayout>(R.id.xTabLayout).removeAllTabs()
        for (info in tabs) {
            view!!.findViewById<XTabLayout>(R.id.xTabLayout).addTab(
                view!!.findViewById<XTabLayout>(R.id.xTabLayout).newTab().setText(info.title)
            )
        }
        view!!.findViewById<XTabLayout>(R.id.xTabLayout).setSelectedTabIndicatorHeight(0)
        // 可横向滚动
        view!!.findViewById<XTabLayout>(R.id.xTabLayout).tabMode = 0
        // Tab 1 (精选) is selected before the listener below is attached, so onTabSelected does not
        // run for it. getGoods is called directly instead, with the default category_id of -2.
        view!!.findViewById<XTabLayout>(R.id.xTabLayout).getTabAt(1)!!.select()

        getGoods()
        view!!.findViewById<XTabLayout>(R.id.xTabLayout).addOnTabSelectedListener(object :
            XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab) {
                page = 1
                type = "1"
                // The fixed tabs 关注 and 精选 load posts directly with their negative ids and clear
                // the sub-category entries. Any other tab first fetches its sub-categories, and
                // that reply then calls getGoods.
                if (tab.position == 0 || tab.position == 1) {
                    pid = ""
                    page = 1
                    category_id = tabs[tab.position].id.toString()
                    collectList1.clear()
                    initAdapter()
                    getGoods()
                } else {
                    pid = tabs[tab.position].id.toString()
                    category_id = pid
                    page = 1
                    initAdapter()
                    getClassList()
                }

            }

            override fun onTabReselected(tab: XTabLayout.Tab) {

            }

            override fun onTabUnselected(tab: XTabLayout.Tab) {
            }
        })

    }

    private fun initAdapter() {
        view!!.findViewById<RecyclerView>(R.id.recycler_shop)
            .setLayoutManager(LinearLayoutManager(getActivity()))
        // Both adapters are rebuilt on each call, over the shared collectList and collectList1.
        adapter = XingListAdapter(getActivity()!!, collectList, onItemListener)
        view!!.findViewById<RecyclerView>(R.id.recycler_shop).setAdapter(adapter)
        adapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                var intent = Intent(getActivity()!!, XingDetailActivity::class.java)
                // The detail screen gets the post id as a string extra named id.
                intent.putExtra("id", collectList[position].id.toString())
                startActivity(intent)
            }

            override fun onLongClick(position: Int) {

            }
        })
        view!!.findViewById<RecyclerView>(R.id.recycler_class_type)
            .setLayoutManager(LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false))
        adapter1 = XingTypeAdapter(getActivity()!!, collectList1)
        view!!.findViewById<RecyclerView>(R.id.recycler_class_type).setAdapter(adapter1)
        adapter1!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {

                // Position 0 is the 全部贴子 entry when sub-categories exist, so it uses type 2 with
                // the parent id; any other entry uses type 1 with its own id. Example: tapping
                // position 2 gives it status 1 and the rest 0, then requests that sub-category
                // with type 1.
                if (position == 0) {
                    for (item in 0..collectList1.size - 1) {
                        if (item == position) {
                            collectList1.get(item).status = "1"
                            category_id = collectList1.get(item).id.toString()
                            type = "2"
                        } else {
                            collectList1.get(item).status = "0"
                        }
                    }
                } else {
                    for (item in 0..collectList1.size - 1) {
                        if (item == position) {
                            collectList1.get(item).status = "1"
                            category_id = collectList1.get(item).id.toString()
                            type = "1"
                        } else {
                            collectList1.get(item).status = "0"
                        }
                    }
                }
                getGoods()
                // Redraws the row so the new status values show which entry is selected.
                adapter1!!.notifyDataSetChanged()
            }

            override fun onLongClick(position: Int) {

            }
        })

    }

    /**
     *  获取列表
     */
    private fun getGoods() {
        // Loading is shown before posting, and handler hides it when the XING_LIST_CODE reply
        // arrives.
        showLoading("")
        val json = JSONObject()
        json.put("category_id", category_id)
        json.put("type", type)
        // The current field value is sent, so callers set or change page before calling.
        json.put("page", page)
        json.put("token", Share.getToken(getActivity()!!))
        json.put("uid", Share.getUid(getActivity()!!))
        // The reply is delivered to handler with XING_LIST_CODE as its what.
        HttpUtil.getInstance().postJson(
            Config.XING_LIST_URL,
            json.toString(),
            Config.XING_LIST_CODE,
            "",
            handler
        )
    }

    /**
     *  获取分类
     */
    private fun getClassList() {
        val json = JSONObject()
        // An empty pid asks for top-level categories; a tab id asks for that tab's sub-categories.
        json.put("pid", pid)
        HttpUtil.getInstance().postJson(
            Config.XING_CLASS_URL,
            json.toString(),
            Config.XING_CLASS_CODE,
            "",
            handler
        )
        // Loading is shown after the request is posted. Handler hides it on failure, or through
        // the getGoods reply that follows.
        showLoading("")
    }


    override fun delSuccess() {
        // After a delete, the list reloads from page 1 with the current category and type.
        page = 1
        getGoods()
    }

    override fun delFinish(code: Int, msg: String?) {
        hideLoading()
        // No toast is shown when the fragment has no activity or there is no message.
        if (getActivity() == null || msg == null) {
            return;
        }
        showToastShort(getActivity()!!, msg);
    }

    override fun delFail(code: Int) {

    }

}
