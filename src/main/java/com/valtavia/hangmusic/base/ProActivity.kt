/*
 * Turns every Kotlin screen into a fixed frame: onCreate sets the shared base layout, finds the
 * toolbar parts, hides the optional back text and right-hand views, and inflates the subclass
 * layout into the content container. It then calls initView, initData and initListener, in that
 * order. Messages posted to handler go through ProHandler on the main thread. ProHandler drops
 * them once the screen is closing, signs the user out on two kinds of reply, and otherwise passes
 * each one to the subclass's handler(msg). The user id and token are read from Share on every
 * access, so a sign-out shows up at once.
 */
package com.valtavia.hangmusic.base

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base_java.IBaseView
import com.valtavia.hangmusic.login.CodeActivity
import com.valtavia.hangmusic.utils.loading.BaseLoadingDialog
import com.wt.weiutils.utils.AppManager
import com.wt.weiutils.utils.CustomToast
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * Base of the Kotlin screens: a toolbar (title, back button, right text or image) above the
 * screen's own layout, a loading dialog, toasts, and a [handler] that receives the replies of
 * HttpUtil.postJson and hands them to [handler] (msg) once the common codes are dealt with.
 */
abstract class ProActivity : AppCompatActivity(), IBaseView {

    @JvmField var titleBar: Toolbar? = null
    @JvmField var toolbarTitle: TextView? = null
    @JvmField var toolbarBack: LinearLayout? = null
    @JvmField var iv_back: ImageView? = null
    @JvmField var tv_back: TextView? = null
    @JvmField var toolbarRight: RelativeLayout? = null
    @JvmField var toolbarRightText: TextView? = null
    @JvmField var toolbarRightImg: ImageView? = null
    @JvmField var contentContainer: FrameLayout? = null
    @JvmField var loadingDialog: BaseLoadingDialog? = null

    /**
     * context and mContext both point to this screen. The handler is built with the object and is
     * bound to the main looper, so replies always arrive on the UI thread.
     */
    @JvmField val gson: Gson = Gson()
    @JvmField val context: Activity = this
    @JvmField val mContext: Activity = this
    @JvmField val handler: Handler = ProHandler(this)

    /** The signed-in user's id, 0 when nobody is signed in. */
    val minUid: Int
        /**
         * Renaming the getter keeps the property from clashing with getMinUid() below, which has
         * the same JVM signature. The value is 0 after clearUidOrToken.
         */
        @JvmName("minUidValue") get() = Share.getUid(this)
    /**
     * This is "" when no token is stored, because Share reads strings with an empty default.
     */
    val token: String
        get() = Share.getToken(this)

    /** The screen's own layout, inflated below the toolbar. */
    protected abstract fun setContentView(): Int

    /**
     * These three run once, from onCreate, after the subclass layout is inflated, so findViewById
     * already finds the subclass's views.
     */
    protected abstract fun initView()

    protected abstract fun initData()

    protected abstract fun initListener()

    /** A reply posted to [handler]: msg.what is the request code, msg.obj the body (a String). */
    abstract fun handler(msg: Message)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.getInstance().addActivity(this)
        // The base layout supplies the toolbar and content_container. The subclass layout from
        // setContentView() goes inside the container below.
        super.setContentView(R.layout.base_activity_layout)
        titleBar = findViewById(R.id.toolbar)
        toolbarTitle = findViewById(R.id.toolbar_title)
        toolbarBack = findViewById(R.id.toolbar_back)
        iv_back = findViewById(R.id.iv_back)
        tv_back = findViewById(R.id.tv_back)
        // The back text and the right text and image start hidden, and the setters below make them
        // visible. The !! fails at once if the base layout lacks one of these ids.
        tv_back!!.visibility = View.GONE
        toolbarRight = findViewById(R.id.right_layout)
        toolbarRightText = findViewById(R.id.toolbar_right_text)
        toolbarRightText!!.visibility = View.GONE
        toolbarRightImg = findViewById(R.id.toolbar_right_img)
        toolbarRightImg!!.visibility = View.GONE
        toolbarBack!!.setOnClickListener { finish() }
        contentContainer = findViewById(R.id.content_container)
        // attachToRoot true adds the inflated layout straight into the container.
        layoutInflater.inflate(setContentView(), contentContainer, true)
        // showLoading does not use this dialog; it goes through BaseLoadingDialog.show.
        // hideLoading dismisses both.
        loadingDialog = BaseLoadingDialog(this, "加载中...")
        initView()
        initData()
        initListener()
    }

    /**
     * A nested, non-inner class holding only a WeakReference, so a queued message does not keep a
     * closed screen in memory.
     */
    private class ProHandler(activity: ProActivity) : Handler(Looper.getMainLooper()) {
        private val weak = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            val a = weak.get() ?: return
            // Replies that arrive after finish or destroy are dropped and never reach
            // handler(msg).
            if (a.isFinishing || a.isDestroyed) return
            val value = msg.obj as? String
            // Only string bodies containing "code" are parsed. Anything else goes straight to the
            // screen.
            if (value != null && value.contains("code")) {
                try {
                    // The JSONObject constructor throws on text that is not a JSON object, and the
                    // catch below lets such text pass on unchanged.
                    val json = JSONObject(value)
                    // 210: the account signed in elsewhere, the stored token is void
                    if (json.optString("code") == "210") {
                        // optString turns a numeric 210 into "210" as well, so {"code":210}
                        // matches too. With no return here, the reply still reaches handler(msg)
                        // after the sign-out.
                        a.showToastShort("您的账号在其他地方登陆")
                        Share.clearUidOrToken(a)
                    }
                    if (json.optString("system_msg") == "用户被禁用或已删除") {
                        a.showToastShort("用户被禁用或已删除")
                        Share.clearUidOrToken(a)
                        // This return means the screen never sees a disabled-account reply.
                        return
                    }
                } catch (e: Exception) {
                    // not JSON: the screen reads it as it is
                }
            }
            a.handler(msg)
        }
    }

    fun getHandler(): Handler = handler

    fun getGson(): Gson = gson

    override fun getContext(): Activity = this

    fun getMContext(): Activity = this

    fun getMinUid(): Int = Share.getUid(this)

    fun getTitleBar(): Toolbar? = titleBar

    fun getToolbarRightText(): TextView? = toolbarRightText

    fun getToolbarRightImg(): ImageView? = toolbarRightImg

    fun setToolbarTitle(title: String?) {
        toolbarTitle?.text = title
        setTitle(title) // else onPostCreate puts the Activity's label back (onTitleChanged)
    }

    /**
     * Keeps the toolbar text in step with every setTitle, including the Activity label the
     * framework applies.
     */
    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        toolbarTitle?.text = title
    }

    fun hideToolbar() {
        titleBar?.visibility = View.GONE
    }

    fun setToolBarVisible(visible: Boolean) {
        titleBar?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setBackBtnDrawable(resId: Int) {
        iv_back?.setImageResource(resId)
        iv_back?.visibility = View.VISIBLE
    }

    fun setBackText(text: String?) {
        tv_back?.text = text
        tv_back?.visibility = View.VISIBLE
    }

    fun setRightTextView(text: String?) {
        toolbarRightText?.visibility = View.VISIBLE
        toolbarRightText?.text = text
    }

    fun setRightTextColor(color: Int) {
        toolbarRightText?.setTextColor(color)
    }

    fun setRightImagViewDrawable(resId: Int) {
        toolbarRightImg?.setImageResource(resId)
        toolbarRightImg?.visibility = View.VISIBLE
    }

    /** Colours the status bar and the toolbar with a colour resource. */
    @Suppress("DEPRECATION")
    fun setStatusBar(colorRes: Int) {
        // colorRes must be a colour resource id; getColor resolves it to the ARGB value used for
        // both bars.
        val color = ContextCompat.getColor(this, colorRes)
        window.statusBarColor = color
        titleBar?.setBackgroundColor(color)
    }

    override fun showLoading(msg: String?) {
        // The one-argument form gives a loading dialog the user can close by back or by touching
        // outside.
        showLoading(msg, true, true)
    }

    fun showLoading(msg: String?, cancelable: Boolean, cancelOnTouchOutside: Boolean) {
        // A null message becomes an empty one.
        BaseLoadingDialog.show(this, msg ?: "", cancelable, cancelOnTouchOutside)
    }

    override fun hideLoading() {
        BaseLoadingDialog.dismiss(this)
        loadingDialog?.dismiss()
    }

    fun showToastShort(msg: String?) {
        // Null or empty messages show no toast.
        if (msg.isNullOrEmpty()) return
        CustomToast.showToast(this, Gravity.CENTER, 0, msg)
    }

    override fun showToast(toastMsg: CharSequence?) {
        showToastShort(toastMsg?.toString())
    }

    /** Shows the content layout's empty view (id base_empty_layout), if it has one. */
    override fun showNullLayout() {
        // The search covers the whole window, so the empty view may sit anywhere in the subclass
        // layout. Nothing happens when it is absent.
        findViewById<View>(R.id.base_empty_layout)?.visibility = View.VISIBLE
    }

    override fun hideNullLayout() {
        findViewById<View>(R.id.base_empty_layout)?.visibility = View.GONE
    }

    override fun showErrorLayout(onClickListener: View.OnClickListener?) {
    }

    override fun hideErrorLayout() {
    }

    override fun finishLoadMoreWithNoMoreData() {
    }

    /** The session ran out: forget it and sign in again. */
    override fun onLoginOut() {
        Share.clearUidOrToken(this)
        goToLogin()
    }

    fun log(s: String?) {
        // Every line is tagged "toby", and a null string is logged as the text "null".
        Log.i("toby", s ?: "null")
    }

    /** Sign-in screen; its result comes back with request code 9999. */
    @Suppress("DEPRECATION")
    fun goToLogin() {
        startActivityForResult(Intent(this, CodeActivity::class.java), 9999)
    }

    /**
     * True only when camera, storage read and storage write are all granted.
     */
    fun checkCameraPremission(): Boolean =
        granted(Manifest.permission.CAMERA) && checkPhotoPremission()

    fun checkPhotoPremission(): Boolean =
        granted(Manifest.permission.READ_EXTERNAL_STORAGE) && granted(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    private fun granted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

    /** Calls [phone] once CALL_PHONE is granted, else asks for it (request code 234). */
    fun phoneCall(phone: String?) {
        if (granted(Manifest.permission.CALL_PHONE)) {
            phoneCallDialog(phone)
        } else {
            // The grant reply comes to onRequestPermissionsResult with code 234. This method does
            // not dial after the grant.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE), 234)
        }
    }

    /** Asks whether to call [phone] and dials it on yes. */
    fun phoneCallDialog(phone: String?) {
        // A null or empty number shows no dialog.
        if (phone.isNullOrEmpty()) return
        // ACTION_CALL dials without a further prompt, which is why CALL_PHONE is checked first.
        AlertDialog.Builder(this)
            .setMessage(phone)
            .setNegativeButton("取消", null)
            .setPositiveButton("呼叫") { _, _ ->
                startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone")))
            }
            .show()
    }

    /** Dims (f < 1) or restores (f = 1) the window, e.g. behind a popup. */
    fun setAlpha(f: Float) {
        val lp = window.attributes
        // Editing the copy alone does nothing; assigning it back to window.attributes applies the
        // new alpha.
        lp.alpha = f
        window.attributes = lp
    }

    fun onHideSoftInput(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onDestroy() {
        BaseLoadingDialog.dismiss(this)
        // Clearing the queue stops pending replies from reaching handler(msg) during or after
        // destruction.
        handler.removeCallbacksAndMessages(null)
        AppManager.getInstance().removeActivity(this)
        super.onDestroy()
    }
}
