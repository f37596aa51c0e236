/*
 * Shows a screen that plays one video. initData styles a white title bar, reads the "video_url"
 * intent extra, then sets up and starts the player view with an ExoPlayer engine and a
 * Contropanel1 control panel. onPause leaves fullscreen and pauses playback.
 */
package com.valtavia.hangmusic.shop.activity

import android.os.Message

import androidx.core.content.ContextCompat

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.info.CommentInfo
import com.valtavia.hangmusic.weight.Contropanel1

import kotlinx.android.synthetic.main.ui_vide.*

import org.salient.artplayer.MediaPlayerManager
import org.salient.artplayer.exo.ExoPlayer

class VideoActivity : ProActivity() {
    var info: CommentInfo? = null
    var video_url:String =""
    var page: Int = 1
    override fun setContentView(): Int {
        return R.layout.ui_vide
    }

    override fun initView() {

    }

    override fun initData() {
        getTitleBar()!!.setTitle("查看视频")
        setStatusBar(R.color.white)
        getTitleBar()!!.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.white
            )
        )
        // A missing extra gives null, which the string template turns into the text "null" rather
        // than throwing.
        video_url="${getIntent().getStringExtra("video_url")}"
        Video_particulars_play.setUp(video_url)
        // The engine is set on the shared manager instance before start() below, so it is in place
        // when playback begins.
        MediaPlayerManager.instance().setMediaPlayer(ExoPlayer(this))
        Video_particulars_play.setControlPanel(Contropanel1(this));
        Video_particulars_play.start()
    }

    override fun onPause() {
        super.onPause()
        Video_particulars_play!!.exitFullscreen()
        Video_particulars_play!!.pause()
    }

    override fun initListener() {

    }
    override fun handler(msg: Message) {
        // msg.obj must be a non-null String; any other value makes this cast throw.
        val string = msg.obj as String
        when (msg.what) {
        }
    }
}
