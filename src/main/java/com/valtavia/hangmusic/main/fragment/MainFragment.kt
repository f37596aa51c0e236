/*
 * Drives the app's home screen: it requests index data, course, video and shop lists over HTTP and
 * fills a banner, a navigation grid, a hot-news flipper and a tabbed goods grid from the
 * responses. Every request passes this fragment's handler and a Config code, and handler
 * dispatches each JSON reply by that code. One RecyclerView, recycler_goods, is given a new
 * adapter whenever a tab is selected, and videoPage carries the video page between load-more and
 * the reply. A location fix reloads the index for the current district, and the city picker uses a
 * district list that is cached through Share. The follow button stores its row in position1 before
 * the request, and the later follow reply reads it back.
 */
package com.valtavia.hangmusic.main.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.ServiceSettings
import com.amap.api.services.district.DistrictResult
import com.amap.api.services.district.DistrictSearch
import com.amap.api.services.district.DistrictSearchQuery
import com.androidkun.xtablayout.XTabLayout
import com.bagua.forum.ui.listener.ItemClickListener
import com.google.gson.reflect.TypeToken
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.valtavia.hangmusic.Apps
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.activity.ChooseCityActivity
import com.valtavia.hangmusic.activity.MainActivity
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProV4Fragment
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.course.act.CourseBrandAct
import com.valtavia.hangmusic.course.act.CourseDetailsAct
import com.valtavia.hangmusic.course.act.CourseListAct
import com.valtavia.hangmusic.course.act.CourseMineAct
import com.valtavia.hangmusic.info.CourseInfo
import com.valtavia.hangmusic.info.MainInfo
import com.valtavia.hangmusic.info.ShopInfo
import com.valtavia.hangmusic.info.VideoInfo
import com.valtavia.hangmusic.live.act.LiveTabAct
import com.valtavia.hangmusic.login.CodeActivity
import com.valtavia.hangmusic.main.activity.MainSearchActivity
import com.valtavia.hangmusic.main.activity.ScanAct
import com.valtavia.hangmusic.main.activity.StartActivity
import com.valtavia.hangmusic.main.activity.XingActivity
import com.valtavia.hangmusic.main.adapter.CourseHotAdapter
import com.valtavia.hangmusic.main.adapter.MainTypeAdapter
import com.valtavia.hangmusic.main.adapter.VideoHotAdapter
import com.valtavia.hangmusic.main.database.activity.DatabaseIndexActivity
import com.valtavia.hangmusic.shop.activity.GoodsDetailActivity
import com.valtavia.hangmusic.shop.adapter.ShopAdapter
import com.valtavia.hangmusic.user.activity.IntegralActivity
import com.valtavia.hangmusic.user.activity.InviteAct
import com.valtavia.hangmusic.user.message.activity.MessageMainActivity
import com.valtavia.hangmusic.utils.CommonUtil
import com.valtavia.hangmusic.utils.controller.BannerController
import com.valtavia.hangmusic.video.act.VideoListAct
import com.valtavia.hangmusic.weight.MyListview
import com.valtavia.hangmusic.weight.NoScrollViewPager
import com.stx.xhb.androidx.transformers.Transformer
import com.wt.weiutils.HHLog
import com.wt.weiutils.utils.AppManager
import com.wt.weiutils.utils.HttpUtil
import com.wt.weiutils.utils.ImageUtil
import com.zaaach.tabradiobutton.TabRadioButton

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.android.synthetic.main.fragment_main.*

import org.json.JSONObject

/**
 * Implements AMapLocationListener so that startLocaion can register this fragment itself as the
 * receiver of location fixes.
 */
class MainFragment : ProV4Fragment(),AMapLocationListener {
    /**
     * Page number for the video tab. It is reset to 1 when that tab is selected and incremented by
     * load-more. handler replaces the list when it is 1 and appends otherwise.
     */
    private var videoPage = 1
    /**
     * Assigned only in the MAIN_INDEX_CODE success branch of handler, so reading it before the
     * first successful index reply throws UninitializedPropertyAccessException.
     */
    lateinit var info:MainInfo
    /**
     * Created on the first index reply and then reused: each later reply clears and refills it
     * before handing it to xbanner.
     */
    var mBannerList :ArrayList<MainInfo.BannerBean>? = null
    var status=0
    var position=0
    /**
     * Backs MainTypeAdapter. The grid click handler reads entries from it by adapter position.
     */
    var collectList = ArrayList<MainInfo.NavListBean>()
    /**
     * Backing lists for the course, video and shop adapters. Each is cleared whenever its
     * initAdapter method builds a new adapter.
     */
    var collectList1 = ArrayList<CourseInfo>()
    var collectList2 = ArrayList<VideoInfo.ListBean>()
    var collectList3 = ArrayList<ShopInfo.HotFlagBean.ProductListBean>()
    var adapter:MainTypeAdapter? = null
    var adapter1:CourseHotAdapter? = null
    var adapter2:VideoHotAdapter? = null
    var adapter3:ShopAdapter? = null
    /**
     * Replaced by a fresh PopupWindow on every dialogAdd call.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Created in startLocaion. It is stopped and destroyed before being replaced and again in
     * onDestroy, so no earlier client keeps running.
     */
    var mlocationClient: AMapLocationClient? = null
    var mLocationOption: AMapLocationClientOption? = null

    /**
     * City names handed to ChooseCityActivity. Filled either by searchListener or by parsing the
     * JSON string read from Share.getCityList.
     */
    var list: ArrayList<String> =ArrayList()

    /**
     * Receives the async district search result. It walks three levels (districts, their
     * subDistrict lists, and those lists' subDistrict lists) and adds only the names of the third
     * level. For example, one district with two children that each have three children adds six
     * names. It saves the list as JSON and then opens the picker.
     */
    val searchListener = object : DistrictSearch.OnDistrictSearchListener {

        override fun onDistrictSearched(result: DistrictResult) {
            // Matches the showLoading call in getCityList, which runs right after the async search
            // starts.
            hideLoading()

            //获取行政区
            val districtList = result.district
            for (district in districtList) {
                val subList = district.subDistrict
                for (subDistrict in subList) {
                    val subList1 = subDistrict.subDistrict
                    Log.i("dev","数据--"+subDistrict.name)
                    for (subDistrict1 in subList1) {
                        list.add( subDistrict1.name)
                    }
                }
            }
            // Saved as a JSON string through Share.setList. The city click reads Share.getCityList
            // and starts a new search only when that value is null or empty.
            val json = gson!!.toJson(list)
            Share.setList(context!!,json)
            showCity()

        }
    }


    /**
     * Queries with an empty keyword, a subDistrict depth of 4 and no boundary data.
     * searchDistrictAsyn returns at once, and the result arrives in searchListener.
     */
    private fun getCityList() {
        val districtSearch = DistrictSearch(context)
        val query = DistrictSearchQuery()
        query.keywords = ""//传入关键字
        query.subDistrict = 4//设置查询行政区域为4
        query.isShowBoundary = false //是否返回边界值

        districtSearch.setQuery(query)
        districtSearch.setOnDistrictSearchListener(searchListener)

        districtSearch.searchDistrictAsyn() //异步搜索
        showLoading("")
    }

    /**
     * Uses request code 1234. onActivityResult reads the chosen city from the "data" extra when
     * the result is RESULT_OK.
     */
    private fun showCity() {
        val intent = Intent(activity,ChooseCityActivity::class.java)
        intent.putStringArrayListExtra("data",list)
        startActivityForResult(intent,1234)
    }

    /**
     * Each reply arrives with msg.what set to the Config code passed to postJson and msg.obj
     * holding the JSON text. A non-String obj would throw ClassCastException here. Every branch
     * except ADD_FOLLOW_CODE's toast path hides the loading indicator that its request showed.
     */
    override fun handler(msg: Message) {
        val json = msg.obj as String
        when (msg.what) {
            Config.MAIN_INDEX_CODE -> {
                hideLoading()
                val main = JSONObject(json)
                // Code 200 fills the page. Code 501 shows the message, starts CodeActivity and
                // calls AppManager.finishAllActivity. Any other code only shows the message.
                val optInt = main.optInt("code")
                if (optInt == 200) {
                    val data =main.optString("data")

                    info = gson!!.fromJson(data, MainInfo::class.java)
                    if (mBannerList == null) {
                        mBannerList = ArrayList()
                    }
                    mBannerList?.clear()
                    // The banner list is refilled in place, so xbanner keeps receiving the same
                    // list instance.
                    mBannerList?.addAll(info.banner)

                    xbanner.setBannerData(R.layout.base_banner_radius_item, mBannerList!!)
                    val imageUtil =ImageUtil.getInstance()

                    imageUtil.loadRoundCircleImage(activity!!,iv_sign,info.ad.sign_adimg,0)
                    imageUtil.loadRoundCircleImage(activity!!,iv_member,info.ad.member_adimg,0)
                    imageUtil.loadRoundCircleImage(activity!!,iv_invite,info.ad.visit_adimg,0)

                    // Refreshes the five-column navigation grid built in initAdapter.
                    adapter!!.updateDataClear(info.nav_list)

                    // The hot-news strip is shown only when news_list has entries. Otherwise the
                    // whole hot_layout is hidden and the flipper is left as it was.
                    if (info.news_list.size>0){
                        hot_layout.visibility=View.VISIBLE
                        setHotListData(info.news_list)
                    }else{
                        hot_layout.visibility=View.GONE
                    }
                }else if(optInt == 501){
                    showToastShort(activity!!,main.optString("msg"))
                    startActivity(Intent(activity, CodeActivity::class.java))
                    AppManager.getInstance().finishAllActivity()
                }else{
                    showToastShort(activity!!,main.optString("msg"))
                }
            }
            Config.COURSE_LIST_CODE -> {
                hideLoading()
                val j = JSONObject(json)
                if (j.optInt("code") == 200) {
                    val data = j.optString("data")
                    // Uses a TypeToken because Gson needs the full generic type to build
                    // ArrayList<CourseInfo> elements instead of maps.
                    var collectList = gson!!.fromJson<ArrayList<CourseInfo>>(
                            data, object : TypeToken<ArrayList<CourseInfo>>() {}.type)
                    adapter1!!.updateDataClear(collectList)
                }
            }
            Config.SHOP_GOODS_CODE -> {
                hideLoading()
                val j = JSONObject(json)
                if (j.optInt("code") == 200) {
                    // For the shop reply, "data" is an object and the products sit under
                    // "product_list". optJSONObject returns null when "data" is missing or not an
                    // object, and data!! then throws.
                    val data = j.optJSONObject("data")
                    val data1 = data!!.optString("product_list")
                    var collectList = gson!!.fromJson<ArrayList<ShopInfo.HotFlagBean.ProductListBean>>(
                            data1, object : TypeToken<ArrayList<ShopInfo.HotFlagBean.ProductListBean>>() {}.type)
                    adapter3!!.updateDataClear(collectList)
                }
            }
            Config.ADD_FOLLOW_CODE -> {
                hideLoading()
                val j = JSONObject(json)
                if (j.optInt("code") == 200) {
                    // position1 was set by the follow-button listener before the request. On
                    // success the row's follow_status flips: 1 becomes 0 and any other value
                    // becomes 1, while follow_number moves by one. For example, status 1 with
                    // count 10 becomes status 0 with count 9.
                    val bean=collectList2[position1]
                    if (bean.follow_status==1){
                        bean.follow_status=0
                        bean.follow_number-=1
                    }else{
                        bean.follow_status=1
                        bean.follow_number+=1
                    }
                    // Passes the "collection" payload so the adapter can rebind only part of that
                    // row.
                    adapter2!!.notifyItemChanged(position1,"collection")
                }
                // The server message is shown whether or not the code was 200.
                showToastShort(activity!!,j.optString("msg"))
            }
            Config.VIDEO_LIST_CODE -> {
                // Ends the load-more animation before parsing, so it also stops when the reply is
                // not 200.
                smartRefreshLayout.finishLoadMore()
                hideLoading()
                val j = JSONObject(json)
                if (j.optInt("code") == 200) {
                    val data = j.optString("data")
                    var videoInfo = gson!!.fromJson(data, VideoInfo::class.java)
                    // An empty page marks the end of the list, and any non-empty page re-enables
                    // loading more.
                    if (videoInfo.list.size==0){
                        smartRefreshLayout.finishLoadMoreWithNoMoreData()
                    }else{
                        smartRefreshLayout.resetNoMoreData()
                    }
                    when {
                        // Page 1 replaces the grid through updateDataClear, while later pages go
                        // through updateData.
                        videoPage == 1 -> adapter2!!.updateDataClear(videoInfo.list)
                        else -> adapter2!!.updateData(videoInfo.list)
                    }
                }
            }
        }
    }

    override fun getRootLayoutResID(): Int {
        return R.layout.fragment_main
    }

    override fun processLogic(savedInstanceState: Bundle?) {

    }

    /**
     * initAdapter must run before any index reply, and initTabLayout builds adapter1 before
     * initData requests courses. This matters because handler dereferences these adapters with !!.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initAdapter()
        initTabLayout(arrayListOf("精选课程","视频社区","商城精选"))
        initBanner()

        initHotNewView()

        image_main_add!!.setOnClickListener {
            dialogAdd()
        }

        iv_course_brand!!.setOnClickListener {
            var intent = Intent(activity!!,CourseBrandAct::class.java)
            startActivity(intent)
        }

        linear_main_search!!.setOnClickListener {
            val searchIntent = Intent(activity!!, MainSearchActivity::class.java)
            searchIntent.putExtra("position",0)
            startActivity(searchIntent)
        }
        iv_sign!!.setOnClickListener {
            // A uid of 0 means not logged in, so the login screen opens with request code 1001.
            // The sign branch also uses 1001 when logged in, so a 1001 result from
            // IntegralActivity switches to the shop page in onActivityResult.
            if (getUid() == 0) {
                val intent = Intent(activity!!, CodeActivity::class.java)
                startActivityForResult(intent, 1001)
            }else {
                val intent = Intent(activity!!, IntegralActivity::class.java)
                startActivityForResult(intent, 1001)
            }
        }
        iv_member!!.setOnClickListener {
            if (getUid() == 0) {
                val intent = Intent(activity!!, CodeActivity::class.java)
                startActivityForResult(intent, 1001)
            }else{
                // Switches the host's pager to page 4 and checks bottom_person. The cast throws if
                // the host activity is not MainActivity.
                val mainActivity = activity as MainActivity
                val viewPager =mainActivity.findViewById<NoScrollViewPager>(R.id.viewpager)
                viewPager.currentItem = 4
                val navigationButton = mainActivity.findViewById<TabRadioButton>(R.id.bottom_person)
                navigationButton.isChecked=true
            }

        }
        iv_invite!!.setOnClickListener {
            if (getUid() == 0) {
                val intent = Intent(activity!!, CodeActivity::class.java)
                startActivityForResult(intent, 1001)
            }else{
                val intent = Intent(activity!!, InviteAct::class.java)
                startActivity(intent)
            }

        }

        hot_layout!!.setOnClickListener {
            val searchIntent = Intent(activity!!, XingActivity::class.java)
            searchIntent.putExtra("position",0)
            startActivity(searchIntent)
        }

        text_main_city!!.setOnClickListener {
            // With location permission, the cached city list is used if present, and otherwise a
            // district search runs. Without it, permission is requested, and onGranted starts
            // location and then follows the same path. The all flag is not checked there.
            if (XXPermissions.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
                //有权限
                val cityList = Share.getCityList(context!!)
                if (cityList!=null&&cityList!=""){
                    val json =cityList
                    list =gson!!.fromJson<ArrayList<String>>(
                            json, object : TypeToken<ArrayList<String>>() {}.type)

                    showCity()
                }else{
                    getCityList()
                }
            } else {
                // 申请单个权限
                XXPermissions.with(this)
                        .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: List<String>, all: Boolean) {
                                startLocaion()
                                //有权限
                                val cityList = Share.getCityList(context!!)
                                if (cityList!=null&&cityList!=""){
                                    val json =cityList
                                    list =gson!!.fromJson<ArrayList<String>>(
                                            json, object : TypeToken<ArrayList<String>>() {}.type)

                                    showCity()
                                }else{
                                    getCityList()
                                }
                            }
                        })
            }
        }
    }

    override fun initData() {
        // Location starts here only when permission is already granted. getIndex("") loads the
        // page with an empty area right away, and a later location fix calls getIndex again with
        // the district.
        if (XXPermissions.isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            startLocaion()
        }

        getIndex("")

        getCourse()
    }

    private fun initBanner() {
        // Pages change over 1000 ms and auto-play every 5000 ms. The point and scroll settings are
        // passed as raw ints.
        xbanner.setPageTransformer(Transformer.Default)
        xbanner.setPageChangeDuration(1000)
        xbanner.setAutoPalyTime(5000)
        xbanner.setSlideScrollMode(1)
        xbanner.setPointsIsVisible(true)
        xbanner.setPointPosition(1)

        // Binds each banner page by casting its model to BannerBean and loading imgurl into
        // iv_banner.
        xbanner.loadImage { banner, model, view, position ->
            val model = model as MainInfo.BannerBean
            val img = view.findViewById<ImageView>(R.id.iv_banner)
            ImageUtil.getInstance().loadImage(context,img,model.imgurl)
        }
        // A click builds a BannerController from the item's linktype, sets url as externalUrl, and
        // lets the controller start the action from this activity.
        xbanner.setOnItemClickListener { banner, model, view, position ->
            val model = model as MainInfo.BannerBean
            val controller =BannerController(model.linktype)
            controller.externalUrl=model.url

            controller.onStartAction(activity)
        }
    }

    /**
     * 热点新闻
     */
    private fun initHotNewView() {
        // The flipper starts at once and advances every 3000 ms through the hot_new_in and
        // hot_new_out animations. setHotListData supplies its children later.
        filpper!!.startFlipping()
        filpper!!.setInAnimation(activity, R.anim.hot_new_in)
        filpper!!.setOutAnimation(context, R.anim.hot_new_out)
        filpper!!.isAutoStart = true
        filpper!!.flipInterval = 3000
        filpper!!.setOnClickListener {
            filpper!!.isFocusable = true
            filpper!!.isFocusableInTouchMode = true
        }
    }

    /**
     * Each news entry becomes one flipper child labelled "No." plus its 1-based index, so the
     * third entry reads "No.3". Tapping a child opens VideoListAct with the whole list and that
     * entry's 0-based index as curIndex.
     */
    private fun setHotListData(hotList: ArrayList<VideoInfo.ListBean>) {
        filpper!!.removeAllViews()
        for ((index,bean) in hotList!!.withIndex()) {
            // Inflated with the application context and no parent, so the item layout's own layout
            // params are not applied.
            val vf = LayoutInflater.from(Apps.getApps()).inflate(R.layout.layout_hot_item, null)
            vf.findViewById<TextView>(R.id.text_hot_num).text ="No." +(index+1)
            vf.findViewById<TextView>(R.id.text_hot_title).text = bean.content
            vf.setOnClickListener {
                val bundle = Bundle()
                bundle.putInt("curIndex",index)
                bundle.putSerializable("videoList",hotList)
                val intent=Intent(activity!!,VideoListAct::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            // Views are appended to the flipper, which is emptied at the start of each call.
            filpper!!.addView(vf)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // Stops and releases the location client before super.onDestroy, and clears the field.
        mlocationClient?.stopLocation()
        mlocationClient?.onDestroy()
        mlocationClient = null
        super.onDestroy()
    }

    private fun initAdapter() {
        // The grid has five columns. lx_type 1 routes by an exact title match, and titles not
        // listed do nothing. lx_type 2 opens CourseListAct with the item id as brandId and childId
        // -1. Other types are ignored.
        recycler_main_type!!.layoutManager = GridLayoutManager(activity!!, 5)
        adapter = MainTypeAdapter(activity!!, collectList)
        recycler_main_type!!.adapter = adapter
        adapter?.getListener(object : ItemClickListener{
            override fun onItemClick(position: Int) {
                if (collectList[position].lx_type==1){
                    if (collectList[position].title=="商城"){
                        // This entry does not start an activity. It switches the host's pager to
                        // page 1 and checks bottom_shop, the same as a 1001 result in
                        // onActivityResult.
                        val mainActivity = activity as MainActivity
                        val viewPager =mainActivity.findViewById<NoScrollViewPager>(R.id.viewpager)
                        viewPager.currentItem = 1
                        val navigationButton = mainActivity.findViewById<TabRadioButton>(R.id.bottom_shop)
                        navigationButton.isChecked=true
                    }else if (collectList[position].title=="星吧"){
                        val intent=Intent(activity!!,XingActivity::class.java)
                        intent.putExtra("position",1)
                        startActivity(intent)
                    }else if (collectList[position].title=="视频"){
                        val intent=Intent(activity!!,XingActivity::class.java)
                        intent.putExtra("position",0)
                        startActivity(intent)
                    }else if (collectList[position].title=="直播"){
                        startActivity(Intent(activity!!,LiveTabAct::class.java))
                    }else if (collectList[position].title=="资料库"){
                        val intent=Intent(activity!!, DatabaseIndexActivity::class.java)
                        startActivity(intent)
                    }else if (collectList[position].title=="星计划"){
                        val intent=Intent(activity!!, StartActivity::class.java)
                        startActivity(intent)
                    }
                }else if (collectList[position].lx_type==2){
                    val id =collectList[position].id
                    val brandId =id.toInt()
                    val  title =collectList[position].title
                    val  bundle  = Bundle()
                    bundle.putInt("brandId",brandId)
                    bundle.putInt("childId",-1)
                    bundle.putString("title",title)
                    val intent= Intent(activity!!,CourseListAct::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }

            }

            override fun onLongClick(position: Int) {
            }
        })
    }

    private fun initAdapter1(){
        // Runs only when the fragment view contains recycler_goods, which also means requireView
        // would throw if called before the view exists. It uses two columns. A click first
        // requires a non-zero minUid, otherwise it sends the user to login, and a course id of 0
        // only shows a toast.
        if (requireView().findViewById<MyListview>(R.id.recycler_goods) !=null){
            collectList1.clear()
            recycler_goods!!.layoutManager = GridLayoutManager(activity!!, 2)
            adapter1 = CourseHotAdapter(activity!!, collectList1)
            recycler_goods!!.adapter = adapter1
            adapter1?.getListener(object : ItemClickListener{
                override fun onItemClick(position: Int) {
                    if (minUid==0){
                        goToLogin()
                        return
                    }
                    val bundle = Bundle()
                    val item=collectList1[position]
                    val cId=item.id
                    if (cId==0) {
                        showToastShort(activity!!,"课程id为空")
                        return
                    }
                    bundle.putInt("cId",cId)
                    val intent= Intent(activity!!,CourseDetailsAct::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }

                override fun onLongClick(position: Int) {
                }
            })
        }
    }

    private fun initAdapter3(){
        // The shop grid uses three columns. The clicked product id is sent to GoodsDetailActivity
        // as a String under "product_id".
        if (requireView().findViewById<MyListview>(R.id.recycler_goods) !=null){
            collectList3.clear()
            recycler_goods!!.layoutManager = GridLayoutManager(activity!!, 3)
            adapter3 = ShopAdapter(activity!!, collectList3)
            recycler_goods!!.adapter = adapter3
            adapter3?.getListener(object : ItemClickListener{
                override fun onItemClick(position: Int) {
                    val intent =Intent(activity!!, GoodsDetailActivity::class.java)
                    intent.putExtra("product_id",collectList3[position].id.toString())
                    startActivity(intent)
                }

                override fun onLongClick(position: Int) {
                }
            })
        }
    }

    /**
     * Handed to VideoHotAdapter, so it handles only the image_start view inside each video row.
     */
    private val listener: View.OnClickListener = View.OnClickListener {
        when (it.id) {
            R.id.image_start -> {
                // The tag on image_start holds the row's adapter position; it is cached in position1
                // because the follow response arrives later through handler.
                position1 = it.getTag() as Int
                target_id = collectList2[position1].id.toString()
                postColltection()
            }
        }
    }

    private fun initAdapter2(){
        // The video grid uses two columns and passes listener for the follow button. A row click
        // opens VideoListAct with the entire collectList2 and the clicked position.
        if (requireView().findViewById<MyListview>(R.id.recycler_goods) !=null){
            collectList2.clear()
            recycler_goods!!.layoutManager = GridLayoutManager(activity!!, 2)

            adapter2 = VideoHotAdapter(activity!!, collectList2,listener)
            recycler_goods!!.adapter = adapter2
            adapter2?.getListener(object : ItemClickListener{
                override fun onItemClick(position: Int) {
                    val bundle = Bundle()
                    bundle.putInt("curIndex",position)
                    bundle.putSerializable("videoList",collectList2)
                    val intent=Intent(activity!!,VideoListAct::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }

                override fun onLongClick(position: Int) {
                }
            })
        }
    }
    /**
     * Sent by getCourse and getGoods. Nothing in this class changes it; only videoPage advances
     * with load-more.
     */
    var page = 1

    var target_id=""
    /**
     * Set together by listener just before postColltection. The reply in handler reads position1
     * to find which row to update.
     */
    var position1=0
    /**
     * Sends a type 3 follow request for target_id with the stored token and uid. The reply arrives
     * in handler under ADD_FOLLOW_CODE.
     */
    private fun postColltection() {
        val params = JSONObject()
        params.put("type", 3)
        params.put("target_id", target_id)
        params.put("token", Share.getToken(activity!!))
        params.put("uid", Share.getUid(activity!!))
        HttpUtil.getInstance().postJson(Config.ADD_FOLLOW_URL, params.toString(), Config.ADD_FOLLOW_CODE, "", handler)
    }

    /**
     * 首页
     */
    private fun getIndex(area: String) {

        // Called with an empty area from initData and with the located district from
        // onLocationChanged. Each call shows loading, which the MAIN_INDEX_CODE branch hides.
        HHLog.e("TAG", "当前版本号："+ CommonUtil.getVersionCode(activity))

        val params = JSONObject()
        params.put("area", area)
        params.put("uid", Share.getUid(activity!!))
        params.put("token", Share.getToken(activity!!))
        params.put("screen_type","2")
        params.put("vision",1)
        HttpUtil.getInstance().postJson(Config.MAIN_INDEX_URL, params.toString(), Config.MAIN_INDEX_CODE, "", handler)
        showLoading("")
    }

    /**
     * Holds the tab titles last passed to initTabLayout.
     */
    var arrayListOf= arrayListOf<String>()
    private fun initTabLayout(arrayListOf: ArrayList<String>) {
        // Refresh stays off. Load-more starts off because the first tab shows courses, and only
        // the video tab turns it on.
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setEnableLoadMore(false)
        this.arrayListOf=arrayListOf
        xTabLayout.removeAllTabs()
        for (string in arrayListOf){
            xTabLayout.addTab(xTabLayout.newTab().setText(string))
        }
        // Sets up the course adapter for the first tab before the selection listener is attached.
        initAdapter1()
        xTabLayout.setTabMode(XTabLayout.MODE_FIXED)
        xTabLayout.addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
                    // Every selection rebuilds the recycler_goods adapter and refetches: position
                    // 0 loads courses, 1 resets videoPage to 1 and loads videos, and any other
                    // position loads shop goods. tv_nomore_data is hidden only on the video tab.
                    override fun onTabSelected(tab: XTabLayout.Tab) {
                        when {
                            tab.position == 0 -> {
                                smartRefreshLayout.setEnableLoadMore(false)
                                tv_nomore_data.visibility=View.VISIBLE
                                initAdapter1()
                                getCourse()
                            }
                            tab.position == 1 -> {
                                smartRefreshLayout.setEnableLoadMore(true)
                                tv_nomore_data.visibility=View.GONE
                                initAdapter2()
                                videoPage = 1
                                getVideo()
                            }
                            else -> {
                                smartRefreshLayout.setEnableLoadMore(false)
                                tv_nomore_data.visibility=View.VISIBLE
                                initAdapter3()
                                getGoods()
                            }
                        }
                    }

                    override fun onTabUnselected(tab: XTabLayout.Tab) {
                    }

                    override fun onTabReselected(tab: XTabLayout.Tab) {
                    }

                })
        // Increments videoPage before requesting. The listener fires only while load-more is
        // enabled, which is on the video tab.
        smartRefreshLayout.setOnLoadMoreListener {
            videoPage++
            getVideo()
        }
    }



    /**
     * Requests courses with flag 1. The reply fills adapter1 in handler.
     */
    private fun getCourse() {
        val params = JSONObject()
        params.put("page", page)
        params.put("flag", 1)
        params.put("uid", Share.getUid(activity!!))
        params.put("token",Share.getToken(activity!!))
        HttpUtil.getInstance().postJson(Config.COURSE_LIST_URL, params.toString(), Config.COURSE_LIST_CODE, "", handler)
        showLoading("")
    }

    /**
     * 商品精选
     */
    private fun getGoods() {
        // Requests shop goods with flag 1. The reply fills adapter3 through the product_list
        // array.
        val params = JSONObject()
        params.put("page", page)
        params.put("flag", 1)
        params.put("uid", Share.getUid(activity!!))
        params.put("token",Share.getToken(activity!!))
        HttpUtil.getInstance().postJson(Config.SHOP_GOODS_URL, params.toString(), Config.SHOP_GOODS_CODE, "", handler)
        showLoading("")
    }

    /**
     * 视频列表
     */
    private fun getVideo() {
        // Requests videos of type 4 for videoPage. handler decides whether the reply replaces or
        // extends the grid.
        val params = JSONObject()
        params.put("page", videoPage)
        params.put("type", 4)
        params.put("uid", Share.getUid(activity!!))
        params.put("token",Share.getToken(activity!!))
        HttpUtil.getInstance().postJson(Config.VIDEO_LIST_URL, params.toString(), Config.VIDEO_LIST_CODE, "", handler)
        showLoading("")
    }

    fun startLocaion() {
        //使用高德地图
        ServiceSettings.updatePrivacyShow(activity, true, true)
        ServiceSettings.updatePrivacyAgree(activity, true)
        // Stops and destroys any previous client so that repeated calls, such as from the city
        // click's onGranted, leave only one client.
        mlocationClient?.stopLocation()
        mlocationClient?.onDestroy()
        mlocationClient = AMapLocationClient(activity)
        mLocationOption = AMapLocationClientOption()
        //设置定位监听
        mlocationClient?.setLocationListener(this)
        //设置为高精度定位模式
        mLocationOption?.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy

        mLocationOption?.interval = 5000
        // With isOnceLocation set, a single fix is delivered, so each startLocaion call leads to
        // at most one getIndex reload.
        mLocationOption?.isOnceLocation = true


        //设置定位参数
        mlocationClient?.setLocationOption(mLocationOption)
        //启动定位
        mlocationClient?.startLocation()
    }

    @SuppressLint("SimpleDateFormat")
    override fun onLocationChanged(amapLocation: AMapLocation?) {
        HHLog.e("TAG", ">>>>>>>>>>>>>>>定位成功")
        if (amapLocation != null) {
            if (amapLocation!!.errorCode == 0) {
                //定位成功回调信息，设置相关消息
                amapLocation!!.locationType//获取当前定位结果来源，如网络定位结果，详见定位类型表
                amapLocation!!.accuracy//获取精度信息
                val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val date = Date(amapLocation!!.time)
                df.format(date)//定位时间
                //SHOW LOG
                text_main_city!!.text = amapLocation.city
                log("province======>" + amapLocation.province)
                log("city======>" + amapLocation.city)
                log("country======>" + amapLocation.country)
                log("district======>" + amapLocation.district)
                var city = amapLocation.district
                getIndex(city)
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。

                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.errorCode + ", errInfo:"
                        + amapLocation.errorInfo)
            }
        }
    }

    private fun dialogAdd() {
        // Builds a new popup on each call, with a height taken from the qb_px_234 dimension. It
        // dims the whole window to alpha 0.5, and poponDismissListener restores 1.
        var layout =LayoutInflater.from(activity).inflate(R.layout.pop_main_add, null)
        val itemHeight =activity!!.resources.getDimension(R.dimen.qb_px_234).toInt()
        popupWindow = PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight, false)
        popupWindow!!.isClippingEnabled = false
        popupWindow!!.isFocusable = true
        popupWindow!!.isOutsideTouchable = true
        setBackgroundAlpha(0.5f)
        // A background drawable is set so the outside-touch dismissal takes effect.
        popupWindow!!.setBackgroundDrawable(BitmapDrawable())
        layout.findViewById<LinearLayout>(R.id.linear_main_message).setOnClickListener { //消息
            popupWindow!!.dismiss()
            val intent =Intent(activity!!,MessageMainActivity::class.java)
            startActivity(intent)
        }
        layout.findViewById<LinearLayout>(R.id.course_layout).setOnClickListener {//课程
            popupWindow!!.dismiss()
            val intent =Intent(activity!!,CourseMineAct::class.java)
            startActivity(intent)
        }
        layout.findViewById<LinearLayout>(R.id.scan_layout).setOnClickListener {//扫一扫
            popupWindow!!.dismiss()
            // Scan opens only if every requested permission was granted. A partial grant shows a
            // toast instead.
            XXPermissions.with(activity!!)
                    .permission(Manifest.permission.CAMERA)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: List<String>, all: Boolean) {
                            if (all) {
                                val intent =Intent(activity!!,ScanAct::class.java)
                                startActivity(intent)
                            } else {
                                showToastShort(activity!!, "请同意相机权限！")
                            }
                        }
                    })
        }
        popupWindow!!.setOnDismissListener(poponDismissListener())
        if (popupWindow!!.isShowing) {
            setBackgroundAlpha(0f)
            popupWindow!!.dismiss()
        } else {
            val yView = image_main_add!!.y.toInt()
            var bottom =0
            // The vertical offset is the button's y plus its height plus 26dp. For example, y 40,
            // height 60 and a dp2px(26f) of 78 give 178. With RIGHT gravity, the x offset is
            // measured from the right edge of the window.
            bottom = yView + image_main_add!!.height +  Apps.dp2px(26f)
            val xView = image_main_add!!.x.toInt()
            val xPos = xView -image_main_add!!.width/2+ Apps.dp2px(6f)
            popupWindow!!.showAtLocation(image_main_add, Gravity.TOP or Gravity.RIGHT,
                    xPos,
                    bottom)
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    fun setBackgroundAlpha(bgAlpha: Float) {
        // Changes the alpha of the host activity's entire window, not just the popup, so it stays
        // changed until something sets it back.
        val lp = activity!!.getWindow().getAttributes()
        lp.alpha = bgAlpha
        activity!!.getWindow().setAttributes(lp)
    }

    /**
     * Attached in dialogAdd so that any dismissal, whether from an item tap or an outside touch,
     * restores full window opacity.
     */
    inner class poponDismissListener : PopupWindow.OnDismissListener {
        override fun onDismiss() {
            setBackgroundAlpha(1f)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 1001 is shared by the login, sign and member paths. Only a result code of 1001
        // switches the host to page 1 and checks bottom_shop.
        if (requestCode==1001&&resultCode==1001) {
            val mainActivity = activity as MainActivity
            val viewPager =mainActivity.findViewById<NoScrollViewPager>(R.id.viewpager)
            viewPager.currentItem = 1
            val navigationButton = mainActivity.findViewById<TabRadioButton>(R.id.bottom_shop)
            navigationButton.isChecked = true
        }
        // The city picker's RESULT_OK must carry an Intent with a "data" extra; data!! throws if
        // the Intent is absent. The chosen city only updates the label and does not reload the
        // index.
        if (requestCode==1234&&resultCode==Activity.RESULT_OK){
            var city =data!!.getStringExtra("data")
            text_main_city.text=city
        }
    }
}
