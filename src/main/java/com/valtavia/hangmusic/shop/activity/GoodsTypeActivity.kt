/*
 * Shows a two-level goods category browser: a vertical list of top categories and a three-column
 * grid of subcategories, both filled from the same POST request. initData sends the request with
 * an empty pid, handler puts the reply into the top list, selects its first entry and requests
 * again with that id, and the second reply fills the grid. Tapping a top category selects it and
 * requests again, while tapping a subcategory opens GoodsListActivity for that pair.
 */
package com.valtavia.hangmusic.shop.activity

import android.content.Intent
import android.os.Message
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bagua.forum.ui.listener.ItemClickListener
import com.google.gson.reflect.TypeToken
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.shop.adapter.GoodsClassAdapter
import com.valtavia.hangmusic.shop.adapter.GoodsTypeAdapter
import com.wt.weiutils.utils.HttpUtil
import kotlinx.android.synthetic.main.ui_goods_type.*
import org.json.JSONObject

class GoodsTypeActivity : ProActivity() {

    /**
     * Backs the top-category list; the entry whose status is "1" is the selected one.
     */
    var collectList = ArrayList<MessageInfo>()
    var adapter: GoodsClassAdapter? = null

    var collectList1 = ArrayList<MessageInfo>()
    var adapter1: GoodsTypeAdapter? = null
    /**
     * Empty means no top category has been chosen yet; otherwise it holds the selected category's
     * id and is sent as the request's pid.
     */
    var pid = ""

    override fun handler(msg: Message) {
        val obj = msg.obj   // 获取返回的数据
        val json = obj as String
        // Both levels come back under the same code, so the value of pid when the reply arrives
        // decides where the list goes.
        if (msg.what == Config.SHOP_CLASS_CODE) {
            hideLoading()

            val `object` = JSONObject(json)

            if (`object`.optInt("code") == 200) {
                val jsonArray = `object`.optString("data")
                val list: ArrayList<MessageInfo> =
                    gson!!.fromJson(jsonArray, object : TypeToken<ArrayList<MessageInfo>>() {}.type)

                // No category chosen yet: select the first one and load its subcategories
                if (pid == "") {
                    // For ids 5, 7, 9 the statuses become "1", "0", "0" and pid becomes "5".
                    for (i in list.indices) {
                        if (i == 0) {
                            list[i].status = "1"
                            pid = list[i].id.toString()
                        } else {
                            list[i].status = "0"
                        }
                    }

                    adapter!!.updateDataClear(list)
                    // An empty reply leaves pid empty, so no second request is sent.
                    if (pid != "") getClass_2()

                } else {
                    // With pid set, the reply is taken as the selected category's subcategories
                    // and replaces the grid.
                    adapter1!!.updateDataClear(list)
                }
            }
        }
    }

    override fun setContentView(): Int {
        return R.layout.ui_goods_type
    }

    override fun initView() {
        setToolbarTitle("商品分类")
    }

    override fun initData() {
        collectList.clear()
        initAdapter()
        // pid is still empty here, so the reply is routed to the top-category list.
        getClass_2()
    }


    override fun onResume() {
        super.onResume()
    }

    private fun initAdapter() {
        recycler_class.layoutManager = LinearLayoutManager(this)
        adapter = GoodsClassAdapter(this, collectList)
        recycler_class.adapter = adapter

        adapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                // Empties the subcategory list before the new request for the tapped category.
                collectList1.clear()
                for (i in collectList.indices) {
                    if (i == position) {
                        collectList[i].status = "1"
                        pid = collectList[i].id.toString()
                    } else collectList[i].status = "0"
                }
                adapter!!.notifyDataSetChanged()
                getClass_2()
            }

            override fun onLongClick(position: Int) {
            }
        })

        recycler_class1.layoutManager = GridLayoutManager(this, 3)
        adapter1 = GoodsTypeAdapter(this, collectList1)
        recycler_class1.adapter = adapter1

        adapter1!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                var intent = Intent(this@GoodsTypeActivity, GoodsListActivity::class.java)
                // Passes the selected top category as type1 and this subcategory as type2.
                intent.putExtra("type1", pid)
                intent.putExtra("type2", collectList1[position].id.toString())
                intent.putExtra("title", collectList1[position].title)
                startActivity(intent)
            }

            override fun onLongClick(position: Int) {
            }
        })
    }

    private fun getClass_2() {
        val json = JSONObject()
        json.put("pid", pid)
        HttpUtil.getInstance().postJson(
            Config.SHOP_CLASS_URL,
            json.toString(),
            Config.SHOP_CLASS_CODE,
            "",
            handler
        )
        // Hidden again in handler when the reply arrives.
        showLoading("")
    }

    override fun initListener() {
    }


}
