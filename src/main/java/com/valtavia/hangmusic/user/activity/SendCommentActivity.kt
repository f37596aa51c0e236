/*
 * Loads one order's products from the server and shows each as a review row in a list. For each
 * row the user can write text, attach images or one video, and then submit every row in one
 * request. initData reads the order id, creates the adapter and starts the detail request. Every
 * server reply arrives in handler and is routed by its message code. The click listener sets
 * status_type and position before the picker opens. onActivityResult uploads the picked files, and
 * the upload branch of handler reads the same two fields to decide which row gets the result and
 * whether it is an image or a video.
 */
package com.valtavia.hangmusic.user.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Message
import android.util.Log
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bagua.forum.ui.listener.ItemClickListener
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.GoodsDetail
import com.valtavia.hangmusic.info.GoodsInfo
import com.valtavia.hangmusic.user.adapter.SendCommentAdapter
import com.wt.weiutils.utils.HttpUtil
import com.wt.weiutils.weight.CustomPop

import kotlinx.android.synthetic.main.ui_send_comment.*

import org.json.JSONArray
import org.json.JSONObject

class SendCommentActivity : ProActivity() {

    /**
     * Nullable and only touched through safe calls, so adapter updates are skipped until
     * initAdapter has assigned it.
     */
    var adapter: SendCommentAdapter? = null
    /**
     * Anonymity flag, either 0 or 1, flipped by the anonymity row and sent unchanged as hide_name
     * when submitting.
     */
    var hide_name = 0
    var order_id = ""
    /**
     * Assigned only when the order detail reply succeeds. Reading it before that throws.
     */
    lateinit var info:GoodsInfo
    var list=""
    /**
     * Rebuilt from scratch on every submit tap and read by postSubmit.
     */
    var arrinfo=JSONArray()
    /**
     * The list handed to the adapter. The submit, upload and delete code all index it by row
     * position.
     */
    var collectList= ArrayList<GoodsInfo.SonListBean>()
    var pop: CustomPop? = null

    override fun handler(msg: Message) {
        // Every reply is assumed to be a String body. A body that is not JSON makes the JSONObject
        // constructor throw.
        val data = msg.obj as String
        when (msg.what) {
            Config.UPLOAD_CODE -> {
                hideLoading()
                val json = JSONObject(data)
                // A non-200 upload reply is ignored silently, and the row keeps its old media.
                if (json.optInt("code") == 200) {
                    val jsonObj = json.getJSONObject("data")
                    val imgid = jsonObj.optString("id")
                    val image = jsonObj.optString("url")
                    //回传成功的话刷新界面
                    if (status_type == 0){
                        updatePic(image, imgid)
                    }else{
                        // For a video, the URL goes into videourl and the returned id into
                        // lebi_price. Submit later sends lebi_price as video_id.
                        collectList[position].videourl = image
                        collectList[position].lebi_price = imgid
                        adapter?.notifyItemChanged(position)
                    }

                }
            }
            Config.COMMENT_SEND_CODE -> {
                hideLoading()
                val json = JSONObject(data)
                if (json.optInt("code") == 200) {
                    // A successful submit closes the screen. Any other code shows the server's msg
                    // text and keeps the screen open.
                    finish()
                } else {
                    showToastShort(json.optString("msg"))
                }
            }
            Config.GOODS_ORDER_DETAIL_CODE ->{
                hideLoading()
                val json = JSONObject(data)
                if (json.optInt("code") == 200) {
                    var dataList = json.optString("data")
                    // An empty-string wuliu_info is rewritten to an empty JSON array before Gson
                    // maps the data into GoodsInfo.
                    if (dataList.contains("\"wuliu_info\":\"\""))
                    {
                        dataList = dataList.replace("\"wuliu_info\":\"\"","\"wuliu_info\":[]")
                    }
                    info = gson!!.fromJson(dataList, GoodsInfo::class.java)
                    for (i in info.product_list.indices){
                        val images = ArrayList<GoodsDetail.DetailsBean.ImgarrBean>()
                        // Each product starts a fresh draft: after_status is 1 and is sent as
                        // comment_type, coupon_price holds the review text and starts empty, and
                        // imgarr is a new empty image list.
                        info.product_list[i].after_status = 1
                        info.product_list[i].coupon_price = ""
                        info.product_list[i].imgarr = images
                    }

                    adapter?.updateDataClear(info.product_list)
                }
            }
        }
    }

    override fun initView() {
        setToolbarTitle("评价订单")
    }

    override fun initData() {
        // getStringExtra can return null, and calling toString on null gives the text "null", so a
        // missing extra becomes the order id "null".
        order_id = intent.getStringExtra("order_id").toString()
        collectList.clear()
        // The adapter is created before the detail request, so the reply has an adapter to fill.
        initAdapter()
        getData()
    }

    /**
     * 上传完照片后，将回传值拼接到当前item的imgarr里后刷新界面
     */
    private fun updatePic(image: String, imgid: String) {
        log("collectList================>" + gson!!.toJson(collectList))
        // The new image is appended at the end of the row's imgarr. The payload "image" lets the
        // adapter rebind only part of that row.
        val imgarrbean = GoodsDetail.DetailsBean.ImgarrBean()
        imgarrbean.imgurl = image
        imgarrbean.img_id = imgid
        imgarrbean.position = position
        collectList[position].imgarr.add(imgarrbean)
        adapter?.notifyItemChanged(position,"image")
    }

    override fun initListener() {
        //是否匿名
        linear_niming.setOnClickListener {
            // Each tap flips between 0 and 1 and swaps the check icon to match.
            if (hide_name == 0) {
                hide_name = 1
                image_niming.setImageResource(R.drawable.choose_yes)
            } else {
                hide_name = 0
                image_niming.setImageResource(R.drawable.choose_not)
            }
        }

        text_submit.setOnClickListener {
            // The rows are serialised in list order, one JSON object per product.
            arrinfo = JSONArray()
            for (i in 0 until collectList.size){
                val jsonObj = JSONObject()
                jsonObj.put("return_id",collectList[i].product_id)
                jsonObj.put("gg_id",collectList[i].gg_id)
                jsonObj.put("content",collectList[i].coupon_price)
                val imgarr = collectList[i].imgarr
                // Joins the row's image ids with commas in list order. For example, ids 7 and 9
                // give "7,9", and an empty imgarr leaves an empty string.
                var img_id =""
                for (j in 0 until imgarr.size){
                    if (img_id==""){
                        img_id = collectList[i].imgarr[j].img_id
                    }else{
                        img_id = img_id+","+collectList[i].imgarr[j].img_id
                    }
                }
                jsonObj.put("imgarr",img_id)
                // lebi_price holds the uploaded video id, or an empty string if no video was
                // uploaded or the video was deleted.
                jsonObj.put("video_id",collectList[i].lebi_price)
                jsonObj.put("comment_type",collectList[i].after_status)
                arrinfo.put(jsonObj)
                // The check runs after the row is appended, but the first empty review stops the
                // whole submit. The half-built arrinfo is never posted and is rebuilt on the next
                // tap.
                if (collectList[i].coupon_price == ""){
                    showToastShort("评价内容不能为空")
                    return@setOnClickListener
                }
            }
            log("arrinfo================>"+arrinfo)
            postSubmit()
        }
    }

    private fun initAdapter(){
        recycler_goods.layoutManager = LinearLayoutManager(this)
        // The shared listener goes to the adapter, so the add and delete buttons inside each row
        // report back to this activity.
        adapter = SendCommentAdapter(this, collectList, listener)
        recycler_goods.adapter = adapter
        adapter?.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {

            }

            override fun onLongClick(position: Int) {

            }

        })
    }

    var address_id = ""
    private fun postSubmit() {
        val json = JSONObject()
        json.put("token", Share.getToken(this))
        json.put("uid", Share.getUid(this))
        json.put("order_id", order_id)
        json.put("type", 1)
        json.put("hide_name", hide_name)
        json.put("arrinfo", arrinfo)
        // The reply comes back through handler under COMMENT_SEND_CODE, and that branch hides the
        // loading dialog.
        HttpUtil.getInstance().postJson(Config.COMMENT_SEND_URL, json.toString(), Config.COMMENT_SEND_CODE, "", handler)
        // The request is sent first and the dialog is shown after it. Any reply is handled on the
        // handler, so hideLoading still runs after this call.
        showLoading("")
    }

    /**
     * 获取订单详情数据
     */
    private fun getData() {
        val json = JSONObject()
        json.put("order_id",order_id)
        json.put("after_type",2)
        json.put("token", Share.getToken(this))
        json.put("uid", Share.getUid(this))
        // The reply is handled in the GOODS_ORDER_DETAIL_CODE branch, which replaces the adapter's
        // rows.
        HttpUtil.getInstance().postJson(Config.GOODS_ORDER_DETAIL_URL, json.toString(), Config.GOODS_ORDER_DETAIL_CODE, "", handler)
        showLoading("")
    }

    override fun setContentView(): Int {
        return R.layout.ui_send_comment
    }

    var status_type = 0 //刷新当前页面的时候用来判断刷新图片还是视频
    var position1 = 0 //当前第几个item下的图片
    var position = 0 //当前第几个item

    private fun chooseImage(){
        picPathList.clear()
        cameraPath = ""
        // A new popup is built on every call. While it is open, the window is dimmed to 0.6 alpha.
        pop = CustomPop(this)
        setAlpha(0.6F)
        pop!!.show(object : CustomPop.OnCheckListener {
            override fun onCamera() {
                chooseCameraOrPhoto = 1
                // With permission, the picker opens and the popup closes. Without it, the popup
                // stays open and onRequestPermissionsResult reopens the picker once the grants
                // arrive.
                if (checkCameraPremission()) {
                    // status_type 0 opens the camera for a photo, and any other value opens it for
                    // a video.
                    if (status_type==0){
                        PictureSelector.create(this@SendCommentActivity)
                                .openCamera(PictureMimeType.ofImage())
                                .compress(true)
                                .forResult(PictureConfig.CHOOSE_REQUEST)
                    }else{
                        PictureSelector.create(this@SendCommentActivity)
                                .openCamera(PictureMimeType.ofVideo())
                                .compress(true)
                                .forResult(PictureConfig.CHOOSE_REQUEST)
                    }
                    pop!!.dismiss()
                } else {
                    ActivityCompat.requestPermissions(this@SendCommentActivity, arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), CustomPop.CAMERA_PERMISSION_CODE)
                }
            }

            override fun onPhoto() {
                chooseCameraOrPhoto = 2
                if (checkPhotoPremission()) {
                    // 进入相册
                    if (status_type==0){
                        PictureSelector.create(this@SendCommentActivity)
                                .openGallery(PictureMimeType.ofImage())
                                .minSelectNum(1)
                                .maxSelectNum(9-collectList[position].imgarr.size + 1)// 最大图片选择数量
                                .previewImage(true)// 是否可预览图片
                                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                                .isCamera(true)// 是否显示拍照按钮
                                .enableCrop(false)// 是否裁剪
                                .compress(true)// 是否压缩
                                .glideOverride(160,160)// int glide加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                                .withAspectRatio(1,1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                                .rotateEnabled(false)// 裁剪是否可旋转图片
                                .forResult(PictureConfig.CHOOSE_REQUEST)
                    }else{
                        // In video mode only one file can be picked, which matches the single
                        // videourl and lebi_price slot per row.
                        PictureSelector.create(this@SendCommentActivity)
                                .openGallery(PictureMimeType.ofVideo())
                                .minSelectNum(1)
                                .maxSelectNum(1)// 最大图片选择数量
                                .previewImage(true)// 是否可预览图片
                                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                                .isCamera(true)// 是否显示拍照按钮
                                .enableCrop(false)// 是否裁剪
                                .compress(true)// 是否压缩
                                .glideOverride(160,160)// int glide加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                                .withAspectRatio(1,1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                                .rotateEnabled(false)// 裁剪是否可旋转图片
                                .forResult(PictureConfig.CHOOSE_REQUEST)
                    }
                    pop!!.dismiss()
                } else {
                    ActivityCompat.requestPermissions(this@SendCommentActivity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), CustomPop.PHOTO_PERMISSION_CODE)
                }
            }

            override fun onClose() {
                // Only this path sets the window alpha back to 1.
                pop!!.dismiss()
                setAlpha(1F)
            }
        })
    }

    // 权限请求回调
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        // The picker is reopened only when every requested permission is granted. If any is
        // denied, nothing more happens.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The camera request asks for three permissions in a fixed order, so all three results are
        // checked.
        if (requestCode == CustomPop.CAMERA_PERMISSION_CODE) {
            // 拍照权限回调
            if (grantResults.size >= 3
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                //完全允许
                if (status_type==0){
                    PictureSelector.create(this)
                            .openCamera(PictureMimeType.ofImage())
                            .compress(true)
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                }else{
                    PictureSelector.create(this)
                            .openCamera(PictureMimeType.ofVideo())
                            .compress(true)
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                }
            }
        } else if (requestCode == CustomPop.PHOTO_PERMISSION_CODE) {
            // 相册权限回调
            if (grantResults.size >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                //进入相册
                if (status_type==0){
                    // This reopened gallery uses single selection with preview off, unlike the
                    // gallery opened straight from the popup. The limit is computed the same way.
                    PictureSelector.create(this)
                            .openGallery(PictureMimeType.ofImage())
                            .minSelectNum(1)
                            .maxSelectNum(9-collectList[position].imgarr.size + 1)// 最大图片选择数量
                            .previewImage(false)// 是否可预览图片
                            .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                            .isCamera(true)// 是否显示拍照按钮
                            .enableCrop(false)// 是否裁剪
                            .compress(true)// 是否压缩
                            .glideOverride(160,160)// int glide加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                            .withAspectRatio(1,1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                            .rotateEnabled(false)// 裁剪是否可旋转图片
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                }else{
                    PictureSelector.create(this)
                            .openGallery(PictureMimeType.ofVideo())
                            .minSelectNum(1)
                            .maxSelectNum(1)// 最大图片选择数量
                            .previewImage(false)// 是否可预览图片
                            .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                            .isCamera(true)// 是否显示拍照按钮
                            .enableCrop(false)// 是否裁剪
                            .compress(true)// 是否压缩
                            .glideOverride(160,160)// int glide加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                            .withAspectRatio(1,1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                            .rotateEnabled(false)// 裁剪是否可旋转图片
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                }
            }
        }
    }

    /**
     * Video buttons carry the row index as an Int tag. Image grid buttons carry a "row/index"
     * String tag, so "2/1" means image 1 of row 2.
     */
    private val listener = View.OnClickListener { view ->
        when (view.id) {
            R.id.item_video_delete->{
                status_type =1
                val getposition = view.tag as Int
                position = getposition
                // Both the URL and the id are cleared, so submit sends an empty video_id for this
                // row.
                collectList[position].videourl = ""
                collectList[position].lebi_price = ""
                adapter?.notifyItemChanged(position)
            }
            R.id.item_grida_delete->{
                val getposition = view.tag as String
                val key = getposition.split("/")
                position = key[0].toInt()
                position1 = key[1].toInt()
                // The image is removed by its index in the row's imgarr, and then the whole row is
                // rebound.
                collectList[position].imgarr.removeAt(position1)
                adapter?.notifyItemChanged(position)
            }
            R.id.item_grida_image->{
                // Sets image mode and the target row before the popup opens. chooseImage and the
                // upload reply both read these fields.
                status_type = 0
                val getposition = view.tag as String
                val key = getposition.split("/")
                position = key[0].toInt()
                position1 = key[1].toInt()
                checkPhotoPremission()
                chooseImage()
            }
            R.id.item_grida_video->{
                // Sets video mode so the camera, the gallery and the upload reply all treat the
                // pick as a video.
                status_type =1
                val getposition = view.tag as Int
                position = getposition
                checkPhotoPremission()
                chooseImage()
            }
        }
    }

    // 拍照时的图片存放地址
    var cameraPath = ""

    var chooseCameraOrPhoto = 1 // 用来判断是点击的相机还是相册,1是相机,2是相册

    // 存放多张图片地址
    val picPathList = ArrayList<String>()

    // 相机和相册的回调,逐个上传选中的图片或视频
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 成功
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // The result is ignored unless the request code is the picker's and the user confirmed
            // a choice.
            val selectList = PictureSelector.obtainMultipleResult(data)
            Log.i("toby", "path---------->" + selectList[0].compressPath)
            // Each picked file is uploaded as its own request, and each reply reaches handler
            // separately. In image mode every reply appends one image to the current row.
            for (i in selectList.indices) {
                if (status_type==0){
                    // Images are uploaded from compressPath, and videos from androidQToPath.
                    HttpUtil.getInstance().postImageOneNoProgress(Config.UPLOAD_IMAGE_URL,selectList[i].compressPath, Config.UPLOAD_CODE,handler, "file")
                }else{
                    HttpUtil.getInstance().postImageOneNoProgress(Config.UPLOAD_IMAGE_URL,selectList[i].androidQToPath, Config.UPLOAD_CODE,handler, "2")
                }
                // The loading dialog is shown once per file, while each upload reply calls
                // hideLoading.
                showLoading("")
            }

        }
    }

}
