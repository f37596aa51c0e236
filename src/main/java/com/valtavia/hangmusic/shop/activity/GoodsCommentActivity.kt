/*
 * Shows a paged list of one product's comments, filtered by five tabs. getGoods posts the product
 * id, type, filter code and page number, and the reply comes back to handler under
 * COMMENT_LIST_CODE. A reply for page 1 replaces the adapter's data, and later pages are appended
 * to it. Each reply also rebuilds the filter tabs with fresh counts. The fields page, pj_type and
 * status_position hold the query state that onResume, the refresh listeners and the tab clicks all
 * change before calling getGoods again.
 */
package com.valtavia.hangmusic.shop.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bagua.forum.ui.listener.ItemClickListener
import com.google.android.flexbox.FlexboxLayout
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.CommentInfo
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.shop.adapter.AllCommentAdapter
import com.valtavia.hangmusic.weight.RegularTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wt.weiutils.utils.HttpUtil

import org.json.JSONException
import org.json.JSONObject

class GoodsCommentActivity : ProActivity() {

    var type = 0
    var product_id = ""
    /**
     * The value sent as "pj_type"; a tab click sets it to that tab's id, and the ids 0 to 4 match
     * the codes listed here.
     */
    var pj_type = "0"//0 : 全部评论 1: 有图/视频 2 : 追评 3 : 好评 4: 中/差评

    /**
     * Page number starting at 1. Load-more adds one; refresh, a tab click and onResume reset it to
     * 1; a failed load-more takes it back down by one.
     */
    var page = 1
    // Activity already declares getTitle(), so the getter gets its own JVM name
    @get:JvmName("getTitle_2")
    var title = ""
    var arrayList: ArrayList<MessageInfo> = ArrayList()

    /**
     * Holds only the most recent reply, so its list is one page, not everything loaded so far.
     */
    var info: CommentInfo? = null
    var position: Int = 0
    var is_collect: Int = 0
    var adapter: AllCommentAdapter? = null
    /**
     * The list handed to the adapter; the item click reads entry p of this same list to get the
     * comment id.
     */
    var collectList: ArrayList<CommentInfo.ListBean> = ArrayList<CommentInfo.ListBean>()

    /**
     * While nonzero, the next onResume skips reloading once and sets it back to 0; mType and
     * setmType write it.
     */
    var type_img = 0

    /**
     * Index of the selected tab, kept so the tabs rebuilt after every reply highlight the same
     * one.
     */
    var status_position: Int = 0

    override fun setContentView(): Int {
        return R.layout.ui_comment_all
    }

    @SuppressLint("SetTextI18n")
    @Throws(JSONException::class)
    override fun handler(msg: Message) {
        val string = msg.obj as String
        when (msg.what) {
            Config.COMMENT_LIST_CODE -> {
                hideLoading()
                if (JSONObject(string).optInt("code") == 200) {
                    info = getGson()!!.fromJson(JSONObject(string).optString("data"), CommentInfo::class.java)
                    // On the first page an empty result shows the no-data view and stops
                    // load-more; a non-empty one resets the no-more flag so load-more works again
                    // after an earlier end.
                    if (page == 1) {
                        if (info!!.list.size == 0){
                            findViewById<LinearLayout>(R.id.linear_no_data).visibility = View.VISIBLE
                            findViewById<RecyclerView>(R.id.recycler_comment).visibility = View.GONE
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                        }else{
                            findViewById<LinearLayout>(R.id.linear_no_data).visibility = View.GONE
                            findViewById<RecyclerView>(R.id.recycler_comment).visibility = View.VISIBLE
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).resetNoMoreData()
                        }
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()

                        // updateDataClear replaces the shown items, while updateData below appends
                        // to them.
                        adapter!!.updateDataClear(info!!.list)

                    } else {

                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()

                        adapter!!.updateData(info!!.list)

                        // An empty later page means the list has ended, so load-more is switched
                        // off.
                        if (info!!.list.size == 0){
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                        }else{
                            findViewById<SmartRefreshLayout>(R.id.refreshLayout).resetNoMoreData()
                        }
                    }
                    findViewById<RegularTextView>(R.id.text_comment_all).text = "共" + info!!.total_count + "条评论"

                    // The tabs are rebuilt from scratch on every reply so their counts match the
                    // latest totals.
                    arrayList = ArrayList()

                    // Example: with status_position 2, tab 2 gets status "1" and is highlighted,
                    // and the other four tabs get "0".
                    for (i in 0..4) {
                        val messageInfo = MessageInfo()
                        if (status_position == i) {
                            messageInfo.status = "1"
                        } else {
                            messageInfo.status = "0"
                        }
                        when (i) {
                            0 -> {
                                messageInfo.title = "全部评论(" + info!!.total_count + ")"
                                messageInfo.id = 0
                            }
                            1 -> {
                                messageInfo.title = "有图/视频(" + info!!.count_a + ")"
                                messageInfo.id = 1
                            }
                            2 -> {
                                messageInfo.title = "追评(" + info!!.count_b + ")"
                                messageInfo.id = 2
                            }
                            3 -> {
                                messageInfo.title = "好评(" + info!!.count_c + ")"
                                messageInfo.id = 3

                            }
                            4 -> {
                                messageInfo.title = "中/差评(" + info!!.count_d + ")"
                                messageInfo.id = 4

                            }
                        }
                        arrayList.add(messageInfo)
                    }

                    showAllData(arrayList)
                } else {
                    showToastShort(JSONObject(string).optString("msg"))
                    // Takes page back to the number that last loaded. For example, if page 3
                    // fails, page becomes 2 and the next load-more asks for page 3 again.
                    if (page > 1) {
                        page -= 1
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                }
            }

            // A reply under this code is acted on only when it fails, by showing its message.
            Config.GOODS_COLLECTION_CODE -> {
                hideLoading()
                if (JSONObject(string).optInt("code") != 200) {
                    showToastShort(JSONObject(string).optString("msg"))
                }
            }
        }
    }

    override fun initView() {
        setToolbarTitle("全部评论")
    }

    override fun initData() {
        // A missing extra becomes the text "null" here, because toString is called on a null
        // String.
        product_id = intent.getStringExtra("product_id").toString()
        type = intent.getIntExtra("type", 0)
    }

    override fun onResume() {
        super.onResume()
        // Reloads from page 1 with a fresh adapter unless type_img was set, in which case it only
        // clears the flag.
        if (type_img == 0){
            page = 1
            initAdapter()
            getGoods()
        }else{
            type_img = 0
        }
    }

    var mType: Int?
        get() {
            return type_img
        }
        set(value) {
            // Passing null throws, because of the non-null assertion.
            type_img = value!!
        }
    fun setmType(mType: Int?) { this.mType = mType }

    private fun showAllData(array: ArrayList<MessageInfo>) {
        // Clears the old tabs first, so repeated replies do not stack duplicate rows.
        findViewById<FlexboxLayout>(R.id.flex_title).removeAllViews()
        for (i in array.indices) {
            val child: View = LayoutInflater.from(this).inflate(R.layout.item_tab, null)
            val textView = child.findViewById<TextView>(R.id.text_name)

            textView.text = array[i].title
            // The tag stores the tab's index, which the click handler reads back.
            textView.tag = i

            if (array[i].status == "1") {
                textView.setBackgroundResource(R.drawable.btn_login_blue)
                textView.setTextColor(Color.parseColor("#ffffff"))
            } else {
                textView.setBackgroundResource(R.drawable.btn_grey_line_circle)
                textView.setTextColor(Color.parseColor("#9d9d9d"))
            }

            // A click changes the status values and pj_type but redraws nothing itself; the
            // highlight moves when the reply arrives and showAllData rebuilds the tabs from
            // status_position.
            textView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val position = v.tag as Int
                    status_position = position
                    for (p in array.indices) {
                        if (position == p) {
                            array[p].status = "1"
                            pj_type = array[p].id.toString()
                        } else {
                            array[p].status = "0"
                        }
                    }
                    page = 1
                    getGoods()
                }
            })
            findViewById<FlexboxLayout>(R.id.flex_title).addView(child)
        }
    }

    override fun initListener() {

            // Asks for the next page under the current filter.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
                page += 1
                getGoods()
            }
            // Pull-to-refresh starts over at page 1 with the current filter.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
                page = 1
                getGoods()

            }

    }

    private fun initAdapter(){
        findViewById<RecyclerView>(R.id.recycler_comment).layoutManager = LinearLayoutManager(this@GoodsCommentActivity)//创建布局管理
        // A new adapter is created on every onResume reload, built on collectList.
        adapter = AllCommentAdapter(this, collectList)

        findViewById<RecyclerView>(R.id.recycler_comment).adapter = adapter
        adapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(p: Int) {
                val intent = Intent(this@GoodsCommentActivity, CommentDetailActivity::class.java)
                // Passes the id of the clicked comment and this screen's type to the detail
                // screen.
                intent.putExtra("comment_id", collectList[p].id.toString())
                intent.putExtra("type", type)
                startActivity(intent)
            }

            override fun onLongClick(p: Int) {

            }
        })
    }

    private fun getGoods() {
        val obj = JSONObject()
        obj.put("return_id", product_id)
        obj.put("type", type)
        obj.put("pj_type", pj_type)
        obj.put("see_type", 1)
        obj.put("page", page)
        obj.put("token", Share.getToken(this))
        obj.put("uid", Share.getUid(this))
        // The reply is delivered to handler under COMMENT_LIST_CODE; the loading shown on the next
        // line is hidden there.
        HttpUtil.getInstance().postJson(Config.COMMENT_LIST_URL, obj.toString(), Config.COMMENT_LIST_CODE, "", handler)
        showLoading("")
    }

}
