/*
 * An abstract base fragment that wraps each subclass layout in a shared template holding a
 * toolbar, an empty-state view and a content container. It also runs subclass setup in a fixed
 * order and drives lazy loading. onCreate caches the activity, the uid and token from Share, a
 * Gson instance and a ProHandler; onCreateView builds the template once and reuses it afterwards;
 * onActivityCreated then calls initView, initData and processLogic in that order. String messages
 * posted to handler pass through ProHandler, which screens a few server replies before forwarding
 * to the subclass's handler(msg). Visibility changes from setUserVisibleHint, onResume and onPause
 * all go through one method that fires onLazyLoadOnce the first time the page is shown.
 */
package com.valtavia.hangmusic.base

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.valtavia.hangmusic.Apps
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.login.CodeActivity
import com.valtavia.hangmusic.utils.loading.BaseLoadingDialog
import com.wt.weiutils.HHLog
import com.wt.weiutils.utils.CustomToast
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.text.DecimalFormat

abstract class ProV4Fragment : Fragment() {


    /**
     * Toolbar
     */
    protected var toolbar: Toolbar? = null
    /**
     * These toolbar views are found in the template during the first onCreateView, so they stay
     * null until then; the methods that use them with !! throw if called earlier.
     */
    protected var backLayout: LinearLayout? = null
    protected var iv_back: ImageView? = null
    protected var tv_back: TextView? = null
    protected var toolbarRight: RelativeLayout? = null
    protected var toolbarRightText: TextView? = null
    protected var toolbarRightImg: ImageView? = null
    protected var toolbarTitle: TextView? = null


    /**
     * 模板
     */
    private var base_layout: View? = null
    /**
     * The subclass's own root view, inflated from getRootLayoutResID() and placed inside
     * content_container.
     */
    protected var content_layout: View? = null
    private var base_empty_layout: View? = null
    private var empty_text: TextView? = null
    private var content_container: FrameLayout? = null


    /**
     * 总模板的作用： 统一管理Toolbar， 统一页面展示的模板风格

        如果模板不统一，让每一个Fragment或Activity都定义自己的Toolbar。
        1、每一个Fragment都要写一份Toolbar相关的代码，太冗余
        2、如果Toolbar要统一设置，则每个Fragment都需要改动，修改成本很高。

        模板的使用：
        1、被定义的Fragment的ViewGroup，将作为content_container，用来加载真正的Fragment视图。
        2、toolbarView需要定义实体类

     */


    @Throws(JSONException::class)
    abstract fun handler(msg: Message)

    /**
     * The first of the three setup calls made from onActivityCreated, after the template view
     * exists, so getViewById already works here.
     */
    protected abstract fun initView(savedInstanceState: Bundle?)

    protected abstract fun initData()

    protected abstract fun processLogic(savedInstanceState: Bundle?)



    /**
     * Captured once in onCreate; it is null before that, and every use with !! assumes the
     * fragment is attached.
     */
    var activity: Activity? = null
    open var gson: Gson? = null
    /**
     * uid and token are read from Share only in onCreate; they are not refreshed when ProHandler
     * clears the stored values.
     */
    var uid: Int = 0
    var token: String = ""
    var inPutManager: InputMethodManager? = null

    /**
     * Created in onCreate; every message sent through it must carry a non-null String in obj,
     * because ProHandler casts obj to String.
     */
    var handler: Handler? = null

    var viewList: ArrayList<View>? = ArrayList()

    companion object {

        // Holds the fragment only through a WeakReference, so a queued message does not keep the
        // fragment reachable; once it has been collected, messages are dropped.
        class ProHandler(fragment: ProV4Fragment) : Handler(Looper.getMainLooper()) {
            var weak: WeakReference<ProV4Fragment>? = WeakReference(fragment)
            /**
             * The fragment is read from the weak reference on each access, so messages reach the
             * fragment only while it is still reachable.
             */
            val a: ProV4Fragment? get() = weak!!.get()

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                val a: ProV4Fragment = this.a ?: return
                // A non-String or null obj makes this cast throw.
                val value: String = msg.obj as String
                // An empty body or the literal text "null" skips all screening and goes straight
                // to the subclass.
                if (value == "" || value == "null") {
                    a!!.handler(msg)
                } else {
                    if (value.contains("code")) {
                        // Only bodies containing the substring "code" are parsed here. A body that
                        // contains it but is not valid JSON goes straight to the subclass.
                        val jsonObject: JSONObject = try {
                            JSONObject(value)
                        } catch (e: JSONException) {
                            a.handler(msg)
                            return
                        }
                        // optString returns an empty string for a missing key, so a reply without
                        // these keys matches neither check below.
                        val msg_key: String = jsonObject.optString("system_msg")//这个地方是系统提示语，
                        val code_key: String = jsonObject.optString("code")//这个是状态码，要和服务器约定好，不能冲突
                        // Code "210" shows a toast and clears the stored credentials, but it does
                        // not return. For {"code":"210"} without the disabled-user system_msg, the
                        // else branch below still forwards the message to the subclass.
                        if (code_key == "210") { //我这210是登录失效
                            a!!.showToastShort(a.activity!!, "您的账号在其他地方登陆")
                            Share.clearUidOrToken(a.activity!!) //清空token
                        }
                        // A matching system_msg shows two toasts, clears the credentials and is
                        // not forwarded to the subclass.
                        if (msg_key == "用户被禁用或已删除") {
                            a!!.showToastShort(a.activity!!, "用户被禁用或已删除")
                            a.showToastShort(a.activity!!, jsonObject.optString("msg"))
                            Share.clearUidOrToken(a.activity!!) //清空token
                        } else {
                            a!!.handler(msg)
                        }
                    } else {
                        a!!.handler(msg)
                    }
                }
            }

        }

        /**
         * 在后台取视频的一帧图片
         */
        class A(val callBack: OnGetBitmapCallBack?) : AsyncTask<String, Int, Bitmap>() {

            /**
             * Only the first argument is used. Only IllegalArgumentException is turned into a null
             * result; release runs in finally on every path.
             */
            override fun doInBackground(vararg p0: String?): Bitmap? {
                val retriever = MediaMetadataRetriever()
                val s = p0[0]
                var frameAtTime: Bitmap?
                try {
                    retriever.setDataSource(s, HashMap<String, String>())
                    frameAtTime = retriever.frameAtTime
                } catch (e: IllegalArgumentException) {
                    frameAtTime = null
                } finally {
                    retriever.release()
                }
                return frameAtTime
            }

            /**
             * Runs on the main thread; the callback fires only for a non-null frame, so a failed
             * extraction produces no call at all.
             */
            override fun onPostExecute(result: Bitmap?) {
                super.onPostExecute(result)
                if (callBack != null && result != null) {
                    callBack.onBitmap(result)
                }
            }
        }

    }

    /**
     * Needs an attached activity: every !! here throws if getActivity() returns null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = getActivity()

        uid = Share.getUid(activity!!)
        token = Share.getToken(activity!!)
        handler = ProHandler(this)
        gson = Gson()
        inPutManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /**
     * The first call builds the template. Later calls reuse the same view tree, so subclass view
     * state survives view recreation.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        HHLog.e("TAG", "执行了onCreateView")

        if (base_layout == null) {
            base_layout = inflater.inflate(R.layout.base_fragment_layout, container, false)

            toolbar = base_layout!!.findViewById(R.id.toolbar)
            // The toolbar starts hidden; a subclass must call setToolBarVisible(true) to show it.
            hideToolbar()

            backLayout = base_layout!!.findViewById(R.id.toolbar_back)
            iv_back = base_layout!!.findViewById(R.id.iv_back)
            tv_back = base_layout!!.findViewById(R.id.tv_back)
            tv_back!!.visibility = View.GONE
            toolbarRight = base_layout!!.findViewById(R.id.right_layout)
            toolbarRightImg = base_layout!!.findViewById(R.id.toolbar_right_img)
            toolbarRightImg!!.visibility = View.GONE
            toolbarRightText = base_layout!!.findViewById(R.id.toolbar_right_text)
            toolbarRightText!!.visibility = View.GONE
            toolbarTitle = base_layout!!.findViewById(R.id.toolbar_title)

            base_empty_layout = base_layout!!.findViewById(R.id.empty_layout)
            base_empty_layout!!.visibility = View.GONE
            empty_text = base_layout!!.findViewById(R.id.base_empty_text)
            empty_text!!.text = "暂无内容呢~"

            content_container = base_layout!!.findViewById(R.id.content_container)

            //加载内容View
            content_layout = inflater.inflate(getRootLayoutResID(), null)
            content_layout!!.visibility = View.VISIBLE
            // The content was inflated with a null parent, so its root layout parameters from XML
            // are not applied; these explicit MATCH_PARENT params make it fill the container.
            content_container!!.addView(content_layout, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        } else {
            // A reused view may still be attached to the old container, and a view can have only
            // one parent, so it is detached before being returned.
            if (base_layout!!.parent != null) {
                val parent: ViewGroup = base_layout!!.parent as ViewGroup
                parent.removeView(base_layout)
            }
        }

        return base_layout
    }

    /**
     * Because the template view is reused, this can run again on an existing view tree, so the
     * three setup methods may execute more than once per instance.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        HHLog.e("TAG", "执行了onActivityCreated")

        initView(savedInstanceState)
        initData()
        processLogic(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        HHLog.e("TAG", "执行了onViewCreated")

    }

    protected abstract fun getRootLayoutResID(): Int

    protected open fun onVisibleToUser() {

    }

    protected open fun onInvisibleToUser() {

    }

    /**
     * On the first visible call, onLazyLoadOnce runs before onVisibleToUser. Later visible calls
     * only run onVisibleToUser while mIsLoadedData stays true.
     */
    private fun handleOnVisibilityChangedToUser(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            if (!mIsLoadedData) {
                mIsLoadedData = true
                onLazyLoadOnce()
            }

            onVisibleToUser()

        } else {
            onInvisibleToUser()
        }
    }

    /**
     * 是否隐藏toolbar
     */
    open fun setToolBarVisible(isVisible: Boolean) {
        if (toolbar != null) {
            toolbar!!.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Unlike setToolBarVisible, this does not check for null and requires onCreateView to have
     * run.
     */
    protected open fun hideToolbar() {
        toolbar!!.visibility = View.GONE
    }

    open fun setToolBarColor(color: Int) {
        if (toolbar != null) {
            toolbar!!.setBackgroundColor(color)
        }
    }

    open fun setToolBarRes(src: Int) {
        if (toolbar != null) {
            toolbar!!.setBackgroundResource(src)
        }
    }

    /**
     * 是否隐藏异常布局里面的返回
     */
    open fun setBackBtnVisible(isVisible: Boolean) {
        if (backLayout != null) {
            (backLayout as LinearLayout).visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    open fun getToolbarBack(): LinearLayout? {
        return backLayout
    }

    /**
     * Setting any text, including null, also makes the back label visible.
     */
    open fun setBackText(text :String?){
        if (tv_back != null) {
            tv_back!!.text= text
            tv_back!!.visibility = View.VISIBLE
        }
    }
    open fun setBackBtnDrawable(resId: Int) {
        if (iv_back != null) {
            iv_back!!.setImageResource(resId)
            iv_back!!.visibility = View.VISIBLE
        }
    }
    /**
     * showRightView, hidRightView, setRightTextView and setRightImagViewDrawable use !! and need
     * the template to exist.
     */
    open fun showRightView(){
        toolbarRight!!.visibility=View.VISIBLE
    }

    open fun hidRightView(){
        toolbarRight!!.visibility=View.GONE
    }
    open fun setRightTextView(str:String?){
        toolbarRightText!!.visibility=View.VISIBLE
        toolbarRightText!!.text=str
    }

    open fun setTitle(title: CharSequence?) {
        if (toolbarTitle != null) {
            toolbarTitle!!.text=title
        }
    }
    open fun setRightImagViewDrawable(resId: Int){
        toolbarRightImg!!.setImageResource(resId)
        toolbarRightImg!!.visibility=View.VISIBLE
    }
    /**
     * 实现Lazy加载数据
     */

    protected var mIsLoadedData = false

    /**
     * Runs at most once while mIsLoadedData stays false; a subclass that resets the flag gets
     * another call on the next visible event.
     */
    protected open fun onLazyLoadOnce() {}

    /**
     * Before the fragment is resumed, the hint is only stored. For example, a ViewPager that sets
     * true early triggers nothing here; the later onResume sees userVisibleHint true and does the
     * loading.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isResumed) { // fragment 创建完成，view 也已经显示了
            handleOnVisibilityChangedToUser(isVisibleToUser)
        }
    }

    override fun onResume() {
        super.onResume()

        if (userVisibleHint) { /**fragment 在 ViewPager 中且显示了*/
            handleOnVisibilityChangedToUser(true)
        }
    }

    /**
     * Reports invisible only for the page that was showing, mirroring onResume.
     */
    override fun onPause() {
        super.onPause()
        if (userVisibleHint) { /**fragment 在 ViewPager 中且显示了*/
            handleOnVisibilityChangedToUser(false)
        }
    }


    /**
     * Searches the whole template, toolbar included. The cast is unchecked, so a wrong VT fails at
     * the caller's use site, and a call before onCreateView throws.
     */
    protected open fun <VT : View> getViewById(id: Int): VT? {
        return base_layout!!.findViewById(id) as VT?
    }


    fun hideInPut(v: View) {
        if (inPutManager != null) {
            inPutManager!!.hideSoftInputFromWindow(v.windowToken, 0)//不显示软键盘
        }
    }

    /**
     * 是否为开发环境
     */
    private val isDebug = true

    /**
     * isDebug is a constant true.
     */
    fun isDebug(): Boolean {
        return isDebug
    }

    fun log(s: String){
        Log.i("toby",s)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Passes Gravity.CENTER; showToastShort passes 17, which is the same value, so both helpers
     * show the toast centred.
     */
    fun showShortToast(activity: Activity, s: String, time: Int = 0) {
        CustomToast.showToast(activity, Gravity.CENTER, 0, s)
    }

    interface OnGetBitmapCallBack {
        fun onBitmap(mBitmap: Bitmap)
    }

    /**
     * Window attributes are a copy until reassigned, which is why the changed params are set back
     * on the window.
     */
    fun setAlpha(activity: Activity, f: Float) {
        val lp = activity.window.attributes
        lp.alpha = f
        activity.window.attributes = lp
    }
    fun showToastShort(context: Context, string: String) {
        CustomToast.showToast(context, 17, 0, string)
    }

    /**
     * Minutes are truncated and seconds are rounded. For example, 125.6 gives (125.6/60).toInt() =
     * 2 and 125.6 % 60 ≈ 5.6, which rounds to 6, so the result is "2分6秒". Exactly 60 stays in the
     * seconds branch and gives "60秒".
     */
    fun secondToMinute(time: Float): String {
        if (time > 60) {
            //60秒以上需要转换成分钟秒
            return ((time / 60).toInt().toString()
                    + "分"
                    + stringToInt((time % 60).toString())
                    + "秒")
        } else {
            //60秒以内直接显示秒
            return stringToInt(time.toString()) + "秒"
        }
    }

    fun showLoading(msg: String) {
        // Both loading calls pass this.context, which is null once the fragment is detached.
        BaseLoadingDialog.show(this.context, msg, true, true)
    }

    fun hideLoading() {
        BaseLoadingDialog.dismiss(this.context)
    }

    /**
     * 四舍五入取整
     *
     * @param str
     * @return
     */
    fun stringToInt(str: String): String {
        // DecimalFormat rounds HALF_EVEN by default, so "2.5" becomes "2" and "3.5" becomes "4".
        // Text that BigDecimal cannot parse throws NumberFormatException.
        val decimalFormat = DecimalFormat("#0")
        return decimalFormat.format(BigDecimal(str))
    }

    /**
     * 保留两位小数
     *
     * @param f
     * @return
     */
    fun floatToString(f: Float): String {
        // Always shows two decimals: 0.5f gives "0.50" and 3.14159f gives "3.14". The decimal
        // separator follows the default locale.
        val decimalFormat = DecimalFormat("#0.00")
        return decimalFormat.format(f)
    }

    /**
     * 复制到剪切板
     *
     * @param context
     * @param text
     */
    fun copy(context: Context, text: String) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 将文本内容放到系统剪贴板里
        cm.text = text
    }

    /**
     * 直接用颜色值设置线的颜色
     *
     * @param view
     */
    fun setLine(view: SearchView, color: Int) {
        try {
            // This reaches a private field of SearchView by reflection. Any failure, such as a
            // missing field or a non-View value, is caught and printed, and the line colour stays
            // unchanged.
            val field = view.javaClass.getDeclaredField("mSearchPlate")
            field.isAccessible = true
            val mView = field.get(view) as View

            mView.setBackgroundColor(color)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * getW and getH return the default display size in pixels.
     */
    fun getW(activity: Activity): Int {
        val display = activity.windowManager.defaultDisplay
        return display.width
    }

    fun getH(activity: Activity): Int {
        val display = activity.windowManager.defaultDisplay
        return display.height
    }

    /**
     * Reads Share through the application object on every call, unlike uid, which is cached in
     * onCreate.
     */
    fun getMinUid(): Int {
        return Share.getUid(Apps.getApps())
    }
    fun goToLogin() {
        // The result arrives in onActivityResult with request code 9999.
        startActivityForResult(Intent(activity!!, CodeActivity::class.java), 9999)
    }

    // the names the fragments also read these by (JvmName: a member of the same JVM name exists)
    val activity_: Activity? get() = activity
    val activity_2: Activity? @JvmName("activity2") get() = activity
    fun getActivity_2(): Activity? = activity
    /**
     * minUid and uidNow read Share freshly on every call, so they can differ from the cached uid
     * field after credentials are cleared.
     */
    val minUid: Int @JvmName("minUid") get() = getMinUid()
    @JvmName("uidNow") fun getUid(): Int = getMinUid()
    /**
     * Returns null before onCreate has created the Gson instance.
     */
    @JvmName("gsonNow") fun getGson(): Gson? = gson
}
