/*
 * Shows the logistics tracking entries for one order. initData reads order_id from the intent and
 * builds the adapter. Each onResume posts order_id and token, and handler receives the reply under
 * Config.WULIU_CODE. The wuliu_info array inside the reply's data object replaces the adapter
 * rows. An empty array or a non-200 code shows the no-data view instead.
 */
package com.valtavia.hangmusic.user.activity

import android.os.Message
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bagua.forum.ui.listener.ItemClickListener
import com.google.gson.reflect.TypeToken
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.user.adapter.WuliuAdapter
import com.wt.weiutils.utils.HttpUtil
import kotlinx.android.synthetic.main.ui_wuliu.*
import org.json.JSONObject

/**
 * 描述：物流信息
 **/

class WuliuActivity : ProActivity() {
    var adapter: WuliuAdapter? = null
    var collectList: ArrayList<MessageInfo> = ArrayList()
    var order_id = ""
    override fun handler(msg: Message) {
        val result = msg.obj as String
        if (msg.what == Config.WULIU_CODE) {
            hideLoading()
            val jsonObject = JSONObject(result)
            if (jsonObject.optInt("code") == 200) {
                // data must be present as a JSON object here, because !! on the next line throws
                // when it is not.
                val string = jsonObject.optJSONObject("data")
                // optString returns the wuliu_info array as JSON text, which Gson then parses into
                // entries.
                val wuliu_info = string!!.optString("wuliu_info")
                val collectList: ArrayList<MessageInfo> = getGson()!!.fromJson<ArrayList<MessageInfo>>(
                    wuliu_info,
                    object : TypeToken<ArrayList<MessageInfo>>() {}.type)
                // Replaces every row with the fresh list before the empty view is chosen from its
                // size.
                adapter!!.updateDataClear(collectList)
                if (collectList.size == 0) {
                    linear_no_data.visibility = View.VISIBLE
                    recycler_wuliu.visibility = View.GONE
                } else {
                    linear_no_data.visibility = View.GONE
                    recycler_wuliu.visibility = View.VISIBLE
                }
            } else {
                // A non-200 code shows the empty view without clearing the adapter, so older rows
                // stay behind it.
                linear_no_data.visibility = View.VISIBLE
                recycler_wuliu.visibility = View.GONE
            }
        }
    }

    override fun setContentView(): Int {
        return R.layout.ui_wuliu
    }

    override fun initView() {
        setToolbarTitle("查看物流")
    }

    override fun initData() {
        // A missing extra gives null, and toString turns it into the text "null", which is then
        // sent as the order id.
        order_id = intent.getStringExtra("order_id").toString()
        initAdapter()
    }

    override fun onResume() {
        super.onResume()
        // Clears the list the adapter was built on, then refetches, so tracking reloads each time
        // the screen returns to the front.
        collectList.clear()
        postCity()
    }

    override fun initListener() {}

    private fun initAdapter() {
        recycler_wuliu.layoutManager = LinearLayoutManager(this)
        adapter = WuliuAdapter(this, collectList)
        recycler_wuliu.adapter = adapter
        // Click callbacks are registered with empty bodies, so tapping an entry does nothing.
        adapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
            }

            override fun onLongClick(position: Int) {
            }
        })
    }

    /**
     * 物流信息
     */
    private fun postCity() {
        val json = JSONObject()//输入的参数
        json.put("order_id", order_id)
        json.put("token", Share.getToken(this@WuliuActivity))
        HttpUtil.getInstance()
            .postJson(Config.WULIU_URL, json.toString(), Config.WULIU_CODE, "", handler)
        showLoading("")
    }

}
