/*
 * Shows the signed-in user's profile and lets them change the nickname, sex, autograph text and
 * head image. On start, getInfo posts a profile request, and the handler's USER_DATE_CODE reply
 * fills both the views and four mirror fields. Each edit dialog writes one of those fields, and
 * editInfo then posts all four at once. The EDIT_INFO_CODE reply copies the fields back into the
 * views. A head image goes through dialog_photo, a permission check or request, the picture
 * picker, onActivityResult and an upload; the UPLOAD_CODE reply stores the returned id and then
 * saves the whole profile through editInfo.
 */
package com.valtavia.hangmusic.user.activity

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Message
import android.util.Log
import android.view.Display
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout

import androidx.core.app.ActivityCompat

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.UserInfo
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.RegularEditView
import com.valtavia.hangmusic.weight.RegularTextView
import com.wt.weiutils.utils.HttpUtil
import com.wt.weiutils.utils.ImageUtil
import com.wt.weiutils.weight.CustomPop

import org.json.JSONObject

/**
 * Every save sends head_icon, nickname, sex and autograph together, so these fields must already
 * hold the loaded profile, from the USER_DATE_CODE reply, before any edit is posted.
 */
class EditInfoActivity : ProActivity() {
    /**
     * Holds the image id from the profile or from an upload reply, not the image URL; the URL is
     * used only to draw the preview.
     */
    var head_icon = ""
    var nickname = ""
    var sex = ""
    var autograph = ""
    /**
     * One slot shared by every dialog this screen opens; each opener replaces it, and the click
     * listeners read it at click time, so they act on the most recently created dialog.
     */
    private var dialog_tips: Dialog? = null
    override fun setContentView(): Int {
        return R.layout.ui_edit
    }

    override fun initView() {
        setToolbarTitle("个人信息管理")
    }

    /**
     * The profile arrives later, through handler with USER_DATE_CODE; until then the fields keep
     * their empty defaults.
     */
    override fun initData() {
        getInfo()
    }

    override fun initListener() {
        findViewById<RelativeLayout>(R.id.relative_edit_sex).setOnClickListener {
            dialog_sex()
        }

        findViewById<RelativeLayout>(R.id.relative_edit_head).setOnClickListener {
            dialog_photo()
        }
        // Type 1 opens the nickname dialog; the content row below passes 2, and any value other
        // than 1 opens the autograph dialog.
        findViewById<RegularTextView>(R.id.edit_info_name).setOnClickListener {
               dialog_nickname(1)
        }

        findViewById<RelativeLayout>(R.id.relative_edit_address).setOnClickListener {
            // Started with startActivity rather than for a result, so nothing chosen there comes
            // back to this screen through onActivityResult.
            val intent = Intent(this, AddressActivity::class.java)
            intent.putExtra("status", "")
            startActivity(intent)
        }
        findViewById<RelativeLayout>(R.id.relative_edit_content).setOnClickListener {
            dialog_nickname(2)
        }
    }

    /**
     * Every branch calls hideLoading first, because each request that leads here opened the
     * loading view with showLoading. msg.obj is cast to String, so a non-string object throws
     * ClassCastException, and a reply that is not JSON throws from the JSONObject constructor.
     */
    override fun handler(msg: Message) {
        val jsonStr = msg.obj as String
        when (msg.what) {
            Config.UPLOAD_CODE -> {
                hideLoading()
                val jsonObject = JSONObject(jsonStr)
                val code = jsonObject.optInt("code")
                if (code == 200) {
                    // A code-200 reply without a "data" object throws NullPointerException here
                    // because of !!.
                    val data = jsonObject.optJSONObject("data")!!
                    val id = data.optString("id")
                    head_icon = id
                    val url = data.optString("url")
                    ImageUtil.getInstance()
                        .loadCircleImage(this, findViewById<ImageView>(R.id.image_head), url, 0)
                    // A successful upload goes straight on to a profile save, so the new head_icon
                    // id is sent together with the current nickname, sex and autograph.
                    editInfo()
                } else {
                    showToastShort("请重新上传")
                }
            }
            Config.EDIT_INFO_CODE -> {
                hideLoading()
                val jsonObject = JSONObject(jsonStr)
                val code = jsonObject.optInt("code")
                if (code == 200) {
                    showToastShort("修改成功")

                    // The fields were set by the dialogs before the request, so on success they
                    // already hold what the server accepted and are only copied to the labels.
                    findViewById<RegularTextView>(R.id.edit_info_name).text =
                        nickname

                    findViewById<RegularTextView>(R.id.text_info_sex).text = sex

                    findViewById<RegularTextView>(R.id.edit_info_content).text =
                        autograph
                } else {

                    // Only nickname is restored, from its label, which undoes the nickname
                    // dialog's early write; sex, autograph and head_icon keep the values just sent
                    // and go out again with the next save.
                    val msg = jsonObject.optString("msg")
                    nickname = "${findViewById<RegularTextView>(R.id.edit_info_name).text}"
                    showToastShort(msg)
                }
            }

            Config.USER_DATE_CODE -> {
                hideLoading()
                val jsonObject = JSONObject(jsonStr)
                val code = jsonObject.optInt("code")
                if (code == 200) {
                    val data = jsonObject.optString("data")
                    // The "data" value is read as a string and parsed into UserInfo by gson; a
                    // null gson throws because of !!.
                    val userInfo = gson!!.fromJson(data, UserInfo::class.java)
                    // An empty username leaves the label empty with a hint, and nickname below is
                    // then also set to an empty string.
                    if (userInfo.userinfo.username == "") {
                        findViewById<RegularTextView>(R.id.edit_info_name).hint = "请输入昵称"
                    } else {
                        findViewById<RegularTextView>(R.id.edit_info_name).text = userInfo.userinfo.username
                    }
                    findViewById<RegularTextView>(R.id.edit_info_content).text = userInfo.userinfo.autograph
                    ImageUtil.getInstance().loadCircleImage(
                        mContext, findViewById<ImageView>(R.id.image_head),
                        userInfo.userinfo.head_img, 0
                    )
                    findViewById<RegularTextView>(R.id.text_info_sex).text = userInfo.userinfo.sex

                    // The string template turns head_icon into text whatever type UserInfo gives
                    // it.
                    head_icon = "${userInfo.userinfo.head_icon}"

                    nickname = userInfo.userinfo.username
                    autograph = userInfo.userinfo.autograph

                    sex = userInfo.userinfo.sex
                }
            }
        }
    }

    /**
     * Builds the full profile from the four fields plus the token and uid from Share. For example,
     * after a user with nickname "A" picks 女, the request carries username "A" and sex "女", along
     * with the unchanged autograph and head_icon. The reply comes back as EDIT_INFO_CODE.
     */
    private fun editInfo() {
        val jsonObject = JSONObject()
        jsonObject.put("username", nickname)
        jsonObject.put("sex", sex)
        jsonObject.put("autograph", autograph)
        jsonObject.put("head_icon", head_icon)
        jsonObject.put("token", Share.getToken(this))
        jsonObject.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.EDIT_INFO_URL, jsonObject.toString(), Config.EDIT_INFO_CODE, "", handler)
        showLoading("")
    }

    private fun getInfo() {
        val jsonObject = JSONObject()
        jsonObject.put("token", Share.getToken(this))
        jsonObject.put("uid", Share.getUid(this))
        jsonObject.put("screen_type",2)
        HttpUtil.getInstance().postJson(Config.USER_DATE_URL, jsonObject.toString(), Config.USER_DATE_CODE, "", handler)
        showLoading("")
    }

    private fun dialog_sex() {
        val inflater = layoutInflater
        val gift = inflater.inflate(R.layout.dialog_edit_sex, null)
        dialog_tips = AlertDialog.Builder(this).create()
        dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // The layout is set only after show(), and the findViewById calls on the dialog below need
        // that content in place, so the listener setup must follow setContentView.
        dialog_tips!!.show()
        dialog_tips!!.setContentView(gift)
        dialog_tips!!.setCanceledOnTouchOutside(true)
        // Only a change of selection sets the choice; sex is written and sent only when "sure" is
        // tapped.
        var chosenSex = sex
        // A checked id other than the two buttons leaves chosenSex unchanged.
        dialog_tips!!.findViewById<RadioGroup>(R.id.radio_group)
            .setOnCheckedChangeListener { radioGroup, i ->
                when (i) {
                    R.id.bottom_man -> {
                        chosenSex = "男"
                    }
                    R.id.bottom_woman -> {
                        chosenSex = "女"
                    }
                }
            }
        dialog_tips!!.findViewById<ImageView>(R.id.image_sex_close)
            .setOnClickListener { dialog_tips!!.dismiss() }
        dialog_tips!!.findViewById<RegularTextView>(R.id.text_sex_cancel)
            .setOnClickListener { dialog_tips!!.dismiss() }
        dialog_tips!!.findViewById<RegularTextView>(R.id.text_sex_sure).setOnClickListener {
            // chosenSex starts from the current sex, so this toast appears only when no sex was
            // loaded and none was picked; confirming the same sex again still posts a save.
            if (chosenSex == "") {
                showToastShort("请选择性别")
            } else {
                sex = chosenSex
                // The dialog closes at once; the outcome is shown later, when the EDIT_INFO_CODE
                // reply reaches handler.
                editInfo()

                dialog_tips!!.dismiss()
            }
        }
    }
    /*设置昵称*/

    private fun dialog_nickname(type: Int) {
        // Type 1 builds the nickname dialog from dialog_nickname; every other type builds the
        // autograph dialog from dialog_content, whose view ids end in 1.
        if (type == 1) {
            val inflater = layoutInflater
            val gift = inflater.inflate(R.layout.dialog_nickname, null)
            // Giving the builder an EditText makes AlertDialog treat the dialog as one that takes
            // text, so the soft keyboard can open for the edit box in the layout set later;
            // setContentView then replaces that EditText.
            dialog_tips = AlertDialog.Builder(this).setView(EditText(this)).create()
            dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            dialog_tips!!.show()
            dialog_tips!!.setContentView(gift)
            dialog_tips!!.setCanceledOnTouchOutside(true)
            dialog_tips!!.findViewById<MediumTextView>(R.id.text_title).text = "编辑用户名"

            dialog_tips!!.findViewById<RegularEditView>(R.id.edit_nickname).hint = "请输入用户名"

            dialog_tips!!.findViewById<RegularTextView>(R.id.text_nick_cancel)
                .setOnClickListener { dialog_tips!!.dismiss() }
            dialog_tips!!.findViewById<ImageView>(R.id.image_nick_close)
                .setOnClickListener { dialog_tips!!.dismiss() }
            dialog_tips!!.findViewById<RegularTextView>(R.id.text_nick_sure).setOnClickListener {


                if (type == 1) {
                    // The field is overwritten with the typed text before the empty check, so
                    // editInfo sends the new value; the handler puts the old one back if the
                    // server rejects it.
                    nickname = "${dialog_tips!!.findViewById<RegularEditView>(R.id.edit_nickname).text}"
                    if (nickname == "") {
                        showToastShort("请输入昵称")
                    } else {
                        editInfo()
                        dialog_tips!!.dismiss()
                    }
                } else {
                    autograph = "${dialog_tips!!.findViewById<RegularEditView>(R.id.edit_nickname).text}"
                    if (autograph == "") {
                        showToastShort("请输入个人介绍")
                    } else {
                        editInfo()
                        dialog_tips!!.dismiss()
                    }
                }
            }
        } else {
            val inflater = layoutInflater
            val gift = inflater.inflate(R.layout.dialog_content, null)
            dialog_tips = AlertDialog.Builder(this).setView(EditText(this)).create()
            dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            dialog_tips!!.show()
            dialog_tips!!.setContentView(gift)
            dialog_tips!!.setCanceledOnTouchOutside(true)
            dialog_tips!!.findViewById<RegularTextView>(R.id.text_nick_cancel1)
                .setOnClickListener { dialog_tips!!.dismiss() }
            dialog_tips!!.findViewById<ImageView>(R.id.image_nick_close1)
                .setOnClickListener { dialog_tips!!.dismiss() }
            dialog_tips!!.findViewById<RegularTextView>(R.id.text_nick_sure1).setOnClickListener {


                if (type == 1) {
                    nickname = "${dialog_tips!!.findViewById<RegularEditView>(R.id.edit_nickname1).text}"
                    if (nickname == "") {
                        showToastShort("请输入昵称")
                    } else {
                        editInfo()
                        dialog_tips!!.dismiss()
                    }
                } else {
                    // As with the nickname, autograph holds the typed text before the check, and
                    // editInfo sends it from that field.
                    autograph = "${dialog_tips!!.findViewById<RegularEditView>(R.id.edit_nickname1).text}"
                    if (autograph == "") {
                        showToastShort("请输入个人介绍")
                    } else {
                        editInfo()
                        dialog_tips!!.dismiss()
                    }
                }
            }
        }
    }

    private fun dialog_photo() {
        val inflater = layoutInflater
        val gift = inflater.inflate(R.layout.dialog_choose_photo, null)
        dialog_tips = AlertDialog.Builder(this).create()
        dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog_tips!!.show()
        dialog_tips!!.setContentView(gift)
        dialog_tips!!.setCanceledOnTouchOutside(true)

        // The sheet is stretched to the display width, and its y offset is set to the display
        // height, counted from wherever the window's gravity places it.
        val dm: Display = windowManager.defaultDisplay
        val window = dialog_tips!!.window
        val lp = window!!.attributes
        lp.width = dm.width // 设置宽度
        lp.y = dm.height
        dialog_tips!!.window!!.attributes = lp
        dialog_tips!!.findViewById<MediumTextView>(R.id.text_choose_cancel)
            .setOnClickListener { dialog_tips!!.dismiss() }
        dialog_tips!!.findViewById<MediumTextView>(R.id.text_camera)
            .setOnClickListener {
                // When the check fails, permissions are requested and the camera is opened later
                // from onRequestPermissionsResult under CAMERA_PERMISSION_CODE, not here.
                if (checkCameraPremission()) {
                    // 进入相机 参数可以看文档
                    PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())
                        .compress(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                } else {
                    ActivityCompat.requestPermissions(
                        this, arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ),
                        CustomPop.CAMERA_PERMISSION_CODE
                    )
                }
                // The chooser closes in both branches, whether the camera opened or a permission
                // prompt was shown.
                dialog_tips!!.dismiss()
            }
        dialog_tips!!.findViewById<MediumTextView>(R.id.text_photo)
            .setOnClickListener {
                // Allows one image with compression on; the result reaches onActivityResult under
                // CHOOSE_REQUEST, just as a camera shot does.
                if (checkPhotoPremission()) {
                    // 进入相册 参数可以查看文档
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
                        .rotateEnabled(false)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                } else {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ), CustomPop.PHOTO_PERMISSION_CODE
                    )
                }
                dialog_tips!!.dismiss()
            }
    }

    /**
     * Opens the same picker the tap would have opened, but only when every requested permission is
     * granted. A denial, or an empty result array from a dismissed prompt, does nothing, and the
     * user has to tap again.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            CustomPop.CAMERA_PERMISSION_CODE -> {
                // The camera request asked for three permissions in this order, so size > 2
                // together with the three checks means all of them were granted.
                if (grantResults.size > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    // 进入相机 参数可以看文档
                    PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())
                        .compress(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                }
            }
            CustomPop.PHOTO_PERMISSION_CODE -> {
                // The gallery request asked for two permissions, so both results must be present
                // and granted.
                if (grantResults.size > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) { // 进入相册 参数可以查看文档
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
                        .rotateEnabled(false)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
                }
            }
        }
    }

    /**
     * Only a RESULT_OK with CHOOSE_REQUEST is handled; a cancelled picker changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    // 图片选择回调
                    val selectMedia =
                        PictureSelector.obtainMultipleResult(data)
                    Log.i("rowan","path---------->"+selectMedia.size)
                    // Uploads the compressed file of the first selected item, which exists because
                    // compress(true) was set on both pickers. The UPLOAD_CODE reply stores the new
                    // id and calls editInfo, so changing the head image takes two requests.
                    HttpUtil.getInstance().postImageOneNoProgress(
                        Config.UPLOAD_IMAGE_URL, selectMedia[0].compressPath, Config.UPLOAD_CODE, handler, "file"
                    )
                    showLoading("")
                }
            }
        }
    }
}
