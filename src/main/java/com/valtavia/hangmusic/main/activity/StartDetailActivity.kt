/*
 * Shows a detail page loaded by list id in one of two layouts. When `type` is 2 it shows a title,
 * a summary, an HTML body and a round image. Otherwise it shows a blurred cover, an HTML body, an
 * optional looping video, an optional audio track and a list of linked items. `initData` reads the
 * intent, builds the adapter and posts the request, and `handler` receives the response and fills
 * the views. A `Timer` posts message 666 every 500 ms, and `handler` pauses the audio when it
 * finds the video playing at the same time. `start_music` tracks whether the audio was started
 * from `image_detail_start`, and `onStop`, the completion listener and the 666 check all set it
 * back to false.
 */
package com.valtavia.hangmusic.main.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Message
import android.view.View
import android.webkit.WebSettings

import androidx.recyclerview.widget.LinearLayoutManager

import com.bagua.forum.ui.listener.ItemClickListener
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.course.act.CourseDetailsAct
import com.valtavia.hangmusic.info.StartDetail
import com.valtavia.hangmusic.main.adapter.StartStartAdapter
import com.valtavia.hangmusic.shop.activity.GoodsDetailActivity
import com.valtavia.hangmusic.video.controller.DefultVideoController
import com.valtavia.hangmusic.wxutil.WXShare
import com.wt.weiutils.utils.HttpUtil
import com.wt.weiutils.utils.ImageUtil
import com.yc.video.player.OnVideoStateListener

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.ui_start_detail.*

import org.json.JSONObject

class StartDetailActivity : ProActivity() {

    /**
     * Created in `initAdapter`, which runs before `getData`, so the `!!` in `handler` relies on
     * that order in `initData`.
     */
    var adapter: StartStartAdapter ?= null
    /**
     * Holds the index of the last tapped buy button, read from that button's tag.
     */
    var position:Int = 0
    /**
     * Each response that carries an audio URL releases this player and replaces it, so this
     * initial instance only serves `onStop` and `onDestroy` when no audio was loaded.
     */
    var mMediaPlayer = MediaPlayer()
    /**
     * A cancelled `java.util.Timer` cannot be scheduled again, so every place that starts polling
     * cancels this one and assigns a new `Timer` first.
     */
    var timer = Timer()
    var audio_url = ""
    /**
     * Set from each response's details, and `listener` compares it to choose the screen to open;
     * any other value makes the buy button do nothing.
     */
    var return_type = 0

    //1封 2道
    var type = 0
    private var mVideoController: DefultVideoController? = null
    /**
     * Becomes true when `image_detail_start` starts the audio, and goes back to false on a pause,
     * on stop or on completion.
     */
    var start_music = false
    /**
     * Filled from the `list_id` extra through a string template, so a missing extra becomes the
     * text "null". It is sent in the request and used in the share path.
     */
    var id = ""
    var target_id = ""

    override fun setContentView(): Int {
        return R.layout.ui_start_detail
    }

    override fun initView() {
        setToolbarTitle("星计划详情")
        setRightImagViewDrawable(R.mipmap.pic_xing_share)
        // The share path reads `id` when the button is tapped, not when this listener is attached.
        getToolbarRightImg()!!.setOnClickListener {
            val path = "/pages/home/starpages/starPlan/planDetail/planDetail?id=${id}"
            val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon)
            val wxShare = WXShare(this)
            wxShare.shareWXMiniProgramAction(path, "星计划详情", "", bitmap)
        }
        // JavaScript must be on because the HTML loaded in `handler` starts with an inline script
        // that resizes images; the cache mode prefers cached content over the network.
        val wSettings: WebSettings = text_content.settings
        wSettings.javaScriptEnabled = true
        wSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK

        mVideoController = DefultVideoController(this)
        mVideoController!!.removeAllPrivateComponents()
        Video_particulars_play.controller = mVideoController as DefultVideoController

        Video_particulars_play.setScreenScaleType(0)
        Video_particulars_play.looping = true
        // Keeps `play_btn` in step with the player: it is hidden in state 3 and shown in states 0
        // and 4, and any other state leaves it as it is.
        Video_particulars_play.setOnStateChangeListener (object : OnVideoStateListener {
            override fun onPlayerStateChanged(playerState: Int) {

            }

            override fun onPlayStateChanged(playState: Int) {
                if (playState == 3) {
                    play_btn.visibility = View.GONE
                } else if (playState == 0 || playState == 4) {
                    play_btn.visibility = View.VISIBLE
                }

            }
        })
    }

    /**
     * Pausing the audio here also resets the icon and `start_music`, so the next tap on
     * `image_detail_start` starts playback again.
     */
    override fun onStop() {
        super.onStop()
        mMediaPlayer.pause()
        start_music = false
        image_detail_start.setImageResource(R.drawable.plan_stop)
    }

    /**
     * Cancelling the timer stops the 666 checks, which start again only when the audio button or a
     * new response schedules a fresh timer.
     */
    override fun onPause() {
        super.onPause()
        Video_particulars_play.pause()
        play_btn.visibility = View.VISIBLE
        timer.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (Video_particulars_play != null) {
            Video_particulars_play.release()
        }
        mMediaPlayer.release()

    }
    /**
     * `initAdapter` must run before `getData` because the response handler calls `adapter!!`.
     */
    override fun initData() {
        id = "${intent.getStringExtra("list_id")}"
        type = intent.getIntExtra("type",0)
        if (type == 2){
            text_title.text = "职称"
        }
        initAdapter()
        getData()
    }

    override fun initListener() {
        // Starting the audio first pauses a playing video, so only the audio plays; a second tap
        // pauses the audio and flips the flag back.
        image_detail_start.setOnClickListener {
            if (!start_music){
                //未播放
                if (Video_particulars_play.isPlaying){
                    Video_particulars_play.pause()
                }
                mMediaPlayer.start()
                start_music = !start_music
                image_detail_start.setImageResource(R.drawable.plan_start)

                // Poll every 500 ms so the audio is paused once the video also plays
                timer.cancel()
                timer = Timer()
                timer.schedule(object : TimerTask() {
                    override fun run() {
                        // `run` executes on the timer's own thread, so it only posts message 666
                        // and `handler` does the view and player work.
                        val mHandler = getHandler()!!
                        val m = mHandler.obtainMessage()
                        m.arg1 = 11
                        m.what = 666
                        m.obj = ""
                        getHandler()!!.sendMessage(m)
                    }
                }, 500, 500)
            }else{
                //已播放
                mMediaPlayer.pause()
                start_music = !start_music
                image_detail_start.setImageResource(R.drawable.plan_stop)
            }
        }
        // The tap's effect depends on the current state: 0 starts, 4 resumes and 3 pauses, and
        // other states are ignored.
        play_btn.setOnClickListener {
            if (Video_particulars_play.currentPlayState == 0){
                Video_particulars_play.start()
            }else if (Video_particulars_play.currentPlayState == 4){
                Video_particulars_play.resume()
            }else if (Video_particulars_play.currentPlayState == 3){
                Video_particulars_play.pause()
            }
        }
    }

    /**
     * Reacts only to taps on `text_go_buy`; it looks up the item in `collectList` by the tapped
     * position.
     */
    private val listener = View.OnClickListener {
        if (it.id == R.id.text_go_buy) {
            // The adapter must set an Int position as the tag on the buy button, or this cast
            // throws.
            position = it.tag as Int
            // return_type 2: 商品, 3: 课程
            if (return_type == 2) {
                val intent = Intent(this, GoodsDetailActivity::class.java)
                intent.putExtra("product_id", collectList[position].id.toString())
                startActivity(intent)

            } else if (return_type == 3) {
                //课程
                if (minUid == 0){
                    goToLogin()
                    return@OnClickListener
                }
                val bundle = Bundle()
                bundle.putInt("cId", collectList[position].id)
                val intent = Intent(this, CourseDetailsAct::class.java)
                intent.putExtras(bundle)
                startActivity(intent)

            }

        }

    }
    /**
     * Passed to the adapter in `initAdapter`, and `listener` indexes into it with the tapped
     * position.
     */
    var collectList = ArrayList<StartDetail.ReturnListBean>()
    /**
     * Posts `list_id` and the uid as JSON; the reply comes back to `handler` as a message whose
     * `what` is `START_DETAIL_CODE`. The loading view stays up until a branch there hides it.
     */
    private fun getData() {
        val json = JSONObject()
        json.put("list_id", id)
        json.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.START_DETAIL_URL,json.toString(),Config.START_DETAIL_CODE,"",handler)
        showLoading("")
    }

    private fun initAdapter() {
        recycler_goods.layoutManager = LinearLayoutManager(this)
        adapter = StartStartAdapter(this,collectList,listener)
        recycler_goods.adapter = adapter
        adapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {

            }

            override fun onLongClick(position: Int) {

            }

        })

    }
    @SuppressLint("CheckResult")
    override fun handler(msg: Message) {
        val s = msg.obj as String
        if (msg.what == Config.START_DETAIL_CODE){
            val json = JSONObject(s)
            // Only a code of 200 is handled; any other reply changes nothing here.
            if (json.optInt("code") == 200){
                val data = json.optString("data")
                // The `data` field is parsed into `StartDetail`, whose `details` fills the page
                // and whose `return_list` feeds the adapter.
                val fromJson = gson!!.fromJson(data, StartDetail::class.java)
                return_type = fromJson.details.return_type
                if (type == 2){
                    hideLoading()
                    text_title.text = "职称"
                    linear_detail_dao.visibility = View.VISIBLE
                    text_name.text = fromJson.details.title
                    text_bref.text = fromJson.details.bref
                    // The body is prefixed with a script that, once the page loads, sets each img
                    // to full width and auto height so images fit the WebView.
                    text_content.loadDataWithBaseURL("http://webhost.net", "<script type='text/javascript'> window.onload = function(){var \$img = document.getElementsByTagName('img');for(var p" +
                            " in  \$img){\$img[p].style.width = '100%'; \$img[p].style.height ='auto'}}</script>" + fromJson.details.content, "text/html", "UTF-8", null)
                    ImageUtil.getInstance().loadRoundCircleImage(this,image_head,fromJson.details.imgurl,0)

                }else{
                    //星计划
                    //封面
                    ImageUtil.getInstance().loadBlurImage(mContext,image_detail_bg,fromJson.details.imgurl,0,50)
                    text_title.text = fromJson.details.title
                    text_content.loadDataWithBaseURL("http://webhost.net", "<script type='text/javascript'> window.onload = function(){var \$img = document.getElementsByTagName('img');for(var p" +
                            " in  \$img){\$img[p].style.width = '100%'; \$img[p].style.height ='auto'}}</script>" + fromJson.details.content, "text/html", "UTF-8", null)
                    ImageUtil.getInstance().loadCustRoundCircleImage(mContext,image_detail_head,fromJson.details.imgurl,0)
                    text_time.text = fromJson.details.create_time
                    text_time.visibility = View.VISIBLE
                    val video_url = fromJson.details.video_url
                    audio_url = fromJson.details.audio_url
                    // A video URL is only loaded, not started, but polling begins so that later
                    // audio playback can be paused if the video plays.
                    if (video_url != ""){
                        //视频不为空
                        video_layout.visibility = View.VISIBLE
                        Video_particulars_play.setUrl(video_url)
                        timer.cancel()
                        timer = Timer()
                        timer.schedule(object : TimerTask() {
                            override fun run() {
                                val m = handler!!.obtainMessage()
                                m.arg1 = 11
                                m.what = 666
                                m.obj = ""
                                handler!!.sendMessage(m)
                            }
                        }, 500, 500)
                    }else{
                        video_layout.visibility = View.GONE
                    }
                    // The linked list is hidden when the response has no items.
                    if (fromJson.return_list.size == 0){
                        recycler_goods.visibility = View.GONE
                    }else{
                        recycler_goods.visibility = View.VISIBLE
                    }
                    adapter!!.updateDataClear(fromJson.return_list)

                    // Without audio the loading view is hidden at once; with audio it stays until
                    // the new player reports it is prepared.
                    if (audio_url == ""){
                        hideLoading()
                        mp3_layout.visibility = View.GONE
                    }else{
                        // `setDataSource` needs an idle player, so the old one is released and a
                        // new one is built before the new URL is loaded.
                        mMediaPlayer.release()
                        mMediaPlayer = MediaPlayer()
                        mMediaPlayer.setOnCompletionListener(onMediaPlayerListener)
                        mMediaPlayer.setDataSource(audio_url)
                        mMediaPlayer.prepareAsync()
                        mMediaPlayer.setOnPreparedListener {
                            hideLoading()
                            text_time.visibility = View.VISIBLE
                            mp3_layout.visibility = View.VISIBLE
                            linear_detail_dao.visibility = View.GONE
                        }
                    }
                }
            }
        }else if (msg.what == 666){
            val b = Video_particulars_play.isPlaying
            if (b && mMediaPlayer.isPlaying){
                image_detail_start.setImageResource(R.drawable.plan_stop)
                mMediaPlayer.pause()
                start_music = false
                timer.cancel()
            }
        }
    }
    /**
     * On completion the icon and `start_music` are reset, so the next tap on `image_detail_start`
     * starts the audio again.
     */
    private val onMediaPlayerListener = MediaPlayer.OnCompletionListener {
        image_detail_start.setImageResource(R.drawable.plan_stop)
        start_music = false
    }
}
