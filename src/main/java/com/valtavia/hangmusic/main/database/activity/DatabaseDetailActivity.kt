/*
 * Shows one database item fetched by its list id, plays its original or accompaniment audio,
 * toggles its collected state and downloads its audio and images. Each HTTP reply comes back
 * through handler as a Message whose what is the request code and whose obj is the raw JSON body.
 * The detail reply fills the lateinit info, which the play, version-picker and download actions
 * all read, so these must run only after that reply. A download runs as a chain: the original
 * track, then the accompaniment, then each image in turn. It is driven by downSuccess through
 * mDownStatus and downIndex, and postDown reports it to the server once the accompaniment
 * finishes.
 */
package com.valtavia.hangmusic.main.database.activity

import android.app.AlertDialog
import android.app.Dialog
import android.media.MediaPlayer
import android.os.Message
import android.view.View
import android.widget.ImageView
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config.Companion.DATABASE_DETAIL_CODE
import com.valtavia.hangmusic.base.Config.Companion.DATABASE_DETAIL_URL
import com.valtavia.hangmusic.base.Config.Companion.DATABASE_DOWN_CODE
import com.valtavia.hangmusic.base.Config.Companion.DATABASE_DOWN_URL
import com.valtavia.hangmusic.base.Config.Companion.GOODS_COLLECTION_CODE
import com.valtavia.hangmusic.base.Config.Companion.GOODS_COLLECTION_URL
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.DataBaseDetail
import com.valtavia.hangmusic.utils.dialog.TipsDialog
import com.valtavia.hangmusic.utils.download.DownLoadFileUtils
import com.valtavia.hangmusic.utils.network.NetworkHelper
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.RegularTextView
import com.lzy.okgo.model.Progress
import com.wt.weiutils.utils.HttpUtil
import com.wt.weiutils.utils.ImageUtil
import kotlinx.android.synthetic.main.ui_database_detail.*
import org.json.JSONObject

class DatabaseDetailActivity : ProActivity(), DownLoadFileUtils.IDownLoadListener {
    override fun handler(msg: Message) {
        // Every message handled here carries a String in obj; the 1234 timer messages set obj to
        // "" so this cast holds for them too.
        val s = msg.obj as String
        when (msg.what) {
            DATABASE_DOWN_CODE -> {
                //下载
                hideLoading()
                // The JSONObject constructor throws JSONException if the body is not a JSON
                // object.
                val json = JSONObject(s)
                val code = json.optInt("code")
                if (code == 200) {
                    // The server accepted the download, so the count text switches to the
                    // downloaded label and stops taking clicks, matching what the detail reply
                    // does when user_down_res is 1.
                    is_down = 1
                    dialog_tips!!.dismiss()
                    text_music_count.text = "已下载"
                    text_music_count.isClickable = false
                }
            }
            DATABASE_DETAIL_CODE -> {
                // 详情
                hideLoading()
                val json = JSONObject(s)
                val code = json.optInt("code")
                if (code == 200) {
                    val data = json.optString("data")
                    // Replaces info on every detail reply; closures created below read the field
                    // when they run, not when they were built.
                    info = getGson()!!.fromJson<DataBaseDetail>(
                        data,
                        DataBaseDetail::class.java
                    )
                    text_database_title.text = info.title
                    text_database_content.text = info.f_title
                    var label = ""
                    // Joins tags with a tab and hash before each, e.g. tab ["a","b"] gives
                    // "\t#a\t#b"; an empty list leaves the label empty.
                    for (i in 0 until info.tab.size) {
                        label = label + "\t#" + info.tab[i]
                    }
                    text_lable.text = label
                    ImageUtil.getInstance().loadCircleImage(
                        this@DatabaseDetailActivity,
                        image_database_icon,
                        info.imgurl,
                        0
                    )
                    // Stored for postDown, which sends it as the item id.
                    id = info.id.toString()
                    //下半部分内容
                    text_music_title.text = info.title
                    text_music_content.text = info.f_title
                    //添加图片
                    img_layout.removeAllViews()
                    for (i in 0 until info.imgarr.size) {
                        val bean = info.imgarr[i]
                        val image = ImageView(this)
                        ImageUtil.getInstance()
                            .loadImageCustomHeightByWidth(this, image, 0, bean.imgurl)

                        // Saving a single image is offered only when the user already owns the
                        // download (user_down_res is 1); the long press is consumed either way by
                        // returning true.
                        image.setOnLongClickListener {
                            if (info.user_down_res == 1) {
                                val dialog1 = TipsDialog(this@DatabaseDetailActivity,
                                    object : TipsDialog.OnClick {
                                        override fun click(v: View) {
                                            if (mDownLoadUtils == null) {
                                                mDownLoadUtils =
                                                    DownLoadFileUtils(
                                                        this@DatabaseDetailActivity,
                                                        this@DatabaseDetailActivity
                                                    )
                                            }
                                            // State 3 with downIndex = i starts at the pressed
                                            // image; since downSuccess advances downIndex in state
                                            // 3, later images in the list are fetched too until
                                            // the end is reached.
                                            mDownStatus = 3
                                            downIndex = i
                                            onDownLoadImgAction()
                                        }
                                    })
                                dialog1.show()
                                dialog1.setTips("是否保存该图片？")
                            }
                            true
                        }
                        img_layout.addView(image)
                    }
                    ImageUtil.getInstance().loadCircleImage(
                        this@DatabaseDetailActivity,
                        image_music_head,
                        info.imgurl,
                        0
                    )
                    // The collect icon and the later toggle both start from the server's
                    // is_collect value.
                    is_collect = info.is_collect
                    if (is_collect == 1) {
                        image_database_collection.setImageResource(R.drawable.database_collection_white2)
                    } else {
                        image_database_collection.setImageResource(R.drawable.database_collection_white)
                    }
                    // 1 means the user already has this download; any other value shows the price
                    // in points or lebi and enables the click that opens dialogDown.
                    is_down = info.user_down_res
                    if (is_down == 1) {
                        text_music_count.text = "已下载"
                        text_music_count.isClickable = false
                    } else {
                        text_music_count.text =
                            "下载仅需" + info.need_score + "积分或" + info.need_lebi + "乐币"
                        text_music_count.isClickable = true
                    }
                } else {
                    val msg = json.optString("msg")
                    showToastShort(msg)
                }
            }
            GOODS_COLLECTION_CODE -> {//收藏
                hideLoading()
                val json = JSONObject(s)
                val code = json.optInt("code")
                if (code == 200) {
                    // The server reply only confirms success; the new state is found by flipping
                    // the local flag, so it relies on is_collect mirroring the server.
                    if (is_collect == 0) {
                        is_collect = 1
                        image_database_collection.setImageResource(R.drawable.database_collection_white2)
                    } else {
                        is_collect = 0
                        image_database_collection.setImageResource(R.drawable.database_collection_white)
                    }
                } else {
                    val msg = json.optString("msg")
                    showToastShort(msg)
                }
            }
            // Seek-bar timer: while the player is playing, copy its position in milliseconds to
            // playSeekBar and re-post itself after 1000 ms; once playback stops, the chain ends
            // until the next prepared listener posts a new 1234.
            1234 -> {
                // Stops the loop after the activity is closing or onDestroy has nulled the player.
                if (isFinishing) {
                    return
                }
                if (mMediaPlayer == null) {
                    return
                }
                if (mMediaPlayer!!.isPlaying) {
                    val currentPosition = mMediaPlayer!!.currentPosition
                    log("mMediaPlayer!!.getCurrentPosition() : $currentPosition")
                    playSeekBar.progress = currentPosition
                    val message = Message.obtain()
                    message.what = 1234
                    message.obj = ""
                    getHandler()!!.sendMessageDelayed(message, 1000)
                }
            }
        }
    }

    override fun setContentView(): Int {
        return R.layout.ui_database_detail
    }

    override fun initView() {

        setToolbarTitle("详情")
    }

    lateinit var info: DataBaseDetail
    override fun initData() {
        // getStringExtra returns null when the extra is absent, and Kotlin's toString on null
        // gives the text "null".
        list_id = intent.getStringExtra("list_id").toString()
        count = intent.getIntExtra("count", 0)
        // Initial path from the caller; the start button compares it with info.yuan_music to
        // choose which track to play.
        music_path = (intent.getStringExtra("music_path") as String?).toString()
        // Starts the detail request that fills info.
        getGoods()
    }

    override fun initListener() {
        // Applies only to the player built at construction; the start button replaces the player
        // and sets its own prepared listener.
        mMediaPlayer!!.setOnPreparedListener {
            //准备播放音频
            relative_base_music.visibility = View.GONE
            image_music_head.setImageResource(R.drawable.database_head)
        }
        image_database_start.setOnClickListener {
            // Starting always releases the current player and builds a new one, so playback after
            // a pause begins again from the start rather than resuming.
            if (!start_music) {
                mMediaPlayer!!.release()
                mMediaPlayer = MediaPlayer()
                mMediaPlayer?.setOnCompletionListener(onMediaPlayerListener)
                // Only the original track survives this check; any other path, including one from
                // the intent, becomes ban_music. E.g. after choosing the original in dialog_photo,
                // music_path equals yuan_music and stays.
                if (music_path != info.yuan_music) {
                    music_path = info.ban_music
                }
                mMediaPlayer!!.setDataSource(music_path)
                //prepare() 方法，需要缓冲的数据比较大，所以使用异步缓冲，使用prepareAsync()
                // 异步缓冲的话调用这个方法后，还需要处理对应的缓冲监听接口。
                mMediaPlayer!!.prepareAsync()
                image_database_start.setImageResource(R.drawable.database_stop)

                // Playback, seek-bar max and the 1234 timer all wait until asynchronous
                // preparation finishes.
                mMediaPlayer!!.setOnPreparedListener {
                    //准备播放音频
                    relative_base_music.visibility = View.GONE
                    image_music_head.setImageResource(R.drawable.database_head)
                    mMediaPlayer!!.start()
                    playSeekBar.max = mMediaPlayer!!.duration
                    val message = Message.obtain()
                    message.what = 1234
                    message.obj = ""
                    getHandler()!!.sendMessage(message)
                }
                // start_music mirrors whether the button is in the playing state; the completion
                // listener resets it to false.
                start_music = !start_music
                image_database_start.setImageResource(R.drawable.database_stop)
            } else {
                mMediaPlayer!!.pause()
                start_music = !start_music
                image_database_start.setImageResource(R.drawable.database_start)
            }
        }

        image_database_collection.setOnClickListener {
            // A uid of 0 is treated as not logged in, and login is required before collecting or
            // downloading.
            if (getMinUid() == 0) {
                goToLogin()
                return@setOnClickListener
            }
            postCollection()
        }
        linear_database_choose.setOnClickListener {
            dialog_photo()
        }

        linear_music_down.setOnClickListener {
            if (getMinUid() == 0) {
                goToLogin()
                return@setOnClickListener
            }
            if (is_down != 1) {
                //下载
                dialogDown()
            }
        }

        text_music_count.setOnClickListener {
            if (getMinUid() == 0) {
                goToLogin()
                return@setOnClickListener
            }
            if (is_down != 1) {
                //下载
                dialogDown()
            }
        }
    }


    var list_id = ""
    var count = 0
    var music_path = ""
    /**
     * Created with the activity so initListener and onStop can use it; onDestroy releases it and
     * sets it to null.
     */
    private var mMediaPlayer: MediaPlayer? = MediaPlayer()

    override fun onResume() {
        super.onResume()
        status_music = true
    }

    override fun onStop() {
        super.onStop()
        mMediaPlayer!!.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mMediaPlayer?.release()
        mMediaPlayer = null
    }

    /**
     * 音频播放完成
     */
    var start_music = false
    /**
     * Called when a track ends: resets the button icon and flag so the next tap builds and starts
     * a new player.
     */
    private val onMediaPlayerListener = MediaPlayer.OnCompletionListener {
        image_database_start.setImageResource(R.drawable.database_start)
        start_music = false
    }

    var status_music = true
    /**
     * Holds whichever of the download-type dialog or version-picker dialog was opened last.
     */
    private var dialog_tips: Dialog? = null

    var is_collect = 0

    private fun getGoods() {
        val json = JSONObject()
        // The detail request is keyed by list_id plus the current uid, so per-user fields such as
        // is_collect and user_down_res come back for this user.
        json.put("list_id", list_id)
        json.put("uid", Share.getUid(this))
        HttpUtil.getInstance()
            .postJson(DATABASE_DETAIL_URL, json.toString(), DATABASE_DETAIL_CODE, "", getHandler())
        showLoading("")
    }

    private fun postCollection() {
        val json = JSONObject()
        json.put("return_id", list_id)
        // collect_type 3 is sent with list_id as return_id; the same request toggles in both
        // directions.
        json.put("collect_type", 3)
        json.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(
            GOODS_COLLECTION_URL,
            json.toString(),
            GOODS_COLLECTION_CODE,
            "",
            getHandler()
        )
        showLoading("")
    }


    /**
     * Sent after both audio files finish downloading; it sends no loading indicator of its own,
     * since the download chain already shows one.
     */
    private fun postDown() {
        val json = JSONObject()
        json.put("id", id)
        json.put("dikou_type", dikou_type)
        json.put("uid", Share.getUid(this))
        json.put("token", Share.getToken(this))
        HttpUtil.getInstance()
            .postJson(DATABASE_DOWN_URL, json.toString(), DATABASE_DOWN_CODE, "", getHandler())
    }

    /**
     * Payment choice for postDown, set by dialogDown: "1" when the points icon is picked, "2" for
     * lebi; defaults to "1".
     */
    var dikou_type = "1"
    var id = ""

    /**
     * 下载
     */
    private fun dialogDown() {
        // Builds the payment-type dialog; the two icons act as a radio pair that swaps the yes/not
        // images and sets dikou_type.
        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.dialog_dikou_type, null)
        dialog_tips = AlertDialog.Builder(this).create()
        dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog_tips!!.show()
        dialog_tips!!.setContentView(view)
        dialog_tips!!.setCanceledOnTouchOutside(true)
        dialog_tips!!.findViewById<ImageView>(R.id.image_di_jifen).setOnClickListener {
            dialog_tips!!.findViewById<ImageView>(R.id.image_di_jifen)
                .setImageResource(R.drawable.database_yes)
            dialog_tips!!.findViewById<ImageView>(R.id.image_di_lebi)
                .setImageResource(R.drawable.database_not)
            dikou_type = "1"
        }

        dialog_tips!!.findViewById<ImageView>(R.id.image_di_lebi).setOnClickListener {
            dialog_tips!!.findViewById<ImageView>(R.id.image_di_lebi)
                .setImageResource(R.drawable.database_yes)
            dialog_tips!!.findViewById<ImageView>(R.id.image_di_jifen)
                .setImageResource(R.drawable.database_not)
            dikou_type = "2"
        }

        dialog_tips!!.findViewById<RegularTextView>(R.id.text_down_sure).setOnClickListener {
            if (mDownLoadUtils == null) {
                mDownLoadUtils =
                    DownLoadFileUtils(this@DatabaseDetailActivity, this@DatabaseDetailActivity)
            }
            // State 1 marks the original track as in flight, so downSuccess next starts the
            // accompaniment.
            mDownStatus = 1
            // APN type 1 is handled as Wi-Fi and downloads at once; any other type first asks for
            // confirmation in a TipsDialog.
            when (NetworkHelper.getAPNType(context)) {
                1 -> {
                    // 表示wifi连接类型
                    showLoading("", false, false)
                    mDownLoadUtils!!.downLoadMusicAction(
                        info.yuan_music,
                        info.title + ".mp3"
                    )
                }
                else -> {
                    // 其他联网类型 2g、3g、4g
                    TipsDialog(this@DatabaseDetailActivity, object : TipsDialog.OnClick {
                        override fun click(v: View) {
                            when (v.id) {
                                R.id.tv_confirm -> {
                                    showLoading("", false, false)
                                    mDownLoadUtils!!.downLoadMusicAction(
                                        info.yuan_music, info.title + ".mp3"
                                    )
                                }
                            }
                        }
                    }).apply {
                        show()
                        setTips("当前为非Wi-Fi环境，请注意流量消耗")
                    }
                }
            }
            // The payment dialog closes right after the choice, while the non-Wi-Fi confirmation,
            // if shown, stays open on its own.
            dialog_tips!!.dismiss()
        }
    }


    /**
     * 选择播放版本
     */
    private fun dialog_photo() {
        // Version picker; its width is set to the display width and its y offset to the display
        // height to place it at the bottom edge.
        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.dialog_choose_music, null)
        dialog_tips = AlertDialog.Builder(this).create()
        dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog_tips!!.show()
        dialog_tips!!.setContentView(view)
        dialog_tips!!.setCanceledOnTouchOutside(true)
        val wm = windowManager
        val display = wm.defaultDisplay
        val lp = dialog_tips!!.window!!.attributes
        lp.width = display.width
        lp.y = display.height
        dialog_tips!!.window!!.attributes = lp
        dialog_tips!!.findViewById<MediumTextView>(R.id.text_choose_cancel).setOnClickListener { dialog_tips!!.dismiss() }
        dialog_tips!!.findViewById<MediumTextView>(R.id.text_yuan).setOnClickListener {
            // If audio is playing, switch at once by rebuilding the player on the original track;
            // otherwise only record the path for the next start tap.
            if (mMediaPlayer!!.isPlaying) {
                mMediaPlayer!!.release()
                mMediaPlayer = MediaPlayer()
                mMediaPlayer?.setOnCompletionListener(onMediaPlayerListener)
                music_path = info.yuan_music
                mMediaPlayer!!.setDataSource(music_path)
                mMediaPlayer!!.prepareAsync()
                image_database_start.setImageResource(R.drawable.database_stop)
                mMediaPlayer!!.setOnPreparedListener {
                    //准备播放音频
                    mMediaPlayer!!.start()
                }
            } else {
                music_path = info.yuan_music
            }
            text_music_type.text = "原奏"
            dialog_tips!!.dismiss()
        }

        dialog_tips!!.findViewById<MediumTextView>(R.id.text_ban).setOnClickListener {
            // Same switch as the original-track option, but to the accompaniment track.
            if (mMediaPlayer!!.isPlaying) {
                mMediaPlayer!!.release()
                mMediaPlayer = MediaPlayer()
                mMediaPlayer?.setOnCompletionListener(onMediaPlayerListener)
                music_path = info.ban_music
                mMediaPlayer!!.setDataSource(music_path)
                mMediaPlayer!!.prepareAsync()
                image_database_start.setImageResource(R.drawable.database_stop)
                mMediaPlayer!!.setOnPreparedListener {
                    //准备播放音频
                    mMediaPlayer!!.start()
                }
            } else {
                music_path = info.ban_music
            }
            text_music_type.text = "伴奏"
            dialog_tips!!.dismiss()
        }
    }

    /**
     * Advances the download chain: 1 to 2 fetches the accompaniment, 2 to 3 starts images at index
     * 0 and sends postDown, and 3 moves on to the next image.
     */
    override fun downSuccess(path: String?) {
        if (mDownStatus == 1) {
            mDownStatus = 2
            mDownLoadUtils!!.downLoadMusicAction(
                info.ban_music,
                info.title + "-伴奏.mp3"
            )
        } else if (mDownStatus == 2) {
            downIndex = 0
            mDownStatus = 3
            onDownLoadImgAction()
            postDown()
        } else {
            downIndex++
            mDownStatus = 3
            onDownLoadImgAction()
        }
    }

    var mDownLoadUtils: DownLoadFileUtils? = null
    var mDownStatus = 0
    var downIndex = 0
    /**
     * Downloads imgarr[downIndex], or ends the chain with a toast when downIndex reaches the list
     * size or the list is empty. E.g. with 2 images, indexes 0 and 1 are fetched and index 2
     * finishes.
     */
    fun onDownLoadImgAction() {
        if (info.imgarr.size > 0) {
            if (downIndex == info.imgarr.size) {
                hideLoading()
                showToast("下载完成")
            } else {
                // The current time in milliseconds is added to the file name so images of the same
                // item get distinct names.
                mDownLoadUtils!!.downLoadImgAction(
                    info.imgarr.get(downIndex).imgurl,
                    info.title + "-" + System.currentTimeMillis() + ".jpg"
                )
            }
        } else {
            hideLoading()
            showToast("下载完成")
        }
    }
    /**
     * Any failure ends the whole chain; later files are not requested and postDown is not sent.
     */
    override fun downFail(code: Int, errorMsg: String?) {
        hideLoading()
        showToastShort(errorMsg ?: "下载失败")

    }

    override fun downProgress(progress: Progress?) {

    }
    /**
     * 1 once the user owns this download, from the detail reply or a successful download reply;
     * the download clicks do nothing while it is 1.
     */
    var is_down = 0
}
