/*
 * Shows the message-center category list. Each time the screen resumes, it rebuilds the adapter
 * and posts the user's token and uid to the category endpoint. The reply comes back through
 * handler and refills the list. Tapping a row opens the screen for that category, chosen by the
 * row's numeric type. The adapter is built over collectList, and the click handler reads the
 * tapped row from that same list by position.
 */
package com.valtavia.hangmusic.user.message.activity

import android.content.Intent
import android.os.Message
import androidx.recyclerview.widget.LinearLayoutManager
import com.bagua.forum.ui.listener.ItemClickListener
import com.google.gson.reflect.TypeToken
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.user.message.adapter.MessageMainAdapter
import com.wt.weiutils.utils.HttpUtil
import kotlinx.android.synthetic.main.ui_mian_message.*
import org.json.JSONObject

class MessageMainActivity : ProActivity() {
    var collectList:ArrayList<MessageInfo> = ArrayList()
    var adapter: MessageMainAdapter?=null
    var type = ""
    var page =1

    /**
     * Every message reaching here is cast to String before its code is checked. Only replies
     * tagged MESSAGE_TYPE_CODE, the code getData passes to postJson, are handled. A non-200 reply
     * only hides the loading indicator and leaves the list as it was.
     */
    override fun handler(msg: Message) {
        val strData = msg.obj as String
        when(msg.what){
            Config.MESSAGE_TYPE_CODE ->{
                hideLoading()
                val jsonObject = JSONObject(strData)
                if (jsonObject.optInt("code") == 200) {
                    val datas = jsonObject.optString("data")
                    val typeList: ArrayList<MessageInfo> =
                        gson!!.fromJson(datas, object : TypeToken<ArrayList<MessageInfo>>() {}.type)
                    // updateDataClear replaces the rows rather than appending them, since this
                    // screen requests the whole category list at once with no page number.
                    adapter!!.updateDataClear(typeList)
                }
            }
        }
    }

    override fun setContentView(): Int {
        return R.layout.ui_mian_message
    }
    override fun initView() {
        setToolbarTitle("消息中心")
    }
    /**
     * This runs on every return to the screen, so the categories are fetched again after coming
     * back from a sub-screen. The adapter is created before the request because handler
     * dereferences it with !!.
     */
    override fun onResume() {
        super.onResume()
        initAdapter()
        getData()
    }

    override fun initData() {

    }

    private fun initAdapter(){
        recycler_message.layoutManager = LinearLayoutManager(this)
        adapter = MessageMainAdapter(this,collectList)
        recycler_message.adapter = adapter
        // Each message category type opens its own list screen
        adapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                // Types 1 to 5 each open their own screen, with no extras passed. A row with any
                // other type does nothing when tapped.
                if(collectList[position].type==1){
                    val intent = Intent(this@MessageMainActivity, MessageSystemActivity::class.java)
                    startActivity(intent)
                }else if(collectList[position].type==2){
                    val intent = Intent(this@MessageMainActivity, MessageOrderActivity::class.java)
                    startActivity(intent)
                }else if(collectList[position].type==3){
                    val intent = Intent(this@MessageMainActivity, InteractionOrderActivity::class.java)
                    startActivity(intent)
                }else if(collectList[position].type==4){
                    val intent = Intent(this@MessageMainActivity, InteractionXingActivity::class.java)
                    startActivity(intent)
                }else if(collectList[position].type==5){
                    val intent = Intent(this@MessageMainActivity, InteractionVideoActivity::class.java)
                    startActivity(intent)
                }


            }

            override fun onLongClick(position: Int) {

            }

        })
    }

    /**
     * Unlike the two list screens, this request sends a token along with the uid, and no type or
     * page.
     */
    private fun getData(){
        val json = JSONObject()
        json.put("token", Share.getToken(this))
        json.put("uid", Share.getUid(this))
        HttpUtil.getInstance()
            .postJson(Config.MESSAGE_TYPE_URL, json.toString(), Config.MESSAGE_TYPE_CODE, "", handler)
        showLoading("")
    }

    override fun initListener() {
    }


}
