/*
 * Shows a paged list of live sessions filtered by brand, with one tab per entry in the intent's
 * brandList extra. Choosing a tab or pulling to refresh resets to page 1 and an empty list;
 * loading more increments the page. Both ask LiveListPresenter for moreType, page and the selected
 * brand id. setLiveingList appends each delivered page and switches between the list and the empty
 * view. For moreType 2, tapping an item requests a token, and setRtcToken then logs into the live
 * room, sets the profile, checks that the group exists and opens the audience screen. Other types
 * show a score dialog whose confirm opens playback.
 */
package com.valtavia.hangmusic.live.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;

import com.androidkun.xtablayout.XTabLayout;
import com.blankj.utilcode.util.ToastUtils;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.live.adapter.LiveListAdapter;
import com.valtavia.hangmusic.live.delegate.LiveListDelegate;
import com.valtavia.hangmusic.live.presenter.LiveListPresenter;
import com.valtavia.hangmusic.live.resp.LiveBrandResp;
import com.valtavia.hangmusic.live.resp.LiveListResp;
import com.valtavia.hangmusic.live.tencent.TencentLiveAudienceAct2;
import com.valtavia.hangmusic.live.tencent.model.LiveRoomManager;
import com.valtavia.hangmusic.live.tencent.model.TRTCLiveRoom;
import com.valtavia.hangmusic.live.tencent.model.TRTCLiveRoomCallback;
import com.valtavia.hangmusic.live.tencent.model.TRTCLiveRoomDef;
import com.valtavia.hangmusic.live.tencent.model.basic.UserModel;
import com.valtavia.hangmusic.live.tencent.model.basic.UserModelManager;
import com.valtavia.hangmusic.live.tencent.utils.GenerateTestUserSig2;
import com.valtavia.hangmusic.utils.dialog.LivedDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.wt.weiutils.HHLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多直播
 */
public class LiveListMoreAct extends BaseActivity implements LiveListDelegate {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;
    @BindView(R.id.base_empty_layout)
    LinearLayout mEmptyLayout;

    /**
     * Holds -1 until initTabLayout sets it to the first brand's id; every list request sends the
     * current value.
     */
    private int mSelectBrandId = -1;
    /**
     * One-based page number: refresh sets it to 1, and each load-more adds one.
     */
    private int page = 1;
    private LiveListAdapter mAdapter;
    private List<LiveListResp> mLiveList;
    private LiveListPresenter mPresenter;
    /**
     * Id of the tapped live item, saved before the token request so setRtcToken can pass it as
     * group_id and use it as the group to look up.
     */
    private int mSelectLiveId = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.act_live_list_more;
    }

    @Override
    protected void init() {
        // Tabs need brandList, and the refresh layout and adapter must exist before initData
        // triggers the first load.
        setTitle(getShowTitle());
        initTabLayout();
        initRefreshLayout();
        initLiveRecyclerView();
    }

    @Override
    protected void initData() {
        // The presenter is created only once; onRefreshAction calls it directly, so it must exist
        // before any refresh or tab change.
        if (mPresenter == null) {
            mPresenter = new LiveListPresenter(this);
        }
        onRefreshAction();
    }

    private void initTabLayout() {
        tabLayout.setTabMode(XTabLayout.MODE_SCROLLABLE);
        // Tabs are added in list order, so a tab's position is also its index in brandList.
        for (LiveBrandResp titleModel : getBrandList()) {
            tabLayout.addTab(tabLayout.newTab().setText(titleModel.getTitle()));
        }
        // brandList needs at least one entry; get(0) throws on an empty list.
        mSelectBrandId = getBrandList().get(0).getId();
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // The tab position indexes brandList directly, e.g. the third tab selects
                // brandList.get(2).
                int position = tab.getPosition();
                LiveBrandResp brand = getBrandList().get(position);
                mSelectBrandId = brand.getId();
                onRefreshAction();
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    private void initRefreshLayout() {
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // With auto load-more off, the next page loads only when the user pulls up.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(new onRefreshListener());
        refreshLayout.setOnLoadMoreListener(new onLoadMoreListener());
    }

    private void initLiveRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusableInTouchMode(false);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new LiveListAdapter(mRecyclerView);
        // moreType 2 marks the adapter as not lived; every other value marks it as lived.
        if (getMoreType() == 2) {
            mAdapter.setLived(false);
        } else {
            //回放
            mAdapter.setLived(true);
        }
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter.setOnItemChildClickListener(new onItemClickListener());
    }

    private List<LiveBrandResp> getBrandList() {
        // Unchecked cast: the extras must carry brandList as a serializable list, and getExtras()
        // returning null would throw here.
        return (List<LiveBrandResp>) getIntent().getExtras().getSerializable("brandList");
    }

    private String getShowTitle() {
        return getIntent().getExtras().getString("title");
    }

    private int getMoreType() {
        // getInt returns 0 when moreType is absent, and 0 is treated like any other value other
        // than 2.
        return getIntent().getExtras().getInt("moreType");
    }

    private void onRefreshAction() {
        if (mLiveList == null) {
            mLiveList = new ArrayList<>();
        }
        // A fresh list ensures that setLiveingList's addAll starts from empty after a refresh.
        mLiveList = new ArrayList<>();
        page = 1;
        // The last argument is always an empty string on this screen.
        mPresenter.getLiveListAction(getMoreType(), page, getBrandId(), "");
    }

    private void onLoadMoreAction() {
        // Incremented before the request, so the request asks for the page after the last one
        // shown.
        page++;
        mPresenter.getLiveListAction(getMoreType(), page, getBrandId(), "");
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public int getBrandId() {
        return mSelectBrandId;
    }

    @Override
    public void setLiveingList(List<LiveListResp> list) {
        // A null page is treated as an empty page.
        if (list == null) {
            list = new ArrayList<>();
        }
        // An empty page switches the footer to no-more-data; a non-empty page re-enables loading.
        // Example: page 1 returns 10 items and page 2 returns 0, so the list keeps 10 and the
        // footer says no more data.
        if (list.size() == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.resetNoMoreData();
        }
        // Appends rather than replaces; only onRefreshAction resets the list.
        mLiveList.addAll(list);
        // Emptiness is judged on the accumulated list, so an empty later page never hides rows
        // already shown.
        if (mLiveList.size() == 0) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            // The adapter is given the whole accumulated list each time.
            mAdapter.setData(mLiveList);
        }
    }

    /**
     * Left empty; this screen uses only setLiveingList.
     */
    @Override
    public void setLivedList(List<LiveListResp> list) {

    }

    @Override
    public void hideLoading() {
        // Also ends both the refresh and the load-more animations, whichever is running.
        super.hideLoading();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    class onItemClickListener implements BGAOnItemChildClickListener {
        @Override
        public void onItemChildClick(ViewGroup parent, View childView, int position) {
            // position indexes the adapter's own data, which is the list passed in setLiveingList.
            LiveListResp model = mAdapter.getData().get(position);
            // Only the rel_item child reacts to a click.
            if (childView.getId() == R.id.rel_item) {
                //观看直播
                if (getMoreType() == 2) {
                    // Saved now so it can be read when the token arrives in setRtcToken.
                    mSelectLiveId = model.getLive_id();
                    // The token reply comes back through setRtcToken.
                    mPresenter.getLiveTokenAction(model.getUid(), model.getRoom_number());
                } else {
                    //已结束
                    LivedDialog dialog = new LivedDialog(getContext(), new LivedDialog.OnClick() {
                        @Override
                        public void click(View view) {
                            if (view.getId() == R.id.tv_confirm) {
                                Bundle bundle = new Bundle();
                                // Playback is opened with the item's rec_id under the key liveId.
                                bundle.putInt("liveId", model.getRec_id());
                                onIntent(LivePlayBackAct.class, bundle);
                            }
                        }
                    });
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    //设置积分
                    dialog.setScore(model.getUse_score());
                }
            }
        }
    }

    /**
     * Login, setSelfProfile and enterRoom run in a chain: each step starts only when the previous
     * callback returns code 0, and any other code stops the chain without a message.
     */
    @Override
    public void setRtcToken(int liveId, String roomNumber, String rtcToken) {
        Bundle bundle = new Bundle();
        // group_id comes from the saved mSelectLiveId, not from the liveId parameter.
        bundle.putInt("group_id", mSelectLiveId);
        bundle.putInt("liveId", liveId);
        bundle.putString("roomNumber", roomNumber);
        bundle.putString("rtcToken", rtcToken);
        TRTCLiveRoom liveRoom = TRTCLiveRoom.sharedInstance(getContext());
        UserModel userModel = new UserModel();
        userModel.userId = getUid();
        userModel.userName = getNickName();
        userModel.userAvatar = getUserAvatar();
        // The user signature is generated locally from the uid.
        userModel.userSig =  GenerateTestUserSig2.genTestUserSig(getUid());
        // Stored in UserModelManager before login.
        UserModelManager.getInstance().setUserModel(userModel);
        TRTCLiveRoomDef.TRTCLiveRoomConfig liveRoomConfig =
                new TRTCLiveRoomDef.TRTCLiveRoomConfig(false, "http://3891.liveplay.myqcloud.com/live");
        liveRoom.login(1400636193, userModel.userId, userModel.userSig, liveRoomConfig, new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    liveRoom.setSelfProfile(userModel.userName, userModel.userAvatar, new TRTCLiveRoomCallback.ActionCallback() {
                        @Override
                        public void onCallback(int code, String msg) {
                            if (code == 0) {
                                enterRoom(mSelectLiveId, bundle);
                            }
                        }
                    });
                }
            }
        });
    }

    private void enterRoom(int groupId, Bundle bundle) {
        // The group id is sent to the lookup as a decimal string.
        LiveRoomManager.getInstance().getGroupInfo(groupId + "", new LiveRoomManager.GetGroupInfoCallback() {
            @Override
            public void onSuccess(V2TIMGroupInfoResult groupInfoResult) {
                // The audience screen opens only when the lookup result code is 0.
                if (isRoomExist(groupInfoResult)) {
                    onIntent(TencentLiveAudienceAct2.class, bundle);
                } else {
                    showToast("当前房间不存在");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Lookup failures show the message from the callback as a long toast.
                ToastUtils.showLong(msg);
            }
        });

    }


    /**
     * A null result counts as a room that does not exist; otherwise only result code 0 counts as
     * existing.
     */
    private boolean isRoomExist(V2TIMGroupInfoResult groupInfoResult) {
        if (groupInfoResult == null) {
            HHLog.e("TAG","room not exist result is null");
            return false;
        }
        if (groupInfoResult.getResultCode() == 0) {
            return true;
        } else {
            return false;
        }
    }


}
