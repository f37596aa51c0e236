/*
 * Lists coupons that can be claimed and lets the user claim one by tapping its row's linear_all
 * view. onResume rebuilds the adapter on an emptied collectList and posts token and uid to
 * Config.COUPON_URL, whose reply reaches handler under Config.COUPON_CODE. A claim posts the
 * chosen coupon_id to Config.COUPON_GET_URL. Its reply is toasted, and on code 200 it triggers a
 * new list request, so the rows reflect the claim. The adapter's item click opens
 * CouponDetailActivity with that coupon's text.
 */
package com.valtavia.hangmusic.user.activity

import android.content.Intent
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bagua.forum.ui.listener.ItemClickListener
import com.google.gson.reflect.TypeToken
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.CouponInfo
import com.valtavia.hangmusic.user.adapter.CouponLingAdapter
import com.wt.weiutils.utils.HttpUtil
import kotlinx.android.synthetic.main.ui_coupon.*

import org.json.JSONObject

class CouponLingActivity :ProActivity() {
    var status = ""
    var collectList = ArrayList<CouponInfo>()
    var adapter: CouponLingAdapter? = null
    var position = 0
    /**
     * Dispatches on msg.what, and msg.obj must be the response body as a String.
     */
    override fun handler(msg: Message) {
        val string = msg.obj as String
        when (msg.what) {
            Config.COUPON_CODE -> {
                hideLoading()
                val Object = JSONObject(string)
                // A list reply with a code other than 200 only hides the loading indicator, and
                // the list, empty view and refresh spinner are left as they were.
                if (Object.optInt("code") == 200) {
                    val data = Object.optString("data")
                    // The anonymous TypeToken keeps the CouponInfo element type, which type
                    // erasure would otherwise drop.
                    val couponList = gson!!.fromJson<ArrayList<CouponInfo>>(data,
                        object :
                            TypeToken<ArrayList<CouponInfo>>() {}.type)
                    adapter!!.updateDataClear(couponList)
                    refreshLayout.finishRefresh()
                    if (couponList.size == 0) {
                        recycler_address.visibility = View.GONE
                        linear_no_data.visibility = View.VISIBLE
                    } else {
                        recycler_address.visibility = View.VISIBLE
                        linear_no_data.visibility = View.GONE
                    }
                }

            }
            // For a claim reply, hideLoading runs first, and on a 200 postCity shows the indicator
            // again for the reload. The msg is toasted whatever the code.
            Config.COUPON_GET_CODE -> {
                hideLoading()
                val Object = JSONObject(string)
                if (Object.optInt("code") == 200) {
                    postCity()
                }
                val msg = Object.optString("msg")
                showToastShort(msg)
            }
        }
    }

    override fun setContentView(): Int {
        return R.layout.ui_coupon
    }

    override fun initView() {
        setToolbarTitle("领券中心")
    }

    override fun initData() {
        // toString() on a missing extra gives "null", so status always holds a non-null string.
        status = intent.getStringExtra("status").toString() + ""
    }

    override fun onResume() {
        super.onResume()
        position = 0
        collectList.clear()
        initAdapter()
        postCity()
    }

    override fun initListener() {
        // There is no paging, so load-more ends at once with the no-more-data state.
        refreshLayout.setOnLoadMoreListener { refreshLayout.finishLoadMoreWithNoMoreData() }
        refreshLayout.setOnRefreshListener {postCity()}
    }


    private val listener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            if (view.id == R.id.linear_all) {
                // The tag must hold the row index as an Int. coupon_id is set before getCoupon
                // reads it, so these two steps must stay in this order.
                position = view.tag as Int
                coupon_id = collectList[position].id.toString() +""
                getCoupon()
            }
        }
    }

    private fun initAdapter() {
        recycler_address.layoutManager = LinearLayoutManager(this)
        // Both click paths look up collectList by row position, so they rely on the adapter
        // showing this same list.
        adapter = CouponLingAdapter(this, collectList, listener)
        recycler_address.adapter = adapter
        adapter!!.getListener(object :
            ItemClickListener {
            override fun onItemClick(position: Int) {
                val intent = Intent(this@CouponLingActivity, CouponDetailActivity::class.java)
                intent.putExtra("title", collectList[position].title)
                // The start and end are joined with a tilde, so "A" and "B" become "A~B".
                intent.putExtra("time", collectList[position].start_time + "~" + collectList[position].end_time)
                intent.putExtra("remark", collectList[position].remark)
                startActivity(intent)
            }

            override fun onLongClick(position: Int) {

            }


        })

    }

    /**
     * Written by the row click listener just before getCoupon, so it holds the coupon most
     * recently chosen for claiming.
     */
    var coupon_id = ""

    private fun postCity() {
        val paramsObject = JSONObject()
        paramsObject.put("token", Share.getToken(this))
        paramsObject.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.COUPON_URL, paramsObject.toString(), Config.COUPON_CODE, "", handler)
        showLoading("")
    }

    /**
     * Sends the current coupon_id with the user's token and uid, and handler takes the reply under
     * Config.COUPON_GET_CODE.
     */
    private fun getCoupon() {
        val paramsObject = JSONObject()
        paramsObject.put("token", Share.getToken(this))
        paramsObject.put("uid", Share.getUid(this))
        paramsObject.put("coupon_id", coupon_id)
        HttpUtil.getInstance().postJson(Config.COUPON_GET_URL, paramsObject.toString(), Config.COUPON_GET_CODE, "", handler)
        showLoading("")
    }
}
