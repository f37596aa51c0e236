/*
 * Shows one after-sale (refund) request for an order item and lets the user act on it. initData
 * reads order_id and order_listid from the launching intent. Each onResume rebuilds the image grid
 * and posts those ids, with the stored token and uid, to the after-sale detail endpoint. The reply
 * reaches handler by its Config code and fills the text views, product image and image grid; it
 * also stores mProductId, kuaidi_hao and images, which the click listeners read later. The numeric
 * after-sale status chooses the heading and which action buttons are visible, and a confirmed
 * cancel closes the screen when the server answers 200.
 */
package com.valtavia.hangmusic.user.activity

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bagua.forum.ui.listener.ItemClickListener
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.AfterDetail
import com.valtavia.hangmusic.info.CommentInfo
import com.valtavia.hangmusic.info.GoodsInfo
import com.valtavia.hangmusic.shop.activity.GoodsDetailActivity
import com.valtavia.hangmusic.shop.activity.VideoAct
import com.valtavia.hangmusic.shop.adapter.ImageAllAdapter
import com.valtavia.hangmusic.weight.LightTextView
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.image.ImagePagerActivity
import com.wt.weiutils.utils.HttpUtil
import com.wt.weiutils.utils.ImageUtil
import org.json.JSONObject

//退款/售后详情类

class AfterDetailActivity : ProActivity() {


    /**
     * Shared by dialogHao and dialogOut: each call replaces it with a new dialog, and the button
     * lambdas read this field rather than a local, so they dismiss whichever dialog was created
     * last.
     */
    private var dialog_tips: Dialog?=null
   lateinit var info: GoodsInfo
    /**
     * Read from the intent in initData and sent with order_id in the detail, cancel and delete
     * requests, and passed on to the history, number and edit screens.
     */
    var order_listid: String = ""
     var pay_price: String = ""


    /**
     * Stays -1 until a detail reply with code 200 arrives, and the product row click refuses to
     * navigate while it is still -1.
     */
    var mProductId = -1
    /**
     * Only overwritten when the reply carries a non-null number, so a reload without one keeps the
     * earlier value; dialogHao shows it.
     */
    var kuaidi_hao: String = ""

    var create_time = 0
    /**
     * Every message's obj is cast to String before the code is checked, so a non-String obj throws
     * here; only the cancel and detail codes have branches, and any other code does nothing.
     */
    override fun handler(msg: Message) {
        var s: String = msg.obj as String
        when (msg.what) {

            // The loading shown by postCancel is hidden first; the screen closes only on code 200,
            // but the server's msg is toasted in every case.
            Config.ORDER_AFTER_CANCEL_CODE -> {
                hideLoading()
                var json = JSONObject(s)
                // optInt gives 0 when "code" is missing, so a reply without it counts as failure
                // and the screen stays open.
                if (json.optInt("code") == 200) {
                    finish()
                }
                var msgJson: String = json.optString("msg")
                showToastShort(msgJson)
            }

            Config.ORDER_AFTER_DETAIL_CODE -> {
                hideLoading()
                var json = JSONObject(s)
                if (json.optInt("code") == 200) {
                    var data: String = json.optString("data")
                    // Parses the whole data object with the base class's gson; the lines below
                    // read details and product directly, so both must be present in the reply.
                    var account: AfterDetail = gson!!.fromJson(data, AfterDetail::class.java)
                    mProductId = account.details.product_id

                    findViewById<RegularTextView>(R.id.text_refund_type).setText(   account.details.apply_type)
                    findViewById<RegularTextView>(R.id.text_refund_reason).setText(  account.details.reason)
                    findViewById<RegularTextView>(R.id.text_refund_price).setText("¥" + account.details.refund_price)
                    findViewById<RegularTextView>(R.id.text_refund_content).setText(  account.details.content)
                    findViewById<RegularTextView>(R.id.text_refund_time).setText(   account.details.create_date)
                    findViewById<RegularTextView>(R.id.text_car_title).setText(account.product.title)
                    findViewById<LightTextView>(R.id.text_car_guige).setText(  account.product.gg_title)
                    findViewById<MediumTextView>(R.id.text_car_price).setText("¥" + account.product.new_price)
                    findViewById<LightTextView>(R.id.text_settle_num).setText("X" + account.product.num)
                    if (account.details.kuaidi_hao!=null){
                        kuaidi_hao= account.details.kuaidi_hao
                    }

                    ImageUtil.getInstance().loadRoundCircleImage(this, findViewById<ImageView>(R.id.image_guige_icon), account.product.imgurl, 0)
                    // Each status sets the heading and shows a fixed set of buttons, e.g. 3 shows
                    // the return-number and cancel buttons and hides the rest, 5 and 6 show only
                    // the tracking button, and only 1 shows edit. A status outside 1 to 6 leaves
                    // the views as the layout or the previous load left them.
                    val afterStatus = account.details.after_status.status
                    when (afterStatus) {

                        1 -> {
                            findViewById<MediumTextView>(R.id.text_after_type).setText("等待商家审核中")
                            findViewById<MediumTextView>(R.id.text_refund_number).visibility = View.GONE
                            findViewById<MediumTextView>(R.id.text_refund_cancel).visibility = View.VISIBLE
                            findViewById<MediumTextView>(R.id.text_refund_delete).visibility = View.GONE
                            findViewById<MediumTextView>(R.id.text_refund_wuliu).visibility = View.GONE
                            findViewById<MediumTextView>(R.id.text_refund_edit).visibility = View.VISIBLE
                        }

                        2 -> {
                            findViewById<MediumTextView>(R.id.text_after_type).setText("同意退款")
                            findViewById<MediumTextView>(R.id.text_refund_number).visibility = View.GONE
                            findViewById<MediumTextView>(R.id.text_refund_cancel).visibility = View.VISIBLE
                            findViewById<MediumTextView>(R.id.text_refund_delete).visibility = View.GONE
                            findViewById<MediumTextView>(R.id.text_refund_wuliu).visibility = View.GONE
                            findViewById<MediumTextView>(R.id.text_refund_edit).visibility = View.GONE
                        }

                        3 -> {
                            findViewById<MediumTextView>(R.id.text_after_type).setText("商家同意退款，请在5天内寄回商品")
                            findViewById<MediumTextView>(R.id.text_refund_number).visibility = View.VISIBLE
                            findViewById<MediumTextView>(R.id.text_refund_cancel).visibility = View.VISIBLE
                            findViewById<MediumTextView>(R.id.text_refund_delete).visibility = View.GONE
                            findViewById<MediumTextView>(R.id.text_refund_wuliu).visibility = View.GONE
                            findViewById<MediumTextView>(R.id.text_refund_edit).visibility = View.GONE
                        }

                        4 -> {
                            findViewById<MediumTextView>(R.id.text_after_type).setText("商家拒绝退款")
                            findViewById<MediumTextView>(R.id.text_refund_number).visibility = View.GONE
                            findViewById<MediumTextView>(R.id.text_refund_cancel).visibility = View.VISIBLE
                            findViewById<MediumTextView>(R.id.text_refund_delete).visibility = View.GONE
                            findViewById<MediumTextView>(R.id.text_refund_wuliu).visibility = View.GONE
                            findViewById<MediumTextView>(R.id.text_refund_edit).visibility = View.GONE
                        }
                        5 -> {
                            findViewById<MediumTextView>(R.id.text_after_type).setText("快递已寄出")
                            findViewById<MediumTextView>(R.id.text_refund_number).visibility = View.GONE
                            findViewById<MediumTextView>(R.id.text_refund_cancel).visibility = View.GONE
                            findViewById<MediumTextView>(R.id.text_refund_delete).visibility = View.GONE
                            findViewById<MediumTextView>(R.id.text_refund_wuliu).visibility = View.VISIBLE
                            findViewById<MediumTextView>(R.id.text_refund_edit).visibility = View.GONE
                        }

                        6 -> {
                            findViewById<MediumTextView>(R.id.text_after_type).setText("已退款")
                            findViewById<MediumTextView>(R.id.text_refund_number).visibility = View.GONE
                            findViewById<MediumTextView>(R.id.text_refund_cancel).visibility = View.GONE
                            findViewById<MediumTextView>(R.id.text_refund_delete).visibility = View.GONE
                            findViewById<MediumTextView>(R.id.text_refund_wuliu).visibility = View.VISIBLE
                            findViewById<MediumTextView>(R.id.text_refund_edit).visibility = View.GONE
                        }
                    }

                    // Rebuilt on each reply with picture URLs only: an entry with img_id "-12" at
                    // index 0 is skipped. For imgarr [-12 entry, a, b] this gives images [a, b],
                    // while the grid gets all three entries, so grid positions are one ahead of
                    // images indexes.
                    images = ArrayList<String>()
                    for (st in 0 until account.details.imgarr.size) {
                        if (st == 0 && account.details.imgarr.get(st).img_id == "-12") continue
                        images.add(account.details.imgarr.get(st).imgurl)
                    }

                    adapter1!!.updateDataClear(account.details.imgarr)
                }
            }

        }

    }
    var images = ArrayList<String>()



    /**
     * Layout that initView, initListener and handler look up their views in.
     */
    override fun setContentView(): Int {
        return R.layout.ui_after_detail
    }

    /**
     * The product row opens the goods detail screen for the product from the last detail reply,
     * passing its id as a string.
     */
    override fun initView() {
        setToolbarTitle("退款/售后")
        findViewById<LinearLayout>(R.id.product_layout).setOnClickListener {
            if (mProductId==-1){
                showToastShort("产品id有误")
                return@setOnClickListener
            }

            val intent = Intent(mContext, GoodsDetailActivity::class.java)
            intent.putExtra("product_id", mProductId.toString())
            startActivity(intent)

        }
    }

    /**
     * Kotlin's toString on a null String? gives the text "null", so a missing extra is sent to the
     * server as "null" rather than as an empty string.
     */
    override fun initData() {

        order_id = intent.getStringExtra("order_id").toString()
        order_listid = intent.getStringExtra("order_listid").toString()
    }

    /**
     * The adapter is rebuilt and the detail fetched again on every resume, so after returning from
     * the edit, return-number or history screens the status and buttons reflect the latest server
     * state.
     */
    override fun onResume() {
        super.onResume()
        initAdapter()

        getData()
    }



    /**
     * Wires the history row and the action buttons; which buttons can be tapped depends on the
     * visibility set in handler.
     */
    override fun initListener() {
//        售后历史
        findViewById<RelativeLayout>(R.id.relative_after_history).setOnClickListener {
            val intent = Intent(this, AfterHistoryActivity::class.java)
            intent.putExtra("order_id", order_id)
            intent.putExtra("order_listid", order_listid)
            startActivity(intent)

        }
        findViewById<MediumTextView>(R.id.text_refund_number).setOnClickListener {
            val intent = Intent(this, AfterNumberActivity::class.java)
            intent.putExtra("order_listid", order_listid)
            intent.putExtra("order_id", order_id)
            startActivity(intent)
        }


        findViewById<MediumTextView>(R.id.text_refund_edit).setOnClickListener {


            val intent = Intent(this, OrderRefundActivity::class.java)
            // Passes after_status 1, the only status for which the edit button is made visible.
            intent.putExtra("after_status", 1)
            intent.putExtra("order_id", order_id)
            intent.putExtra("order_listid", order_listid)
            startActivity(intent)

        }
        findViewById<MediumTextView>(R.id.text_refund_wuliu).setOnClickListener {

            dialogHao()
        }
        findViewById<MediumTextView>(R.id.text_refund_cancel).setOnClickListener {

            // Type 1 makes dialogOut show the cancel wording and send postCancel on confirm.
            dialogOut(1)
        }
    }

    /**
     * Shows kuaidi_hao in a transparent-background dialog that closes from the close icon, the
     * confirm button or a touch outside; the content view is set after show, and the findViewById
     * calls below depend on that content.
     */
    private fun dialogHao() {
        val inflate = layoutInflater.inflate(R.layout.dialog_kuaidi_hao, null)
        dialog_tips = AlertDialog.Builder(this).create()
        dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog_tips!!.show()
        dialog_tips!!.setContentView(inflate)
//        点击屏幕外消失
        dialog_tips!!.setCanceledOnTouchOutside(true)
       dialog_tips!!.findViewById<RegularTextView>(R.id.text_kuaidi_content).setText(  kuaidi_hao)

        dialog_tips!!.findViewById<ImageView>(R.id.image_kuaidi_close).setOnClickListener {
            dialog_tips!!.dismiss()
        }

        dialog_tips!!.findViewById<RegularTextView>(R.id.text_kuaidi_sure)!!.setOnClickListener {
            dialog_tips!!.dismiss()
        }

    }
    var adapter1: ImageAllAdapter?=null
//    评论图片adapter

    var collectList1 = ArrayList<CommentInfo.ListBean.ImgarrBean>()
    /**
     * Creates a fresh 4-column adapter over collectList1 and attaches the click handling that
     * splits taps between the video player and the image pager.
     */
    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.recycler_image).layoutManager = GridLayoutManager(this,4)
        adapter1 = ImageAllAdapter(this, collectList1)
        findViewById<RecyclerView>(R.id.recycler_image).adapter = adapter1
        adapter1!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {

                // When the first entry is marked "-12", position 0 plays its URL as a video and
                // the rest open pictures at position - 1; with grid [video, a, b], tapping
                // position 2 opens images index 1, b. Without a video entry positions map straight
                // onto images.
                if (collectList1[0].img_id== "-12") { //如果是视频
                    if (position == 0) { //如果点击的第一个--->视频
                        val intent = Intent(this@AfterDetailActivity, VideoAct::class.java)
                        intent.putExtra("video_url", collectList1[position].imgurl)
                        startActivity(intent)
                    } else  //点击的不是第一个-->图片
                        imageBrower(position - 1, images)
                }else{
                    //没有视频--->都是图片
                    imageBrower(position, images)
                }
            }


            override fun onLongClick(position: Int) {}
        })
    }
    //    图片浏览
    protected fun imageBrower(position: Int, urls2: ArrayList<String>) {
        val intent = Intent(mContext, ImagePagerActivity::class.java)
        intent.putExtra("image_urls", urls2)
        intent.putExtra("image_index", position)
        startActivity(intent)
    }

    var order_id = ""
    /**
     * Posts the detail request, with the reply arriving in handler as ORDER_AFTER_DETAIL_CODE; the
     * loading shown here is hidden by that branch.
     */
    private fun getData() {
        val jsObj = JSONObject()
        jsObj.put("order_id", order_id)
        jsObj.put("order_listid", order_listid)
        jsObj.put("token", Share.getToken(this))
        jsObj.put("uid", Share.getUid(this))

        HttpUtil.getInstance().postJson(Config.ORDER_AFTER_DETAIL_URL, jsObj.toString(), Config.ORDER_AFTER_DETAIL_CODE, "", handler)
        showLoading("")
    }

    /**
     * Sends only order_id with the token and uid, unlike the other requests which also send
     * order_listid.
     */
    private fun postSure() {


        val jsObj = JSONObject()
        jsObj.put("order_id", order_id)

        jsObj.put("token", Share.getToken(this))
        jsObj.put("uid", Share.getUid(this))

        HttpUtil.getInstance().postJson(Config.GOODS_ORDER_SURE_URL, jsObj.toString(), Config.GOODS_ORDER_SURE_CODE, "", handler)
        showLoading("")
    }

    /**
     * Reached only from the confirm button of dialogOut(1); the reply, under
     * ORDER_AFTER_CANCEL_CODE, finishes the screen on code 200.
     */
    private fun postCancel() {


        val jsObj = JSONObject()
        jsObj.put("order_id", order_id)
        jsObj.put("order_listid", order_listid)
        jsObj.put("token", Share.getToken(this))
        jsObj.put("uid", Share.getUid(this))

        HttpUtil.getInstance().postJson(Config.ORDER_AFTER_CANCEL_URL, jsObj.toString(), Config.ORDER_AFTER_CANCEL_CODE, "", handler)
        showLoading("")
    }

    /**
     * Posts order_listid and order_id to the goods-order cancel endpoint with its own result code.
     */
    private fun postDelete() {


        val jsObj = JSONObject()

        jsObj.put("order_listid", order_listid)
        jsObj.put("order_id", order_id)
        jsObj.put("token", Share.getToken(this))
        jsObj.put("uid", Share.getUid(this))

        HttpUtil.getInstance().postJson(Config.GOODS_ORDER_CANCEL_URL, jsObj.toString(), Config.GOODS_ORDER_CANCEL_CODE, "", handler)
        showLoading("")
    }



    /**
     * One confirmation dialog for two actions: type 1 asks about cancelling the after-sale and
     * posts postCancel on confirm, any other type asks about deleting the order and posts
     * postDelete.
     */
    private fun dialogOut(type: Int) {
        val inflate = layoutInflater.inflate(R.layout.dialog_address_delete, null)
        dialog_tips = AlertDialog.Builder(this).create()
        dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog_tips!!.show()
        dialog_tips!!.setContentView(inflate)
//        点击屏幕外消失
        dialog_tips!!.setCanceledOnTouchOutside(true)
        if (type == 1) {
            dialog_tips!!.findViewById<RegularTextView>(R.id.text_dialog_content).setText("是否取消售后订单？")
        }else{
            dialog_tips!!.findViewById<RegularTextView>(R.id.text_dialog_content).setText("是否删除订单？")

        }
        dialog_tips!!.findViewById<ImageView>(R.id.image_close).setOnClickListener {
            dialog_tips!!.dismiss()
        }
        dialog_tips!!.findViewById<RegularTextView>(R.id.text_cancel).setOnClickListener {

            dialog_tips!!.dismiss()
        }

        // The request is posted before the dialog is dismissed, and the loading shown by the post
        // is hidden only in the handler branch for its result code.
        dialog_tips!!.findViewById<RegularTextView>(R.id.text_sure)!!.setOnClickListener {
            if (type == 1) {
               postCancel()
            }else{
                postDelete()
            }

            dialog_tips!!.dismiss()


        }

    }
}
