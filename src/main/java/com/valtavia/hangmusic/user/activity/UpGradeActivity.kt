/*
 * Loads the signed-in user's card configuration from the server, shows the upgrade or renewal
 * choices that fit the returned user_type, and picks a default card. The user can then change the
 * card, the quantity and the payment method before paying. All server replies come back through
 * handler(msg) and are told apart by msg.what: the config reply builds the panels, a school check
 * reply selects a school card, the add-order reply stores the order and immediately requests
 * payment data, and the pay reply hands that data to ZfbPay or WXPay. The current selection is
 * kept in the string fields card_type, asc_type, pay_type, school_name and password, and postAdd
 * sends them. postCity runs on every onResume, so coming back to this screen fetches the config
 * again and resets the selection to the default for the user_type.
 */
package com.valtavia.hangmusic.user.activity

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.valtavia.hangmusic.Apps
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.CardInfo
import com.valtavia.hangmusic.utils.StringUtils
import com.valtavia.hangmusic.weight.MediumButton
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.RegularEditView
import com.valtavia.hangmusic.weight.RegularTextView
import com.valtavia.hangmusic.wxutil.PayResult
import com.valtavia.hangmusic.wxutil.WXPay
import com.valtavia.hangmusic.wxutil.ZfbPay
import com.wt.weiutils.HHLog
import com.wt.weiutils.utils.HttpUtil
import org.json.JSONObject

/**
 * Reads info.card_config only by fixed positions 0 to 4. The config reply must hold an entry at
 * every index a branch touches, or that access fails.
 */
class UpGradeActivity : ProActivity() {
    /**
     * Scratch copy of the stepper count, parsed from text_car_num1 on each minus or plus click.
     * The text view, not this field, is what the pay button reads.
     */
    var number = 0
    /**
     * Null until the first CARD_CONFIG_CODE reply is parsed. Every listener and view method
     * dereferences it with !!, so they depend on that reply having arrived.
     */
    var info: CardInfo? = null
    /**
     * Created in initView. The pay reply branch for pay_type "2" uses it.
     */
    var wxPay: WXPay? = null
    /**
     * Filled from the add-order reply and sent by postPay straight after, so it always belongs to
     * the most recent order.
     */
    var order_number = ""
    /**
     * Price returned with the order. It is passed on to PaySuccessActivity or to Apps.pay_price,
     * depending on the payment path.
     */
    var pay_price = ""
    /**
     * "1" or "2", set only by pay(). While it is empty the pay button shows a toast instead of
     * ordering.
     */
    var pay_type = ""
    /**
     * Empty means nothing is selected. "1" to "5" are set by chooseByType and the
     * showUserTypeNView methods. Values "3", "4" and "5" make the pay button read the stepper
     * count instead of the fixed count.
     */
    var card_type = ""
    /**
     * Captured from one of the two count views when the pay button is clicked, before validation,
     * and then sent by postAdd.
     */
    var num = ""
    /**
     * "1" or "2", set together with card_type. The school check reply uses it to decide between
     * chooseByType(2) and chooseByType(4).
     */
    var asc_type = ""
    /**
     * Taken from the school dialog. It keeps its last value after a successful check and is also
     * sent with every later postAdd.
     */
    var school_name = ""
    /**
     * Taken from the school dialog's password field. Like school_name, it stays set and goes into
     * postAdd.
     */
    var password = ""
    /**
     * Replaced by a new dialog on every dialog_tips() call. The school check reply dismisses
     * whichever dialog is current.
     */
    private var dialog_tips: Dialog? = null
    /**
     * Read once, when the activity object is built, and sent as visit_code with each order.
     */
    var visit_code: String = Share.getInviteCode(Apps.getApps())
    /**
     * Layout resource used by ProActivity for this screen.
     */
    override fun setContentView(): Int { return R.layout.ui_account_upgrade
    }
    /**
     * msg.obj is cast to String for every reply, and JSONObject(result) throws if the body is not
     * JSON. Each branch calls hideLoading first, balancing the showLoading done by the matching
     * post method. Replies whose code is not 200 are ignored, except the school check, which shows
     * its msg.
     */
    override fun handler(msg: Message) { val result = msg.obj as String

        // Config reply. It decides which of the five panel layouts is shown, then calls the
        // matching showUserTypeNView to set the default card.
        if (msg.what == Config.CARD_CONFIG_CODE){
            hideLoading()
            val json = JSONObject(result)
            HHLog.e("lena",result)
            if (json!!.optInt("code") == 200){
                // text_vip starts with the server's user_type_title. Only the user_type 2 branch
                // replaces it with a fixed label.
                info = getGson()!!.fromJson(json.optString("data"), CardInfo::class.java)
                findViewById<MediumTextView>(R.id.text_vip).text = info!!.user_type_title
                // user_type 1 shows only linear_account and selects card_type "1" with asc_type
                // "1" through showUserType1View.
                if (info!!.user_type == 1){
                    findViewById<LinearLayout>(R.id.linear_account).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.linear_grade_vip).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.linear_grade_vip1).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.linear_grade_vip2).visibility = View.GONE
                    findViewById<ImageView>(R.id.image_vip).setImageResource(R.drawable.user_vip)
                    showUserType1View()
                }else if (info!!.user_type == 2){
                    findViewById<LinearLayout>(R.id.linear_account).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.linear_grade_vip).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.linear_grade_vip1).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.linear_grade_vip2).visibility = View.GONE
                    findViewById<ImageView>(R.id.image_vip).setImageResource(R.drawable.user_svip)
                    findViewById<MediumTextView>(R.id.text_vip).text = "VIP会员"
                    showUserType2View()
                }else if (info!!.user_type == 3){
                    findViewById<LinearLayout>(R.id.linear_account).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.linear_grade_vip).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.linear_grade_vip1).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.linear_grade_vip2).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.image_vip).setImageResource(R.drawable.user_xiao)
                    showUserType3View()
                }else if (info!!.user_type == 4){
                    findViewById<LinearLayout>(R.id.linear_account).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.linear_grade_vip).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.linear_grade_vip1).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.linear_grade_vip2).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.linear_choose).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.relative_card_price).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.image_vip).setImageResource(R.drawable.user_jiao)
                    findViewById<RelativeLayout>(R.id.relative_card_price_xu).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.linear_num_xu).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.relative_card_num).visibility = View.VISIBLE
                    findViewById<MediumTextView>(R.id.text_card_num).visibility = View.GONE
                    // Seeds the stepper with the minimum for index 3. showUserType4View writes the
                    // same value again.
                    findViewById<MediumTextView>(R.id.text_car_num1).text = info!!.card_config[3].minnum.toString()
                    findViewById<MediumTextView>(R.id.text_card_price).text = "¥"+info!!.card_config[0].price
                    findViewById<MediumTextView>(R.id.text_card_price_xu).text = "¥"+info!!.card_config[3].price
                    findViewById<MediumButton>(R.id.text_card_pay).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.relative_card_price).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.relative_card_num).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.linear_card_pay).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.linear_card_rights).visibility = View.VISIBLE
                    showUserType4View()
                }else if (info!!.user_type == 5){
                    findViewById<LinearLayout>(R.id.linear_account).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.linear_grade_vip).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.linear_grade_vip1).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.linear_grade_vip2).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.linear_choose).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.relative_card_price).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.image_vip).setImageResource(R.drawable.user_jiao)
                    findViewById<RelativeLayout>(R.id.relative_card_price_xu).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.linear_num_xu).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.relative_card_num).visibility = View.VISIBLE
                    findViewById<MediumTextView>(R.id.text_card_num).visibility = View.GONE
                    findViewById<MediumTextView>(R.id.text_car_num1).text = info!!.card_config[4].minnum.toString()
                    findViewById<MediumTextView>(R.id.text_card_price).text = "¥"+info!!.card_config[0].price
                    findViewById<MediumTextView>(R.id.text_card_price_xu).text = "¥"+info!!.card_config[4].price
                    findViewById<MediumButton>(R.id.text_card_pay).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.relative_card_price).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.relative_card_num).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.linear_card_pay).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.linear_card_rights).visibility = View.VISIBLE
                    showUserType5View()
                }



            }
        }else if (msg.what == Config.SCHOOL_CHECK_CODE){
            hideLoading()
            val json = JSONObject(result)
            if (json!!.optInt("code") == 200){
                if (asc_type == "1" && card_type == "2"){
                    chooseByType(2)
                }else{
                    chooseByType(4)
                }

                // Dismissed only on success. On failure the dialog stays open with its fields
                // filled so the user can retry.
                dialog_tips!!.dismiss()
            }else{
                showToastShort(json.optString("msg"))
            }
        }else if (msg.what == Config.VIP_ADD_ORDER_CODE){
            hideLoading()
            var json = JSONObject(result)
            if (json!!.optInt("code") == 200){

                var data = json!!.optJSONObject("data")
                order_number = data!!.optString("order_number")
                pay_price = data.optString("pay_price")
                postPay()
            }
        }else if (msg.what == Config.CARD_PAY_CODE){
            hideLoading()
            var json = JSONObject(result)
            if (json!!.optInt("code") == 200){
                if (pay_type=="1"){
                    // Passed unchanged to ZfbPay.pay as the order string.
                    val result = json!!.optString("data")
                    // 5678 is the message code the Alipay result is delivered with
                    ZfbPay.pay(this, result, object : Handler(Looper.getMainLooper()) {
                        override fun handleMessage(msg: Message) {
                            super.handleMessage(msg)
                            if (msg.what == 5678) {
                                // The result map is wrapped in PayResult so its status can be
                                // read.
                                val payResult = PayResult(msg.obj as Map<String,String>)
                                val resultStatus = payResult.getResultStatus()
                                // 判断resultStatus 为9000则代表支付成功
                                if (TextUtils.equals(resultStatus, "9000")) {
                                    // Only status "9000" opens PaySuccessActivity, with pay_price,
                                    // pay_type and type "2" as extras. Every other status shows
                                    // the same toast.
                                    showToastShort("支付成功")
                                    var intent = Intent(this@UpGradeActivity,PaySuccessActivity::class.java)
                                    intent.putExtra("pay_price",pay_price)
                                    intent.putExtra("pay_type",pay_type)
                                    intent.putExtra("type","2")
                                    startActivity(intent)
                                } else {
                                    showToastShort("用户取消")
                                }
                            }
                        }
                    }, 5678)
                }else if (pay_type=="2"){
                    // getString throws JSONException when "data" is missing, unlike the optString
                    // used in the other branch.
                    val result = json!!.getString("data")
                    wxPay!!.payByNet(result)
                    // This branch opens no success screen itself, so pay_type, pay_price and order
                    // type "2" are stored in Apps instead of an Intent.
                    Apps.pay_type = pay_type
                    Apps.pay_price = pay_price
                    Apps.order_type = "2"
                }


            }
        }
    }
    override fun initData() { }

    /**
     * wxPay and the WebView settings are ready before onResume triggers the first config request.
     */
    override fun initView() {
        setToolbarTitle("账号升级")
        wxPay = WXPay(this)
        initWebView()
    }

    override fun onResume() {
        // Refetches the config each time the screen is resumed, including when the user returns
        // from a payment screen. This redraws the panels and replaces the current selection.
        super.onResume()
        postCity()
    }
    /**
     * Each choice row maps to one chooseByType code, except the two school rows, which first open
     * the password dialog.
     */
    override fun initListener() {
        findViewById<LinearLayout>(R.id.linear_grade_year).setOnClickListener{
            chooseByType(1)
        }
        // chooseByType(3) does not set text_card_num, so the fixed count for index 0 is written
        // here first.
        findViewById<LinearLayout>(R.id.linear_grade_year_xu).setOnClickListener{
            findViewById<MediumTextView>(R.id.text_card_num).text = info!!.card_config[0].minnum.toString()
            chooseByType(3)
        }
        // card_type and asc_type are set before the dialog opens so the school check reply can
        // tell the two school rows apart. The dialog's close button clears them again.
        findViewById<LinearLayout>(R.id.linear_grade_school).setOnClickListener {
            card_type = "2"
            asc_type = "1"
            dialog_tips()
        }
        findViewById<LinearLayout>(R.id.linear_grade_school_xu).setOnClickListener {
            card_type = "2"
            asc_type = "2"
            dialog_tips()
        }
        findViewById<LinearLayout>(R.id.linear_grade_xiao).setOnClickListener {
            chooseByType(5)
        }
        findViewById<LinearLayout>(R.id.linear_grade_xiao_xu).setOnClickListener {
            chooseByType(6)
        }
        findViewById<LinearLayout>(R.id.linear_grade_yuan1).setOnClickListener {
            chooseByType(7)
        }
        findViewById<LinearLayout>(R.id.linear_grade_yuan).setOnClickListener {
            chooseByType(8)
        }
        // The WeChat-side row sets pay_type "2" and the Ali-side row sets "1". Only the checkmark
        // icons change until the pay button is pressed.
        findViewById<RelativeLayout>(R.id.relative_pay_wei).setOnClickListener {
            pay(2)
        }
        findViewById<RelativeLayout>(R.id.relative_pay_ali).setOnClickListener {
            pay(1)
        }
        // The count source follows card_type: stepper cards "3", "4" and "5" read text_car_num1,
        // and all others read the fixed text_card_num. Validation checks the card first and then
        // the payment method.
        findViewById<MediumButton>(R.id.text_card_pay).setOnClickListener {
            if (card_type == "3" || card_type=="4" || card_type=="5"){
                num = findViewById<MediumTextView>(R.id.text_car_num1).text.toString()
            }else{
                num = findViewById<MediumTextView>(R.id.text_card_num).text.toString()
            }

            if (card_type == ""){
                showToastShort("请选择购买类型")
            }else if (pay_type == ""){
                showToastShort("请选择支付方式")
            }
            else{
                postAdd()
            }

        }
        // The lower limit depends on the card. user_type 5 uses card_config[4].minnum; otherwise
        // card_type "3" uses index 2 and everything else uses index 3. Example with a minimum of
        // 10: "11" becomes "10" and the icon switches to goods_jian, while "10" stays unchanged.
        // toInt throws if the text is not a whole number.
        findViewById<ImageView>(R.id.image_car_jian).setOnClickListener {
            number = findViewById<MediumTextView>(R.id.text_car_num1).text.toString().toInt()

            if (info!!.user_type == 5){
                if (number>info!!.card_config[4].minnum) {
                    number -= 1
                    findViewById<MediumTextView>(R.id.text_car_num1).text = "" + number
                }
                if (number==info!!.card_config[4].minnum){
                    findViewById<ImageView>(R.id.image_car_jian).setImageResource(R.drawable.goods_jian)
                }
            }else {
                if (card_type == "3") {
                    if (number > info!!.card_config[2].minnum) {
                        number -= 1
                        findViewById<MediumTextView>(R.id.text_car_num1).text = "" + number
                    }
                    if (number == info!!.card_config[2].minnum) {
                        findViewById<ImageView>(R.id.image_car_jian).setImageResource(R.drawable.goods_jian)
                    }
                } else {
                    if (number > info!!.card_config[3].minnum) {
                        number -= 1
                        findViewById<MediumTextView>(R.id.text_car_num1).text = "" + number
                    }
                    if (number == info!!.card_config[3].minnum) {
                        findViewById<ImageView>(R.id.image_car_jian).setImageResource(R.drawable.goods_jian)
                    }
                }
            }

        }
        // No upper limit. Example: "10" becomes "11". The minus icon switches to goods_jian1,
        // which marks that the count can go down again.
        findViewById<ImageView>(R.id.image_car_jia).setOnClickListener {
            number = findViewById<MediumTextView>(R.id.text_car_num1).text.toString().toInt()
            findViewById<ImageView>(R.id.image_car_jian).setImageResource(R.drawable.goods_jian1)
            number += 1
            findViewById<MediumTextView>(R.id.text_car_num1).text = "" + number
        }
    }
    /**
     * Only 1 and 2 are handled, and any other value changes nothing. The two payment icons are
     * always set as a pair so exactly one shows choose_yes.
     */
    private fun pay(type: Int) {
        if (type == 1) {
            pay_type = "1"
            findViewById<ImageView>(R.id.image_pay_wei).setImageResource(R.drawable.choose_not)
            findViewById<ImageView>(R.id.image_pay_ali).setImageResource(R.drawable.choose_yes)
        } else if (type == 2) {
            pay_type = "2"
            findViewById<ImageView>(R.id.image_pay_wei).setImageResource(R.drawable.choose_yes)
            findViewById<ImageView>(R.id.image_pay_ali).setImageResource(R.drawable.choose_not)
        }
    }

    /**
     * Same selection as chooseByType(1), written out separately so the config reply can set the
     * default.
     */
    private fun showUserType1View() {
        card_type = "1"
        asc_type = "1"
        findViewById<ImageView>(R.id.image_choose_school).setImageResource(R.drawable.choose_not)
        findViewById<ImageView>(R.id.image_choose_year).setImageResource(R.drawable.choose_yes)
        findViewById<MediumTextView>(R.id.text_card_num).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.linear_num_xu).visibility = View.GONE
        findViewById<MediumTextView>(R.id.text_card_price).text = "¥"+info!!.card_config[0].price
        val content = info!!.card_config[0].content
        findViewById<MediumButton>(R.id.text_card_pay).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.relative_card_price).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.relative_card_num).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.linear_card_pay).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.linear_card_rights).visibility = View.VISIBLE
        // The card's HTML content is rendered at font size 15 through StringUtils, and the fixed
        // base URL is used to resolve relative references in that HTML.
        findViewById<WebView>(R.id.webView).loadDataWithBaseURL(
                "http://webhost.net", StringUtils.getHtmlDataSetFontSize(content,15), "text/html", "UTF-8", null);
    }

    /**
     * Same selection as chooseByType(3), but text_card_num is not set here.
     */
    private fun showUserType2View() {
        card_type = "1"
        asc_type = "2"
        findViewById<ImageView>(R.id.image_choose_school_xu).setImageResource(R.drawable.choose_not)
        findViewById<ImageView>(R.id.image_choose_xiao).setImageResource(R.drawable.choose_not)
        findViewById<ImageView>(R.id.image_choose_yuan).setImageResource(R.drawable.choose_not)
        findViewById<ImageView>(R.id.image_choose_year_xu).setImageResource(R.drawable.choose_yes)
        findViewById<RelativeLayout>(R.id.relative_card_price_xu).visibility = View.GONE
        findViewById<MediumTextView>(R.id.text_card_num).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.linear_num_xu).visibility = View.GONE
        findViewById<MediumTextView>(R.id.text_card_price).text = "¥"+info!!.card_config[0].price
        val content = info!!.card_config[0].content
        findViewById<MediumButton>(R.id.text_card_pay).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.relative_card_price).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.relative_card_num).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.linear_card_pay).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.linear_card_rights).visibility = View.VISIBLE
        findViewById<WebView>(R.id.webView).loadDataWithBaseURL(
                "http://webhost.net", StringUtils.getHtmlDataSetFontSize(content,15), "text/html", "UTF-8", null);
    }

    /**
     * Same as chooseByType(6): card_type "3" with asc_type "2", with the stepper reset to
     * card_config[2].minnum.
     */
    private fun showUserType3View() {
        card_type = "3"
        asc_type = "2"
        findViewById<ImageView>(R.id.image_choose_xiao_xu).setImageResource(R.drawable.choose_yes)
        findViewById<ImageView>(R.id.image_choose_yuan1).setImageResource(R.drawable.choose_not)
        findViewById<RelativeLayout>(R.id.relative_card_price_xu).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.linear_num_xu).visibility = View.VISIBLE
        findViewById<MediumTextView>(R.id.text_card_num).visibility = View.GONE
        findViewById<MediumTextView>(R.id.text_car_num1).text = info!!.card_config[2].minnum.toString()
        findViewById<MediumTextView>(R.id.text_card_price).text = "¥"+info!!.card_config[0].price
        findViewById<MediumTextView>(R.id.text_card_price_xu).text = "¥"+info!!.card_config[2].price
        val content = info!!.card_config[2].content
        findViewById<MediumButton>(R.id.text_card_pay).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.relative_card_price).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.relative_card_num).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.linear_card_pay).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.linear_card_rights).visibility = View.VISIBLE
        findViewById<WebView>(R.id.webView).loadDataWithBaseURL(
                "http://webhost.net", StringUtils.getHtmlDataSetFontSize(content,15), "text/html", "UTF-8", null);
    }

    /**
     * card_type "4" with asc_type "2", priced and limited from card_config[3]. chooseByType(7) and
     * chooseByType(8) use the same index with asc_type "1".
     */
    private fun showUserType4View() {
        card_type = "4"
        asc_type = "2"
        findViewById<ImageView>(R.id.image_choose_school_xu).setImageResource(R.drawable.choose_not)
        findViewById<ImageView>(R.id.image_choose_year_xu).setImageResource(R.drawable.choose_not)
        findViewById<ImageView>(R.id.image_choose_xiao).setImageResource(R.drawable.choose_not)
        findViewById<ImageView>(R.id.image_choose_yuan).setImageResource(R.drawable.choose_not)
        findViewById<RelativeLayout>(R.id.relative_card_price_xu).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.linear_num_xu).visibility = View.VISIBLE
        findViewById<MediumTextView>(R.id.text_card_num).visibility = View.GONE
        findViewById<MediumTextView>(R.id.text_car_num1).text = info!!.card_config[3].minnum.toString()
        findViewById<MediumTextView>(R.id.text_card_price).text = "¥"+info!!.card_config[0].price
        findViewById<MediumTextView>(R.id.text_card_price_xu).text = "¥"+info!!.card_config[3].price
        val content = info!!.card_config[3].content
        findViewById<MediumButton>(R.id.text_card_pay).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.relative_card_price).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.relative_card_num).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.linear_card_pay).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.linear_card_rights).visibility = View.VISIBLE
        findViewById<WebView>(R.id.webView).loadDataWithBaseURL(
                "http://webhost.net", StringUtils.getHtmlDataSetFontSize(content,15), "text/html", "UTF-8", null);

    }


    /**
     * The only place card_type "5" is set. It is priced and limited from card_config[4], which
     * matches the minus button's user_type 5 limit.
     */
    private fun showUserType5View() {
        card_type = "5"
        asc_type = "2"
        findViewById<ImageView>(R.id.image_choose_xiao).setImageResource(R.drawable.choose_not)
        findViewById<ImageView>(R.id.image_choose_yuan).setImageResource(R.drawable.choose_yes)
        findViewById<ImageView>(R.id.image_choose_school_xu).setImageResource(R.drawable.choose_not)
        findViewById<ImageView>(R.id.image_choose_year_xu).setImageResource(R.drawable.choose_not)
        findViewById<RelativeLayout>(R.id.relative_card_price_xu).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.linear_num_xu).visibility = View.VISIBLE
        findViewById<MediumTextView>(R.id.text_card_num).visibility = View.GONE
        findViewById<MediumTextView>(R.id.text_car_num1).text = info!!.card_config[4].minnum.toString()
        findViewById<MediumTextView>(R.id.text_card_price).text = "¥"+info!!.card_config[0].price
        findViewById<MediumTextView>(R.id.text_card_price_xu).text = "¥"+info!!.card_config[4].price
        val content = info!!.card_config[4].content
        findViewById<MediumButton>(R.id.text_card_pay).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.relative_card_price).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.relative_card_num).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.linear_card_pay).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.linear_card_rights).visibility = View.VISIBLE
        findViewById<WebView>(R.id.webView).loadDataWithBaseURL(
                "http://webhost.net", StringUtils.getHtmlDataSetFontSize(content,15), "text/html", "UTF-8", null);

    }


    /**
     * Maps a choice code to card_type/asc_type/config index: 1→"1"/"1"/0, 2→"2"/"1"/1,
     * 3→"1"/"2"/0, 4→"2"/"2"/1, 5→"3"/"1"/2, 6→"3"/"2"/2, 7 and 8→"4"/"1"/3. Codes 1 to 4 show the
     * fixed count and hide the stepper. Codes 5 to 8 show the stepper, reset it to the minimum and
     * show a second price. text_card_price shows index 1 for codes 2 and 4 and index 0 for all the
     * others.
     */
    private fun chooseByType(type: Int) {
        // Stays empty for an unknown code, in which case the shared tail still runs and loads
        // empty HTML.
        var content = ""
        if(type==1){
            card_type = "1"
            asc_type = "1"
            findViewById<ImageView>(R.id.image_choose_school).setImageResource(R.drawable.choose_not)
            findViewById<ImageView>(R.id.image_choose_year).setImageResource(R.drawable.choose_yes)
            findViewById<MediumTextView>(R.id.text_card_num).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linear_num_xu).visibility = View.GONE
            findViewById<MediumTextView>(R.id.text_card_price).text = "¥"+info!!.card_config[0].price
            content = info!!.card_config[0].content
        }else if(type==2){
            card_type = "2"
            asc_type = "1"
            findViewById<ImageView>(R.id.image_choose_school).setImageResource(R.drawable.choose_yes)
            findViewById<ImageView>(R.id.image_choose_year).setImageResource(R.drawable.choose_not)
            findViewById<MediumTextView>(R.id.text_card_num).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linear_num_xu).visibility = View.GONE
            findViewById<MediumTextView>(R.id.text_card_price).text = "¥"+info!!.card_config[1].price
            content = info!!.card_config[1].content

        }else if(type==3){
            card_type = "1"
            asc_type = "2"
            findViewById<ImageView>(R.id.image_choose_school_xu).setImageResource(R.drawable.choose_not)
            findViewById<ImageView>(R.id.image_choose_xiao).setImageResource(R.drawable.choose_not)
            findViewById<ImageView>(R.id.image_choose_yuan).setImageResource(R.drawable.choose_not)
            findViewById<ImageView>(R.id.image_choose_year_xu).setImageResource(R.drawable.choose_yes)
            findViewById<RelativeLayout>(R.id.relative_card_price_xu).visibility = View.GONE
            findViewById<MediumTextView>(R.id.text_card_num).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linear_num_xu).visibility = View.GONE
            findViewById<MediumTextView>(R.id.text_card_price).text = "¥"+info!!.card_config[0].price
            content = info!!.card_config[0].content
        }else if(type==4){
            card_type = "2"
            asc_type = "2"
            findViewById<ImageView>(R.id.image_choose_school_xu).setImageResource(R.drawable.choose_yes)
            findViewById<ImageView>(R.id.image_choose_year_xu).setImageResource(R.drawable.choose_not)
            findViewById<ImageView>(R.id.image_choose_xiao).setImageResource(R.drawable.choose_not)
            findViewById<ImageView>(R.id.image_choose_yuan).setImageResource(R.drawable.choose_not)
            findViewById<RelativeLayout>(R.id.relative_card_price_xu).visibility = View.GONE
            findViewById<MediumTextView>(R.id.text_card_num).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linear_num_xu).visibility = View.GONE
            findViewById<MediumTextView>(R.id.text_card_price).text = "¥"+info!!.card_config[1].price
            // Only code 4 writes the fixed count for index 1. Code 2 leaves text_card_num as it
            // was.
            findViewById<MediumTextView>(R.id.text_card_num).text = info!!.card_config[1].minnum.toString()
            content = info!!.card_config[1].content

        }else if(type==5){
            card_type = "3"
            asc_type = "1"
            findViewById<ImageView>(R.id.image_choose_school_xu).setImageResource(R.drawable.choose_not)
            findViewById<ImageView>(R.id.image_choose_year_xu).setImageResource(R.drawable.choose_not)
            findViewById<ImageView>(R.id.image_choose_xiao).setImageResource(R.drawable.choose_yes)
            findViewById<ImageView>(R.id.image_choose_yuan).setImageResource(R.drawable.choose_not)
            findViewById<RelativeLayout>(R.id.relative_card_price_xu).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linear_num_xu).visibility = View.VISIBLE
            findViewById<MediumTextView>(R.id.text_card_num).visibility = View.GONE
            // Resetting to minnum discards any count the user set earlier with the stepper.
            findViewById<MediumTextView>(R.id.text_car_num1).text = info!!.card_config[2].minnum.toString()
            findViewById<MediumTextView>(R.id.text_card_price).text = "¥"+info!!.card_config[0].price
            findViewById<MediumTextView>(R.id.text_card_price_xu).text = "¥"+info!!.card_config[2].price
            content = info!!.card_config[2].content
        }else if(type==6){
            card_type = "3"
            asc_type = "2"
            findViewById<ImageView>(R.id.image_choose_xiao_xu).setImageResource(R.drawable.choose_yes)
            findViewById<ImageView>(R.id.image_choose_yuan1).setImageResource(R.drawable.choose_not)
            findViewById<RelativeLayout>(R.id.relative_card_price_xu).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linear_num_xu).visibility = View.VISIBLE
            findViewById<MediumTextView>(R.id.text_card_num).visibility = View.GONE
            findViewById<MediumTextView>(R.id.text_car_num1).text = info!!.card_config[2].minnum.toString()
            findViewById<MediumTextView>(R.id.text_card_price).text = "¥"+info!!.card_config[0].price
            findViewById<MediumTextView>(R.id.text_card_price_xu).text = "¥"+info!!.card_config[2].price
            content = info!!.card_config[2].content
        }else if(type==7){
            card_type = "4"
            asc_type = "1"
            findViewById<ImageView>(R.id.image_choose_xiao_xu).setImageResource(R.drawable.choose_not)
            findViewById<ImageView>(R.id.image_choose_yuan1).setImageResource(R.drawable.choose_yes)
            findViewById<RelativeLayout>(R.id.relative_card_price_xu).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linear_num_xu).visibility = View.VISIBLE
            findViewById<MediumTextView>(R.id.text_card_num).visibility = View.GONE
            findViewById<MediumTextView>(R.id.text_car_num1).text = info!!.card_config[3].minnum.toString()
            findViewById<MediumTextView>(R.id.text_card_price).text = "¥"+info!!.card_config[0].price
            findViewById<MediumTextView>(R.id.text_card_price_xu).text = "¥"+info!!.card_config[3].price
            content = info!!.card_config[3].content
        }else if(type==8){
            card_type = "4"
            asc_type = "1"
            findViewById<ImageView>(R.id.image_choose_xiao).setImageResource(R.drawable.choose_not)
            findViewById<ImageView>(R.id.image_choose_yuan).setImageResource(R.drawable.choose_yes)
            findViewById<ImageView>(R.id.image_choose_school_xu).setImageResource(R.drawable.choose_not)
            findViewById<ImageView>(R.id.image_choose_year_xu).setImageResource(R.drawable.choose_not)
            findViewById<RelativeLayout>(R.id.relative_card_price_xu).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linear_num_xu).visibility = View.VISIBLE
            findViewById<MediumTextView>(R.id.text_card_num).visibility = View.GONE
            findViewById<MediumTextView>(R.id.text_car_num1).text = info!!.card_config[3].minnum.toString()
            findViewById<MediumTextView>(R.id.text_card_price).text = "¥"+info!!.card_config[0].price
            findViewById<MediumTextView>(R.id.text_card_price_xu).text = "¥"+info!!.card_config[3].price
            content = info!!.card_config[3].content
        }

        // Shared tail for every code: shows the price, count, pay and rights sections, then loads
        // the chosen card's content.
        findViewById<MediumButton>(R.id.text_card_pay).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.relative_card_price).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.relative_card_num).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.linear_card_pay).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.linear_card_rights).visibility = View.VISIBLE
        findViewById<WebView>(R.id.webView).loadDataWithBaseURL(
                "http://webhost.net", StringUtils.getHtmlDataSetFontSize(content,15), "text/html", "UTF-8", null);
    }



    /**
     * JavaScript is on, zoom is off, and the page is fitted to the view width with text autosizing
     * at 100 percent text zoom.
     */
    private fun initWebView() {
        findViewById<WebView>(R.id.webView).settings.setJavaScriptEnabled(true)
        findViewById<WebView>(R.id.webView).settings.setSupportZoom(false)
        findViewById<WebView>(R.id.webView).settings.setBuiltInZoomControls(false)
        findViewById<WebView>(R.id.webView).settings.setUseWideViewPort(true)
        findViewById<WebView>(R.id.webView).settings.setLoadWithOverviewMode(true);
        findViewById<WebView>(R.id.webView).settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING)
        findViewById<WebView>(R.id.webView).getSettings().setTextZoom(100);
        findViewById<WebView>(R.id.webView).setWebViewClient(object : WebViewClient() {
            // After each page load the WebView is measured again with no size limit in either
            // direction.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                var w=  View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
                var h=  View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
                findViewById<WebView>(R.id.webView).measure(w,h)
            }
        })
    }
    /**
     * Sends token and uid read from Share. The reply comes back under CARD_CONFIG_CODE and drives
     * the whole layout.
     */
    private fun postCity() {
        var json = JSONObject()

        json.put("token", Share.getToken(this))
        json.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.CARD_CONFIG_URL, json.toString(), Config.CARD_CONFIG_CODE, "", handler)
        showLoading("")
    }
    /**
     * Sends the order_number stored from the add-order reply, with screen_type 2 and the selected
     * pay_type. The reply is handled under CARD_PAY_CODE.
     */
    private fun postPay() {
        var json = JSONObject()

        json.put("token", Share.getToken(this))
        json.put("uid", Share.getUid(this))
        json.put("order_number", order_number)
        json.put("screen_type", 2)
        json.put("pay_type", pay_type)
        HttpUtil.getInstance().postJson(Config.CARD_PAY_URL, json.toString(), Config.CARD_PAY_CODE, "", handler)
        showLoading("")
    }
    /**
     * Uses token and minUid rather than Share lookups. school_name and password are whatever the
     * dialog last held, and stay empty if it was never confirmed.
     */
    private fun postAdd() {
        var json = JSONObject()
        json.put("card_type", card_type)
        json.put("num",num)
        json.put("asc_type", asc_type)
        json.put("password", password)
        json.put("school_name", school_name)
        json.put("visit_code", visit_code)
        json.put("token", token)
        json.put("uid", minUid)
        HttpUtil.getInstance().postJson(Config.VIP_ADD_ORDER_URL, json.toString(), Config.VIP_ADD_ORDER_CODE, "", handler)
        showLoading("")
    }
    /**
     * Builds a new dialog on each call. Content from dialog_xiao is set after show(), and touches
     * outside the dialog do not close it.
     */
    private fun dialog_tips() {
        val layoutInflater = this.layoutInflater
        val view = layoutInflater.inflate(R.layout.dialog_xiao, null)
        dialog_tips = AlertDialog.Builder(this).setView(EditText(this)).create()
        dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog_tips!!.show()
        dialog_tips!!.setContentView(view)
        dialog_tips!!.setCanceledOnTouchOutside(false)
        // Closing clears card_type, asc_type and all eight choice marks. The pay button then
        // refuses until a new card is picked.
        dialog_tips!!.findViewById<ImageView>(R.id.image_nick_close).setOnClickListener {
            card_type = ""
            asc_type = ""
            findViewById<ImageView>(R.id.image_choose_year).setImageResource(R.drawable.choose_not)
            findViewById<ImageView>(R.id.image_choose_school).setImageResource(R.drawable.choose_not)
            findViewById<ImageView>(R.id.image_choose_year_xu).setImageResource(R.drawable.choose_not)
            findViewById<ImageView>(R.id.image_choose_school_xu).setImageResource(R.drawable.choose_not)
            findViewById<ImageView>(R.id.image_choose_xiao).setImageResource(R.drawable.choose_not)
            findViewById<ImageView>(R.id.image_choose_yuan).setImageResource(R.drawable.choose_not)
            findViewById<ImageView>(R.id.image_choose_xiao_xu).setImageResource(R.drawable.choose_not)
            findViewById<ImageView>(R.id.image_choose_yuan1).setImageResource(R.drawable.choose_not)
            dialog_tips!!.dismiss()
        }
        // Both fields are required. An empty one shows a toast and returns from this lambda only,
        // leaving the dialog open.
        dialog_tips!!.findViewById<RegularTextView>(R.id.text_nick_sure)!!.setOnClickListener(View.OnClickListener {
            school_name = dialog_tips!!.findViewById<RegularEditView>(R.id.edit_nickname).text.toString()
            password = dialog_tips!!.findViewById<RegularEditView>(R.id.edit_password).text.toString()
            when {
                school_name == "" -> {
                    showToastShort("请输入昵称")
                    return@OnClickListener
                }
                password == "" -> {
                    showToastShort("请输入密码")
                    return@OnClickListener
                }
                else -> {
                    postTest()
                }
            }
        })
    }
    /**
     * Verifies the school name and password; the reply under SCHOOL_CHECK_CODE decides whether the
     * school card gets selected.
     */
    private fun postTest() {
        var json = JSONObject()
        json.put("password", password)
        json.put("school_name", school_name)
        json.put("token", Share.getToken(this))
        json.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.SCHOOL_CHECK_URL, json.toString(), Config.SCHOOL_CHECK_CODE, "", handler)
        showLoading("")
    }


    /**
     * Stops, clears and destroys the WebView, then detaches it (looked up after the detach it is gone),
     * before super.onDestroy() runs.
     */
    override fun onDestroy() {
        // The null check lets this run when the layout has no webView. Each step looks the view up
        // again by id.
        if (findViewById<WebView>(R.id.webView) != null) {
            findViewById<WebView>(R.id.webView).clearCache(true);
            findViewById<WebView>(R.id.webView).stopLoading();
            findViewById<WebView>(R.id.webView).getSettings().setJavaScriptEnabled(false);
            findViewById<WebView>(R.id.webView).clearHistory();
            findViewById<WebView>(R.id.webView).clearView();
            findViewById<WebView>(R.id.webView).removeAllViews();
            findViewById<WebView>(R.id.webView).destroy();
            val parent = findViewById<WebView>(R.id.webView).getParent();
            if (parent != null) {
                (parent as ViewGroup).removeView(findViewById<WebView>(R.id.webView));
            }
        }
        super.onDestroy();
    }


}
