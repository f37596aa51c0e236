/*
 * Runs a two-level category browser with a signup form on one screen, and every network reply
 * comes back to handler keyed by a Config code. initData requests the top level with an empty pid.
 * The reply fills the top grid, appends a signup entry and selects the first item. That item's id
 * becomes pid for a second request, whose reply fills the child row and auto-selects the first
 * child, showing its rich text or loading its paged list through getList. Shared fields pid,
 * typeid, page, page_type and position1 decide which view and adapter each reply updates. The
 * signup path loads projects with getBao, uploads chosen images and submits with postBao.
 */
package com.valtavia.hangmusic.main.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Message
import android.util.Log
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.bagua.forum.ui.listener.ItemClickListener
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.valtavia.hangmusic.R
import com.valtavia.hangmusic.base.Config
import com.valtavia.hangmusic.base.ProActivity
import com.valtavia.hangmusic.base.Share
import com.valtavia.hangmusic.info.BaoTypeInfo
import com.valtavia.hangmusic.info.MessageInfo
import com.valtavia.hangmusic.main.adapter.BaoTypeAdapter
import com.valtavia.hangmusic.user.adapter.AddGridAdapter
import com.valtavia.hangmusic.main.adapter.StartListAdapter
import com.valtavia.hangmusic.main.adapter.StartListAdapter1
import com.valtavia.hangmusic.main.adapter.StartTypeAdapter
import com.valtavia.hangmusic.main.adapter.StartTypeAdapter2
import com.valtavia.hangmusic.utils.RichTextUtils
import com.valtavia.hangmusic.weight.MediumTextView
import com.valtavia.hangmusic.wxutil.WXShare
import com.wt.weiutils.utils.HttpUtil
import com.wt.weiutils.weight.CustomPop
import kotlinx.android.synthetic.main.ui_start.*
import org.json.JSONObject

/**
 * Each view it touches comes from the synthetic bindings for the ui_start layout, so every
 * initAdapter method must run after that layout is set.
 */
class StartActivity : ProActivity() {
    var mChildAdapter: StartTypeAdapter2? = null
    var adapter1: AddGridAdapter? = null
    var adapter2: BaoTypeAdapter? = null
    /**
     * Backs the top grid, and a top-level START_TYPE reply replaces its rows wholesale; mBrandList
     * is the list the tap handler reads its positions from.
     */
    var mBrandAdapter: StartTypeAdapter? = null
    var adapter4: StartListAdapter? = null
    var adapter5: StartListAdapter1? = null
    var pop: CustomPop? = null
    var id: String = ""
    /**
     * Rows of the horizontal child row. A tap marks exactly one row with status "1" and all others
     * with "0".
     */
    var mChildList: ArrayList<MessageInfo> = java.util.ArrayList()
    var collectList4: ArrayList<MessageInfo> = java.util.ArrayList()
    var collectList5: ArrayList<MessageInfo> = java.util.ArrayList()
    var mBrandList: ArrayList<MessageInfo> = java.util.ArrayList()
    /**
     * Id of the selected child, sent by getList; it is reset every time a child or a first child
     * is selected.
     */
    var typeid = ""
    /**
     * 1-based page number for getList. It returns to 1 on refresh or a new selection, rises by one
     * on load-more and drops back by one when a load fails.
     */
    var page = 1
    /**
     * An empty pid asks the server for top-level categories, and the START_TYPE branch of handler
     * checks that same emptiness to decide whether the reply fills the top grid or the child row.
     */
    var pid = ""
    /**
     * Comma-joined uploaded image ids, for example "12,15". Submit rebuilds it from collectList1
     * before sending.
     */
    var imgarr = ""
    var collectList1: ArrayList<MessageInfo> = java.util.ArrayList()
    /**
     * Project options from getBao, where status 1 marks a selected project; the reply resets every
     * status to 0.
     */
    var collectList2: ArrayList<BaoTypeInfo.XmListBean> = java.util.ArrayList()
    /**
     * Form values copied from the inputs only when submit is tapped, then read by postBao.
     */
    var names = ""
    var age = ""
    var sex = ""
    var mobile = ""
    var address = ""
    var xm_ids = ""
    var dao_shi = ""
    var list = ""

    override fun initView() {
        hideToolbar()
    }
    /**
     * Creates the top-grid adapter before the first request, because the top-level reply writes
     * into mBrandAdapter with a non-null assertion; pid is still empty here, so getGoods asks for
     * the top level.
     */
    override fun initData()= initBrandAdapter().also { getGoods() }

    override fun setContentView(): Int = R.layout.ui_start
   
    override fun initListener() {
        image_back.setOnClickListener { finish() }
        // Shares a fixed mini-program page with the app icon decoded as the thumbnail.
        iv_share.setOnClickListener {
            var bitmap = BitmapFactory.decodeResource(resources,R.mipmap.icon)
            WXShare(this).shareWXMiniProgramAction(
                    "/pages/home/starpages/starIndex/starIndex",
                    "星计划", "", bitmap)
        }
        // Sex is picked from a dialog rather than typed, and submit reads it back from this text
        // view.
        text_bao_sex.setOnClickListener{dialog_photo()  }
        text_bao_submit.setOnClickListener{
            // A minUid of 0 is treated as logged out and sends the user to login without reading
            // the form.
            if (minUid==0){goToLogin()}
            else{
                names=exit_bao_name.text.toString()
                age=edit_bao_age.text.toString()
                mobile=edit_bao_mobile.text.toString()
                address=edit_bao_address.text.toString()
                dao_shi=edit_bao_daoshi.text.toString()
                sex=text_bao_sex.text.toString()
                // Checks run in a fixed order and stop at the first empty field, so only one toast
                // shows; for example, with name and sex filled but age empty, only the age message
                // appears.
                if (names==""){showToastShort("姓名不能为空")
                }else if (sex==""){showToastShort("请选择性别")
                }else if (age==""){showToastShort("年龄不能为空")
                }else if (mobile==""){showToastShort("电话号码不能为空")
                }else if (address==""){showToastShort("住址不能为空")
                }else if (dao_shi==""){showToastShort("导师姓名不能为空")
                }else{
                    // Joins the ids of selected projects, so selected ids 3 and 7 give "3,7"; if
                    // none are selected the string stays empty and submission stops.
                    xm_ids = ""
                    for (i in collectList2.indices) {
                        if (collectList2[i]?.status == 1) {
                            xm_ids = if (xm_ids.equals("")) { collectList2[i]?.id.toString()
                            } else { xm_ids + "," + collectList2[i]?.id.toString() }
                        }
                    }
                    if (xm_ids == ""){showToastShort("请选择项目")}
                    else{
                        // Rebuilt from the images currently in the grid, so the submitted ids
                        // match what the grid shows after deletions.
                        this.imgarr = ""
                        for (i in collectList1.indices) {
                            this.imgarr = if (this.imgarr.equals("")) { collectList1[i].id.toString()
                            } else { imgarr + "," + collectList1[i].id.toString() }
                        }
                        if (imgarr == ""){showToastShort("请上传图片")}
                        else{postBao() }
                    }
                }
            }

        }
        // The page is advanced before the request, and the failure branch of START_LIST in handler
        // steps it back.
        smartRefreshLayout.setOnLoadMoreListener { page+=1
            getList() }
        // Restarting at page 1 makes the reply replace the list instead of appending to it.
        smartRefreshLayout.setOnRefreshListener { page=1
            getList()  }
    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * 二级列表
     */
    private fun initAdapter3() {
        // Rebuilt with a fresh adapter each time a top-level entry is chosen; the START_TYPE reply
        // later fills it through updateDataClear.
        rv_child.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mChildAdapter = StartTypeAdapter2(this, mChildList)
        rv_child.adapter = mChildAdapter
        mChildAdapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                // Tapping the first child hides the list until the START_LIST reply makes it
                // visible again.
                if (position==0){
                    smartRefreshLayout.visibility=View.GONE
                }
                // Reset to 0 here and set to 1 only for type-1 children, and handler uses it to
                // pick adapter5 over adapter4 for list replies.
                page_type=0
                for (i in mChildList.indices) {
                    if (i === position) {
                        mChildList[i].status = "1"
                        // A child with page_type 1 carries HTML content shown in scroll_web
                        // instead of a list; the text is cleared first so earlier content does not
                        // remain during rendering.
                        if (mChildList[i].page_type==1){
                            text_web.setText("")
                            scroll_web.visibility=View.VISIBLE
                            RichTextUtils.showRichHtmlWithImageContent(text_web,mChildList[i].content)
                        }else{
                            scroll_web.visibility=View.GONE
                            // A child's type is stamped with position1 when the child row is
                            // loaded, so children of the second top entry (index 1) get type 1 and
                            // use StartListAdapter1.
                            if (mChildList[i].type==1){
                                page=1
                                page_type=1
                                typeid=mChildList[i].id.toString()
                                collectList5.clear()
                                initAdapter5()
                                getList()
                            }else{
                                page=1
                                typeid=mChildList[i].id.toString()
                                collectList4.clear()
                                initAdapter4()
                                getList()
                            }

                        }
                    } else {
                        mChildList[i].status = "0"
                    }
                }
                mChildAdapter!!.notifyDataSetChanged()
            }
            override fun onLongClick(position: Int) {}
        })
    }

    /**
     * 星计划4
     */
    private fun initAdapter4() {
        // Adapters 4 and 5 share recycler_start_list, so whichever was created last is the one on
        // screen; the list reply picks its target by page_type, which is set alongside.
        recycler_start_list.layoutManager = LinearLayoutManager(this)
        adapter4 = StartListAdapter(this, collectList4)
        recycler_start_list.adapter = adapter4
        adapter4!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                // The detail screen receives the row id and position1, the index of the selected
                // top entry, as "type".
                startActivity(
                    Intent(this@StartActivity, StartDetailActivity::class.java)
                        .putExtra("list_id",collectList4[position].id.toString())
                        .putExtra("type",position1)
                )
            }
            override fun onLongClick(position: Int) {}
        })
    }

    /**
     * 星计划5
     */
    private fun initAdapter5() {
        recycler_start_list.layoutManager = LinearLayoutManager(this)
        adapter5 = StartListAdapter1(this, collectList5)
        recycler_start_list.adapter = adapter5
        adapter5!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                startActivity(
                    Intent(this@StartActivity, StartDetailActivity::class.java)
                        .putExtra("list_id",collectList5[position].id.toString())
                        .putExtra("type",position1)
                )
            }
            override fun onLongClick(position: Int) {}
        })
    }

    private fun initBrandAdapter() {
        // Five columns, so the signup entry appended after the server items lands in the next free
        // cell.
        rv_brand.layoutManager = GridLayoutManager(this, 5)
        mBrandAdapter = StartTypeAdapter(this, mBrandList)
        rv_brand.adapter = mBrandAdapter
        mBrandAdapter!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                // Remembered for the START_TYPE reply, which stamps it on every child and reads
                // mBrandList[position1] when no children come back.
                position1=position
                page_type=0
                // Every content panel is hidden first, and the reply to the request fired below
                // decides which panel becomes visible.
                scroll_web.visibility=View.GONE
                linear_bao.visibility=View.GONE
                linear_bao_yes.visibility=View.GONE
                rv_child.visibility=View.VISIBLE
                smartRefreshLayout.visibility=View.GONE
                for (i in mBrandList.indices) {
                    if (i === position) {
                        mBrandList[i].status = "1"
                        // A top entry with page_type 1 still requests its children; if none come
                        // back, handler shows this entry's own content.
                        if (mBrandList[i].page_type==1){
                            initAdapter3()
                            pid=mBrandList[position].id.toString()
                            getGoods()
                        }else{
                            // The last index opens the signup form instead of a child list. The
                            // signup entry is always appended after the server's top-level
                            // items.
                            if (position==mBrandList.size-1){
                                // Clears previously uploaded images and rebuilds both signup grids
                                // before the signup state is fetched.
                                collectList1.clear()
                                initAdapter1()
                                getBao()
                            }else{
                                // The entry at index 1 sets page_type to 1 before its request; the
                                // reply also sets page_type from position1, which is 1 for this
                                // entry.
                                if (position==1){
                                    page_type=1
                                    initAdapter3()
                                    pid=mBrandList[position].id.toString()
                                    getGoods()
                                }else{
                                    initAdapter3()
                                    pid=mBrandList[position].id.toString()
                                    getGoods()
                                }
                            }

                        }
                    } else { mBrandList[i].status = "0" }
                }
                mBrandAdapter!!.notifyDataSetChanged()
            }

            override fun onLongClick(position: Int) {}
        })
    }

    /**
     * 发布
     */
    private fun postBao() {
        // Sends the validated form with the stored uid and token; the reply arrives under
        // START_BAO_POST_CODE, and the loading indicator stays until handler hides it.
        val json = JSONObject()
        json.put("names", names)
        json.put("age", age)
        json.put("sex", sex)
        json.put("mobile", mobile)
        json.put("dao_shi", dao_shi)
        json.put("address", address)
        json.put("xm_ids", xm_ids)
        json.put("imgarr", imgarr)
        json.put("uid", Share.getUid(this))
        json.put("token", Share.getToken(this))
        HttpUtil.getInstance().postJson(Config.START_BAO_POST_URL, json.toString(), Config.START_BAO_POST_CODE,"",handler)
        showLoading("")
    }

    /**
     * 列表
     */
    private fun getList() {
        // Requests one page of the selected child; the START_LIST_CODE reply either replaces or
        // appends depending on page.
        val json = JSONObject()
        json.put("typeid",typeid)
        json.put("page",page)
        HttpUtil.getInstance().postJson(Config.START_LIST_URL, json.toString(), Config.START_LIST_CODE,"",handler)
        showLoading("")
    }

    /**
     * 商品分类
     */
    private fun getGoods() {
        // With pid empty this fetches top-level categories, and otherwise the children of pid;
        // both come back under START_TYPE_CODE.
        val json = JSONObject()
        json.put("pid", pid)
        HttpUtil.getInstance().postJson(Config.START_TYPE_URL, json.toString(), Config.START_TYPE_CODE,"",handler)
        showLoading("")
    }

    /**
     * 获取报名
     */
    private fun getBao() {
        // Fetches the user's signup state and project options by uid.
        val json = JSONObject()
        json.put("uid", Share.getUid(this))
        HttpUtil.getInstance().postJson(Config.START_BAO_GET_URL, json.toString(), Config.START_BAO_GET_CODE,"",handler)
        showLoading("")
    }

    /**
     * Both grids use three columns. The image grid sends its clicks to clickListener, and project
     * taps toggle status between 0 and 1, with notifyItemChanged given the payload "1" so only
     * that cell rebinds.
     */
    private fun initAdapter1() {
        adapter1 = AddGridAdapter(this, collectList1, clickListener, 3)
        noScrollgridview.adapter = adapter1
        recycler_pro.layoutManager = GridLayoutManager(this,3)
        adapter2 = BaoTypeAdapter(this, collectList2)
        recycler_pro.adapter = adapter2
        adapter2!!.getListener(object : ItemClickListener {
            override fun onItemClick(position: Int) {
                val url = collectList2[position]
                // Only status 0 turns into 1; any other value, including 1, turns into 0.
                if (url?.status === 0) { collectList2[position]?.status = 1
                } else { collectList2[position]?.status = 0 }
                adapter2!!.notifyItemChanged(position, "1")
            }

            override fun onLongClick(position: Int) {}

        })
    }



    /**
     * Appends the new upload to the comma lists, so imgarr "5" plus id "9" gives "5,9". It adds a
     * grid entry whose title is the url and whose id is the parsed id, where a non-numeric id
     * throws, then rebuilds both signup grids.
     */
    private fun updatePic(url: String, img_id: String) {
        if (imgarr.equals("")) {
            imgarr = img_id
            list = url
        } else {
            imgarr = "$imgarr,$img_id"
            list = "$list,$url"
        }
        val bean = MessageInfo()
        bean.title=url
        bean.id = (img_id.toInt())
        collectList1.add(bean)
        initAdapter1()
    }

    var cameraPath = ""
    /**
     * 点击事件
     */
    private val clickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.item_grida_image -> {
                position = (v.tag as Int)
                checkPhotoPremission()
                chooseImage()
            }
            R.id.item_grida_delete -> {
                position = (v.tag as Int)
                collectList1.removeAt(position)
                adapter1!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Index of the last image cell clicked.
     */
    var position = 0
    /**
     * Index of the selected top-level entry. It starts at 0, matching the first entry
     * auto-selected by the initial reply.
     */
    var position1 = 0
    /**
     * 1 routes list replies to adapter5 and collectList5, and 0 routes them to adapter4 and
     * collectList4.
     */
    var page_type=0
    /**
     * 1 means camera and 2 means gallery, set when the chooser option is tapped.
     */
    var chooseCameraOrPhoto = 1
    val picPathList = java.util.ArrayList<String>()
    /**
     * msg.obj is cast to a String holding the JSON reply. Each branch hides the loading indicator,
     * parses the reply and acts on its data only when code is 200.
     */
    override fun handler(msg: Message) {
        val string = msg.obj as String
        when (msg.what) {
            // Each successful upload returns data.id and data.url, which updatePic appends; a
            // non-200 upload is dropped without a message.
            Config.UPLOAD_CODE ->{
                hideLoading()
                val json = JSONObject(string)
                val code = json.optInt("code")
                if (code==200){
                    val jsonObject = json.getJSONObject("data")
                    val img_id = jsonObject.optString("id")
                    val url = jsonObject.optString("url")
                    updatePic(url,img_id)
                }
            }
            // Every project starts unselected. A submit_status of 0 shows the form, and any other
            // value shows the already-submitted panel.
            Config.START_BAO_GET_CODE ->{
                hideLoading()
                val json = JSONObject(string)
                val code = json.optInt("code")
                if (code==200){
                    val data=json.getString("data")
                    val infoList = gson!!.fromJson<BaoTypeInfo>(data, BaoTypeInfo::class.java)
                    val xmList = infoList.xm_list
                    for (i in xmList.indices) {
                        xmList[i].status=0
                    }

                    if (infoList.submit_status==0){
                        linear_bao.visibility=View.VISIBLE
                        linear_bao_yes.visibility=View.GONE
                    }else{
                        linear_bao.visibility=View.GONE
                        linear_bao_yes.visibility=View.VISIBLE
                    }
                    rv_child.visibility=View.GONE
                    adapter2!!.updateDataClear(infoList.xm_list)
                }
            }
            Config.START_TYPE_CODE ->{
                hideLoading()
                val json = JSONObject(string)
                val code = json.optInt("code")
                if (code==200){
                    val data=json.optString("data")
                    val beanList: ArrayList<MessageInfo> = gson!!.fromJson(data,object :TypeToken<ArrayList<MessageInfo>>(){}.type)
                    // Top-level reply: the signup item is appended with its icon resource in
                    // count, making it the last index the grid tap checks for. For example, 4
                    // server items give 5 cells, and index 4 opens signup.
                    if (pid.equals("")) {
                        val bean= MessageInfo()
                        bean.title="我要报名"
                        bean.count=R.drawable.start_bao
                        beanList.add(bean)
                        for (i in beanList.indices) {
                            // The first item's id becomes pid and getGoods fires again, so the
                            // next reply takes the child branch and fills the row set up by
                            // initAdapter3.
                            if (i === 0) {
                                beanList[i].status="1"
                                pid=beanList[i].id.toString()
                                initAdapter3()
                                getGoods()
                            } else {
                                beanList[i].status="0"
                            }
                        }
                        mBrandAdapter!!.updateDataClear(beanList)
                    }else{
                        // Child reply: page_type and every child's type take position1, and the
                        // first child is auto-selected the same way a tap on it would be.
                        page_type=position1
                        for (i in beanList.indices) {
                            beanList[i].type=position1
                            if (i === 0) {
                                beanList[i].status="1"
                                if (beanList[i].page_type==1){
                                    text_web.setText("")
                                    scroll_web.visibility=View.VISIBLE
                                    RichTextUtils.showRichHtmlWithImageContent(text_web,beanList[i].content)
                                }else{
                                    if (page_type==1){
                                        page=1
                                        typeid=beanList[i].id.toString()
                                        collectList5.clear()
                                        initAdapter5()
                                        getList()
                                    }else{
                                        page=1
                                        typeid=beanList[i].id.toString()
                                        collectList4.clear()
                                        initAdapter4()
                                        getList()
                                    }
                                }
                            } else {
                                beanList[i].status="0"
                            }
                        }
                        mChildAdapter!!.updateDataClear(beanList)
                    }
                    // When a top entry has no children but carries content (page_type 1), that
                    // content is shown in place of a child row.
                    if (beanList.size==0){
                        val bean=mBrandList[position1]
                        if (bean.page_type==1){
                            text_web.setText("")
                            scroll_web.visibility=View.VISIBLE
                            RichTextUtils.showRichHtmlWithImageContent(text_web,mBrandList[position1].content)
                        }
                    }
                }else{
                    val msg = json.optString("msg")
                    showToastShort(msg)
                }
            }
            // A successful submit swaps the form for the submitted panel; both outcomes toast the
            // server's msg.
            Config.START_BAO_POST_CODE ->{
                hideLoading()
                val json = JSONObject(string)
                val code = json.optInt("code")
                if (code==200){
                    val msg = json.optString("msg")
                    showToastShort(msg)
                    linear_bao.visibility=View.GONE
                    linear_bao_yes.visibility=View.VISIBLE
                    rv_child.visibility=View.GONE
                }else{
                    val msg = json.optString("msg")
                    showToastShort(msg)
                }
            }
            Config.START_LIST_CODE ->{
                hideLoading()
                val json = JSONObject(string)
                val code = json.optInt("code")
                // The list area is shown whatever the code, so a failed reply still leaves the
                // previous rows visible.
                smartRefreshLayout.visibility=View.VISIBLE
                when (code) {
                    200->{
                        val data = json.optString("data")
                        val articleList=gson!!.fromJson<ArrayList<MessageInfo>>(data, object :TypeToken<ArrayList<MessageInfo>>(){}.type )


                        // Page 1 replaces the rows and toggles the empty-state view, while later
                        // pages only append and leave that view as it is.
                        if (page==1){
                            if (page_type==1){
                                adapter5!!.updateDataClear(articleList)
                            }else{
                                adapter4!!.updateDataClear(articleList)
                            }

                            if (articleList.size == 0) {
                                linear_no_data.visibility = View.VISIBLE
                                recycler_start_list.visibility = View.GONE
                            } else {
                                linear_no_data.visibility = View.GONE
                                recycler_start_list.visibility = View.VISIBLE
                            }
                        }else{
                            if (page_type==1){
                                adapter5!!.updateData(articleList)
                            }else{
                                adapter4!!.updateData(articleList)
                            }

                        }
                        // Both calls are made because either a refresh or a load-more may be
                        // pending. The failure branch makes the same calls.
                        smartRefreshLayout.finishRefresh()
                        smartRefreshLayout.finishLoadMore()
                    }
                    else ->{
                        // Failure rolls the page back so the next load-more asks for the same page
                        // again; page 1 is never taken below 1.
                        if (page>1) page-=1
                        smartRefreshLayout.finishRefresh()
                        smartRefreshLayout.finishLoadMore()
                        val msg = json.optString("msg")
                        showToastShort(msg)
                    }
                }
            }

        }
    }

    /**
     * Clears earlier picks and dims the window to 0.6 while the chooser is open; closing it
     * restores full opacity.
     */
    private fun chooseImage() {
        picPathList.clear()
        cameraPath = ""
        pop = CustomPop(this)
        setAlpha(0.6f)
        pop!!.show(object:CustomPop.OnCheckListener{
            override fun onCamera() {
                chooseCameraOrPhoto = 1
                // If permissions are missing, the request code lets onRequestPermissionsResult
                // reopen the camera once the grants come back.
                if (checkCameraPremission()) {
                    PictureSelector.create(this@StartActivity)
                            .openCamera(PictureMimeType.ofImage())
                            .compress(true)
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                    pop!!.dismiss()
                } else {
                    ActivityCompat.requestPermissions(this@StartActivity, arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), CustomPop.CAMERA_PERMISSION_CODE)
                }
            }

            override fun onPhoto() {
                chooseCameraOrPhoto = 2
                // The gallery here allows from 1 to 9 images with preview, and every chosen image
                // is uploaded separately.
                if (checkPhotoPremission()) {
                    PictureSelector.create(this@StartActivity)
                            .openGallery(PictureMimeType.ofImage()) //全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                            .minSelectNum(1)
                            //最小选择数量
                            .maxSelectNum(9)
                            //最大图片选择数量
                            .previewImage(true)
                            //是否可预览图片
                            .selectionMode(PictureConfig.MULTIPLE)
                            //PictureConfig.SINGLE 单选;PictureConfig.MULTIPLE 多选
                            .isCamera(true)
                            .enableCrop(false)
                            .compress(true)
                            .glideOverride(160, 160)
                            .withAspectRatio(1, 1)
                            .rotateEnabled(false)
                            .forResult(PictureConfig.CHOOSE_REQUEST)
                    pop!!.dismiss()
                } else {
                    ActivityCompat.requestPermissions(this@StartActivity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), CustomPop.PHOTO_PERMISSION_CODE)
                }
            }

            override fun onClose() {
                pop!!.dismiss()
                setAlpha(1.0f)
            }
        })

    }

    /**
     * Reopens the picker only if every requested permission was granted; a denial does nothing.
     * The gallery opened here uses single selection without preview.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CustomPop.CAMERA_PERMISSION_CODE) {
            if (grantResults.size >= 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                PictureSelector.create(this)
                        .openCamera(PictureMimeType.ofImage())
                        .compress(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
            }
        } else if (requestCode == CustomPop.PHOTO_PERMISSION_CODE) {
            if (grantResults.size >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage()) //全部.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                        .minSelectNum(1)
                        //最小选择数量
                        .maxSelectNum(9)
                        //最大图片选择数量
                        .previewImage(false)
                        //是否可预览图片
                        .selectionMode(PictureConfig.SINGLE)
                        //PictureConfig.SINGLE 单选;PictureConfig.MULTIPLE 多选
                        .isCamera(true)
                        .enableCrop(false)
                        .compress(true)
                        .glideOverride(160, 160)
                        .withAspectRatio(1, 1)
                        .rotateEnabled(false)
                        .forResult(PictureConfig.CHOOSE_REQUEST)
            }
        }
    }

    /**
     * The same request code covers camera and gallery. Each picked image's compressed path is
     * uploaded separately, so three picks give three UPLOAD_CODE replies, each appended by
     * updatePic.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The camera and gallery paths share PictureConfig.CHOOSE_REQUEST.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            val list1 = PictureSelector.obtainMultipleResult(data)
            Log.i("mira","path---------->"+list1[0].compressPath)
            for (i in list1.indices) {
                HttpUtil.getInstance().postImageOneNoProgress(Config.UPLOAD_IMAGE_URL,list1[i].compressPath,Config.UPLOAD_CODE,handler,"file")
                showLoading("")
            }
        }
    }
    private var dialog_tips: Dialog? = null
    /**
     * Reuses the music-choice dialog layout and relabels its two options as male and female; a tap
     * writes the choice into text_bao_sex and closes the dialog.
     */
    private fun dialog_photo() {
        val inflater1 = layoutInflater
        val view1: View = inflater1.inflate(R.layout.dialog_choose_music, null)
        dialog_tips = AlertDialog.Builder(this).create()
        dialog_tips!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // show() runs before setContentView because AlertDialog sets up its own content when first
        // shown, which would replace a view set earlier.
        dialog_tips!!.show()
        dialog_tips!!.setContentView(view1)
        dialog_tips!!.setCanceledOnTouchOutside(true)
        val m = windowManager
        val d = m.defaultDisplay //为获取屏幕宽、高
        val p = dialog_tips!!.window!!.attributes //获取对话框当前的参数值
        // The window is made as wide as the screen, and its vertical offset is set to the screen
        // height.
        p.width = d.width //宽度设置为屏幕宽度
        p.y = d.height //纵向位置设为屏幕高度
        dialog_tips!!.window!!.attributes = p

        dialog_tips!!.findViewById<MediumTextView>(R.id.text_yuan).text = "男"
        dialog_tips!!.findViewById<MediumTextView>(R.id.text_ban).text = "女"

        dialog_tips!!.findViewById<MediumTextView>(R.id.text_choose_cancel).setOnClickListener { dialog_tips!!.dismiss()}
        dialog_tips!!.findViewById<MediumTextView>(R.id.text_yuan).setOnClickListener { text_bao_sex.text = "男"
            dialog_tips!!.dismiss() }
        dialog_tips!!.findViewById<MediumTextView>(R.id.text_ban).setOnClickListener { text_bao_sex.text = "女"
            dialog_tips!!.dismiss() }
    }
}
