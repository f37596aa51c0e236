/*
 * Shows a screen with two text tabs, textVip and textCourse, and one container, linearAddView,
 * that holds the fragment for whichever tab was tapped. initView puts a DailiVipFragment in the
 * container and hides the toolbar. Each tab's click listener restyles both tabs, then replaces the
 * container's fragment with a new instance. The back image closes the activity.
 */
package com.valtavia.hangmusic.user.activity

import android.graphics.Color
import android.os.Message
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.user.fragment.DailiCourseFragment
import com.valtavia.hangmusic.user.fragment.DailiVipFragment
import kotlinx.android.synthetic.main.ui_daili.*

class DailiActivity : ProActivity() {
    override fun setContentView(): Int {
        return R.layout.ui_daili
    }

    override fun handler(msg: Message) {
        val data = msg.obj as String
    }

    override fun initView() {
        hideToolbar()
        // Clears any plain views from the container; replace then removes any fragment already
        // added to this container id before adding the new one.
        linearAddView.removeAllViews()
        val vipFragment = DailiVipFragment()
        // commitAllowingStateLoss lets the swap run even after instance state has been saved, but
        // the swap may then be lost if the activity is recreated.
        supportFragmentManager.beginTransaction().replace(
            R.id.linearAddView,
            vipFragment
        ).commitAllowingStateLoss()
    }

    override fun initData() {
    }

    override fun initListener() {
        textVip.setOnClickListener {
            // The tapped tab gets the filled drawable and white text, and the other gets the
            // outlined drawable and dark text; the course listener does the reverse.
            textVip.setBackgroundResource(R.drawable.btn_blue_left)
            textVip.setTextColor(Color.parseColor("#ffffff"))
            textCourse.setBackgroundResource(R.drawable.btn_blue_line_right)
            textCourse.setTextColor(Color.parseColor("#333333"))
            linearAddView.removeAllViews()
            // A new fragment is built on every tap, so the state of the previously shown tab's
            // fragment is not kept.
            val vipFragment = DailiVipFragment()
            supportFragmentManager.beginTransaction().replace(
                R.id.linearAddView,
                vipFragment
            ).commitAllowingStateLoss()
        }
        textCourse.setOnClickListener {
            textCourse.setBackgroundResource(R.drawable.btn_blue_right)
            textCourse.setTextColor(Color.parseColor("#ffffff"))
            textVip.setBackgroundResource(R.drawable.btn_blue_line_left)
            textVip.setTextColor(Color.parseColor("#333333"))
            linearAddView.removeAllViews()
            val courseFragment = DailiCourseFragment()
            supportFragmentManager.beginTransaction().replace(
                R.id.linearAddView,
                courseFragment
            ).commitAllowingStateLoss()
        }
        image_back.setOnClickListener {
            finish()
        }

    }
}
