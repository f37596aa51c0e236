/*
 * Shows the user's shopping cart and lets them change quantities, select rows, and then collect,
 * delete or check out the selected rows. Every server call goes through HttpUtil.postJson with a
 * request code, and the JSON reply comes back to handler(msg), which branches on that code. Most
 * successful replies clear collectList and call getGoods again, so the list is rebuilt from the
 * server. Selection lives on each row bean as status 1, and the bottom bar's total, colours and
 * select-all box are recomputed from those flags. Fields such as position, addtype and car_id are
 * set by a click before its request is sent and read again when the reply arrives.
 */
package com.valtavia.hangmusic.shop.activity

import android.content.Intent
import android.graphics.Color
import android.os.Message
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.CarInfo
import com.valtavia.hangmusic.shop.adapter.CarAdapter
import com.valtavia.hangmusic.weight.RegularTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.wt.weiutils.utils.HttpUtil

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.ui_car.*

import org.json.JSONObject

class CarListActivity:ProActivity()
{
    /**
     * Backing list shared with CarAdapter. The CAR_LIST reply appends to it with addAll, so every
     * caller of getGoods clears it first or rows would appear twice.
     */
    var collectList= ArrayList<CarInfo.ProductListBean>()
    /**
     * Built in initAdapter, which onResume calls. The handler and listeners use it with !!, so
     * they assume onResume has already run.
     */
    var adapter: CarAdapter?=null
    /**
     * 0 means normal mode and 1 means edit mode. Only the toolbar right-text listener flips it,
     * and onResume resets it to 0.
     */
    var edit_status=0
    /**
     * Count and sum of the selected rows. Both are zeroed and rebuilt from scratch each time,
     * never adjusted incrementally.
     */
    var choose_num=0
    var choose_price=0.0
    /**
     * Comma-joined car_id values of the selected rows. For example, selected rows 7 and 9 give
     * "7,9". Collect, delete and settlement each rebuild it before use.
     */
    var car_id=""
    /**
     * Row click handler passed into CarAdapter. Each clicked view carries its row index as an Int
     * tag.
     */
    private val listener=object : View.OnClickListener
    {
        override fun onClick(v: View?)
        {
            when(v?.id)
            {
                R.id.text_car_jia ->
                {
                    // Stored in a field rather than a local because the ADD_CAR reply changes
                    // collectList[position] after the request returns.
                    position=v!!.tag as Int
                    val bean=collectList[position]
                    // Blocks the increase when the quantity already equals the stock. For example,
                    // stock 5 and num 5 shows a toast and sends no request.
                    if(bean.stock<=bean.num)
                    {
                        showToast("库存不足")
                        return
                    }
                    product_id=bean.product_id.toString()
                    gg_id=bean.gg_id.toString()
                    // The ADD_CAR reply reads addtype: 1 increments this row's num and anything
                    // else decrements it.
                    addtype=1
                    postCar()
                }
                R.id.text_car_jian ->
                {
                    position=v!!.tag as Int
                    // A quantity of 1 is the floor, so the decrease does nothing below it.
                    if(collectList[position].num<=1)return
                    product_id=collectList[position].product_id.toString()
                    gg_id=collectList[position].gg_id.toString()
                    addtype=2
                    postCar()
                }
                R.id.image_select ->
                {
                    choose_num=0
                    choose_price=0.0
                    position=v!!.tag as Int

                    // Only the clicked row's status flips between 0 and 1. The loop still walks
                    // the whole list.
                    for(i in 0 until collectList.size)
                    {
                        if(position==i)
                        {
                            if(collectList[i].status==0)
                            {
                                collectList[i].status=1
                            }else
                            {
                                collectList[i].status=0
                            }
                        }
                    }

                    // kc counts rows whose kc_status is 0. Select-all is shown checked only when
                    // the number of selected rows equals that count. For example, 4 rows with 3 at
                    // kc_status 0 and those 3 selected gives checked.
                    var kc=0
                    for(i in 0 until collectList.size)
                    {
                        if(collectList[i].status==1)
                        {
                            choose_num++
                            choose_price+=collectList[i].new_price.toDouble()*collectList[i].num
                        }
                        if(collectList[i].kc_status==0)kc++
                    }

                    // With at least one selection the bottom bar gets its active colours and blue
                    // buttons; with none it goes grey and the total reads ¥0.00.
                    if(choose_num>0)
                    {
                        findViewById<CheckBox>(R.id.image_select_all).isChecked=choose_num==kc
                        text_car_price_all.text="¥"+df.format(choose_price)
                        text_car_price_all.setTextColor(Color.parseColor("#d63138"))
                        text_car_total.setTextColor(Color.parseColor("#2f2f2f"))
                        text_car_settlement.setBackgroundResource(R.drawable.btn_login_blue)
                        text_car_collection.setBackgroundResource(R.drawable.btn_blue_line_circle)
                        text_car_collection.setTextColor(Color.parseColor("#0a7ffa"))
                        text_car_delete.setBackgroundResource(R.drawable.btn_login_blue)
                    }else
                    {
                        findViewById<CheckBox>(R.id.image_select_all).isChecked=false
                        text_car_price_all.setTextColor(Color.parseColor("#b7b7b7"))
                        text_car_total.setTextColor(Color.parseColor("#b7b7b7"))
                        text_car_settlement.setBackgroundResource(R.drawable.btn_grey_corcle)
                        text_car_collection.setBackgroundResource(R.drawable.btn_grey_line_circle)
                        text_car_collection.setTextColor(Color.parseColor("#b3b3b3"))
                        text_car_delete.setBackgroundResource(R.drawable.btn_grey_corcle)

                        text_car_price_all.text="¥0.00"
                    }
                    // Only the toggled row is redrawn, because the other rows' status did not
                    // change.
                    adapter!!.notifyItemChanged(position)
                }
                R.id.linear_all ->
                {
                    position=v!!.tag as Int
                    // Makes the next onResume skip the reload, so the cart and its selection
                    // survive a visit to the product page.
                    click_status=1
                    val intent=Intent(this@CarListActivity,GoodsDetailActivity::class.java)
                    intent.putExtra("product_id",collectList[position].product_id.toString())
                    startActivity(intent)
                }
            }
        }
    }

    override fun setContentView(): Int
    {
        return R.layout.ui_car
    }

    override fun initView()
    {
        setToolbarTitle("购物车")
        setRightTextView("编辑")
        // The toolbar text is the edit-mode switch, handled by onToolBarRightTextClickListener.
        getToolbarRightText()!!.setOnClickListener(onToolBarRightTextClickListener)
        setRightTextColor(Color.parseColor("#606060"))
    }

    /**
     * 1 means the screen is returning from the product detail page. onResume consumes it and sets
     * it back to 0.
     */
    var click_status=0

    /**
     * Runs on first display too, since click_status starts at 0. Every return except from the
     * detail page resets selection, leaves edit mode, rebuilds the adapter and reloads the cart.
     */
    override fun onResume()
    {
        super.onResume()

        if(click_status==0)
        {
            text_car_price_all.text="¥0.00"
            findViewById<CheckBox>(R.id.image_select_all).isChecked=false

            edit_status=0
            setRightTextView("编辑")
            findViewById<LinearLayout>(R.id.linear_car_edit).visibility=View.GONE
            findViewById<LinearLayout>(R.id.linear_car_not).visibility=View.VISIBLE

            collectList.clear()
            // The adapter is recreated before getGoods so the reply's notifyDataSetChanged has a
            // non-null adapter.
            initAdapter()
            getGoods()

            text_car_settlement.setBackgroundResource(R.drawable.btn_grey_corcle)
        }else
        {
            click_status=0
        }
    }

    override fun initData()
    {

    }

    override fun initListener()
    {
        // The whole cart arrives in one reply, so load-more ends at once with no more data.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnLoadMoreListener(OnLoadMoreListener {
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMoreWithNoMoreData()
        })

        // Pull-to-refresh clears the list before requesting, because the reply appends.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener(OnRefreshListener {
            page = 1
            collectList.clear()
            getGoods()
        })

        findViewById<CheckBox>(R.id.image_select_all).setOnClickListener(object :View.OnClickListener
        {
            override fun onClick(v: View?)
            {
                // A CheckBox toggles itself before its click listener runs, so isChecked here is
                // already the new state.
                if(findViewById<CheckBox>(R.id.image_select_all).isChecked)
                {
                    for(i in 0 until collectList.size)
                    {
                        // gg_icon 0 is set for every row in edit mode, where every row gets
                        // selected. Outside edit mode only rows with kc_status 0 are selected.
                        if(collectList[i].gg_icon==0)
                        {
                            collectList[i].status=1
                        }else
                        {
                            if(collectList[i].kc_status==0)
                            {
                                collectList[i].status=1
                            }
                        }
                    }

                    findViewById<CheckBox>(R.id.image_select_all).isChecked=true

                    // The shown total is the server's total_price from the last list reply, not a
                    // sum of the selected rows. Until a reply arrives it is empty and ¥0.00 is
                    // shown.
                    if(total_price!="")
                    {
                        text_car_price_all.text="¥"+df.format(total_price.toDouble())
                    }else
                    {
                        text_car_price_all.text="¥0.00"
                    }

                    text_car_price_all.setTextColor(Color.parseColor("#d63138"))
                    text_car_total.setTextColor(Color.parseColor("#2f2f2f"))
                    text_car_settlement.setBackgroundResource(R.drawable.btn_login_blue)
                    text_car_collection.setBackgroundResource(R.drawable.btn_blue_line_circle)
                    text_car_collection.setTextColor(Color.parseColor("#0a7ffa"))
                    text_car_delete.setBackgroundResource(R.drawable.btn_login_blue)
                }else
                {
                    findViewById<CheckBox>(R.id.image_select_all).isChecked=false
                    for(i in 0 until collectList.size)
                    {
                        collectList[i].status=0
                    }

                    text_car_price_all.setTextColor(Color.parseColor("#b7b7b7"))
                    text_car_total.setTextColor(Color.parseColor("#b7b7b7"))
                    text_car_settlement.setBackgroundResource(R.drawable.btn_grey_corcle)
                    text_car_collection.setBackgroundResource(R.drawable.btn_grey_line_circle)
                    text_car_collection.setTextColor(Color.parseColor("#b3b3b3"))
                    text_car_delete.setBackgroundResource(R.drawable.btn_grey_corcle)
                    text_car_price_all.text="¥0.00"
                }

                // Many rows may have changed status, so the whole list is redrawn.
                adapter!!.notifyDataSetChanged()
            }

        })

        findViewById<RegularTextView>(R.id.text_car_collection).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?)
            {
                car_id=""
                // Builds the selected rows' car_id list in list order. It is left empty when
                // nothing is selected.
                for(i in 0 until collectList.size)
                {
                    if(collectList[i].status==1)
                    {
                        car_id=if(car_id=="")
                        {
                            collectList[i].car_id.toString()
                        }else
                        {
                            car_id+","+collectList[i].car_id.toString()
                        }
                    }
                }

                // With no selection, a toast is shown and no request is sent.
                if(car_id=="")
                {
                    showToastShort("请选择需收藏的商品")
                    return
                }

                postCollection()
            }
        })

        findViewById<RegularTextView>(R.id.text_car_delete).setOnClickListener(object :View.OnClickListener
        {
            override fun onClick(v: View?)
            {
                // Same joining as for collect. The resulting car_id goes to CAR_DELETE_URL.
                car_id=""
                for(i in 0 until collectList.size)
                {
                    if(collectList[i].status==1)
                    {
                        car_id=if(car_id=="")
                        {
                            collectList[i].car_id.toString()
                        }else
                        {
                            car_id+","+collectList[i].car_id.toString()
                        }
                    }
                }

                if(car_id=="")
                {
                    showToastShort("请选择需要删除的商品")
                    return
                }

                postDelete()
            }

        })

        findViewById<RegularTextView>(R.id.text_car_settlement).setOnClickListener(object :View.OnClickListener
        {
            override fun onClick(v: View?)
            {
                // The selected car_id list is the only cart data handed to SettlementActivity.
                car_id=""
                for(i in 0 until collectList.size)
                {
                    if(collectList[i].status==1)
                    {
                        car_id=if(car_id=="")
                        {
                            collectList[i].car_id.toString()
                        }else
                        {
                            car_id+","+collectList[i].car_id.toString()
                        }
                    }
                }

                if(car_id=="")
                {
                    showToastShort("请选择结算商品")
                    return
                }

                //2:购物车购买
                val intent=Intent(this@CarListActivity,SettlementActivity::class.java)
                intent.putExtra("enter_type","2")
                intent.putExtra("car_id",car_id)
                // Single-product fields are passed as empty strings because items are identified
                // through car_id in this entry type.
                intent.putExtra("product_id","")
                intent.putExtra("gg_id","")
                intent.putExtra("num","")
                intent.putExtra("visit_code","")
                startActivity(intent)
            }

        })
    }

    /**
     * Clears every selection and toggles edit mode, setting gg_icon on every row to 0 on entry and
     * 1 on exit. Both branches then grey the bottom bar, set ¥0.00 and uncheck select-all, so no
     * stale selection crosses modes.
     */
    private val onToolBarRightTextClickListener=object : View.OnClickListener
    {
        override fun onClick(v: View?)
        {
            for(i in 0 until collectList.size)
            {
                collectList[i].status=0
            }

            if(edit_status==0)
            {
                // linear_car_edit and linear_car_not are swapped, so only one bottom bar is
                // visible at a time.
                findViewById<LinearLayout>(R.id.linear_car_edit).visibility=View.VISIBLE
                findViewById<LinearLayout>(R.id.linear_car_not).visibility=View.GONE
                edit_status=1

                for(i in 0 until collectList.size)
                {
                    // Lets select-all pick every row in edit mode regardless of kc_status.
                    collectList[i].gg_icon=0
                }

                text_car_price_all.setTextColor(Color.parseColor("#b7b7b7"))
                text_car_total.setTextColor(Color.parseColor("#b7b7b7"))
                text_car_settlement.setBackgroundResource(R.drawable.btn_grey_corcle)
                text_car_collection.setBackgroundResource(R.drawable.btn_grey_line_circle)
                text_car_collection.setTextColor(Color.parseColor("#b3b3b3"))
                text_car_delete.setBackgroundResource(R.drawable.btn_grey_corcle)

                text_car_price_all.text="¥0.00"

                setRightTextView("完成")
            }else
            {
                setRightTextView("编辑")
                findViewById<LinearLayout>(R.id.linear_car_edit).visibility=View.GONE
                findViewById<LinearLayout>(R.id.linear_car_not).visibility=View.VISIBLE
                edit_status=0

                for(i in 0 until collectList.size)
                {
                    collectList[i].gg_icon=1
                }

                text_car_price_all.setTextColor(Color.parseColor("#b7b7b7"))
                text_car_total.setTextColor(Color.parseColor("#b7b7b7"))
                text_car_settlement.setBackgroundResource(R.drawable.btn_grey_corcle)
                text_car_collection.setBackgroundResource(R.drawable.btn_grey_line_circle)
                text_car_collection.setTextColor(Color.parseColor("#b3b3b3"))
                text_car_delete.setBackgroundResource(R.drawable.btn_grey_corcle)

                text_car_price_all.text="¥0.00"
            }

            findViewById<CheckBox>(R.id.image_select_all).isChecked=false

            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     *  UI
     */

    private fun initAdapter()
    {
        // Binds a new CarAdapter to the same collectList object, so later clears and addAlls show
        // up after a notify.
        recycler_car.layoutManager=LinearLayoutManager(this)
        adapter= CarAdapter(this,collectList,listener)
        recycler_car.adapter=adapter
    }

    /**
     * 加载数据
     */

    var page=1

    /**
     * Sends only token and uid. The reply arrives in handler under CAR_LIST_CODE, where
     * hideLoading closes the spinner opened here.
     */
    private fun getGoods()
    {
        val jsonObj=JSONObject()
        jsonObj.put("token",Share.getToken(this))
        jsonObj.put("uid",Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.CAR_LIST_URL,jsonObj.toString(),Config.CAR_LIST_CODE,"",handler)
        showLoading("")
    }

    /**
     * Request fields for postCar, filled by the row listener before the call. num is sent as the
     * quantity step, and nothing in this class changes it from 1.
     */
    var addtype=1
    var gg_id=""
    var product_id=""
    var num=1
    /**
     * Row index of the last plus, minus or select click. The ADD_CAR reply uses it, so it must
     * still point at the same row when that reply arrives.
     */
    var position=0
    var add_price=""
    /**
     * Always shows two decimals, for example 5 becomes "5.00" and 0.5 becomes "0.50".
     */
    val df= DecimalFormat("#0.00")

    private fun postCar()
    {
        val jsonObj=JSONObject()
        jsonObj.put("product_id",product_id)
        jsonObj.put("addtype",addtype)
        jsonObj.put("gg_id",gg_id)
        jsonObj.put("num",num)
        jsonObj.put("add_price",add_price)
        jsonObj.put("token",Share.getToken(this))
        jsonObj.put("uid",Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.ADD_CAR_URL,jsonObj.toString(),Config.ADD_CAR_CODE,"",handler)
        showLoading("")
    }

    /**
     * Sends the comma-joined car_id built by the collect button.
     */
    private fun postCollection()
    {
        val jsonObj=JSONObject()
        jsonObj.put("car_id",car_id)
        jsonObj.put("token",Share.getToken(this))
        jsonObj.put("uid",Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.CAR_COLLECTION_URL,jsonObj.toString(),Config.CAR_COLLECTION_CODE,"",handler)
        showLoading("")
    }

    private fun postDelete()
    {
        val jsonObj=JSONObject()
        jsonObj.put("car_id",car_id)
        jsonObj.put("token",Share.getToken(this))
        jsonObj.put("uid",Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.CAR_DELETE_URL,jsonObj.toString(),Config.CAR_DELETE_CODE,"",handler)
        showLoading("")
    }

    /**
     * msg.obj is the raw JSON reply, and msg.what is the request code given to postJson. Each
     * branch treats code 200 as success and otherwise shows the reply's msg field.
     */
    override fun handler(msg: Message)
    {
        var str=msg.obj as String

        if(msg.what== Config.CAR_LIST_CODE)
        {
            hideLoading()
            val jsonObj= JSONObject(str)
            if(jsonObj.optInt("code")==200)
            {
                // The data field is parsed with Gson into CarInfo, and its product_list is
                // appended to the already cleared list.
                val info=getGson()!!.fromJson<CarInfo>(jsonObj.optString("data"),CarInfo::class.java)

                collectList.addAll(info.product_list)
                adapter!!.notifyDataSetChanged()
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                // The list is single-page, so further load-more is disabled after each load.
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishLoadMoreWithNoMoreData()

                // Saved for the select-all box, which shows this value instead of summing rows.
                total_price=info.total_price

                text_car_count.text="共"+info.counts+"个商品"

                // An empty cart hides the RecyclerView and shows linear_no_data.
                if(collectList.size==0)
                {
                    findViewById<LinearLayout>(R.id.linear_no_data).visibility=View.VISIBLE
                    findViewById<RecyclerView>(R.id.recycler_car).visibility=View.GONE
                }else
                {
                    findViewById<LinearLayout>(R.id.linear_no_data).visibility=View.GONE
                    findViewById<RecyclerView>(R.id.recycler_car).visibility=View.VISIBLE
                }

                // The reloaded rows come from the server, so the bottom bar returns to its
                // unselected grey state.
                findViewById<CheckBox>(R.id.image_select_all).isChecked=false

                text_car_price_all.setTextColor(Color.parseColor("#b7b7b7"))
                text_car_total.setTextColor(Color.parseColor("#b7b7b7"))
                text_car_settlement.setBackgroundResource(R.drawable.btn_grey_corcle)
                text_car_collection.setBackgroundResource(R.drawable.btn_grey_line_circle)
                text_car_collection.setTextColor(Color.parseColor("#b3b3b3"))
                text_car_delete.setBackgroundResource(R.drawable.btn_grey_corcle)

                text_car_price_all.text="¥0.00"
            }else
            {
                adapter!!.notifyDataSetChanged()
                findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh()
                str=jsonObj.optString("msg")
                showToastShort(str)
            }
        }else if(msg.what== Config.ADD_CAR_CODE)
        {
            hideLoading()
            val jsonObj= JSONObject(str)
            if(jsonObj.optInt("code")==200)
            {
                // The quantity change is applied locally first, in the direction chosen by addtype
                // at click time.
                if(addtype==1)
                {
                    collectList[position].num++
                }else
                {
                    collectList[position].num--
                    if(collectList[position].kc_status==2)
                    {
                        collectList[position].kc_status=0
                    }
                }

                // Recomputes the selected count and total with the same formula as the select
                // click, using the new quantity.
                choose_num=0
                choose_price=0.0
                for(i in 0 until collectList.size)
                {
                    if(collectList[i].status==1)
                    {
                        choose_num++
                        choose_price+=collectList[i].new_price.toDouble()*collectList[i].num
                    }
                }

                if(choose_num>0)
                {
                    text_car_price_all.text="¥"+df.format(choose_price)
                }else
                {
                    text_car_price_all.text="¥0.00"
                }

                // A full reload follows, so the list is then rebuilt from the server's data.
                page=1
                collectList.clear()
                getGoods()
            }else
            {
                str=jsonObj.optString("msg")
                showToastShort(str)
            }
        }else if(msg.what== Config.CAR_COLLECTION_CODE)
        {
            hideLoading()
            val jsonObj= JSONObject(str)
            if(jsonObj.optInt("code")==200)
            {
                // After collecting, the cart is reloaded and the bottom bar reset, since the
                // selection no longer applies.
                collectList.clear()
                getGoods()

                findViewById<CheckBox>(R.id.image_select_all).isChecked=false

                text_car_price_all.setTextColor(Color.parseColor("#b7b7b7"))
                text_car_total.setTextColor(Color.parseColor("#b7b7b7"))
                text_car_settlement.setBackgroundResource(R.drawable.btn_grey_corcle)
                text_car_collection.setBackgroundResource(R.drawable.btn_grey_line_circle)
                text_car_collection.setTextColor(Color.parseColor("#b3b3b3"))
                text_car_delete.setBackgroundResource(R.drawable.btn_grey_corcle)

                text_car_price_all.text="¥0.00"
            }else
            {
                str=jsonObj.optString("msg")
                showToastShort(str)
            }
        }else if(msg.what== Config.CAR_DELETE_CODE)
        {
            hideLoading()
            val jsonObj= JSONObject(str)
            if(jsonObj.optInt("code")==200)
            {
                // After deleting, the cart is reloaded and the bottom bar reset the same way as
                // after collecting.
                collectList.clear()
                getGoods()

                findViewById<CheckBox>(R.id.image_select_all).isChecked=false

                text_car_price_all.setTextColor(Color.parseColor("#b7b7b7"))
                text_car_total.setTextColor(Color.parseColor("#b7b7b7"))
                text_car_settlement.setBackgroundResource(R.drawable.btn_grey_corcle)
                text_car_collection.setBackgroundResource(R.drawable.btn_grey_line_circle)
                text_car_collection.setTextColor(Color.parseColor("#b3b3b3"))
                text_car_delete.setBackgroundResource(R.drawable.btn_grey_corcle)

                text_car_price_all.text="¥0.00"
            }else
            {
                str=jsonObj.optString("msg")
                showToastShort(str)
            }
        }
    }

    /**
     * An Activity already has getTitle(), so the getter is renamed to avoid a JVM signature clash
     * with this property.
     */
    @get:JvmName("getTitle_2")
    var title=""
    var total_price=""
}
