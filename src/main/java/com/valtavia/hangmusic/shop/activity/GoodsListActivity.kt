/*
 * Shows a paged, sortable and searchable list of shop goods filtered by the type1 and type2 extras
 * of the launching intent, and opens a detail screen when an item is tapped. Every request goes
 * through getGoods, which posts the current type1, type2, page, keywords and sort along with the
 * stored token and uid. The reply is handled in handler under Config.SHOP_GOODS_CODE. A page 1
 * reply replaces the list, switches the empty-state view and updates the cart badge, while a reply
 * for any later page is appended. The sort tabs, search button, pull-to-refresh and onResume all
 * reset page to 1 before requesting, and load-more increments it first.
 */
package com.valtavia.hangmusic.shop.activity

import android.content.Intent
import android.graphics.Color
import android.os.Message
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bagua.forum.ui.listener.ItemClickListener
import com.valtavia.hangmusic.Apps
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.ShopInfo
import com.valtavia.hangmusic.login.CodeActivity
import com.valtavia.hangmusic.shop.adapter.GoodsListAdapter
import com.valtavia.hangmusic.weight.BoldTextView
import com.valtavia.hangmusic.weight.RegularEditView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wt.weiutils.utils.HttpUtil
import com.wt.weiutils.utils.ValuesUtils

import java.util.ArrayList

import org.json.JSONObject

import q.rorbin.badgeview.QBadgeView

class GoodsListActivity : ProActivity() {
    var adapter: GoodsListAdapter?=null;
    /**
     * This is the 1-based number of the page being requested. When a reply arrives, handler reads
     * the current value rather than the one that was sent, and uses it to decide between replacing
     * and appending the list.
     */
    var page:Int =1;
    var title:String ="";
    /**
     * This is the backing list handed to the adapter when it is built, and item clicks look up the
     * tapped product here by position.
     */
    var collectList =ArrayList<ShopInfo.HotFlagBean.ProductListBean>();
    var type1:String ="";
    var type2:String ="";
    var badgeView: QBadgeView?=null;
    var keywords:String ="";
    /**
     * This is the sort code sent to the server. It is empty for the default tab, "1" or "2" from
     * the price tab, and "3" or "4" from the other tab.
     */
    var sort:String ="";

    override fun handler(msg: Message) {
        val result=msg.obj as String;
        when(msg.what){
            Config.SHOP_GOODS_CODE->{
                hideLoading();
                val  o= JSONObject(result);
                val code=o.optInt("code");
                if (code == 200){
                    val goodsListInfoStr=o.optString("data");
                    val  goodsListInfo=getGson()!!.fromJson(goodsListInfoStr,ShopInfo.HotFlagBean::class.java);
                    // A page 1 reply replaces the whole list and ends a pull-to-refresh, while any
                    // later page is appended and ends a load-more.
                    if(page ==1){
                        adapter!!.updateDataClear(goodsListInfo.product_list);
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh();
                        // An empty first page hides the recycler and shows the no-data layout in
                        // its place.
                        if(goodsListInfo.product_list.size==0){
                            findViewById<LinearLayout>(R.id.linear_no_data).visibility=View.VISIBLE;
                            findViewById<RecyclerView>(R.id.recycler_shop).visibility=View.GONE
                        }else{
                            findViewById<LinearLayout>(R.id.linear_no_data).visibility=View.GONE;
                            findViewById<RecyclerView>(R.id.recycler_shop).visibility=View.VISIBLE
                        }
                        // The cart count is read from the same data object, and only on page 1
                        // replies, so the badge updates on refresh, sort change, search and resume
                        // but not on load-more.
                        val data=o.optJSONObject("data")
                        showNopayBadge(data!!.optInt("my_car_nums"))
                    }else{
                        adapter!!.updateData(goodsListInfo.product_list);
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore();
                    }
                }else{
                    val msg=o.optString("msg");
                    showToastShort(msg);
                    // On failure the page counter is rolled back so the next load-more asks for
                    // the same page again. For example, a failed request for page 3 leaves page at
                    // 2, and the next swipe requests page 3 again.
                    if(page > 1){
                        page--;
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore();
                    }else{
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh();
                    }

                }
            }
        }

    }


   override fun initView() {
        setToolbarTitle(intent.getStringExtra("title").toString());
    }

    override fun initData() {
        type1 =  intent.getStringExtra("type1").toString();
        type2 =  intent.getStringExtra("type2").toString();
        // Keywords are taken only when the extra is present, and they are also put into the search
        // box so it shows the active query.
        if( intent.getStringExtra("keywords") != null){
            keywords =  intent.getStringExtra("keywords").toString();
            findViewById<RegularEditView>(R.id.edit_shop_search).setText(keywords);
        }
        initAdapter();
    }

    override fun onResume() {
        super.onResume()
        // Requests page 1 again on every return to this screen, using whatever sort and keywords
        // are current.
        page =1;
        getGoods();
    }

    override fun initListener() {
       // Load-more advances page before requesting, and handler rolls it back if the server
       // reports a failure.
       findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            page++
            getGoods()
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page =1;
            getGoods();
        }
        findViewById<LinearLayout>(R.id.linear_goods_mo).setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                // The default tab turns its own text blue, greys the other two tabs, resets their
                // icons and clears sort, so the request carries an empty sort.
                findViewById<BoldTextView>(R.id.text_goods_mo).setTextColor(Color.parseColor("#0a7ffa"));
                findViewById<BoldTextView>(R.id.text_goods_ren).setTextColor(Color.parseColor("#898989"));
                findViewById<BoldTextView>(R.id.text_goods_price).setTextColor(Color.parseColor("#898989"));
                findViewById<ImageView>(R.id.image_goods_price).setImageResource(R.drawable.moren)
                findViewById<ImageView>(R.id.image_goods_ren).setImageResource(R.drawable.moren)
                findViewById<View>(R.id.view_goods_mo).visibility=View.VISIBLE;
                sort ="";
                page =1;
                getGoods();
            }

        })
        findViewById<LinearLayout>(R.id.linear_goods_ren).setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                findViewById<BoldTextView>(R.id.text_goods_mo).setTextColor(Color.parseColor("#898989"));
                findViewById<View>(R.id.view_goods_mo).visibility=View.GONE;
                findViewById<BoldTextView>(R.id.text_goods_ren).setTextColor(Color.parseColor("#0a7ffa"));
                findViewById<BoldTextView>(R.id.text_goods_price).setTextColor(Color.parseColor("#898989"));
                findViewById<ImageView>(R.id.image_goods_price).setImageResource(R.drawable.moren)
               // Repeated taps toggle sort between "3" and "4", and coming from any other sort the
               // first tap gives "3". For example, the sequence runs "" → "3" → "4" → "3".
               if(sort == "3"){
                   sort ="4"
                   findViewById<ImageView>(R.id.image_goods_ren).setImageResource(R.drawable.gao_di)
               }else{
                   sort ="3"
                   findViewById<ImageView>(R.id.image_goods_ren).setImageResource(R.drawable.di_gao)
               }
                page =1;
                getGoods();
            }

        })
        findViewById<LinearLayout>(R.id.linear_goods_price).setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                findViewById<BoldTextView>(R.id.text_goods_mo).setTextColor(Color.parseColor("#898989"));
                findViewById<View>(R.id.view_goods_mo).visibility=View.GONE;
                findViewById<BoldTextView>(R.id.text_goods_price).setTextColor(Color.parseColor("#0a7ffa"));
                findViewById<BoldTextView>(R.id.text_goods_ren).setTextColor(Color.parseColor("#898989"));
                findViewById<ImageView>(R.id.image_goods_ren).setImageResource(R.drawable.moren)
                // The price tab uses the same toggle: a tap while sort is "1" gives "2", and a tap
                // from any other value, including "2", gives "1".
                if(sort == "1"){
                    sort ="2"
                    findViewById<ImageView>(R.id.image_goods_price).setImageResource(R.drawable.gao_di)
                }else{
                    sort ="1"
                    findViewById<ImageView>(R.id.image_goods_price).setImageResource(R.drawable.di_gao)
                }
                page =1;
                getGoods();
            }

        })

        findViewById<ImageView>(R.id.image_car).setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                // A uid of 0 sends the user to CodeActivity instead of the cart list.
                if (Share.getUid(this@GoodsListActivity) == 0){
                    val  intent=Intent(this@GoodsListActivity, CodeActivity::class.java);
                    startActivity(intent);
                }else{
                    val  intent=Intent(this@GoodsListActivity, CarListActivity::class.java);
                    startActivity(intent);
                }
            }

        })


        findViewById<LinearLayout>(R.id.linear_shop_search).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val input = findViewById<RegularEditView>(R.id.edit_shop_search).text.toString()
                // An empty box shows a toast and sends nothing, so keywords keep their old value.
                // Otherwise the current sort is kept for the new search.
                if(input == ""){
                    showToastShort("搜索内容不能为空")
                    return
                }
                keywords = input
                page =1
                getGoods();
            }
        })

    }


    private fun initAdapter(){
        findViewById<RecyclerView>(R.id.recycler_shop).layoutManager= LinearLayoutManager(this);
        adapter = GoodsListAdapter(this, collectList as ArrayList<ShopInfo.HotFlagBean.ProductListBean>);
        findViewById<RecyclerView>(R.id.recycler_shop).adapter = adapter;
        // Tapping an item opens GoodsDetailActivity with the product id passed as a String extra.
        adapter!!.getListener(object: ItemClickListener {
            override fun onItemClick(position: Int) {
                val intent = Intent(this@GoodsListActivity, GoodsDetailActivity::class.java)
                val  orderInfo =collectList[position];
                intent.putExtra("product_id",orderInfo.id.toString()); // 打开新窗口的时候传送商品ID
                startActivity(intent)
            }

            override fun onLongClick(position: Int) {

            }

        })



    }

    //获取搜搜列表
    private fun getGoods() {
        // All filter state is sent in one JSON body. The loading dialog shown after the call is
        // hidden in handler when the SHOP_GOODS_CODE reply arrives, whether that reply reports
        // success or failure.
        val  params= JSONObject()
        params.put("type1",type1)
        params.put("type2",type2)
        params.put("page",page)
        params.put("keywords",keywords)
        params.put("sort",sort)
        params.put("token", Share.getToken(this))
        params.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.SHOP_GOODS_URL,params.toString(),Config.SHOP_GOODS_CODE,"",handler);
        showLoading("");
    }

    //显示购物车数量
    fun showNopayBadge(count: Int) {
        // The badge is built and bound to linear_car only on the first call, and later calls only
        // change the number.
        if (badgeView == null) {
            badgeView = QBadgeView(Apps.getApps());
            badgeView!!.bindTarget(findViewById<LinearLayout>(R.id.linear_car))
            badgeView!!.setGravityOffset(ValuesUtils.getDimen(context, R.dimen.qb_px_10).toFloat(), ValuesUtils.getDimen(context, R.dimen.qb_px_10).toFloat(), false)
            // 设置提示数字大小
            badgeView!!.setBadgeTextSize(ValuesUtils.getDimen(context, R.dimen.qb_px_20).toFloat(), false)
            badgeView!!.setBadgeBackgroundColor(Color.parseColor("#FFC600"))
            badgeView!!.setBadgeTextColor(Color.parseColor("#ffffff"))
            badgeView!!.setBadgeGravity(Gravity.END or Gravity.TOP)
        }
        badgeView!!.setBadgeNumber(count)
    }

    override fun setContentView(): Int {
        return R.layout.ui_goods_list;
    }

}
