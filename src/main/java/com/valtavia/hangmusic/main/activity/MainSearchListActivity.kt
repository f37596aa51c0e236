/*
 * Search results screen that shows the keyword from its extras across six tabs, each backed by its
 * own fragment. initTabLayout builds the tabs and the fragments, then wires them to a ViewPager
 * through a FragmentPagerAdapter whose titles come from the same title list. XTabLayout and
 * ViewPager are linked both ways, so swiping and tapping stay in step. The starting tab is taken
 * from the position field.
 */
package com.valtavia.hangmusic.main.activity

import android.os.Message
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.androidkun.xtablayout.XTabLayout
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.main.fragment.SearchCourseFragment
import com.valtavia.hangmusic.main.fragment.SearchDatabaseFragment
import com.valtavia.hangmusic.main.fragment.SearchGoodsFragment
import com.valtavia.hangmusic.main.fragment.SearchLiveFragment
import com.valtavia.hangmusic.main.fragment.SearchVideoFragment
import com.valtavia.hangmusic.main.fragment.SearchXingFragment
import com.valtavia.hangmusic.weight.MediumEditView

class MainSearchListActivity : ProActivity() {

    var position = 0
    /**
     * Tab titles kept as a field so getPageTitle can read them after initTabLayout returns; the
     * order must match the fragments in fragmengList.
     */
    var arrayListOf: ArrayList<String> = arrayListOf()

    /**
     * Fragments in tab order, filled by initFrameLayout; the pager adapter reads pages and the
     * page count straight from this list.
     */
    var fragmengList: MutableList<Fragment> = mutableListOf()
    var keywords: String = ""
    override fun setContentView() = R.layout.ui_main_search_list

    override fun handler(msg: Message) {
        var tem = msg.obj as String
        when (msg.what) {

        }
    }

    override fun initView() {
        hideToolbar()
        val arrayListOf: ArrayList<String> = arrayListOf<String>(
            "课程" ,
            "视频" ,
            "帖子" ,
            "资料库" ,
            "直播" ,
            "商品"
        )
        initTabLayout(arrayListOf)
    }

    override fun initData() {
        // A missing "keywords" extra turns into the text "null", because toString on a null
        // String? gives that string.
        keywords = intent.getStringExtra("keywords").toString()
        position = intent.getIntExtra("position", 0)
        findViewById<MediumEditView>(R.id.edit_search).setText(keywords)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.image_back).setOnClickListener {
            finish()
        }
        mclick = findViewById(R.id.text_main_search)
        mclick1 = findViewById<MediumEditView>(R.id.edit_search)
    }

    var mclick: TextView? = null
    var mclick1: EditText? = null

    private fun initTabLayout(arrayListOf: ArrayList<String>) {
        this.arrayListOf = arrayListOf
        findViewById<XTabLayout>(R.id.xTabLayout).removeAllTabs()
        for (i: String in arrayListOf) {
            findViewById<XTabLayout>(R.id.xTabLayout).addTab(findViewById<XTabLayout>(R.id.xTabLayout).newTab().setText(i))
        }
        // The fragments must exist before the adapter is attached, since getCount reads the list
        // size.
        initFrameLayout()
        findViewById<XTabLayout>(R.id.xTabLayout).tabMode = XTabLayout.MODE_SCROLLABLE
        // position must lie between 0 and 5; any other value makes getTabAt return null, and the
        // !! then throws.
        var tab: XTabLayout.Tab = findViewById<XTabLayout>(R.id.xTabLayout).getTabAt(position)!!
        tab.select()
        findViewById<ViewPager>(R.id.viewPagerView).adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragmengList.get(position)
            }

            override fun getCount(): Int {
                return fragmengList.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return arrayListOf.get(position)
            }
        }
        // Asks the pager to keep no neighbouring pages alive beyond its own minimum.
        findViewById<ViewPager>(R.id.viewPagerView).setOffscreenPageLimit(0)
        findViewById<ViewPager>(R.id.viewPagerView).currentItem = position
        findViewById<XTabLayout>(R.id.xTabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPagerView))

        findViewById<XTabLayout>(R.id.xTabLayout).addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: XTabLayout.Tab) {

            }

            override fun onTabUnselected(tab: XTabLayout.Tab) {

            }

            override fun onTabSelected(tab: XTabLayout.Tab) {
                tab.position
                // The selected index is stored so position always mirrors the visible tab.
                position = tab.position
                findViewById<ViewPager>(R.id.viewPagerView).currentItem = position
            }
        })
    }

    private fun initFrameLayout() {
        // Each fragment gets the keyword value held at the moment this runs, in the same order as
        // the six titles.
        fragmengList.add(SearchCourseFragment().newInstance(keywords))
        fragmengList.add(SearchVideoFragment().newInstance(keywords))
        fragmengList.add(SearchXingFragment().newInstance(keywords))
        fragmengList.add(SearchDatabaseFragment().newInstance(keywords))
        fragmengList.add(SearchLiveFragment().newInstance(keywords))
        fragmengList.add(SearchGoodsFragment().newInstance(keywords))
    }
}
