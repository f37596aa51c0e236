/*
 * Runs the viewer side of a live room. init reads the signed-in user, registers this activity as
 * the room delegate, looks up the room from the intent's group_id and then enters it on the UI
 * thread. A successful entry counts this viewer and starts a delayed audience poll. From then on
 * the poll, join events and quit events keep mUserInfoMap and mCurrentAudienceCount in step, and
 * notifyNum pushes the count to the chat tab. Room messages become TCChatEntity rows in the chat
 * fragment, and the anchor recorded at lookup plays in mVideoViewAnchor. initData builds the two
 * tabs and asks the presenter for live details, which setLiveDetails hands to both fragments.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.wt.weiutils.HHLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 观众
 */
public class TencentLiveAudienceAct2 extends BaseActivity implements LiveDetailsDelegate, TRTCLiveRoomDelegate {

    @BindView(R.id.video_view_anchor)
    TXCloudVideoView          mVideoViewAnchor;//用于显示主播的画面

    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.linearShouqi)
    LinearLayout linearShouqi;
    @BindView(R.id.textStatus)
    TextView textStatus;
    @BindView(R.id.imageStatus)
    ImageView imageStatus;

    private List<String> mTabList;//标题
    private List<Fragment> mFragmentList;//fragment集合

    /**
     * Keyed by userId, so a user reported by both the audience poll and a join event is counted
     * once. Entries are removed on quit.
     */
    private final ConcurrentMap<String, TRTCLiveRoomDef.TRTCLiveUserInfo> mUserInfoMap = new ConcurrentHashMap<>();
    /**
     * Counts this viewer (+1 on entry), each new joiner and every not yet counted user returned by
     * the audience poll; it never goes below 0.
     */
    protected    long                                                   mCurrentAudienceCount  = 0;
    /**
     * Only a failed fetch reposts it, after another 2 seconds. After one successful fetch the
     * polling stops.
     */
    private      Runnable                                               mGetAudienceRunnable;  // 轮询观众列表使用的定时器
    private      String                                                 mSelfUserId            = "";
    private      String                                                 mSelfNickname          = "";
    private      String                                                 mSelfAvatar            = "";
    private      String                                                 mAnchorId;
    private      String                                                 mAnchorNickname;
    private      int                                                    mRoomId                = 0;

    private      AlertDialog                                            mDialogError;
    /**
     * Set only after a successful enterRoom. It stops a second entry and lets exitRoom send at
     * most one exit per entry.
     */
    private      boolean                                                isEnterRoom            = false;
    /**
     * Bound to the main looper, so the poll runnable runs on the UI thread. onDestroy removes it.
     */
    private      Handler                                                mHandler               = new Handler(Looper.getMainLooper());
    private TRTCLiveRoom mLiveRoom;

    private LiveDetailsPresenter mDetailsPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.act_live_tencent_audience2;
    }

    @Override
    protected void init() {
        // The window pans instead of resizing when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        hideToolbar();
        initTabLayout();
        initTencentLiveSDK();
    }

    @Override
    protected void initData() {
        // Clearing stops a repeated initData from duplicating tabs. The adds below need
        // initTabLayout to have created both lists already.
        if (mTabList != null)
            mTabList.clear();
        if (mFragmentList != null)
            mFragmentList.clear();
        // Titles and fragments are added in the same order, so that getPageTitle(i) names
        // getItem(i).
        mTabList.add("互动");
        mTabList.add("主播");
        chatFragment = new LiveChatFragment2();
        chatFragment.setRoomNumber(getRoomNumber());
        chatFragment.setLiveId(getLiveId());

        mFragmentList.add(chatFragment);
        mAnchorFragment = new LiveAnchorFragment();
        mFragmentList.add(mAnchorFragment);

        // A limit equal to the page count (2) keeps the view of the hidden page alive while the
        // other page is shown.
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
        tabLayout.setupWithViewPager(viewPager);

        if (mDetailsPresenter == null)
            mDetailsPresenter = new LiveDetailsPresenter(this);
        // The result comes back through setLiveDetails on success, or through onFail.
        mDetailsPresenter.getLiveDetailsAction(1);

        // is_zhan true means the pager is expanded. Starting from true, the first tap sets it to
        // false, shows the top arrow and sets the height to 0, which hides the pager. The next tap
        // restores the qb_px_600 height.
        linearShouqi.setOnClickListener(view -> {
            is_zhan = !is_zhan;
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            if (is_zhan) {
                imageStatus.setImageResource(R.drawable.bottom);
                textStatus.setText("收起");
                params.height = (int) getResources().getDimension(R.dimen.qb_px_600);
            } else {
                imageStatus.setImageResource(R.drawable.top);
                textStatus.setText("展开");
                params.height = 0;
            }
            viewPager.setLayoutParams(params);
        });
    }

    private void initTabLayout() {
        tabLayout.setTabMode(1);
        mFragmentList = new ArrayList<>();
        mTabList = new ArrayList<>();
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int position = tab.getPosition();
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    /**
     * The LIVE_ROOM user type set here is reset to NONE in onDestroy. Entry starts at once, before
     * the tabs exist, so notifyNum checks chatFragment for null.
     */
    private void initTencentLiveSDK() {
        UserModel userModel = UserModelManager.getInstance().getUserModel();
        userModel.userType = UserModel.UserType.LIVE_ROOM;
        mSelfNickname = userModel.userName;
        mSelfUserId = userModel.userId;
        mSelfAvatar = userModel.userAvatar;
        mLiveRoom = TRTCLiveRoom.sharedInstance(this);
        mLiveRoom.setDelegate(this);
        mRoomId = getRoomId();
        realEnterRoom();
    }

    /**
     * Asks for info on the one room id. On success it replaces mRoomId with the returned id and
     * records the owner as anchor; onAnchorEnter compares against that anchor id. enterRoom is
     * posted with runOnUiThread so that it runs on the main thread whatever thread delivers the
     * callback. Any other result opens the error dialog.
     */
    private void realEnterRoom() {
        List<Integer> roomIds = Collections.singletonList(mRoomId);
        TRTCLiveRoom.sharedInstance(getContext()).getRoomInfos(roomIds, new TRTCLiveRoomCallback.RoomInfoCallback() {
            @Override
            public void onCallback(int code, String msg, List<TRTCLiveRoomDef.TRTCLiveRoomInfo> list) {
                if (code == 0 && list != null && !list.isEmpty()) {
                    TRTCLiveRoomDef.TRTCLiveRoomInfo trtcLiveRoomInfo = list.get(0);
                    mRoomId = trtcLiveRoomInfo.roomId;
                    mAnchorId = trtcLiveRoomInfo.ownerId;
                    mAnchorNickname = trtcLiveRoomInfo.ownerName;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            enterRoom();
                        }
                    });
                } else {
                    runOnUiThread(() -> showErrorAndQuit(code, "获取房间信息失败：" + code));
                }
            }
        });
    }

    /**
     * 直播Id
     */
    @Override
    public int getLiveId() {
        // Returns -1 when there are no extras. If there are extras but no liveId key,
        // Bundle.getInt returns 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return -1;
        }
        return bundle.getInt("liveId");
    }

    public String getRoomNumber() {
        Bundle bundle = getIntent().getExtras();
        return bundle.getString("roomNumber");
    }

    public int getRoomId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return 0;
        }
        // Returns 0 when the intent has no extras. realEnterRoom later replaces the value with the
        // id that the room lookup returns.
        return bundle.getInt("group_id");
    }

    /**
     * Does nothing until initData has created chatFragment.
     */
    private void notifyNum() {
        if (chatFragment != null)
            chatFragment.notifyPeopleNum(mCurrentAudienceCount);
    }


    /**
     * Passes the same response object to the chat tab and the anchor tab.
     */
    @Override
    public void setLiveDetails(LiveDetailsResp body) {
        if (chatFragment != null)
            chatFragment.setLivedDetails(body);
        if (mAnchorFragment != null)
            mAnchorFragment.setLivedDetails(body);
    }

    /**
     * Closes the activity 500 ms after a failed details request. codeType does not change this.
     */
    @Override
    public void onFail(int codeType) {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                finish();
            }
        }.sendEmptyMessageDelayed(0, 500);
    }

    @OnClick({R.id.iv_toolbar_back})
    public void onBackClick(View v) {
        finish();
    }

    /**
     * Returns at once if the room is already entered. On success the viewer counts itself (0
     * becomes 1), and the flag is set before the poll starts. On failure the user sees a toast and
     * the activity closes.
     */
    private void enterRoom() {
        if (isEnterRoom) {
            return;
        }
        mLiveRoom.enterRoom(mRoomId, new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    mCurrentAudienceCount++;//当前房间人数+1

                    notifyNum();
                    isEnterRoom = true;
                    getAudienceList();
                } else {
                    showToast("进房失败：" + code);
                    exitRoom();
                    finish();
                }
            }
        });
    }

    /**
     * Sends exit with a null callback and clears the flag. A later call, such as the one in
     * onDestroy after the error dialog, sends nothing more.
     */
    private void exitRoom() {
        if (isEnterRoom && mLiveRoom != null) {
            mLiveRoom.exitRoom(null);
            isEnterRoom = false;
        }
    }

    /**
     * 获取成员列表
     */
    private void getAudienceList() {
        // Example: after entry the count is 1. A poll returning self, A and B skips self and adds
        // A and B, so the count becomes 3. A later join event for A finds A in the map and leaves
        // the count at 3.
        mGetAudienceRunnable = new Runnable() {
            @Override
            public void run() {
                mLiveRoom.getAudienceList(new TRTCLiveRoomCallback.UserListCallback() {
                    @Override
                    public void onCallback(int code, String msg, List<TRTCLiveRoomDef.TRTCLiveUserInfo> list) {
                        if (code == 0) {//成员列表获取成功
                            // Adds only users not yet counted, skipping this viewer.
                            for (TRTCLiveRoomDef.TRTCLiveUserInfo userInfo : list) {
                                if (TextUtils.equals(mSelfUserId, userInfo.userId)) {
                                    continue;
                                }
                                // putIfAbsent returns null only when the id was not in the map
                                // yet, so a user is counted only on first sight.
                                if (mUserInfoMap.putIfAbsent(userInfo.userId, userInfo) == null) {//更新成员列表
                                    mCurrentAudienceCount++;//当前房间人数
                                }
                            }
                            notifyNum();
                        } else {
                            //获取失败，2秒后重试
                            mHandler.postDelayed(mGetAudienceRunnable, 2000);
                        }
                    }
                });
            }
        };
        // The first fetch runs 2 seconds after a successful entry.
        mHandler.postDelayed(mGetAudienceRunnable, 2000);
    }

    /**
     * 评论
     *
     * @param content
     */
    public void sendMsgAction(String content) {
        mLiveRoom.sendRoomTextMsg(content, new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {

            }
        });
    }

    /**
     * 观众进入直播间事件
     *
     * @param userInfo
     */
    public void handleAudienceJoinMsg(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        // Ignores users the poll already counted and this viewer's own id. Otherwise the user is
        // stored, counted, and announced as a system notice.
        if (mUserInfoMap.containsKey(userInfo.userId) || TextUtils.equals(mSelfUserId, userInfo.userId)) {
            return;
        }
        mUserInfoMap.put(userInfo.userId, userInfo);
        mCurrentAudienceCount++;//当前房间人数
        notifyNum();
        TCChatEntity tcChatEntity = new TCChatEntity();
        tcChatEntity.setSenderName(getString(R.string.trtcliveroom_notification));
        if (TextUtils.isEmpty(userInfo.userName)) {
            tcChatEntity.setContent(getString(R.string.trtcliveroom_user_join_live, userInfo.userId));//显示用户Id
        } else {
            tcChatEntity.setContent(getString(R.string.trtcliveroom_user_join_live, userInfo.userName));//显示用户进入聊天
        }
        // In this activity join and like notices use type 1, quits use type 2 and user text uses
        // type 0.
        tcChatEntity.setType(1);//类型
        if (chatFragment != null)
            chatFragment.notifyMsg(tcChatEntity);
    }

    /**
     * 观众退出直播室
     *
     * @param userInfo
     */
    public void handleAudienceQuitMsg(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        // The count never goes below 0. It drops for any quit event, even one for a user that was
        // never in the map.
        if (mCurrentAudienceCount > 0) {//当前人数减一
            --mCurrentAudienceCount;
        } else {
            HHLog.e("TAG", "接受多次退出请求，目前人数为负数");//理论上不会为负数
        }
        notifyNum();
        mUserInfoMap.remove(userInfo.userId);

        TCChatEntity tcChatEntity = new TCChatEntity();
        tcChatEntity.setSenderName(getString(R.string.trtcliveroom_notification));
        if (TextUtils.isEmpty(userInfo.userName)) {
            tcChatEntity.setContent(getString(R.string.trtcliveroom_user_quit_live, userInfo.userId));
        } else {
            tcChatEntity.setContent(getString(R.string.trtcliveroom_user_quit_live, userInfo.userName));//显示用户退出聊天
        }
        tcChatEntity.setType(2);
        if (chatFragment != null)
            chatFragment.notifyMsg(tcChatEntity);
    }

    /**
     * 观众接受文本消息
     *
     * @param userInfo
     * @param message
     */
    public void handleTextMsg(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, String message) {
        // Messages are parsed as MsgBean JSON. A parse exception is caught and printed, and a null
        // result (for example from empty input) drops the message.
        MsgBean bean = null;
        try {
            bean = new Gson().fromJson(message, MsgBean.class);
        } catch (Exception e) {
            e.printStackTrace();

        }
        if (bean == null)
            return;
        TCChatEntity tcChatEntity = new TCChatEntity();
        // The sender is the user's name, with no fallback to the userId as in the notice handlers.
        tcChatEntity.setSenderName(userInfo.userName);
        tcChatEntity.setContent(bean.content);
        tcChatEntity.setType(0);
        if (chatFragment != null)
            chatFragment.notifyMsg(tcChatEntity);
    }

    /**
     * 观众接受用户点赞消息
     *
     * @param userInfo
     */
    public void handlePraiseMsg(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        TCChatEntity tcChatEntity = new TCChatEntity();
        tcChatEntity.setSenderName(getString(R.string.trtcliveroom_notification));
        if (TextUtils.isEmpty(userInfo.userName)) {
            tcChatEntity.setContent(getString(R.string.trtcliveroom_user_click_like, userInfo.userId));
        } else {
            tcChatEntity.setContent(getString(R.string.trtcliveroom_user_click_like, userInfo.userName));//显示用户点赞聊天
        }
        tcChatEntity.setType(1);
        if (chatFragment != null)
            chatFragment.notifyMsg(tcChatEntity);
    }

    /**
     * 观众接收弹幕消息
     *
     * @param userInfo
     * @param message
     */
    public void handleDanmuMsg(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, String message) {
        // Bullet-comment messages appear in the chat exactly like plain text messages.
        handleTextMsg(userInfo, message);
    }

    /**
     * One dialog is built on first use and reused later, so its message stays the first errorMsg
     * it was given. The dialog's button leaves the room and closes the activity.
     */
    protected void showErrorAndQuit(int errorCode, String errorMsg) {
        if (mDialogError == null) {
            mDialogError = new AlertDialog.Builder(this, R.style.TRTCLiveRoomDialogTheme)
                    .setTitle("错误")
                    .setMessage(errorMsg)
                    .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mDialogError.dismiss();
                            exitRoom();
                            finish();
                        }
                    })
                    .create();
        }
        if (mDialogError.isShowing()) {
            mDialogError.dismiss();
        }
        mDialogError.show();
    }

    /********************************直播间事件处理 start********************************/

    @Override
    public void onError(int code, String message) {
        HHLog.e("TAG", "组件出错：" + code + "，message：" + message);
    }

    @Override
    public void onWarning(int code, String message) {
        HHLog.e("TAG", "组件告警信息：" + code + "，message：" + message);

    }

    @Override
    public void onDebugLog(String message) {
        HHLog.e("TAG", "组件log信息message：" + message);

    }

    @Override
    public void onRoomInfoChange(TRTCLiveRoomDef.TRTCLiveRoomInfo roomInfo) {
        HHLog.e("TAG", "onRoomInfoChange: " + roomInfo);
    }

    @Override

    public void onRoomDestroy(String roomId) {
        // The dialog stays open until the viewer confirms it, and only then does the activity
        // leave and close.
        showErrorAndQuit(0, "房间已解散");
    }

    @Override
    public void onAnchorEnter(String userId) {
        // Only the anchor taken from the room lookup is played. If playback fails to start,
        // onAnchorExit stops it again.
        if (userId.equals(mAnchorId)) {
            mLiveRoom.startPlay(userId, mVideoViewAnchor, new TRTCLiveRoomCallback.ActionCallback() {
                @Override
                public void onCallback(int code, String msg) {
                    if (code != 0) {
                        onAnchorExit(userId);
                    }
                }
            });
        }
    }

    @Override
    public void onAnchorExit(String userId) {
        // Stops playback for whichever user id is given, anchor or not.
        mLiveRoom.stopPlay(userId, null);
        if (userId.equals(mAnchorId)) {
            mLiveRoom.stopPlay(userId, null);
        } else {
            mLiveRoom.stopPlay(userId, null);
        }
    }

    @Override
    public void onRequestJoinAnchor(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, String reason, int timeout) {

    }

    @Override
    public void onKickoutJoinAnchor() {

    }

    @Override
    public void onAudienceEnter(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        handleAudienceJoinMsg(userInfo);
    }

    @Override
    public void onAudienceExit(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        handleAudienceQuitMsg(userInfo);
    }

    @Override
    public void onRecvRoomTextMsg(String message, TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        handleTextMsg(userInfo, message);
    }

    @Override
    public void onRecvRoomCustomMsg(String cmd, String message, TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        // cmd is parsed as an integer: 5 goes to handleDanmuMsg and 4 to handlePraiseMsg. Any
        // other number is ignored.
        switch (Integer.valueOf(cmd)) {
            case 5://弹幕
                handleDanmuMsg(userInfo, message);
                break;
            case 4://点赞
                handlePraiseMsg(userInfo);
                break;
        }
    }

    @Override
    public void onRequestRoomPK(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, int timeout) {

    }

    @Override
    public void onAnchorRequestRoomPKTimeout(String userId) {

    }

    @Override
    public void onQuitRoomPK() {

    }

    /********************************直播间事件处理 end********************************/

    @Override
    protected void onDestroy() {
        // Resets the user type set in initTencentLiveSDK, and cancels any pending poll or retry
        // before leaving the room.
        super.onDestroy();
        UserModelManager.getInstance().getUserModel().userType = UserModel.UserType.NONE;
        mLiveRoom.showVideoDebugLog(false);
        mHandler.removeCallbacks(mGetAudienceRunnable);
        exitRoom();
    }

    private LiveChatFragment2 chatFragment;
    private LiveAnchorFragment mAnchorFragment;
    @Override
    public void onAudienceRequestJoinAnchorTimeout(String userId) {

    }

    @Override
    public void setLivePlayBackUrl(String url) {

    }

    /**
     * Starts true to match the expanded pager height from the layout.
     */
    boolean is_zhan = true;
}
