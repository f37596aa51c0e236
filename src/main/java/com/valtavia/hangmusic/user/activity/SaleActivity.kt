/*
 * Shows a seller's sales totals and a line chart, and lets the user browse withdrawal records and
 * submit a withdrawal. Each request method builds a JSON body with the token and uid from Share,
 * posts it through HttpUtil with a response code, and shows a loading indicator. handler then
 * routes the reply by msg.what, hides the loading indicator and updates the views or the open
 * dialog. The day/month tabs set type and reload the sales data. dialog_tips holds whichever
 * dialog was built last, the record list or the withdrawal form, and the card-list and withdrawal
 * replies act on that dialog; page1 tracks the record page across refresh and load-more.
 */
package com.valtavia.hangmusic.user.activity

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.os.Message
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bagua.forum.ui.listener.ItemClickListener
import com.google.gson.reflect.TypeToken
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.BankCardInfo
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.linechat.LineView
import com.valtavia.hangmusic.user.adapter.CashAdapter
import com.valtavia.hangmusic.user.adapter.ChooseBankCardAdapter
import com.valtavia.hangmusic.weight.BoldTextView
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.RegularEditView
import com.valtavia.hangmusic.weight.RegularTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wt.weiutils.utils.HttpUtil

import org.json.JSONObject

/**
 * On start, initData requests the sales data once, with type still 1, so the first screen shows
 * daily figures.
 */
class SaleActivity : ProActivity() {
    /**
     * Shared by the record dialog and the withdrawal dialog and replaced each time either is
     * built, so replies always act on the most recent one.
     */
    private var dialog_tips: Dialog? = null
    /**
     * Bank-card list inside the withdrawal dialog; it stays hidden until a non-empty card list
     * arrives and is hidden again once a card is picked.
     */
    var recyclerView: RecyclerView? = null
    var uid: Int = 0
    internal var xValues: MutableList<String> = ArrayList()
    internal var yValues: MutableList<Float> = ArrayList()
    var type = 1//1按日 2按月
    var page = 1
    /**
     * Page of the withdrawal record list: 1 on open or pull-to-refresh, raised by load-more and
     * lowered again when a load-more request fails.
     */
    var page1 = 1
    var can_dui = 0
    /**
     * 0 means no card has been chosen yet; the confirm button will not submit while it is 0.
     */
    var bank_id = 0
    /**
     * Raw text of the amount field, sent to the server unparsed.
     */
    var tx_price = ""

    override fun setContentView(): Int {
        return R.layout.ui_sale_performance
    }

    var collectList: ArrayList<MessageInfo> = arrayListOf()
    var adapter: CashAdapter? = null
    var adapter1: ChooseBankCardAdapter? = null

    override fun initView() {
        hideToolbar()
    }

    override fun initData() {
        getGoods()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.image_back).setOnClickListener {
            finish()
        }
        // The day tab restyles both tabs as a pair and relabels the totals before reloading; the
        // month tab below mirrors it.
        findViewById<TextView>(R.id.text_sale_day).setOnClickListener {
            findViewById<TextView>(R.id.text_sale_day).setTextColor(Color.parseColor("#ffffff"))
            findViewById<TextView>(R.id.text_sale_day)
                .setBackgroundResource(R.drawable.btn_blue_left)
            findViewById<TextView>(R.id.text_sale_mouth).setTextColor(Color.parseColor("#0a7ffa"))
            findViewById<TextView>(R.id.text_sale_mouth)
                .setBackgroundResource(R.drawable.btn_blue_line_right)
            findViewById<MediumTextView>(R.id.tv_today_total).text = "今日销售额"
            findViewById<MediumTextView>(R.id.text_seven_title).text = "近7日销售额"
            // Must be set before getGoods, which reads type into the request body.
            type = 1
            getGoods()
        }
        findViewById<TextView>(R.id.text_sale_mouth).setOnClickListener {
            findViewById<TextView>(R.id.text_sale_mouth).setTextColor(Color.parseColor("#ffffff"))
            findViewById<TextView>(R.id.text_sale_mouth)
                .setBackgroundResource(R.drawable.btn_blue_right)
            findViewById<TextView>(R.id.text_sale_day).setTextColor(Color.parseColor("#0a7ffa"))
            findViewById<TextView>(R.id.text_sale_day)
                .setBackgroundResource(R.drawable.btn_blue_line_left)
            findViewById<MediumTextView>(R.id.tv_today_total).text = "本月销售额"
            findViewById<MediumTextView>(R.id.text_seven_title).text = "近一年销售额"
            type = 2
            getGoods()
        }
        findViewById<TextView>(R.id.text_cash_record).setOnClickListener {
            // Starting from page 1 makes the reply open a new record dialog or clear the list
            // rather than append to it.
            page1 = 1
            getCash()
        }
        findViewById<MediumTextView>(R.id.text_add_cash).setOnClickListener {
            dialogCash()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    //    获取销售数据
    private fun getGoods() {
        val json = JSONObject()
        json.put("type", type)
        json.put("token", Share.getToken(this))
        json.put("uid", Share.getUid(this))
        // The reply comes back through handler with what = SALE_PAGE_CODE; type in the body
        // selects daily or monthly figures.
        HttpUtil.getInstance().postJson(Config.SALE_PAGE_URL, json.toString(), Config.SALE_PAGE_CODE,"", handler)
        showLoading("")
    }

    // 获取提现记录
    private fun getCash() {
        val json = JSONObject()
        json.put("page", page1)
        json.put("token", Share.getToken(this))
        json.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.CASH_RECORD_URL, json.toString(), Config.CASH_RECORD_CODE,"", handler)
        showLoading("")
    }

    //添加提现
    private fun addCash() {
        val json = JSONObject()
        json.put("tx_price", tx_price)
        json.put("bank_id", bank_id)
        json.put("token", Share.getToken(this))
        json.put("uid", Share.getUid(this))
        // Called only after dialogCash has checked that the amount is non-empty and a card is
        // chosen.
        HttpUtil.getInstance().postJson(Config.CASH_ADD_URL, json.toString(), Config.CASH_ADD_CODE,"", handler)
        showLoading("")
    }

    /**
     * Dispatches each reply on msg.what; every branch hides the loading indicator first and treats
     * JSON code 200 as success, otherwise showing the server's msg as a toast.
     */
    override fun handler(msg: Message) {
        // The reply body is read from obj before the local msg shadows the Message parameter with
        // its what code.
        val obj = msg.obj as String
        val msg = msg.what
        if (msg == Config.BANK_CARD_LIST_CODE) {
            hideLoading()
            val json = JSONObject(obj)
            if (json.optInt("code") == 200) {
                val list = json.optString("data")
                val listUser = gson!!.fromJson<ArrayList<BankCardInfo>>(
                    list,
                    object : TypeToken<ArrayList<BankCardInfo>>() {}.type
                )
                // With no cards, only a toast is shown and the card list stays hidden.
                if (listUser.size == 0) {
                    showToastShort("请在设置里去添加银行卡")
                } else {
                    recyclerView!!.visibility = View.VISIBLE
                    adapter1!!.updateDataClear(listUser)
                }
            } else {
                val msg1 = json.optString("msg")
                showToastShort(msg1)
            }
        } else if (msg == Config.SALE_PAGE_CODE) {
            hideLoading()
            val json = JSONObject(obj)
            if (json.optInt("code") == 200) {
                val dataObj = json.optJSONObject("data")
                findViewById<BoldTextView>(R.id.text_sale_price).text =
                    dataObj!!.getString("total_saler_sum")
                findViewById<BoldTextView>(R.id.text_day_price).text =
                    dataObj.getString("saler_sum_a")
                findViewById<BoldTextView>(R.id.text_seven_price).text =
                    dataObj.getString("saler_sum_b")

                val listObj = dataObj.getJSONArray("list")

                // New lists are built so that each reload replaces the chart data instead of
                // adding to the earlier points.
                xValues = ArrayList()
                yValues = ArrayList()
                // 填充数据
                val size = listObj.length()
                for (i in 0 until size) {
                    xValues.add(listObj.optJSONObject(i).optString("days"))
                    yValues.add(listObj.optJSONObject(i).optString("price").toFloat())
                }

                // Finds the largest price; with an empty list it stays 0, so every label is 0.
                var y = if (yValues.isEmpty()) 0f else yValues[0]
                for (i in yValues.indices) {
                    if (y < yValues[i]) y = yValues[i]

                }
                // Splits the maximum into five equal steps for six labels. Example: a maximum of 7
                // gives a step of 1.4, and truncation gives labels 0, 1, 2, 4, 5, 7.
                val k = 5
                y /= k
                val yy =
                    intArrayOf(0, (1 * y).toInt(), (2 * y).toInt(), (3 * y).toInt(), (4 * y).toInt(), (5 * y).toInt())
                findViewById<LineView>(R.id.chartView).yLables = yy
//        点数据显示与X轴集合
                findViewById<LineView>(R.id.chartView).setXValues(xValues)
                //        点数据显示与Y轴集合
                findViewById<LineView>(R.id.chartView).setYValues(yValues)
            } else {
                val msg = json.optString("msg")
                showToastShort(msg)
            }
        } else if (msg == Config.COLLECTION_CANCLE_CODE) {
            hideLoading()
            val json = JSONObject(obj)
            if (json.optInt("code") == 200) {
                page = 1
                getGoods()
            }
            val msg = json.optString("msg")
            showToastShort(msg)
        } else if (msg == Config.CASH_RECORD_CODE) {
            hideLoading()
            val json = JSONObject(obj)
            if (json.optInt("code") == 200) {
                val list = json.optString("data")
                val listUser = gson!!.fromJson<ArrayList<MessageInfo>>(
                    list,
                    object : TypeToken<ArrayList<MessageInfo>>() {}.type
                )
                // While the record dialog is open (refresh or load-more), page 1 replaces the
                // items and later pages append, then both spinners are stopped; otherwise a new
                // record dialog is opened with the list.
                if (dialog_tips != null) {
                    if (dialog_tips!!.isShowing) {
                        if (page1 == 1) adapter!!.updateDataClear(listUser) else adapter!!.updateData(listUser)
                        dialog_tips!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout1)
                            .finishLoadMore()
                        dialog_tips!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout1)
                            .finishRefresh()
                    } else {
                        dialogCashRecord(listUser)
                    }
                } else {
                    dialogCashRecord(listUser)
                }
            } else {
                // Rolls the page back so the next load-more asks for the same page again.
                if (page1 > 1) page1--
                val msg1 = json.optString("msg")
                showToastShort(msg1)
                if (dialog_tips != null && dialog_tips!!.isShowing) {
                    dialog_tips!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout1)
                        ?.finishLoadMore()
                    dialog_tips!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout1)
                        ?.finishRefresh()
                }
            }

        } else if (msg == Config.CASH_ADD_CODE) {
            hideLoading()
            val json = JSONObject(obj)
            if (json.optInt("code") == 200) {
                // Closes the withdrawal form only on success; the server message is shown in both
                // cases.
                dialog_tips!!.dismiss()
            }
            val msg = json.optString("msg")
            showToastShort(msg)
        }
    }

    //    提现记录弹窗
    private fun dialogCashRecord(listCash: ArrayList<MessageInfo>) {
        // Builds the record dialog around the first page of results and wires paging so that later
        // pages come back through handler's CASH_RECORD_CODE branch.
        val view = layoutInflater.inflate(R.layout.dialog_cash_record, null)
        dialog_tips =
            AlertDialog.Builder(this).create()
        dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // The content is set after show() because AlertDialog installs its own layout when it is
        // first shown, which would replace a view set earlier.
        dialog_tips!!.show()
        dialog_tips!!.setContentView(view)
        dialog_tips!!.setCanceledOnTouchOutside(true)
        val display = windowManager.defaultDisplay
        val lp = dialog_tips!!.window!!.attributes
        lp.width = display.width
        // Two thirds of the screen height, divided first in integers: a height of 2000 gives 2000
        // / 3 = 666, then 1332.
        lp.height = (display.height / 3 * 2)
        dialog_tips!!.window!!.attributes = lp
        view.findViewById<ImageView>(R.id.image_cash_close1).setOnClickListener {
            dialog_tips!!.dismiss()
        }
        // Load-more asks for the next page and refresh restarts at page 1; both replies are merged
        // into this dialog's adapter by handler.
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout1).setOnLoadMoreListener {
            page1++
            getCash()
        }
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout1).setOnRefreshListener {
            page1 = 1
            getCash()
        }

        // The adapter is created on the same list object that collectList refers to.
        collectList = listCash
        val recyclerView: RecyclerView = view.findViewById(R.id.recycler_message)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = CashAdapter(this, collectList)
        recyclerView.adapter = adapter

        // An empty first page hides the list and shows the no-data view instead.
        if (listCash.size == 0) {
            if (page1 == 1) {
                view.findViewById<RecyclerView>(R.id.recycler_message).visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.linear_no_data).visibility = View.VISIBLE
            } else {
                adapter!!.updateData(listCash)
            }
        }
    }

    /**
     * Builds the withdrawal form: the bank row loads the card list, picking a card fills bank_id
     * and the card label, and confirm validates the input before calling addCash.
     */
    private fun dialogCash() {
        val view = layoutInflater.inflate(R.layout.dialog_cash, null)
        val builder = AlertDialog.Builder(this)

        //取得自定义View
        val widget = EditText(this)
        builder.setView(widget)

        dialog_tips = builder.create()
        dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog_tips!!.show()
        dialog_tips!!.setContentView(view)
        dialog_tips!!.setCanceledOnTouchOutside(true)
        recyclerView = view.findViewById(com.wt.weiutils.R.id.recyclerView)
        view.findViewById<ImageView>(R.id.image_cash_close).setOnClickListener {
            dialog_tips!!.dismiss()
        }
        view.findViewById<RelativeLayout>(R.id.relativeBank).setOnClickListener {
            getCardList()
        }
        view.findViewById<MediumTextView>(R.id.text_cash_sure).setOnClickListener {
            val edit = view.findViewById<RegularEditView>(R.id.edit_cash_price)
            tx_price = edit.text.toString()
            // The amount is checked before the card, so an empty form reports the missing amount
            // first.
            if (tx_price == "") {
                showToastShort("请输入提现金额")
                return@setOnClickListener
            }
            if (bank_id == 0) {
                showToastShort("请选择银行卡")
                return@setOnClickListener
            }
            addCash()
        }

        // Local list handed to the adapter; the item click below reads the chosen card from it by
        // position.
        val cardList = arrayListOf<BankCardInfo>()
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        adapter1 = ChooseBankCardAdapter(this, cardList)
        recyclerView!!.adapter = adapter1
        // Picking a card shows its bankCode, stores its id for the request and hides the list
        // again.
        adapter1!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                view.findViewById<RegularTextView>(R.id.textBank).text =
                    cardList[position].bankCode
                bank_id = cardList[position].id
                recyclerView!!.visibility = View.GONE
            }

            override fun onLongClick(position: Int) {

            }
        })
    }

    /**
     * The reply fills adapter1 and shows recyclerView, and both are set only in dialogCash, so
     * this is called only from that dialog's bank row.
     */
    private fun getCardList() {
        val json = JSONObject()
        json.put("token", Share.getToken(this))
        json.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.BANK_CARD_LIST_URL, json.toString(), Config.BANK_CARD_LIST_CODE,"", handler)
        showLoading("")
    }
}
