/*
 * Runs a shop screen with a banner carousel, a tab row of top-level categories, a horizontal
 * sub-category strip and a two-column product grid that supports pull-to-refresh and paging. Three
 * request helpers post JSON to the server, and each reply comes back to handler under its own
 * request code. handler then updates the views along with the shared filter and paging fields
 * page, pid, type1 and type2. initView wires the adapters and listeners, initData loads the
 * categories, and onResume reloads page one of the goods. Selecting a tab switches between the
 * home view and a category view whose sub-categories load before its goods.
 */
package com.valtavia.hangmusic.shop.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Message
import android.view.Gravity
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.androidkun.xtablayout.XTabLayout
import com.bagua.forum.ui.listener.ItemClickListener
import com.google.gson.reflect.TypeToken
import com.valtavia.hangmusic.Apps
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProV4Fragment
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.info.ShopInfo
import com.valtavia.hangmusic.login.CodeActivity
import com.valtavia.hangmusic.shop.activity.CarListActivity
import com.valtavia.hangmusic.shop.activity.GoodsDetailActivity
import com.valtavia.hangmusic.shop.activity.GoodsListActivity
import com.valtavia.hangmusic.shop.activity.GoodsTypeActivity
import com.valtavia.hangmusic.shop.adapter.ShopAdapter
import com.valtavia.hangmusic.shop.adapter.ShopTypeAdapter
import com.valtavia.hangmusic.utils.controller.BannerController
import com.stx.xhb.androidx.XBanner
import com.stx.xhb.androidx.transformers.Transformer
import com.wt.weiutils.HHLog
import com.wt.weiutils.utils.HttpUtil
import com.wt.weiutils.utils.ImageUtil
import com.wt.weiutils.utils.ValuesUtils

import kotlinx.android.synthetic.main.fragment_shop.*

import org.json.JSONObject

import q.rorbin.badgeview.QBadgeView

class ShopFragment : ProV4Fragment() {

    /**
     * Product grid adapter; initAdapter replaces it on every call and builds it over collectList.
     */
    var adapter: ShopAdapter? = null
    /**
     * Sub-category strip adapter, built over collectList1 and replaced together with adapter.
     */
    var adapter1: ShopTypeAdapter? = null
    /**
     * Cleared and refilled on every successful index reply; the banner click handler indexes into
     * it by position, so it has to match what xbanner was given.
     */
    var mBannerList: ArrayList<ShopInfo.BannerBean> = ArrayList()
    var arrayListOf: ArrayList<MessageInfo> = ArrayList()
    /**
     * Grid clicks read the product id from this list by position, so it has to hold the same rows
     * the grid shows.
     */
    var collectList: ArrayList<ShopInfo.HotFlagBean.ProductListBean> = ArrayList()
    /**
     * Sub-category clicks read id and title from this list by position; it is cleared when the
     * home tab is selected.
     */
    var collectList1: ArrayList<MessageInfo> = ArrayList()
    /**
     * 1-based page number sent to getGoods; refresh, onResume and tab selection reset it to 1,
     * load-more raises it, and a failed goods reply lowers it again.
     */
    var page: Int = 1
    var title: String = ""
    /**
     * Category filters sent with every goods request; type1 becomes the selected tab's id, and
     * type2 stays empty in this fragment.
     */
    var type1: String = ""
    var type2: String = ""
    var keywords: String = ""
    var sort: String = ""
    /**
     * Empty means the home tab; otherwise it is the selected tab's id as text, and it decides
     * whether a category reply builds tabs and whether onResume asks for index data.
     */
    var pid: String = ""
    /**
     * Created lazily on the first showNopayBadge call and reused afterwards.
     */
    var badgeView: QBadgeView? = null

    var position: Int = 0
    var status: Int = 0

    /**
     * Dispatches replies by msg.what and expects msg.obj to be the response text. Each branch
     * reads a JSON envelope: code 200 means the data field is parsed, and any other code shows the
     * server's msg as a toast.
     */
    override fun handler(msg: Message) {
        val result: String = msg.obj as String
        when {
            msg.what == Config.SHOP_INDEX_CODE -> {
                HHLog.e("TAG", "SHOP_INDEX_CODE>>>>>>>>>>>>>>>>>$result")
                hideLoading()
                val jsonObject = JSONObject(result)
                if (jsonObject.optInt("code") == 200) {
                    val jsonData = jsonObject.optString("data")
                    val info: ShopInfo = gson!!.fromJson(
                        jsonData,
                        ShopInfo::class.java
                    )
                    mBannerList!!.clear()
                    mBannerList!!.addAll(info.banner!!)
                    val urls: MutableList<String?> = ArrayList()
                    for(i in 0 until mBannerList!!.size){
                        urls.add(mBannerList!![i].imgurl)
                    }
                    if (xbanner != null) {
                        // Only the models are handed over here; the images themselves are bound by
                        // the loadImage callback set in initBanner.
                        xbanner.setBannerData(R.layout.base_banner_radius_item, mBannerList)
                    }
                    xbanner.setVisibility(View.VISIBLE)
                    linear_shop_hot.setVisibility(View.VISIBLE)
                    val hotFlag = info.hot_flag
                    // The cart badge count for the home view comes from hot_flag.my_car_nums.
                    showNopayBadge(hotFlag.my_car_nums)
                    refreshLayout.finishRefresh()
                } else {
                    showToastShort(activity_!!, jsonObject.optString("msg"))
                }
            }
            msg.what == Config.SHOP_CLASS_CODE -> {
                hideLoading()
                val jsonObject = JSONObject(result)
                if (jsonObject.optInt("code") == 200) {
                    val jsonData = jsonObject.optString("data")
                    // Puts a synthetic home entry with id 0 in front of the server categories, so
                    // tab position 0 means home and tab positions match infoList indexes.
                    val infoList = ArrayList<MessageInfo>()
                    val info = MessageInfo()
                    info.title = "首页"
                    info.id = 0
                    infoList.add(info)
                    val infos = gson!!.fromJson<ArrayList<MessageInfo>>(
                        jsonData,
                        object : TypeToken<ArrayList<MessageInfo>>() {}.type
                    )
                    infoList.addAll(infos)
                    // With pid empty, this reply is the top-level list and builds the tabs.
                    // Otherwise it holds the selected tab's sub-categories: the banner and hot
                    // section are hidden, the strip gets the server list without the home entry,
                    // and the goods are loaded.
                    if (pid == "") {
                        initTabLayout(infoList)
                    } else {
                        xbanner.setVisibility(View.GONE)
                        linear_shop_hot.setVisibility(View.GONE)
                        adapter1!!.updateDataClear(infos)
                        getGoods()
                    }
                } else {
                    showToastShort(activity_!!, jsonObject.optString("msg"))
                }
            }
            msg.what == Config.SHOP_GOODS_CODE -> {
                HHLog.e("TAG", "SHOP_GOODS_CODE>>>>>>>>>>>>>>>>>$result")
                hideLoading()
                val jsonObject = JSONObject(result)
                val code = jsonObject.optInt("code")
                // Both refresh and load-more indicators are stopped before the code is checked, so
                // they also stop on failure.
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                if (code == 200) {
                    val jsonData = jsonObject.optString("data")
                    val collects: ShopInfo.HotFlagBean = gson!!.fromJson(
                        jsonData,
                        ShopInfo.HotFlagBean::class.java
                    )
                    val collectLists = collects!!.product_list
                    // Page 1 replaces the grid contents. An empty first page shows the no-data
                    // view and disables further loading, while a non-empty one re-enables it.
                    if (page == 1) {
                        if (collectLists!!.size == 0) {
                            linear_no_data.setVisibility(View.VISIBLE)
                            recycler_shop.setVisibility(View.GONE)
                            refreshLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            linear_no_data.setVisibility(View.GONE)
                            recycler_shop.setVisibility(View.VISIBLE)
                            refreshLayout.resetNoMoreData()
                        }
                        adapter!!.updateDataClear(collectLists)
                        val data = jsonObject.optJSONObject("data")
                        // The badge count is read from the raw data object, not from the parsed
                        // bean.
                        showNopayBadge(data!!.optInt("my_car_nums"))
                    } else {
                        // Later pages are appended, and an empty page marks the end of the list.
                        if (collectLists!!.size == 0) {
                            refreshLayout.finishLoadMoreWithNoMoreData()
                        } else {
                            refreshLayout.resetNoMoreData()
                        }
                        adapter!!.updateData(collectLists)
                    }
                } else {
                    // Rolls back the page that failed so that the next load-more asks for it
                    // again; for example, if page 3 fails, page goes back to 2 and the next
                    // load-more requests 3.
                    if (page > 1) {
                        page--
                    }
                    showToastShort(activity_!!, jsonObject.optString("msg"))
                }
            }
        }
    }

    override fun getRootLayoutResID(): Int {
        return R.layout.fragment_shop
    }

    override fun processLogic(savedInstanceState: Bundle?) {}

    /**
     * Adapters are created before the listeners are wired, and the banner is set up last.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initAdapter()
        refreshLayout.setOnLoadMoreListener { refreshLayout ->
            page++
            getGoods()
        }

        refreshLayout.setOnRefreshListener { refreshLayout ->
            page = 1
            getGoods()
        }
        // The search text is read into a local value that shadows the keywords field. An empty
        // query is rejected, and a valid one opens GoodsListActivity with the current type1; the
        // keywords field sent by getGoods is left unchanged.
        linear_shop_search.setOnClickListener {
            val keywords = edit_shop_search.text.toString()
            if (keywords == "") {
                showToastShort(activity_!!, "搜索内容不能为空")
                return@setOnClickListener
            }
            val intent = Intent(activity_!!, GoodsListActivity::class.java)
            intent!!.putExtra("type1", type1)
            intent!!.putExtra("type2", "")
            intent!!.putExtra("keywords", keywords)
            intent!!.putExtra("title", "商品列表")
            startActivity(intent!!)
        }
        image_shop_class.setOnClickListener {
            val intent = Intent(activity_!!, GoodsTypeActivity::class.java)
            startActivity(intent!!)
        }
        // A uid of 0 sends the user to CodeActivity; any other uid opens the cart list.
        image_car.setOnClickListener {
            val uid: Int = Share.getUid(activity_!!)
            if (uid == 0) {
                val intent = Intent(activity_!!, CodeActivity::class.java)
                startActivity(intent!!)
            } else {
                val intent = Intent(activity_!!, CarListActivity::class.java)
                startActivity(intent!!)
            }
        }
        initBanner()
    }

    /**
     * Runs getClass with the current pid; while pid is empty, the reply builds the tab row.
     */
    override fun initData() {
        getClass()
    }

    /**
     * Reloads page 1 of the goods on every resume, and adds the index request only when the home
     * tab is active.
     */
    override fun onResume() {
        super.onResume()
        page = 1
        if (pid == "") {
            getOrder()
        }
        getGoods()
    }

    /**
     * Configures the carousel to change pages every 5000 ms with a 1000 ms transition.
     */
    private fun initBanner() {
        xbanner.setPageTransformer(Transformer.Default)
        xbanner.setPageChangeDuration(1000)
        xbanner.setAutoPalyTime(5000)
        xbanner.setSlideScrollMode(1)
        xbanner.setPointsIsVisible(true)
        xbanner.setPointPosition(1)
        // Each banner page loads the model's imgurl into the iv_banner view of the item layout.
        xbanner.loadImage { banner, model, view, position ->
            val bannerBean = model as ShopInfo.BannerBean
            val bannerImage = view!!.findViewById<ImageView>(R.id.iv_banner)
            ImageUtil.getInstance().loadImageNoTransformation(context, bannerImage, 0, bannerBean.imgurl)
        }
        // Looks up the clicked item in mBannerList and lets BannerController act on its linktype
        // and url.
        xbanner.setOnItemClickListener { banner, model, view, position ->
            val bannerBean = mBannerList[position] as ShopInfo.BannerBean
            val controller = BannerController(bannerBean.linktype)
            controller.setUrl(bannerBean.url)
            controller.onStartAction(activity_)
        }
    }

    /**
     * Replaces all tabs with one tab per entry in tabList, titled from the entry's title, and
     * registers a selection listener that reads ids from that same list.
     */
    private fun initTabLayout(tabList: ArrayList<MessageInfo>) {
        arrayListOf = tabList
        xTabLayout.removeAllTabs()
        val messageIterator = tabList.iterator()
        while (messageIterator.hasNext()) {
            xTabLayout.addTab(xTabLayout.newTab().setText(messageIterator.next().title))
        }
        xTabLayout.addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab) {
                page = 1
                edit_shop_search.setText("")
                // The home tab clears all category filters and the sub-category list, rebuilds the
                // adapters, and requests the index data and page 1 of the goods.
                if (tab.position == 0) {
                    pid = ""
                    type1 = ""
                    type2 = ""
                    page = 1
                    collectList1!!.clear()
                    initAdapter()
                    getOrder()
                    getGoods()
                } else {
                    // Any other tab uses its category id as both pid and type1. getClass then
                    // returns through the sub-category branch of handler, which calls getGoods.
                    pid = tabList[tab.position].id.toString()
                    type1 = pid
                    initAdapter()
                    getClass()
                }
            }

            override fun onTabUnselected(tab: XTabLayout.Tab) {}
            override fun onTabReselected(tab: XTabLayout.Tab) {}
        })
    }

    /**
     * Each call sets up both RecyclerViews again with new layout managers, new adapters and new
     * click listeners.
     */
    private fun initAdapter() {
        recycler_shop.setLayoutManager(GridLayoutManager(activity_, 2))
        adapter = ShopAdapter(activity_!!, collectList!!)
        recycler_shop.setAdapter(adapter)
        adapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                val intent = Intent(activity_!!, GoodsDetailActivity::class.java)
                // Passes the id of the clicked row to the detail screen as text.
                intent!!.putExtra("product_id", collectList!![position].id.toString())
                startActivity(intent!!)
            }

            override fun onLongClick(position: Int) {
            }
        })
        recycler_class_type.setLayoutManager(LinearLayoutManager(activity_, LinearLayoutManager.HORIZONTAL, false))
        adapter1 = ShopTypeAdapter(activity_!!, collectList1!!)
        recycler_class_type.setAdapter(adapter1)
        adapter1!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                val intent = Intent(activity_!!, GoodsListActivity::class.java)
                intent!!.putExtra("type1", type1)
                // Opens the goods list filtered by the current top-level type1 and the clicked
                // sub-category's id as type2.
                intent!!.putExtra("type2", collectList1!![position].id.toString())
                intent!!.putExtra("title", collectList1!![position].title)
                startActivity(intent!!)
            }

            override fun onLongClick(position: Int) {
            }
        })
    }

    /**
     * 获取首页数据
     */
    private fun getOrder() {
        var jsonObject: JSONObject = JSONObject()
        jsonObject!!.put("token", Share.getToken(activity_!!))
        jsonObject!!.put("uid", Share.getUid(activity_!!))
        HttpUtil.getInstance().postJson(
            Config.SHOP_INDEX_URL,
            jsonObject!!.toString(),
            Config.SHOP_INDEX_CODE,
            "",
            handler
        )
        showLoading("")
    }

    /**
     * 获取商品数据
     */
    private fun getGoods() {
        var jsonObject: JSONObject = JSONObject()
        jsonObject!!.put("type1", type1)
        jsonObject!!.put("type2", type2)
        jsonObject!!.put("page", page)
        jsonObject!!.put("keywords", keywords)
        jsonObject!!.put("sort", sort)
        jsonObject!!.put("token", Share.getToken(activity_!!))
        jsonObject!!.put("uid", Share.getUid(activity_!!))
        HttpUtil.getInstance().postJson(
            Config.SHOP_GOODS_URL,
            jsonObject!!.toString(),
            Config.SHOP_GOODS_CODE,
            "",
            handler
        )
        showLoading("")
    }

    /**
     * 获取类目数据
     */
    private fun getClass() {
        var jsonObject: JSONObject = JSONObject()
        jsonObject!!.put("pid", pid)
        HttpUtil.getInstance().postJson(
            Config.SHOP_CLASS_URL,
            jsonObject!!.toString(),
            Config.SHOP_CLASS_CODE,
            "",
            handler
        )
        showLoading("")
    }

    @SuppressLint("ResourceAsColor")
    fun showNopayBadge(nopayCount: Int) {
        HHLog.e("TAG","count>>>>>>>>>>>>>>>>>"+nopayCount)
        if (badgeView == null) {
            badgeView = QBadgeView(Apps.getApps() as Context?)
            badgeView?.bindTarget(linear_car)
            badgeView?.setGravityOffset(
                ValuesUtils.getDimen(context, R.dimen.qb_px_10).toFloat(),
                ValuesUtils.getDimen(context, R.dimen.qb_px_10).toFloat(),
                false
            )
            badgeView?.setBadgeTextSize(
                ValuesUtils.getDimen(context, R.dimen.qb_px_20).toFloat(),
                false
            )
            badgeView?.setBadgeBackgroundColor(Color.parseColor("#FFC600"))
            badgeView?.setBadgeTextColor(Color.parseColor("#ffffff"))
            badgeView?.setBadgeGravity(Gravity.END or Gravity.TOP)
        }
        badgeView?.setBadgeNumber(nopayCount)
    }
}
