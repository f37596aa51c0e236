/*
 * Shows one post in full: the author header, the post's text and image blocks, and a paged list of
 * comments under it. From here the user can follow the author, collect the post, comment, like or
 * delete a comment, share, send a reward, or, when opened from drafts, publish the draft again.
 * Each action posts JSON through HttpUtil with a result code and this activity's handler, and
 * every reply comes back through handler(msg), which branches on msg.what. Some fields are set
 * before a request and read again when its reply arrives: position, click_type, return_id and
 * type1. initData loads the post detail and the reward count, and onResume reloads the first page
 * of comments.
 */
package com.valtavia.hangmusic.main.activity

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener

import com.bagua.forum.ui.listener.ItemClickListener
import com.gcssloop.widget.PagerGridLayoutManager
import com.valtavia.hangmusic.Apps
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.course.act.CommentDetailsAct
import com.valtavia.hangmusic.course.adapter.CourseRewardAdapter
import com.valtavia.hangmusic.course.delegate.RewardDelegate
import com.valtavia.hangmusic.course.presenter.RewardPresenter
import com.valtavia.hangmusic.course.resp.RewardResp
import com.valtavia.hangmusic.info.CommentInfo
import com.valtavia.hangmusic.info.GiftInfo
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.info.XingDetail
import com.valtavia.hangmusic.login.CodeActivity
import com.valtavia.hangmusic.main.adapter.GridViewAdapter
import com.valtavia.hangmusic.main.adapter.ViewPagerAdapter
import com.valtavia.hangmusic.main.adapter.XingCommentAdapter
import com.valtavia.hangmusic.main.adapter.XingDetailAdapter1
import com.valtavia.hangmusic.user.activity.LebiActivity
import com.valtavia.hangmusic.utils.WindowSoftModeAdjustResizeExecutor
import com.valtavia.hangmusic.utils.dialog.CourseRewardDialog
import com.valtavia.hangmusic.utils.dialog.CourseShareDialog
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.weight.RegularTextView
import com.valtavia.hangmusic.wxutil.Contact
import com.valtavia.hangmusic.wxutil.WXShare
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.WBAPIFactory
import com.tencent.tauth.Tencent
import com.wt.weiutils.utils.HttpUtil
import com.wt.weiutils.utils.ImageUtil

import java.util.ArrayList

import kotlinx.android.synthetic.main.ui_xing_detail.*

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements RewardDelegate so that RewardPresenter can send the reward list, the balance and the
 * result of a send back into the reward dialog this activity builds.
 */
class XingDetailActivity : ProActivity(), RewardDelegate {
    var adapter: XingDetailAdapter1? = null
    var position = 0
    /**
     * Sent as "type" (or "collect_type") with every comment list, add, like and delete request.
     */
    var type = 2
    var pid = 0
    /**
     * postColltection reads this to pick its target, and the ADD_FOLLOW_CODE reply reads it to
     * decide whether the follow state or the collect state flips.
     */
    var type1 = 0//1关注，2收藏
    /**
     * Non-zero only when the "status" extra is non-zero. It switches the screen to draft mode and
     * makes the detail reply copy the blocks into collectList2.
     */
    var status = 0//是否草稿箱调用的
    var iwbapi: IWBAPI? = null
    var tencent: Tencent? = null//qq分享
    var member_follow_status = 0//判断是否被关注，1已经被关注
    var invitation_fabulous_status = 0//判断是否收藏，1收藏
    lateinit var info: XingDetail//星详情
    /**
     * The author's uid, taken from the loaded detail. It is the follow target, the reward and gift
     * receiver, and the profile opened by person_layout. It stays 0 until the detail arrives.
     */
    var person_id = 0//用户id
    /**
     * The post id as the server returns it, in text form. It is sent as the target when collecting
     * the post.
     */
    var target_id = ""
    /**
     * Sent unchanged as "teacher_type" with reward and gift requests.
     */
    var teacher_type = 1

    /**
     * Post id from the "id" intent extra. The detail, comment, reward-count, reply and publish
     * requests send it, and so do delete and like when click_type is 0.
     */
    private var id = ""
    fun getId() = id
    fun setId(id: String) {
        this.id = id
    }

    /**
     * Draft blocks rebuilt from the loaded detail. An entry with a title is a text block, and an
     * entry with no title is an image identified by id.
     */
    var collectList2 = ArrayList<MessageInfo>()//发布的内容
    var category_id = ""//分类id
    /**
     * Stays empty until a gift tile is tapped in the gift dialog. The send button refuses to post
     * while it is empty.
     */
    var gift_id = ""//礼物id
    /**
     * Sent as "type" in both the reward request and the gift request.
     */
    var type_gift = 4//礼物类型
    lateinit var giftInfo: GiftInfo
    /**
     * Gift count in the gift dialog. It is re-read from the on-screen text on every plus or minus
     * tap, so the text stays the source of truth.
     */
    var num = 0
    var mShareDialog: CourseShareDialog? = null
    /**
     * Content blocks shown by XingDetailAdapter1. The image click handler reads blocks from this
     * list by adapter position.
     */
    var collectList = ArrayList<XingDetail.ListBean>()//内容列表
    /**
     * Comment rows shown by XingCommentAdapter. The row listener and the like reply both index
     * this list with position.
     */
    var collectList1 = ArrayList<CommentInfo.ListBean>()//评论列表
    /**
     * 1-based comment page. Refresh resets it to 1, load more increments it, and a failed
     * load-more moves it back.
     */
    var page = 1
    /**
     * Holds whichever of the delete-confirmation dialog or the gift dialog was built last.
     */
    private var dialog_tips: Dialog? = null
    var content = ""
    /**
     * Id of the comment row last tapped for like or delete. It is used whenever click_type is 1.
     */
    var return_id = ""
    var adapter1: XingCommentAdapter? = null
    /**
     * postDelete and getCollection use id when this is 0 and return_id when it is 1. A successful
     * delete with 0 closes the screen.
     */
    var click_type = 0//0直接评论，1回复

    override fun setContentView(): Int {
        return R.layout.ui_xing_detail
    }

    override fun initView() {
        WindowSoftModeAdjustResizeExecutor.assistActivity(this)
        hideToolbar()
    }

    override fun initData() {
        // A single QQ client, reused by the QQ and Qzone branches of the share dialog.
        tencent = Tencent.createInstance(Contact.qqAppId, this)
        // Registers the Weibo app with a comma-joined scope list. iwbapi is later passed to the
        // Weibo share branch.
        val authInfo = AuthInfo(
            this,
            Contact.weiBoAppKey,
            Contact.weiBoAppSecret,
            "email," +
                    "direct_messages_read," +
                    "direct_messages_write," +
                    "friendships_groups_read," +
                    "friendships_groups_write," +
                    "statuses_to_me_read," +
                    "follow_app_official_microblog," +
                    "invitation_write"
        )
        iwbapi = WBAPIFactory.createWBAPI(this)
        iwbapi!!.registerApp(this, authInfo)
        iwbapi!!.setLoggerEnable(true)
        // toString on the nullable extra means a missing "id" becomes the text "null" instead of a
        // Kotlin null.
        id = intent.getStringExtra("id").toString()
        // A non-zero "status" means the screen was opened from drafts. It hides the right-side
        // actions and the comment bar and shows the submit button instead.
        if (intent.getIntExtra("status", 0) != 0) {
            status = intent.getIntExtra("status", 0)
            linear_right.visibility = View.GONE
            text_submit.visibility = View.VISIBLE
            relative_bottom.visibility = View.GONE
        } else {
            linear_right.visibility = View.VISIBLE
            text_submit.visibility = View.GONE
            relative_bottom.visibility = View.VISIBLE
        }
        // The adapters must exist before any reply reaches handler, because handler dereferences
        // adapter and adapter1 with !!.
        initAdapter()
        // Comments are not requested here. onResume, which also runs on first start, does that.
        getGoods()
        getShangNum()
    }
    /**
     * Stays null until the reward dialog is first built. setDaShangNum returns early while it is
     * null.
     */
    private var tvBalance: TextView? = null//余额
    private var tvShangNum: TextView? = null//打赏次数

    /**
     * Built on the first show() and reused afterwards.
     */
    private var mRewardDialog: CourseRewardDialog? = null//打赏dialog
    private var mRewardAdapter: CourseRewardAdapter? = null//打赏适配器
    private var mRewardPresenter: RewardPresenter? = null

    /**
     * Shared by the child views of every comment row. Each view carries its row index as an Int
     * tag, and the branches for delete and like send a logged-out user to CodeActivity first.
     */
    private val listener = View.OnClickListener { v ->
        when (v.id) {
            R.id.image_comment_delete -> {
                if (Share.getUid(this) == 0) {
                    startActivity(Intent(this, CodeActivity::class.java))
                    return@OnClickListener
                }
                // The delete request is sent later from the confirmation dialog, so click_type and
                // return_id must be stored now. postDelete reads them at that point.
                click_type = 1
                position = v.tag as Int
                return_id = collectList1!![position].id.toString()
                dialog_delete()
            }
            R.id.linear_comment_count -> {
                if (Share.getUid(this) == 0) {
                    startActivity(Intent(this, CodeActivity::class.java))
                    return@OnClickListener
                }
                // The like reply toggles the row at position. Storing it here ties the reply back
                // to the tapped row.
                click_type = 1
                position = v.tag as Int
                return_id = collectList1!![position].id.toString()
                getCollection()
            }
            // Opens the comment thread, passing the comment id under all four keys. Coming back
            // runs onResume, which reloads page 1 of the comments.
            R.id.linear_comment_replay -> {
                position = v.tag as Int
                val intent = Intent(this, CommentDetailsAct::class.java)
                val bundle1 = Bundle()
                bundle1.putInt("commentId", collectList1!![position].id)
                bundle1.putInt("pid", collectList1!![position].id)
                bundle1.putInt("xt_pid", collectList1!![position].id)
                bundle1.putInt("reply_uid", collectList1!![position].id)
                bundle1.putInt("comment_type", 2)
                intent.putExtras(bundle1)
                startActivityForResult(
                    intent,
                    1111
                )
            }
        }
    }

    override fun initListener() {
        // Increments before the request. If the reply fails, handler decrements so the same page
        // is asked for again on the next pull.
        refreshLayout.setOnLoadMoreListener { refreshLayout ->
            page++
            getComment()
        }
        refreshLayout.setOnRefreshListener { refreshLayout ->
            page = 1
            getComment()
        }
        // Only the exact empty string is rejected. The box is cleared before the request, and a
        // successful reply reloads page 1.
        text_replay.setOnClickListener(View.OnClickListener {
            if (minUid == 0) {
                goToLogin()
                return@OnClickListener
            }
            content = edit_replay_content.text.toString()
            if (content == "") {
                showToastShort("评论内容不能为空")
                return@OnClickListener
            }
            edit_replay_content.setText("")
            getReplay()
        })
        // type1 = 2 makes postColltection target the post, and the reply flips the star icon.
        image_xing_collection.setOnClickListener(View.OnClickListener {
            if (minUid == 0) {
                goToLogin()
                return@OnClickListener
            }
            type1 = 2
            postColltection()
        })
        iv_share.setOnClickListener(View.OnClickListener {
            if (minUid == 0) {
                goToLogin()
                return@OnClickListener
            }
            onShowShareDialog ()
        })
        // type1 = 1 makes postColltection target the author, and the reply flips the follow text.
        text_detail_flower.setOnClickListener(View.OnClickListener {
            if (minUid == 0) {
                goToLogin()
                return@OnClickListener
            }
            type1 = 1
            postColltection()
        })
        image_back.setOnClickListener { finish() }
        // Opens the reward dialog driven by RewardPresenter, not the gift dialog built in
        // dialogGift.
        image_detail_gift.setOnClickListener(View.OnClickListener {
            if (minUid == 0) {
                goToLogin()
                return@OnClickListener
            }
            show()
        })
        // Publishes the draft. Each block becomes {"type":1,"content":title}, or
        // {"type":2,"icon":id} when the title is empty or null. Example: blocks ["Hi"] and [no
        // title, id 7] become [{"type":1,"content":"Hi"},{"type":2,"icon":7}].
        text_submit.setOnClickListener(View.OnClickListener {
            if (minUid == 0) {
                goToLogin()
                return@OnClickListener
            }
            // A fresh array on every tap keeps repeated taps from sending duplicate blocks.
            list = JSONArray()
            for (i in collectList2.indices) {
                val object1 = JSONObject()
                if (collectList2!![i].title == "" || collectList2!![i].title == null) {
                    object1.put("type", 2)
                    object1.put("icon", collectList2!![i].id)
                } else {
                    object1.put("type", 1)
                    object1.put("content", collectList2!![i].title)
                }
                list.put(object1)
            }
            // 发布X
            postXing()
        })
        // Opens the author's profile. person_id is 0 until the detail reply has set it.
        person_layout.setOnClickListener {
            val intent = Intent(this, FansPersonActivity::class.java)
            intent.putExtra("uid", person_id)
            startActivity(intent)
        }
    }

    /**
     * Reloads comments every time the screen comes to the front, including the first start,
     * starting again from page 1.
     */
    override fun onResume() {
        super.onResume()
        page = 1
        getComment()
    }

    /**
     * The dialog is built first because the presenter's list reaches setRewardList, and
     * setRewardList dereferences the adapter created in showRewardDialog. The presenter is only
     * asked to fetch gifts when it holds none yet. Otherwise its cached list goes straight into
     * the adapter.
     */
    fun show() {
        showRewardDialog ()
        if (mRewardPresenter == null) {
            mRewardPresenter = RewardPresenter(this)
        }
        val dataList: List<RewardResp> = mRewardPresenter!!.rewardList
        if (dataList.size == 0) {
            mRewardPresenter!!.getRewardListAction()
        } else {
            setRewardList(dataList)
        }
    }
    /**
     * Balance and reward count cached from the GET_SHANG_NUM_CODE reply. The reward dialog copies
     * them into its views when it is first built.
     */
    private var leNum = ""
    private var shangNum = ""
    /**
     * Builds the dialog on the first call and only re-shows it after that. Later changes to the
     * balance and count reach it only through the delegate callbacks.
     */
    private fun showRewardDialog() {
        if (mRewardDialog == null) {
            // The dialog's click callback opens LebiActivity.
            mRewardDialog = CourseRewardDialog(this, object : CourseRewardDialog.OnClick {
                override fun click(view: View) {
                    val intent = Intent(this@XingDetailActivity, LebiActivity::class.java)
                    startActivity(intent)
                }

            })
            mRewardDialog!!.setCode(4)
            mRewardDialog!!.setShangId(id)
            //提交打赏
            mRewardDialog!!.setOnSendListener(object : CourseRewardDialog.onSendListener {
                // The selected gift is read from the presenter at tap time. The post id, receiver,
                // count and type_gift go to sendRewardAction. Nothing is sent until a gift is
                // selected.
                override fun onSendClick(sendNum: Int) {
                    //赠送礼物信息
                    val reward = mRewardPresenter!!.selectBReward
                    if (reward == null) {
                        showToast("请选择需要赠送的礼物")
                        return
                    }
                    mRewardPresenter!!.sendRewardAction(
                        teacher_type,
                        person_id,
                        reward.id,
                        sendNum,
                        id,
                        type_gift
                    )
                }
            })
            mRewardDialog!!.setCanceledOnTouchOutside(true)
            // The view lookups below come after show(), so the dialog's layout has been created by
            // the time they run.
            mRewardDialog!!.show()
            //查询余额
            tvBalance = mRewardDialog!!.findViewById(R.id.tv_balance)
            tvShangNum = mRewardDialog!!.findViewById(R.id.textNum)
            tvBalance!!.text = leNum
            // Shows the cached count with the same suffix that setDaShangNum uses later.
            tvShangNum!!.text = shangNum + "次打赏"

            //礼物列表
            val mRecyclerView:RecyclerView = mRewardDialog!!.findViewById(com.wt.weiutils.R.id.recyclerView)
            // Pages the gift grid two rows by four columns.
            val pagerGridLayoutManager = PagerGridLayoutManager(2, 4, 1)
            mRecyclerView.setLayoutManager(pagerGridLayoutManager)

            //Adapter + item的布局
            mRewardAdapter = CourseRewardAdapter(mRecyclerView)
            mRecyclerView.setAdapter(mRewardAdapter)
            mRecyclerView.setItemAnimator(DefaultItemAnimator())

            // A tap on a gift's child view hands that gift and the adapter to the presenter. The
            // presenter then updates which gift is selected.
            mRewardAdapter!!.setOnItemChildClickListener(object : BGAOnItemChildClickListener {
                override fun onItemChildClick(parent: ViewGroup, childView: View, position: Int) {
                    val resp = mRewardAdapter!! .data[position] as RewardResp
                    mRewardPresenter!!.onCheckRewardSelectStatus(mRewardAdapter, resp)
                }
            })
        } else {
            mRewardDialog!!.show()
        }
    }

    /**
     * Only reached after show() has built mRewardAdapter.
     */
    override fun setRewardList(rewardList: List<RewardResp>) {
        mRewardAdapter!!.setData(rewardList)
    }

    /**
     * After a successful send, this reloads the reward count and asks the dialog to reload its
     * balance and reward list.
     */
    override fun sendRewardSuccess() {
        getShangNum()
        mRewardDialog!!.getLeBi()
        mRewardDialog!!.getShangList()
    }

    /**
     * Writes the cached shangNum with the same suffix. It does nothing until the reward dialog has
     * been built.
     */
    override fun setDaShangNum(num: String) {
        if (tvShangNum == null) {
            return
        }
        tvShangNum!!.text = shangNum + "次打赏"
    }

    /**
     * The float is shown as Kotlin prints it, so 12.5 appears as "12.5".
     */
    override fun setRewardBalance(balance: Float) {
        tvBalance!!.text = balance.toString() + ""
    }

    /**
     * Single entry point for every request sent from this screen. msg.obj holds the raw JSON
     * reply, and "code" 200 means success. Each branch calls hideLoading to balance the
     * showLoading made by its request.
     */
    override fun handler(msg: Message) {
        val str = msg.obj as String
        if (msg.what == Config.XING_DETAIL_CODE) {
            hideLoading()
            val `object` = JSONObject(str)
            if (`object`.optInt("code") == 200) {
                val data = `object`.optString("data")
                // The first assignment of the lateinit info. The share dialog and draft mode both
                // read it.
                info = gson!!.fromJson<XingDetail>(data, XingDetail::class.java)
                ImageUtil.getInstance().loadCircleImage(
                    this,
                    image_detail_head,
                    info!!.head_icon_path,
                    0
                )
                text_detail_username.text = info!!.username
                text_create_time.text = info!!.create_time
                member_follow_status = info!!.member_follow_status
                invitation_fabulous_status = info!!.invitation_fabulous_status
                person_id = info!!.uid
                target_id = info!!.id.toString()
                // Hides the follow button when the viewer is the author.
                if (person_id == Share.getUid(this)) {
                    text_detail_flower.visibility = View.GONE
                } else {
                    text_detail_flower.visibility = View.VISIBLE
                }
                if (member_follow_status === 1) {
                    text_detail_flower.text = "已关注"
                } else {
                    text_detail_flower.text = "关注"
                }
                if (invitation_fabulous_status === 1) {
                    image_xing_collection.setImageResource(R.drawable.xing_red_start)
                } else {
                    image_xing_collection.setImageResource(R.drawable.xing_start)
                }
                text_detail_title.text = info!!.title
                // Replaces the content blocks with the loaded list.
                adapter!!.updateDataClear(info!!.list)
                //草稿发布的话
                if (status !== 0) {
                    // In draft mode the loaded title becomes the activity title, which postXing
                    // sends back as "title". Each block's content, icon_path and icon id are
                    // copied into collectList2 for resubmission.
                    setTitle(info!!.title)
                    category_id = info!!.category_star_id.toString() + ""
                    for (i in info!!.list!!.indices) {
                        val messageInfo = MessageInfo()
                        messageInfo.title = info!!.list!![i].content
                        messageInfo.imgurl = info!!.list!![i].icon_path
                        messageInfo.id = info!!.list!![i].icon
                        collectList2.add(messageInfo)
                    }
                }
            }
        } else if (msg.what == Config.COMMENT_LIST_CODE) {
            hideLoading()
            val `object` = JSONObject(str)
            if (`object`.optInt("code") == 200) {
                val data = `object`.optString("data")
                val info = gson!!.fromJson(
                    data,
                    CommentInfo::class.java
                )
                // Page 1 replaces the list, and any later page is appended.
                if (page == 1) {
                    refreshLayout.finishRefresh()
                    adapter1!!.updateDataClear(info.list)
                } else {
                    refreshLayout.finishLoadMore()
                    adapter1!!.updateData(info.list)
                }
            } else {
                // On failure, load-more steps page back. Example: page 3 fails, page returns to 2,
                // and the next pull asks for 3 again.
                if (page == 1) {
                    refreshLayout.finishRefresh()
                } else {
                    refreshLayout.finishLoadMore()
                    page--
                }
                val msg1 = `object`.optString("msg")
                showToastShort(msg1)
            }
        } else if (msg.what == Config.COMMENT_CLICK_CODE) {
            hideLoading()
            val `object` = JSONObject(str)
            if (`object`.optInt("code") == 200) {
                // Toggles the like locally. A status of 0 becomes 1 and adds one to the count;
                // anything else becomes 0 and takes one away. Only that row is redrawn.
                if (collectList1!![position].click_status === 0) {
                    collectList1!![position].click_status = 1
                    collectList1!![position].click_count++
                } else {
                    collectList1!![position].click_status = 0
                    collectList1!![position].click_count--
                }
                adapter1!!.notifyItemChanged(position)
            } else {
                val msg1 = `object`.optString("msg")
                showToastShort(msg1)
            }
        } else if (msg.what == Config.ADD_COMMENT_CODE) {
            hideLoading()
            val `object` = JSONObject(str)
            // A new comment reloads from page 1 so it shows up in the list.
            if (`object`.optInt("code") == 200) {
                page = 1
                getComment()
            } else {
                val msg1 = `object`.optString("msg")
                showToastShort(msg1)
            }
        } else if (msg.what == Config.POST_GIFT_CODE) {
            hideLoading()
            val `object` = JSONObject(str)
            // The code is read but not acted on. The server message is shown whatever the result.
            `object`.optInt("code")
            val msg1 = `object`.optString("msg")
            showToastShort(msg1)
        } else if (msg.what == Config.COMMENT_DELETE_CODE) {
            hideLoading()
            val `object` = JSONObject(str)
            // The else belongs to the click_type test, so a failed delete neither closes the
            // screen nor reloads. A successful delete with click_type 0 closes the screen, and
            // with 1 it reloads page 1 of the comments. The message is shown in every case.
            if (`object`.optInt("code") == 200) if (click_type === 0) {
                finish()
            } else {
                page = 1
                getComment()
            }
            val msg1 = `object`.optString("msg")
            showToastShort(msg1)
        } else if (msg.what == Config.GET_GIFT_CODE) {
            hideLoading()
            val `object` = JSONObject(str)
            // Stores the gift list and balance, then opens or re-shows the gift dialog.
            if (`object`.optInt("code") == 200) {
                val data = `object`.optString("data")
                giftInfo = gson!!.fromJson(
                    data,
                    GiftInfo::class.java
                )
                dialogGift ()
            }
        } else if (msg.what == Config.ADD_FOLLOW_CODE) {
            hideLoading()
            val `object` = JSONObject(str)
            if (`object`.optInt("code") == 200) {
                // Flips only the state named by type1, and only when the server reports success.
                // The message is shown either way.
                if (type1 == 1) {
                    //1是关注人，1是关注状态，0是取消
                    if (member_follow_status == 1) {
                        member_follow_status = 0
                        text_detail_flower.text = "关注"
                    } else {
                        member_follow_status = 1
                        text_detail_flower.text = "已关注"
                    }
                } else { //2是关注文章,1是关注状态，0是取消
                    if (invitation_fabulous_status == 1) {
                        invitation_fabulous_status = 0
                        image_xing_collection.setImageResource(R.drawable.xing_start)
                    } else {
                        invitation_fabulous_status = 1
                        image_xing_collection.setImageResource(R.drawable.xing_red_start)
                    }
                }
            }
            val msg1 = `object`.optString("msg")
            showToastShort(msg1)
        } else if (msg.what == Config.POST_XING_CODE) {
            hideLoading()
            val `object` = JSONObject(str)
            // A successful publish closes the screen, and the server message is shown either way.
            if (`object`.optInt("code") == 200) {
                finish()
            }
            val msg1 = `object`.optString("msg")
            showToastShort(msg1)
        } else if (msg.what == Config.GET_SHANG_NUM_CODE) {
            hideLoading()
            val `object` = JSONObject(str)
            // le_bi is kept for the reward dialog's balance, and gift_number becomes both the
            // dialog count and the badge. The badge is hidden when gift_number is empty.
            if (`object`.optInt("code") == 200) {
                val jsonObject = `object`.optJSONObject("data")
                if (jsonObject != null) {
                    leNum = jsonObject.optString("le_bi")
                    shangNum = jsonObject.optString("gift_number")
                    setDaShangNum(shangNum)
                    if (shangNum != null && shangNum != "") {
                        textView.setVisibility(View.VISIBLE)
                        textView.setText(shangNum)
                    } else {
                        textView.setVisibility(View.GONE)
                    }
                }
            }
        }
    }

    /**
     * Built once and re-shown later. Every branch shares the post as the same in-app page path
     * ending in info.id and then dismisses. The QQ and Qzone branches prefix that path with
     * Config.IP.
     */
    private fun onShowShareDialog() {
        if (mShareDialog == null) {
            mShareDialog = CourseShareDialog(getContext(), object : CourseShareDialog.OnClick {
                override fun click(view: View) {
                    if (view.id === R.id.shareWeChatFriend) {
                        val str =
                            "/pages/find/findpages/find_detalis/find_detalis?teiz_id=" + info!!.id
                        val title = info!!.title
                        val pics = BitmapFactory.decodeResource(resources, R.mipmap.icon)
                        WXShare(this@XingDetailActivity).shareWXMiniProgramAction(
                            str,
                            title,
                            "",
                            pics
                        )
                        mShareDialog!!.dismiss()
                    } else if (view.id === R.id.share_timeline_layout) {
                        val str =
                            "/pages/find/findpages/find_detalis/find_detalis?teiz_id=" + info!!.id
                        val title = info!!.title
                        val pics = BitmapFactory.decodeResource(resources, R.mipmap.icon)
                        WXShare(this@XingDetailActivity).shareWXTimelineAction(
                            title,
                            "",
                            str,
                            pics
                        )
                        mShareDialog!!.dismiss()
                    } else if (view.id === R.id.shareQQ) {
                        val title = info!!.title
                        val shareWeb =
                            "/pages/find/findpages/find_detalis/find_detalis?teiz_id=" + info!!.id
                        val apps = Apps.getApps()
                        val pics = Share.getShareWXTimelineUrl(apps)
                        WXShare(this@XingDetailActivity).shareToQQ(
                            this@XingDetailActivity,
                            tencent,
                            title, title, pics, Config.IP + shareWeb
                        )
                        mShareDialog!!.dismiss()
                    } else if (view.id === R.id.shareQQZoom) {
                        val apps = Apps.getApps()
                        val app_url = Share.getShareWXTimelineUrl(apps)
                        val shareweb =
                            "/pages/find/findpages/find_detalis/find_detalis?teiz_id=" + info!!.id
                        val title = info!!.title
                        WXShare(this@XingDetailActivity).shareToQqZoom(
                            this@XingDetailActivity,
                            tencent,
                            title,
                            app_url,
                            Config.IP + shareweb
                        )
                        mShareDialog!!.dismiss()
                    } else if (view.id === R.id.shareWeiBo) {
                        val apps = Apps.getApps()
                        val app_url = Share.getShareWXTimelineUrl(apps)
                        WXShare(this@XingDetailActivity).shareToWeiBo(
                            this@XingDetailActivity,
                            iwbapi,
                            info!!.title, app_url, 3
                        )
                        mShareDialog!!.dismiss()
                    }
                }
            })
            mShareDialog!!.setCanceledOnTouchOutside(true)
            mShareDialog!!.show()
            // Called after every show, on the first build and on reuse alike.
            mShareDialog!!.setSavePicVisible()
        } else {
            mShareDialog!!.show()
            mShareDialog!!.setSavePicVisible()
        }
    }

    /**
     * Opens the image pager at the given index within the given list of URLs.
     */
    protected fun imageBrower(position: Int, urls2: ArrayList<String>) {
        val intent = Intent(this, com.wt.weiutils.image.ImagePagerActivity::class.java)
        intent.putExtra("image_urls", urls2)
        intent.putExtra("image_index", position)
        startActivity(intent)
    }

    private fun initAdapter() {
        val mLayoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(this)
        recycler_content.setLayoutManager(mLayoutManager)
        adapter = XingDetailAdapter1(this, collectList)
        recycler_content.setAdapter(adapter)
        // Example: blocks [text, image A, text, image B] with pos 3 give imgs [A, B] and index 1.
        adapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(pos: Int) {
                // Text blocks (type 1) open no preview. Only non-text blocks go into the image
                // list, and pos is mapped to its index within that list.
                if (collectList!![pos].type === 1) return
                val imgs = ArrayList<String>()
                var index = 0
                for (i in collectList!!.indices) {
                    if (collectList!![i].type !== 1) {
                        if (i == pos) index = imgs.size
                        imgs.add(collectList!![i].icon_path)
                    }
                }
                imageBrower(index, imgs)
            }

            override fun onLongClick(pos: Int) {}
        })
        val layoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(this)
        recycler_comment.setLayoutManager(layoutManager)
        // The shared listener handles the delete, like and replies child views of each row.
        adapter1 = XingCommentAdapter(this, collectList1, listener)
        recycler_comment.setAdapter(adapter1)
        // A tap on the whole row opens the same comment thread as the replies button, under the
        // same request code.
        adapter1!!.getListener(object : ItemClickListener {
            override fun onItemClick(pos: Int) {
                val intent = Intent(this@XingDetailActivity, CommentDetailsAct::class.java)
                val bundle1 = Bundle()
                bundle1.putInt("commentId", collectList1!![pos].id)
                bundle1.putInt("pid", collectList1!![pos].id)
                bundle1.putInt("xt_pid", collectList1!![pos].id)
                bundle1.putInt("reply_uid", collectList1!![pos].id)
                bundle1.putInt("comment_type", 2)
                intent.putExtras(bundle1)
                startActivityForResult(
                    intent,
                    1111
                )
            }

            override fun onLongClick(pos: Int) {}
        })
    }

    /**
     * A new dialog is built on every call. The content is set after show() so the custom layout
     * replaces the one AlertDialog installs when it first shows.
     */
    private fun dialog_delete() {
        val view = layoutInflater.inflate(R.layout.dialog_address_delete, null)
        dialog_tips = AlertDialog.Builder(this).create()
        dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog_tips!!.show()
        dialog_tips!!.setContentView(view)
        dialog_tips!!.setCanceledOnTouchOutside(true)
        val text_dialog_content =
            dialog_tips!!.findViewById<RegularTextView>(R.id.text_dialog_content)
        text_dialog_content.text = "确认是否删除该评论？"
        val image_close = dialog_tips!!.findViewById<ImageView>(R.id.image_close)
        image_close.setOnClickListener { dialog_tips!!.dismiss() }
        val text_cancel = dialog_tips!!.findViewById<RegularTextView>(R.id.text_cancel)
        text_cancel.setOnClickListener { dialog_tips!!.dismiss() }
        val text_sure = dialog_tips!!.findViewById<RegularTextView>(R.id.text_sure)
        // postDelete reads click_type and return_id as they were stored when the row's delete icon
        // was tapped.
        text_sure.setOnClickListener {
            postDelete()
            dialog_tips!!.dismiss()
        }
    }

    /**
     * One endpoint serves both actions. type1 1 sends the author's uid (an Int) as target_id, and
     * anything else sends the post's target_id (text). The reply flips the matching local state.
     */
    private fun postColltection() {
        val `object` = JSONObject()
        `object`.put("type", type1)
        if (type1 == 1) {
            `object`.put("target_id", person_id)
        } else {
            `object`.put("target_id", target_id)
        }
        `object`.put("token", Share.getToken(this))
        `object`.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(
            Config.ADD_FOLLOW_URL,
            `object`.toString(),
            Config.ADD_FOLLOW_CODE,
            "",
            handler
        )
        showLoading("")
    }

    /**
     * Loads the post detail. The reply fills the header, the blocks and the follow and collect
     * states.
     */
    private fun getGoods() {
        val `object` = JSONObject()
        `object`.put("id", id)
        `object`.put("token", Share.getToken(this))
        `object`.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(
            Config.XING_DETAIL_URL,
            `object`.toString(),
            Config.XING_DETAIL_CODE,
            "",
            handler
        )
        showLoading("")
    }

    /**
     * Deletes the post's own id when click_type is 0, or the tapped comment's return_id when it is
     * 1.
     */
    private fun postDelete() {
        val `object` = JSONObject()
        `object`.put("type", type)
        if (click_type === 0) {
            `object`.put("comment_id", id)
        } else {
            `object`.put("comment_id", return_id)
        }
        `object`.put("token", Share.getToken(this))
        `object`.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(
            Config.COMMENT_DELETE_URL,
            `object`.toString(),
            Config.COMMENT_DELETE_CODE,
            "",
            handler
        )
        showLoading("")
    }

    /*
        点赞
     */
    private fun getCollection() {
        // Like request. The id choice follows click_type in the same way as postDelete.
        val `object` = JSONObject()
        `object`.put("collect_type", type)
        if (click_type === 0) {
            `object`.put("return_id", id)
        } else {
            `object`.put("return_id", return_id)
        }
        `object`.put("token", Share.getToken(this))
        `object`.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(
            Config.COMMENT_CLICK_URL,
            `object`.toString(),
            Config.COMMENT_CLICK_CODE,
            "",
            handler
        )
        showLoading("")
    }

    /*
        文章直接评论
     */
    private fun getReplay() {
        // Always comments on the post itself (return_id = id), using the text saved in content.
        val `object` = JSONObject()
        `object`.put("type", type)
        `object`.put("return_id", id)
        `object`.put("content", content)
        `object`.put("token", Share.getToken(this))
        `object`.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(
            Config.ADD_COMMENT_URL,
            `object`.toString(),
            Config.ADD_COMMENT_CODE,
            "",
            handler
        )
        showLoading("")
    }

    /*
       文章直接评论列表
    */
    private fun getComment() {
        // pj_type and see_type are fixed, and only page changes between calls. The reply decides
        // between replace and append by reading page again, so page must not change while a
        // request is in flight.
        val `object` = JSONObject()
        `object`.put("return_id", id)
        `object`.put("type", type)
        `object`.put("pj_type", 0)
        `object`.put("see_type", 1)
        `object`.put("page", page)
        `object`.put("token", Share.getToken(this))
        `object`.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(
            Config.COMMENT_LIST_URL,
            `object`.toString(),
            Config.COMMENT_LIST_CODE,
            "",
            handler
        )
        showLoading("")
    }

    /**
     * Fetches the balance and the reward count for this post.
     */
    private fun getShangNum() {
        val `object` = JSONObject()
        `object`.put("token", Share.getToken(this))
        `object`.put("uid", Share.getUid(this))
        `object`.put("id", id)
        HttpUtil.getInstance().postJson(
            Config.GET_SHANG_NUM_URL,
            `object`.toString(),
            Config.GET_SHANG_NUM_CODE,
            "",
            handler
        )
        showLoading("")
    }

    /**
     * Filled by the submit button just before postXing sends it.
     */
    var list = JSONArray()
    /**
     * "title" here is the activity title, which draft mode set from the loaded post. status 1 is
     * sent unchanged.
     */
    private fun postXing() {
        val `object` = JSONObject()
        `object`.put("title", title)
        `object`.put("category_id", category_id)
        `object`.put("invitation_id", id)
        `object`.put("status", 1)
        `object`.put("list", list)
        `object`.put("token", Share.getToken(this))
        `object`.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(
            Config.POST_XING_URL,
            `object`.toString(),
            Config.POST_XING_CODE,
            "",
            handler
        )
        showLoading("")
    }

    /**
     * On the first call it builds a paged gift picker with eight gifts per page, plus count
     * buttons and a send button. Later calls only re-show the dialog and refresh the balance text.
     */
    private fun dialogGift() {
        if (dialog_tips == null) {
            val view = layoutInflater.inflate(R.layout.dialog_gift, null)
            val builder: AlertDialog.Builder =
                AlertDialog.Builder(this)
            val editText = EditText(this)
            builder.setView(editText)
            dialog_tips = builder.create()
            dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            dialog_tips!!.show()
            dialog_tips!!.setContentView(view)
            dialog_tips!!.setCanceledOnTouchOutside(true)
            val wm = windowManager
            val d = wm.defaultDisplay
            val dialogWindow: Window = dialog_tips!!.window!!
            val lp: WindowManager.LayoutParams = dialogWindow.getAttributes()
            lp.width = Apps.getPhoneWidth() // 宽度
            lp.y = d.height
            dialogWindow.setAttributes(lp)
            // One GridView per page, handed to ViewPagerAdapter in order.
            val aboutList: MutableList<View> =
                ArrayList()
            // 当前显示的礼物页，用于换算点击位置
            var curIndex = 0
            //礼物余额
            val text_gift_lebi =
                dialog_tips!!.findViewById<MediumTextView>(R.id.text_gift_lebi)
            text_gift_lebi.setText(giftInfo!!.le_bi.toString() + "")
            //礼物列表
            for (i in giftInfo!!.gift!!.indices) {
                // In this dialog the icon field acts as the selected flag, where 1 means selected.
                // Every gift starts unselected.
                giftInfo!!.gift!![i].icon = 0
            }
            val mInflater =
                LayoutInflater.from(this)
            // Example: 13 gifts gives ceil(13 / 8.0) = 2 pages, and 0 gifts gives no pages.
            val pageCount = Math.ceil((giftInfo!!.gift!!.size * 1.0 / 8).toDouble()).toInt()
            for (i in 0 until pageCount) {
                val gridview = mInflater.inflate(
                    R.layout.gridview,
                    dialog_tips!!.findViewById<View>(R.id.viewpager) as ViewPager,
                    false
                ) as GridView
                // Each grid adapter receives the full gift list along with its page index and the
                // page size of 8.
                val adapter = GridViewAdapter(this, giftInfo!!.gift, i, 8)
                gridview.adapter = adapter
                aboutList.add(gridview)
                // Maps the tapped cell to a list index as position + curIndex * 8. For example,
                // cell 2 on page 1 is gift 10. It marks only that gift as selected, stores its id,
                // and redraws this page's grid.
                gridview.onItemClickListener =
                    AdapterView.OnItemClickListener { parent, view, position, id ->
                        val i_2 = position + curIndex * 8
                        for (i in giftInfo!!.gift!!.indices) {
                            if (i_2 === i) {
                                giftInfo!!.gift!![i].icon = 1
                                gift_id = giftInfo!!.gift!![i].id.toString() + ""
                            } else {
                                giftInfo!!.gift!![i].icon = 0
                            }
                        }
                        adapter.notifyDataSetChanged()
                    }
            }
            (dialog_tips!!.findViewById<View>(R.id.viewpager) as ViewPager).adapter = ViewPagerAdapter(aboutList)
            (dialog_tips!!.findViewById<View>(R.id.viewpager) as ViewPager).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(arg0: Int) {
                    // Keeps curIndex equal to the visible page so grid taps map to the right gift.
                    curIndex = arg0
                }

                override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}
                override fun onPageScrollStateChanged(arg0: Int) {}
            })
            //添加礼物数量
            val relative_gift_jia =
                dialog_tips!!.findViewById<RelativeLayout>(R.id.relative_gift_jia)
            relative_gift_jia.setOnClickListener {
                val text_gift_num = dialog_tips!!.findViewById<MediumTextView>(R.id.text_gift_num)
                // No upper limit is applied.
                num = Integer.parseInt(text_gift_num.text.toString())
                num++
                dialog_tips!!.findViewById<MediumTextView>(R.id.text_gift_num)
                    .setText(num.toString())
            }
            //减少礼物数量
            val relative_gift_jian =
                dialog_tips!!.findViewById<RelativeLayout>(R.id.relative_gift_jian)
            // The count never drops below 1.
            relative_gift_jian.setOnClickListener {
                val text_gift_num = dialog_tips!!.findViewById<MediumTextView>(R.id.text_gift_num)
                num = Integer.parseInt(text_gift_num.text.toString())
                if (num > 1) {
                    num--
                    dialog_tips!!.findViewById<MediumTextView>(R.id.text_gift_num)
                        .setText(num.toString())
                }
            }
            val linear_gift_lebi =
                dialog_tips!!.findViewById<LinearLayout>(R.id.linear_gift_lebi)
            linear_gift_lebi.setOnClickListener {
                val intent = Intent(
                    this, LebiActivity::class.java
                )
                startActivity(intent)
            }
            /*确认添加礼物的数值*/
            val text_send_gift = dialog_tips!!.findViewById<TextView>(R.id.text_send_gift)
            // Needs a selected gift and a count above zero. The count goes out as the text on
            // screen.
            text_send_gift.setOnClickListener(View.OnClickListener {
                if (gift_id == "") {
                    showToastShort("请选择要赠送的礼物")
                    return@OnClickListener
                }
                val text_gift_num = dialog_tips!!.findViewById<MediumTextView>(R.id.text_gift_num)
                val num1 = text_gift_num.text.toString()
                if (Integer.parseInt(num1) <= 0) {
                    showToastShort("请输入要赠送礼物的数量")
                } else {
                    postGift(num1)
                }
            })
        } else {
            // Only the balance is refreshed. The selection and the count keep their earlier
            // values.
            dialog_tips!!.show() //s设置dialog显示
            //礼物余额
            val text_gift_lebi =
                dialog_tips!!.findViewById<MediumTextView>(R.id.text_gift_lebi)
            text_gift_lebi.setText(giftInfo!!.le_bi.toString() + "")
        }
    }

    /*
        赠送礼物
    */
    private fun postGift(num: String) {
        // Sends the gift with the author as receiver and the post id as return_id. The reply only
        // shows the server message.
        val `object` = JSONObject()
        `object`.put("teacher_type", teacher_type)
        `object`.put("get_uid", person_id)
        `object`.put("gift_id", gift_id)
        `object`.put("num", num)
        `object`.put("type", type_gift)
        `object`.put("return_id", id) //文章id
        `object`.put("token", Share.getToken(this))
        `object`.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(
            Config.POST_GIFT_URL,
            `object`.toString(),
            Config.POST_GIFT_CODE,
            "",
            handler
        )
        showLoading("")
    }

}
