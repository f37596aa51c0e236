/*
 * Shows the signed-in user's profile page: a scrolling panel of entries that each open another
 * screen, plus figures and membership labels filled in from a server reply. Each time the fragment
 * becomes visible, getUser posts the stored uid and token and shows a loading indicator. The reply
 * comes back through handler under Config.USER_DATE_CODE. handler parses it into info, saves
 * several fields to Share, and copies user_type, is_areaAdmin and is_teacher into fields that the
 * click listeners read later. Two screens are started for a result, and onActivityResult uses
 * their result codes to switch the host MainActivity's pager and bottom tab.
 */
package com.valtavia.hangmusic.user.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.util.Log
import android.view.View

import androidx.core.widget.NestedScrollView

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.valtavia.hangmusic.Apps
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.activity.MainActivity
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProV4Fragment
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.course.act.CourseCreditAct
import com.valtavia.hangmusic.course.act.CourseMineAct
import com.valtavia.hangmusic.info.UserInfo
import com.valtavia.hangmusic.live.act.LiveLecturerAct
import com.valtavia.hangmusic.login.CodeActivity
import com.valtavia.hangmusic.main.activity.XingActivity
import com.valtavia.hangmusic.user.activity.CollectionActivity
import com.valtavia.hangmusic.user.activity.CouponActivity
import com.valtavia.hangmusic.user.activity.CouponLingActivity
import com.valtavia.hangmusic.user.activity.DailiActivity
import com.valtavia.hangmusic.user.activity.EditInfoActivity
import com.valtavia.hangmusic.user.activity.GoodsAfterActivity
import com.valtavia.hangmusic.user.activity.GoodsOrderActivity
import com.valtavia.hangmusic.user.activity.IntegralActivity
import com.valtavia.hangmusic.user.activity.InviteAct
import com.valtavia.hangmusic.user.activity.LebiActivity
import com.valtavia.hangmusic.user.activity.LikeActivity
import com.valtavia.hangmusic.user.activity.MemberExchangeAct
import com.valtavia.hangmusic.user.activity.RewardActivity
import com.valtavia.hangmusic.user.activity.SaleActivity
import com.valtavia.hangmusic.user.activity.SettingActivity
import com.valtavia.hangmusic.user.activity.TeamActivity
import com.valtavia.hangmusic.user.activity.UpGradeActivity
import com.valtavia.hangmusic.user.activity.VipOrderActivity
import com.valtavia.hangmusic.user.message.activity.MessageMainActivity
import com.valtavia.hangmusic.utils.CallPhoneUtil
import com.valtavia.hangmusic.weight.NoScrollViewPager
import com.wt.weiutils.utils.AppManager
import com.wt.weiutils.utils.HttpUtil
import com.wt.weiutils.utils.ImageUtil
import com.zaaach.tabradiobutton.TabRadioButton

import kotlinx.android.synthetic.main.fragment_user.*

import org.json.JSONException
import org.json.JSONObject

/**
 * The overrides below are hooks of ProV4Fragment. View properties such as user_scroll are
 * synthetic accessors generated from the fragment_user layout by the kotlinx import.
 */
class UserFragment : ProV4Fragment() {

    /**
     * Holds the most recently parsed reply and is assigned only in handler on code 200. Because it
     * is lateinit, it must be assigned before anything reads it, and the lecturer_layout listener
     * does read it.
     */
    lateinit var info:UserInfo
    /**
     * Copied from info.userinfo on each successful reply and passed to TeamActivity. It stays 0
     * until the first reply arrives.
     */
    var is_areaAdmin:Int=0
    /**
     * Copied from info.userinfo on each successful reply and passed to LiveLecturerAct as the
     * is_teacher extra.
     */
    var is_teacher:Int=0
    /**
     * The value 1 is the plain-user tier for both the label switch in handler and the upgrade
     * listeners. Values 2 to 5 are the higher tiers. It is 0 until a reply arrives.
     */
    var user_type:Int=0
    var page:Int = 1

    override fun getRootLayoutResID(): Int {
        return R.layout.fragment_user
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Shows view_top only after the content has scrolled more than 100 pixels. For example,
        // scrollY 150 shows it and scrollY 80 hides it again.
        user_scroll.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (scrollY>100){
                view_top.visibility = View.VISIBLE
            }else{
                view_top.visibility = View.GONE
            }
        }

        linear_user_daili.setOnClickListener {
            startActivity(Intent(activity!!, DailiActivity::class.java))
        }

        // Tapping either the avatar or the user name opens EditInfoActivity.
        image_user_head.setOnClickListener {
            startActivity(Intent(activity!!, EditInfoActivity::class.java))
        }
        text_username.setOnClickListener {
            startActivity(Intent(activity!!, EditInfoActivity::class.java))
        }
        image_user_setting.setOnClickListener {
            startActivity(Intent(activity!!, SettingActivity::class.java))
        }
        imgCoupon.setOnClickListener {
            startActivity(Intent(activity!!, CouponLingActivity::class.java))
        }
        // Forwards the tap to tv_next_type, so the member image branches on user_type in the same
        // way as onUpgradeListener.
        imgMember.setOnClickListener {
            tv_next_type.callOnClick()
        }
        linear_user_coupon.setOnClickListener {
            // Request code 1002 is matched in onActivityResult: result 1002 switches to pager page
            // 1, and result 1003 switches to page 2.
            startActivityForResult(Intent(activity!!, CouponActivity::class.java),1002)
        }
        text_user_type1.setOnClickListener {
            startActivity(Intent(activity!!, UpGradeActivity::class.java))
        }
        linear_user_lebi.setOnClickListener {
            startActivity(Intent(activity!!, LebiActivity::class.java))
        }
        text_user_message.setOnClickListener {
            startActivity(Intent(activity!!, MessageMainActivity::class.java))
        }
        linear_user_integer.setOnClickListener {
            // Request code 1001 is matched in onActivityResult, which acts only when the result
            // code is also 1001.
            startActivityForResult(Intent(activity!!, IntegralActivity::class.java),1001)

        }
        linear_invite_friends.setOnClickListener {
            startActivity(Intent(activity!!, InviteAct::class.java))

        }
        linear_user_order.setOnClickListener {
            startActivity(Intent(activity!!, VipOrderActivity::class.java))
        }
        relative_user_order.setOnClickListener {
            // Each order row passes a different position extra: 0 here and 1 to 4 on the four
            // status rows below. This tells GoodsOrderActivity which row was tapped.
            startActivity(Intent(activity!!, GoodsOrderActivity::class.java).putExtra("position", 0))
        }
        linear_user_no_pay.setOnClickListener {
            startActivity(Intent(activity!!, GoodsOrderActivity::class.java).putExtra("position", 1))
        }
        linear_user_no_send.setOnClickListener {
            startActivity(Intent(activity!!, GoodsOrderActivity::class.java).putExtra("position", 2))
        }
        linear_user_no_shou.setOnClickListener {
            startActivity(Intent(activity!!, GoodsOrderActivity::class.java).putExtra("position", 3))
        }
        linear_user_no_comment.setOnClickListener {
            startActivity(Intent(activity!!, GoodsOrderActivity::class.java).putExtra("position", 4))
        }
        linear_user_after.setOnClickListener {
            startActivity(Intent(activity!!, GoodsAfterActivity::class.java))
        }
        lecturer_layout.setOnClickListener {
            // Reads head_img and username from info, so it relies on a successful reply having
            // arrived before the tap.
            startActivity(Intent(activity!!, LiveLecturerAct::class.java)
                    .putExtra("is_teacher",is_teacher)
                    .putExtra("header_url",info.userinfo.head_img)
                    .putExtra("user_name",info.userinfo.username)
            )
        }
        linear_user_release.setOnClickListener {
            // Opens XingActivity with position 3.
            startActivity(Intent(activity!!, XingActivity::class.java).putExtra("position", 3))
        }
        credit_layout.setOnClickListener {
            startActivity(Intent(activity!!,CourseCreditAct::class.java))
        }
        linear_user_like.setOnClickListener {
            startActivity(Intent(activity!!, LikeActivity::class.java))
        }
        linear_user_reward.setOnClickListener {
            startActivity(Intent(activity!!, RewardActivity::class.java))
        }
        // This row and extension_layout below both open SaleActivity.
        linear_user_sale.setOnClickListener {
            startActivity(Intent(activity!!, SaleActivity::class.java))
        }
        extension_layout.setOnClickListener {
            startActivity(Intent(activity!!, SaleActivity::class.java))
        }
        linear_user_team.setOnClickListener {
            // Passes the is_areaAdmin value from the last successful reply, or 0 if no reply has
            // arrived yet.
            startActivity(Intent(activity!!, TeamActivity::class.java).putExtra("is_areaAdmin",is_areaAdmin))
        }
        contact_layout.setOnClickListener {
            // Requests CALL_PHONE through XXPermissions. Only when all requested permissions are
            // granted is the customer-service number, saved by handler with Share.saveKefu, passed
            // to CallPhoneUtil.callPhoneToDial. A partial grant shows a toast asking the user to
            // allow phone calls instead.
            XXPermissions.with(activity!!)
                    .permission(arrayOf("android.permission.CALL_PHONE"))
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: List<String>, all: Boolean) {
                            if (all) {
                                CallPhoneUtil.callPhoneToDial(activity!!, Share.getKefu(Apps.getAppContext()))
                            } else {
                                showToastShort(activity!!, "请同意拨打电话权限！")
                            }
                        }
                    })
        }

        linear_user_collection.setOnClickListener {
            startActivity(Intent(activity!!, CollectionActivity::class.java))
        }
        course_layout.setOnClickListener {
            startActivity(Intent(activity!!, CourseMineAct::class.java))
        }
        // Both membership buttons share one listener, so they always lead to the same screen for a
        // given user_type.
        tv_next_type.setOnClickListener(onUpgradeListener)
        tv_next_type2.setOnClickListener(onUpgradeListener)
        // Does nothing for plain users (user_type 1). Any other value, including 0 before the
        // first reply, opens MemberExchangeAct.
        text_user_type.setOnClickListener {
            if (user_type == 1) {
                return@setOnClickListener
            }
            startActivity(Intent(activity!!, MemberExchangeAct::class.java))
        }
    }

    /**
     * Plain users (user_type 1) go to UpGradeActivity. Every other value, including 0 before any
     * reply, goes to MemberExchangeAct.
     */
    private val onUpgradeListener = View.OnClickListener {
        if (user_type == 1) {
            startActivity(Intent(activity!!, UpGradeActivity::class.java))
        }else {
            startActivity(Intent(activity!!, MemberExchangeAct::class.java))
        }
    }


    override fun initData() {

    }

    /**
     * Fetches the profile each time the fragment becomes visible, rather than once. This means
     * figures changed on child screens are reloaded when the user comes back.
     */
    override fun onVisibleToUser() {
        super.onVisibleToUser()
        getUser()
    }

    private fun getUser() {
        // Posts the uid and token from Share together with screen_type "2". Config.USER_DATE_CODE
        // is the message code that handler matches to recognise this reply.
        val jsonObject = JSONObject()
        jsonObject.put("uid", Share.getUid(activity!!))
        jsonObject.put("token", Share.getToken(activity!!))
        jsonObject.put("screen_type", "2")
        HttpUtil.getInstance().postJson(
                Config.USER_DATE_URL,
                jsonObject.toString(),
                Config.USER_DATE_CODE,
                "",
                handler
        )
        // The indicator is hidden in handler, but only for a message carrying
        // Config.USER_DATE_CODE.
        showLoading("")
    }

    @Throws(JSONException::class)
    override fun handler(msg: Message) {
        val result = msg.obj as String
        // Messages with any other what value are ignored here.
        if (msg.what == Config.USER_DATE_CODE) {
            // Hides the indicator before parsing, so it disappears whatever code the reply
            // carries.
            hideLoading()
            Log.i("yang", result)
            // A non-JSON body makes this constructor throw JSONException, which the @Throws
            // annotation declares.
            val jsonObject = JSONObject(result)
            // optInt returns 0 when code is missing, and that case falls into the else branch.
            val code = jsonObject.optInt("code")
            when (code) {
                200 -> {
                    val data = jsonObject.optString("data")
                    // The data field is read back as a string and mapped onto UserInfo with the
                    // Gson instance inherited from the base class.
                    info = gson!!.fromJson(data, UserInfo::class.java)


                    // Persists these values in Share so other code can read them without this
                    // reply. The contact listener, for example, reads the customer-service number
                    // back with Share.getKefu.
                    Share.saveKefu(activity!!, info!!.kefu_mobile)
                    Share.saveWei(activity!!, info!!.userinfo.unionid)
                    Share.saveQQ(activity!!, info!!.userinfo.qq_openid)
                    Share.saveCardName(activity!!, info!!.userinfo.bank_username)
                    Share.saveCardNum(activity!!, info!!.userinfo.bank_number)
                    Share.saveAvatar(activity!!, info!!.userinfo.head_img)

                    //保存用户等级
                    user_type = info!!.userinfo.user_type
                    Share.saveUserType(activity!!, user_type)
                    // Cached so the TeamActivity listener can pass it on a later tap.
                    is_areaAdmin = info!!.userinfo.is_areaAdmin
                    // 是否讲师身份
                    is_teacher = info!!.userinfo.is_teacher

                    // Each view is null-checked because the reply arrives asynchronously and the
                    // synthetic lookup can return null when the view is not available.
                    if (text_username != null) {
                        text_username.text = info!!.userinfo.username
                    }
                    if (image_user_bg != null) {
                        ImageUtil.getInstance().loadRoundCircleImage(activity!!, image_user_bg, info!!.bjimg.member_1, 0)
                    }
                    if (image_user_bg1 != null) {
                        ImageUtil.getInstance().loadRoundCircleImage(activity!!,  image_user_bg1, info!!.bjimg.member_bj, 0)
                    }
                    if (image_user_head != null) {
                        ImageUtil.getInstance().loadCircleImage(activity!!, image_user_head, info!!.userinfo.head_img, 0)
                    }
                    if (text_user_integer != null) {
                        text_user_integer.text = info!!.userinfo.score
                    }
                    if (text_user_lebi != null) {
                        text_user_lebi.text = info!!.userinfo.le_bi
                    }
                    if (text_user_coupon != null) {
                        text_user_coupon.text = info!!.coupon_num
                    }
                    if (tv_sale_price != null) {
                        tv_sale_price.text = info!!.total_saler_sum
                    }
                    if (image_user_sex != null) {
                        // Only the two exact strings switch the icon. Any other value leaves
                        // whatever image is already set.
                        if (info!!.userinfo.sex  == "男") {
                            image_user_sex.setImageResource(R.drawable.sex_man)
                        } else if (info!!.userinfo.sex  == "女") {
                            image_user_sex.setImageResource(R.drawable.sex_woman)
                        }
                    }
                    if (text_user_type != null) {
                        // Maps tiers 1 to 5 to label text, badge icon and button captions.
                        // tv_next_type2 is hidden in every tier, and text_user_type1 is hidden for
                        // tiers 4 and 5. Tier 2 shows the start_usertype_date value after its
                        // prefix. Any other value leaves the previous labels unchanged.
                        when (user_type) {
                            1 -> {
                                text_user_type.text = "普通用户"
                                text_user_type1.visibility = View.VISIBLE
                                text_user_content.text = ""
                                image_user_type.setImageResource(R.drawable.user_vip)
                                tv_next_type.text = "成为会员"
                                tv_next_type2.text = "升级为会员"
                                tv_next_type2.visibility = View.GONE
                            }
                            2 -> {
                                text_user_type.text = "VIP会员"
                                text_user_type1.visibility = View.VISIBLE
                                text_user_type1.text = "升级为校长"
                                text_user_content.text = "VIP截止时间：" + info!!.start_usertype_date
                                image_user_type.setImageResource(R.drawable.user_svip)
                                tv_next_type.text = "会员中心"
                                tv_next_type2.text = "升级为校长"
                                tv_next_type2.visibility = View.GONE
                            }
                            3 -> {
                                text_user_type.text = "校长"
                                text_user_type1.text = "升级为院长"
                                text_user_type1.visibility = View.VISIBLE
                                text_user_content.text = "永久有效"
                                image_user_type.setImageResource(R.drawable.user_xiao)
                                tv_next_type.text = "会员中心"
                                tv_next_type2.text = "升级为院长"
                                tv_next_type2.visibility = View.GONE
                            }
                            4 -> {
                                text_user_type.text = "院长"
                                text_user_type1.visibility = View.GONE
                                text_user_content.text = "永久有效"
                                image_user_type.setImageResource(R.drawable.user_jiao)
                                tv_next_type.text = "会员中心"
                                tv_next_type2.visibility = View.GONE
                            }
                            5 -> {
                                text_user_type.text = "教授"
                                text_user_type1.visibility = View.GONE
                                text_user_content.text = "永久有效"
                                image_user_type.setImageResource(R.drawable.user_jiao)
                                tv_next_type.text = "会员中心"
                                tv_next_type2.visibility = View.GONE
                            }
                        }
                    }
                    if (text_user_message != null) {
                        // msg_num is turned into display text through a string template.
                        text_user_message.text = "${info.msg_num}"
                    }

                    if (user_scroll != null) {
                        // Shows the scroll content once a successful reply has filled it.
                        user_scroll.visibility = View.VISIBLE
                    }
                }

                // Code 501 shows the server message and clears the stored uid and token. It then
                // starts CodeActivity before AppManager closes the activities it tracks.
                501 -> {
                    val message = jsonObject.optString("msg")
                    showShortToast(activity!!, message)
                    Share.clearUidOrToken(activity!!)
                    startActivity(Intent(activity!!, CodeActivity::class.java))
                    AppManager.getInstance().finishAllActivity()
                }
                else -> {
                    // Any other code, including 0 for a missing field, only shows the server
                    // message.
                    showToastShort(activity!!, jsonObject.optString("msg"))
                }
            }
        }
    }

    override fun processLogic(savedInstanceState: Bundle?) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and the result code must be 1001. The pager then moves to item 1
        // with bottom_shop checked, so the pager and the bottom bar stay in step. The cast assumes
        // the host activity is MainActivity.
        if (requestCode == 1001 && resultCode == 1001){
            //积分页面返回后切换到商城页
            val activity = activity as MainActivity
            val vp = activity.findViewById<NoScrollViewPager>(R.id.viewpager)
            vp.setCurrentItem(1)
            val bottomHome = activity.findViewById<TabRadioButton>(R.id.bottom_shop)
            bottomHome.isChecked = true
            // Returns early so the request-code-1002 checks below are skipped.
            return
        }
        // Result 1002 selects pager item 1 and bottom_shop, and result 1003 selects item 2 and
        // bottom_course. Any other result code, such as 0 for a cancelled screen, leaves the page
        // as it was.
        if (requestCode == 1002){
            when (resultCode) {
                1002 -> {
                    val activity = activity as MainActivity
                    val vp = activity.findViewById<NoScrollViewPager>(R.id.viewpager)
                    vp.setCurrentItem(1)
                    val bottomHome = activity.findViewById<TabRadioButton>(R.id.bottom_shop)
                    bottomHome.isChecked = true
                }
                1003 -> {
                    val activity = activity as MainActivity
                    val vp = activity.findViewById<NoScrollViewPager>(R.id.viewpager)
                    vp.setCurrentItem(2)
                    val bottomHome = activity.findViewById<TabRadioButton>(R.id.bottom_course)
                    bottomHome.isChecked = true
                }
            }
        }


    }

}
