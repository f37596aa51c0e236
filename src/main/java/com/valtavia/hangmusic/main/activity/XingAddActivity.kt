/*
 * Composes a post from a title, a chosen category and an ordered list of text and image blocks,
 * then submits it or saves it as a draft. Text is edited in XingInputActivity under request code
 * 9999, which returns result code 8888 for the title and 7777 for a body block. Images are picked
 * with PictureSelector, uploaded, and the returned id and url are appended as a block. Network
 * replies come back through handler and are told apart by msg.what. Shared fields such as type,
 * position, pop_type, pid, category_id and status carry state from the click that starts an action
 * to the callback that finishes it.
 */
package com.valtavia.hangmusic.main.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bagua.forum.ui.listener.ItemClickListener
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.info.XingDetail
import com.valtavia.hangmusic.main.adapter.XingClassAdapter
import com.valtavia.hangmusic.weight.BoldTextView
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.utils.HttpUtil
import com.wt.weiutils.utils.ImageUtil
import com.wt.weiutils.weight.CustomPop

import org.json.JSONArray
import org.json.JSONObject

class XingAddActivity : ProActivity() {

    /**
     * Index in collectList of the text block being edited; read only when the editor returns with
     * type 3.
     */
    var position: Int = 0
    /**
     * Records which action opened the editor: 1 title, 2 new text block, 3 edit existing block, 4
     * image, 5 category. Only 2 and 3 change what onActivityResult does.
     */
    var type: Int = 1
    /**
     * 1 makes a category reply open the top-level picker (dialog_Type); any other value opens the
     * sub-level picker (dialog_Type1).
     */
    var pop_type: Int = 1
    var id: String = ""
    /**
     * An empty string means no category is chosen, which blocks submit and skips the draft prompt.
     */
    var category_id: String = ""
    /**
     * Parent category id sent by getClass_2; empty requests the top level.
     */
    var pid: String = ""
    private var postTitle: String = ""
    /**
     * Sent as "status": 1 from the submit button, 2 from the save-to-draft confirmation.
     */
    var status: Int = 1
    /**
     * Rebuilt from collectList just before each postXing call, so it always matches the blocks on
     * screen at that moment.
     */
    var list: JSONArray = JSONArray()
    /**
     * Ordered post body. An entry with an empty or null title is treated as an image block and
     * sent by its id; any other entry is a text block sent by its title.
     */
    var collectList = ArrayList<MessageInfo>()

    // Activity already has getTitle(), so the post title getter is named differently
    fun getTitle_2(): String {
        return postTitle
    }

    /**
     * Only updates postTitle. The back, submit and draft paths call it first with the title view's
     * text, so postTitle matches the screen before it is checked.
     */
    fun setTitle(title: String) {
        postTitle = title
    }


    override fun setContentView(): Int {
        return R.layout.ui_add_xing
    }


    /**
     * Every reply's msg.obj is cast to String and parsed as JSON; each branch hides the loading
     * indicator its request showed.
     */
    override fun handler(msg: Message) {
        var obj = msg.obj as String



        // An upload reply becomes an image block with no title, so it is later serialized as type
        // 2 with icon set to this id.
        if (msg.what == Config.UPLOAD_CODE) {
            hideLoading()
            var json = JSONObject(obj)
            if (json.optInt("code") == 200) {
                // With code 200 the reply must carry a data object; the !! throws if it is absent.
                var data = json.optJSONObject("data")!!
                var id = data.optInt("id")
                var url = data.optString("url")
                var item = MessageInfo().apply {
                    setImgurl(url)
                    setId(id)
                }

                collectList.add(item)
                showData()
            }else{
                showToastShort("请重新上传")
            }
        } else if (msg.what == Config.XING_DETAIL_CODE) {
            hideLoading()
            var json = JSONObject(obj)
            if (json.optInt("code") == 200) {
                // Each detail entry becomes a block with content as title, icon_path as image url
                // and icon as id. Entries are appended to any blocks already present, not swapped
                // in for them.
                var  data = json.optString("data")
                var info = gson!!.fromJson(data, XingDetail::class.java)
                var listSize = info.getList().size
                for (i in 0 until listSize) {
                    var item = MessageInfo().apply {

                        setTitle(info.getList()[i].getContent())
                        setImgurl(info.getList()[i].getIcon_path())
                        setId(info.getList()[i].getIcon())
                    }
                    collectList.add(item)
                }
                showData()

            }
        } else if (msg.what == Config.POST_XING_CODE) {
            hideLoading()
            var json = JSONObject(obj)
            if (json.optInt("code")==200){
                finish()
            }
            var msg =json.optString("msg")
            showToastShort(msg)
        }else if(msg.what==Config.XING_CLASS_CODE){
            hideLoading()
            var json = JSONObject(obj)
            if (json.optInt("code")==200){
                var data = json.optString("data")
                var info = gson!!.fromJson<java.util.ArrayList<MessageInfo>>(
                    data,
                    object : TypeToken<java.util.ArrayList<MessageInfo>>() {}.type
                )
                // A non-empty list opens the picker for the current level. An empty list closes
                // any open picker, so the category_id set by the last tap stays the final choice.
                // For example, tapping a top-level category with no children sets category_id,
                // requests its children, gets [] and ends the picking.
                if (info.size>0){
                    if (pop_type==1){
                        dialog_Type(info)
                    }else{
                        dialog_Type1(info)
                    }

                }else{
                    if (popupWindow!=null){
                        if (popupWindow!!.isShowing){
                            popupWindow!!.dismiss()
                        }
                    }
                    if (popupWindow1!=null){
                        if (popupWindow1!!.isShowing){
                            popupWindow1!!.dismiss()
                        }
                    }


                }

            }else{
                var msg =json.optString("msg")
                showToastShort(msg)
            }
        }

    }

    override fun initView() {
        // The custom image_back view handles leaving the screen.
        hideToolbar()
    }

    override fun initData() {

        // With an empty collectList this draws only the trailing add-text tile.
        showData()

    }

    override fun initListener() {
        // Leaves at once if the title, category or content is still missing; only a complete post
        // gets the save-to-draft prompt.
        findViewById<ImageView>(R.id.image_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                setTitle(findViewById<BoldTextView>(R.id.text_xing_title).text.toString())
                if (postTitle == "") {
                    finish()
                } else if (category_id == "") {
                    finish()
                } else if (collectList.size == 0) {
                    finish()
                }
                else{
                    dialog_delete()
                }
            }

        })

        findViewById<BoldTextView>(R.id.text_xing_title).setOnClickListener(object :View.OnClickListener{
            // The editor is seeded with the current title; its 8888 result writes the new title
            // back to this view.
            override fun onClick(v: View) {
                type = 1
                startActivityForResult(Intent(this@XingAddActivity, XingInputActivity::class.java).apply {
                    putExtra("title", "标题")
                    putExtra("content", findViewById<BoldTextView>(R.id.text_xing_title).text.toString())
                }, 9999)
            }

        })
        findViewById<LinearLayout>(R.id.linear_add_image).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                type = 4
                dialog_photo()
            }

        })
        // Resets to the top level: pid "" asks for root categories and pop_type 1 routes the reply
        // to dialog_Type.
        findViewById<RelativeLayout>(R.id.relative_add_class).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                type = 5
                pop_type=1
                pid = ""
                getClass_2()
            }

        })


        findViewById<MediumTextView>(R.id.text_xing_submit).setOnClickListener(object :View.OnClickListener{
            // Checks run in order: title, then category, then content. Only the first missing item
            // is reported.
            override fun onClick(v: View) {
                status = 1
                setTitle(findViewById<BoldTextView>(R.id.text_xing_title).text.toString())
                if (postTitle == "") {
                    showToastShort("请输入帖子标题")
                } else if (category_id == "") {
                    showToastShort("请选择分区")
                } else if (collectList.size == 0) {
                    showToastShort("内容不能为空")
                } else {
                    // Keeps block order. For example, [text "hi", image id 5] becomes
                    // [{"type":1,"content":"hi"},{"type":2,"icon":5}].
                    list = JSONArray()
                    for (i in 0 until collectList.size) {
                        var json = JSONObject()
                        if (collectList[i].getTitle() == "" || collectList[i].getTitle() == null) {
                            json.put("type", 2)
                            json.put("icon", collectList[i].getId())
                        } else {
                            json.put("type", 1)
                            json.put("content", collectList[i].getTitle())
                        }
                        list.put(json)
                    }
                    postXing()

                }
            }

        })
    }

    /**
     * Shared by dialog_delete and dialog_photo; each call replaces the reference with a new
     * dialog.
     */
    private var dialogTips: Dialog? = null
    /**
     * Asks whether to save the post as a draft. setContentView is called after show(), so the
     * inflated layout replaces the AlertDialog's default content.
     */
    private fun dialog_delete() {
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_address_delete, null)
        dialogTips = AlertDialog.Builder(this).create()
        dialogTips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialogTips!!.show()
        dialogTips!!.setContentView(dialogView)
        dialogTips!!.setCanceledOnTouchOutside(true)
        dialogTips!!.findViewById<RegularTextView>(R.id.text_dialog_content).text ="是否保存到草稿箱？？"
        dialogTips!!.findViewById<RelativeLayout>(R.id.relative_all).visibility = View.GONE


        dialogTips!!.findViewById<ImageView>(R.id.image_close).setOnClickListener {
            dialogTips!!.dismiss()
        }

        // Discards the post and leaves without sending anything.
        dialogTips!!.findViewById<RegularTextView>(R.id.text_cancel).setOnClickListener {
            finish()
            dialogTips!!.dismiss()
        }

        // Repeats the submit serialization with status 2. The activity closes only when the server
        // answers 200 in handler, or right away if something is missing.
        dialogTips!!.findViewById<RegularTextView>(R.id.text_sure).setOnClickListener {

            status = 2
            setTitle(findViewById<BoldTextView>(R.id.text_xing_title).text.toString())
            if (postTitle == "") {
                finish()
            } else if (category_id == "") {
                finish()
            } else if (collectList.size == 0) {
                finish()
            } else {
                list = JSONArray()
                for (i in 0 until collectList.size) {
                    var json = JSONObject()
                    if (collectList[i].getTitle() == "" || collectList[i].getTitle() == null) {
                        json.put("type", 2)
                        json.put("icon", collectList[i].getId())
                    } else {
                        json.put("type", 1)
                        json.put("content", collectList[i].getTitle())
                    }
                    list.put(json)
                }
                postXing()

                dialogTips!!.dismiss()


            }
        }


    }


    /**
     * The request body carries the title, category, status, block list and the stored token and
     * uid. The reply arrives under POST_XING_CODE, and handler hides the loading indicator shown
     * here.
     */
    private fun postXing() {
        var json = JSONObject()
        json.put("title", postTitle)
        json.put("category_id", category_id)
        json.put("status", status)
        json.put("list", list)
        json.put("token", Share.getToken(this))
        json.put("uid", Share.getUid(this))
        HttpUtil.getInstance()
            .postJson(Config.POST_XING_URL, json.toString(), Config.POST_XING_CODE, "", handler)
        showLoading("")

    }


    /**
     * Rebuilds the whole flexbox from collectList on every call, then adds one trailing tile for a
     * new text block, so indexes in the click handlers always match the list.
     */
    private fun showData() {
        log("collectList --------------->${gson!!.toJson(collectList)}")
        findViewById<FlexboxLayout>(R.id.hotSearch).removeAllViews()
        for (i in 0 until collectList.size) {
            var view = LayoutInflater.from(mContext).inflate(R.layout.item_add_xing, null)

            view.findViewById<TextView>(R.id.text_add_title).setText(collectList[i].getTitle())

            // Blocks without an image url, meaning text blocks, hide the icon view.
            if (collectList[i].getImgurl() == "" || collectList[i].getImgurl() == null) {
                view.findViewById<ImageView>(R.id.image_add_icon).visibility = View.GONE
            } else {
                view.findViewById<ImageView>(R.id.image_add_icon).visibility = View.VISIBLE
            }

            ImageUtil.getInstance().loadRoundCircleImage(
                mContext,
                view.findViewById<ImageView>(R.id.image_add_icon),
                collectList[i].getImgurl(),
                0
            )


            view.findViewById<TextView>(R.id.text_add_title).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Opens the editor with this block's text. position is read only when the
                    // result comes back later, so setting it after the start call still works.
                    type=3
                    startActivityForResult(Intent(this@XingAddActivity, XingInputActivity::class.java).apply {
                        putExtra("title", "正文")
                        putExtra("content", collectList[i].getTitle())
                    }, 9999)
                    position = i

                }

            })

            findViewById<FlexboxLayout>(R.id.hotSearch).addView(view)
        }
        // Extra tile with no title; tapping it opens an empty editor, and the 7777 result is
        // appended as a new block.
        var view = LayoutInflater.from(mContext).inflate(R.layout.item_add_xing, null)
        view.findViewById<TextView>(R.id.text_add_title).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                type = 2
                startActivityForResult(Intent(this@XingAddActivity, XingInputActivity::class.java).apply {
                    putExtra("title", "正文")
                    putExtra("content", "")
                }, 9999)
            }

        })
        findViewById<FlexboxLayout>(R.id.hotSearch).addView(view)
    }




    /**
     * Chooses between camera and gallery. The window is widened to the display width and its y
     * offset set to the display height, so the dialog sits at the bottom edge.
     */
    private fun dialog_photo() {
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_choose_photo, null)
        dialogTips = AlertDialog.Builder(this).create()
        dialogTips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialogTips!!.show()
        dialogTips!!.setContentView(dialogView)
        dialogTips!!.setCanceledOnTouchOutside(true)

        val display = windowManager.defaultDisplay
        val lp = dialogTips!!.window!!.attributes
        //设置dialog宽度
        lp.width = display.width

        lp.y = display.height

        dialogTips!!.window!!.attributes = lp

        dialogTips!!.findViewById<MediumTextView>(R.id.text_choose_cancel).setOnClickListener {
            dialogTips!!.dismiss()
        }

        dialogTips!!.findViewById<MediumTextView>(R.id.text_camera).setOnClickListener {
            // If the base-class check fails, permissions are requested instead and
            // onRequestPermissionsResult opens the camera once they are granted.
            if (checkCameraPremission()) {
                PictureSelector.create(this@XingAddActivity)
                    .openCamera(PictureMimeType.ofImage())
                    .compress(true)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            } else {
                ActivityCompat.requestPermissions(
                    this@XingAddActivity,
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    CustomPop.CAMERA_PERMISSION_CODE
                )
            }
            // The dialog closes on either path; the picker result returns later under
            // PictureConfig.CHOOSE_REQUEST.
            dialogTips!!.dismiss()
        }

        dialogTips!!.findViewById<MediumTextView>(R.id.text_photo).setOnClickListener {
            // Gallery pick limited to one compressed image; its result also arrives under
            // CHOOSE_REQUEST.
            if (checkPhotoPremission()) {
                PictureSelector.create(this@XingAddActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .minSelectNum(1)
                    .previewImage(false)
                    .selectionMode(PictureConfig.SINGLE)
                    .isCamera(true)
                    .enableCrop(false)
                    .compress(true)
                    .glideOverride(160, 160)
                    .withAspectRatio(1, 1)
                    .rotateEnabled(false) // 是否可旋转图片
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            } else {
                ActivityCompat.requestPermissions(
                    this@XingAddActivity,
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    CustomPop.PHOTO_PERMISSION_CODE
                )
            }
            dialogTips!!.dismiss()
        }

    }

    /**
     * Retries the matching picker only when all requested permissions are granted; the size checks
     * keep the index reads in range. If any is denied, nothing happens.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CustomPop.CAMERA_PERMISSION_CODE) {
            if (grantResults.size > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED
                && grantResults[2] == PackageManager.PERMISSION_GRANTED
            ) {
                PictureSelector.create(this)
                    .openCamera(PictureMimeType.ofImage())
                    .compress(true)
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            }
        } else if (requestCode == CustomPop.PHOTO_PERMISSION_CODE) {
            if (grantResults.size > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED
            ) {
                PictureSelector.create(this)
                    .openGallery(PictureMimeType.ofImage())
                    .minSelectNum(1)
                    .previewImage(false)
                    .selectionMode(PictureConfig.SINGLE)
                    .isCamera(true)
                    .enableCrop(false)
                    .compress(true)
                    .glideOverride(160, 160)
                    .withAspectRatio(1, 1)
                    .rotateEnabled(false) // 是否可旋转图片
                    .forResult(PictureConfig.CHOOSE_REQUEST)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Uploads the first selection's compressed file under the "file" field; the server
                // reply comes back in handler as UPLOAD_CODE.
                PictureConfig.CHOOSE_REQUEST -> {
                    // 图片选择结果回调，上传压缩后的图片
                    val selectList: List<LocalMedia> = PictureSelector.obtainMultipleResult(data)
                    Log.i("toby","path---------->${selectList.size}")
                    HttpUtil.getInstance().postImageOneNoProgress(
                        Config.UPLOAD_IMAGE_URL,selectList[0].getCompressPath(),
                        Config.UPLOAD_CODE, handler,"file")
                    showLoading("")
                }

            }
        }

        // Handled apart from the RESULT_OK branch because the editor answers with its own result
        // codes: 8888 for the title and 7777 for a body block. A result with no data is ignored.
        if (requestCode == 9999) {
            if (data == null) {
                return
            } else {
                var content = data.getStringExtra("content")
                if (resultCode == 8888) {
                    findViewById<BoldTextView>(R.id.text_xing_title).text = content
                }else if (resultCode == 7777) {

                    // type 3 replaces the text of the block at position, and type 2 appends a new
                    // text block; both redraw the list.
                    if (type==3){
                        collectList[position].setTitle(content)
                        showData()
                    }else if (type==2){
                        var item = MessageInfo().apply {
                            setTitle(content)
                        }
                        collectList.add(item)
                        showData()

                    }




                }


            }


        }
    }


    /**
     * Top-level category picker; popupWindow1 below it holds the sub-level picker opened after a
     * top-level tap.
     */
    private var popupWindow: PopupWindow? = null
    private var popupWindow1: PopupWindow? = null

    /**
     * The parameter shadows the collectList field and holds categories, not post blocks. The
     * window spans the display height plus the status bar dimension plus 10 px, with clipping
     * turned off so it can cover the status bar area.
     */
    private fun dialog_Type(collectList: ArrayList<MessageInfo>) {
        //初始化pop布局
        val view = LayoutInflater.from(this).inflate(R.layout.ui_popwindow_type, null)

        //创建pop
        popupWindow = PopupWindow(
            view, windowManager.defaultDisplay.width, windowManager.defaultDisplay.height +  resources.getDimension(R.dimen.statusbar_view_height).toInt() + 10, false
        )

        popupWindow!!.isClippingEnabled = false

        //pop设置
        popupWindow!!.isFocusable = true
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.setBackgroundDrawable(BitmapDrawable())


        // Leaving the top level clears category_id, so submit again reports no category.
        view.findViewById<ImageView>(R.id.image_pop_back).setOnClickListener {
            category_id = ""
            popupWindow!!.dismiss()
        }

        view.findViewById<RecyclerView>(R.id.recycler_type).layoutManager = LinearLayoutManager(this)

        var adapter = XingClassAdapter(this,  collectList)
        view.findViewById<RecyclerView>(R.id.recycler_type).adapter = adapter

        adapter.getListener(object : ItemClickListener {
            // The tapped category is taken right away, then its children are requested with pid
            // set to its id. pop_type 2 sends a non-empty reply to dialog_Type1, and an empty
            // reply closes this window.
            override fun onItemClick(p: Int) {
                category_id =collectList[p].getId().toString()
                findViewById<MediumTextView>(R.id.text_add_class).text = collectList[p].getTitle()


                pid = collectList[p].getId().toString()
                pop_type=2
                getClass_2()


            }

            override fun onLongClick(p: Int) {

            }

        })


        //展示pop
        if (popupWindow!!.isShowing) {

            popupWindow!!.dismiss()
        } else {
            //从布局文件中根据id定位控件
            popupWindow!!.showAtLocation(findViewById<View>(R.id.relative_add_class), Gravity.NO_GRAVITY, 0, 0)
        }

    }


    /**
     * Second-level picker; pop_type 2 is set only in dialog_Type's tap handler, so popupWindow
     * already exists when this runs.
     */
    private fun dialog_Type1(collectList: ArrayList<MessageInfo>) {
        //初始化pop布局
        val view = LayoutInflater.from(this).inflate(R.layout.ui_popwindow_type, null)

        //创建pop
        popupWindow1 = PopupWindow(
            view, windowManager.defaultDisplay.width, (windowManager.defaultDisplay.height + resources.getDimension(R.dimen.statusbar_view_height)).toInt(), false
        )

        popupWindow1!!.isClippingEnabled = false

        //pop设置
        popupWindow1!!.isFocusable = true
        popupWindow1!!.isOutsideTouchable = true
        popupWindow1!!.setBackgroundDrawable(BitmapDrawable())

        // Closes only the sub-level, leaving the parent category selected.
        view.findViewById<ImageView>(R.id.image_pop_back).setOnClickListener {
            popupWindow1!!.dismiss()
        }


        view.findViewById<RecyclerView>(R.id.recycler_type).layoutManager = LinearLayoutManager(this)

        var adapter = XingClassAdapter(this, collectList)
        view.findViewById<RecyclerView>(R.id.recycler_type).adapter = adapter

        adapter.getListener(object : ItemClickListener {
            override fun onItemClick(p: Int) {
                // A child choice overrides the parent's id in category_id, and then both picker
                // levels close.
                category_id =collectList[p].getId().toString()
                findViewById<MediumTextView>(R.id.text_add_class).text = collectList[p].getTitle()
                popupWindow!!.dismiss()
                popupWindow1!!.dismiss()
            }

            override fun onLongClick(p: Int) {

            }

        })


        //展示pop
        if (popupWindow1!!.isShowing) {

            popupWindow1!!.dismiss()
        } else {
            //从布局文件中根据id定位控件
            popupWindow1!!.showAtLocation(findViewById<View>(R.id.relative_add_class), Gravity.NO_GRAVITY, 0, 0)
        }

    }


    /**
     * Asks for the categories under pid, with an empty pid meaning the top level. The reply comes
     * to handler as XING_CLASS_CODE, where pop_type picks which picker shows it.
     */
    private fun getClass_2(){
        var json = JSONObject()
        json.put("pid",pid)
        HttpUtil.getInstance().postJson(
            Config.XING_CLASS_URL,
            json.toString(),
            Config.XING_CLASS_CODE,
            "",
            handler
        )
        showLoading("")

    }
}
