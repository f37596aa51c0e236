/*
 * Shows the user's points screen: it loads a points summary from the server, fills the text views
 * and a 7-column grid, and offers buttons for the ways to earn points. Every request goes through
 * HttpUtil.postJson with a request code and this activity's handler, and each reply comes back
 * into handler(msg), which branches on msg.what. If the summary reports today as not signed in, a
 * sign-in request is sent, and a successful sign-in shows a reward dialog and reloads the summary.
 * The agreement link fetches HTML that is shown in a WebView dialog, and both dialogs share the
 * dialog_tips field.
 */
package com.valtavia.hangmusic.user.activity

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Message
import android.webkit.WebView
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bagua.forum.ui.listener.ItemClickListener
import com.valtavia.hangmusic.Apps
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.IntegerInfo
import com.valtavia.hangmusic.main.activity.XingActivity
import com.valtavia.hangmusic.user.adapter.IntegerAdapter
import com.valtavia.hangmusic.weight.BoldTextView
import com.valtavia.hangmusic.weight.HeavyTextView
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.wxutil.WXShare
import com.wt.weiutils.utils.HttpUtil

import org.json.JSONException
import org.json.JSONObject

class IntegralActivity : ProActivity() {
    /**
     * The list is handed to the adapter once in initAdapter, and later data goes through
     * adapter.updateDataClear rather than through this list.
     */
    var collectList: ArrayList<IntegerInfo.ListBean> = ArrayList()
    var adapter: IntegerAdapter? = null
    override fun setContentView(): Int {
        return R.layout.ui_integral
    }

    @Throws(JSONException::class)
    override fun handler(msg: Message) {
        // msg.obj is cast to String before the branch, so every message reaching this handler must
        // carry a String body, or a ClassCastException is thrown.
        var result = msg.obj as String
        if (msg.what == Config.INTEGER_CODE) {
            hideLoading()
            // The JSONObject constructor throws JSONException on a malformed body, which the
            // @Throws declaration passes on. Loading is hidden before the check, so a non-200
            // reply only clears the spinner.
            var jsonObject = JSONObject(result)
            if (jsonObject.optInt("code") == 200) {
                var data = jsonObject.optString("data")
                var info = gson!!.fromJson(data, IntegerInfo::class.java)
                // A status of 0 sends the sign-in request; its success branch calls getData again,
                // so a second INTEGER_CODE reply refreshes these views.
                if (info.this_day_status == 0) {
                    getSign()
                }
                findViewById<BoldTextView>(R.id.text_integer_days).text =
                    info.total_days.toString() + "天"
                findViewById<HeavyTextView>(R.id.text_integral).text = info.score
                // Replaces the grid's items with the server list.
                adapter!!.updateDataClear(info.list)
                // Each task reward gets a unit suffix; for example, reg_score 10 is shown as
                // "10/位".
                findViewById<MediumTextView>(R.id.integer_share).text =
                    info.task.reg_score.toString() + "/位"
                findViewById<MediumTextView>(R.id.vip_score).text =
                    info.task.buyvip_score.toString() + "/位"
                findViewById<MediumTextView>(R.id.buy_score).text =
                    info.task.product_score.toString() + "/件"
                findViewById<MediumTextView>(R.id.fabu_score).text =
                    info.task.msg_score.toString() + "/条"
                findViewById<MediumTextView>(R.id.view_score).text =
                    info.task.views_score.toString() + "/次"
            }
        } else if (msg.what == Config.INTEGER_SIGN_CODE) {
            hideLoading()
            var jsonObject = JSONObject(result)
            if (jsonObject.optInt("code") == 200) {
                // optJSONObject returns null when "data" is missing or not an object, and the !!
                // then throws a NullPointerException.
                var data = jsonObject.optJSONObject("data")
                var get_score = data!!.optString("get_score")
                // The reward dialog opens first, then the summary is fetched again so the totals
                // include the new points.
                dialog_sign(get_score)
                getData()
            }
        } else if (msg.what == Config.AGREEMENT_CODE) {
            hideLoading()
            var jsonObject = JSONObject(result)
            if (jsonObject.optInt("code") == 200) {
                var data = jsonObject.optJSONObject("data")
                var content = data!!.optString("content")
                // Script that scales every image in the content to the dialog width
                var body =
                    """<script type='text/javascript'> window.onload = function(){var ${'$'}img = document.getElementsByTagName('img');for(var p in  ${'$'}img){${'$'}img[p].style.width = '100%'; ${'$'}img[p].style.height ='auto'}}</script>"""
                // The script is placed before the content and runs on window.onload, when all
                // images exist, setting each to full width with automatic height.
                var information = body + content
                dialog_xie(information)
            }
        }
    }

    override fun initView() {
        setToolbarTitle("我的积分")
    }

    override fun initData() {
        initAdapter()
        getData()
    }

    override fun initListener() {
        findViewById<MediumTextView>(R.id.text_xieyi).setOnClickListener {
            sendLogin()
        }
        findViewById<MediumTextView>(R.id.text_integer_detail).setOnClickListener {
            var intent = Intent(this@IntegralActivity, IntegerDetailActivity::class.java);
            startActivity(intent)
        }
        findViewById<MediumTextView>(R.id.tv_invite).setOnClickListener {
            // The invite code from Share is appended to the mini-program path and shared through
            // WeChat, with the app icon as the thumbnail.
            var invite = "/pages/logincode/logincode?visit_code=" + Share.getInviteCode(Apps.getApps())
            val wxShare = WXShare(this@IntegralActivity)
            var bitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon)
            wxShare.shareWXMiniProgramAction(
                invite,
                "【邀请加入" + getString(R.string.app_name) + "】",
                "",
                bitmap
            )
        }
        findViewById<MediumTextView>(R.id.tv_open_vip).setOnClickListener {
            var intent = Intent(this@IntegralActivity, InviteAct::class.java)
            startActivity(intent)
        }
        findViewById<MediumTextView>(R.id.tv_buy_product).setOnClickListener {
            // Returns result code 1001 to the caller and closes, leaving the caller to react to
            // it.
            setResult(1001)
            finish()
        }
        findViewById<MediumTextView>(R.id.tv_release).setOnClickListener {
            // This button and tv_query open the same screen with the same "position" extra.
            var intent = Intent(this@IntegralActivity, XingActivity::class.java)
            intent.putExtra("position", 1)
            startActivity(intent)
        }
        findViewById<MediumTextView>(R.id.tv_query).setOnClickListener {
            var intent = Intent(this@IntegralActivity, XingActivity::class.java)
            intent.putExtra("position", 1)
            startActivity(intent)
        }
    }

    private fun initAdapter() {
        // Seven columns, so 14 items fill two rows.
        findViewById<RecyclerView>(R.id.recycler_integer).layoutManager = GridLayoutManager(this, 7)
        adapter = IntegerAdapter(this, collectList)
        findViewById<RecyclerView>(R.id.recycler_integer).adapter = adapter
        // Both click callbacks are empty, so taps on grid items do nothing.
        adapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
            }

            override fun onLongClick(position: Int) {
            }
        })
    }

    private fun getData() {
        var jsonObject = JSONObject()
        jsonObject.put("token", Share.getToken(this))
        jsonObject.put("uid", Share.getUid(this))
        // The reply arrives in handler under INTEGER_CODE, and the loading shown below is hidden
        // there.
        HttpUtil.getInstance().postJson(
            Config.INTEGER_URL,
            jsonObject.toString(),
            Config.INTEGER_CODE,
            "",
            handler
        )
        showLoading("")
    }

    @Throws(JSONException::class)
    private fun getSign() {
        var jsonObject = JSONObject()
        jsonObject.put("token", Share.getToken(this))
        jsonObject.put("uid", Share.getUid(this))
        // The reply arrives under INTEGER_SIGN_CODE.
        HttpUtil.getInstance().postJson(
            Config.INTEGER_SIGN_URL,
            jsonObject.toString(),
            Config.INTEGER_SIGN_CODE,
            "",
            handler
        )
        showLoading("")
    }

    /**
     * Holds whichever dialog was opened last, sign-in or agreement; opening one overwrites the
     * reference to the other.
     */
    private var dialog_tips: Dialog? = null
    private fun dialog_sign(msg: String) {
        val inflate = layoutInflater.inflate(R.layout.dialog_sign, null)
        dialog_tips = AlertDialog.Builder(this@IntegralActivity).create()
        // A transparent window background lets the inflated layout draw its own shape.
        dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog_tips!!.show()
        // The content is set after show(), so the inflated layout replaces the dialog's content
        // once it is on screen.
        dialog_tips!!.setContentView(inflate)
        dialog_tips!!.setCanceledOnTouchOutside(true)

        // For example, a get_score of "5" is shown as "+5积分".
        dialog_tips!!.findViewById<MediumTextView>(R.id.text_integral_count).text = "+${msg}积分"
        dialog_tips!!.findViewById<MediumTextView>(R.id.text_sure).setOnClickListener {
            dialog_tips!!.dismiss()
        }
    }

    private fun sendLogin() {
        var jsonObject = JSONObject()
        // The reply arrives under AGREEMENT_CODE and is shown in dialog_xie.
        jsonObject.put("type", 4)
        HttpUtil.getInstance().postJson(
            Config.AGREEMENT_URL,
            jsonObject.toString(),
            Config.AGREEMENT_CODE,
            "",
            handler
        )
        showLoading("")
    }

    private fun dialog_xie(information: String) {
        val inflate = layoutInflater.inflate(R.layout.dialog_integer_xie, null)
        dialog_tips = AlertDialog.Builder(this@IntegralActivity).create()
        dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog_tips!!.show()
        dialog_tips!!.setContentView(inflate)
        dialog_tips!!.setCanceledOnTouchOutside(true)

        // The base URL gives relative links and images in the HTML a host to resolve against.
        dialog_tips!!.findViewById<WebView>(R.id.webView).loadDataWithBaseURL(
            "http://webhost.net",
            information,
            "text/html", "UTF-8", null
        );

        // The close icon only dismisses the dialog, and touching outside it does the same.
        dialog_tips!!.findViewById<ImageView>(R.id.image_close).setOnClickListener {
            dialog_tips!!.dismiss()
        }
    }
}
