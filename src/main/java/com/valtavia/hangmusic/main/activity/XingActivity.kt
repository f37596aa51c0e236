/*
 * Hosts a four-page pager driven by a bottom radio group, and keeps the checked button in step
 * with the page shown. initData opens the pager at the "position" extra and checks the matching
 * button. It registers the listener only after that, so the first check does not run it. Main and
 * shop switch pages at once; course and person need getMinUid() to be non-zero and otherwise call
 * goToLogin. showIndex records the page actually shown, and onActivityResult re-checks that page's
 * button.
 */
package com.valtavia.hangmusic.main.activity

import android.content.Intent
import android.os.Message

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.XingPagerAdapter
import kotlinx.android.synthetic.main.activity_xing.*

class XingActivity : ProActivity() {

    private var adapter: XingPagerAdapter? = null
    var position = 0
    // Page last switched to by the intent or the listener. It stays unchanged when the login
    // branch is taken, so it can differ from the checked button.
    private var showIndex = 0
    var content = ""

    override fun initView() {
        hideToolbar()
    }

    override fun initData() {
        position = intent.getIntExtra("position", 0)
        showIndex = position
        adapter = XingPagerAdapter(supportFragmentManager, "")
        viewpager.adapter = adapter
        viewpager.offscreenPageLimit = 1
        viewpager.currentItem = position
        // Positions 0, 2 and 3 get their own button. Any other value checks the
        // shop button while the pager still opens at that position.
        if (position == 0) {
            bottom_main.isChecked = true
        } else if (position == 2) {
            bottom_course.isChecked = true
        } else if (position == 3) {
            bottom_person.isChecked = true
        } else {
            bottom_shop.isChecked = true
        }
        radio_group.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.bottom_main -> {
                    showIndex = 0
                    // Passing false jumps straight to the page without the scroll animation.
                    viewpager.setCurrentItem(0, false)
                }
                R.id.bottom_shop -> {
                    showIndex = 1
                    viewpager.setCurrentItem(1, false)
                }
                R.id.bottom_course -> if (getMinUid() == 0) {
                    goToLogin()
                } else {
                    showIndex = 2
                    viewpager.setCurrentItem(2, false)
                }
                R.id.bottom_person -> if (getMinUid() == 0) {
                    goToLogin()
                } else {
                    showIndex = 3
                    viewpager.setCurrentItem(3, false)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Restore the tab that was selected before leaving
        if (showIndex == 0) {
            bottom_main.isChecked = true
        } else if (showIndex == 1) {
            bottom_shop.isChecked = true
        } else if (showIndex == 2) {
            bottom_course.isChecked = true
        } else if (showIndex == 3) {
            bottom_person.isChecked = true
        }
    }

    override fun setContentView(): Int {
        return R.layout.activity_xing
    }


    override fun handler(msg: Message) {
    }

    override fun initListener() {
    }

}
