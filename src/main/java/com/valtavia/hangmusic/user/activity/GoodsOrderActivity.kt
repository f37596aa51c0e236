/*
 * Shows the user's orders as five fixed tabs, each backed by its own GoodsOrderFragment page in a
 * ViewPager. The toolbar's right icon opens OrderSearchActivity. The launching intent's "position"
 * extra picks the first page shown. Tab selection keeps the pager and order_type in step, and the
 * message handler reads each reply as a string but acts on none of them.
 */
package com.valtavia.hangmusic.user.activity

import android.content.Intent
import android.os.Message
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.androidkun.xtablayout.XTabLayout
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.user.fragment.GoodsOrderFragment
import kotlinx.android.synthetic.main.ui_goods_order.*

/**
 * 我的订单页面
 * **/
class GoodsOrderActivity : ProActivity() {
    // Tab titles, replaced in initTabLayout; getPageTitle also reads them, so they must stay in
    // step with fragmengList.
    var arrayListOf: ArrayList<String> = arrayListOf()
    // Index of the page shown first, read from the intent extra "position", defaulting to 0.
    var position:Int = 0
    // One page per tab, in tab order: index i pairs with title arrayListOf[i]. It is filled by
    // initFrameLayout.
    var fragmengList:MutableList<Fragment> = mutableListOf()
    // Set to the selected tab index plus one, so the first tab gives "1" and the fourth gives "4".
    var order_type: String = "1"

    override fun initListener() {
    }

    override fun initView() {
        setToolbarTitle("我的订单")
        setRightImagViewDrawable(R.drawable.shop_search)
        // The !! throws if the base class returns no right image view.
        getToolbarRightImg()!!.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent = Intent(this@GoodsOrderActivity,OrderSearchActivity::class.java)
                startActivity(intent)
            }
        })
        // These five titles pair by index with the five fragments added in initFrameLayout.
        initTabLayout(arrayListOf = arrayListOf("全部","待付款","待发货","待收货","待评价"))
    }
    private fun initTabLayout(arrayListOf:ArrayList<String>){
        this.arrayListOf = arrayListOf
        position = intent.getIntExtra ("position",0)
        xTabLayout.setTabMode(XTabLayout.MODE_FIXED)
        for (index in arrayListOf){
            xTabLayout.addTab(xTabLayout.newTab().setText(index))
        }

        //把Tabs和Fragment关联
        initFrameLayout()
        // initFrameLayout runs just before this, because the adapter's getCount and getItem read
        // fragmengList.
        viewPagerView.run {
            adapter = object : FragmentPagerAdapter(supportFragmentManager) {
                override fun getItem(position: Int): Fragment = fragmengList[position]
                override fun getCount(): Int = fragmengList.size

                override fun getPageTitle(position: Int): CharSequence? {
                    return arrayListOf[position]
                }
            }
        }

        //设置默认选中的Fragmnet
        viewPagerView.currentItem = position
        //关联ViewPagerrm
        xTabLayout.setupWithViewPager(viewPagerView)
        //添加Tab选中切换监听
        xTabLayout.addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(p0: XTabLayout.Tab) {
                //设置当前选中的Fragment呢
                order_type = (p0.position + 1).toString()
                viewPagerView.setCurrentItem(p0.position)
            }
            override fun onTabReselected(p0: XTabLayout.Tab) { }
            override fun onTabUnselected(p0: XTabLayout.Tab) { }
        })
    }
    // Each call appends five pages, so it must run once per activity or the page count would no
    // longer match the titles.
    private fun initFrameLayout(){
        fragmengList.add(GoodsOrderFragment().newInstance(""))
        fragmengList.add(GoodsOrderFragment().newInstance("1"))
        fragmengList.add(GoodsOrderFragment().newInstance("2"))
        fragmengList.add(GoodsOrderFragment().newInstance("3"))
        fragmengList.add(GoodsOrderFragment().newInstance("4"))
    }

    override fun initData() {
    }

    override fun handler(msg: Message) {
        // The cast throws if obj is not a String, and the empty when means no reply changes the
        // screen.
        val json = msg.obj as String
        when(msg.what){
        }
    }

    override fun setContentView(): Int {
        return R.layout.ui_goods_order
    }
}
