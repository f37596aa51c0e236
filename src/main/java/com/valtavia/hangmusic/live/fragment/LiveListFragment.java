/*
 * Runs the live-streaming tab, which has a banner carousel, a list of rooms that are live now and
 * a list of past recordings, all under pull-to-refresh. initData creates the presenters, and they
 * report back through the delegate methods setLiveBannerList, setLiveingList, setLivedList and
 * setRtcToken, which fill the views. Tapping a live room or a live banner stores the room's group
 * id in mSelectLiveId and gets an RTC token. The code then logs into the live-room SDK, sets the
 * user's profile and checks that the group exists before opening the audience screen. Tapping a
 * recording opens playback at once when score_status is 2 and shows a score dialog first
 * otherwise, and every tap except a notice banner sends users with an empty uid to the login
 * screen.
 */
package com.valtavia.hangmusic.live.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;

import com.blankj.utilcode.util.ToastUtils;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseFragment;
import com.valtavia.hangmusic.course.resp.BannerItem;
import com.valtavia.hangmusic.live.act.LiveListMoreAct;
import com.valtavia.hangmusic.live.act.LiveNoticeAct;
import com.valtavia.hangmusic.live.act.LivePlayBackAct;
import com.valtavia.hangmusic.live.adapter.LiveListAdapter;
import com.valtavia.hangmusic.live.delegate.LiveBannerDelegate;
import com.valtavia.hangmusic.live.delegate.LiveListDelegate;
import com.valtavia.hangmusic.live.presenter.LiveBannerPresenter;
import com.valtavia.hangmusic.live.presenter.LiveListPresenter;
import com.valtavia.hangmusic.live.resp.LiveBrandResp;
import com.valtavia.hangmusic.live.resp.LiveListResp;
import com.valtavia.hangmusic.live.tencent.TencentLiveAudienceAct3;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.stx.xhb.androidx.XBanner;
import com.stx.xhb.androidx.transformers.Transformer;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.wt.weiutils.HHLog;
import com.wt.weiutils.utils.ImageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both delegates so that the two presenters, which are built with this as their
 * delegate, can push banner, list and token results back into the views.
 */
public class LiveListFragment extends BaseFragment implements LiveBannerDelegate, LiveListDelegate {

    // Tencent TRTC SDKAppID
    private static final int TRTC_SDK_APP_ID = 1400636193;

    @BindView(R.id.rv_liveing)
    RecyclerView               mLiveingRecyclerView;
    @BindView(R.id.liveing_empty)
    LinearLayout               mLiveingEmpty;
    @BindView(R.id.rv_lived)
    RecyclerView               mLivedRecyclerView;
    @BindView(R.id.lived_empty)
    LinearLayout               mLivedEmpty;
    @BindView(R.id.refreshLayout)
    RefreshLayout              refreshLayout;
    @BindView(R.id.home_banner)
    XBanner                    mBanner;
    private LiveListAdapter    mLiveingAdapter;
    private LiveListAdapter    mLivedAdapter;
    private LiveListPresenter  mPresenter;
    private LiveBannerPresenter mBannerPresenter;
    /**
     * Brand filter sent with every list request; it stays 0 until setSelectBrandId or
     * onRefreshAction changes it.
     */
    private int                mBrandId    = 0;
    /**
     * Null until setBrandList runs; it is handed to the "more" screens as a Serializable extra,
     * and while null that extra is null.
     */
    List<LiveBrandResp> mBrandList = null;
    /**
     * Group id of the room the user last chose, written by a banner or live-list tap before the
     * token step and read later by setRtcToken and its login callback, so a second tap before
     * those callbacks run replaces it.
     */
    private int                mSelectLiveId = 0;

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected int getRootLayoutResID() {
        return R.layout.fragment_live_list;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // init refresh layout
        initRefreshLayout();
        // init banner view
        initBanner();
        // init live recycler view
        initLiveingRecyclerView();
        // init played recycler view
        initLivedRecyclerView();
    }

    private void initRefreshLayout() {
        // Content is blocked during a refresh until hideLoading calls finishRefresh, so a failed
        // load must still reach hideLoading or the list stays locked.
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(false);
        // A pull reloads both the banner and the live lists; see onRefreshListener.
        refreshLayout.setOnRefreshListener(new onRefreshListener());
    }

    private void initBanner() {
        mBanner.setPageTransformer(Transformer.Default);
        mBanner.setPageChangeDuration(1000);
        mBanner.setAutoPalyTime(3000);
        mBanner.setSlideScrollMode(1);
        mBanner.setAllowUserScrollable(true);
        mBanner.setAutoPlayAble(true);
        mBanner.setPointsIsVisible(true);
        mBanner.setPointPosition(1);
        mBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // The cast holds because setLiveBannerList only supplies BannerItem data, and the
                // page layout base_banner_radius_item must contain an iv_banner view.
                BannerItem item = (BannerItem)model;
                ImageView imageView = view.findViewById(R.id.iv_banner);
                ImageUtil.getInstance().loadImageNoTransformation(getContext(), imageView, 0, item.getIcon_path());
            }
        });

        mBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                BannerItem item = (BannerItem)model;
                // Dispatches on the banner type: 1 joins a live room, 2 opens a recording, and any
                // other value opens the notice screen.
                if (item.getType() == 1) { // live
                    if (getUid().isEmpty()) {
                        goToLoginAction();
                        return;
                    }
                    // An empty token is taken to mean the anchor is not broadcasting, so the code
                    // shows a toast and goes no further.
                    if (item.getToken().isEmpty()) {
                        showToast("当前主播暂未开播！");
                        return;
                    }
                    // A live banner's target_id is the anchor's uid (sent on as liveId); the room
                    // (group) id is the live_id of the listed room with the same room number.
                    mSelectLiveId = liveIdOfRoom(item.getRoom_number(), item.getTarget_id());
                    // The banner already carries its own token, so setRtcToken is called directly
                    // and no token request goes to the presenter.
                    setRtcToken(item.getTarget_id(), item.getRoom_number(), item.getToken());
                } else if (item.getType() == 2) { // record
                    if (getUid().isEmpty()) {
                        goToLoginAction();
                        return;
                    }
                    // For example, a banner with score_status 2 opens playback at once, while
                    // score_status 1 with use_score 10 shows the dialog with 10, and only its
                    // confirm button opens playback.
                    if (item.getScore_status() == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("liveId", item.getTarget_id());
                        onIntent(LivePlayBackAct.class, bundle);
                    } else
                        showLivedComplete(item.getTarget_id(), item.getUse_score());
                } else {
                    // This branch does no login check, unlike the live and record branches.
                    Bundle bundle = new Bundle();
                    bundle.putInt("liveId", item.getTarget_id());
                    onIntent(LiveNoticeAct.class, bundle);
                }
            }
        });
    }

    /**
     * Scans the rows currently loaded in the live list and returns the live_id of the first row
     * whose room number matches. For example, if room "A1" is listed with live_id 57, the result
     * is 57; if roomNumber is null or no listed room has that number, fallback is returned
     * unchanged.
     */
    private int liveIdOfRoom(String roomNumber, int fallback) {
        for (LiveListResp live : mLiveingAdapter.getData()) {
            if (roomNumber != null && roomNumber.equals(live.getRoom_number())) return live.getLive_id();
        }
        return fallback;
    }

    private void initLiveingRecyclerView() {
        mLiveingRecyclerView.setHasFixedSize(true);
        mLiveingRecyclerView.setNestedScrollingEnabled(false);
        mLiveingRecyclerView.setFocusableInTouchMode(false);
        mLiveingRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mLiveingAdapter = new LiveListAdapter(mLiveingRecyclerView);
        // false marks this adapter as the live list; the recordings adapter gets true.
        mLiveingAdapter.setLived(false);
        mLiveingRecyclerView.setAdapter(mLiveingAdapter);
        mLiveingRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Uses a child-click listener, so only taps on the rel_item view inside a row are acted
        // on.
        mLiveingAdapter.setOnItemChildClickListener(new onLiveingItemClickListener());
    }

    private void initLivedRecyclerView() {
        mLivedRecyclerView.setHasFixedSize(true);
        mLivedRecyclerView.setNestedScrollingEnabled(false);
        mLivedRecyclerView.setFocusableInTouchMode(false);
        mLivedRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mLivedAdapter = new LiveListAdapter(mLivedRecyclerView);
        mLivedAdapter.setLived(true);
        mLivedRecyclerView.setAdapter(mLivedAdapter);
        mLivedRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mLivedAdapter.setOnItemChildClickListener(new onItemClickListener());
    }

    /**
     * Only stores the id and does not reload; onRefreshAction stores it and reloads.
     */
    public void setSelectBrandId(int brandId) {
        this.mBrandId = brandId;
    }

    /**
     * Copies the entries into the fragment's own list, so later changes to the caller's list are
     * not seen. brandList must not be null, because ArrayList.addAll throws on null.
     */
    public void setBrandList(List<LiveBrandResp> brandList) {
        if (mBrandList == null)
            mBrandList = new ArrayList<>();
        mBrandList.clear();
        mBrandList.addAll(brandList);
    }

    public int getBrandId() {
        return this.mBrandId;
    }

    @Override
    protected void initData() {
        // The null checks let initData run again without replacing presenters that already exist.
        if (mPresenter == null)
            mPresenter = new LiveListPresenter(this);
        if (mBannerPresenter == null)
            mBannerPresenter = new LiveBannerPresenter(this);
        // Only the banner loads here; the live lists load on a pull-to-refresh or on
        // onRefreshAction.
        mBannerPresenter.getLiveBannerAction();
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
    }

    public void onRefreshAction(int brandId) {
        // The brand id is stored even before initData has created the presenter, but no request is
        // made until then.
        mBrandId = brandId;
        if (mPresenter != null)
            mPresenter.getLiveListAction(1, 1, getBrandId(), "");
    }

    @OnClick(R.id.tv_more)
    public void onMoreClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("brandList", (Serializable) mBrandList);
        bundle.putString("title", "所有直播");
        // moreType picks which list the shared "more" screen shows: 2 here and 4 for the playback
        // button.
        bundle.putInt("moreType", 2);
        onIntent(LiveListMoreAct.class, bundle);
    }

    @OnClick(R.id.tv_playback_more)
    public void onPlayBackMoreClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("brandList", (Serializable) mBrandList);
        bundle.putString("title", "所有回放");
        bundle.putInt("moreType", 4);
        onIntent(LiveListMoreAct.class, bundle);
    }

    @Override
    public void setLiveBannerList(List<BannerItem> liveBannerList) {
        // Replaces every banner page with the new items through the page layout that loadBanner
        // fills.
        mBanner.setBannerData(R.layout.base_banner_radius_item, liveBannerList);
    }

    private void showLivedComplete(int liveId, int score) {
        // Only the tv_confirm button opens playback; any other click id the dialog reports does
        // nothing here.
        LivedDialog liveEndDialog = new LivedDialog(getContext(), new LivedDialog.OnClick() {
            @Override
            public void click(View view) {
                switch (view.getId()) {
                    case R.id.tv_confirm:
                        Bundle bundle = new Bundle();
                        bundle.putInt("liveId", liveId);
                        onIntent(LivePlayBackAct.class, bundle);
                        break;
                }
            }
        });
        liveEndDialog.setCanceledOnTouchOutside(true);
        liveEndDialog.show();
        liveEndDialog.setScore(score);
    }

    @Override
    public void setLiveingList(List<LiveListResp> liveList) {
        // With an empty list, the recycler is hidden and the empty view is shown, while the
        // adapter keeps its previous rows.
        if (liveList.size() == 0) {
            mLiveingRecyclerView.setVisibility(View.GONE);
            mLiveingEmpty.setVisibility(View.VISIBLE);
            return;
        }
        mLiveingRecyclerView.setVisibility(View.VISIBLE);
        mLiveingEmpty.setVisibility(View.GONE);
        mLiveingAdapter.setData(liveList);
    }

    @Override
    public void setLivedList(List<LiveListResp> liveList) {
        // Marks load-more as finished with no more data on every delivery, including an empty one.
        refreshLayout.finishLoadMoreWithNoMoreData();
        if (liveList.size() == 0) {
            mLivedRecyclerView.setVisibility(View.GONE);
            mLivedEmpty.setVisibility(View.VISIBLE);
            return;
        }
        mLivedRecyclerView.setVisibility(View.VISIBLE);
        mLivedEmpty.setVisibility(View.GONE);
        mLivedAdapter.setData(liveList);
    }

    @Override
    public void setRtcToken(int liveId, String roomNumber, String rtcToken) {
        if (getUid().isEmpty()) {
            goToLoginAction();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("group_id", mSelectLiveId);
        bundle.putInt("liveId", liveId);
        bundle.putString("roomNumber", roomNumber);
        bundle.putString("rtcToken", rtcToken);

        // The user model is saved to UserModelManager before login, so code that reads it later
        // sees the current user.
        final TRTCLiveRoom liveRoom = TRTCLiveRoom.sharedInstance(getContext());
        final UserModel userModel    = new UserModel();
        userModel.userId = getUid();
        userModel.userName = getNickName();
        userModel.userAvatar = getUserAvatar();
        userModel.userSig = GenerateTestUserSig2.genTestUserSig(getUid());
        UserModelManager.getInstance().setUserModel(userModel);
        // Login runs asynchronously, and only code 0 goes on to setSelfProfile. The room is
        // entered only when that second call also returns 0; any other code shows msg in a long
        // toast.
        liveRoom.login(TRTC_SDK_APP_ID, userModel.userId, userModel.userSig, new TRTCLiveRoomDef.TRTCLiveRoomConfig(false, "http://3891.liveplay.myqcloud.com/live"), new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    // after login, set own nickname and avatar, then enter the room
                    liveRoom.setSelfProfile(userModel.userName, userModel.userAvatar, new TRTCLiveRoomCallback.ActionCallback() {
                        @Override
                        public void onCallback(int code, String msg) {
                            if (code == 0)
                                enterRoom(mSelectLiveId, bundle);
                            else
                                ToastUtils.showLong(msg);
                        }
                    });
                } else {
                    ToastUtils.showLong(msg);
                }
            }
        });
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Also ends the pull-to-refresh animation that setDisableContentWhenRefresh locked.
        refreshLayout.finishRefresh();
    }

    private void goToLoginAction() {
        onIntent(CodeActivity.class);
    }

    private class onRefreshListener implements OnRefreshListener {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            mBannerPresenter.getLiveBannerAction();
            // Uses the brand id stored at the time of the pull.
            mPresenter.getLiveListAction(1, 1, getBrandId(), "");
        }
    }

    class onLiveingItemClickListener implements BGAOnItemChildClickListener {
        @Override
        public void onItemChildClick(ViewGroup parent, View childView, int position) {
            // The row is looked up before the login check, so position must be valid even for
            // users who are not logged in.
            LiveListResp liveListItem = mLiveingAdapter.getData().get(position);
            if (getUid().isEmpty()) {
                goToLoginAction();
                return;
            }
            switch (childView.getId()) {

                case R.id.rel_item:
                    // Stored before the token request because setRtcToken reads it when the result
                    // arrives.
                    mSelectLiveId = liveListItem.getLive_id();
                    // Sends the anchor's uid and room number; the token comes back through
                    // setRtcToken.
                    mPresenter.getLiveTokenAction(liveListItem.getUid(), liveListItem.getRoom_number());
                    break;
                default:
                    break;
            }
        }
    }


    class onItemClickListener implements BGAOnItemChildClickListener {
        @Override
        public void onItemChildClick(ViewGroup parent, View childView, int position) {
            LiveListResp liveListItem = mLivedAdapter.getData().get(position);
            switch (childView.getId()) {
                case R.id.rel_item:
                    if (getUid().isEmpty()) {
                        goToLoginAction();
                        return;
                    }
                    if (liveListItem.getScore_status() == 2) {
                        Bundle bundle = new Bundle();
                        // Recordings are identified by rec_id, not live_id, both for playback and
                        // for the score dialog.
                        bundle.putInt("liveId", liveListItem.getRec_id());
                        onIntent(LivePlayBackAct.class, bundle);
                    } else
                        showLivedComplete(liveListItem.getRec_id(), liveListItem.getUse_score());
                    break;
                default:
                    break;
            }
        }
    }

    private void enterRoom(int groupId, Bundle bundle) {
        // The numeric group id is sent as its decimal string, for example 57 becomes "57".
        LiveRoomManager.getInstance().getGroupInfo(groupId + "", new LiveRoomManager.GetGroupInfoCallback() {
            @Override
            public void onSuccess(V2TIMGroupInfoResult resultInfo) {
                // The audience screen opens only when the lookup succeeds and isRoomExist returns
                // true; a failed lookup only shows msg.
                if (isRoomExist(resultInfo)) {
                    onIntent(TencentLiveAudienceAct3.class, bundle);
                } else {
                    showToast("当前房间不存在");
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                ToastUtils.showLong(msg);
            }
        });
    }

    /**
     * Returns true only for a non-null result whose result code is 0; a null result is logged and
     * counts as a missing room.
     */
    private boolean isRoomExist(V2TIMGroupInfoResult resultInfo) {
        if (resultInfo != null) {
            return resultInfo.getResultCode() == 0;
        } else {
            HHLog.e("TAG", "room not exist result is null");
            return false;
        }
    }

}
