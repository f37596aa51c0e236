/*
 * Hosts the app's main screen: a ViewPager of tab pages switched by a bottom RadioGroup, plus the
 * startup work around it. On first launch a dialog that cannot be cancelled asks the user to
 * accept the user agreement and privacy policy; accepting saves a flag that later launches check,
 * then builds the pager and initialises SDKs. initData sends a version request and a
 * customer-service request through HttpUtil, and both replies come back to handler(), which
 * dispatches on msg.what. The version reply fills content and filePath and may show an update
 * dialog; if the server marks the update as forced, that dialog ends the process. showIndex
 * remembers the last page tab so it can be re-checked when XingActivity returns.
 */
package com.valtavia.hangmusic.activity

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.os.Process
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView

import androidx.core.app.ActivityCompat

import com.valtavia.hangmusic.Apps
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.MainPagerAdapter
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.login.WebViewActivity
import com.valtavia.hangmusic.main.activity.XingActivity
import com.valtavia.hangmusic.utils.dialog.TipsDialog
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.wt.weiutils.HHLog
import com.wt.weiutils.utils.AppManager
import com.wt.weiutils.utils.HttpUtil
import com.wt.weiutils.utils.ValuesUtils
import com.wt.weiutils.version.callback.OnCancelListener
import com.wt.weiutils.version.v2.AllenVersionChecker
import com.wt.weiutils.version.v2.builder.DownloadBuilder
import com.wt.weiutils.version.v2.builder.UIData
import com.wt.weiutils.version.v2.callback.RequestVersionListener
import com.zaaach.tabradiobutton.TabRadioButton

import kotlinx.android.synthetic.main.activity_main.*

import org.json.JSONException
import org.json.JSONObject

/**
 * 首页
 */
class MainActivity : ProActivity() {
    /**
     * Rebuilt on every initData11 call, so each call replaces the pager's previous adapter and
     * fragments.
     */
    private var adapter: MainPagerAdapter? = null

    // 退出时间
    private var exitTime: Long = 0

    // 当前显示的页面下标
    private var showIndex = 0

    //版本升级
    var filePath: String? = null
    /**
     * content and filePath are filled from the version reply in handler(); crateUIData and the
     * update dialog read them afterwards, so they hold stale or initial values until that reply
     * arrives.
     */
    var content = ""
    /**
     * Kept as a field so the agreement dialog's button listeners, which run later, can dismiss it.
     */
    private var dialog_tips: android.app.Dialog? = null
    /**
     * Assigned only by check(), which configures and then runs the version-checker download task.
     */
    private var builder: DownloadBuilder? = null

    override fun initListener() {

    }

    override fun setContentView(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        hideToolbar()
        // An empty stored value means the agreement has not been accepted yet; the accept button
        // in dialogFirst saves "11", so later launches take the else branch straight to the pager.
        if (Share.getFirst(this) == "") {
            //协议弹框
            dialogFirst()
        } else {
            initData11()
            registerToWeChat()
        }


    }

    private fun onCheckVersionAction() {
        var jsonObject = JSONObject()
        try {
            jsonObject.put("platform", "1")
            // Config.VERSION_CODE is passed as the request tag, so the reply reaches handler()
            // with msg.what equal to it; the loading indicator shown next is hidden there.
            HttpUtil.getInstance().postJson(Config.VERSION_URL, jsonObject.toString(), Config.VERSION_CODE, "", handler)
            showLoading("")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    //获取版本号
    private fun packageCode(context: Context): Int {
        val manager = context.packageManager
        var code = 0
        try {
            val info = manager.getPackageInfo(context.packageName, 0)
            // Returns 0 when the package lookup fails, so any positive server version then counts
            // as newer.
            code = info.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return code
    }

    /**
     * 检测版本更新
     */
    private fun check() {
        // Asks the checker library to fetch Config.VERSION_URL; on success it builds UIData from
        // the current content and filePath fields rather than from the result string, so those
        // fields must already hold the server values.
        builder = AllenVersionChecker
                .getInstance()
                .requestVersion()
                .setRequestUrl(Config.VERSION_URL)
                .request(object : RequestVersionListener {
                    override fun onRequestVersionSuccess(result: String): UIData? {
                        return crateUIData()
                    }

                    override fun onRequestVersionFailure(message: String) {
                        log("message------------>$message")

                    }
                })
        // 设置APK下载地址
        builder!!.setDownloadAPKPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/ALLEN/MusicApp/")
        //取消后重新初始化页面

        builder!!.setOnCancelListener(object : OnCancelListener {
            override fun onCancel() {
                // Rebuilds the pager when the user cancels the update.
                initData11()
            }
        })
        //执行
        builder!!.executeMission(this)
        // The custom dialog listener is set after executeMission has been called.
        builder!!.setCustomVersionDialogListener(Apps.createCustomDialogTwo())
    }


    private fun crateUIData(): UIData {
        val uiData = UIData.create()
        uiData.title = "版本更新"
        // The checker downloads from Config.IP plus the server path, whereas the update dialog in
        // handler() opens Config.IP_IMG plus the same path.
        uiData.downloadUrl = Config.IP + filePath
        uiData.content = content
        return uiData
    }

    public override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 2345) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            }
        } else if (requestCode == 200) {
            // For request code 200, if write access to external storage is still denied, the flow
            // passes on to checkPhoto with code 2345.
            if (ActivityCompat.checkSelfPermission(this@MainActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                checkPhoto(2345);
            }
        }
    }

    fun checkPhoto(code: Int) {
    }

    override fun initData() {
        // 检测版本更新
        onCheckVersionAction()
        getKefu()
        initData11()
    }

    private fun initData11() {
        adapter = MainPagerAdapter(getSupportFragmentManager(), "")
        viewpager.setAdapter(adapter)
        // A limit of 5 keeps up to five pages on each side of the current one alive, so switching
        // tabs does not recreate their fragments.
        viewpager.setOffscreenPageLimit(5); // 设置适配器后调用
        // A "position" string extra selects the starting page and checks the shop tab; without it,
        // page 0 and the main tab are used. On the first call these buttons are checked before the
        // listener below is attached, so the check does not run the listener's navigation.
        if (intent.getStringExtra("position") != null) {
            var rb = findViewById<TabRadioButton>(R.id.bottom_shop)
            rb.isChecked = true
            // parseInt throws NumberFormatException if the extra is not an integer string.
            viewpager.setCurrentItem(Integer.parseInt(intent.getStringExtra("position").toString()))
        } else {
            viewpager.setCurrentItem(0)
            //点击
            var rb = findViewById<TabRadioButton>(R.id.bottom_main)
            rb.isChecked = true
        }

        radio_group.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(radiogroup: RadioGroup, i: Int) {
                HHLog.e("TAG", "切换状态")
                // Maps tabs to pages: main to 0, shop to 1, course to 2, person to 4. The find tab
                // changes no page; it opens XingActivity instead. The false argument switches
                // pages without the scroll animation.
                when (i) {
                    R.id.bottom_find -> {
                        var intentXing = Intent(this@MainActivity, XingActivity::class.java)
                        intentXing.putExtra("position", 0)
                        // Request code 9999 makes onActivityResult restore the previous tab when
                        // XingActivity returns, since the find button stays checked otherwise.
                        startActivityForResult(intentXing, 9999)
                    }
                    R.id.bottom_main -> {
                        showIndex = 0
                        viewpager.setCurrentItem(0, false)
                    }
                    R.id.bottom_course -> {
                        showIndex = 2
                        viewpager.setCurrentItem(2, false)
                    }
                    R.id.bottom_shop -> {
                        showIndex = 1
                        viewpager.setCurrentItem(1, false)
                    }
                    R.id.bottom_person -> {
                        // A uid of 0 is treated as not logged in; the login screen opens and
                        // showIndex and the page stay as they were.
                        if (getMinUid() == 0) {
                            /*先登录*/
                            goToLogin()
                        } else {
                            showIndex = 4
                            viewpager.setCurrentItem(4, false)
                        }
                    }
                }

            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Re-checks the radio button of the page last shown, using showIndex; no page is ever
        // stored as 3, so no case handles it. Checking the button fires the listener again, which
        // sets the same page.
        if (requestCode == 9999) {
            HHLog.e("TAG", "回来了：" + showIndex)
            when (showIndex) {
                0 -> {
                    var rb = findViewById<TabRadioButton>(R.id.bottom_main)
                    rb.isChecked = true
                }
                1 -> {
                    var rb = findViewById<TabRadioButton>(R.id.bottom_shop)
                    rb.isChecked = true
                }
                2 -> {
                    var rb = findViewById<TabRadioButton>(R.id.bottom_course)
                    rb.isChecked = true
                }
                4 -> {
                    var rb = findViewById<TabRadioButton>(R.id.bottom_person)
                    rb.isChecked = true
                }
            }
        }
    }

    /**
     * handler返回信息处理
     */
    override fun handler(msg: Message) {
        // Every message handled here is expected to carry the response body as a String in
        // msg.obj.
        var result = msg.obj as String
        var what = msg.what
        if (what == Config.VERSION_CODE) {
            hideLoading()
            val oo = JSONObject(result)
            val code = oo.optInt("code")
            HHLog.e("TAG", "版本更新>>>>>>>>>>>>>>" + result)
            if (code == 200) {
                val data = oo.optString("data")
                // optString gives "" for a missing key and "null" for a JSON null, so both mean
                // that no update information is present.
                if (data != "" && data != "null") {
                    val code = oo.optJSONObject("data")
                    val vsersion_code = code!!.optInt("vsersion_code")
                    content = code.optString("content")
                    filePath = code.optString("file")
                    //检测是否需要强制更新，1强制更新
                    var isGengxin = code.optInt("is_gengxin")
                    // Example: a server vsersion_code of 12 against an installed versionCode of 11
                    // shows the dialog; 11 against 11 shows nothing.
                    if (vsersion_code > packageCode(this)) {
                        var dialog = TipsDialog(context, object : TipsDialog.OnClick {
                            override fun click(view: View?) {
                                when (view!!.id) {
                                //取消
                                    R.id.iv_close, R.id.tv_cancel -> {
                                        // With is_gengxin equal to 1 the update is forced, so
                                        // declining closes every activity and kills the process.
                                        // Otherwise nothing is done here.
                                        if (isGengxin == 1){
                                            this@MainActivity.finish()
                                            AppManager.getInstance().finishAllActivity()
                                            Apps.getApps().onTerminate()
                                            Process.killProcess(Process.myPid())
                                        }
                                    }
                                //确定
                                    else -> {
                                        var intent = Intent()
                                        intent.action = Intent.ACTION_VIEW
                                        // Hands the file URL to whatever app handles ACTION_VIEW,
                                        // usually a browser, which performs the download.
                                        var uri = Uri.parse(Config.IP_IMG + filePath);

                                        intent.data = uri
                                        startActivity(intent)
                                        if (isGengxin == 1){
                                            // For a forced update the process is killed 1500 ms
                                            // later, giving the viewer launch time to start first.
                                            Handler().postDelayed( {
                                                this@MainActivity.finish()
                                                AppManager.getInstance().finishAllActivity()
                                                Apps.getApps().onTerminate()
                                                Process.killProcess(Process.myPid())
                                            }, 1500)

                                        }

                                    }
                                }
                            }
                        })
                        // show() is called before the text setters, so the dialog's views already
                        // exist when the title, tips and button texts are set.
                        dialog.show()
                        dialog.setTipsTitle("版本更新")
                        dialog.setTips(content)
                        dialog.setConfirmText("立即更新")
                        dialog.setCancelText("暂不更新")
                    }
                }
            }
        } else if (what == Config.KE_MOBILE_CODE) {
            HHLog.e("TAG", ">KE_MOBILE_CODE>>>>>>>>>>>>>>>" + result)
            val json = JSONObject(result)
            val code = json.optInt("code")
            if (code == 200) {
                // Unlike the version branch, getJSONObject and getString throw JSONException if
                // "data", "kefu_mobile" or "down_app_url" is missing.
                var data = json.getJSONObject("data")
                val kefu_mobie = data.getString("kefu_mobile")
                val down_app_url = data.getString("down_app_url")
                log("kefu_mobile------------>$kefu_mobie")
                // Stores the service phone number and the timeline share URL for reading elsewhere
                // through Share.
                Share.saveKefu(this, kefu_mobie)
                Share.saveShareWXTimelineUrl(this, down_app_url)
            }
        }
    }

    private fun getKefu() {
        // The reply comes back to handler() with msg.what equal to Config.KE_MOBILE_CODE.
        HttpUtil.getInstance().postJson(Config.KE_MOBILE_URL, "", Config.KE_MOBILE_CODE, "", handler);
    }

    private fun registerToWeChat() {
        val api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // Back must be pressed twice within 2000 ms to exit. Example: a press at 10000 shows
            // the toast and stores 10000; a press at 11500 (1500 apart) exits, while one at 12500
            // (2500 apart) shows the toast again. Because exitTime starts at 0, the first press
            // always shows the toast.
            if (System.currentTimeMillis() - exitTime > 2000) {
                showToastShort(ValuesUtils.getString(this, R.string.exit) + applicationInfo.loadLabel(this.packageManager))
                exitTime = System.currentTimeMillis()
            } else {
                this.finish()
                AppManager.getInstance().finishAllActivity()
                Apps.getApps().onTerminate()
                Process.killProcess(Process.myPid())
            }
            // Returning true consumes the back key, so the default handling never finishes the
            // activity.
            return true

        }
        return super.onKeyDown(keyCode, event)
    }

    private fun dialogFirst() {
        var factory = layoutInflater
        // 获得自定义布局view
        val viewDialog = factory.inflate(R.layout.dialog_main_first, null)
        // 获取对话框构建器
        var dialog = AlertDialog.Builder(this)
                .create()
        this.dialog_tips = dialog
        this.dialog_tips!!.getWindow()!!.setBackgroundDrawableResource(android.R.color.transparent);
        this.dialog_tips!!.show()
        // setContentView comes after show() because AlertDialog installs its own layout when first
        // shown, which would otherwise replace the custom view.
        this.dialog_tips!!.setContentView(viewDialog)
        // With both cancel paths disabled, the user can only leave through the two buttons.
        this.dialog_tips!!.setCancelable(false)
        this.dialog_tips!!.setCanceledOnTouchOutside(false)

        //设置内容
        var stringBuilder = SpannableStringBuilder("")
        // The text is built as two parts, each with its own clickable range, and then joined in
        // stringBuilderAll.
        var stringBuilder1 = SpannableStringBuilder("")
        var stringBuilderAll = SpannableStringBuilder("")

        stringBuilder.append("在使用前，请您务必审慎阅读、充分理解“用户协\n议”和“隐私政策”各条款，包括但不限于：为了向\n您提供内容分析等服务，我们需要收集您的设备信\n息、操作日志等个人信息。您可以在“手机设置”中\n查看、变更、删除个人信息并管理您的授权。您可\n仔细阅读")
                .append("《用户协议》")
                .append("和")
        stringBuilder1.append("《隐私政策》")
                .append("了解详细信\n息。\n如您同意，请点击“同意”开始接受我们的服务。")
        //用户协议
        stringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                var intent = Intent(this@MainActivity, WebViewActivity::class.java)
                intent.putExtra("type", "1")
                startActivity(intent)
            }
        }, 121, 126, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        //协议文字颜色，需要重新设置，不然会显示系统默认颜色
        stringBuilder.setSpan(ForegroundColorSpan(Color.parseColor("#0a7ffa")), 121, 126, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val textView = this.dialog_tips!!.findViewById<View>(R.id.text_content) as TextView
        textView.setMovementMethod(LinkMovementMethod.getInstance())//必须设置否则点击无效
        (this.dialog_tips!!.findViewById<View>(R.id.text_content) as TextView).setText(stringBuilder)

        //隐私政策
        stringBuilder1.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                var intent = Intent(this@MainActivity, WebViewActivity::class.java)
                intent.putExtra("type", "2")
                startActivity(intent)
            }
        }, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        (this.dialog_tips!!.findViewById<View>(R.id.text_content) as TextView).setText(stringBuilder1)
        stringBuilder1.setSpan(ForegroundColorSpan(Color.parseColor("#0a7ffa")), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // SpannableStringBuilder.append copies the spans of each part; spans from the second part
        // are moved by the first part's length. Only this joined text, set next, is what the
        // dialog shows.
        stringBuilderAll.append(stringBuilder).append(stringBuilder1)

        (this.dialog_tips!!.findViewById<View>(R.id.text_content) as TextView).setText(stringBuilderAll)

        (this.dialog_tips!!.findViewById<View>(R.id.text_dialog_cancel) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@MainActivity.dialog_tips!!.dismiss()
                // The flag is not saved on refusal, so the agreement dialog appears again on the
                // next launch.
                this@MainActivity.finish()
            }
        })
        (this.dialog_tips!!.findViewById<View>(R.id.text_dialog_sure) as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // SDKs are initialised only after consent, and the flag is saved before the pager
                // is built, so later launches skip this dialog.
                Apps.getApps().initSDKs()
                Share.saveFirst(this@MainActivity, "11")
                this@MainActivity.dialog_tips!!.dismiss()
                this@MainActivity.initData11()
                registerToWeChat()
                //判断sd卡权限
                this@MainActivity.checkPhoto(2345)
            }
        })

    }
}
