/*
 * Runs the refund-application screen for one line of a goods order, either as a new request or as
 * an edit of an existing after-sales request. initData decides which detail request to send, and
 * every server reply comes back through handler(), which uses the message code to fill the product
 * card, the refund amount and any earlier choices. The reason and type pickers share one bottom
 * dialog that is filled from arrayList. Picked photos are uploaded one by one, and each upload
 * reply is added to collectList, which is capped at three. Submitting checks the reason, type and
 * amount first, then posts everything and moves to AfterDetailActivity once the server accepts it.
 */
package com.valtavia.hangmusic.user.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.AfterInfo
import com.valtavia.hangmusic.info.GoodsInfo
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.user.adapter.AddGridAdapter
import com.valtavia.hangmusic.user.adapter.ReasonAdapter
import com.valtavia.hangmusic.weight.LightTextView
import com.valtavia.hangmusic.weight.MediumButton
import com.valtavia.hangmusic.weight.MediumEditView
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.MyGridview
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.utils.HttpUtil
import com.wt.weiutils.utils.ImageUtil
import com.wt.weiutils.weight.CustomPop
import org.json.JSONObject

/**
 *@ClassName OrderRefundActivity     退款申请
 */
class OrderRefundActivity : ProActivity() {

    /**
     * Recreated every time dialog_tips(status) runs, so it always refers to the picker opened most
     * recently.
     */
    private var dialog_tips: Dialog? = null
    /**
     * Index taken from the tag of the grid cell tapped last; the delete branch removes collectList
     * at this index.
     */
    var position = 0
    var content = ""
    var mobile = ""
    /**
     * Empty until a refund type is chosen or loaded; it then holds "1" or "2", and submission is
     * blocked while it is empty.
     */
    var apply_type = ""
    var order_id = ""
    var order_listid = ""
    var refund_price = ""
    /**
     * Set only from an after-sales detail reply; otherwise it is sent empty with the submission.
     */
    var buyafter_id = ""
    var adapter: AddGridAdapter? = null
    /**
     * Parsed from the server's price field and echoed into the refund amount view, which is what
     * submission reads back.
     */
    var total_price = 0.0
    var pop: CustomPop? = null
    /**
     * Index into the goods order's product_list that selects which product line this screen shows.
     */
    var position1 = 0
    /**
     * Copied from the "after_status" extra; a value of 1 means an after-sales record already
     * exists, so its detail is loaded instead of the goods order.
     */
    var after_type = 0
    var boolean = false
    var after_status = 0
    /**
     * Comma-joined image ids; the submit handler rebuilds it from collectList just before posting.
     */
    var imgarr = ""
    /**
     * Reason id from the picker or the detail reply; an empty string means none is chosen yet.
     */
    internal var reason_id = ""
    /**
     * Option list shown by the picker dialog, filled either with the two local refund types or
     * with the reasons returned by the server.
     */
    var arrayList = ArrayList<MessageInfo>()
    var list = ""
    /**
     * Uploaded images (id and url) backing the photo grid, at most three entries.
     */
    var collectList: ArrayList<MessageInfo> = arrayListOf()

    override fun initView() {
        setToolbarTitle("申请退款")
    }

    /**
     * Reads the order identifiers from the launching Intent, binds the empty photo grid, then
     * sends exactly one detail request whose reply arrives in handler().
     */
    override fun initData() {
        after_type = intent.getIntExtra("after_status", 0)
        order_id = intent.getStringExtra("order_id").toString()
        order_listid = intent.getStringExtra("order_listid").toString()
        position1 = intent.getIntExtra("position", 0)
        // The grid must be bound before any reply arrives, because the detail reply may call
        // updatePic, which adds images to collectList and rebinds.
        initAdapter()
        if (after_type == 1) {
            getDetail()
        } else {
            getData()
        }
    }


    /**
     * 获取退款原因
     */
    private fun getCollection() {
        val json = JSONObject()
        // The request body is an empty JSON object, with no token or uid; the reply arrives with
        // REFUND_TYPE_CODE and opens the reason picker.
        HttpUtil.getInstance()
            .postJson(Config.REFUND_TYPE_URL, json.toString(), Config.REFUND_TYPE_CODE, "", getHandler())
        showLoading("")
    }


    /**
     * 获取售后详情
     */
    private fun getDetail() {
        val json = JSONObject()
        // The reply is handled under AFTER_DETAIL_CODE and restores the earlier type, reason,
        // images and amount.
        json.put("order_id", order_id)
        json.put("order_listid", order_listid)
        json.put("token", Share.getToken(this))
        json.put("uid", Share.getUid(this))
        HttpUtil.getInstance()
            .postJson(Config.AFTER_DETAIL_URL, json.toString(), Config.AFTER_DETAIL_CODE, "", getHandler())
        showLoading("")
    }

    /**
     * 获取商品详情
     */
    private fun getData() {
        val json = JSONObject()
        json.put("order_id", order_id)
        json.put("order_listid", order_listid)
        // Unlike getDetail, this request also sends after_type; the reply is handled under
        // GOODS_ORDER_DETAIL_CODE.
        json.put("after_type", after_type)
        json.put("token", Share.getToken(this))
        json.put("uid", Share.getUid(this))
        HttpUtil.getInstance()
            .postJson(Config.GOODS_ORDER_DETAIL_URL, json.toString(), Config.GOODS_ORDER_DETAIL_CODE, "", getHandler())
        showLoading("")
    }

    override fun setContentView(): Int {
        return R.layout.ui_order_after
    }

    override fun initListener() {
        // The reason list is fetched again from the server on every tap rather than cached.
        findViewById<RegularTextView>(R.id.text_order_reason).setOnClickListener {
            getCollection()
        }

        findViewById<RegularTextView>(R.id.text_refund_type).setOnClickListener {
            // The two type options are built locally: id 1 and id 2. The id picked in the dialog
            // becomes apply_type, so a pick of the second option gives "2".
            arrayList = ArrayList()
            for (i in 0..1) {
                val info = MessageInfo()
                if (i == 0) {
                    info.title = ("仅退款")
                    info.id = 1
                } else {
                    info.title = ("退货退款")
                    info.id = 2
                }
                arrayList.add(info)
            }
            // Status 0 makes dialog_tips title the picker as a type choice and write the result
            // into apply_type.
            dialog_tips(0)
        }

        findViewById<MediumButton>(R.id.btn_after_submit).setOnClickListener {
            // Both values are read from the views at tap time, so the amount sent is whatever the
            // refund price view shows.
            content = findViewById<MediumEditView>(R.id.edit_refund_remark).text.toString()
            refund_price = findViewById<MediumTextView>(R.id.edit_refund_price).text.toString()
            // Checks run in order (reason, then type, then amount), and only the first missing
            // field is reported before returning.
            if (reason_id == "") {
                showToastShort("请选择退款原因")
                return@setOnClickListener
            }
            if (apply_type == "") {
                showToastShort("请选择退款类型")
                return@setOnClickListener
            }
            if (refund_price == "") {
                showToastShort("退款金额不能为空")
                return@setOnClickListener
            }

            // Rebuilt from scratch so deleted images drop out; for collectList ids 12 and 15 this
            // gives "12,15", and with no images it stays empty.
            imgarr = ""
            for (i in collectList.indices) {
                imgarr = if (imgarr == "") {
                    collectList[i].id.toString()
                } else {
                    imgarr.toString() + "," + collectList[i].id
                }
            }
            postFeedback()
        }
    }

    /**
     * Single callback for every HttpUtil request on this screen; msg.what carries the request code
     * and msg.obj the raw response text, cast to String.
     */
    override fun handler(msg: Message) {
        val s = msg.obj as String
        val what = msg.what
        if (what == Config.UPLOAD_CODE) {
            hideLoading()
            val json = JSONObject(s)
            // Any code other than 200 is ignored silently here, and the image does not appear in
            // the grid.
            if (json.optInt("code") == 200) {
                val jsonObject = json.getJSONObject("data")
                val id = jsonObject.optString("id")
                val url = jsonObject.optString("url")
                updatePic(url, id)
            }
        } else if (what == Config.REFUND_TYPE_CODE) {
            hideLoading()
            val json = JSONObject(s)
            if (json.optInt("code") == 200) {
                val data = json.optString("data")
                // Replaces whatever the type picker left in arrayList, so the dialog opened next
                // shows only server reasons.
                arrayList = ArrayList()
                val gson = gson
                val listType =
                    object : TypeToken<ArrayList<MessageInfo>>() {}.type
                val payBeans = gson!!.fromJson<ArrayList<MessageInfo>>(
                    data,
                    listType
                )
                arrayList.addAll(payBeans)
                // Status 1 makes the picker store its choice in reason_id and the reason view.
                dialog_tips(1)
            }
        } else if (what == Config.REFUND_SUBMIT_CODE) {
            hideLoading()
            val json = JSONObject(s)
            // On success, the after-sales detail screen is opened for the same order line and this
            // screen finishes.
            if (json.optInt("code") == 200) {
                val intent = Intent(this, AfterDetailActivity::class.java).apply {
                    putExtra("order_id", order_id)
                    putExtra("order_listid", order_listid)
                }
                startActivity(intent)
                finish()
            }
            // The server message is toasted whether or not the submission succeeded.
            showToastShort(json.optString("msg"))
        } else if (what == Config.AFTER_DETAIL_CODE) {
            hideLoading()
            val json = JSONObject(s)
            if (json.optInt("code") == 200) {
                val data = json.optString("data")
                val gson = gson
                val ordersInfo = gson!!.fromJson(data, AfterInfo::class.java)

                // Appending "" turns the id into a String; it is sent back as buyafter_id so the
                // submission refers to the existing record.
                buyafter_id = ordersInfo.details.buyafter_id.toString() + ""
                findViewById<RegularTextView>(R.id.text_refund_type).text = ordersInfo.details.apply_type
                // The stored type text is mapped back to an id: "仅退款" gives "1", and any other
                // text gives "2".
                apply_type = if (ordersInfo.details.apply_type == "仅退款") {
                    "1"
                } else {
                    "2"
                }
                findViewById<RegularTextView>(R.id.text_order_reason).text = ordersInfo.details.reason
                reason_id = ordersInfo.details.reason_id.toString() + ""


                // Each stored image goes through updatePic, which keeps only the first three.
                for (i in ordersInfo.details.imgarr.indices) {
                    val url = ordersInfo.details.imgarr[i].imgurl
                    val id = ordersInfo.details.imgarr[i].img_id
                    updatePic(url, id)
                }


                ImageUtil.getInstance().loadRoundCircleImage(this, findViewById(R.id.image_guige_icon), ordersInfo.product.imgurl, 0)
                findViewById<RegularTextView>(R.id.text_car_title).text = ordersInfo.product.title
                findViewById<LightTextView>(R.id.text_car_guige).text = ordersInfo.product.gg_title


                findViewById<MediumTextView>(R.id.text_car_price).text = "¥${ordersInfo.product.new_price}"
                findViewById<LightTextView>(R.id.text_settle_num).text = "X${ordersInfo.product.num}"

                total_price = ordersInfo.details.refund_price.toDouble()

                findViewById<MediumTextView>(R.id.edit_refund_price).text = total_price.toString()
            }
        } else if (what == Config.GOODS_ORDER_DETAIL_CODE) {
            hideLoading()
            val json = JSONObject(s)
            if (json.optInt("code") == 200) {
                val data = json.optString("data")
                // data1 is the text that is parsed; it differs from data only when the rewrite
                // below applies.
                var data1 = data
                //修改json空
                if (data.contains("\"wuliu_info\":\"\"")) {
                    data1 = data.replace("\"wuliu_info\":\"\"", "\"wuliu_info\":[]")
                }
                val gson = gson
                val ordersInfo = gson!!.fromJson(data1, GoodsInfo::class.java)

                // Every product field is read at index position1 from the Intent, and an index
                // past the list end throws.
                ImageUtil.getInstance().loadRoundCircleImage(this, findViewById(R.id.image_guige_icon), ordersInfo.product_list[position1].imgurl, 0)
                findViewById<RegularTextView>(R.id.text_car_title).text = ordersInfo.product_list[position1].title
                findViewById<LightTextView>(R.id.text_car_guige).text = ordersInfo.product_list[position1].gg_title
                findViewById<MediumTextView>(R.id.text_car_price).text = "¥${ordersInfo.product_list[position1].new_price}"
                findViewById<LightTextView>(R.id.text_settle_num).text = ("X" + ordersInfo.product_list[position1].num)
                // order_listid is overwritten with the product line's own id, which is then used
                // by getDetail and postFeedback.
                order_listid = ordersInfo.product_list[position1].id.toString() + ""
                // The line's pay_price becomes the default refund amount shown to the user.
                total_price = ordersInfo.product_list[position1].pay_price.toDouble()

                findViewById<MediumTextView>(R.id.edit_refund_price).text = total_price.toString()

                // A line that already has an after-sales record triggers a second request, whose
                // reply then fills in the earlier choices.
                if (ordersInfo.product_list[position1].after_status == 1) {
                    getDetail()
                }
            }
        }
    }

    /**
     * Creates a new AddGridAdapter over collectList each time; updatePic calls this after every
     * added image instead of notifying the existing adapter.
     */
    private fun initAdapter() {
        adapter = AddGridAdapter(this, collectList, clickListener, 3)
        val gridview = findViewById<MyGridview>(R.id.noScrollgridview)
        gridview.adapter = adapter
    }


    //选择图片
    private val clickListener: (View) -> Unit = { view ->
        when (view.id) {
            R.id.item_grida_image -> {  //添加图片
                // The adapter stores the cell index in the view tag, which the cast to Int relies
                // on.
                position = view.tag as Int

                // The permission check runs here, but chooseImage is opened whatever the check
                // returns; each popup button checks again before opening the picker.
                checkPhotoPremission()

                chooseImage()
            }
            R.id.item_grida_delete -> {
                position = view.tag as Int
                // The adapter and the "(n/3)" counter are updated after the removal, so both show
                // the reduced count.
                collectList.removeAt(position)
                adapter!!.notifyDataSetChanged()
                findViewById<RegularTextView>(R.id.text_image_num).text = "上传图片(${collectList.size}/3)"
            }
            else -> {}
        }
    }

    /**
     * Posts every collected field in one JSON body; the reply arrives under REFUND_SUBMIT_CODE.
     */
    private fun postFeedback() {
        val json = JSONObject()
        json.put("token", Share.getToken(this))
        json.put("uid", Share.getUid(this))
        json.put("imgarr", imgarr)
        json.put("content", content)
        json.put("buyafter_id", buyafter_id)
        json.put("order_listid", order_listid)
        json.put("refund_price", refund_price)
        json.put("reason_id", reason_id)
        json.put("order_id", order_id)
        json.put("apply_type", apply_type)
        HttpUtil.getInstance()
            .postJson(Config.REFUND_SUBMIT_URL, json.toString(), Config.REFUND_SUBMIT_CODE, "", getHandler())
        showLoading("")
    }


    /**
     * Builds a bottom picker over arrayList; status 1 means refund reason and any other value
     * means refund type, which decides both the title and which field receives the selection.
     */
    private fun dialog_tips(status: Int) {
        val view = layoutInflater.inflate(R.layout.dialog_reason, null)
        dialog_tips = AlertDialog.Builder(this).create()
        dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog_tips!!.show()
        // setContentView is called after show() so the custom layout replaces the content the
        // AlertDialog builds when it is first shown.
        dialog_tips!!.setContentView(view)
        dialog_tips!!.setCanceledOnTouchOutside(true)
        val defaultDisplay = windowManager.defaultDisplay
        val attributes = dialog_tips!!.window!!.attributes
        // Full display width, and a y offset equal to the display height, which pushes the window
        // toward the bottom edge.
        attributes.width = defaultDisplay.width
        attributes.y = defaultDisplay.height
        dialog_tips!!.window!!.attributes = attributes
        val recycler_reason = view.findViewById<RecyclerView>(R.id.recycler_reason)
        val btn_submit_share = view.findViewById<Button>(R.id.btn_sure)
        if (status == 1) {
            dialog_tips!!.findViewById<TextView>(R.id.text_ttle).text = "选择退款原因"
        } else {
            dialog_tips!!.findViewById<TextView>(R.id.text_ttle).text = "选择退款类型"
        }
        recycler_reason.setHasFixedSize(true)
        recycler_reason.layoutManager = LinearLayoutManager(this)
        // The adapter is given arrayList itself, so it shows whatever list the last click or reply
        // left there.
        val reasonAdapter = ReasonAdapter(this, arrayList)
        recycler_reason.adapter = reasonAdapter
        reasonAdapter.notifyDataSetChanged()

        btn_submit_share.setOnClickListener {
            // Only the first selected id and text are used; with nothing selected, the dialog
            // stays open and a toast explains what is missing.
            if (reasonAdapter.selectedId.size > 0) {
                dialog_tips!!.dismiss()
                if (status == 1) {
                    reason_id = reasonAdapter.selectedId[0]
                    findViewById<RegularTextView>(R.id.text_order_reason).text = reasonAdapter.selectedItem[0]
                } else {
                    apply_type = reasonAdapter.selectedId[0]
                    findViewById<RegularTextView>(R.id.text_refund_type).text = reasonAdapter.selectedItem[0]
                }
            } else {
                if (status == 1) {
                    showToastShort("请选择退款原因")
                } else {
                    showToastShort("请选择退款类型")
                }
            }


        }
    }

    /**
     * Adds one uploaded image to the grid, but only while fewer than three are stored, so a fourth
     * reply is dropped.
     */
    private fun updatePic(url: String, id: String) {
        if (collectList.size < 3) {
            if (imgarr == "") {
                imgarr = id
                list = url
            } else {
                // With imgarr "12" and id "15", this gives "12,15"; list gathers the matching urls
                // in the same order.
                imgarr = "$imgarr,$id"
                list = "$list,$url"
            }
            val info = MessageInfo()
            info.title = url
            // The id must be numeric; toInt throws NumberFormatException for any other text.
            info.id = id.toInt()
            collectList.add(info)
            initAdapter()
            findViewById<RegularTextView>(R.id.text_image_num).text = "上传图片(${collectList.size}/3)"
        }
    }

    /**
     * Clears the earlier path state and dims the window while the camera/gallery popup is showing;
     * onClose restores full opacity.
     */
    private fun chooseImage() {
        picPathList.clear()
        cameraPath = ""
        pop = CustomPop(this)
        setAlpha(0.6f)
        // When permission is missing, each button only asks for it and leaves the popup open;
        // onRequestPermissionsResult then opens the picker directly.
        pop!!.show(object : CustomPop.OnCheckListener {
            override fun onCamera() {
                chooseCameraOrPhoto = 1
                if (checkCameraPremission()) {
                    //照相
                    PictureSelector.create(this@OrderRefundActivity)
                        .openCamera(PictureMimeType.ofImage())
                        .compress(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                    // Both the camera and the gallery return under PictureConfig.CHOOSE_REQUEST,
                    // so onActivityResult treats them the same way.
                    pop!!.dismiss()
                } else {
                    ActivityCompat.requestPermissions(
                        this@OrderRefundActivity, arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ),
                        CustomPop.CAMERA_PERMISSION_CODE
                    )
                }
            }

            override fun onPhoto() { // 打开本地相册
                chooseCameraOrPhoto = 2
                if (checkPhotoPremission()) {
                    // The selection limit is what is left of the three slots: with one image
                    // already stored, up to two more can be picked.
                    PictureSelector.create(this@OrderRefundActivity)
                        .openGallery(PictureMimeType.ofImage())
                        .minSelectNum(1)
                        .maxSelectNum(3-collectList.size)
                        .previewImage(true)
                        .selectionMode(2)
                        .isCamera(true)
                        .enableCrop(false)
                        .compress(true)
                        .glideOverride(160, 160)
                        .withAspectRatio(1, 1)
                        .rotateEnabled(false)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                    pop!!.dismiss()
                } else {
                    //申请相册权限
                    ActivityCompat.requestPermissions(
                        this@OrderRefundActivity, arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ),
                        CustomPop.PHOTO_PERMISSION_CODE
                    )
                }
            }

            override fun onClose() {
                pop!!.dismiss()
                setAlpha(1f)
            }
        })
    }

    /**
     * Reopens the picker that needed the permissions, but only if every permission in the request
     * was granted; any denial does nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // The camera request asks for three permissions, so all three results must be present
            // and granted.
            CustomPop.CAMERA_PERMISSION_CODE -> if (grantResults.size >= 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {  // 照相权限
                //照相
                PictureSelector.create(this)
                    .openCamera(PictureMimeType.ofImage())
                    .compress(true)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            }
            // This gallery path uses selectionMode(1) and no preview, while the popup's gallery
            // path uses selectionMode(2) with preview.
            CustomPop.PHOTO_PERMISSION_CODE -> if (grantResults.size >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) { // 相册权限
                //选择照片
                PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .minSelectNum(1)
                    .maxSelectNum(3-collectList.size)
                    .previewImage(false)
                    .selectionMode(1)
                    .isCamera(true)
                    .enableCrop(false)
                    .compress(true)
                    .glideOverride(160, 160)
                    .withAspectRatio(1, 1)
                    .rotateEnabled(false)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            }
        }
    }

    /**
     * Set by the popup buttons to record which source was chosen last.
     */
    var chooseCameraOrPhoto = 1//1:照相，2：选择照片
    val picPathList = ArrayList<String>()
    var cameraPath = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // PictureConfig.CHOOSE_REQUEST is shared by the camera and the gallery, so both results
            // arrive here.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {// 图片选择
                // The log line reads index 0, so the code assumes the picker returned at least one
                // item.
                val selectList = PictureSelector.obtainMultipleResult(data)
                Log.i("mira", "path---------->" + selectList[0].compressPath) // 文件压缩之后的地址
                for (i in selectList.indices) {
                    // Each compressed file is uploaded in its own request, and each one shows a
                    // loading indicator; every UPLOAD_CODE reply hides it and passes the image to
                    // updatePic.
                    HttpUtil.getInstance().postImageOneNoProgress(
                        Config.UPLOAD_IMAGE_URL, selectList[i].compressPath, Config.UPLOAD_CODE, getHandler(), "file")
                    showLoading("")
                }
            }
        }
    }
}
