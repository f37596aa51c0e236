/*
 * Shows paged search results for a keyword, with two tabs that switch between live rooms (search
 * type 3) and replays (search type 4). Every fresh search goes through onRefreshAction, which
 * replaces the shared mLiveList and resets the page to 1, while load-more asks for the next page.
 * The presenter sends each page back through setLiveingList or setLivedList, which append it to
 * mLiveList and switch between the list and the empty view. Tapping a live item requests a room
 * token, which arrives in setRtcToken and runs a login, a profile update and a group lookup before
 * the audience screen opens. Tapping a replay shows a charge dialog that opens playback on
 * confirm.
 */
package com.valtavia.hangmusic.live.act;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.live.adapter.LiveListAdapter;
import com.valtavia.hangmusic.live.delegate.LiveListDelegate;
import com.valtavia.hangmusic.live.presenter.LiveListPresenter;
import com.valtavia.hangmusic.live.resp.LiveListResp;
import com.valtavia.hangmusic.live.tencent.TencentLiveAudienceAct2;
import com.valtavia.hangmusic.live.tencent.model.LiveRoomManager;
import com.valtavia.hangmusic.live.tencent.model.TRTCLiveRoom;
import com.valtavia.hangmusic.live.tencent.model.TRTCLiveRoomCallback;
import com.valtavia.hangmusic.live.tencent.model.TRTCLiveRoomDef;
import com.valtavia.hangmusic.live.tencent.model.basic.UserModel;
import com.valtavia.hangmusic.live.tencent.model.basic.UserModelManager;
import com.valtavia.hangmusic.live.tencent.utils.GenerateTestUserSig2;
import com.valtavia.hangmusic.login.CodeActivity;
import com.valtavia.hangmusic.utils.dialog.LivedDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.wt.weiutils.HHLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播搜索
 */
public class LiveSearchAct extends BaseActivity implements LiveListDelegate {
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(com.wt.weiutils.R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.base_empty_layout)
    LinearLayout mEmptyLayout; // 空页面

    @BindView(R.id.etKeywords)
    EditText etKeywords;
    @BindView(R.id.searchLayout)
    LinearLayout searchLayout;

    /**
     * Results from every page loaded since the last refresh. It is replaced by a new list in
     * onRefreshAction and appended to by both result callbacks, so it stays null until the first
     * refresh runs.
     */
    private List<LiveListResp> mLiveList;
    private LiveListAdapter mAdapter;
    /**
     * Last page requested. A refresh resets it to 1 and load-more increments it before asking, so
     * the first load-more after a refresh requests page 2.
     */
    private int mPage = 1;
    /**
     * 3 means the live tab and 4 the replay tab (tab positions 0 and 1). It is the first argument
     * of every list request and also decides what an item tap does.
     */
    private int mSearchType = 3; //默认直播
    private LiveListPresenter mPresenter;
    /**
     * Stored when a live item is tapped, before the token request, because the asynchronous
     * setRtcToken reads it later for the group_id extra and the room lookup.
     */
    private int mSelectLiveId = 0; //点击的直播Id
    @Override
    protected int getLayoutId() {
        return R.layout.act_live_search;
    }

    @Override
    protected void init() {
        setBackText("搜索");
        initRefreshLayout();
        initTabLayout();
        initSearchListener();
        initLiveRecyclerView();
    }

    @Override
    protected void initData() {
        // Puts the launching keyword into the box. Every request reads the keyword back from the
        // box through getKeywords, so this must happen before the first refresh.
        etKeywords.setText(getIntentKeywords());
        // The presenter is created here before onRefreshAction, which would otherwise call it
        // while it is still null.
        if (mPresenter == null){
            mPresenter = new LiveListPresenter(this);
        }
        onRefreshAction();
    }


    private void initTabLayout() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        tabLayout.addTab(tabLayout.newTab().setText("直播"));
        tabLayout.addTab(tabLayout.newTab().setText("回放"));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs changes the search type and the adapter mode together, then
                // searches again from page 1, so no rows of the old type stay in the list.
                if (tab.getPosition() == 0){  // 直播
                    mSearchType = 3;
                    mAdapter.setLived(false);
                } else {
                    mSearchType = 4;
                    mAdapter.setLived(true);
                }

                onRefreshAction();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initRefreshLayout() {
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // With auto load-more off, the next page is requested only when the user pulls up, through
        // onLoadMoreAction.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new onRefreshListener());
        refreshLayout.setOnLoadMoreListener(new onLoadMoreListener());
    }


    private class onRefreshListener implements OnRefreshListener {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            onRefreshAction();
        }
    }

    private class onLoadMoreListener implements OnLoadMoreListener {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            onLoadMoreAction();
        }
    }

    private void initLiveRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new LiveListAdapter(mRecyclerView);
        // mSearchType still holds its default 3 at this point, so the adapter starts in live mode
        // to match the first tab.
        if (mSearchType == 3){  // 直播
            mAdapter.setLived(false);
        } else {
            mAdapter.setLived(true);
        }
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter.setOnItemChildClickListener(new onItemClickListener());

    }

    class onItemClickListener implements BGAOnItemChildClickListener {

        @Override
        public void onItemChildClick(ViewGroup parent, View childView, int position) {
            // The position indexes the adapter data, which is mLiveList after the last setData
            // call.
            LiveListResp model = mAdapter.getData().get(position);
            // An empty uid means no logged-in user, so the tap opens the login screen and does
            // nothing else.
            if (getUid().isEmpty()){
                onIntent(CodeActivity.class);
            return;
            }
            if (childView.getId() == R.id.rel_item){
                // For live items, the answer to the token request comes back asynchronously in
                // setRtcToken.
                if (mSearchType == 3){  // 如果是直播

                    mSelectLiveId = model.getLive_id();
                    // 获取房间token
                    mPresenter.getLiveTokenAction(model.getUid(),model.getRoom_number());
                } else {
                    // 如果是回放
                    // 显示播放收费
                    LivedDialog liveDialog = new LivedDialog(getContext(), new LivedDialog.OnClick() {
                        @Override
                        public void click(View view) {
                            if (view.getId() == R.id.tv_confirm){

                                Bundle bundle = new Bundle();
                                // A replay is opened by the item's rec_id under the key "liveId",
                                // not by its live_id.
                                bundle.putInt("liveId",model.getRec_id());
                                onIntent(LivePlayBackAct.class,bundle);
                            }
                        }
                    });
                    liveDialog.setCanceledOnTouchOutside(true);
                    liveDialog.show();
                    liveDialog.setScore(model.getUse_score());
                }

            }

        }
    }

    @Override
    public void setLiveingList(List<LiveListResp> list) {
        // A null page is treated as an empty page: load-more is marked as having no more data and
        // nothing is appended.
        if (list == null) list = new ArrayList<>();
        // An empty page stops further load-more. A non-empty page clears that flag, so pulling up
        // works again after a new search.
        if (list.size() == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.resetNoMoreData();
        }
        mLiveList.addAll(list);
        // The check uses the total list, not this page. For example, an empty page 3 after two
        // full pages sets no-more-data but keeps the list visible.
        if (mLiveList.size() == 0) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mAdapter.setData(mLiveList);
        }
    }

    /**
     * Same steps as setLiveingList. The replay tab's results arrive here.
     */
    @Override
    public void setLivedList(List<LiveListResp> list) {
        if (list == null) list = new ArrayList<>();
        if (list.size() == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.resetNoMoreData();
        }
        mLiveList.addAll(list);
        if (mLiveList.size() == 0) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mAdapter.setData(mLiveList);
        }
    }

    @Override
    public void setRtcToken(int liveId, String roomNumber, String rtcToken) {
        // Login is checked again because the token request is asynchronous.
        if (getUid().isEmpty()) {
            showToast("当前账号未登录");
            return;
        }

        // 获取直播间信息
        Bundle bundle = new Bundle();
        // group_id is the tapped item's live_id saved earlier. liveId, roomNumber and rtcToken are
        // the values returned with the token.
        bundle.putInt("group_id",mSelectLiveId);
        bundle.putInt("liveId",liveId);
        bundle.putString("roomNumber",roomNumber);
        bundle.putString("rtcToken",rtcToken);

        TRTCLiveRoom liveRoom  = TRTCLiveRoom.sharedInstance(getContext());

        UserModel userModel = new UserModel();
        userModel.userId = getUid();
        userModel.userName = getNickName();
        userModel.userAvatar = getUserAvatar();
        // The user signature is generated locally from the uid and stored with the profile in
        // UserModelManager for later screens.
        userModel.userSig = GenerateTestUserSig2.genTestUserSig(getUid());
        UserModelManager.getInstance().setUserModel(userModel);

        // Login, then setSelfProfile, then enterRoom run one after another through callbacks. A
        // non-zero code at either step stops the chain without any message to the user.
        liveRoom.login(1400636193,userModel.userId,userModel.userSig, new TRTCLiveRoomDef.TRTCLiveRoomConfig(false,
                        "http://liveplay.example/live"),
                new TRTCLiveRoomCallback.ActionCallback() {
                    @Override
                    public void onCallback(int code, String msg) {
                        if (code == 0) {
                            // 登录成功之后设置用户昵称和头像
                            liveRoom.setSelfProfile(userModel.userName, userModel.userAvatar, new TRTCLiveRoomCallback.ActionCallback() {
                                @Override
                                public void onCallback(int code, String msg) {
                                    if (code == 0) {
                                        // 进入房间
                                        enterRoom(mSelectLiveId, bundle);
                                    }
                                }
                            });
                        }
                    }
                });
    }

    private String getIntentKeywords() {
        // Needs the launching intent to carry extras. Without a "keywords" entry it returns null.
        return getIntent().getExtras().getString("keywords");
    }

    private String getKeywords() {
        return etKeywords.getText().toString().trim();
    }

    private void initSearchListener() {
        // The cursor stays hidden until the box is tapped, and it hides again whenever the text
        // becomes empty.
        etKeywords.setCursorVisible(false);
        etKeywords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etKeywords.setCursorVisible(true);
            }
        });

        etKeywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is trimmed first, so a box holding only spaces counts as empty and
                // searchLayout shows.
                if (getKeywords().isEmpty()) {
                    etKeywords.setCursorVisible(false);
                    searchLayout.setVisibility(View.VISIBLE);
                } else {
                    searchLayout.setVisibility(View.GONE);
                }
            }
        });

        etKeywords.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done is consumed but only logged. Only the Search action starts a new search
                // with the current text.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    HHLog.e("TAG", "onEditorAction: IME_ACTION_DONE");
                    return true;
                } else if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onRefreshAction();
                    return true;
                }
                return false;
            }
        });
    }


    private void onRefreshAction() {
        // A new list is created rather than clearing the old one. The following result callback
        // appends page 1 to it.
        mLiveList = new ArrayList<>();
        mPage = 1;
        // The page argument is 1 directly, matching the reset of mPage.
        mPresenter.getLiveListAction(mSearchType,1,0,getKeywords());
    }

    private void onLoadMoreAction() {
        mPage += 1;
        mPresenter.getLiveListAction(mSearchType,mPage,0,getKeywords());
    }

    @Override
    public void hideLoading() {
        // Both indicators are stopped because this runs after either a refresh or a load-more
        // request, and only one of them is active.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        super.hideLoading();
    }

    // 进入直播房间
    private void enterRoom(int roomID, Bundle bundle) {
        // The room id is passed as its decimal string, for example 57 becomes "57", as the group
        // id to look up.
        LiveRoomManager.getInstance().getGroupInfo(roomID + "", new LiveRoomManager.GetGroupInfoCallback() {
            @Override
            public void onSuccess(V2TIMGroupInfoResult result) {
                //主播已经创建好房间，开始拉流
                if (isRoomExist(result)) {
                    onIntent(TencentLiveAudienceAct2.class,bundle);
                } else {
                    showToast("当前房间不存在");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Lookup failures show only the returned message; no screen is opened.
                ToastUtils.showLong(msg);
            }
        });
    }
    /**
     * A room counts as existing only when the result is non-null and its result code is 0.
     */
    private boolean isRoomExist(V2TIMGroupInfoResult result) {
        if (result == null) {
            HHLog.e("TAG","room not exist result is null");
            return false;
        }
        if (result.getResultCode() != 0) {
            return false;
        }
        return true;
    }
}
