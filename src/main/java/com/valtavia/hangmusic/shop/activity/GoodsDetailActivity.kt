/*
 * Shows one shop product and lets the user collect it, add it to the cart, buy it or share it. On
 * load it posts product_id with the user's token and uid, and handler turns the detail JSON into
 * two banners, prices, a VIP note, an HTML description and a horizontal comment list. The fields
 * info, num, gg_id, stock and add_price carry state from that reply into the spec dialog, whose
 * chips choose the spec, its price and the quantity limit. Cart and collect requests use the same
 * HttpUtil call with their own message codes, and handler routes each reply by msg.what.
 */
package com.valtavia.hangmusic.shop.activity

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Environment
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bagua.forum.ui.listener.ItemClickListener
import com.google.android.flexbox.FlexboxLayout
import com.lake.banner.listener.OnBannerListener
import com.lake.banner.loader.ViewItemBean
import com.valtavia.hangmusic.Apps
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config.Companion.ADD_CAR_CODE
import com.valtavia.hangmusic.base.Config.Companion.ADD_CAR_URL
import com.valtavia.hangmusic.base.Config.Companion.GOODS_COLLECTION_CODE
import com.valtavia.hangmusic.base.Config.Companion.GOODS_COLLECTION_URL
import com.valtavia.hangmusic.base.Config.Companion.GOODS_DETAIL_CODE
import com.valtavia.hangmusic.base.Config.Companion.GOODS_DETAIL_URL
import com.valtavia.hangmusic.base.Config.Companion.IP
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.base.Share.Companion.getInviteCode
import com.valtavia.hangmusic.base.Share.Companion.getToken
import com.valtavia.hangmusic.base.Share.Companion.getUid
import com.valtavia.hangmusic.info.GoodsDetail
import com.valtavia.hangmusic.login.CodeActivity
import com.valtavia.hangmusic.shop.adapter.GoodsCommentAdapter
import com.valtavia.hangmusic.utils.dialog.CourseShareDialog
import com.valtavia.hangmusic.utils.network.NetworkHelper
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.RegularTextView
import com.valtavia.hangmusic.wxutil.Contact
import com.valtavia.hangmusic.wxutil.WXShare
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.WBAPIFactory
import com.stx.xhb.androidx.XBanner
import com.stx.xhb.androidx.transformers.Transformer
import com.tencent.tauth.Tencent
import com.wt.weiutils.utils.HttpUtil
import com.wt.weiutils.utils.ImageUtil

import java.io.File

import kotlinx.android.synthetic.main.ui_goods_detail.*

import org.json.JSONObject

/**
 * The overrides split the work: initView prepares the views and the sharing SDKs, initData reads
 * product_id and sends the first request, and initListener wires the buttons. Every request passes
 * handler as its target, so replies come back through handler.
 */
class GoodsDetailActivity : ProActivity() {
    var adapter: GoodsCommentAdapter? = null
    /**
     * A new dialog is built each time dialogGuige runs. showGui looks up the chip container and
     * counter inside it, and a successful cart reply dismisses it.
     */
    private var dialog_tips: Dialog? = null
    /**
     * Null until a GOODS_DETAIL reply with code 200 arrives. dialogGuige returns early while it is
     * null, and the QQ share reads its title.
     */
    var info: GoodsDetail? = null
    /**
     * Holds 1 for collected and 0 for not collected. It is seeded from the detail reply and
     * flipped after each successful collect reply.
     */
    var is_collect = 0
    var iwbapi: IWBAPI? = null
    var shareDialog: CourseShareDialog? = null
    /**
     * Stays 0 until a spec chip is tapped, which copies that spec's stock here. The plus button
     * only raises num while num is below this value.
     */
    var stock = 0 // 库存
    var tencent: Tencent? = null
    /**
     * Both views are assigned in dialogGuige before showGui runs, because showGui writes the
     * selected spec's price and stock into them.
     */
    lateinit var text_guige_kucun: TextView
    lateinit var text_guige_price: TextView
    /**
     * Media URLs kept in the same order as the items given to banner: the video first when there
     * is one, then every image. OnBannerClick reads this list by position, and shareToQq sends
     * entry 0.
     */
    val arrList = ArrayList<String>()
    var page = 1
    var title = ""
    /**
     * The same list object is passed to GoodsCommentAdapter, and the comment click handler reads
     * the comment id from it by position.
     */
    var collectList = arrayListOf<GoodsDetail.CommentBean.CommentListBean>()
    /**
     * An empty string means no spec has been chosen. The plus, minus, cart and buy buttons all
     * refuse to act while it is empty.
     */
    var gg_id = ""
    /**
     * Quantity for cart or purchase. It keeps its value between dialog openings and is re-read
     * from the counter text before each change or submit.
     */
    var num = 1
    var addtype = 1
    /**
     * Filled from the selected spec's new_price in showGui and sent with the add-to-cart request.
     */
    var add_price = ""
    var product_id = ""
    override fun setContentView(): Int {
        return R.layout.ui_goods_detail
    }

    /**
     * Every branch parses msg.obj as a JSON string. Code 200 counts as success; any other code
     * shows the server's msg field as a short toast.
     */
    override fun handler(msg: Message) {
        val json = msg.obj as String
        when (msg.what) {
            GOODS_DETAIL_CODE -> {
                hideLoading()
                var jsonObj = JSONObject(json)

                if (jsonObj.optInt("code") == 200) {

                    val data = jsonObj.optString("data")

                    info = gson!!.fromJson(data, GoodsDetail::class.java)

                    //视频或图片相关处理
                    val arrList = ArrayList<ViewItemBean>()
                    // The video is added before any image so that banner position 0 and
                    // this.arrList index 0 both refer to the video.
                    if (info!!.details.video_url != "") {
                        val url = info!!.details.video_url
                        val uri = Uri.parse(url)
                        // this.arrList is the field of plain URL strings used for clicks and
                        // sharing. The local arrList holds the ViewItemBean items for banner.
                        this.arrList.add(url)
                        // The first argument is 0 for the video and 1 for each image. The last
                        // argument is 15 * 1000 for the video and 5 * 1000 for each image.
                        arrList.add(ViewItemBean(0, "", uri, (15 * 1000)))
                        // Any APN type other than 1 triggers a toast warning about data usage
                        // outside Wi-Fi.
                        if (NetworkHelper.getAPNType(context) != 1) {
                            showToast("当前为非Wi-Fi环境，请注意流量消耗")
                        }
                    }
                    for (i in 0 until info!!.details.imgarr.size) {
                        val url = info!!.details.imgarr[i].imgurl
                        val uri = Uri.parse(url)
                        arrList.add(
                                ViewItemBean(
                                        1,
                                        "",
                                        uri,
                                        (5 * 1000)
                                )
                        )
                        this.arrList.add(url)
                    }
                    // xbanner receives only the image list, while banner below gets the video plus
                    // the images.
                    xbanner.setBannerData(R.layout.item_good_detail_banner, info!!.details.imgarr)
                    relative_detail_all.visibility = View.VISIBLE
                    // Banner items are cached under a "hbanner" folder inside the app's external
                    // Movies directory.
                    banner.setViews(arrList)
                        .setBannerStyle(4)
                        .setCache(true)
                        .setCachePath(
                                getExternalFilesDir(Environment.DIRECTORY_MOVIES)!!.absolutePath + File.separator + "hbanner"
                        )
                        .setVideoGravity(2)
                        .setImageGravity(1)
                        .setPageBackgroundColor(Color.TRANSPARENT)
                        .setShowTitle(false)
                        .setViewPagerIsScroll(true).setOnBannerListener(object : OnBannerListener {
                            override fun OnBannerClick(position: Int) {
                                Log.i("yang", "---------" + position)
                                // The click position indexes the URL list built above in the same
                                // order. A URL ending in png, jpg or jpeg opens the picture
                                // viewer; anything else, including the video, opens the video
                                // viewer.
                                val url = this@GoodsDetailActivity.arrList[position]
                                if (url.endsWith("png") || url.endsWith("jpg") || url.endsWith("jpeg")) {
                                    val intent = Intent(context, ShowPicActivity::class.java)
                                    intent.putExtra("url", url)
                                    startActivity(intent)
                                } else {
                                    val intent = Intent(context, ShowVideoActivity::class.java)
                                    intent.putExtra("url", url)
                                    startActivity(intent)
                                }
                            }
                        })
                        .start()

                    if (info!!.is_collect == 1) {
                        image_goods_collection.setImageResource(R.drawable.collection_yes)
                    } else {
                        image_goods_collection.setImageResource(R.drawable.collection_not)
                    }
                    is_collect = info!!.is_collect

                    //价格相关处理
                    if (info!!.details.son_list.size > 0) {
                        text_goods_new.text = "¥" + info!!.details.son_list[0].new_price
                        text_goods_old.text = "¥" + info!!.details.son_list[0].old_price
                        // Setting the flags replaces the paint flags, so the old price is drawn
                        // struck through and anti-aliased.
                        text_goods_old.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                    }

                    text_goods_title.text = info!!.details.title
                    text_goods_vip.text = "VIP " + info!!.details.vip_rebate + "折起"
                    // The VIP discount line is only shown when the stored user type is 1.
                    if (Share.getUserType(this) == 1) { //会员
                        text_goods_vip.visibility = View.VISIBLE
                    } else {
                        text_goods_vip.visibility = View.GONE
                    }
                    text_goods_fa.text =  "发货地："+ info!!.details.fh_addr
                    text_goods_comment_count.text = "商品评价（" + info!!.comment.count + ")"
                    // The prepended script runs on window load and sets every img in the
                    // description to full width with auto height, so the images fit the screen. It
                    // needs the JavaScript setting enabled in initView.
                    webView.loadDataWithBaseURL(
                            "http://webhost.net",
                            "<script type='text/javascript'> window.onload = function(){var \$img = document.getElementsByTagName('img');for(var p in  \$img){\$img[p].style.width = '100%'; \$img[p].style.height ='auto'}}</script>" + info!!.details.content,
                            "text/html",
                            "UTF-8",
                            null
                    )
                    adapter!!.updateDataClear(info!!.comment.comment_list)
                    // Clearing every status means no chip is highlighted the first time showGui
                    // draws the specs for this response.
                    for (i in 0 until info!!.details.son_list.size) {
                        info!!.details.son_list[i].status = 0
                    }

                } else {
                    val msg = jsonObj.optString("msg")
                    showToastShort(msg)
                }
            }

            // Only postCar sends this code, and postCar is only reachable from the spec dialog, so
            // dialog_tips exists when the reply arrives.
            ADD_CAR_CODE -> {
                hideLoading()
                var jsonObj = JSONObject(json)

                if (jsonObj.optInt("code") == 200) {
                    dialog_tips!!.dismiss()
                    showToastShort("添加成功")
                } else {
                    val msg = jsonObj.optString("msg")
                    showToastShort(msg)
                }
            }

            // The request carries no target state, so the new state comes from the local flag. For
            // example, if is_collect is 0, a successful reply sets it to 1 and shows the filled
            // icon.
            GOODS_COLLECTION_CODE -> {
                hideLoading()
                var jsonObj = JSONObject(json)

                if (jsonObj.optInt("code") == 200) {
                    if (is_collect == 0) {
                        is_collect = 1
                        image_goods_collection.setImageResource(R.drawable.collection_yes)
                        showToastShort("收藏成功")
                    } else {
                        is_collect = 0
                        image_goods_collection.setImageResource(R.drawable.collection_not)
                        showToastShort("已取消收藏")
                    }
                } else {
                    val msg = jsonObj.optString("msg")
                    showToastShort(msg)
                }
            }
        }
    }

    override fun initView() {
        setToolbarTitle("商品详情")

        // The whole detail area stays hidden until the detail reply makes it visible.
        relative_detail_all.visibility = View.GONE
        // A width of -1 is MATCH_PARENT, and the height equals the phone width, so the image
        // banner is square.
        var params = xbanner.layoutParams as LinearLayout.LayoutParams
        params.width = -1
        params.height = Apps.getPhoneWidth()
        xbanner.layoutParams = params

        // JavaScript is needed for the image-resizing script added to the description HTML.
        webView.settings.javaScriptEnabled = true
        val ws = webView.settings
        ws.useWideViewPort = false
        ws.loadWithOverviewMode = false

        // The QQ and Weibo SDK objects are created once here and reused by shareToQq,
        // shareToQqZoom and shareToWeiBo.
        tencent = Tencent.createInstance(Contact.qqAppId, this)
        val authInfo =
                AuthInfo(
                        this,
                        Contact.weiBoAppKey,
                        Contact.weiBoAppSecret,
                        "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"
                )
        val mWBAPI = WBAPIFactory.createWBAPI(this)
        iwbapi = mWBAPI
        iwbapi!!.registerApp(this, authInfo)
        iwbapi!!.setLoggerEnable(true)
        initBanner()

    }

    private fun initBanner() {
        xbanner.setPageTransformer(Transformer.Default)
        xbanner.setPageChangeDuration(1000)
        xbanner.autoPalyTime = 5000
        xbanner.setSlideScrollMode(1)
        xbanner.setPointsIsVisible(true)
        xbanner.setPointPosition(1)
        xbanner.loadImage(object : XBanner.XBannerAdapter {
            override fun loadBanner(banner: XBanner, model: Any, view: View, position: Int) {
                // The model is cast to ImgarrBean because setBannerData in handler received the
                // imgarr list.
                val info: GoodsDetail.DetailsBean.ImgarrBean = model as GoodsDetail.DetailsBean.ImgarrBean
                val imageSilde: ImageView = view.findViewById(R.id.iv_banner) as ImageView
                ImageUtil.getInstance().loadImageNoTransformation(context, imageSilde, 0, info.imgurl)
            }
        })
        xbanner.setOnItemClickListener(object : XBanner.OnItemClickListener {
            override fun onItemClick(banner: XBanner, model: Any, view: View, position: Int) {
                val info: GoodsDetail.DetailsBean.ImgarrBean = model as GoodsDetail.DetailsBean.ImgarrBean
                val url = info.imgurl

                // Same extension rule as the other banner: png, jpg and jpeg open the picture
                // viewer, and everything else opens the video viewer.
                if (url.endsWith("png") || url.endsWith("jpg") || url.endsWith("jpeg")) {
                    val intent = Intent(context, ShowPicActivity::class.java)
                    intent.putExtra("url", url)
                    startActivity(intent)
                } else {
                    val intent = Intent(context, ShowVideoActivity::class.java)
                    intent.putExtra("url", url)
                    startActivity(intent)
                }
            }

        })
    }

    override fun initData() {
        // A missing extra becomes the text "null" through the nullable toString.
        product_id = intent.getStringExtra("product_id").toString()
        initAdapter()
        getGoods()
    }

    override fun onResume() {
        super.onResume()
        // banner is resumed after the activity, and it is paused and stopped before the activity
        // in onPause and onStop.
        banner.onResume()
    }

    override fun onPause() {
        banner.onPause()
        super.onPause()
    }

    override fun onStop() {
        banner.onStop()
        super.onStop()
    }

    override fun initListener() {
        linear_goods_collection.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A uid of 0 is treated as logged out and sends the user to the login screen
                // instead of toggling the collection.
                if (getUid(this@GoodsDetailActivity) === 0) {
                    val intent = Intent(this@GoodsDetailActivity, CodeActivity::class.java)
                    startActivity(intent)
                } else {
                    getCollocation()
                }

            }
        })
        share_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onShowShareDialog()
            }
        })

        text_goods_all.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(this@GoodsDetailActivity, GoodsCommentActivity::class.java)
                intent.putExtra("type", 1)
                intent.putExtra("product_id", product_id)
                startActivity(intent)
            }
        })

        // The cart button, the buy button and the spec row all open the same spec dialog; the
        // choice between cart and buy is made inside it.
        text_goods_car.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialogGuige()
            }
        })

        text_goods_buy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialogGuige()
            }
        })

        relative_goods_guige.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialogGuige()
            }
        })
    }

    private fun onShowShareDialog() {
        shareDialog = CourseShareDialog(context, object : CourseShareDialog.OnClick {
            override fun click(v: View?) {
                // Each tap is routed by view id to one share target, then the dialog is dismissed.
                // An id not listed here only dismisses the dialog.
                when (v!!.id) {
                    R.id.share_timeline_layout -> shareWeiFriend()
                    R.id.shareWeiBo -> shareToWeiBo()
                    R.id.shareWeChatFriend -> weiChatShare()
                    R.id.shareQQ -> shareToQq()
                    R.id.shareQQZoom -> shareToQqZoom()
                }

                shareDialog!!.dismiss()
            }
        })
        shareDialog!!.setSavePicVisible()
        shareDialog!!.show()
    }

    private fun initAdapter() {
        // Comments scroll horizontally.
        recycler_comment.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        adapter = GoodsCommentAdapter(this, collectList)
        recycler_comment.adapter = adapter
        adapter!!.getListener(object : ItemClickListener {
            override fun onLongClick(position: Int) {}

            override fun onItemClick(position: Int) {
                val intent = Intent(this@GoodsDetailActivity, CommentDetailActivity::class.java)
                intent.putExtra("comment_id", collectList[position].id.toString())
                intent.putExtra("type", 1)
                startActivity(intent)
            }
        })
    }

    /**
     * Sends a WeChat mini-program page path with no IP host. For example, product_id 12 and invite
     * code AB give the query "?product_id=12&visit_code=AB".
     */
    private fun weiChatShare() {
        var apps = Apps.getApps()
        val visitCode = getInviteCode(apps)
        //拼接微信小程序需要的path页面路径：?号后为需要传递的参数
        var url =
                "/pages/shopping/shoppingpages/shopdetalis/shopdetalis?product_id=" + product_id + "&visit_code=" + visitCode

        val title = text_goods_title.text.toString()
        val thumb = BitmapFactory.decodeResource(resources, R.mipmap.icon)

        val share = WXShare(this)
        share.shareWXMiniProgramAction(url, title, "", thumb)
    }

    /**
     * The same page path, prefixed with IP to make a full link, is shared to the WeChat timeline
     * with the title shown on screen.
     */
    private fun shareWeiFriend() {
        var apps = Apps.getApps()
        val visitCode = getInviteCode(apps)
        var url =
                IP + "/pages/shopping/shoppingpages/shopdetalis/shopdetalis?product_id=" + product_id + "&visit_code=" + visitCode

        val title = text_goods_title.text.toString()
        //需要的缩略图
        val thumb = BitmapFactory.decodeResource(resources, R.mipmap.icon)
        val share = WXShare(this)
        share.shareWXTimelineAction(title, "", url, thumb)
    }

    /**
     * Expects the detail reply to have arrived, since it reads info's title and the first media
     * URL: the video when present, otherwise the first image.
     */
    private fun shareToQq() {
        var apps = Apps.getApps()
        val visitCode = getInviteCode(apps)
        var url =
                IP + "/pages/shopping/shoppingpages/shopdetalis/shopdetalis?product_id=" + product_id + "&visit_code=" + visitCode

        val title = text_goods_title.text.toString()
        val thumb = BitmapFactory.decodeResource(resources, R.mipmap.icon)

        val share = WXShare(this)
        share.shareToQQ(
                this,
                tencent,
                title,
                info!!.details.title,
                url,
                arrList[0]
        )
    }

    /**
     * Shares the IP-prefixed product link and the on-screen title to Qzone.
     */
    private fun shareToQqZoom() {
        var apps = Apps.getApps()
        val visitCode = getInviteCode(apps)
        var url =
                IP + "/pages/shopping/shoppingpages/shopdetalis/shopdetalis?product_id=" + product_id + "&visit_code=" + visitCode

        val title = text_goods_title.text.toString()
        val thumb = BitmapFactory.decodeResource(resources, R.mipmap.icon)

        val share = WXShare(this)
        share.shareToQqZoom(
                this,
                tencent,
                title,
                url,
                ""
        )
    }

    /**
     * Shares the IP-prefixed product link and title through the Weibo API registered in initView.
     */
    private fun shareToWeiBo() {
        var apps = Apps.getApps()
        val visitCode = getInviteCode(apps)
        var url =
                IP + "/pages/shopping/shoppingpages/shopdetalis/shopdetalis?product_id=" + product_id + "&visit_code=" + visitCode

        val title = text_goods_title.text.toString()
        val thumb = BitmapFactory.decodeResource(resources, R.mipmap.icon)

        val share = WXShare(this)
        share.shareToWeiBo(
                this,
                iwbapi,
                title,
                url,
                3
        )
    }

    /**
     * Posts product_id as return_id with collect_type 1 and the user's token and uid. The reply is
     * handled under GOODS_COLLECTION_CODE.
     */
    private fun getCollocation() {
        val json = JSONObject()
        json.put("return_id", product_id)
        json.put("collect_type", 1)
        json.put("token", Share.getToken(this))
        json.put("uid", getUid(this))
        val api = HttpUtil.getInstance()
        api.postJson(GOODS_COLLECTION_URL, json.toString(), GOODS_COLLECTION_CODE, "", handler)
        this.showLoading("")
    }

    /**
     * Loads the product detail. The reply is handled under GOODS_DETAIL_CODE, which fills the
     * screen.
     */
    private fun getGoods() {
        val json = JSONObject()
        json.put("product_id", product_id)
        json.put("token", Share.getToken(this))
        json.put("uid", getUid(this))

        val api = HttpUtil.getInstance()
        api.postJson(GOODS_DETAIL_URL, json.toString(), GOODS_DETAIL_CODE, "", handler)
        this.showLoading("")

    }

    /**
     * gg_id and add_price come from the chip chosen in showGui, and num comes from the dialog
     * counter. The reply is handled under ADD_CAR_CODE.
     */
    private fun postCar() {
        val json = JSONObject()
        json.put("product_id", product_id)
        json.put("addtype", addtype)
        json.put("gg_id", gg_id)
        json.put("num", num)
        json.put("add_price", add_price)
        json.put("token", Share.getToken(this))
        json.put("uid", getUid(this))
        val api = HttpUtil.getInstance()
        api.postJson(ADD_CAR_URL, json.toString(), ADD_CAR_CODE, "", handler)
        this.showLoading("")
    }

    private fun dialogGuige() {
        // Nothing opens until the detail has loaded and has at least one spec, since the dialog
        // reads son_list[0].
        if (info == null || info!!.details.son_list.isEmpty()) return
        var container =
                layoutInflater.inflate(R.layout.dialog_guige, null) as View
        dialog_tips = AlertDialog.Builder(this).create()
        dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog_tips!!.show()
        // The content is set after show() so that it replaces the layout AlertDialog installs when
        // it is shown.
        dialog_tips!!.setContentView(container)
        dialog_tips!!.setCanceledOnTouchOutside(true)
        var g = windowManager.defaultDisplay
        val params: WindowManager.LayoutParams = dialog_tips!!.window!!.attributes
        // The dialog spans the phone width and is shifted vertically by the full display height.
        params.width = Apps.getPhoneWidth()
        params.y = g.height

        dialog_tips!!.window!!.attributes = params
        dialog_tips!!.findViewById<RegularTextView>(R.id.text_goods_tile).text =
                info!!.details.title
        text_guige_price = container.findViewById(R.id.text_guige_price) as TextView
        text_guige_kucun = container.findViewById(R.id.text_guige_kucun) as TextView

        // The first spec's price and stock are shown by default; showGui overwrites them when a
        // chip is already selected.
        text_guige_price.text = "¥" + info!!.details.son_list[0].new_price
        text_guige_kucun.text = "库存：" + info!!.details.son_list[0].stock.toString()
        // The counter starts from the num left over from the last opening.
        dialog_tips!!.findViewById<MediumTextView>(R.id.text_guige_num).text = num.toString()

        dialog_tips!!.findViewById<ImageView>(R.id.image_guige_close)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        dialog_tips!!.dismiss()
                    }
                })
        dialog_tips!!.findViewById<MediumTextView>(R.id.text_guige_jia)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (gg_id == "") {
                            showToastShort("请先选择规格")
                            return
                        }
                        // Example: with stock 3, a count of 2 becomes 3, while a count of 3 shows
                        // the out-of-stock toast.
                        num = dialog_tips!!.findViewById<MediumTextView>(R.id.text_guige_num).text.toString().toInt()
                        if (num < stock) {
                            num += 1
                            dialog_tips!!.findViewById<MediumTextView>(R.id.text_guige_num).text = num.toString()
                        } else {
                            showToastShort("库存不足！")
                        }
                    }
                })
        //减一
        dialog_tips!!.findViewById<MediumTextView>(R.id.text_guige_jian)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (gg_id == "") {
                            showToastShort("请先选择规格")
                            return
                        }
                        // The count never goes below 1.
                        num = dialog_tips!!.findViewById<MediumTextView>(R.id.text_guige_num).text.toString().toInt()
                        if (num > 1) {
                            num -= 1
                            dialog_tips!!.findViewById<MediumTextView>(R.id.text_guige_num).text = num.toString()
                        }
                    }
                })

        dialog_tips!!.findViewById<MediumTextView>(R.id.text_guige_car)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (getUid(this@GoodsDetailActivity) === 0) {
                            val intent = Intent(this@GoodsDetailActivity, CodeActivity::class.java)
                            startActivity(intent)
                        } else {

                            // The login check runs first, then the count is read, then a chosen
                            // spec is required before postCar runs.
                            num = dialog_tips!!.findViewById<MediumTextView>(R.id.text_guige_num).text.toString().toInt()
                            if (gg_id == "") {
                                showToastShort("请选择规格")
                                return
                            }
                            postCar()
                        }
                    }
                })

        dialog_tips!!.findViewById<MediumTextView>(R.id.text_guige_buy)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (getUid(this@GoodsDetailActivity) === 0) {
                            val intent = Intent(this@GoodsDetailActivity, CodeActivity::class.java)
                            startActivity(intent)
                        } else {

                            // Buying skips the cart: SettlementActivity gets enter_type "1", an
                            // empty car_id, the product, the spec, the count as a string and an
                            // empty visit code.
                            num = dialog_tips!!.findViewById<MediumTextView>(R.id.text_guige_num).text.toString().toInt()
                            if (gg_id == "") {
                                showToastShort("请选择规格")
                                return
                            }

                            val visitCode ="" //默认传空

                            val intent = Intent(this@GoodsDetailActivity, SettlementActivity::class.java)
                            intent.putExtra("enter_type", "1")
                            intent.putExtra("car_id","")
                            intent.putExtra("product_id", product_id)
                            intent.putExtra("gg_id", gg_id)
                            intent.putExtra("num", num.toString()) //int 转String
                            intent.putExtra("visit_code", visitCode)
                            startActivity(intent)
                        }
                    }
                })

        // The icon shows the first spec's image until showGui replaces it with the selected spec's
        // image.
        ImageUtil.getInstance().loadRoundCircleImage(
                this,
                dialog_tips!!.findViewById<ImageView>(R.id.image_guige_icon),
                info!!.details.son_list[0].imgurl,
                0
        )

        // Draws the spec chips. The earlier lookups of text_guige_price and text_guige_kucun must
        // come first, because showGui writes into them.
        showGui(info!!.details.son_list)

    }

    /**
     * Rebuilds every chip from scratch on each call, highlighting the spec whose status is 1 and
     * copying its price, stock text, image and add_price into the dialog.
     */
    private fun showGui(array: ArrayList<GoodsDetail.DetailsBean.SonListBean>) {
        dialog_tips!!.findViewById<FlexboxLayout>(R.id.flex_title).removeAllViews()
        for (i in 0 until array.size) {
            val view = LayoutInflater.from(this).inflate(R.layout.item_guige, null)
            var title = view.findViewById<TextView>(R.id.text_name)
            title.text = array[i].gg_title

            // The chip's tag stores its index, which the click handler reads back to find the
            // tapped spec.
            title.setTag(i)
            if (array[i].status == 1) {
                title.setBackgroundResource(R.drawable.btn_login_blue)
                title.setTextColor(Color.parseColor("#ffffff"))
                text_guige_price.text = "¥" + info!!.details.son_list[i].new_price
                text_guige_kucun.text = "库存：" + info!!.details.son_list[i].stock.toString()
                add_price = info!!.details.son_list[i].new_price

                ImageUtil.getInstance().loadRoundCircleImage(
                        this,
                        dialog_tips!!.findViewById<ImageView>(R.id.image_guige_icon),
                        info!!.details.son_list[i].imgurl,
                        0
                )
            } else {
                title.setBackgroundResource(R.drawable.btn_grey_line_circle)
                title.setTextColor(Color.parseColor("#9d9d9d"))
            }
            title.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Marks only the tapped index with status 1, sets stock and gg_id from it, and
                    // shows its title on the main screen's spec row.
                    var p = v!!.tag as Int
                    for (j in 0 until array.size) {
                        if (p == j) {
                            stock = info!!.details.son_list[i].stock
                            // Example: a count of 5 with stock 2 drops to 2, and with stock 0 it
                            // drops to 1, because maxOf keeps the count at least 1.
                            if (num > stock) {
                                num = maxOf(stock, 1)
                                dialog_tips!!.findViewById<MediumTextView>(R.id.text_guige_num).text = num.toString()
                            }
                            array[j].status = 1
                            gg_id = array[j].id.toString()

                            // This is the activity's findViewById, not the dialog's, so it updates
                            // the spec label on the product page.
                            findViewById<RegularTextView>(R.id.text_goods_guige).text = array[j].gg_title

                        } else {
                            array[j].status = 0
                        }
                    }
                    // The chips are redrawn so the new highlight and the new price take effect.
                    checkLabeel(array)
                }
            })
            dialog_tips!!.findViewById<FlexboxLayout>(R.id.flex_title).addView(view)
        }
    }


    /**
     * Redraws the chip list from the updated statuses by calling showGui again.
     */
    private fun checkLabeel(array: ArrayList<GoodsDetail.DetailsBean.SonListBean>) {
        showGui(array)
    }


}
