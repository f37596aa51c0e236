/*
 * Loads a paged list from a server and shows it in a RecyclerView with pull-to-refresh, load-more,
 * two tabs and a date range filter. The page, type, start_time and end_time fields hold the query.
 * Every user action (refresh, load more, tab tap, date confirm, becoming visible) updates those
 * fields and then calls getOrder. getOrder posts the query as JSON, and the reply comes back
 * through handler under Config.DAILI_LIST_CODE. initAdapter runs at the end of initView, so the
 * adapter exists before any reply, which handler reads with adapter!!.
 */
package com.valtavia.hangmusic.user.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bagua.forum.ui.listener.ItemClickListener
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProV4Fragment
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.DailiVip
import com.valtavia.hangmusic.user.adapter.DailiVipAdapter
import com.valtavia.hangmusic.utils.dialog.ChooseDateDialog
import com.wt.weiutils.utils.HttpUtil
import kotlinx.android.synthetic.main.fragment_vip_daili.*

import org.json.JSONObject

class DailiVipFragment : ProV4Fragment() {
    override fun getRootLayoutResID(): Int {
        return R.layout.fragment_vip_daili
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Load-more moves to the next page before asking; if the server answers with a non-200
        // code, handler steps page back.
        refreshLayout.setOnLoadMoreListener { refreshLayout ->
            page = page + 1
            getOrder()
        }
        refreshLayout.setOnRefreshListener { refreshLayout ->
            page = 1
            getOrder()
        }
        text_putong.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Type 1 and type 2 choose which list the server returns, and page goes back to 1
                // so the reply replaces the list instead of being appended to it. The chosen tab
                // gets dark text and a visible underline, and the other tab is greyed out.
                type = 1
                page = 1
                getOrder()
                text_putong.setTextColor(Color.parseColor("#333333"))
                view_putong.visibility = View.VISIBLE
                text_ka.setTextColor(Color.parseColor("#999999"))
                view_ka.visibility = View.INVISIBLE
            }

        })
        text_ka.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                type = 2
                page = 1
                getOrder()
                text_ka.setTextColor(Color.parseColor("#333333"))
                view_ka.visibility = View.VISIBLE
                text_putong.setTextColor(Color.parseColor("#999999"))
                view_putong.visibility = View.INVISIBLE
            }

        })
        linear_choose_date.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ChooseDateDialog(context, object : ChooseDateDialog.OnClick {
                    override fun click(v: View?, start: String?, end: String?) {
                        // Only the tv_sure click applies the range; any other view id leaves the
                        // filter unchanged.
                        when (v!!.id) {
                            R.id.tv_sure -> {
                                start_time = start!!
                                end_time = end!!
                                // The label turns each date's dashes into dots and joins the two
                                // ends with a dash, so "a-b-c" and "d-e-f" show as "a.b.c-d.e.f".
                                text_date.text = start.replace("-","." )+"-"+end.replace("-",".")
                                page = 1
                                getOrder()
                            }
                        }
                    }
                }).show()
            }
        })
        initAdapter()
    }

    private val listener = View.OnClickListener { v->
        val id = v.id
    }
    override fun onVisibleToUser() {
        super.onVisibleToUser()
        // Each time the fragment becomes visible, the list reloads from the first page with the
        // current filter.
        page = 1
        getOrder()
    }


    override fun handler(msg: Message) {
        // The cast assumes every message this fragment receives carries a String body.
        val str = msg.obj as String
        when (msg.what) {
            Config.DAILI_LIST_CODE -> {
                hideLoading()
                val jObj = JSONObject(str)
                val code = jObj.optInt("code")
                if (code == 200) {
                    val data = jObj.optString("data");
                    // The "data" object parses into DailiVip; its total fills the amount label
                    // whatever page this is.
                    val info = getGson()!!.fromJson(data, DailiVip::class.java)
                    text_yeji.text = "￥"+info.total
                    // A page-1 reply replaces the adapter contents and switches between the empty
                    // view and the list, while later pages are appended and only close load-more.
                    if (page == 1) {
                        if (info.list.size == 0) {
                            if (linear_no_data != null) {
                                linear_no_data.visibility = View.VISIBLE
                            }
                            recyclerView.visibility = View.GONE
                        } else {
                            if (linear_no_data != null)
                                linear_no_data.visibility = View.GONE
                            recyclerView.visibility = View.VISIBLE
                        }
                        refreshLayout.finishRefresh()
                        adapter!!.updateDataClear(info.list)
                    } else {
                        adapter!!.updateData(info.list)
                        refreshLayout.finishLoadMore()
                    }

                } else {
                    showToastShort(activity_2!!, jObj.optString("msg"))
                    // Rolling page back on failure makes the next load-more ask for the same page
                    // again, e.g. a failed page 3 leaves page at 2.
                    if (page > 1) {
                        page--
                        refreshLayout.finishLoadMore()
                    } else {
                        refreshLayout.finishRefresh()
                    }
                }
            }
        }
    }

    override fun initData() {

    }

    override fun processLogic(savedInstanceState: Bundle?) {

    }

    var adapter: DailiVipAdapter? = null
    var position: Int = 0
    var collectList = ArrayList<DailiVip.ListDTO>()
    /**
     * Pages are 1-based; 1 marks a fresh load that replaces the list.
     */
    var page = 1
    var type = 1
    /**
     * Empty until a range is confirmed in ChooseDateDialog, and sent as-is in every request.
     */
    var start_time  =""
    var end_time  =""
    var order_number  =""

    private fun initAdapter() {
        if (recyclerView != null) {
            // The adapter is built on collectList, so it is cleared before the adapter is
            // attached.
            collectList.clear()
            recyclerView.layoutManager = LinearLayoutManager(activity_2!!)
            adapter = DailiVipAdapter(activity_2!!, collectList)
            recyclerView.adapter = adapter
            adapter!!.getListener(object : ItemClickListener {
                override fun onItemClick(pos: Int) {
                }
                override fun onLongClick(pos: Int) {
                }
            })
        }
    }

    fun getOrder() {
        val jObj = JSONObject()
        jObj.put("start_time", start_time)
        jObj.put("end_time", end_time)
        jObj.put("page", page)
        jObj.put("type", type)
        // Each request asks for 20 rows per page; token and uid from Share go with it.
        jObj.put("num", 20)
        jObj.put("token",Share.getToken(activity_2!!))
        jObj.put("uid",Share.getUid(activity_2!!))
        HttpUtil.getInstance()
                .postJson(Config.DAILI_LIST_URL, jObj.toString(), Config.DAILI_LIST_CODE, "", handler)
        // The loading indicator opens after the post and closes in handler when the
        // DAILI_LIST_CODE reply arrives.
        showLoading("")
    }
}
