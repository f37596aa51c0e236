/*
 * Lists the user's saved addresses, lets an address be deleted, and, depending on the "status"
 * extra, either opens an address for editing or returns the tapped one to the caller. Each
 * onResume rebuilds the adapter and calls postCity, whose reply comes back through handler under
 * LIST_ADDRESS_CODE and fills the list. The delete icon stores the row's id in address_id and
 * opens a confirm dialog. Confirming calls deleteCity, and a 200 reply triggers postCity again, so
 * the list is reloaded from the server rather than edited locally.
 */
package com.valtavia.hangmusic.user.activity

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Message
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bagua.forum.ui.listener.ItemClickListener
import com.google.gson.reflect.TypeToken
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.AddressInfo
import com.valtavia.hangmusic.user.adapter.AddressAdapter
import com.wt.weiutils.utils.HttpUtil
import kotlinx.android.synthetic.main.dialog_address_delete.*
import kotlinx.android.synthetic.main.ui_address.*
import org.json.JSONObject

/**
 * 地址管理
 */
class AddressActivity : ProActivity() {

    var adapter: AddressAdapter? = null
    private var dialog_tips: Dialog? = null
    var position = 0
    /**
     * Empty means manage mode, where a tap opens the address for editing; "2" and "3" mean pick
     * mode, where a tap returns the address; any other value makes a tap do nothing.
     */
    var status: String = ""
    var collectList = ArrayList<AddressInfo>()

    private val listener = View.OnClickListener { view ->
        when (view.id) {
            R.id.text_address_delete -> {
                // The adapter has to tag each delete icon with its row index as an Int, or this
                // cast throws.
                position = view.tag as Int
                val info = collectList[position]
                address_id = "${info.id}"
                dialog_delete()
            }
        }
    }

    override fun handler(msg: Message) {
        // msg.obj is the raw response body, and JSONObject throws if the body is not valid JSON.
        val info = msg.obj as String
        when (msg.what) {
            Config.LIST_ADDRESS_CODE -> {
                hideLoading()
                val jsonObject = JSONObject(info)
                if (jsonObject.optInt("code") == 200) {
                    val data = jsonObject.optString("data")
                    val listType = object : TypeToken<ArrayList<AddressInfo>>() {

                    }.type
                    val addressList: ArrayList<AddressInfo> = gson!!.fromJson(data, listType)
                    adapter!!.updateDataClear(addressList)

                    // finishRefresh runs on both outcomes, so the pull-to-refresh spinner stops
                    // even when the server returns a non-200 code.
                    refreshLayout.finishRefresh()
                    // An empty reply hides the list and shows the no-data placeholder; a non-empty
                    // one does the reverse.
                    if (addressList.size == 0) {
                        recycler_address.visibility = View.GONE
                        linear_no_data.visibility = View.VISIBLE
                    } else {
                        recycler_address.visibility = View.VISIBLE
                        linear_no_data.visibility = View.GONE
                    }
                } else {
                    refreshLayout.finishRefresh()
                }
            }
            Config.DELETE_ADDRESS_CODE -> {
                val jsonObject = JSONObject(info)
                if (jsonObject.optInt("code") == 200) {
                    // The deleted row is not removed locally; postCity reloads the whole list, and
                    // that reply hides the loading indicator shown by deleteCity.
                    postCity()
                } else {
                    val msg = jsonObject.optString("msg")
                    showToastShort(msg)
                    hideLoading()
                }
            }
        }

    }

    var address_id: String = "" //地址id

    override fun setContentView(): Int {
        return R.layout.ui_address
    }

    override fun initView() {
        // Depends on status having been read in initData; if initView runs first, the manage-mode
        // title is always shown.
        if (status.isEmpty()) {
            setToolbarTitle("地址管理")
        } else {
            setToolbarTitle("选择收货地址")
        }
    }

    override fun initData() {
        status = intent.getStringExtra("status") ?: ""
    }

    override fun onResume() {
        super.onResume()
        // This also runs on return from AddAddressActivity, so the reset and the postCity call
        // pick up any address added or edited there.
        position = 0
        collectList.clear()
        initAdapter()
        postCity()
    }

    override fun initListener() {
        //上拉加载
        refreshLayout.setOnLoadMoreListener {
            // The list request returns every address at once, so load-more only ends with a
            // no-more-data state.
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
        //下拉刷新
        refreshLayout.setOnRefreshListener { postCity() }
        btn_address_add.setOnClickListener {
            val intent = Intent(this@AddressActivity, AddAddressActivity::class.java)
            // An id of 0 and an empty info string open the form for a new address, unlike a
            // manage-mode row tap, which passes the row's id and object.
            intent.putExtra("id", 0)
            intent.putExtra("info", "")
            startActivity(intent)
        }

    }

    /**
     * 地址列表
     */
    private fun initAdapter() {
        recycler_address.layoutManager = LinearLayoutManager(this)
        adapter = AddressAdapter(this, collectList, listener)
        recycler_address.adapter = adapter
        adapter!!.getListener(object : ItemClickListener {

            override fun onLongClick(position: Int) {

            }

            override fun onItemClick(position: Int) {
                // Modes "2" and "3" reply the same way: the chosen AddressInfo, the list size
                // under "status", and type 1, with result code 333, before closing.
                if (status == "2") {
                    val intent = Intent()
                    intent.putExtra("info", collectList[position])
                    intent.putExtra("status", collectList.size)
                    intent.putExtra("type", 1)
                    setResult(333, intent)
                    finish()
                } else if (status == "3") {
                    val intent = Intent()
                    intent.putExtra("info", collectList[position])
                    intent.putExtra("status", collectList.size)
                    intent.putExtra("type", 1)
                    setResult(333, intent)
                    finish()
                } else if (status.isEmpty()) {
                    val intent = Intent(this@AddressActivity, AddAddressActivity::class.java)
                    intent.putExtra("id", collectList[position].id)
                    intent.putExtra("info", collectList[position])
                    startActivity(intent)
                }

            }

        })

    }

    /**
     * 删除地址的弹框
     */
    private fun dialog_delete() {
        var inflater = layoutInflater
        val dialog = inflater.inflate(R.layout.dialog_address_delete, null)
        dialog_tips = AlertDialog.Builder(this).create()
        val window = dialog_tips!!.window
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // setContentView comes after show() because AlertDialog installs its own layout when first
        // shown, which would replace content set earlier.
        dialog_tips!!.show()
        dialog_tips!!.setContentView(dialog)
        dialog_tips!!.setCanceledOnTouchOutside(true)
        dialog_tips!!.image_close.setOnClickListener { dialog_tips!!.dismiss() }
        dialog_tips!!.text_cancel.setOnClickListener { dialog_tips!!.dismiss() }
        dialog_tips!!.text_sure.setOnClickListener {
            // deleteCity sends address_id, which the delete icon listener set before opening this
            // dialog.
            deleteCity()
            dialog_tips!!.dismiss()
        }
    }

    /**
     * 地址列表
     */
    private fun postCity() {
        val json = JSONObject()
        // The user is identified only by token and uid, and the reply is delivered to handler
        // under LIST_ADDRESS_CODE.
        json.put("token", Share.getToken(this))
        json.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.LIST_ADDRESS_URL, json.toString(), Config.LIST_ADDRESS_CODE, "", handler)
        showLoading("")
    }

    /**
     * 删除地址
     */
    private fun deleteCity() {
        val json = JSONObject()
        json.put("token", Share.getToken(this))
        json.put("uid", Share.getUid(this))
        // The reply is delivered to handler under DELETE_ADDRESS_CODE.
        json.put("address_id", address_id)
        HttpUtil.getInstance().postJson(Config.DELETE_ADDRESS_URL, json.toString(), Config.DELETE_ADDRESS_CODE, "", handler)
        showLoading("")
    }
}
