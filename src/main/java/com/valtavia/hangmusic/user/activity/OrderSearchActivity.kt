/*
 * Runs an order search screen that sends the trimmed search text to the order list endpoint and
 * shows the results as a paged list with pull-to-refresh and load-more. Typing, the keyboard's
 * search key, refresh and load-more all set mPage and then call onSearchAction. handler parses
 * each reply into the adapter, whose backing list is mOrderList. Row buttons either open another
 * order screen or, after a confirm dialog, post cancel, confirm-receipt or delete. The reply to
 * that post is applied to the row whose position and id the click stored in mPosition and
 * mOrderId.
 */
package com.valtavia.hangmusic.user.activity

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.bagua.forum.ui.listener.ItemClickListener
import com.google.gson.reflect.TypeToken
import com.valtavia.hangmusic.Apps
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.GoodsInfo
import com.valtavia.hangmusic.shop.activity.SettlementSuccessActivity
import com.valtavia.hangmusic.user.adapter.GoodsOrderAdapter
import com.valtavia.hangmusic.weight.RegularTextView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.wt.weiutils.HHLog
import com.wt.weiutils.utils.HttpUtil

import kotlinx.android.synthetic.main.act_order_search.*

import org.json.JSONObject

/**
 * 订单搜索页
 */

class OrderSearchActivity : ProActivity() {

    /**
     * Created in initRecyclerView; later code uses !! on it, so initView must run before any reply
     * reaches handler.
     */
    private var mAdapter: GoodsOrderAdapter? = null

    /**
     * Id of the order whose button was tapped last; postCancel, postSure and postDelete send it.
     */
    private var mOrderId = 0
    /**
     * Row index of the last tapped button; handler uses it to update or remove that row once the
     * server answers.
     */
    private var mPosition = 0
    /**
     * Page to request next, starting at 1; refresh and new searches reset it to 1, load-more adds
     * one, and a failed reply for a later page takes it back by one.
     */
    private var mPage = 1
    /**
     * Passed to the adapter by reference, so the in-place removals and edits in handler change
     * what the adapter shows.
     */
    private var mOrderList = ArrayList<GoodsInfo>()

    override fun setContentView(): Int {
        return R.layout.act_order_search
    }

    override fun initView() {
        setToolbarTitle("订单搜索")
        initRefreshLayout()
        initRecyclerView()
        initSearchListener()
    }

    private fun initRefreshLayout() {
        smartRefreshLayout.run {
            setDisableContentWhenRefresh(true)
            setEnableOverScrollBounce(true)
            setEnableRefresh(true)
            setEnableLoadMore(true)
            setOnRefreshListener(onRefreshActionListener)
            setOnLoadMoreListener(onLoadMoreActionListener)
        }
    }

    private fun initRecyclerView() {
        recyclerView.run {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            isFocusableInTouchMode = false
            layoutManager = LinearLayoutManager(this@OrderSearchActivity.context)
            // listener is handed to the adapter for the per-row order buttons, while the item
            // click listener set below handles taps on the row itself.
            mAdapter = GoodsOrderAdapter(this@OrderSearchActivity.context!!, mOrderList, listener)
            adapter = mAdapter
            itemAnimator = DefaultItemAnimator()
        }

        mAdapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {

                // Both the detail-button path and this row tap send the id as a string with
                // after_type 2.
                val info = mOrderList[position]
                val intent = Intent(context, GoodsOrderDetailActivity::class.java)
                intent.putExtra("order_id", info.id.toString() + "")
                intent.putExtra("after_type", 2)
                startActivity(intent)
            }

            override fun onLongClick(position: Int) {

            }
        })
    }

    private fun initSearchListener() {
        // Clearing the text happens before the TextWatcher is added, so it starts no search;
        // nothing loads until the user types, searches or pulls to refresh.
        et_search.setText("")
        if (keywords.isEmpty()) {
            et_search.isCursorVisible = false
            search_layout.visibility = View.VISIBLE
        } else {
            search_layout.visibility = View.GONE
        }
        // The cursor is hidden in both branches above and is shown again only when the field is
        // tapped.
        et_search.isCursorVisible = false
        et_search.setOnClickListener { et_search.isCursorVisible = true }
        et_search.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    // Clearing the field runs a fresh page-1 search with an empty keyword; typing
                    // non-empty text only hides the search hint layout and sends no request.
                    if (keywords.isEmpty()) {
                        //隐藏光标
                        et_search.isCursorVisible = false
                        search_layout.visibility = View.VISIBLE
                        mPage = 1
                        onSearchAction()
                    } else {
                        search_layout.visibility = View.GONE
                    }
                }
            })
        // Only IME_ACTION_SEARCH starts a query; DONE is consumed without searching, and returning
        // false for any other action leaves it to the default handling.
        et_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    HHLog.e("TAG", "onEditorAction: IME_ACTION_DONE")
                    return true
                } else if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索功能
                    HHLog.e("TAG", "开始搜索：" + keywords)
                    // A blank or all-whitespace query trims to "", so the search key does nothing
                    // and the keyboard stays open.
                    if (!keywords.isEmpty()) {
                        mPage = 1
                        onSearchAction()
                        onHideSoftInput(v!!)
                    }
                    return true
                }
                return false
            }
        })
    }

    /**
     * Refresh always asks for page 1 with the current keywords, even when they are empty.
     */
    private var onRefreshActionListener: OnRefreshListener = object : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            mPage = 1
            onSearchAction()
        }
    }

    private var onLoadMoreActionListener: OnLoadMoreListener = object : OnLoadMoreListener {
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            // The page is raised before the request; if the server reports failure, handler lowers
            // it again so the next load-more asks for the same page.
            mPage++
            onSearchAction()
        }
    }

    /**
     * No data loads when the screen opens; lists come only from the search and refresh paths.
     */
    override fun initData() {
    }

    private var dialog_tips: Dialog? = null

    /**
     * Each tapped view must carry its row position as an Int tag; it sets mPosition and mOrderId
     * before any dialog opens, so a later server reply is applied to that row.
     */
    private val listener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            mPosition = view.tag as Int
            val info = mOrderList[mPosition]
            mOrderId = info.id
            when (view.id) {
                R.id.text_order_cancel -> {
                    // Dialog status codes: 0 cancel, 1 confirm receipt, 2 delete; the same code
                    // picks the request sent when the user confirms.
                    dialogOut(0)
                }
                R.id.text_order_sure -> {
                    dialogOut(1)
                }
                R.id.text_order_detail -> {
                    val intent = Intent(this@OrderSearchActivity, GoodsOrderDetailActivity::class.java)
                    intent.putExtra("order_id", mOrderId.toString() + "")
                    intent.putExtra("after_type", 2)
                    startActivity(intent)
                }
                R.id.text_order_see -> {
                    val intent = Intent(this@OrderSearchActivity, GoodsOrderDetailActivity::class.java)
                    intent.putExtra("order_id", mOrderId.toString() + "")
                    intent.putExtra("after_type", 2)
                    startActivity(intent)
                }
                // Sends the data the payment screen needs: order number, price, order id, a
                // data_type of "2", and zfend_time turned into an integer string.
                R.id.text_order_pay -> {
                    val intent = Intent(this@OrderSearchActivity, SettlementSuccessActivity::class.java)
                    intent.putExtra("order_number", info.order_number)
                    intent.putExtra("pay_price", info.pay_price)
                    intent.putExtra("order_id", mOrderId.toString())
                    intent.putExtra("data_type", "2")
                    intent.putExtra("zfend_time", info.zfend_time.toInt().toString())
                    startActivity(intent)
                }
                R.id.half_issue -> {
                    val intent = Intent(this@OrderSearchActivity, GoodsOrderDetailActivity::class.java)
                    intent.putExtra("order_id", mOrderId.toString() + "")
                    intent.putExtra("after_type", 2)
                    startActivity(intent)
                }
                R.id.text_order_comment -> {
                    val intent = Intent(this@OrderSearchActivity, SendCommentActivity::class.java)
                    intent.putExtra("order_id", mOrderId.toString() + "")
                    intent.putExtra("after_type", 2)
                    startActivity(intent)
                }
                R.id.text_order_delete -> {
                    dialogOut(2)
                }
                R.id.text_order_see_comment -> {
                    val intent = Intent(this@OrderSearchActivity, CommentSeeActivity::class.java)
                    intent.putExtra("order_id", mOrderId.toString() + "")
                    startActivity(intent)
                }
                R.id.text_order_wuliu -> {
                    val intent = Intent(this@OrderSearchActivity, WuliuActivity::class.java)
                    intent.putExtra("order_id", mOrderId.toString() + "")
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Builds a fresh AlertDialog on every call and keeps it in dialog_tips; the close icon, cancel
     * text and sure text all dismiss it.
     */
    private fun dialogOut(status: Int) {
        val v = layoutInflater.inflate(R.layout.dialog_address_delete, null)
        dialog_tips = AlertDialog.Builder(this).create()
        // The window background is made transparent so the rounded custom layout shows without the
        // default dialog frame.
        dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog_tips!!.show()
        // The custom view is set after show(), so it takes the place of the layout AlertDialog
        // builds when shown, and the findViewById lookups below look in the inflated
        // dialog_address_delete view.
        dialog_tips!!.setContentView(v)
        dialog_tips!!.setCanceledOnTouchOutside(true)
        // Only the message text differs between the three codes; a code other than 0, 1 or 2
        // leaves the layout's own text and sends no request on confirm.
        if (status == 0) {
            dialog_tips!!.findViewById<RegularTextView>(R.id.text_dialog_content)
                .text = "是否取消该订单？"
        } else if (status == 1) {
            dialog_tips!!.findViewById<RegularTextView>(R.id.text_dialog_content)
                .text = "是否确认收货？"
        } else if (status == 2) {
            dialog_tips!!.findViewById<RegularTextView>(R.id.text_dialog_content)
                .text = "是否删除该订单？"
        }
        dialog_tips!!.findViewById<ImageView>(R.id.image_close)
            .setOnClickListener {
                dialog_tips!!.dismiss()
            }
        dialog_tips!!.findViewById<RegularTextView>(R.id.text_cancel)
            .setOnClickListener {
                dialog_tips!!.dismiss()
            }
        val text_sure = dialog_tips!!.findViewById<RegularTextView>(R.id.text_sure)
        text_sure.setOnClickListener {
            if (status == 0) {
                postCancel()
            } else if (status == 1) {
                postSure()
            } else if (status == 2) {
                postDelete()
            }
            // The dialog closes right away; the loading indicator shown by the post method stays
            // until handler hides it.
            dialog_tips!!.dismiss()
        }
    }

    /**
     * Returns the search text with leading and trailing characters at or below the space code
     * removed, in the same way String.trim does. Example: "  ab " gives st 2, end 3 and returns
     * "ab".
     */
    private val keywords: String
        get() {

            val s = et_search.getText().toString()
            var st = 0
            var end = s.length - 1
            var startFlag = false
            var endFlag = false
            // The first pass moves st forward past blanks, and a second moves end back. Empty text
            // makes end -1, so the loop never runs and subSequence(0, 0) gives "". All-blank text
            // pushes st past end, which also gives "".
            while (st <= end) {

                val starChar = if (startFlag === false) s[st].toInt() else s[end].toInt()
                val whitespace = starChar <= ' '.toInt()  //判断该字符是否是空白符
                if (startFlag === false) {
                    if (!whitespace) {
                        startFlag = true //直到第一个非空白符时停止移动st向后面移动
                    } else {
                        st++
                    }
                } else if (endFlag === false) {
                    if (!whitespace) {
                        endFlag = true  //直到第一个非空白符时停止移动end向前面移动
                    } else {
                        end--
                    }
                } else {
                    break
                }
            }
            return s.subSequence(st, end + 1).toString()

        }

    /**
     * 取消订单请求参数
     */
    private fun postCancel() {
        // The three post methods send the same body of order_id, token and uid, and differ only in
        // URL and reply code.
        val obj = JSONObject()
        obj.put("order_id", mOrderId)
        obj.put("token", Share.getToken(Apps.getAppContext()))
        obj.put("uid", Share.getUid(Apps.getAppContext()))
        HttpUtil.getInstance().postJson(
            Config.GOODS_ORDER_CANCEL_URL,
            obj.toString(),
            Config.GOODS_ORDER_CANCEL_CODE,
            "",
            getHandler()
        )
        showLoading("")
    }

    /**
     * 确认收货请求参数
     */
    private fun postSure() {
        val obj = JSONObject()
        obj.put("order_id", mOrderId)
        obj.put("token", Share.getToken(Apps.getAppContext()))
        obj.put("uid", Share.getUid(Apps.getAppContext()))
        HttpUtil.getInstance().postJson(
            Config.GOODS_ORDER_SURE_URL,
            obj.toString(),
            Config.GOODS_ORDER_SURE_CODE,
            "",
            getHandler()
        )
        showLoading("")
    }

    /**
     * 删除订单请求参数
     */
    private fun postDelete() {
        val obj = JSONObject()
        obj.put("order_id", mOrderId)
        obj.put("token", Share.getToken(Apps.getAppContext()))
        obj.put("uid", Share.getUid(Apps.getAppContext()))
        // The delete request uses the cancel reply code, so a successful delete takes the cancel
        // branch of handler and removes the row.
        HttpUtil.getInstance().postJson(
            Config.ORDER_DELETE_URL,
            obj.toString(),
            Config.GOODS_ORDER_CANCEL_CODE,
            "",
            getHandler()
        )
        showLoading("")
    }


    /**
     * 订单搜索请求参数
     */
    private fun onSearchAction() {
        // Each search sends the current mPage and trimmed keywords; type is always sent empty.
        val obj = JSONObject()
        obj.put("token", Share.getToken(Apps.getApps()))
        obj.put("uid", Share.getUid(Apps.getApps()))
        obj.put("page", mPage)
        obj.put("type", "")
        obj.put("keywords", keywords)
        HttpUtil.getInstance().postJson(
            Config.GOODS_ORDER_LIST_URL,
            obj.toString(),
            Config.GOODS_ORDER_LIST_CODE,
            "",
            handler
        )
        // The loading indicator is shown after the request is queued; every reply branch in
        // handler hides it.
        showLoading("")
    }

    override fun initListener() {
    }

    /**
     * Replies are told apart by msg.what, and msg.obj must hold the response body as a String. A
     * body that is not valid JSON makes the JSONObject constructor throw.
     */
    override fun handler(msg: Message) {
        val json = msg.obj as String
        if (msg.what == Config.GOODS_ORDER_LIST_CODE) {
            //订单数据
            hideLoading()
            val jsonObject = JSONObject(json)
            if (jsonObject.optInt("code") == 200) {
                //请求成功
                var mList = jsonObject.optString("data")
                // 空字符串的物流信息改为空数组，以便按列表解析
                if (mList.contains("\"wuliu_info\":\"\"")) {
                    // Example: {"wuliu_info":""} becomes {"wuliu_info":[]}, so Gson can read the
                    // field as a list rather than failing on a string.
                    mList = mList.replace("\"wuliu_info\":\"\"", "\"wuliu_info\":[]")
                }
                // An empty first page ends both refresh and load-more, and turns load-more off by
                // marking that no more data exists.
                if (mPage == 1 && "[]" == mList) {
                    //首次加载无数据
                    no_data.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                    smartRefreshLayout.finishRefresh()
                    smartRefreshLayout.finishLoadMoreWithNoMoreData()
                    return
                }
                val gson = gson
                val list = gson!!.fromJson<ArrayList<GoodsInfo>>(mList, object : TypeToken<ArrayList<GoodsInfo>>() {

                }.type)
                // Page 1 replaces the whole list and switches between the empty view and the list;
                // later pages append.
                if (mPage == 1) {
                    if (list.size == 0) {
                        if (no_data != null) {
                            no_data.visibility = View.VISIBLE
                            recyclerView.visibility = View.GONE
                        }
                    } else {
                        if (no_data != null) {
                            no_data.visibility = View.GONE
                            recyclerView.visibility = View.VISIBLE
                        }
                    }
                    smartRefreshLayout.finishRefresh()
                    mAdapter!!.updateDataClear(list)
                } else {
                    // An empty later page marks the end of data before finishLoadMore runs, so
                    // further load-more gestures send no requests.
                    if (list.size == 0) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    mAdapter!!.updateData(list)
                    smartRefreshLayout.finishLoadMore()
                }
            } else {
                showToast(jsonObject.optString("msg"))
                // On a failed reply a later page is undone so the next load-more asks for it
                // again, while page 1 only ends the refresh animation.
                if (mPage > 1) {
                    mPage--
                    smartRefreshLayout.finishLoadMore()
                } else {
                    smartRefreshLayout.finishRefresh()
                }
            }
        } else if (msg.what == Config.GOODS_ORDER_CANCEL_CODE) {
            //取消或删除订单
            hideLoading()
            val jsonObject = JSONObject(json)
            if (jsonObject.optInt("code") == 200) {
                //请求成功
                mOrderList.removeAt(mPosition)
                mAdapter!!.notifyItemRemoved(mPosition)
                mAdapter!!.notifyItemRangeChanged(mPosition, mOrderList.size)
            } else {
                showToast(jsonObject.optString("msg"))
            }
        } else if (msg.what == Config.GOODS_ORDER_SURE_CODE) {
            //确认收货
            hideLoading()
            val jsonObject = JSONObject(json)
            if (jsonObject.optInt("code") == 200) {
                //请求成功
                mOrderList[mPosition].status_info.msg = "待评价"
                mOrderList[mPosition].status_info.orderStatus = 4
                mAdapter!!.notifyItemChanged(mPosition)
            } else {
                showToast(jsonObject.optString("msg"))
            }
        }
    }
}
