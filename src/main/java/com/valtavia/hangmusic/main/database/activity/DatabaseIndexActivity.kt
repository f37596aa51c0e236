/*
 * Shows a paged, filterable song list fetched from a server, with a category tab row, an optional
 * row of subcategories, keyword search and a small inline player. Requests go out through HttpUtil
 * with a response code, and every reply comes back into handler(), which uses msg.what to build
 * the tabs, fill the subcategory row, replace or append list pages, or flip the collection icon.
 * The filter fields pid, type1, type2, page and keywords are shared by all request builders, so
 * callers set them before calling getGoods() or getClass_2(). One MediaPlayer field is recreated
 * on each track change and released on pause or back. A self-reposting message with what 1234
 * advances the seek bar once a second.
 */
package com.valtavia.hangmusic.main.database.activity

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.media.MediaPlayer
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.androidkun.xtablayout.XTabLayout
import com.bagua.forum.ui.listener.ItemClickListener
import com.google.gson.reflect.TypeToken
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.DataBaseInfo
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.main.adapter.XingTypeAdapter
import com.valtavia.hangmusic.main.database.adapter.DatabaseIndexAdapter
import com.valtavia.hangmusic.weight.MediumTextView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.wt.weiutils.HHLog
import com.wt.weiutils.utils.HttpUtil
import com.wt.weiutils.utils.ImageUtil

import kotlinx.android.synthetic.main.ui_database_index.*

import org.json.JSONObject

/**
 * Builds its screen from R.layout.ui_database_index and reaches views through synthetic
 * properties. Server replies and playback ticks both arrive through the handler() override.
 */
class DatabaseIndexActivity : ProActivity() {

    /**
     * Song list adapter. initAdapter() recreates it each time, always over collectList, so the
     * rows survive the rebuild.
     */
    var adapter: DatabaseIndexAdapter? = null
    /**
     * Subcategory row adapter, always over collectList1. handler() replaces its contents when a
     * category's subtypes arrive.
     */
    var adapter1: XingTypeAdapter? = null
    private var dialog_tips: Dialog? = null
    var isSeekBarChanging: Boolean = false

    /**
     * The one player instance. onMediaPlayerRelease() sets it to null and item taps replace it, so
     * every use checks for null or creates a new one first.
     */
    private var mMediaPlayer: MediaPlayer? = null
    /**
     * True while the player counts as playing. The play button toggles it, item taps set it true
     * and the completion listener sets it false.
     */
    var start_music: Boolean = true
    var status_music: Boolean = true
    /**
     * Id of the row loaded into the player, sent by postCollection(). is_collect mirrors that
     * row's collected state (1 or 0) and flips on each successful collection reply.
     */
    var return_id = 0
    var is_collect = 0
    /**
     * Rows shown by adapter. Item taps, the detail button and the choice dialog all index into it
     * with mCurtPosition.
     */
    var collectList: ArrayList<DataBaseInfo> = arrayListOf()
    var collectList1: ArrayList<MessageInfo> = arrayListOf()
    /**
     * Holds the list last passed to initTabLayout(), where index 0 is the synthetic entry.
     */
    var arrayListOf: ArrayList<MessageInfo> = arrayListOf()//TAYLAYOUT
    /**
     * Index into collectList of the last tapped row or detail button. The choice dialog reads it
     * to pick the alternate track URL.
     */
    var mCurtPosition: Int = 0
    /**
     * URL last taken from the current row's ban_music or yuan_music.
     */
    var music_path: String = ""

    override fun initView() {
        hideToolbar()
        initSearchListener()
    }

    override fun setContentView(): Int {
        return R.layout.ui_database_index
    }

    /**
     * Adapters must exist before any reply arrives. pid is still "" here, so the first category
     * reply takes the branch that builds the top tab row.
     */
    override fun initData() {
        initAdapter()
        getClass_2()
    }

    /**
     * Every branch casts obj to String, which is why the tick messages carry "" as obj.
     */
    override fun handler(msg: Message) {
        var str = msg.obj as String
        if (msg.what == Config.DATABASE_TYPE_CODE) {
            hideLoading()
            val json = JSONObject(str)
            // Only code 200 counts as success. Any other code shows the server's msg text.
            if (json.optInt("code") == 200) {
                var list =
                    gson!!.fromJson<ArrayList<MessageInfo>>(
                        json.optString(
                            "data"
                        ), object : TypeToken<ArrayList<MessageInfo>>() {
                        }.type
                    )
                // An empty pid means these are top-level categories. A synthetic entry with id 0
                // goes first, then the server list: three categories give four tabs, and tab 0
                // means no category filter.
                if (pid.equals("")) {

                    val infoArrayList1 = arrayListOf<MessageInfo>()
                    val info: MessageInfo = MessageInfo()
                    info.id = 0
                    info.title = "全部歌曲"
                    infoArrayList1.add(info)
                    var size: Int = infoArrayList1.size
                    // The loop runs before addAll, so it only marks the synthetic entry. Server
                    // entries keep the status they arrived with.
                    for (i in 0 until size) {
                        if (i == 0) {
                            infoArrayList1[i].status = "1"
                        } else {
                            infoArrayList1[i].status = "0"
                        }
                    }
                    infoArrayList1.addAll(list)
                    initTabLayout(infoArrayList1)
                } else {
                    // A set pid means these are the subtypes of the chosen tab. The first one is
                    // marked selected and becomes type2 (ids 7 and 9 give type2 "7"), then the
                    // list loads. An empty reply leaves type2 at its previous value.
                    var size: Int = list.size
                    for (i in 0 until size) {
                        if (i == 0) {
                            list[i].status = "1"
                            type2 = list[i].id.toString()
                        } else {
                            list[i].status = "0"
                        }
                    }
                    adapter1!!.updateDataClear(list)
                    getGoods()
                }
            } else {
                showToastShort(json.optString("msg"))
            }
        } else if (msg.what == Config.DATABASE_LIST_CODE) {
            hideLoading()
            val json = JSONObject(str)
            if (json.optInt("code") == 200) {
                val list =
                    gson!!.fromJson<ArrayList<DataBaseInfo>>(
                        json.optString(
                            "data"
                        ), object : TypeToken<ArrayList<DataBaseInfo>>() {
                        }.type
                    )
                // Both calls run on every reply, so the indicator stops whichever gesture started
                // the load.
                refreshLayout.finishLoadMore()
                refreshLayout.finishRefresh()
                // Page 1 replaces the rows and switches between the empty view and the list. Later
                // pages append.
                if (page == 1) {
                    if (list.size == 0) {
                        linear_no_data.visibility = View.VISIBLE
                        recycler_database.visibility = View.GONE
                    } else {
                        linear_no_data.visibility = View.GONE
                        recycler_database.visibility = View.VISIBLE
                    }
                    adapter!!.updateDataClear(list)
                } else {
                    adapter!!.updateData(list)
                }
            } else {
                refreshLayout.finishLoadMore()
                refreshLayout.finishRefresh()
                // On failure the counter steps back, so the next load-more asks for the same page
                // again. Page 1 stays 1.
                if (page > 1) {
                    page--
                }
                showToastShort(json.optString("msg"))
            }
        } else if (msg.what == Config.GOODS_COLLECTION_CODE) {
            hideLoading()
            val json = JSONObject(str)
            val code = json.optInt("code")
            showToastShort(json.optString("msg"))
            if (code == 200) {
                // The icon flips from local state rather than from the reply, so is_collect must
                // match the server before the request. The item tap sets it from the row.
                if (is_collect == 0) {
                    is_collect = 1
                    image_database_collection.setImageResource(R.drawable.database_collection_white2)
                } else {
                    is_collect = 0
                    image_database_collection.setImageResource(R.drawable.database_collection_white)
                }
            }
        } else if (msg.what == 1234) {
            // Stops the tick chain from touching views once the activity is finishing.
            if (isFinishing) {
                return
            }
            // Copies the position in milliseconds to the seek bar and reposts itself after 1000
            // ms. When playback pauses, finishes or the player is released, the chain ends, and
            // the next start posts a fresh tick.
            if (mMediaPlayer != null && mMediaPlayer!!.isPlaying) {
                val position = mMediaPlayer!!.currentPosition
                log("mMediaPlayer!!.getCurrentPosition() : $position")
                playSeekBar.progress = position
                val message = Message.obtain()
                message.what = 1234
                message.obj = ""
                handler!!.sendMessageDelayed(message, 1000)
            }
        }
    }


    /**
     * Filter state read by getGoods() and getClass_2(). pid is the parent sent when asking for
     * subtypes ("" means top level), type1 and type2 are the chosen category ids, and page starts
     * at 1.
     */
    var pid = ""
    var type1 = ""
    var type2 = ""
    var page = 1
    var keywords = ""


    override fun initListener() {

        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            // page is advanced before the request. A failed reply steps it back in handler().
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // 加载更多
                page++
                getGoods()
            }
        })

        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Restarting at page 1 makes the reply replace the list instead of appending.
                page = 1
                getGoods()
            }
        })
        image_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The player is released before finishing so audio stops with the screen.
                onMediaPlayerRelease()
                finish()
            }
        })
        // Creates a player only if none exists. Its prepared listener only resets the mini player
        // views, while item taps swap in a new player whose listener starts playback.
        if (null == mMediaPlayer) {
            mMediaPlayer = MediaPlayer()
            mMediaPlayer!!.setOnCompletionListener(onMediaPlayerListener)
        }
        mMediaPlayer!!.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(p0: MediaPlayer?) {
                relative_base_music.visibility = View.GONE
                text_base_no.visibility = View.VISIBLE
                image_music_head.setImageResource(R.drawable.database_head)
            }
        })
        image_database_start.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (mMediaPlayer == null) {
                    return
                }
                // false means paused or finished: start, flip the flag, show the stop icon and
                // post a tick to resume seek bar updates. Otherwise pause, and the tick chain ends
                // because isPlaying turns false.
                if (!start_music) {
                    mMediaPlayer!!.start()
                    start_music = !start_music
                    image_database_start.setImageResource(R.drawable.database_stop)
                    val message = Message.obtain()
                    message.what = 1234
                    message.obj = ""
                    handler!!.sendMessage(message)
                } else {
                    mMediaPlayer!!.pause()
                    start_music = !start_music
                    image_database_start.setImageResource(R.drawable.database_start)
                }
            }
        })
        image_collection.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // A minUid of 0 sends the user to login instead of opening the next screen. The
                // same check guards the download and collect buttons.
                if (minUid == 0) {
                    goToLogin()
                    return
                }
                val intent = Intent(this@DatabaseIndexActivity, DatabaseCollectionActivity::class.java)
                startActivity(intent)
            }
        })
        image_database_down.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (minUid == 0) {
                    goToLogin()
                    return
                }
                val intent = Intent(this@DatabaseIndexActivity, DatabaseDownActivity::class.java)
                startActivity(intent)
            }
        })
        image_database_collection.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (minUid == 0) {
                    goToLogin()
                    return
                }
                // Toggles collection for return_id. The icon only changes when handler() sees code
                // 200.
                postCollection()
            }
        })
        linear_database_choose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Opens the dialog that switches the current row between its two track URLs.
                dialog_photo()
            }
        })
    }

    /**
     * The cursor stays hidden until the box is tapped. The hint layout shows only while the box is
     * empty.
     */
    private fun initSearchListener() {
        et_keywords.isCursorVisible = false
        et_keywords.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                et_keywords.isCursorVisible = true
            }
        })
        et_keywords.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                if (et_keywords.text.toString().length == 0) {
                    et_keywords.isCursorVisible = false
                    search_layout.visibility = View.VISIBLE
                } else {
                    search_layout.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })
        et_keywords.setOnEditorActionListener(object : TextView.OnEditorActionListener {

            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Done is consumed with only a log line. Returning true suppresses the default
                // action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    HHLog.e("TAG", "onEditorAction: IME_ACTION_DONE")
                    return true
                } else if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    keywords = et_keywords.text.toString()
                    HHLog.e("TAG", "开始搜索：$keywords")
                    // Empty text still clears keywords but sends no request, so the list keeps its
                    // old results until the next load.
                    if (keywords.length != 0) {
                        page = 1
                        getGoods()
                    }
                    return true
                }
                // Any other action returns false, leaving it to the framework's default handling.
                return false
            }
        })
    }

    /**
     * Also runs when the user returns from the detail, collection or download screens.
     */
    override fun onResume() {
        super.onResume()
        // The adapters are rebuilt over the same collectList and collectList1 objects, and the
        // list is reloaded from page 1 with the current filters.
        initAdapter()
        page = 1
        getGoods()
    }


    /**
     * onPause runs first and has already released the player, so mMediaPlayer is normally null
     * here and only the mini player views reset.
     */
    override fun onStop() {
        super.onStop()
        if (null != mMediaPlayer) {
            mMediaPlayer!!.pause()
        }
        image_music_head.setImageResource(R.drawable.database_head)
        relative_base_music.visibility = View.GONE
        text_base_no.visibility = View.VISIBLE
    }

    /**
     * Rebuilds both adapters and their click listeners over the same backing lists. It is called
     * from initData(), onResume() and each tab change.
     */
    private fun initAdapter() {
        recycler_database.layoutManager = LinearLayoutManager(this)
        adapter = DatabaseIndexAdapter(this, collectList, listener)
        recycler_database.adapter = adapter
        adapter!!.getListener(object : ItemClickListener {
            override fun onLongClick(position: Int) {

            }

            // A player is created first only so release() has a target, then a fresh one is built.
            // The row's ban_music plays by default, and the mini player, collect icon, return_id
            // and is_collect are filled from the row.
            override fun onItemClick(position: Int) {
                mCurtPosition = position
                if (null == mMediaPlayer) {
                    mMediaPlayer = MediaPlayer()
                }
                mMediaPlayer!!.release()
                mMediaPlayer = null
                mMediaPlayer = MediaPlayer()
                mMediaPlayer!!.setOnCompletionListener(onMediaPlayerListener)
                music_path = collectList[position].ban_music
                mMediaPlayer!!.setDataSource(music_path)
                // prepareAsync() returns at once. Playback, the seek bar range and the first tick
                // wait for the onPrepared callback below.
                mMediaPlayer!!.prepareAsync() // 准备播放音频
                relative_base_music.visibility = View.VISIBLE
                text_base_no.visibility = View.GONE
                text_music_title.text = collectList[position].title
                text_music_content.text = collectList[position].f_title
                ImageUtil.getInstance().loadCircleImage(mContext, image_music_head, collectList[position].imgurl, 0)
                image_database_start.setImageResource(R.drawable.database_stop)
                start_music = true
                return_id = collectList[position].id
                is_collect = collectList[position].is_collect
                if (is_collect == 1) {
                    image_database_collection.setImageResource(R.drawable.database_collection_white2)
                } else {
                    image_database_collection.setImageResource(R.drawable.database_collection_white)
                }
                mMediaPlayer!!.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {//缓冲完开始播放
                    override fun onPrepared(p0: MediaPlayer?) {
                        mMediaPlayer!!.start()
                        //初始化seekBar
                        playSeekBar.max = mMediaPlayer!!.duration
                        val message = Message.obtain()
                        message.what = 1234
                        message.obj = ""
                        handler!!.sendMessage(message)
                    }
                })

            }
        })
        recycler_class_type.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL, false)
        adapter1 = XingTypeAdapter(this, collectList1)
        recycler_class_type.adapter = adapter1
        adapter1!!.getListener(object : ItemClickListener {
            override fun onLongClick(position: Int) {

            }

            // Marks only the tapped entry "1": tapping position 2 of 4 gives "0","0","1","0". It
            // then reloads page 1 with that entry's id as type2, keeping type1.
            override fun onItemClick(position: Int) {
                page = 1
                var size: Int = collectList1.size
                for (i in 0 until size) {
                    if (i == position) {
                        collectList1[i].status = "1"
                    } else {
                        collectList1[i].status = "0"
                    }
                }
                adapter1!!.notifyDataSetChanged()
                type2 = collectList1[position].id.toString()
                getGoods()
            }
        })
    }

    /**
     * Handed to DatabaseIndexAdapter. Only clicks on image_right act, and that view's tag must
     * hold the row index as an Int. The row id goes to the detail screen as the string extra
     * "list_id".
     */
    private val listener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            if (v.id == R.id.image_right) {
                mCurtPosition = v.tag as Int
                val intent = Intent(this@DatabaseIndexActivity, DatabaseDetailActivity::class.java)
                intent.putExtra("list_id", collectList[mCurtPosition].id.toString())
                startActivity(intent)
            }
        }
    }

    /**
     * Replaces all tabs with one per entry, selects the first and loads the list directly. The
     * selection listener is added after that first select, so it does not fire for it.
     */
    private fun initTabLayout(tabList: ArrayList<MessageInfo>) {
        arrayListOf = tabList
        xTabLayout.removeAllTabs()
        xTabLayout.setSelectedTabIndicatorHeight(0)
        for (entity in tabList) {
            val tab = xTabLayout.newTab()      //循环为Tablayout添加tab
            xTabLayout.addTab(tab.setText(entity.title))
        }
        val tabLayoutTab = xTabLayout.getTabAt(0)!!
        tabLayoutTab.select()
        getGoods()
        xTabLayout.addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            // Any tab change clears the search. Tab 0 drops every filter and hides the subtype
            // row. Any other tab copies its id into pid and type1 (id 5 sends {"pid":"5"}), and
            // the subtype reply then picks type2 and loads the list.
            override fun onTabSelected(tab: XTabLayout.Tab) {
                page = 1
                keywords = ""
                et_keywords.setText("")
                //通过tabLayoutTab.getPosition()可以拿到tab的位置

                if (tab.position == 0) {
                    recycler_class_type.visibility = View.GONE
                    pid = ""
                    page = 1
                    type1 = ""
                    type2 = ""
                    initAdapter()
                    getGoods()
                } else {
                    recycler_class_type.visibility = View.VISIBLE
                    pid = tabList.get(tab.position).id.toString()
                    page = 1
                    type1 = tabList.get(tab.position).id.toString()
                    initAdapter()
                    getClass_2()
                }
            }

            override fun onTabUnselected(tab: XTabLayout.Tab) {}

            override fun onTabReselected(tab: XTabLayout.Tab) {}
        })
    }

    /**
     * Posts return_id, collect_type 3 and the stored uid. The reply arrives in handler() under
     * GOODS_COLLECTION_CODE.
     */
    private fun postCollection() {
        val json = JSONObject()
        json.put("return_id", return_id)
        json.put("collect_type", 3)
        json.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.GOODS_COLLECTION_URL, json.toString(), Config.GOODS_COLLECTION_CODE, "", handler)
        showLoading("")
    }


    /**
     * Sends only pid. handler() reads pid again when the reply arrives to decide whether the reply
     * holds tabs or subtypes.
     */
    private fun getClass_2() {
        val json = JSONObject()
        json.put("pid", pid)
        HttpUtil.getInstance().postJson(Config.DATABASE_TYPE_URL, json.toString(), Config.DATABASE_TYPE_CODE, "", handler)
        showLoading("")
    }

    /**
     * Sends every filter field together with the uid. The loading indicator shown here is hidden
     * in handler() whatever the reply.
     */
    private fun getGoods() {
        val json = JSONObject()
        json.put("type1", type1)
        json.put("type2", type2)
        json.put("page", page)
        json.put("keywords", keywords)
        json.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.DATABASE_LIST_URL, json.toString(), Config.DATABASE_LIST_CODE, "", handler)
        showLoading("")
    }

    /**
     * The content and window attributes are set after show(). The width is set to the screen width
     * and y to the screen height.
     */
    private fun dialog_photo() {
        val view = layoutInflater.inflate(R.layout.dialog_choose_music, null)
        dialog_tips = AlertDialog.Builder(this).create()
        dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog_tips!!.show()
        dialog_tips!!.setContentView(view)
        dialog_tips!!.setCanceledOnTouchOutside(true)
        val wm = this.windowManager
        val d = wm.defaultDisplay // 为获取屏幕宽、高

        val p = dialog_tips!!.window!!.attributes  // 获取对话框当前的参数值

        p.width = d.width  // 设置宽度
        p.y = d.height

        dialog_tips!!.window!!.attributes = p     //设置生效
        dialog_tips!!.findViewById<MediumTextView>(R.id.text_choose_cancel).setOnClickListener {
            dialog_tips!!.dismiss()
        }
        // If audio is playing, it restarts with the row's yuan_music. If not, only music_path and
        // the label change.
        dialog_tips!!.findViewById<MediumTextView>(R.id.text_yuan).setOnClickListener {
            if (mMediaPlayer != null && mMediaPlayer!!.isPlaying) {
                mMediaPlayer!!.release()
                mMediaPlayer = null
                if (null == mMediaPlayer) {
                    mMediaPlayer = MediaPlayer()
                    mMediaPlayer!!.setOnCompletionListener(onMediaPlayerListener)
                }
                music_path = collectList[mCurtPosition].yuan_music
                mMediaPlayer!!.setDataSource(music_path)
                mMediaPlayer!!.prepareAsync() // 准备播放音频
                image_database_start.setImageResource(R.drawable.database_stop)
                mMediaPlayer!!.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {//缓冲完开始播放
                    override fun onPrepared(p0: MediaPlayer?) {
                        mMediaPlayer!!.start()
                        playSeekBar.max = mMediaPlayer!!.duration
                        // Drops the tick still queued from the previous player, so only one chain
                        // runs.
                        handler!!.removeMessages(1234)
                        val message = Message.obtain()
                        message.what = 1234
                        message.obj = ""
                        handler!!.sendMessage(message)
                    }
                })
            } else {
                music_path = collectList[mCurtPosition].yuan_music
            }
            text_music_type.text = "原奏"
            dialog_tips!!.dismiss()
        }
        // Same steps as the other option, using the row's ban_music.
        dialog_tips!!.findViewById<MediumTextView>(R.id.text_ban).setOnClickListener {
            if (mMediaPlayer != null && mMediaPlayer!!.isPlaying) {
                mMediaPlayer!!.release()
                mMediaPlayer = null
                if (null == mMediaPlayer) {
                    mMediaPlayer = MediaPlayer()
                    mMediaPlayer!!.setOnCompletionListener(onMediaPlayerListener)
                }
                music_path = collectList[mCurtPosition].ban_music
                mMediaPlayer!!.setDataSource(music_path)
                mMediaPlayer!!.prepareAsync() // 准备播放音频
                image_database_start.setImageResource(R.drawable.database_stop)
                mMediaPlayer!!.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {//缓冲完开始播放
                    override fun onPrepared(p0: MediaPlayer?) {
                        mMediaPlayer!!.start()
                        playSeekBar.max = mMediaPlayer!!.duration
                        handler!!.removeMessages(1234)
                        val message = Message.obtain()
                        message.what = 1234
                        message.obj = ""
                        handler!!.sendMessage(message)
                    }
                })
            } else {
                music_path = collectList[mCurtPosition].ban_music
            
            }
            text_music_type.text = "伴奏"
            dialog_tips!!.dismiss()
        }
    }

    /*
* 监听返回事件
* */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Releases the player on key down. The default back handling still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            onMediaPlayerRelease()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen in any way stops audio. Playing again then needs an item tap, since
        // the play button returns early on a null player.
        onMediaPlayerRelease()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Drops any pending tick so none is delivered after destruction.
        handler!!.removeMessages(1234)
    }

    /**
     * Nulls the field after release so later code sees no player. Repeat calls do nothing.
     */
    private fun onMediaPlayerRelease() {
        if (null != mMediaPlayer) {
            mMediaPlayer!!.release()
            mMediaPlayer = null
        }
    }

    /**
     * Shows the start icon and clears start_music, so the next button press calls start() on the
     * completed player.
     */
    private val onMediaPlayerListener =
        MediaPlayer.OnCompletionListener { mp ->
            image_database_start.setImageResource(R.drawable.database_start)
            start_music = false
        }

}
