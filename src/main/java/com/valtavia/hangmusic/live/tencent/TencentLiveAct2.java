/*
 * Runs the host side of a live stream. It shows a local camera preview, lets the host start or
 * stop a broadcast through dialogs, and turns audience events into a chat list. Starting goes
 * through LivePresenter, which reports back through the LiveDelegate methods this class
 * implements. onStartLiveSuccess then creates both the mLiveRoom room and the LiveRoomManager
 * room, and only a successful mLiveRoom create sets isOpen and starts publishing. A TimingThread
 * countdown keeps asking the presenter for the income total, while TRTCLiveRoomDelegate events
 * feed the member counters and the chat list until onDestroy tears everything down.
 */
package com.valtavia.hangmusic.live.tencent;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.live.adapter.LiveChatAdapter;
import com.valtavia.hangmusic.live.delegate.LiveDelegate;
import com.valtavia.hangmusic.live.presenter.LivePresenter;
import com.valtavia.hangmusic.live.resp.MsgBean;
import com.valtavia.hangmusic.live.tencent.model.LiveRoomManager;
import com.valtavia.hangmusic.live.tencent.model.TRTCLiveRoom;
import com.valtavia.hangmusic.live.tencent.model.TRTCLiveRoomCallback;
import com.valtavia.hangmusic.live.tencent.model.TRTCLiveRoomDef;
import com.valtavia.hangmusic.live.tencent.model.TRTCLiveRoomDelegate;
import com.valtavia.hangmusic.live.tencent.model.basic.UserModel;
import com.valtavia.hangmusic.live.tencent.model.basic.UserModelManager;
import com.valtavia.hangmusic.live.tencent.msg.TCChatEntity;
import com.valtavia.hangmusic.utils.dialog.LiveSettingDialog;
import com.valtavia.hangmusic.utils.dialog.TipsDialog;
import com.valtavia.hangmusic.utils.thread.TimingThread;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.wt.weiutils.HHLog;

import java.util.ArrayList;
import java.util.List;

public class TencentLiveAct2 extends BaseActivity implements LiveDelegate, TRTCLiveRoomDelegate, TimingThread.ITimingThreadListener {

    /**
     * Taken from the shared instance in startPreview, which init always calls, so later methods
     * and onDestroy use it without setting it again.
     */
    protected TRTCLiveRoom            mLiveRoom;   //TRTC直播房间的业务类
    private   LivePresenter           mPresenter;
    /**
     * The whole list is handed to the adapter on each new message; notifyMsg trims it so it stays
     * near 1000 entries.
     */
    private   ArrayList<MsgBean>      mArrayListChatEntity;         //聊天适配器需要的数据类
    private   LiveChatAdapter         mChatAdapter;                 //聊天的适配器
    /**
     * Error code from LiveRoomManager.createRoom that onTRTCRoomCreateSuccess treats as success,
     * because it means the room is already there.
     */
    public static final int ERROR_ROOM_ID_EXIT = -1301;// 房间号已存在
    @BindView(R.id.videoView)
    TXCloudVideoView mTXCloudVideoView;
    @BindView(R.id.tv_online_num)
    TextView         tvOnlineNum;
    @BindView(R.id.tv_live_income)
    TextView         tvLiveIcome;
    @BindView(R.id.chatLayout)
    LinearLayout     chatLayout;
    @BindView(R.id.chatView)
    RecyclerView                   mChatRecyclerView;           //展示聊天信息的列表
    @BindView(R.id.tv_open)
    TextView                       tvOpen;
    private TimingThread      mTimingThread; // 计时线程
    /**
     * Countdown used by onLoading; it starts at 5 and is set back to 5 each time it reaches zero.
     */
    private int         mIndex = 5;
    /**
     * Counts every audience entry and is never lowered, unlike mCurrentMemberCount, which holds
     * the online figure shown on screen.
     */
    protected long mTotalMemberCount   = 0;
    protected long mCurrentMemberCount = 0;
    /**
     * Becomes true only after mLiveRoom.createRoom succeeds and false again in onStopLiveSuccess;
     * it decides which dialog the open button shows.
     */
    private boolean isOpen = false;

    @Override
    protected void init() {
        // Starts in the not-live state: the button reads start, and the online count, income and
        // chat stay hidden until a room is created.
        hideToolbar();
        tvOpen.setText("开始直播");
        tvOpen.setBackgroundResource(R.drawable.base_circle_select_0a7ffa);

        tvOnlineNum.setVisibility(View.GONE);
        tvLiveIcome.setVisibility(View.GONE);
        chatLayout.setVisibility(View.GONE);

        // The chat list must exist before any delegate message can reach notifyMsg.
        initChatRecyclerView();
        //本地预览
        startPreview();
    }

    @Override
    protected void initData() {
        if (mPresenter == null) {
            mPresenter = new LivePresenter(this);
        }
    }

    //本地摄像头预览
    private void startPreview() {
        UserModelManager   manager   = UserModelManager.getInstance();
        UserModel          model     = manager.getUserModel();
        // Marks the shared user model as a live-room user before the shared room instance is
        // fetched and the preview starts.
        model.userType = UserModel.UserType.LIVE_ROOM;
        mLiveRoom = TRTCLiveRoom.sharedInstance(this);
        //需要检查是否需要打开摄像机的权限
        PermissionUtils.permission("android.permission-group.CAMERA")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        mLiveRoom.startCameraPreview(true, mTXCloudVideoView, new TRTCLiveRoomCallback.ActionCallback() {
                            @Override
                            public void onCallback(int code, String msg) {
                                HHLog.e("TAG", ">>>>>打开本地画面>>>>>>>>>>>>code："+code+"，message："+msg);
                            }
                        });
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        ToastUtils.showShort(R.string.trtcliveroom_tips_start_camera_audio);
                    }
                })
                .request();
    }

    // 设置聊天列表
    private void initChatRecyclerView() {
        mArrayListChatEntity = new ArrayList<>();
        //新建一个线性垂直的布局管理器
        mChatRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mChatAdapter = new LiveChatAdapter(mChatRecyclerView);
        mChatRecyclerView.setAdapter(mChatAdapter);
        mChatRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    //直播ID
    @Override
    public int getLiveId() {
        // Reads the launching intent's extras; a missing key gives 0, as Bundle.getInt does.
        return getIntent().getExtras().getInt("liveId");
    }

    //房间号
    @Override
    public String getRoomNumber() {
        return getIntent().getExtras().getString("roomNumber");
    }

    //启动循环new
    private void onStartThread() {
        // The thread is created once and reused, so later calls only restart it.
        if (mTimingThread == null) {
            mTimingThread = new TimingThread();
            mTimingThread.setThreadDelayMillis(1000);
            mTimingThread.setLoadListener(this);
        }

        mTimingThread.startThread();
    }

    /* 时间戳定时回调，倒数结束后刷新直播收入 */
    @Override
    public void onLoading() {
        // Each tick lowers mIndex, so starting from 5 it takes five ticks to reach 0, and the
        // sixth tick resets it, stops the thread and requests the income. setLiveTotal restarts
        // the thread when the amount arrives, so the cycle keeps going only while answers come
        // back.
        if (mIndex <= 0) {
            mIndex = 5;
            mTimingThread.stopThread();
            mPresenter.getLiveTotalAction();
        } else {
            mIndex--;
        }
    }

    //开启直播成功
    @Override
    public void onStartLiveSuccess(String id) {
        // Three steps run in order without waiting on one another: the income timer starts, the
        // mLiveRoom room is created asynchronously, and the LiveRoomManager room is requested
        // alongside it.
        HHLog.e("TAG", "开启直播成功>>>>>>>>>>>");
        onStartThread();
        onCreateRoom();
        onTRTCRoomCreateSuccess();
    }

    @Override
    public void setLiveTotal(String amount) {
        // The amount can arrive after the activity is gone, so the views and the timer are touched
        // only while it is still alive.
        if (!isDestroyed()) {
            tvLiveIcome.setText("本场直播收入 ￥" + amount);

            if (mTimingThread != null) {
                // Stopping and then starting restarts the countdown from the mIndex value that
                // onLoading already reset.
                mTimingThread.stopThread();
                mTimingThread.startThread();
            }
        }
    }

    //当停止直播成功
    @Override
    public void onStopLiveSuccess() {
        isOpen = false;
        // Puts the button back in the start state before the activity closes.
        onCheckLiveStatus();
        finish();
    }

    //直播开关点击
    @OnClick(R.id.tv_open)
    public void onOpenOrCloseLiveClick(View view) {
        // isOpen picks the action: when not live the start settings dialog opens, and when live
        // the host is asked to confirm stopping.
        if (!isOpen) {
            showStartLiveSettingDialog();
        } else {
            showStopLiveDialog();
        }
    }

    //摄像头切换
    @OnClick(R.id.iv_switch_camera)
    public void onSwitchCameraClick(View v) {
        if (mLiveRoom != null) {
            mLiveRoom.switchCamera();
        }
    }

    /**
     * Keeps the button's text and background in step with isOpen; call it after every change to
     * isOpen.
     */
    private void onCheckLiveStatus() {
        if (isOpen) {
            tvOpen.setText("结束直播");
            tvOpen.setBackgroundResource(R.drawable.base_circle_fill_f03e8e);
        } else {
            tvOpen.setText("开始直播");
            tvOpen.setBackgroundResource(R.drawable.base_circle_select_0a7ffa);
        }
    }

    //弹出开始直播Dialog
    private void showStartLiveSettingDialog() {
        LiveSettingDialog dialog = new LiveSettingDialog(this, (title, coverUrl, livePassword, type) -> {
            // The record mode goes to the presenter before the request that carries the title,
            // cover, password and type.
            mPresenter.setRecordLive(type);
            mPresenter.setLiveDataAction(title, coverUrl, livePassword, type);
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    //弹出结束直播Dialog
    private void showStopLiveDialog() {
        TipsDialog dialog = new TipsDialog(getContext(), v -> {
            // Only a click on the confirm view reaches the presenter's stop action.
            if (v.getId() == R.id.tv_confirm) {
                mPresenter.onStartOrStopLiveAction(3);
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setTips("确定关闭直播吗？");
    }

    //创建房间
    private void onCreateRoom() {
        // The delegate is set before the room is created, so audience and message events from the
        // room reach this activity.
        mLiveRoom.setDelegate(this);
        TRTCLiveRoomDef.TRTCCreateRoomParam param = new TRTCLiveRoomDef.TRTCCreateRoomParam();
        // The title is read from the presenter's mLiveTitle at this moment, and the cover is the
        // current user's avatar.
        param.roomName = mPresenter.mLiveTitle;
        param.coverUrl = UserModelManager.getInstance().getUserModel().userAvatar;
        mLiveRoom.createRoom(getLiveId(), param, (code, msg) -> {
            // Code 0 means success: the activity becomes live, shows the counters, keeps chat
            // hidden until the first message, and only then starts pushing the stream. On failure
            // isOpen stays false and only a log line and a toast appear.
            if (code == 0) {
                isOpen = true;
                onCheckLiveStatus();

                tvOnlineNum.setVisibility(View.VISIBLE);
                tvLiveIcome.setVisibility(View.VISIBLE);
                chatLayout.setVisibility(View.GONE);
                startPush();
            } else {
                HHLog.e("TAG", String.format("创建直播间错误, code=%s,error=%s", code, msg));
                showToast( "创建直播房间失败,Error:" + msg);
            }
        });
    }

    //腾讯云房间创建
    private void onTRTCRoomCreateSuccess() {
        // Registers the room with LiveRoomManager under the same live id that mLiveRoom uses.
        LiveRoomManager manager = LiveRoomManager.getInstance();
        manager.createRoom(getLiveId(), new LiveRoomManager.ActionCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // A room id that already exists counts as success, so starting again does not
                // abort; any other error shows its code and closes the activity.
                if (errorCode == ERROR_ROOM_ID_EXIT) {
                    onSuccess();
                } else {
                    ToastUtils.showLong("create room failed[" + errorCode + "]:" + errorMsg);
                    finish();
                }
            }
        });
    }

    // 开启推流
    private void startPush() {
        // Publishing needs both the camera and the microphone, unlike the camera-only preview.
        PermissionUtils
                .permission(
                        "android.permission-group.CAMERA",
                        "android.permission-group.MICROPHONE"
                )
                .callback(
                        new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                // Publishing starts only when the granted list holds exactly two
                                // entries; otherwise nothing is published and no message is shown.
                                if (permissionsGranted.size() == 2) {
                                    // The stream id is the live id plus a suffix, so live id 42
                                    // gives "42_stream"; the result is only logged.
                                    mLiveRoom.startPublish(
                                            getLiveId() + "_stream",
                                            (code, msg) -> {
                                                if (code == 0) {
                                                    HHLog.e("TAG","开播成功");
                                                } else {
                                                    HHLog.e("TAG","开播失败"+ msg);
                                                }
                                            }
                                    );
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                ToastUtils.showShort(R.string.trtcliveroom_tips_start_camera_audio);
                            }
                        }
                )
                .request();
    }


    //==============================================================================================
    //-------------------------------------房间IM消息相关-------------------------------------
    //==============================================================================================
    //处理文本消息
    protected void handleTextMsg(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, String msg) {
        MsgBean bean = null;
        try {
            // The text payload is JSON for MsgBean; if parsing fails, bean stays null and the
            // message is dropped.
            bean = new Gson().fromJson(msg, MsgBean.class);
        } catch (Exception by) {
            by.printStackTrace();
        }

        if (bean == null) {
            return;
        }

        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(userInfo.userName);
        entity.setContent(bean.content);
        // Type 0 marks chat text and is shared with danmu messages, while joins, quits and likes
        // use 1, 2 and 3.
        entity.setType(0);
        notifyMsg(entity);
    }

    //处理成员入群消息
    protected void handleMemberJoinMsg(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        // Both counters go up, but the label shows only the current one.
        mTotalMemberCount++;
        mCurrentMemberCount++;
        tvOnlineNum.setText(mCurrentMemberCount + " 人在线");
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(getString(R.string.trtcliveroom_notification));
        // Falls back to the user id when the name is empty, so the notice always names someone.
        if (TextUtils.isEmpty(userInfo.userName)) {
            entity.setContent(getString(R.string.trtcliveroom_user_join_live, userInfo.userId));
        } else {
            entity.setContent(getString(R.string.trtcliveroom_user_join_live, userInfo.userName));
        }
        entity.setType(1);
        notifyMsg(entity);
    }

    //处理成员退出消息
    protected void handleMemberQuitMsg(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        // Keeps the online count from going below zero when more exits than entries arrive; the
        // extra exit is only logged.
        if (mCurrentMemberCount > 0) {
            mCurrentMemberCount--;
        } else {
            HHLog.e("TAG","接受多次退出请求，目前人数为负数");
        }
        tvOnlineNum.setText(mCurrentMemberCount + " 人在线");
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(getString(R.string.trtcliveroom_notification));
        if (TextUtils.isEmpty(userInfo.userName)) {
            entity.setContent(getString(R.string.trtcliveroom_user_quit_live, userInfo.userId));
        } else {
            entity.setContent(getString(R.string.trtcliveroom_user_quit_live, userInfo.userName));
        }
        entity.setType(2);
        notifyMsg(entity);
    }

    //处理赞消息
    protected void handlePraiseMsg(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(getString(R.string.trtcliveroom_notification));
        if (TextUtils.isEmpty(userInfo.userName)) {
            entity.setContent(getString(R.string.trtcliveroom_user_click_like, userInfo.userId));
        } else {
            entity.setContent(getString(R.string.trtcliveroom_user_click_like, userInfo.userName));
        }
        entity.setType(3);
        notifyMsg(entity);
    }

    //处理弹幕消息
    protected void handleDanmuMsg(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, String msg) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(userInfo.userName);
        entity.setContent(msg);
        entity.setType(0);
        notifyMsg(entity);
    }

    //处理列表数据
    private void notifyMsg(final TCChatEntity entity) {
        // All list and view changes are posted to the UI thread, so notifyMsg can be called from
        // any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Once the list passes 1000 entries, the oldest are removed from the front until
                // 900 remain. For example, 1001 entries lose 101, and the new message then makes
                // 901. Trimming in batches means the removal runs only about once per hundred
                // messages.
                if (mArrayListChatEntity.size() > 1000) {
                    while (mArrayListChatEntity.size() > 900) {
                        mArrayListChatEntity.remove(0);
                    }
                }

                // Each entity is copied into a MsgBean, the adapter's row type, with a colour
                // taken from the sender name.
                MsgBean bean = new MsgBean();
                bean.setType(entity.getType());
                bean.setName(entity.getSenderName());
                bean.setContent(entity.getContent());
                bean.setMsgColor(bean.getNameColor(entity.getSenderName()));

                mArrayListChatEntity.add(bean);
                mChatAdapter.setData(mArrayListChatEntity);
                if (mArrayListChatEntity.size() == 0) {
                    chatLayout.setVisibility(View.GONE);
                } else {
                    chatLayout.setVisibility(View.VISIBLE);
                }

                // Scrolls to the newest row after each message.
                mChatRecyclerView.scrollToPosition(mChatAdapter.getItemCount() - 1);
            }
        });
    }

    //==============================================================================================
    //-------------------------------------腾讯云直播房间业务接口回调-----------------------------------
    //==============================================================================================
    @Override
    public void onError(int errorCode, String errorMsg) {
        HHLog.e("TAG", "组件出错：" + errorCode+"，message："+errorMsg);
    }

    @Override
    public void onWarning(int warningCode, String warningMsg) {
        HHLog.e("TAG", "组件告警信息：" + warningCode+"，message："+warningMsg);
    }

    @Override
    public void onDebugLog(String log) {
        HHLog.e("TAG","组件log信息message："+log);
    }

    @Override
    public void onRoomDestroy(String roomId) {

    }

    @Override
    public void onRoomInfoChange(TRTCLiveRoomDef.TRTCLiveRoomInfo roomInfo) {
        HHLog.e("TAG", "onRoomInfoChange: "+roomInfo);
    }

    @Override
    public void onAnchorEnter(String userId) {

    }

    @Override
    public void onAnchorExit(String userId) {

    }

    @Override
    public void onAudienceEnter(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        handleMemberJoinMsg(userInfo);
    }

    @Override
    public void onAudienceExit(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        handleMemberQuitMsg(userInfo);
    }

    @Override
    public void onRecvRoomTextMsg(String message, TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        handleTextMsg(userInfo, message);
    }

    @Override
    public void onRecvRoomCustomMsg(String cmd, String message, TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        // cmd carries the message type as a number: 5 is danmu, 4 is a like, and any other number
        // is ignored; a cmd that is not a number is logged and dropped.
        int type;
        try {
            type = Integer.valueOf(cmd);
        } catch (NumberFormatException e) {
            HHLog.e("TAG", "onRecvRoomCustomMsg: unknown cmd " + cmd);
            return;
        }
        switch (type) {
            case 5: // 弹幕
                handleDanmuMsg(userInfo, message);
                break;
            case 4: // 点赞
                handlePraiseMsg(userInfo);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestJoinAnchor(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, String reason, int timeout) {

    }

    @Override
    public void onKickoutJoinAnchor() {

    }

    @Override
    public void onRequestRoomPK(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, int timeout) {

    }

    @Override
    public void onQuitRoomPK() {

    }

    @Override
    public void onAnchorRequestRoomPKTimeout(String userId) {

    }

    @Override
    public void onAudienceRequestJoinAnchorTimeout(String userId) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press opens the stop confirmation instead. Returning false without calling super
        // skips the default back handling, so the back key alone does not close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK  && event.getAction() == KeyEvent.ACTION_DOWN ) {
            showStopLiveDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Teardown runs on every destroy, including the finish after a failed backend room create.
        // The timer is stopped and dropped, the preview is stopped, and then both rooms are
        // destroyed, with their results only logged.
        super.onDestroy();

        if (mTimingThread != null) {
            mTimingThread.stopThread();
            mTimingThread = null;
        }
        //销毁房间
        mLiveRoom.stopCameraPreview();
        LiveRoomManager manager = LiveRoomManager.getInstance();
        manager.destroyRoom(getLiveId(), new LiveRoomManager.ActionCallback() {
            @Override
            public void onSuccess() {
                HHLog.e("TAG", "onSuccess: 后台销毁房间成功");
            }

            @Override
            public void onError(int code, String error) {
                HHLog.e("TAG", "onFailed: 后台销毁房间失败[" + code);
            }
        });
        mLiveRoom.destroyRoom(new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    HHLog.e("TAG", "IM销毁房间成功");
                } else {
                    HHLog.e("TAG", "IM销毁房间失败:" + msg);
                }
            }
        });
        // The delegate is cleared last, so no further room events reach the destroyed activity.
        mLiveRoom.setDelegate(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_live_tencent2;
    }
}
