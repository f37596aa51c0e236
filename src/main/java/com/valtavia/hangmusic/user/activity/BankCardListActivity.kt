/*
 * Shows the user's bank cards in a list and lets the user delete or edit one, or add a new card.
 * Every onResume posts the token and uid to fetch the list again, so changes made in CardActivity
 * appear on return. handler turns the reply into BankCardInfo objects and replaces the adapter's
 * data. The delete and edit buttons share one click listener, which finds the card from the
 * position stored in the view's tag. A successful delete starts another full fetch instead of
 * removing the row locally.
 */
package com.valtavia.hangmusic.user.activity

import android.content.Intent
import android.os.Message
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bagua.forum.ui.listener.ItemClickListener
import com.google.gson.reflect.TypeToken
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.BankCardInfo
import com.valtavia.hangmusic.user.adapter.BankCardAdapter
import com.wt.weiutils.utils.HttpUtil
import java.io.Serializable
import org.json.JSONObject

class BankCardListActivity : ProActivity() {
    var adapter: BankCardAdapter? = null
    var position = 0
    var cardList = ArrayList<BankCardInfo>()
    override fun setContentView() = R.layout.ui_card_list

    /**
     * msg.obj holds the response body as a String, and msg.what is the request code given to
     * postJson; it picks the branch.
     */
    override fun handler(msg: Message) {
        val s = msg.obj as String
        when (msg.what) {
            Config.BANK_CARD_LIST_CODE ->{
                hideLoading()
                val ob = JSONObject(s)
                if (ob.optInt("code") == 200){
                    val data = ob.optString("data")

                    // The data field is a JSON array. The TypeToken keeps the element type, so
                    // Gson builds BankCardInfo objects and not generic maps.
                    val bankCardInfo = gson!!.fromJson<ArrayList<BankCardInfo>>(data,object : TypeToken<ArrayList<BankCardInfo>>(){}.type)
                    // updateDataClear is given the whole reply, so each fetch supplies the full
                    // list again.
                    adapter!!.updateDataClear(bankCardInfo)

                }else{
                    showToastShort(ob.optString("msg"))
                }
            }
            Config.BANK_CARD_DELETE_CODE ->{
                hideLoading()
                val ob = JSONObject(s)
                if (ob.optInt("code") == 200){
                    // On success the list is fetched again, so the deleted card drops out. The msg
                    // toast below is shown on both success and failure.
                    getCardList_2()
                }
                showToastShort(ob.optString("msg"))
            }
        }
    }

    override fun initView() {
        initAdapter()
    }

    override fun initListener() {
        findViewById<Button>(R.id.btn_add_card).setOnClickListener {
            val intent = Intent(this, CardActivity::class.java)
            startActivity(intent)
        }

    }
    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.recycler_card_list).layoutManager = LinearLayoutManager(this)
        // The adapter gets cardList and the shared listener. The listener casts each clicked
        // view's tag to Int, so any view it is set on must carry an Int tag.
        adapter = BankCardAdapter(this, cardList,listener)
        findViewById<RecyclerView>(R.id.recycler_card_list).adapter = adapter
        adapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {

            }

            override fun onLongClick(position: Int) {
            }

        })
    }

    // the clicked button's tag holds the card's position in cardList
    private val listener = View.OnClickListener { view ->
        when(view.id){
            R.id.iv_card_delete ->{
                // The position is used as an index into cardList, the list given to the adapter at
                // construction, so it must be a valid index there.
                position = view.tag as Int
                deleteCard(cardList[position])
            }
            R.id.iv_card_edit ->{
                position =  view.tag as Int
                val intent = Intent(this, CardActivity::class.java)
                // The cast needs BankCardInfo to implement Serializable; otherwise it throws
                // ClassCastException.
                intent.putExtra("card",cardList[position] as Serializable)
                startActivity(intent)
            }
        }
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // Fetching here, and not in initData, keeps the list current after returning from
        // CardActivity.
        getCardList_2()
    }

    private fun getCardList_2(){
        val ob = JSONObject()
        ob.put("token",Share.getToken(this))
        ob.put("uid",Share.getUid(this))

        HttpUtil.getInstance().postJson(Config.BANK_CARD_LIST_URL, ob.toString(),
                Config.BANK_CARD_LIST_CODE, "", handler)
        // The loading indicator is hidden again in the matching handler branch once the reply
        // arrives.
        showLoading("")
    }

    private fun deleteCard(bankCardInfo: BankCardInfo) {
        val ob = JSONObject()
        ob.put("token",Share.getToken(this))
        ob.put("uid",Share.getUid(this))
        // id!! throws if the card has no id; the value is sent as an Int under bank_id.
        ob.put("bank_id",bankCardInfo.id!!.toInt())

        HttpUtil.getInstance().postJson(Config.BANK_CARD_DELETE_URL, ob.toString(),
                Config.BANK_CARD_DELETE_CODE, "", handler)
        showLoading("")
    }

}
