/*
 * Shows the comments of the order whose id comes in the intent extra "order_id" and lets the user
 * post a follow-up on one of them. On each onResume a new adapter is built over collectList and
 * the order's comments are requested. The reply fills the adapter through updateDataClear. A tap
 * on an item's submit view reaches listener, which stores that item's comment id and follow-up
 * text in fields and posts them. On a 200 reply, handler writes the text and today's date into
 * that item and refreshes only that row.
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
import com.valtavia.hangmusic.info.CommentDetail
import com.valtavia.hangmusic.user.adapter.CommentSeeAdapter
import com.wt.weiutils.utils.HttpUtil
import com.wt.weiutils.utils.TimeUtils
import kotlinx.android.synthetic.main.ui_comment_see.*
import org.json.JSONObject

class CommentSeeActivity : ProActivity() {
    var adapter: CommentSeeAdapter? = null
    var position: Int = 0
    var order_id: String = ""
    var collectList: ArrayList<CommentDetail.InfoBean> = ArrayList()
    /**
     * The adapter receives this listener. v.tag must be an Int row index or the cast throws. The
     * follow-up text is read from the list item, not from a view.
     */
    private val listener = View.OnClickListener { v ->
        when(v.id){
            R.id.text_comment_submit -> {
                position = v.tag as Int
                comment_id = collectList.get(position).id.toString()
                additional_comment = collectList.get(position).additional_comment
                log("additional_comment=============>$additional_comment")
                // An empty follow-up gives a toast and sends no request.
                if ("" ==additional_comment){
                    showToastShort("追评内容不能为空")
                } else {
                    postSubmit()
                }
            }
        }
    }
    var type:String = ""
    var page:Int = 1
    override fun setContentView(): Int {
        return R.layout.ui_comment_see
    }

    override fun initView() {
        setToolbarTitle("评论详情")
    }

    override fun initData() {
        // A missing extra becomes the string "null" through toString instead of failing.
        order_id = intent.getStringExtra("order_id").toString()
    }

    override fun initListener() {

    }

    override fun handler(msg: Message) {
        val res: String = msg.obj as String
        if (msg.what == Config.COMMENT_ORDER_DETAIL_CODE){
            hideLoading()
            val json = JSONObject(res)
            if(json.optInt("code")==200){
                val data = json.optString("data")
                val list: ArrayList<CommentDetail.InfoBean> = getGson()!!.fromJson(data, object : TypeToken<ArrayList<CommentDetail.InfoBean>>() {}.type)
                var  i = 0
                // Items with an empty additional_date get their additional_comment cleared, so
                // text is kept only when a follow-up date exists. For example, date "" with
                // comment "ok" becomes comment "".
                while (i < list.size) {
                    if ("" == list.get(i).additional_date){
                        list.get(i).additional_comment = ""
                    }
                    i++
                }
                // The fetched list replaces the adapter's current data.
                adapter!!.updateDataClear(list!!)
            }

        }else if (msg.what == Config.COMMENT_ORDER_ZHUI_CODE){
            hideLoading()
            val json = JSONObject(res)
            if(json.optInt("code")==200){
                // This uses the position and text stored by the latest tap, so the reply is
                // applied to the item submitted last.
                collectList.get(position).additional_comment = additional_comment
                // Seconds since the epoch are formatted as yyyy-MM-dd. The "comment" payload is
                // passed to the adapter for a partial rebind of that single row.
                collectList.get(position).additional_date = TimeUtils.longTimeToString(System.currentTimeMillis()/1000,"yyyy-MM-dd")
                adapter!!.notifyItemChanged(position, "comment")
            }else {
                val message = json.optString("msg")
                showToastShort(message)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume runs each time the screen comes to the front, so the adapter is rebuilt and the
        // list is fetched again on every return.
        initAdapter()
        getData()
    }

    private fun initAdapter() {
        recycler_goods.layoutManager = LinearLayoutManager(this)
        adapter = CommentSeeAdapter(this, collectList,  listener)
        recycler_goods.adapter = adapter
        adapter!!.getListener(object : ItemClickListener {
            override fun onLongClick(position: Int) {}
            override fun onItemClick(position: Int) {
            }

        } )
    }
    private fun getData() {
        //获取数据
        val params = JSONObject()
        params.put("order_id",order_id)
        params.put("token",Share.getToken(this))
        params.put("uid",Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.COMMENT_ORDER_DETAIL_URL,
            params.toString(),
            Config.COMMENT_ORDER_DETAIL_CODE,
            "",handler)
        showLoading("")
    }

    /**
     * 追评
     */
    var comment_id:String = ""
    var additional_comment:String = ""
    /**
     * The request body uses comment_id and additional_comment exactly as the click listener last
     * set them.
     */
    private fun postSubmit() {
        val params = JSONObject()
        params.put("comment_id", comment_id)
        params.put("additional_comment", additional_comment)
        params.put("type", 1)
        params.put("token", Share.getToken(this))
        params.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.COMMENT_ORDER_ZHUI_URL, params.toString(), Config.COMMENT_ORDER_ZHUI_CODE, "", handler)
        showLoading("")
    }
}
