/*
 * Runs a paged keyword search over posts and shows the results in a RecyclerView with
 * pull-to-refresh and load-more. The initial load, refresh, load-more, the host's search button
 * and a successful delete all set page and keywords, then call getGoods, which posts the query.
 * The reply arrives in handler under Config.ANSWER_SEARCH_CODE and is parsed into XingInfo items.
 * Page 1 replaces the adapter data and toggles the empty view, while later pages append. Item taps
 * open a detail screen, and the delete icon confirms through a dialog before XingDeletePresenter
 * reports back via the delegate methods.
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
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.info.XingInfo
import com.valtavia.hangmusic.main.activity.MainSearchListActivity
import com.valtavia.hangmusic.main.activity.XingDetailActivity
import com.valtavia.hangmusic.main.adapter.XingListAdapter
import com.valtavia.hangmusic.main.delegate.XingDeleteDelegate
import com.valtavia.hangmusic.main.presenter.XingDeletePresenter
import com.valtavia.hangmusic.utils.dialog.TipsDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wt.weiutils.utils.HttpUtil

import org.json.JSONObject

class SearchXingFragment : ProV4Fragment(), XingDeleteDelegate {
    /**
     * Created in initAdapter; handler and the delete flow dereference it with !!, so initAdapter
     * must run before any search reply arrives.
     */
    var adapter: XingListAdapter? = null
    var list2 = ArrayList<MessageInfo>()

    /**
     * Copied from the host activity; onVisibleToUser compares it with the activity's value to
     * decide whether to reload.
     */
    var keywords = ""
    /**
     * Backing list handed to the adapter; item clicks and deletes index into it by adapter
     * position.
     */
    var collectList = ArrayList<XingInfo>()
    /**
     * 1-based page sent with each request; 1 means replace the list, anything higher means append.
     */
    var page = 1
    /**
     * Builds a new fragment carrying the keyword in its arguments, though initView takes the
     * keyword from the host activity instead.
     */
    fun newInstance(keywords: String): SearchXingFragment {
        val bundle = Bundle()
        log("sssssssss")
        bundle.putString("keywords", keywords)
        val fragment = SearchXingFragment()
        fragment.setArguments(bundle)
        return fragment
    }

    override fun getRootLayoutResID(): Int {
        return R.layout.fragment_goods_order
    }


    /**
     * Only ANSWER_SEARCH_CODE replies are handled, and msg.obj is cast to String for every
     * message.
     */
    override fun handler(msg: Message) {
        val result = msg.obj as String
        if (msg.what == Config.ANSWER_SEARCH_CODE) {
            hideLoading()
            val jsonObject = JSONObject(result)
            if (jsonObject.optInt("code") == 200) {
                val data = jsonObject.optString("data")

                // The TypeToken keeps the generic element type so Gson builds XingInfo objects
                // instead of maps.
                val list = getGson()!!.fromJson<ArrayList<XingInfo>>(
                    data,
                    object : TypeToken<ArrayList<XingInfo>>() {

                    }.type
                )
                // E.g. a refresh that returns zero items shows linear_no_data and hides the list;
                // a non-empty first page does the opposite.
                if (page == 1) {
                    adapter!!.updateDataClear(list)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    if (list.size == 0) {
                        requireView().findViewById<LinearLayout>(R.id.linear_no_data).run { visibility = View.VISIBLE }
                       requireView(). findViewById<RecyclerView>(R.id.recycler_order).visibility = View.GONE
                    } else {
                      requireView().  findViewById<LinearLayout>(R.id.linear_no_data).visibility = View.GONE
                      requireView().  findViewById<RecyclerView>(R.id.recycler_order).visibility = View.VISIBLE
                    }
                } else {
                    adapter!!.updateData(list)
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }
            } else {

                // Any non-200 code shows the server's message, leaves the list as it was, steps a
                // load-more page back and finishes the refresh spinners.
                showToastShort(activity!!, jsonObject.optString("msg"))
                // E.g. load-more raised page from 2 to 3 and failed, so page returns to 2 and the
                // next load-more asks for 3 again.
                if (page > 1) page--
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }
        }
    }


    override fun initView(savedInstanceState: Bundle?) {

        // Assumes the host is MainSearchListActivity; any other host throws ClassCastException
        // here.
        keywords = (activity as MainSearchListActivity).keywords

        // Page is advanced before the request so getGoods sends the next page number.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { it ->

            page++
            getGoods()

        }
        requireView(). findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { it ->
            page = 1
            getGoods()

        }
    }

    override fun initData() {

        page = 1
        initAdapter()
        getGoods()


    }

    override fun processLogic(savedInstanceState: Bundle?) {}


    /**
     * Reloads from page 1 only when the activity's keyword changed while this fragment was hidden.
     * The search button is rebound on every show, so it always drives the visible fragment.
     */
    override fun onVisibleToUser() {
        super.onVisibleToUser()
        if (keywords != (activity as MainSearchListActivity).keywords) {
            page = 1
            keywords = (activity as MainSearchListActivity).keywords

            initAdapter()
            getGoods()
        }

        (activity as MainSearchListActivity).mclick!!.setOnClickListener {
            keywords = (activity as MainSearchListActivity).mclick1!!.text.toString()
            if (keywords == "") {
                showToastShort(activity!!, "搜索内容不能为空")
                return@setOnClickListener
            }
            log("帖子------------->$keywords")
            (activity as MainSearchListActivity).keywords = keywords
            page = 1
            getGoods()
        }
    }

    private fun initAdapter() {
        if (requireView().findViewById<RecyclerView>(R.id.recycler_order) != null) {
            requireView().findViewById<RecyclerView>(R.id.recycler_order)
            .setLayoutManager(
                LinearLayoutManager(
                    activity)
            )
            // The adapter gets collectList plus onItemListener, which handles the delete icon
            // inside each row.
            adapter = XingListAdapter(activity!!, collectList, onItemListener)
            requireView().findViewById<RecyclerView>(R.id.recycler_order).setAdapter(adapter)
            adapter!!.getListener(object : ItemClickListener {
                override fun onItemClick(position: Int) {

                    val intent = Intent(activity!!, XingDetailActivity::class.java)
                    val data = collectList[position]
                    // The detail screen receives the post id as a String extra named "id".
                    intent.putExtra("id", data.id.toString())

                    startActivity(intent)
                }

                override fun onLongClick(position: Int) {}
            })
        }
    }

    /**
     * Sends type 3 with the current keywords, page, token and uid. The reply goes to handler,
     * which hides the loading indicator shown here.
     */
    private fun getGoods() {
        val `object` = JSONObject()
        `object`.put("type", 3)
        `object`.put("keywords", keywords)
        `object`.put("page", page)
        `object`.put("token", Share.getToken(activity!!))
        `object`.put("uid", Share.getUid(activity!!))
        HttpUtil.getInstance().postJson(
            Config.ANSWER_SEARCH_URL,
            `object`.toString(),
            Config.ANSWER_SEARCH_CODE,
            "",
            handler
        )
        showLoading("")
    }

    private val onItemListener: View.OnClickListener =
        object : View.OnClickListener {
            override fun onClick(v: View) {
                // the delete button id comes from the weiutils library resources
                if (v.id == com.wt.weiutils.R.id.iv_delete) {
                    // The row's tag is expected to hold its Int position within collectList.
                    val pos = v.tag as Int
                    val info = collectList[pos]
                    val dialog = TipsDialog(context!!, TipsDialog.OnClick { v ->
                        if (v.id == R.id.tv_confirm) {

                            // Deletes by the post's id with flag 1; the outcome comes back through
                            // delSuccess, delFinish or delFail.
                            XingDeletePresenter(activity, this@SearchXingFragment)
                                .onDeleteAction(info.id, 1)


                        }
                    })
                    dialog.setCanceledOnTouchOutside(true)
                    dialog.show()
                    dialog.setTips("确定删除该贴子？")
                }
            }
        }

    /**
     * After a delete, the list is reloaded from the first page rather than removing the row
     * locally.
     */
    override fun delSuccess() {
        page = 1
        getGoods()
    }

    override fun delFinish(code: Int, msg: String?) {
        hideLoading()
        // The toast is skipped if the fragment is detached or the server sent no message.
        if (activity != null && msg != null) {
            showToastShort(activity!!, msg)
        }
    }

    override fun delFail(code: Int) {}
}
