/*
 * Shows an agreement text chosen by the "type" intent extra. initView sets a toolbar title for the
 * known types, then posts the type to Config.AGREEMENT_URL and shows a loading view. handler
 * parses the reply and, on code 200, loads the returned HTML into the web view; any other code
 * only hides the loading view.
 */
package com.valtavia.hangmusic.login

import android.os.Message
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.wt.weiutils.utils.HttpUtil
import kotlinx.android.synthetic.main.ui_text.*
import org.json.JSONObject

class WebViewActivity : ProActivity() {

    var status = ""
    var type = ""

    override fun setContentView(): Int {
        return R.layout.ui_text
    }

    override fun initData() {
    }

    override fun initListener() {
    }

    override fun initView() {
        // A missing extra becomes the text "null" through toString. That value matches no title
        // case but is still posted as the type.
        type = intent.getStringExtra("type").toString()
        // Only types 1, 2, 3, 6 and 7 set a title, and any other value keeps the current toolbar
        // title.
        when(type){
            "1" -> { setToolbarTitle("服务使用协议")}
            "2" -> { setToolbarTitle("隐私政策")}
            "3" -> setToolbarTitle("乐币充值协议")
            "6" -> setToolbarTitle("个人信息收集清单")
            "7" -> setToolbarTitle("第三方信息共享清单")
        }
        loadInfoAction()
    }

    private fun loadInfoAction(){
        var jsonObj = JSONObject()
        jsonObj.put("type", type)
        HttpUtil.getInstance().postJson(
            Config.AGREEMENT_URL,
            jsonObj.toString(),
            Config.AGREEMENT_CODE,
            "",
            handler
        )
        // The handler hides this when the AGREEMENT_CODE reply arrives.
        showLoading("")
    }
    override fun handler(msg: Message) {
        var order_info = msg.obj as String
        when(msg.what){
            Config.AGREEMENT_CODE -> {
                hideLoading()
                var `object` = JSONObject(order_info)
                if (`object`.optInt("code") == 200) {
                    // If a 200 reply has no data object, the !! throws.
                    var data = `object`.optJSONObject("data")!!
                    var content = data.optString("content")
                    // Script scales every image to the page width
                    webView.loadDataWithBaseURL("http://webhost.net","<script type='text/javascript'> window.onload = function(){var \$img = document.getElementsByTagName('img');for(var p in  \$img){\$img[p].style.width = '100%'; \$img[p].style.height ='auto'}}</script>" +content,"text/html","UTF-8",null)
                }
            }
        }
    }
}
