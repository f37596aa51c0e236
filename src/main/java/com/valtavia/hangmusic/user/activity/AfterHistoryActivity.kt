/*
 * Shows the refund history for one order line. getData posts the order ids taken from the Intent,
 * together with the user's token and uid. handler then parses the reply as AfterDetail and hands
 * its list to the adapter. onResume rebuilds the adapter and fetches again each time the screen
 * becomes visible, so the list reflects the server on every return.
 */
package com.valtavia.hangmusic.user.activity

import android.os.Message
import androidx.recyclerview.widget.LinearLayoutManager
import com.bagua.forum.ui.listener.ItemClickListener
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.AfterDetail
import com.valtavia.hangmusic.info.GoodsInfo
import com.valtavia.hangmusic.user.adapter.AfterHistoryAdapter
import com.wt.weiutils.utils.HttpUtil
import kotlinx.android.synthetic.main.ui_comment_see.*
import org.json.JSONObject

/**
 * 退款详情
 */
class AfterHistoryActivity : ProActivity() {

    var adapter: AfterHistoryAdapter? = null
    var collectList = ArrayList<AfterDetail.ListBean>()
    lateinit var info: GoodsInfo
    var order_id = ""//订单id
    var order_listid = ""
    var pay_price = ""
    var create_time = 0

    override fun handler(msg: Message) {
        val info = msg.obj as String
        when (msg.what) {
            Config.ORDER_AFTER_DETAIL_CODE -> {
                hideLoading()
                val jsonObject = JSONObject(info)
                // With a non-200 code the list is left unchanged and no message is shown; the
                // loading indicator has already been hidden in either case.
                if (jsonObject.optInt("code") == 200) {
                    val data = jsonObject.optString("data")
                    val afterInfo = gson!!.fromJson(data, AfterDetail::class.java)
                    adapter!!.updateDataClear(afterInfo.list)
                }
            }
        }
    }

    override fun setContentView(): Int {
        return R.layout.ui_comment_see
    }

    override fun initView() {
        setToolbarTitle("退款详情")
    }

    override fun initData() {
        // The string template turns a missing extra into the text "null", so these fields are
        // never Kotlin null.
        order_id = "${intent.getStringExtra("order_id")}"
        order_listid = "${intent.getStringExtra("order_listid")}"
    }

    override fun onResume() {
        super.onResume()
        // The adapter is recreated before each fetch, and its data is filled only when the reply
        // arrives in handler.
        initAdapter()
        getData()
    }

    override fun initListener() {

    }

    private fun initAdapter() {
        recycler_goods.layoutManager = LinearLayoutManager(this)
        adapter = AfterHistoryAdapter(this, collectList)
        recycler_goods.adapter = adapter
        adapter!!.getListener(object : ItemClickListener {

            override fun onLongClick(position: Int) {

            }

            // Rows in this history do nothing when tapped or long-pressed.
            override fun onItemClick(position: Int) {

            }

        })
    }


    /**
     * 退款历史列表
     */
    private fun getData() {
        val json = JSONObject()
        json.put("order_id", order_id)
        json.put("order_listid", order_listid)
        json.put("token", Share.getToken(this))
        json.put("uid", Share.getUid(this))
        // The reply is delivered to handler under ORDER_AFTER_DETAIL_CODE, which hides the loading
        // indicator shown on the next line.
        HttpUtil.getInstance().postJson(Config.ORDER_AFTER_DETAIL_URL, json.toString(), Config.ORDER_AFTER_DETAIL_CODE, "", handler)
        showLoading("")
    }


}
