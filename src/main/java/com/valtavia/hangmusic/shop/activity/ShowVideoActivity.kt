/*
 * Plays the video at the "url" intent extra in a looping VideoPlayer. initView builds the
 * controller and configures the player, and initData then uses that controller's thumb for a Glide
 * preview. initData sets the URL and starts playback one second later through startRunnable.
 * Playback pauses in onStop and resumes in onResume.
 */
package com.valtavia.hangmusic.shop.activity

import android.os.Message
import com.bumptech.glide.Glide
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.video.controller.BasisVideoController
import com.valtavia.hangmusic.video.controller.DefultVideoController
import com.yc.video.player.VideoPlayer

class ShowVideoActivity : ProActivity(){
    var mVideoController: BasisVideoController? = null
    /**
     * This is kept as a field so that onDestroy can cancel the same delayed start.
     */
    private val startRunnable = Runnable {
        findViewById<VideoPlayer>(R.id.videoPlayer).start()
    }

    override fun setContentView(): Int = R.layout.show_video_layout

    override fun handler(msg: Message) {
    }

    override fun initView() {
        setToolbarTitle("视频")
        //1.创建VideoPlayerController对象
        mVideoController = DefultVideoController(getContext()!!)
        //2.VideoPlayerController设置给mVideoPlayer
        findViewById<VideoPlayer>(R.id.videoPlayer).setController(mVideoController)
        findViewById<VideoPlayer>(R.id.videoPlayer).setScreenScaleType(0)
        findViewById<VideoPlayer>(R.id.videoPlayer).setLooping(true)
        // The player is paused and released before initData gives it a URL.
        findViewById<VideoPlayer>(R.id.videoPlayer).pause()
        findViewById<VideoPlayer>(R.id.videoPlayer).release()
    }

    override fun onDestroy() {
        // This removes a start still pending from initData, so it cannot run on the released
        // player.
        findViewById<VideoPlayer>(R.id.videoPlayer).removeCallbacks(startRunnable)
        findViewById<VideoPlayer>(R.id.videoPlayer).release()
        super.onDestroy()

    }

    override fun onStop() {
        super.onStop()
        findViewById<VideoPlayer>(R.id.videoPlayer).pause()
    }

    override fun initData() {
        var url = intent.getStringExtra("url")
        // The !! depends on initView having already created mVideoController.
        Glide.with(this).load(url).into(mVideoController!!.getThumb())
        findViewById<VideoPlayer>(R.id.videoPlayer).setUrl(url)
        findViewById<VideoPlayer>(R.id.videoPlayer).postDelayed(startRunnable,1000)
    }

    override fun onResume() {
        super.onResume()
        if(findViewById<VideoPlayer>(R.id.videoPlayer) != null){
            findViewById<VideoPlayer>(R.id.videoPlayer).resume()
        }
    }
    override fun initListener() {
    }
}
