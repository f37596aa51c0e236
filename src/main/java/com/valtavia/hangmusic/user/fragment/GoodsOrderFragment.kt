/*
 * Shows a paged list of the user's goods orders for one type. From each row the user can open
 * details, pay, track shipping, comment, cancel, confirm receipt or delete. Every request goes
 * through HttpUtil with a result code and this fragment's handler, and handler(msg) branches on
 * msg.what to parse the JSON reply and update collectList and the adapter. The listener stores the
 * clicked row in position, and order_id as well for cancel, confirm and delete, before any request
 * is sent. The reply branches for cancel and confirm use that same position, so it must still
 * point at the row when the answer arrives.
 */
package com.valtavia.hangmusic.user.fragment

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bagua.forum.ui.listener.ItemClickListener
import com.google.gson.reflect.TypeToken
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProV4Fragment
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.GoodsInfo
import com.valtavia.hangmusic.shop.activity.SettlementSuccessActivity
import com.valtavia.hangmusic.user.activity.CommentSeeActivity
import com.valtavia.hangmusic.user.activity.GoodsOrderDetailActivity
import com.valtavia.hangmusic.user.activity.SendCommentActivity
import com.valtavia.hangmusic.user.activity.WuliuActivity
import com.valtavia.hangmusic.user.adapter.GoodsOrderAdapter
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.utils.HttpUtil
import kotlinx.android.synthetic.main.fragment_goods_order.*
import org.json.JSONObject

class GoodsOrderFragment : ProV4Fragment() {
     /**
      * Built in initAdapter. It stays null if recycler_order is not found, and every handler
      * branch that succeeds dereferences it with !!.
      */
     var adapter: GoodsOrderAdapter? = null
    private var dialog_tips: Dialog? = null
    /**
     * Id of the order picked for cancel, confirm or delete. postCancel, postSure and postDelete
     * send this value, not a parameter.
     */
    var order_id = 0
     /**
      * Row index of the last clicked button. The cancel/delete and confirm reply branches read it
      * to change that row after the server answers.
      */
     var position = 0

    /**
     * Filled from the "type" argument in initView and sent unchanged as "type" in every list
     * request. It stays "" when there are no arguments.
     */
    var type = ""
    var collectList = ArrayList<GoodsInfo>()

    /**
     * 1-based page for the list request. Refresh and onVisibleToUser reset it to 1, load more
     * increments it, and a failed load-more steps it back.
     */
    var page = 1
    var order_number = ""

    /**
     * A member function, so it is called on an existing instance. It puts types under the "type"
     * key that initView reads back.
     */
    fun newInstance(types: String): GoodsOrderFragment {
        val args = Bundle()
        args.putString("type", types)
        val fragment = GoodsOrderFragment()
        fragment.arguments = args
        return fragment
    }


    override fun getRootLayoutResID(): Int = R.layout.fragment_goods_order

    override fun initData() {
    }


    /**
     * msg.obj is cast to String for every message, and each branch parses it as JSON and treats
     * "code" 200 as success.
     */
    override fun handler(msg: Message) {
        var json = ""
        json = msg.obj as String
        when (msg.what) {
            Config.GOODS_ORDER_LIST_CODE -> {
                hideLoading()
                val result = JSONObject(json)
                if (result.optInt("code") == 200) {
                    var dataJson = result.optString("data")
                    // An empty wuliu_info arrives as a string. It is rewritten as an empty array
                    // before Gson parsing, for example {"wuliu_info":""} becomes
                    // {"wuliu_info":[]}.
                    if (dataJson.contains("\"wuliu_info\":\"\"")) {
                        dataJson = dataJson.replace("\"wuliu_info\":\"\"", "\"wuliu_info\":[]")
                    }
                    val collectList1: ArrayList<GoodsInfo> =
                        gson!!.fromJson(
                            dataJson,
                            object : TypeToken<ArrayList<GoodsInfo>>() {}.type
                        )
                    // Page 1 replaces the adapter data, finishes the refresh and toggles the empty
                    // view. Later pages are appended and finish the load-more instead.
                    if (page == 1) {
                        if (collectList1.size == 0) {
                            // The view is looked up first, and the visibility is set only if the
                            // layout contains linear_no_data.
                            if (requireView().findViewById<LinearLayout>(R.id.linear_no_data)!=null){
                                linear_no_data.visibility = View.VISIBLE
                            }
                            recycler_order.visibility = View.GONE
                        } else {
                            if (requireView().findViewById<LinearLayout>(R.id.linear_no_data)!=null){
                                linear_no_data.visibility = View.GONE
                            }
                            recycler_order.visibility = View.VISIBLE
                        }

                        refreshLayout.finishRefresh()
                        adapter!!.updateDataClear(collectList1)
                    } else {
                        adapter!!.updateData(collectList1)
                        refreshLayout.finishLoadMore()
                    }
                } else {
                    // On failure, a load-more page is stepped back so the next pull asks again for
                    // the same page. For example, page 3 failing leaves page 2, and the next load
                    // more requests 3 again.
                    if (page > 1) {
                        page--
                        refreshLayout.finishLoadMore()
                    } else {
                        refreshLayout.finishRefresh()
                    }
                    showToastShort(activity!!, result.optString("msg"))
                }
            }

            // postDelete also replies with this code, so a successful cancel and a successful
            // delete both remove the row at position.
            Config.GOODS_ORDER_CANCEL_CODE -> {
                hideLoading()
                val result = JSONObject(json)
                if (result.optInt("code") == 200) {
                    // After the removal, rows from position onward are rebound, because the
                    // adapter stores row indexes in view tags and these indexes shift down by one.
                    collectList.removeAt(position)
                    adapter!!.notifyItemRemoved(position)
                    adapter!!.notifyItemRangeChanged(position, collectList.size)
                } else {
                    showToastShort(activity!!, result.optString("msg"))
                }
            }
            Config.GOODS_ORDER_SURE_CODE -> {
                hideLoading()
                val result = JSONObject(json)
                if (result.optInt("code") == 200) {
                    // A confirmed receipt updates the row in place with a status text and
                    // orderStatus 4, without reloading the list.
                    collectList[position].status_info.msg = "待评价"
                    collectList[position].status_info.orderStatus = 4
                    adapter!!.notifyItemChanged(position)
                } else {
                    showToastShort(activity!!, result.optString("msg"))
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        if (arguments != null) {
            type = "" + arguments!!.getString("type")
        }

        // Load more increments page before fetching, and refresh resets it to 1. Both replies
        // arrive in handler's list branch.
        refreshLayout.setOnLoadMoreListener {
            page++
            getOrder()
        }
        refreshLayout.setOnRefreshListener {
            page = 1
            getOrder()
        }
        // Run after the listeners are set, and only once the fragment's view exists, because
        // initAdapter calls requireView().
        initAdapter()
    }

    override fun processLogic(savedInstanceState: Bundle?) {

    }

    /**
     * Each time the fragment becomes visible, the first page is reloaded, replacing whatever rows
     * were shown.
     */
    override fun onVisibleToUser() {
        super.onVisibleToUser()
        page = 1
        getOrder()
    }

    private fun initAdapter() {
        // The adapter is set up only when recycler_order is present. collectList is cleared, then
        // handed to the adapter together with the row-button listener.
        if (requireView().findViewById<RecyclerView>(R.id.recycler_order)!=null){
            collectList.clear()
            recycler_order.layoutManager = LinearLayoutManager(activity!!)
            adapter = GoodsOrderAdapter(activity!!, collectList, listener)
            recycler_order.adapter = adapter
            // A plain item click opens the order detail with after_type 2, the same as the
            // linear_item button.
            adapter!!.getListener(object : ItemClickListener {
                override fun onItemClick(position: Int) {
                    val intent = Intent(activity!!, GoodsOrderDetailActivity::class.java)
                    intent.putExtra("order_id", collectList[position].id.toString())
                    intent.putExtra("after_type", 2)
                    startActivity(intent)
                }

                override fun onLongClick(position: Int) {

                }
            })
        }


    }


    /**
     * 获取订单列表
     */
    private fun getOrder() {
        // The body carries page, type, token and uid. The reply comes back to handler under
        // GOODS_ORDER_LIST_CODE, where hideLoading ends the loader shown below.
        val json = JSONObject()
        json.put("page", page)
        json.put("type", type)
        json.put("token", Share.getToken(activity!!))
        json.put("uid", Share.getUid(activity!!))
        HttpUtil.getInstance()
            .postJson(
                Config.GOODS_ORDER_LIST_URL,
                json.toString(),
                Config.GOODS_ORDER_LIST_CODE,
                "",
                handler
            )
        showLoading("")
    }

    /**
     * Each button's tag holds its row index. The branches using "as Int" need the tag stored as an
     * Int, while the others accept any tag whose text is a number.
     */
    private val listener = View.OnClickListener {
        when (it.id) {
            R.id.linear_item -> {
                position = it.tag.toString().toInt()
                val intent = Intent(activity!!, GoodsOrderDetailActivity::class.java)
                intent.putExtra("order_id", collectList[position].id.toString())
                intent.putExtra("after_type", 2)
                startActivity(intent)
            }
            R.id.text_order_detail -> {
                position = it.tag.toString().toInt()
                val intent = Intent(activity!!, GoodsOrderDetailActivity::class.java)
                intent.putExtra("order_id", collectList[position].id.toString())
                intent.putExtra("after_type", 2)
                startActivity(intent)
            }
            // Starts payment with order number, price, id, data_type "2" and zfend_time, which is
            // truncated to Int and passed as text.
            R.id.text_order_pay -> {
                position = it.tag as Int
                val intent = Intent(activity, SettlementSuccessActivity::class.java)
                intent.putExtra("order_number", collectList[position].order_number)
                intent.putExtra("pay_price", collectList[position].pay_price)
                intent.putExtra("order_id", collectList[position].id.toString())
                intent.putExtra("data_type", "2")
                intent.putExtra("zfend_time", "" + collectList[position].zfend_time.toInt())
                startActivity(intent)
            }
            R.id.text_order_see -> {
                position = it.tag.toString().toInt()
                val intent = Intent(activity!!, GoodsOrderDetailActivity::class.java)
                intent.putExtra("order_id", collectList[position].id.toString())
                intent.putExtra("after_type", 2)
                startActivity(intent)
            }
            R.id.text_order_wuliu -> {
                position = it.tag.toString().toInt()
                val intent = Intent(activity, WuliuActivity::class.java)
                intent.putExtra("order_id", collectList[position].id.toString())
                startActivity(intent)
            }
            // Cancel, confirm and delete store position and order_id and only open a confirmation.
            // The request is sent when the user taps text_sure.
            R.id.text_order_cancel -> {
                position = it.tag as Int
                order_id = collectList[position].id
                dialogOut(0)
            }
            R.id.text_order_sure -> {
                position = it.tag as Int
                order_id = collectList[position].id
                dialogOut(1)
            }
            R.id.text_order_comment -> {
                position = it.tag.toString().toInt()
                val intent = Intent(activity!!, SendCommentActivity::class.java)
                intent.putExtra("order_id", collectList[position].id.toString())
                intent.putExtra("after_type", 2)
                startActivity(intent)
            }
            R.id.text_order_see_comment -> {
                position = it.tag.toString().toInt()
                val intent = Intent(activity, CommentSeeActivity::class.java)
                intent.putExtra("order_id", collectList[position].id.toString())
                startActivity(intent)
            }
            R.id.text_order_delete -> {
                position = it.tag as Int
                order_id = collectList[position].id
                dialogOut(2)
            }
        }
    }

    /**
     * 操作确认弹窗：0 取消订单，1 确认收货，2 删除订单
     */
    private fun dialogOut(status: Int) {
        // The status picks the prompt and the request: 0 cancels, 1 confirms receipt, 2 deletes.
        // Any other value shows the layout's default text, and its sure button sends nothing.
        val view = layoutInflater.inflate(R.layout.dialog_address_delete, null)
        dialog_tips = AlertDialog.Builder(activity!!).create()
        dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog_tips!!.show()
        // The content is set after show(), so it replaces the layout the AlertDialog installs when
        // first shown. The findViewById calls below depend on this.
        dialog_tips!!.setContentView(view)
        dialog_tips!!.setCanceledOnTouchOutside(true)
        if (status == 0) {
            dialog_tips!!.findViewById<RegularTextView>(R.id.text_dialog_content).text = "是否取消该订单？"
        } else if (status == 1) {
            dialog_tips!!.findViewById<RegularTextView>(R.id.text_dialog_content).text = "是否确认收货？"
        } else if (status == 2) {
            dialog_tips!!.findViewById<RegularTextView>(R.id.text_dialog_content).text = "是否删除该订单？"
        }
        dialog_tips!!.findViewById<ImageView>(R.id.image_close).setOnClickListener {
            dialog_tips!!.dismiss()
        }
        dialog_tips!!.findViewById<RegularTextView>(R.id.text_cancel).setOnClickListener {
            dialog_tips!!.dismiss()
        }
        // Sends the request that matches status and then dismisses. The close icon and the cancel
        // text only dismiss.
        dialog_tips!!.findViewById<RegularTextView>(R.id.text_sure).setOnClickListener {
            if (status == 0) {
                postCancel()
            } else if (status == 1) {
                postSure()
            } else if (status == 2) {
                postDelete()
            }
            dialog_tips!!.dismiss()
        }
    }

    /**
     * 取消订单
     */
    private fun postCancel() {
        // The body has order_id, token and uid. The reply is handled under
        // GOODS_ORDER_CANCEL_CODE.
        val json = JSONObject()
        json.put("order_id", order_id)
        json.put("token", Share.getToken(activity!!))
        json.put("uid", Share.getUid(activity!!))
        HttpUtil.getInstance()
            .postJson(
                Config.GOODS_ORDER_CANCEL_URL,
                json.toString(),
                Config.GOODS_ORDER_CANCEL_CODE,
                "",
                handler
            )
        showLoading("")
    }

    /**
     * 删除订单
     */
    private fun postDelete() {
        // Posts to the delete URL but reuses GOODS_ORDER_CANCEL_CODE, so handler removes the
        // deleted row the same way as a cancelled one.
        val json = JSONObject()
        json.put("order_id", order_id)
        json.put("token", Share.getToken(activity!!))
        json.put("uid", Share.getUid(activity!!))
        HttpUtil.getInstance()
            .postJson(
                Config.ORDER_DELETE_URL,
                json.toString(),
                Config.GOODS_ORDER_CANCEL_CODE,
                "",
                handler
            )
        showLoading("")
    }

    /**
     * 确认收货
     */
    private fun postSure() {
        // Same body as postCancel. The reply under GOODS_ORDER_SURE_CODE marks the row at position
        // as received.
        val json = JSONObject()
        json.put("order_id", order_id)
        json.put("token", Share.getToken(activity!!))
        json.put("uid", Share.getUid(activity!!))
        HttpUtil.getInstance()
            .postJson(Config.GOODS_ORDER_SURE_URL, json.toString(), Config.GOODS_ORDER_SURE_CODE, "", handler)
        showLoading("")
    }
}
