/*
 * Shows a list of tip records for the item named by intent extras. initData posts the request with
 * this screen's handler as the callback. handler parses only replies carrying the matching request
 * code and status 200, and passes the list to showDetails.
 */
package com.valtavia.hangmusic.activity

import android.os.Message
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.reflect.TypeToken
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.course.adapter.DaShangDetailsAdapter
import com.valtavia.hangmusic.info.ShangInfo
import com.wt.weiutils.utils.HttpUtil
import kotlinx.android.synthetic.main.show_da_shang_layout.*
import org.json.JSONObject

class ShowDaShangActivity: ProActivity() {
    override fun setContentView(): Int {
        return R.layout.show_da_shang_layout
    }

    override fun initView() {

    }

    override fun initData() {
        setToolbarTitle("打赏排名")
        // Type falls back to 1 when the caller sets no "code" extra.
        val code = intent.getIntExtra("code",1)
        val id = intent.getStringExtra("id")
        val json = JSONObject()
        json.put("type",code)
        json.put("return_id",id)
        // One request asks for page 1 with up to 500 entries, so this screen does no paging.
        json.put("page","1")
        json.put("num","500")
        Log.i("yang","------$json")
        HttpUtil.getInstance().postJson(Config.GET_SHANG_DETAILS_URL,json.toString(),Config.GET_SHANG_DETAILS_CODE,"",handler)
    }

    override fun initListener() {

    }

    override fun handler(msg: Message) {
        if(msg.what == Config.GET_SHANG_DETAILS_CODE){
            val result = msg.obj as String
            Log.i("yang","--------$result")
            val obj = JSONObject(result)
            // Any other status leaves the list empty and gives no message.
            if(obj.optInt("code") == 200) {
                val data = obj.optString("data")
                // The anonymous TypeToken keeps the generic ArrayList<ShangInfo> type for Gson.
                val infos = gson!!.fromJson<ArrayList<ShangInfo>>(data,object : TypeToken<ArrayList<ShangInfo>>() {}.type)
                showDetails(infos)
            }
        }
    }

    /**
     * Each call sets a new layout manager and adapter, replacing whatever list was bound before.
     */
    private fun showDetails(infos : ArrayList<ShangInfo>) {
        shangRecyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = DaShangDetailsAdapter(this,infos)
        shangRecyclerView.adapter = adapter
    }
}
