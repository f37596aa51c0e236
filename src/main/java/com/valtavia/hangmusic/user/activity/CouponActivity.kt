/*
 * Lists the signed-in user's coupons, and a tap on a row either opens a detail screen or closes
 * this screen with a result code. onResume rebuilds the adapter on an emptied collectList and
 * posts token and uid to Config.COUPON_MY_URL. The reply reaches handler under
 * Config.COUPON_MY_CODE, which fills the adapter and switches between the list and the empty view.
 * Pull-to-refresh repeats the same request, and load-more is closed at once.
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
import com.valtavia.hangmusic.user.adapter.CouponAdapter
import com.wt.weiutils.utils.HttpUtil
import kotlinx.android.synthetic.main.ui_coupon.*

import org.json.JSONObject

class CouponActivity :ProActivity() {
    var status = ""
    var collectList = ArrayList<CouponInfo>()
    var adapter: CouponAdapter? = null
    var position = 0
    /**
     * Dispatches on msg.what, and msg.obj must be the response body as a String.
     */
    override fun handler(msg: Message) {
        val string = msg.obj as String
        when (msg.what) {
            Config.COUPON_MY_CODE -> {
                hideLoading()
                val Object = JSONObject(string)
                // A list reply whose code is not 200 only hides the loading indicator, and the
                // list, the empty view and the refresh spinner stay as they were.
                if (Object.optInt("code") == 200) {
                    val data = Object.optString("data")
                    // data is parsed as a JSON array, and the anonymous TypeToken keeps the
                    // element type CouponInfo, which a plain ArrayList class would lose to type
                    // erasure.
                    val couponList = gson!!.fromJson<ArrayList<CouponInfo>>(data,
                        object :
                            TypeToken<ArrayList<CouponInfo>>() {}.type)
                    adapter!!.updateDataClear(couponList)
                    refreshLayout.finishRefresh()
                    // An empty array hides the RecyclerView and shows linear_no_data, and any
                    // other size does the reverse, so after a successful reply only one of the two
                    // is visible.
                    if (couponList.size == 0) {
                        recycler_address.visibility = View.GONE
                        linear_no_data.visibility = View.VISIBLE
                    } else {
                        recycler_address.visibility = View.VISIBLE
                        linear_no_data.visibility = View.GONE
                    }
                }

            }
            // After a claim request, the server's msg is toasted whether or not the claim
            // succeeded, and only a 200 triggers a fresh list request.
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
        setToolbarTitle("我的优惠券")
    }

    override fun initData() {
        // getStringExtra gives null for a missing extra, and toString() on null gives the text
        // "null", so status is never null.
        status = intent.getStringExtra("status").toString() + ""
    }

    override fun onResume() {
        super.onResume()
        // Each return to the front starts from an empty list and a new adapter before the reload.
        position = 0
        collectList.clear()
        initAdapter()
        postCity()
    }

    override fun initListener() {
        // There is no paging, so a load-more gesture is ended immediately in the no-more-data
        // state.
        refreshLayout.setOnLoadMoreListener { refreshLayout.finishLoadMoreWithNoMoreData() }
        refreshLayout.setOnRefreshListener {postCity()}
    }


    /**
     * Handles taps on a row's linear_all view, whose tag must hold the row index as an Int. An
     * area_type of 1 finishes with result code 1002, and 2 finishes with 1003. Any other value
     * leaves the screen open.
     */
    private val listener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            if (view.id == R.id.linear_all) {
                position = view.tag as Int
                if (collectList[position].area_type == 1){
                    setResult(1002)
                    finish()
                }else if (collectList[position].area_type == 2){
                    setResult(1003)
                    finish()
                }
            }
        }
    }

    private fun initAdapter() {
        recycler_address.layoutManager = LinearLayoutManager(this)
        // Both click paths index collectList by row position, so they rely on the adapter showing
        // this same list.
        adapter = CouponAdapter(this, collectList, listener)
        recycler_address.adapter = adapter
        adapter!!.getListener(object :
            ItemClickListener {
            override fun onItemClick(position: Int) {
                val intent = Intent(this@CouponActivity, CouponDetailActivity::class.java)
                intent.putExtra("title", collectList[position].title)
                // The validity range is passed as one string with start and end joined by a tilde,
                // so start "A" and end "B" give "A~B".
                intent.putExtra("time", collectList[position].start_time + "~" + collectList[position].end_time)
                intent.putExtra("remark", collectList[position].remark)
                startActivity(intent)
            }

            override fun onLongClick(position: Int) {

            }


        })

    }

    var coupon_id = ""

    /**
     * Only token and uid are sent, so the server picks the coupons. showLoading runs after the
     * post and is hidden again in handler.
     */
    private fun postCity() {
        val paramsObject = JSONObject()
        paramsObject.put("token", Share.getToken(this))
        paramsObject.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.COUPON_MY_URL, paramsObject.toString(), Config.COUPON_MY_CODE, "", handler)
        showLoading("")
    }

    private fun getCoupon() {
        val paramsObject = JSONObject()
        paramsObject.put("token", Share.getToken(this))
        paramsObject.put("uid", Share.getUid(this))
        paramsObject.put("coupon_id", coupon_id)
        HttpUtil.getInstance().postJson(Config.COUPON_GET_URL, paramsObject.toString(), Config.COUPON_GET_CODE, "", handler)
        showLoading("")
    }
}
