/*
 * Shows the user's refund and after-sale orders as a paged list loaded from the server, with an
 * empty-state view when the first page comes back empty. onResume binds a new adapter to
 * collectList and asks for page 1. Pull-to-refresh and load-more change page and call getData.
 * Each request is posted as JSON together with a request code, and handler picks the branch by
 * msg.what. The page counter, the row list, the chosen position and the order ids are shared
 * between the request methods, the dialogs and the response handler.
 */
package com.valtavia.hangmusic.user.activity

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bagua.forum.ui.listener.ItemClickListener
import com.google.gson.reflect.TypeToken
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.GoodsInfo
import com.valtavia.hangmusic.info.OrderAfterInfo
import com.valtavia.hangmusic.user.adapter.GoodsAfterAdapter
import com.valtavia.hangmusic.weight.RegularTextView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.wt.weiutils.utils.HttpUtil

import kotlinx.android.synthetic.main.ui_goods_after.*

import org.json.JSONObject

class GoodsAfterActivity : ProActivity() {

    var adapter: GoodsAfterAdapter? = null
    var order_number = ""
    var pay_price = ""

    var collectList = ArrayList<OrderAfterInfo>()     //数据
    private var dialog_tips: Dialog? = null
    lateinit var info: GoodsInfo

    // Item clicks are handled through the adapter's ItemClickListener instead
    private val listener = View.OnClickListener { }

    override fun initListener() {
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // The page is raised before the request is sent; if the response fails, handler
                // lowers it again so the same page is asked for next time.
                page++
                getData()
            }
        })
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                page = 1
                getData()
            }
        })
    }

    private fun initAdapter() {
        recycler_order.layoutManager = LinearLayoutManager(this)
        // The adapter is built around collectList, the same list that the cancel branch of handler
        // removes rows from.
        adapter = GoodsAfterAdapter(this, collectList, listener)
        recycler_order.adapter = adapter
        adapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                // The tapped row's order_id and order_listid are passed to the detail screen as
                // strings.
                startActivity(Intent(
                    this@GoodsAfterActivity,
                    AfterDetailActivity::class.java
                ).putExtra("order_id", collectList[position].order_id.toString()).putExtra("order_listid", collectList[position].order_listid.toString()))
            }

            override fun onLongClick(position: Int) {}
        })
    }

    var page = 1
    var kuaidi_hao = ""
    var order_id = ""
    var order_listid = ""
    var create_time = 0

    /**
     * Shows kuaidi_hao in a dialog; both the close icon and the confirm text only dismiss it.
     */
    private fun dialogHao() {
        val inflate: LayoutInflater = layoutInflater
        val viewContent = inflate.inflate(R.layout.dialog_kuaidi_hao, null)
        dialog_tips = AlertDialog.Builder(this).create()
        // The window background is made transparent so only the inflated layout's own background
        // shows.
        dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog_tips!!.show()
        // The content is set after show(), so the custom view is in place once the AlertDialog has
        // been shown.
        dialog_tips!!.setContentView(viewContent)
        dialog_tips!!.setCanceledOnTouchOutside(true)
        val text_kuaidi_content = dialog_tips!!.findViewById<RegularTextView>(R.id.text_kuaidi_content)
        text_kuaidi_content.setText(kuaidi_hao)
        dialog_tips!!.findViewById<ImageView>(R.id.image_kuaidi_close).setOnClickListener {
            dialog_tips!!.dismiss()
        }
        val text_kuaidi_sure = dialog_tips!!.findViewById<RegularTextView>(R.id.text_kuaidi_sure)
        text_kuaidi_sure!!.setOnClickListener {
            dialog_tips!!.dismiss()
        }
    }

    override fun initView() {
        setToolbarTitle("退款/售后")
    }


    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the return from AfterDetailActivity, so a new
        // adapter is bound each time and the list reloads from page 1.
        initAdapter()
        page = 1
        getData()
    }

    /**
     * Sends the page number with the stored token and uid; the answer comes back to handler tagged
     * with ORDER_AFTER_CODE.
     */
    private fun getData() {
        val body = JSONObject()
        body.put("page", page)
        body.put("token", Share.getToken(this))
        body.put("uid", Share.getUid(this))
        HttpUtil.getInstance()
            .postJson(Config.ORDER_AFTER_URL, body.toString(), Config.ORDER_AFTER_CODE, "", handler)
        showLoading("")
    }

    private fun postDelete() {
        val body = JSONObject()
        body.put("order_listid", order_listid)
        body.put("order_id", order_id)
        body.put("token", Share.getToken(this))
        body.put("uid", Share.getUid(this))
        HttpUtil.getInstance()
            .postJson(Config.GOODS_ORDER_CANCEL_URL, body.toString(), Config.GOODS_ORDER_CANCEL_CODE, "", handler)
        showLoading("")
    }

    private fun postCancel() {
        val body = JSONObject()
        body.put("order_listid", order_listid)
        body.put("order_id", order_id)
        body.put("token", Share.getToken(this))
        body.put("uid", Share.getUid(this))
        HttpUtil.getInstance()
            .postJson(Config.ORDER_AFTER_CANCEL_URL, body.toString(), Config.ORDER_AFTER_CANCEL_CODE, "", handler)
        showLoading("")
    }

    override fun initData() {

    }

    /**
     * Index of the row that a cancel request refers to; the cancel response removes the row at
     * this index.
     */
    var position = 0
    override fun handler(msg: Message) {
        // Every handled message is expected to carry the response body as a String in obj.
        val result = msg.obj as String
        when (msg.what) {
            Config.ORDER_AFTER_CODE -> {
                hideLoading()
                val body = JSONObject(result)
                // optInt returns 0 when "code" is missing, so such a response takes the failure
                // path.
                val code = body.optInt("code")
                if (code == 200) {
                    val data = body.optString("data")
                    val upDate: ArrayList<OrderAfterInfo> =
                        gson!!.fromJson(data, object : TypeToken<ArrayList<OrderAfterInfo>>() {}.type)
                    // Page 1 replaces the list and sets the empty-state view; later pages are
                    // appended and leave visibility as it is.
                    if (page == 1) {
                        if (upDate.size == 0) {
                            recycler_order.visibility = View.GONE
                            linear_no_data.visibility = View.VISIBLE
                        } else {
                            recycler_order.visibility = View.VISIBLE
                            linear_no_data.visibility = View.GONE
                        }
                        adapter!!.updateDataClear(upDate)
                    } else {
                        adapter!!.updateData(upDate)
                    }
                    // One response serves both pull-to-refresh and load-more, so both indicators
                    // are stopped. Any other code also stops them below.
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                } else {
                    // Undoes the earlier page++. For example, if page 3 fails, page goes back to 2
                    // and the next load-more requests 3 again. Page 1 is never lowered.
                    if (page > 1) page--
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                }

            }
            Config.ORDER_AFTER_CANCEL_CODE -> {
                hideLoading()
                val body = JSONObject(result)
                val code = body.optInt("code")
                if (code == 200) {
                    // The row is removed from the list first, then the adapter is told.
                    // notifyItemRangeChanged rebinds the rows after it so their positions stay
                    // right. For example, with 5 rows and position 1, rows 1 to 4 are rebound.
                    collectList.removeAt(position)
                    adapter!!.notifyItemRemoved(position)
                    adapter!!.notifyItemRangeChanged(position, collectList.size)
                } else {
                    // On failure the server's own message is shown and the list is left unchanged.
                    val msg = body.optString("msg")
                    showToastShort(msg)
                }

            }
        }
    }

    /**
     * Type 1 asks to cancel an after-sale order and any other value asks to delete the order. Both
     * actions send the current order_id and order_listid fields.
     */
    private fun dialogOut(type: Int) {
        val inflate: LayoutInflater = layoutInflater
        val viewContent = inflate.inflate(R.layout.dialog_address_delete, null)
        dialog_tips = AlertDialog.Builder(this).create()
        dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog_tips!!.show()
        dialog_tips!!.setContentView(viewContent)
        dialog_tips!!.setCanceledOnTouchOutside(true)
        if (type == 1) {
            val text_dialog_content = dialog_tips!!.findViewById<RegularTextView>(R.id.text_dialog_content)
            text_dialog_content.setText("是否取消售后订单？")
        } else {
            val text_dialog_content = dialog_tips!!.findViewById<RegularTextView>(R.id.text_dialog_content)
            text_dialog_content.setText("是否删除订单？")
        }
        dialog_tips!!.findViewById<ImageView>(R.id.image_close).setOnClickListener {
            dialog_tips!!.dismiss()
        }
        dialog_tips!!.findViewById<RegularTextView>(R.id.text_cancel).setOnClickListener {
            dialog_tips!!.dismiss()
        }
        val text_out_cancel = dialog_tips!!.findViewById<RegularTextView>(R.id.text_sure)
        // The request is sent before the dialog is dismissed; its result comes back later through
        // handler.
        text_out_cancel!!.setOnClickListener {
            if (type == 1) {
                postCancel()
            } else {
                postDelete()
            }
            dialog_tips!!.dismiss()
        }
    }

    /**
     * Gives the base activity the layout resource for this screen.
     */
    override fun setContentView(): Int = R.layout.ui_goods_after
}
