/*
 * Shows a viewer screen for one live room: it joins the room through the shared TRTCLiveRoom
 * instance and pulls the anchor's stream into the video view with a separate V2TXLivePlayer, while
 * a two-tab pager hosts the chat and anchor fragments. initData fills the lists that initTabLayout
 * creates, so init must have run before it, and initData also asks the presenter for live details.
 * A room lookup leads to enterRoom, and only a successful entry starts audience polling. Delegate
 * callbacks for audience changes and messages update the shared user map and count and pass
 * notices to the chat fragment. onDestroy stops playback, polling and room membership.
 */
package com.valtavia.hangmusic.live.tencent;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.google.gson.Gson;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.live.delegate.LiveDetailsDelegate;
import com.valtavia.hangmusic.live.fragment.LiveAnchorFragment;
import com.valtavia.hangmusic.live.fragment.LiveChatFragment2;
import com.valtavia.hangmusic.live.presenter.LiveDetailsPresenter;
import com.valtavia.hangmusic.live.resp.LiveDetailsResp;
import com.valtavia.hangmusic.live.resp.MsgBean;
import com.valtavia.hangmusic.live.tencent.model.TRTCLiveRoom;
import com.valtavia.hangmusic.live.tencent.model.TRTCLiveRoomCallback;
import com.valtavia.hangmusic.live.tencent.model.TRTCLiveRoomDef;
import com.valtavia.hangmusic.live.tencent.model.TRTCLiveRoomDelegate;
import com.valtavia.hangmusic.live.tencent.model.basic.UserModel;
import com.valtavia.hangmusic.live.tencent.model.basic.UserModelManager;
import com.valtavia.hangmusic.live.tencent.msg.TCChatEntity;
import com.valtavia.hangmusic.live.tencent.utils.URLUtils;
import com.valtavia.hangmusic.utils.WindowSoftModeAdjustResizeExecutor;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.wt.weiutils.HHLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 观众观看直播
 */
public class TencentLiveAudienceAct3 extends BaseActivity implements LiveDetailsDelegate, TRTCLiveRoomDelegate {
    /**
     * Render target that startPlay hands to each new player; filled by the generated view binding.
     */
    @BindView(R.id.videoView)
    TXCloudVideoView mPusherView;
    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private LiveDetailsPresenter mDetailsPresenter;
    private TRTCLiveRoom mLiveRoom;//直播间功能类
    private V2TXLivePlayer mLivePlayer;
    private List<String> mTabList;
    private List<Fragment> mFragmentList;
    private LiveChatFragment2 chatFragment;
    private LiveAnchorFragment mAnchorFragment;

    private String mAnchorId;
    /**
     * Users already counted, keyed by user id and shared by the polling and join-event paths; the
     * containsKey and putIfAbsent checks keep a user from being counted twice, and the viewer's
     * own id is never stored.
     */
    private final ConcurrentMap<String, TRTCLiveRoomDef.TRTCLiveUserInfo> mUserInfoMap = new ConcurrentHashMap<>();

    /**
     * Starts at 0 and becomes 1 when this viewer enters the room, then rises once per newly seen
     * user and falls on each exit event, never below 0.
     */
    protected long  mCurrentAudienceCount      = 0; //记录观众人数
    private   AlertDialog         mDialogError;
    private   Runnable mGetAudienceRunnable;
    private String  mSelfUserId         = "";
    /**
     * Bound to the main looper, so the audience poll runs on the UI thread; onDestroy removes its
     * pending callback.
     */
    private Handler mHandler            = new Handler(Looper.getMainLooper());
    private int     mRoomId             = 0;
    /**
     * Set only after enterRoom succeeds; it blocks a second entry and makes exitRoom do nothing
     * unless the room was actually entered.
     */
    private boolean isEnterRoom = false;

    @Override
    protected int getLayoutId() {
        return R.layout.act_live_tencent_audience;
    }

    @Override
    protected void init() {
        WindowSoftModeAdjustResizeExecutor.assistActivity(this);
        hideToolbar();
        // The SDK step starts the room lookup at once; initTabLayout must run here too because
        // initData adds to the lists it creates.
        initTencentLiveSDK();
        initTabLayout();

    }

    @Override
    protected void initData() {
        // Clearing instead of recreating lets a repeated call rebuild the tabs without duplicates;
        // the adds below need the lists that initTabLayout made.
        if (mTabList != null) {
            mTabList.clear();
        }
        if (mFragmentList != null) {
            mFragmentList.clear();
        }
        // 初始化数据
        mTabList.add("互动");
        mTabList.add("主播");
        chatFragment = new LiveChatFragment2();
        chatFragment.setRoomNumber(getRoomNumber());
        chatFragment.setLiveId(getLiveId());
        mFragmentList.add(chatFragment);
        mAnchorFragment = new LiveAnchorFragment();
        mFragmentList.add(mAnchorFragment);

        // With the limit equal to the page count, every page stays attached, so chatFragment and
        // mAnchorFragment keep receiving notify calls while the other tab is shown.
        viewPager.setOffscreenPageLimit(mFragmentList.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTabList.get(position);
            }
        });
        //给TabLayout设置ViewPager
        tabLayout.setupWithViewPager(viewPager);

        if (mDetailsPresenter == null) {
            mDetailsPresenter = new LiveDetailsPresenter(this);
        }
        // The result arrives in setLiveDetails, which forwards it to both fragments; a failure
        // ends in onFail, which closes the screen.
        mDetailsPresenter.getLiveDetailsAction(1);
    }

    private void initTabLayout() {
        tabLayout.setTabMode(XTabLayout.MODE_FIXED);
        mFragmentList = new ArrayList<>();
        mTabList = new ArrayList<>();
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener(){
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                tab.getPosition();
            }
            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
    }

    private void initTencentLiveSDK() {
        UserModel userModel = UserModelManager.getInstance().getUserModel();
        // Marks the shared user model as being in a live room; onDestroy sets it back to NONE.
        userModel.userType = UserModel.UserType.LIVE_ROOM;
        mSelfUserId = userModel.userId;

        mLiveRoom = TRTCLiveRoom.sharedInstance(this);
        mLiveRoom.setDelegate(this);

        // Starts from the group_id extra, or 0 without extras; realEnterRoom replaces it with the
        // id returned by the lookup.
        mRoomId = getRoomId();

        realEnterRoom();
    }

    //开始播放流程
    private void startPlay() {
        // The pull URL is built from the room number and room id extras, not from the looked-up
        // room info.
        String playUrl = URLUtils.generatePlayUrl(getRoomNumber(), getRoomId() + "", 3);
        HHLog.e("TAG", "直播拉流地址>>>>>>>>>>>>" + playUrl);
        // Stops any earlier player before replacing it, so a repeated onAnchorEnter does not leave
        // two streams playing into the same view.
        if (mLivePlayer != null) {
            mLivePlayer.stopPlay();
        }
        mLivePlayer = new V2TXLivePlayerImpl(this);
        mLivePlayer.setRenderView(mPusherView);
        // The observer only logs; errors and warnings reported here neither stop nor retry the
        // stream.
        mLivePlayer.setObserver(new V2TXLivePlayerObserver() {
            
            @Override
            public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                HHLog.e("TAG", "[Player] onError: player-" + player + " code-" + code + " msg-" + msg+ " info-" + extraInfo);
            }
            
            @Override
            public void onVideoLoading(V2TXLivePlayer player, Bundle extraInfo) {
                HHLog.e("TAG", "[Player] onVideoLoading: player-" + player + ", extraInfo-" + extraInfo);
            }
            
            @Override
            public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
                HHLog.e("TAG", "[Player] onVideoPlaying: player-" + player + " firstPlay-" + firstPlay+ " info-" + extraInfo);
            }
            
            @Override
            public void onVideoResolutionChanged(V2TXLivePlayer player, int width, int height) {
                HHLog.e("TAG", "[Player] onVideoResolutionChanged: player-" + player + " width-" + width+ " height-" + height);
            }
            
            
            @Override
            public void onWarning(V2TXLivePlayer player, int warningCode, String warningMsg, Bundle extraInfo) {
                HHLog.e("TAG", "[Player] Override: player-"+player+", i-"+warningCode+", s-"+warningMsg);
            }
            
            @Override
            public void onRenderVideoFrame(V2TXLivePlayer player, V2TXLiveDef.V2TXLiveVideoFrame videoFrame) {
                super.onRenderVideoFrame(player, videoFrame);
                HHLog.e("TAG", "[Player] onRenderVideoFrame: player-" + player + ", v2TXLiveVideoFrame-" + videoFrame);
            }
            
        });
        int startPlayRet = mLivePlayer.startPlay(playUrl);
        HHLog.e("TAG", ">>>>观看直播状态：" + startPlayRet);
        // A non-zero start result goes through onAnchorExit with the viewer's own id, so the
        // room-level stop runs for that id and the player is stopped only if that id equals
        // mAnchorId.
        if (startPlayRet != 0) {
            onAnchorExit(mSelfUserId);
        }
    }

    /**
     * 观众模式真正开始进入房间
     */
    private void realEnterRoom() {
        // Looks the room up first to learn the anchor id. onAnchorEnter starts playback only for a
        // user equal to mAnchorId. On a non-zero code or an empty list the error dialog is shown and
        // closing it quits.
        TRTCLiveRoom.sharedInstance(getContext()).getRoomInfos(Collections.singletonList(mRoomId), new TRTCLiveRoomCallback.RoomInfoCallback() {
            @Override
            public void onCallback(int code, String msg, List<TRTCLiveRoomDef.TRTCLiveRoomInfo> list) {

                if (code == 0 && list != null && !list.isEmpty()) {
                    TRTCLiveRoomDef.TRTCLiveRoomInfo roomInfo = list.get(0);

                    // The looked-up room id overwrites the intent value, so later enterRoom calls
                    // use the id the server returned.
                    mRoomId = roomInfo.roomId;
                    mAnchorId = roomInfo.ownerId;
                    // runOnUiThread makes enterRoom and the error dialog run on the main thread
                    // whatever thread delivers this callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            enterRoom();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorAndQuit(code, "进房失败：" + code);
                        }
                    });
                }
            }
        });
    }

    /**
     * 进入直播间
     */
    private void enterRoom() {
        // Once entered, a second call returns at once instead of joining again.
        if (isEnterRoom){
            return;
        }
        mLiveRoom.enterRoom(mRoomId, new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    // The first count is the viewer itself; polling for the other users starts
                    // only after a successful entry.
                    mCurrentAudienceCount++;
                    notifyNum();
                    isEnterRoom = true;
                    getAudienceList();
                } else {
                    // 进房失败，直接退出
                    showToast("进房失败：" + code);
                    // On failure the screen closes right after the toast, with no retry.
                    exitRoom();
                    finish();
                }
            }
        });
    }

    /**
     * 直播id
     */
    @Override
    public int getLiveId() {
        // Returns -1 when the intent has no extras, and Bundle.getInt's default 0 when the extras
        // lack liveId.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return -1;
        }
        return bundle.getInt("liveId");
    }

    /**
     * 房间号
     */
    public String getRoomNumber() {
        Bundle bundle = getIntent().getExtras();

        return bundle.getString("roomNumber");
    }

    public int getRoomId() {
        // Gives 0 without extras, and 0 again when group_id is absent, through Bundle.getInt's
        // default.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return 0;
        }
        return bundle.getInt("group_id");
    }

    public String getRTCToken() {
        Bundle bundle = getIntent().getExtras();
        return bundle.getString("rtcToken");
    }

    private void notifyNum() {
        // The count reaches the UI only through the chat fragment, so updates made before initData
        // creates it are not shown until the next change.
        if (chatFragment != null) {
            chatFragment.notifyPeopleNum(mCurrentAudienceCount);
        }
    }

    private void exitRoom() {
        // Leaves only if entry succeeded, and resetting the flag turns later calls from the
        // dialog, the failure path or onDestroy into no-ops.
        if (isEnterRoom && mLiveRoom != null) {
            mLiveRoom.exitRoom(null);
            isEnterRoom = false;
        }
    }

    /**
     * Polls 2000 ms after entering and repeats every 2000 ms only while the call fails. A success
     * adds the users not already counted. For example, 1 (self) plus 3 new users gives 4.
     */
    private void getAudienceList() {
        mGetAudienceRunnable = new Runnable() {
            @Override
            public void run() {
                mLiveRoom.getAudienceList(new TRTCLiveRoomCallback.UserListCallback() {
                    @Override
                    public void onCallback(int code, String msg, List<TRTCLiveRoomDef.TRTCLiveUserInfo> list) {
                        if (code == 0) {
                            for (TRTCLiveRoomDef.TRTCLiveUserInfo userInfo : list) {
                                if (TextUtils.equals(mSelfUserId, userInfo.userId)) {
                                    continue;
                                }
                                // putIfAbsent returns null only for an id not yet in the map, so
                                // users already added by handleAudienceJoinMsg are not counted
                                // again here.
                                if (mUserInfoMap.putIfAbsent(userInfo.userId, userInfo) == null) {
                                    mCurrentAudienceCount++;
                                }
                            }
                            notifyNum();
                        } else {
                            mHandler.postDelayed(mGetAudienceRunnable, 2000);
                        }
                    }
                });
            }
        };
        mHandler.postDelayed(mGetAudienceRunnable, 2000);
    }

    public void sendMsgAction(String msg) {
        // The send result is ignored and nothing is added to the local chat list here.
        mLiveRoom.sendRoomTextMsg(msg, new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {

            }
        });
    }

    @Override
    public void setLiveDetails(LiveDetailsResp resp) {
        // Each fragment is updated only once it exists; details arriving earlier are dropped.
        if (chatFragment != null) {
            chatFragment.setLivedDetails(resp);
        }
        if (mAnchorFragment != null){
            mAnchorFragment.setLivedDetails(resp);
        }
    }
    
    @Override
    public void setLivePlayBackUrl(String url) {
    
    }
    
    @Override
    public void onFail(int code) {
        // Closes the screen 500 ms after the details request fails; the handler uses the looper of
        // the calling thread.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                finish();
            }
        }.sendEmptyMessageDelayed(0, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLivePlayer != null) {
            // Stops the stream only when isPlaying reports 1, and drops the player reference
            // either way.
            if (mLivePlayer.isPlaying() == 1) {
                mLivePlayer.stopPlay();
            }
            mLivePlayer = null;
        }

        UserModelManager.getInstance().getUserModel().userType = UserModel.UserType.NONE;
        mLiveRoom.showVideoDebugLog(false);
        // Removes a pending audience poll so it cannot run after the activity is destroyed.
        mHandler.removeCallbacks(mGetAudienceRunnable);
        exitRoom();
    }

    @OnClick(R.id.iv_toolbar_back)
    public void onBackClick(View view) {
        finish();
    }

    protected void showErrorAndQuit(int errorCode, String errorMsg) {
        // One dialog is built lazily and reused, so the message text is the one passed on the
        // first call; its button leaves the room and finishes.
        if (mDialogError == null) {
            mDialogError =
                    new AlertDialog.Builder(this, R.style.TRTCLiveRoomDialogTheme).setTitle("错误").setMessage(errorMsg).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            mDialogError.dismiss();
                            exitRoom();
                            finish();
                        }
                    }).create();
        }
        // Dismissing first means a dialog already on screen is shown again rather than stacked.
        if (mDialogError.isShowing()) {
            mDialogError.dismiss();
        }
        mDialogError.show();
    }

    /**
     * 处理观众加入消息
     * 1、刷新观众列表
     * 2、在聊天区域插入一条观众加入的通知信息
     */
    public void handleAudienceJoinMsg(final TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        // Skips the viewer and anyone already in the map, so a duplicate join event neither raises
        // the count nor posts a second notice.
        if (!mUserInfoMap.containsKey(userInfo.userId) && !TextUtils.equals(mSelfUserId, userInfo.userId)) {
            mUserInfoMap.put(userInfo.userId, userInfo);
            mCurrentAudienceCount++;
            notifyNum();
            TCChatEntity notifyMsg = new TCChatEntity();
            notifyMsg.setSenderName(getString(R.string.trtcliveroom_notification));
            // Falls back to the user id when the user has no display name.
            if (TextUtils.isEmpty(userInfo.userName)) {
                notifyMsg.setContent(getString(R.string.trtcliveroom_user_join_live, userInfo.userId));
            } else {
                notifyMsg.setContent(getString(R.string.trtcliveroom_user_join_live, userInfo.userName));
            }
            // In this file, type 1 is used for join and like notices, 2 for quit notices and 0 for
            // chat text.
            notifyMsg.setType(1);
            //在聊天区域插入一条观众加入的通知信息
            if (chatFragment != null) {
                chatFragment.notifyMsg(notifyMsg);
            }
        }
    }

    /**
     * 处理观众退出消息
     * 1、刷新观众列表
     * 2、在聊天区域插入一条观众退出的通知信息
     */
    public void handleAudienceQuitMsg(final TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        // The count floors at 0, and an exit for a user not in the map still lowers it and still
        // posts a notice; for example, count 3 becomes 2 whatever id leaves.
        if (mCurrentAudienceCount > 0) {
            mCurrentAudienceCount--;
        } else {
            HHLog.e("TAG", "接受多次退出请求，目前人数为负数");
        }
        notifyNum();

        // Removing the entry lets a later join by the same user be counted again.
        mUserInfoMap.remove(userInfo.userId);
        // 在聊天区域插入一条观众退出的通知信息
        TCChatEntity notifyMsg = new TCChatEntity();
        notifyMsg.setSenderName(getString(R.string.trtcliveroom_notification));
        if (TextUtils.isEmpty(userInfo.userName)) {
            notifyMsg.setContent(getString(R.string.trtcliveroom_user_quit_live, userInfo.userId));
        } else {
            notifyMsg.setContent(getString(R.string.trtcliveroom_user_quit_live, userInfo.userName));
        }
        notifyMsg.setType(2);
        if (chatFragment != null) {
            chatFragment.notifyMsg(notifyMsg);
        }
    }

    /**
     * 处理文字消息
     * <p>
     * 把消息加入到消息列表并刷新
     */
    public void handleTextMsg(final TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, final String msg) {
        MsgBean msgBean = null;
        try {
            // The payload is parsed as JSON into MsgBean; a parse exception is printed and, like a
            // null result, leaves no chat entry.
            msgBean = new Gson().fromJson(msg, MsgBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (msgBean == null) {
            return;
        }
        TCChatEntity entity = new TCChatEntity();
        // The sender name is used as it is, with no fallback to the user id as in the notices.
        entity.setSenderName(userInfo.userName);
        entity.setContent(msgBean.content);
        entity.setType(0);

        if (chatFragment != null) {
            chatFragment.notifyMsg(entity);
        }
    }

    /**
     * 处理点赞消息
     * 在聊天区域插入一条点赞的通知信息
     */
    public void handlePraiseMsg(final TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {

        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(getString(R.string.trtcliveroom_notification));
        if (TextUtils.isEmpty(userInfo.userName)) {
            entity.setContent(getString(R.string.trtcliveroom_user_click_like, userInfo.userId));
        } else {
            entity.setContent(getString(R.string.trtcliveroom_user_click_like, userInfo.userName));
        }
        entity.setType(1);

        if (chatFragment != null) {
            chatFragment.notifyMsg(entity);
        }
    }

    /**
     * 处理弹幕消息
     * 按文字消息展示
     */
    public void handleDanmuMsg(final TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, final String msg) {
        // Danmu payloads go through the same JSON parsing and chat entry as plain text.
        handleTextMsg(userInfo, msg);
    }

    @Override
    public void onError(final int code, final String msg) {
        HHLog.e("TAG", "组件出错：" + code + "，message：" + msg);
    }

    @Override
    public void onWarning(final int code, final String msg) {
        HHLog.e("TAG", "组件告警信息：" + code + "，message：" + msg);
    }

    @Override
    public void onDebugLog(final String msg) {
        HHLog.e("TAG", "组件log信息message：" + msg);
    }

    @Override
    public void onRoomInfoChange(TRTCLiveRoomDef.TRTCLiveRoomInfo roomInfo) {
        HHLog.e("TAG", "onRoomInfoChange: " + roomInfo);
    }

    @Override
    public void onRoomDestroy(String roomId) {
        // A dissolved room shows the error dialog, and closing it leaves the room and finishes.
        showErrorAndQuit(0, "房间已解散");
    }

    @Override
    public void onAnchorEnter(final String userId) {

        // Only the room owner found by realEnterRoom starts playback; before the lookup sets
        // mAnchorId this comparison is false and nothing plays.
        if (userId.equals(mAnchorId)) {
            startPlay();
        }
    }

    @Override
    public void onAnchorExit(final String userId) {
        // The room-level stop runs for every leaving user, while the pulled player is stopped only
        // when the owner leaves.
        mLiveRoom.stopPlay(userId, null);
        if (userId.equals(mAnchorId) && mLivePlayer != null) {
            mLivePlayer.stopPlay();
        }
        if (userId.equals(mAnchorId)) {
            mLiveRoom.stopPlay(userId, null);
        } else {
            mLiveRoom.stopPlay(userId, null);
        }
    }

    @Override
    public void onAudienceEnter(final TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        handleAudienceJoinMsg(userInfo);
    }

    @Override
    public void onAudienceExit(final TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        handleAudienceQuitMsg(userInfo);
    }

    @Override
    public void onRecvRoomTextMsg(final String message, final TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        handleTextMsg(userInfo, message);
    }

    @Override
    public void onRecvRoomCustomMsg(final String cmd, final String message, final TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        // cmd must be a decimal number string, or Integer.valueOf throws NumberFormatException; 4
        // is handled as a like, 5 as danmu, and any other value is ignored.
        int cmdInt = Integer.valueOf(cmd);
        switch (cmdInt) {
            case 4://LIKE:
                handlePraiseMsg(userInfo);
                break;
            case 5://DANMU:
                handleDanmuMsg(userInfo, message);
                break;
            default:
                break;
        }
    }

    /**
     * This and the following co-anchor and PK callbacks have no effect on this screen.
     */
    @Override
    public void onAnchorRequestRoomPKTimeout(final String userId) {

    }

    @Override
    public void onAudienceRequestJoinAnchorTimeout(final String userId) {

    }

    @Override
    public void onRequestJoinAnchor(final TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, final String reason, final int timeout) {

    }

    @Override
    public void onKickoutJoinAnchor() {

    }

    @Override
    public void onRequestRoomPK(final TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, int timeout) {

    }

    @Override
    public void onQuitRoomPK() {

    }
}
