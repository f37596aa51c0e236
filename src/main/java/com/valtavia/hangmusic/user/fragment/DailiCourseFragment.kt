/*
 * Loads a paged list of DailiVip records for a date range and shows them in a RecyclerView, along
 * with a total amount prefixed with a yuan sign. Becoming visible, pull-to-refresh, load-more and
 * confirming the date dialog all set page and call getOrder. getOrder posts JSON through HttpUtil,
 * and the reply comes back to handler tagged with Config.DAILI_LIST_CODE. handler replaces the
 * list for page 1 and appends it for later pages, then ends the refresh or load-more animation.
 * initView must create the adapter before any reply arrives, because handler dereferences it with
 * !!.
 */
package com.valtavia.hangmusic.user.fragment

import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bagua.forum.ui.listener.ItemClickListener
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProV4Fragment
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.DailiVip
import com.valtavia.hangmusic.user.adapter.DailiCourseAdapter
import com.valtavia.hangmusic.utils.dialog.ChooseDateDialog
import com.valtavia.hangmusic.weight.BoldTextView
import com.valtavia.hangmusic.weight.MediumTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.wt.weiutils.utils.HttpUtil
import org.json.JSONObject

class DailiCourseFragment : ProV4Fragment() {


    // 列表
    var adapter: DailiCourseAdapter? = null
    var position: Int = 0
    /**
     * Backing list handed to the adapter when it is created; initAdapter clears it first.
     */
    var collectList: ArrayList<DailiVip.ListDTO> = ArrayList()
    /**
     * 1-based page number sent to the server; it is reset to 1 on refresh, visibility or a new
     * date range, and advanced on load-more.
     */
    var page = 1
    /**
     * Sent unchanged as the request's type field.
     */
    var type = 3
    /**
     * Stays empty until a range is confirmed in the date dialog, and is sent as is.
     */
    var start_time = ""
    var end_time = ""
    var order_number = ""

    private val listener = View.OnClickListener { v ->
        when (v.id) {

        }
    }


    /**
     * The cast to String runs before the what check, so every message reaching this handler must
     * carry a String in obj.
     */
    override fun handler(msg: Message) {
        val data = msg.obj as String
        if (msg.what == Config.DAILI_LIST_CODE) {
            hideLoading()
            val jsonObject = JSONObject(data)
            // Only code 200 counts as success; any other code shows the server's msg field as a
            // toast.
            if (jsonObject.optInt("code") == 200) {
                val result = jsonObject.optString("data")
                val mOrder = getGson()!!.fromJson(result, DailiVip::class.java)
                // The total is rewritten on every successful page, not only the first.
                view!!.findViewById<BoldTextView>(R.id.text_yeji).text = "￥" + mOrder.total
                if (page == 1) {
                    // An empty first page hides the list and shows linear_no_data, while an empty
                    // later page only appends nothing.
                    if (mOrder.list.size == 0) {
                        view!!.findViewById<LinearLayout>(R.id.linear_no_data)?.visibility =
                            View.VISIBLE

                        view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                    } else {
                        view!!.findViewById<LinearLayout>(R.id.linear_no_data)?.visibility = View.GONE
                        view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility =
                            View.VISIBLE

                    }

                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    adapter!!.updateDataClear(mOrder.list)
                } else {
                    adapter!!.updateData(mOrder.list)
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }

            } else {
                showToastShort(
                    activity!!, jsonObject.optString("msg")
                )
                // Undoes the increment from onLoadMore, so after a failed request for page 3 page
                // is 2 again and the next load-more asks for 3 once more.
                if (page > 1) {
                    page--
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                } else {
                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
            }
        }

    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {

        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    // The page is advanced before the request, and handler rolls it back if the
                    // server reports an error.
                    page++
                    getOrder()
                }
            })
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    page = 1
                    getOrder()
                }
            })


        view!!.findViewById<LinearLayout>(R.id.linear_choose_date).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                ChooseDateDialog(context, object : ChooseDateDialog.OnClick {
                    override fun click(view: View?, startDate: String?, endDate: String?) {
                        // Only the tv_sure button applies the chosen range; any other click does
                        // nothing.
                        when (view!!.id) {
                            R.id.tv_sure -> {
                                start_time = startDate!!
                                end_time = endDate!!
                                // Qualified with the fragment because the callback's own view
                                // parameter hides the fragment's view; dashes in the dates become
                                // dots around a single dash separator.
                                this@DailiCourseFragment.view!!.findViewById<MediumTextView>(R.id.text_date).text =
                                    startDate.replace("-", ".") + "-" + endDate.replace("-", ".")
                                page = 1
                                getOrder()
                            }
                        }

                    }
                }).show()
            }
        })

        // Runs after the listeners are set, but before onVisibleToUser can trigger a request whose
        // reply needs the adapter.
        initAdapter()
    }

    override fun processLogic(savedInstanceState: Bundle?) {
    }

    override fun getRootLayoutResID(): Int {
        return R.layout.fragment_course_daili
    }

    /**
     * Reloads from page 1 with the current date filter each time the fragment becomes visible.
     */
    override fun onVisibleToUser() {
        super.onVisibleToUser()
        page = 1
        getOrder()
    }

    private fun initAdapter() {
        if (view!!.findViewById<RecyclerView>(R.id.recyclerView) != null) {
            collectList.clear()
            view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(
                activity!!
            )
            adapter =
                DailiCourseAdapter(activity!!, collectList)
            view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            adapter!!.getListener(object : ItemClickListener {
                override fun onItemClick(position: kotlin.Int) {

                }

                override fun onLongClick(position: kotlin.Int) {

                }
            })

        }
    }

    /**
     * Builds the request from the shared fields: a page size of 20, the current page, the date
     * range, and the stored token and uid.
     */
    internal fun getOrder() {

        //传入的Json对象
        val jsonstr = JSONObject()
        jsonstr.put("start_time", start_time)
        jsonstr.put("end_time", end_time)
        jsonstr.put("page", page)
        jsonstr.put("type", type)
        jsonstr.put("num", 20)
        jsonstr.put("token", Share.getToken(activity!!))
        jsonstr.put("uid", Share.getUid(activity!!))
        // The call returns at once; the response is delivered to handler as a message with what
        // set to Config.DAILI_LIST_CODE.
        HttpUtil.getInstance().postJson(
            Config.DAILI_LIST_URL, jsonstr.toString(),
            Config.DAILI_LIST_CODE, "", handler
        )
        // The loading indicator is hidden again only in the DAILI_LIST_CODE branch of handler.
        showLoading("")
    }
}
