/*
 * Shows the current user's profile page: a header with name, bio, sex icon, follow and fan counts
 * and avatar, above one RecyclerView. Depending on the selected tab, that list holds either the
 * user's videos or XingInfo items. Every fetch goes through getGoods, which posts the current page
 * and type and sends the reply to handler. Handler fills the header only while status is 0, and it
 * either replaces or appends list rows depending on page. Tab selection, pull-to-refresh,
 * load-more and successful deletes all reset or advance page and call getGoods again, while video
 * row clicks set mVideoPosition and mVideoId for the follow request and its reply.
 */
package com.valtavia.hangmusic.main.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.androidkun.xtablayout.XTabLayout
import com.bagua.forum.ui.listener.ItemClickListener
import com.google.gson.reflect.TypeToken
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProV4Fragment
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.info.VideoInfo
import com.valtavia.hangmusic.info.XingInfo
import com.valtavia.hangmusic.main.activity.DraftsActivity
import com.valtavia.hangmusic.main.activity.FansActivity
import com.valtavia.hangmusic.main.activity.XingDetailActivity
import com.valtavia.hangmusic.main.adapter.VideoPersonAdapter
import com.valtavia.hangmusic.main.adapter.XingListAdapter
import com.valtavia.hangmusic.main.delegate.XingDeleteDelegate
import com.valtavia.hangmusic.main.presenter.XingDeletePresenter
import com.valtavia.hangmusic.utils.dialog.TipsDialog
import com.valtavia.hangmusic.video.act.VideoListAct
import com.valtavia.hangmusic.weight.BoldTextView
import com.valtavia.hangmusic.weight.MediumTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.wt.weiutils.utils.HttpUtil
import com.wt.weiutils.utils.ImageUtil

import org.json.JSONObject

/**
 * Implements XingDeleteDelegate so that the XingDeletePresenter instances created in both
 * row-click listeners can report back through delSuccess, delFinish and delFail.
 */
class PersonFragment : ProV4Fragment(), XingDeleteDelegate {

    /** Tab 列表 */
    var arrayListOf = arrayListOf<MessageInfo>()
    /**
     * Holds the XingInfo adapter built by initAdapter1; adapter1 holds the video adapter built by
     * initAdapter, so the field numbering does not follow the method numbering.
     */
    var adapter: XingListAdapter? = null
    var adapter1: VideoPersonAdapter? = null
    var position = 0
    /**
     * Stays 0 until a tab is selected, and handler fills the profile header only while it is 0, so
     * tab switches and paging leave the header as first loaded; initData puts it back to 0.
     */
    var status = 0
    /** 星吧列表数据 */
    var collectList = arrayListOf<XingInfo>()
    /** 视频列表数据 */
    var collectList1 = arrayListOf<VideoInfo.ListBean>()
    /**
     * Row index of the last clicked video, read from the view tag; it stays -1 until a video row
     * is clicked, and the follow reply indexes collectList1 with it.
     */
    private var mVideoPosition: Int = -1
    /**
     * Id of that video as text; it is turned back into an Int for the delete call and sent as
     * target_id in the follow request.
     */
    private var mVideoId: String = ""
    /**
     * 1-based page number sent by getGoods; page 1 replaces the list, and higher pages append to
     * it.
     */
    var page = 1
    /**
     * Also picks which branch of handler parses the reply, so it must match the adapter currently
     * attached to the RecyclerView.
     */
    var type = "1"  // 1-视频  2-星吧

    override fun getRootLayoutResID(): Int = R.layout.fragment_person


    override fun handler(msg: Message) {
        // Every message handled here is expected to carry the raw response body as a String in
        // obj.
        val result: String = msg.obj as String
        if (msg.what == Config.XING_PERSON_CODE) {
            hideLoading()
            val json = JSONObject(result)
            if (json.optInt("code") == 200) {
                val optJSONObject = json.optJSONObject("data")
                if (status == 0) {
                    requireView().findViewById<BoldTextView>(R.id.text_username).text = optJSONObject.optJSONObject("member").optString("username")
                    // A missing or empty autograph shows fixed placeholder text instead.
                    if (optJSONObject.optJSONObject("member").optString("autograph") == "") {
                        requireView().findViewById<MediumTextView>(R.id.text_jieshao).text = "\u8fd9\u91cc\u662f\u5199\u4e00\u6bb5\u4ecb\u7ecd\u54e6~"
                    } else {
                        requireView().findViewById<MediumTextView>(R.id.text_jieshao).text = optJSONObject.optJSONObject("member").optString("autograph")
                    }
                    // Any sex value other than the one literal compared here, including an empty
                    // one, falls back to the man icon.
                    if (optJSONObject.optJSONObject("member").optString("sex") == "\u5973") {
                        requireView().findViewById<ImageView>(R.id.image_user_sex).setImageResource(R.drawable.sex_woman)
                    } else {
                        requireView().findViewById<ImageView>(R.id.image_user_sex).setImageResource(R.drawable.sex_man)
                    }
                    // Both counters are shown as a fixed label prefix followed by the server's
                    // value as text.
                    requireView().findViewById<MediumTextView>(R.id.text_person_flower).text = "\u5173\u6ce8" + optJSONObject.optString("guanzhu_nums")
                    requireView().findViewById<MediumTextView>(R.id.text_person_fans).text = "\u7c89\u4e1d" + optJSONObject.optString("fans_nums")
                    ImageUtil.getInstance().loadCircleImage(activity_2!!, requireView().findViewById<ImageView>(R.id.image_user_head), optJSONObject.optJSONObject("member").optString("head_icon_path"), 0)
                }
                // Both finish calls run on every successful reply, so whichever of refresh or
                // load-more started the request is ended.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                if (type == "1") {
                    // For videos, data.list is parsed whole into VideoInfo, and only its inner
                    // list is used.
                    val bean = gson!!.fromJson(optJSONObject.getString("list"), VideoInfo::class.java)
                    // Page 1 replaces the rows and toggles between the RecyclerView and the
                    // no-data view; later pages only append, so an empty later page leaves the
                    // existing rows shown.
                    if (page == 1) {
                        adapter1!!.updateDataClear(bean.list)
                        if (bean.list.size == 0) {
                            requireView().findViewById<RecyclerView>(R.id.recycler_shop).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.linear_no_data).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<RecyclerView>(R.id.recycler_shop).visibility = View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.linear_no_data).visibility = View.GONE
                        }
                    } else {
                        adapter1!!.updateData(bean.list)
                    }
                    // An empty page, on any page number, marks no more data so load-more stops; a
                    // non-empty page re-enables it.
                    if (bean.list.size == 0) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).resetNoMoreData()
                    }
                } else {
                    // For XingInfo items the list sits one level deeper, at data.list.list, and is
                    // read through a TypeToken because the target is a generic ArrayList.
                    val listStr = optJSONObject.getJSONObject("list").optString("list")
                    val list1: ArrayList<XingInfo> = gson!!.fromJson(listStr, object : TypeToken<ArrayList<XingInfo?>?>() {}.type)
                    if (page == 1) {
                        adapter!!.updateDataClear(list1)
                        if (list1.size == 0) {
                            requireView().findViewById<RecyclerView>(R.id.recycler_shop).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.linear_no_data).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<RecyclerView>(R.id.recycler_shop).visibility = View.VISIBLE
                            requireView().findViewById<LinearLayout>(R.id.linear_no_data).visibility = View.GONE
                        }
                    } else {
                        adapter!!.updateData(list1)
                    }
                    if (list1.size == 0) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).resetNoMoreData()
                    }
                }
            } else {
                // On a non-200 code only the server's msg is toasted, and neither the list nor the
                // header changes.
                showToastShort(activity_2!!, json.optString("msg"))
            }
        }else if (msg.what == Config.ADD_FOLLOW_CODE) {
            hideLoading()
            val json = JSONObject(result)
            if (json.optInt("code") == 200) {
                // The follow toggle is applied locally rather than refetched: for example,
                // follow_status 1 with follow_number 5 becomes 0 and 4, and follow_status 0 with 5
                // becomes 1 and 6.
                if (collectList1[mVideoPosition].follow_status == 1) {
                    collectList1[mVideoPosition].follow_status = 0
                    collectList1[mVideoPosition].follow_number--
                } else {
                    collectList1[mVideoPosition].follow_status = 1
                    collectList1[mVideoPosition].follow_number++
                }
                adapter1!!.notifyDataSetChanged()
            }
            // The server's msg is toasted whether or not the code was 200.
            showToastShort(activity_2!!, json.optString("msg"))
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        // There are two tabs in fixed order; the tab listener maps position 0 to type 1 and
        // position 1 to type 2, so the ids stored here are not what selects the list.
        arrayListOf.clear()
        arrayListOf.add(MessageInfo().apply { id = 3; title = "\u89c6\u9891"})
        arrayListOf.add(MessageInfo().apply { id = 2; title = "\u661f\u5427"})

        initTabLayout(arrayListOf)

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object :
            OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) { //加载更多
                // Load-more advances page before fetching, and handler appends the result.
                page += 1
                this@PersonFragment.getGoods()
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object :
            OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Pull-to-refresh goes back to page 1, so handler replaces the list.
                page = 1
                this@PersonFragment.getGoods()
            }
        })

        requireView().findViewById<ImageView>(R.id.image_back).setOnClickListener {
            activity_2!!.finish()
        }

        requireView().findViewById<LinearLayout>(R.id.linear_person_drafts).setOnClickListener {
            val intent = Intent(activity_2, DraftsActivity::class.java)
            startActivity(intent)
        }

        requireView().findViewById<LinearLayout>(R.id.linear_person_flower).setOnClickListener {
            val intent = Intent(activity_2!!, FansActivity::class.java)
            // The follow and fans counters both open FansActivity for the current user and differ
            // only in the type extra: 1 for the follow counter and 2 for the fans counter.
            intent.putExtra("uid", Share.getUid(activity_2!!))
            intent.putExtra("type", 1)
            startActivity(intent)
        }

        requireView().findViewById<LinearLayout>(R.id.linear_person_fans).setOnClickListener {
            val intent = Intent(activity_2!!, FansActivity::class.java)
            intent.putExtra("uid", Share.getUid(activity_2!!))
            intent.putExtra("type", 2)
            startActivity(intent)
        }

    }

    override fun processLogic(savedInstanceState: Bundle?) {

    }

    override fun initData() {
        // Resets paging and lets the next reply fill the header again, then attaches the adapter
        // matching type (initAdapter for "1") before the first fetch.
        page = 1
        status = 0
        if (type == "1") {
            initAdapter()
        } else {
            initAdapter1()
        }
        getGoods()
    }

    override fun onResume() {
        super.onResume()
    }

    /** 设置TabLayout **/
    private fun initTabLayout(arrayList: ArrayList<MessageInfo>) {
        // Keeps the given list as the tab source, then rebuilds every tab from its titles.
        arrayListOf = arrayList
        requireView().findViewById<XTabLayout>(R.id.xTabLayout).removeAllTabs()
        for (i in arrayList) {
            requireView().findViewById<XTabLayout>(R.id.xTabLayout)
                    .addTab(requireView().findViewById<XTabLayout>(R.id.xTabLayout).newTab().setText(i.title))
        }
        // fixed tab mode
        requireView().findViewById<XTabLayout>(R.id.xTabLayout).tabMode = 1
        // The listener is registered after the tabs are added, so building them does not start a
        // fetch; the first load comes from initData.
        requireView().findViewById<XTabLayout>(R.id.xTabLayout).addOnTabSelectedListener(object :
            XTabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: XTabLayout.Tab) {
            }

            override fun onTabReselected(tab: XTabLayout.Tab) {
            }

            override fun onTabSelected(tab: XTabLayout.Tab) {
                // Setting status to 1 keeps handler from rewriting the header on tab switches.
                status = 1
                page = 1
                if (tab.position == 0) {
                    type = "1"
                    initAdapter()
                } else {
                    type = "2"
                    initAdapter1()
                }


                // The new adapter is attached before the request, so the reply is parsed and shown
                // under the matching type.
                getGoods()
            }

        })
    }


    /** 初始化视频列表Adapter **/
    private fun initAdapter() {
        // Every switch to videos builds a fresh LinearLayoutManager and adapter, handing it
        // collectList1 and the shared listener.
        requireView().findViewById<RecyclerView>(R.id.recycler_shop).layoutManager = LinearLayoutManager(activity_2)
        adapter1 = VideoPersonAdapter(activity_2!!, collectList1, listener)

        requireView().findViewById<RecyclerView>(R.id.recycler_shop).adapter = adapter1
        // Tapping a row opens VideoListAct with the whole collectList1 and the tapped index, the
        // same extras the comment button uses.
        adapter1!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                val bundle = Bundle()
                bundle.putInt("curIndex", position)
                bundle.putSerializable("videoList", collectList1)
                val intent = Intent(activity_2!!, VideoListAct::class.java)
                intent.putExtras(bundle)
                startActivity(intent)

            }

            override fun onLongClick(position: Int) {
            }
        })
    }

    /** 列表点击事件 **/
    private val listener = View.OnClickListener { v ->
        mVideoPosition = v.tag as Int
        // The row index comes from the clicked view's tag and is stored in mVideoPosition and
        // mVideoId before dispatching, because the follow reply handled later reads them back.
        val defStar = collectList1[mVideoPosition]
        mVideoId = defStar.id.toString()
        when (v.id) {
            R.id.iv_delete -> {
                // Deleting asks for confirmation first; only the confirm button calls
                // onDeleteAction, with the video id and 2, where the XingInfo list passes 1.
                val tipsDialog = TipsDialog(context!!, object : TipsDialog.OnClick {
                    override fun click(v: View) {
                        when (v.id) {
                            R.id.tv_confirm -> {
                                XingDeletePresenter(activity_2, this@PersonFragment).onDeleteAction(mVideoId.toInt(), 2)
                            }
                        }
                    }
                })
                tipsDialog.setCanceledOnTouchOutside(true)
                tipsDialog.show()
                tipsDialog.setTips("\u786e\u5b9a\u5220\u9664\u8be5\u89c6\u9891\u5417\uff1f")
            }
            R.id.text_video_comment -> {
                // A video with zero comments only shows a toast and returns early, without opening
                // the player list.
                if (collectList1[mVideoPosition].comment_number == 0) {
                    activity_2?.let { showToastShort(it, "\u8be5\u89c6\u9891\u6682\u65f6\u6ca1\u6709\u8bc4\u8bba\uff01") }
                    return@OnClickListener
                }
                val bundle = Bundle()
                bundle.putInt("curIndex", mVideoPosition)
                bundle.putSerializable("videoList", collectList1)
                val intent = Intent(activity_2!!, VideoListAct::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            R.id.image_video_start -> {
                // Sends the follow toggle for mVideoId; handler updates the row when
                // ADD_FOLLOW_CODE comes back.
                postColltection()
            }
        }
    }

    /** 初始化星吧列表Adapter **/
    private fun initAdapter1() {
        // Uses the same layout reset as initAdapter, but for collectList with onItemListener.
        requireView().findViewById<RecyclerView>(R.id.recycler_shop).layoutManager = LinearLayoutManager(activity_2)
        adapter = XingListAdapter(activity_2!!, collectList, onItemListener)

        requireView().findViewById<RecyclerView>(R.id.recycler_shop).adapter = adapter
        adapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                val intent = Intent(activity_2!!, XingDetailActivity::class.java)
                // Tapping a row opens XingDetailActivity with that item's id passed as a String
                // extra.
                intent.putExtra("id", collectList[position].id.toString())
                startActivity(intent)
            }

            override fun onLongClick(position: Int) {
            }
        })
    }

    /** 列表点击事件 **/
    private val onItemListener: View.OnClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.iv_delete -> {
                // Only the delete button is handled; the item is looked up by the tag index when
                // the dialog is built, and its id is sent only once confirmed.
                val index = v.tag as Int
                val homeTown = collectList.get(index)

                val tipsDialog = TipsDialog(this@PersonFragment.context!!, object : TipsDialog.OnClick {
                    override fun click(v: View) {
                        when (v.id) {
                            R.id.tv_confirm -> {
                                XingDeletePresenter(activity_2, this@PersonFragment).onDeleteAction(homeTown.id, 1)
                            }
                        }
                    }
                })
                tipsDialog.setCanceledOnTouchOutside(true)
                tipsDialog.show()
                tipsDialog.setTips("\u786e\u5b9a\u5220\u9664\u8be5\u8d34\u5b50\uff1f")
            }
        }
    }

    fun postColltection() {
        val json = JSONObject()
        // Type 3 with the clicked video's id as target_id; the same request serves to follow and
        // unfollow, and handler decides which way to flip from the row's current follow_status.
        json.put("type", 3)
        json.put("target_id", mVideoId)
        json.put("token", Share.getToken(activity_2!!))
        json.put("uid", Share.getUid(activity_2!!))
        HttpUtil.getInstance().postJson(
                Config.ADD_FOLLOW_URL,
                json.toString(),
                Config.ADD_FOLLOW_CODE,
                "",
                handler
        )
        // The loading indicator is hidden again in handler under ADD_FOLLOW_CODE.
        showLoading("")
    }

    /** 获取我的帖子列表 **/
    private fun getGoods() {
        val json = JSONObject()
        json.put("page", page)
        json.put("type", type) // 1视频 2星吧
        // m_uid and uid both carry the current user's id, so the list fetched is always that
        // user's own.
        json.put("m_uid", Share.getUid(activity_2!!))
        json.put("token", Share.getToken(activity_2!!))
        json.put("uid", Share.getUid(activity_2!!))
        HttpUtil.getInstance().postJson(
                Config.XING_PERSON_URL,
                json.toString(),
                Config.XING_PERSON_CODE,
                "",
                handler
        )
        // hideLoading is called in handler when the XING_PERSON_CODE reply arrives.
        showLoading("")
    }

    override fun delSuccess() {
        // After a delete, the current tab reloads from page 1, which replaces the list.
        page = 1
        getGoods()
    }

    override fun delFinish(code: Int, msg: String?) {
        // Hides the loading indicator, then shows the presenter's message only when both the
        // activity and the message are present.
        hideLoading()
        val activity = activity_2
        if (activity != null && msg != null) {
            showToastShort(activity, msg)
        }
    }

    override fun delFail(code: Int) {
    }
}
