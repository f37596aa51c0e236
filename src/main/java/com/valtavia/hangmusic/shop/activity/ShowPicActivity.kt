/*
 * Shows one image, loaded from the "url" intent extra into the showPic view, under the title "图片".
 */
package com.valtavia.hangmusic.shop.activity

import android.os.Message
import android.widget.ImageView
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProActivity
import com.wt.weiutils.utils.ImageUtil

class ShowPicActivity : ProActivity(){

    override fun setContentView(): Int = R.layout.show_pic_layout

    override fun handler(msg: Message) {
    }

    override fun initView() {
        setToolbarTitle("图片")
    }

    override fun initData() {
        var url = intent.getStringExtra("url")
        // The url and the 0 argument are passed straight to ImageUtil without any check.
        ImageUtil.getInstance().loadImageNoTransformation(getContext(),findViewById<ImageView>(R.id.showPic),0,url)
    }
    override fun initListener() {
    }
}
