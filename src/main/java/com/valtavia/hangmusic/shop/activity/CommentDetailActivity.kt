/*
 * Shows the detail screen for one comment: it loads the comment by id, shows its text, follow-up,
 * author, like state and media, lists its replies, and lets a signed-in user like, reply to or
 * delete the main comment or any reply. Each network action posts JSON through HttpUtil with a
 * request code, and the answer comes back through handler(msg), which branches on msg.what. The
 * fields click_type, position, return_id, pid, reply_uid, xt_pid and content are set by click
 * listeners before a request and read again when its answer arrives. A uid of 0 from Share sends
 * the user to CodeActivity instead of acting. A successful reply, or a deleted reply row, reloads
 * the whole detail through getGoods.
 */
package com.valtavia.hangmusic.shop.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Message
import android.view.View
import android.view.WindowManager
import android.widget.EditText

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.bagua.forum.ui.listener.ItemClickListener
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.CommentDetail
import com.valtavia.hangmusic.info.CommentInfo
import com.valtavia.hangmusic.login.CodeActivity
import com.valtavia.hangmusic.shop.adapter.CommentReplayAdapter
import com.valtavia.hangmusic.shop.adapter.ImageAllAdapter
import com.wt.weiutils.image.ImagePagerActivity
import com.wt.weiutils.utils.HttpUtil
import com.wt.weiutils.utils.ImageUtil

import kotlinx.android.synthetic.main.dialog_address_delete.view.*
import kotlinx.android.synthetic.main.dialog_comment.view.*
import kotlinx.android.synthetic.main.ui_comment_detail.*

import org.json.JSONObject

class CommentDetailActivity : ProActivity() {

    /**
     * Holds whichever dialog was built last, either the delete confirmation or the reply input, so
     * that its listeners can dismiss it.
     */
    private var dialog_tips: Dialog? = null
    /**
     * Read from the intent and forwarded as "type" in delete and reply requests and as
     * "collect_type" in like requests.
     */
    var type = 0
    /**
     * 0 targets the main comment and 1 targets the reply row at position; getCollection,
     * postDelete and the like and delete response branches all read it.
     */
    var click_type = 0
    /**
     * Holds only the picture URLs, without the video entry, and is rebuilt on each detail load for
     * the image pager.
     */
    var images = arrayListOf<String>()
    /**
     * Index into collectList of the reply row last acted on; the like response updates that row.
     */
    var position = 0
    var pid = 0
    var reply_uid = 0
    var xt_pid = 0
    var title = ""
    var comment_id = ""
    /**
     * Local like state of the main comment, where 0 means not liked; it is set on load and flipped
     * on each successful like request.
     */
    var click_status = 0
    var info: CommentDetail? = null
    var collectList: ArrayList<CommentDetail.ListBean> = ArrayList()
    /**
     * Backing list given to ImageAllAdapter; the grid click listener reads its first entry to
     * detect the video marker.
     */
    var collectList1: ArrayList<CommentInfo.ListBean.ImgarrBean> = ArrayList()
    var adapter: CommentReplayAdapter? = null
    var adapter1: ImageAllAdapter? = null

    override fun initView() {
        setToolbarTitle("评价详情")
    }

    override fun initData() {
        // comment_id names the main comment for the detail, like and delete requests.
        comment_id = intent.getStringExtra("comment_id").toString()
        type = intent.getIntExtra("type", 0)
        // The adapters must exist before getGoods, because the detail response calls
        // updateDataClear on both.
        initAdapter()
        getGoods()
    }

    override fun initListener() {
        // Liking the main comment: click_type 0 makes getCollection send comment_id as return_id.
        linear_comment_count.setOnClickListener {
            if (Share.getUid(this) == 0) {
                val intent = Intent(this@CommentDetailActivity, CodeActivity::class.java)
                startActivity(intent)
            } else {
                click_type = 0
                getCollection()
            }
        }
        text_replay.setOnClickListener {
            if (Share.getUid(this) == 0) {
                val intent = Intent(this@CommentDetailActivity, CodeActivity::class.java)
                startActivity(intent)
            } else {
                // Kept in the content field because getReplay reads it from there rather than
                // taking a parameter.
                content = edit_replay_content.text.toString()
                if (content == "") {
                    showToastShort("内容不能为空")
                    return@setOnClickListener
                }
                // If the detail has not loaded yet, info is null and the reply targets keep their
                // earlier values.
                info?.info?.let {
                    xt_pid = it.id
                    reply_uid = it.uid
                    pid = it.id
                }
                getReplay()
            }
        }
        // Deleting the main comment; a successful delete with click_type 0 closes the screen.
        image_user_delete.setOnClickListener {
            if (Share.getUid(this) == 0) {
                val intent = Intent(this@CommentDetailActivity, CodeActivity::class.java)
                startActivity(intent)
            } else {
                click_type = 0
                dialog_delete()
            }
        }
    }

    private fun initAdapter() {
        // Reply rows report clicks through listener, which reads each view's tag as the row index.
        recycler_replay!!.layoutManager = (LinearLayoutManager(this))
        adapter = CommentReplayAdapter(this, collectList, listener)
        recycler_replay!!.adapter = (adapter)
        adapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
            }

            override fun onLongClick(position: Int) {

            }
        })
        // Media grid with four columns; when a video exists, it is the first cell.
        recycler_image!!.layoutManager = GridLayoutManager(this, 4)
        adapter1 = ImageAllAdapter(this, collectList1)
        recycler_image!!.adapter = (adapter1)
        adapter1!!.getListener(object : ItemClickListener {
            // A first entry with img_id "-12" is the video marker. Cell 0 then opens VideoAct, and
            // every other cell is shifted down by one because images leaves the video out. For
            // example, with a video and three pictures, tapping cell 2 opens images index 1, the
            // second picture.
            override fun onItemClick(position: Int) {
                var firstImg = collectList1[0]
                if (firstImg.img_id == "-12") {
                    if (position == 0) {
                        val intent = Intent(this@CommentDetailActivity, VideoAct::class.java)
                        intent.putExtra("video_url", collectList1[position].imgurl)
                        startActivity(intent)
                    } else {
                        imageBrower(position - 1, images)
                    }
                } else {
                    imageBrower(position, images)
                }
            }

            override fun onLongClick(position: Int) {}
        })
    }

    //图片浏览
    protected fun imageBrower(position: Int, urls2: ArrayList<String>) {
        val intent = Intent(mContext, ImagePagerActivity::class.java)
        intent.putExtra("image_urls", urls2)
        intent.putExtra("image_index", position)
        startActivity(intent)
    }

    /**
     * Shared by every reply row; each clicked view's tag must be the Int row index, or the cast
     * fails.
     */
    private val listener = View.OnClickListener { v ->
        when (v.id) {
            R.id.linear_comment_count -> if (Share.getUid(this) == 0) {
                val intent = Intent(this@CommentDetailActivity, CodeActivity::class.java)
                startActivity(intent)
            } else {
                // Liking a reply: click_type 1 plus return_id make getCollection target this row's
                // id.
                click_type = 1
                position = v.tag as Int
                return_id = collectList[position].id.toString()
                getCollection()
            }
            R.id.text_comment_replay -> if (Share.getUid(this) == 0) {
                val intent = Intent(this@CommentDetailActivity, CodeActivity::class.java)
                startActivity(intent)
            } else {
                // Replying to a reply takes pid and reply_uid from the row and keeps the row's own
                // xt_pid; the input dialog's send button then calls getReplay.
                position = v.tag as Int
                pid = collectList[position].id
                reply_uid = collectList[position].uid
                xt_pid = collectList[position].xt_pid
                dialog_tips()
            }
            R.id.image_user_delete -> if (Share.getUid(this) == 0) {
                val intent = Intent(this@CommentDetailActivity, CodeActivity::class.java)
                startActivity(intent)
            } else {
                // Deleting a reply: postDelete sends return_id, and success reloads the detail
                // instead of closing the screen.
                click_type = 1
                position = v.tag as Int
                return_id = collectList[position].id.toString()
                dialog_delete()
            }
            else -> {
            }
        }
    }


    @SuppressLint("SetTextI18n")
    override fun handler(msg: Message) {
        var bean: CommentInfo.ListBean.ImgarrBean
        val result = msg.obj as String
        when (msg.what) {
            Config.COMMENT_DETAIL_CODE -> {
                hideLoading()
                val obj = JSONObject(result)
                if (obj.optInt("code") == 200) {
                    val data = obj.optString("data")
                    // info becomes the source for the header views and for later like counts and
                    // reply targets.
                    info = gson!!.fromJson(data, CommentDetail::class.java)
                    text_comment_content.text = info!!.info.content
                    text_comment_nickname.text = info!!.info.username
                    text_comment_time.text = info!!.info.create_date
                    text_comment_replay.text = info!!.info.comment_count.toString()
                    text_comment_count.text = info!!.info.click_count.toString()

                    // The follow-up views are hidden when additional_comment is null; otherwise
                    // the time gets the suffix "追评".
                    if (info!!.info.additional_comment == null) {
                        text_zhui_conent.visibility = View.GONE
                        text_zhui_time.visibility = View.GONE
                    } else {
                        text_zhui_conent.text = info!!.info.additional_comment
                        text_zhui_time.text = (info!!.info.additional_date) + "追评"
                        text_zhui_conent.visibility = View.VISIBLE
                        text_zhui_time.visibility = View.VISIBLE
                    }

                    if (info!!.info.proinfo != null) {
                        text_comment_goods.text = info!!.info.proinfo.gg_title
                    }
                    ImageUtil.getInstance().loadCircleImage(this, image_comment_head, info!!.info.head_img, 0)
                    // A click_status of 0 shows grey text with the unliked icon; any other value
                    // shows blue text with the liked icon.
                    if (info!!.info.click_status == 0) {
                        text_comment_count!!.setTextColor(Color.parseColor("#5d5d5d"))
                        image_comment_count.setImageResource(R.drawable.zan_not)
                    } else {
                        text_comment_count!!.setTextColor(Color.parseColor("#0a7ffa"))
                        image_comment_count.setImageResource(R.drawable.zan_yes)
                    }

                    // The delete icon is shown only when the signed-in uid equals the author's
                    // uid.
                    if (Share.getUid(this) == info!!.info.uid) {
                        image_user_delete.visibility = View.VISIBLE
                    } else {
                        image_user_delete.visibility = View.GONE
                    }

                    click_status = info!!.info.click_status
                    adapter!!.updateDataClear(info!!.list)

                    // These are reset to the main comment on every reload. The bottom reply box
                    // always targets the main comment; a row's reply action overwrites them.
                    xt_pid = info!!.info.id
                    reply_uid = info!!.info.uid
                    pid = info!!.info.id
                    // Builds the grid list. When video_url is not empty, a marker entry with
                    // img_id "-12" holding that URL comes first, followed by imgarr.
                    val listImage = ArrayList<CommentInfo.ListBean.ImgarrBean>()
                    if (info!!.info.video_url != "") {
                        bean = CommentInfo.ListBean.ImgarrBean()
                        bean.img_id = "-12"
                        bean.imgurl = info!!.info.video_url
                        listImage.apply {
                            add(bean)
                            addAll(info!!.info.imgarr)
                        }
                    } else {
                        listImage.addAll(info!!.info.imgarr)
                    }

                    // Leaves out the marker, so when a video exists, its indices are one less than
                    // the grid positions.
                    images = arrayListOf()
                    for (i in listImage.indices) {
                        if (listImage[i].img_id != "-12") {
                            images.add(listImage[i].imgurl)
                        }
                    }
                    adapter1!!.updateDataClear(listImage)
                } else {
                    val msg2 = obj.optString("msg")
                    showToastShort(msg2)
                }
            }

            Config.COMMENT_CLICK_CODE -> {
                hideLoading()
                val obj = JSONObject(result)
                if (obj.optInt("code") == 200) {
                    // The main comment is updated locally without a reload. For example, an
                    // unliked count of 5 becomes 6 and liked, and a second successful request
                    // takes it back to 5 and unliked.
                    if (click_type == 0) {
                        if (click_status == 0) {
                            click_status = 1
                            text_comment_count!!.setTextColor(Color.parseColor("#0a7ffa"))
                            info!!.info.apply {
                                click_count += 1
                                text_comment_count.text = click_count.toString()
                            }
                            image_comment_count.setImageResource(R.drawable.zan_yes)
                        } else {
                            click_status = 0
                            info!!.info.click_count--
                            text_comment_count!!.setTextColor(Color.parseColor("#5d5d5d"))
                            text_comment_count.text = info!!.info.click_count.toString()
                            image_comment_count.setImageResource(R.drawable.zan_not)
                        }
                    } else {
                        // The reply row is flipped in collectList, and only that row is redrawn
                        // through notifyItemChanged.
                        if (collectList[position].click_status == 0) {
                            collectList[position].click_status = 1
                            collectList[position].click_count++
                        } else {
                            collectList[position].click_status = 0
                            collectList[position].click_count--
                        }
                        adapter!!.notifyItemChanged(position)
                    }
                } else {
                    val msg2 = obj.optString("msg")
                    showToastShort(msg2)
                }
            }

            Config.COMMENT_REPLAY_CODE -> {
                hideLoading()
                val obj = JSONObject(result)
                if (obj.optInt("code") == 200) {
                    // Reloading shows the new reply and resets the reply targets to the main
                    // comment.
                    getGoods()
                } else {
                    val msg2 = obj.optString("msg")
                    showToastShort(msg2)
                }
            }

            Config.COMMENT_DELETE_CODE -> {
                hideLoading()
                val obj = JSONObject(result)
                if (obj.optInt("code") == 200) {
                    // Only a success with click_type 0 closes the screen; a deleted reply reloads
                    // the list.
                    if (click_type == 0) {
                        finish()
                    } else {
                        getGoods()
                    }
                }
                // The server's msg is shown after every delete response, whether it succeeded or
                // failed.
                val msg2 = obj.optString("msg")
                showToastShort(msg2)
            }
            else -> {
            }
        }
    }

    /**
     * Confirmation dialog whose confirm button calls postDelete; the target depends on click_type
     * at that moment.
     */
    private fun dialog_delete() {
        val inflater = layoutInflater
        val layout = inflater.inflate(R.layout.dialog_address_delete, null)
        dialog_tips = AlertDialog.Builder(this@CommentDetailActivity).create()
        val window = dialog_tips!!.window
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog_tips!!.show()
        // Set after show(), because AlertDialog installs its own layout when first shown; setting
        // the custom layout afterwards replaces it.
        dialog_tips!!.setContentView(layout)
        dialog_tips!!.setCanceledOnTouchOutside(true)
        layout.text_dialog_content.text = "确认是否删除该评论？"
        layout.image_close.setOnClickListener { v -> dialog_tips!!.dismiss() }
        layout.text_cancel.setOnClickListener { v -> dialog_tips!!.dismiss() }
        layout.text_sure.setOnClickListener {
            postDelete()
            dialog_tips!!.dismiss()
        }
    }

    /**
     * Id of the reply row that like or delete targets when click_type is 1.
     */
    var return_id = ""
    /**
     * Requests the detail with comment_id, token and uid; the answer is handled in the
     * COMMENT_DETAIL_CODE branch.
     */
    private fun getGoods() {
        val `object` = JSONObject()
        `object`.put("comment_id", comment_id)
        `object`.put("token", Share.getToken(this))
        `object`.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.COMMENT_DETAIL_URL, `object`.toString(), Config.COMMENT_DETAIL_CODE, "", handler)
        showLoading("")
    }

    /**
     * The same endpoint deletes either the main comment or a reply; click_type picks which id is
     * sent as comment_id.
     */
    private fun postDelete() {
        val `object` = JSONObject()
        `object`.put("type", type)
        if (click_type == 0) {
            `object`.put("comment_id", comment_id)
        }else{
            `object`.put("comment_id", return_id)
        }
        `object`.put("token", Share.getToken(this))
        `object`.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.COMMENT_DELETE_URL, `object`.toString(), Config.COMMENT_DELETE_CODE, "", handler)
        showLoading("")
    }

    /**
     * One endpoint toggles the like. The request does not say like or unlike, so the response
     * branch flips the local state.
     */
    private fun getCollection() {
        val `object` = JSONObject()
        `object`.put("collect_type", type)
        if (click_type == 0) {
            `object`.put("return_id", comment_id)
        } else {
            `object`.put("return_id", return_id)
        }
        `object`.put("token", Share.getToken(this))
        `object`.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.COMMENT_CLICK_URL, `object`.toString(), Config.COMMENT_CLICK_CODE, "", handler)
        showLoading("")
    }
    /**
     * Last text submitted from either the bottom reply box or the reply dialog.
     */
    var content = ""

    /**
     * Sends whatever pid, reply_uid, xt_pid and content hold at call time, so the caller must set
     * them first.
     */
    private fun getReplay() {
        val `object` = JSONObject()
        `object`.put("type", type)
        `object`.put("pid", pid)
        `object`.put("reply_uid", reply_uid)
        `object`.put("xt_pid", xt_pid)
        `object`.put("content", content)
        `object`.put("token", Share.getToken(this))
        `object`.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.COMMENT_REPLAY_URL, `object`.toString(), Config.COMMENT_REPLAY_CODE, "", handler)
        showLoading("")
    }

    private fun dialog_tips() {
        val inflater = layoutInflater
        val layout = inflater.inflate(R.layout.dialog_comment, null)
        // The builder is given an EditText so that the dialog window accepts text input; the
        // custom layout then replaces the content after show().
        dialog_tips = AlertDialog.Builder(this, R.style.inputDialog).setView(EditText(this)).create()
        val window = dialog_tips!!.window
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog_tips!!.show()
        dialog_tips!!.setContentView(layout)
        dialog_tips!!.setCanceledOnTouchOutside(true)

        val manager = windowManager
        val display = manager.defaultDisplay
        val params: WindowManager.LayoutParams = dialog_tips!!.window!!.attributes
        // Full display width, with a vertical offset of half the display height; on a
        // 1920-pixel-tall display y is 960.
        params.width = display.width
        params.y = display.height / 2
        dialog_tips!!.window!!.attributes = params
        layout!!.text_replay1.setOnClickListener {
            // Empty content shows a toast and leaves the dialog open; otherwise the reply is sent
            // and the dialog is dismissed without waiting for the answer.
            content = layout.edit_replay_content1.text.toString()
            if (content == "") {
                showToastShort("内容不能为空")
                return@setOnClickListener
            }
            getReplay()
            dialog_tips!!.dismiss()
        }
    }

    /**
     * Returns the screen's layout resource, ui_comment_detail, for the base activity to inflate.
     */
    override fun setContentView(): Int {
        return R.layout.ui_comment_detail
    }

}
