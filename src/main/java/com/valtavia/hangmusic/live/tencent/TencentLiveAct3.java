/*
 * Runs the host side of a live broadcast: it shows a local camera preview, lets the host start and
 * end a session, and shows a scrolling chat of room events. Starting goes through a settings
 * dialog whose input is handed to LivePresenter. When the onStartLiveSuccess callback arrives, a
 * TRTCLiveRoom is created under the liveId extra, and the RTMP push starts only if creation
 * returns code 0. Audience enter and exit events, text messages and custom messages become
 * TCChatEntity records, which notifyMsg turns into MsgBean rows on the UI thread. The isOpen flag
 * drives the start/stop button, and onDestroy releases the pusher and both room records.
 */
package com.valtavia.hangmusic.live.tencent;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;

import com.google.gson.Gson;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.live.adapter.LiveChatAdapter;
import com.valtavia.hangmusic.live.delegate.LiveDelegate;
import com.valtavia.hangmusic.live.delegate.LiveOnlinePeopleDelegate;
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
import com.valtavia.hangmusic.live.tencent.utils.URLUtils;
import com.valtavia.hangmusic.utils.dialog.LiveSettingDialog;
import com.valtavia.hangmusic.utils.dialog.TipsDialog;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.wt.weiutils.HHLog;

import java.util.ArrayList;

public class TencentLiveAct3 extends BaseActivity implements LiveDelegate, TRTCLiveRoomDelegate, LiveOnlinePeopleDelegate {

    @BindView(R.id.videoView)
    TXCloudVideoView mPusherView;
    @BindView(R.id.chatView)
    RecyclerView mChatRecyclerView;//消息
    /**
     * Shared room instance fetched in initTencentLiveSDK; onCreateRoom and onDestroy both depend
     * on it being set by then.
     */
    protected TRTCLiveRoom mLiveRoom;
    //底部栏
    @BindView(R.id.tv_online_num)
    TextView tvOnlineNum;
    @BindView(R.id.tv_live_income)
    TextView tvLiveIcome;
    @BindView(R.id.chatLayout)
    LinearLayout chatLayout;

    @BindView(R.id.tv_open)
    TextView tvOpen;

    /**
     * Created in init and set back to null in onDestroy, which is why the camera-switch handler
     * checks it for null.
     */
    private V2TXLivePusher mLivePusher = null;
    private LiveChatAdapter mChatAdapter;
    /**
     * False until onStartLiveSuccess or a successful createRoom sets it; onOpenOrCloseLiveClick
     * uses it to pick the start dialog or the stop dialog.
     */
    private boolean isOpen = false;
    private LivePresenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.act_live_tencent;
    }

    @Override
    protected void init() {
        // Puts the button into its idle state and hides the viewer count, income and chat until a
        // session starts. The chat list must exist before any room callback can reach notifyMsg,
        // so it is set up here.
        hideToolbar();
        tvOpen.setText("开始直播");
        tvOpen.setBackgroundResource(R.drawable.base_circle_select_0a7ffa);
        tvOnlineNum.setVisibility(View.GONE);
        tvLiveIcome.setVisibility(View.GONE);
        chatLayout.setVisibility(View.GONE);
        initChatRecyclerView();
        initTencentLiveSDK();
    }

    @Override
    protected void initData() {
        // The null check keeps a single presenter if initData runs more than once.
        if (mPresenter == null) {
            mPresenter = new LivePresenter(this);
        }
    }

    //--------------------------------------------------直播SDK-------------------------------------------------------

    private void initTencentLiveSDK() {
        // Marks the shared user model as a live-room user before the room instance is fetched.
        UserModelManager.getInstance().getUserModel().userType = UserModel.UserType.LIVE_ROOM;
        mLiveRoom = TRTCLiveRoom.sharedInstance(this);
        {
            //初始化SDK
            mLivePusher = new V2TXLivePusherImpl(this, V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP);
            // Camera preview and microphone start as soon as the screen opens, so the host sees
            // the preview before going live; nothing is sent until startPush.
            mLivePusher.setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityDefault);
            //设置本地预览
            mLivePusher.setRenderView(mPusherView);
            mLivePusher.startCamera(true);
            mLivePusher.startMicrophone();
            //推流配置
            V2TXLiveDef.V2TXLiveVideoEncoderParam videoConfig = new V2TXLiveDef.V2TXLiveVideoEncoderParam(
                    V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1280x720);
            // Portrait mode makes the 1280x720 setting encode a 720-wide by 1280-high frame.
            videoConfig.videoResolutionMode = V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait;
            mLivePusher.setVideoQuality(videoConfig);
        }
    }

    /**
     * Builds the push address from the room number, the liveId as a string and a fixed 1. The SDK
     * result code is only logged, because the button state has already been set by the caller.
     */
    private void startPush() {
        //开始推流
        String url = URLUtils.generatePushUrl(getRoomNumber(), getLiveId() + "", 1);
        HHLog.e("TAG", "直播推流url：" + url);
        int result = mLivePusher.startPush(url);
        HHLog.e("TAG", "直播推流结果：" + result);
    }

    private void initChatRecyclerView() {
        // Backing list for chat rows; notifyMsg relies on it being non-null.
        mArrayListChatEntity = new ArrayList<>();
        mChatRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mChatAdapter = new LiveChatAdapter(mChatRecyclerView);
        mChatRecyclerView.setAdapter(mChatAdapter);
        mChatRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mChatAdapter.setOnItemChildClickListener(new onItemClickListener());
    }

    /**
     * Tapping the content text of a row shows that message in full as a toast; taps on other child
     * views are ignored. The position indexes the adapter's data, which is the same list notifyMsg
     * fills.
     */
    class onItemClickListener implements BGAOnItemChildClickListener {
        @Override
        public void onItemChildClick(ViewGroup parent, View childView, int position) {
            MsgBean model = mChatAdapter.getData().get(position);
            if (childView.getId()==R.id.tv_msg_content){
                showToast(model.getContent());
            }
        }
    }

    @Override
    public void onError(int i, String s) {
        HHLog.e("TAG", "组件出错：" + i + "，message：" + s);
    }

    @Override
    public void onWarning(int i, String s) {
        HHLog.e("TAG", "组件告警信息：" + i + "，message：" + s);
    }

    @Override
    public void onDebugLog(String s) {
        HHLog.e("TAG", "组件log信息message：" + s);
    }

    @Override
    public void onRoomInfoChange(final TRTCLiveRoomDef.TRTCLiveRoomInfo roomInfo) {
        HHLog.e("TAG", "onRoomInfoChange: " + roomInfo);
    }

    /**
     * Host join and leave events are ignored; only audience events update the count and the chat.
     */
    @Override
    public void onAnchorEnter(final String userId) {
    }

    @Override
    public void onAnchorExit(final String userId) {
    }

    @Override
    public void onAudienceEnter(final TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        handleMemberJoinMsg(userInfo);
    }

    @Override
    public void onAudienceExit(final TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        handleMemberQuitMsg(userInfo);
    }

    /**
     * PK and link-mic callbacks are left empty, so this screen takes no action on those requests.
     */
    @Override
    public void onRequestRoomPK(final TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, int timeOut) {

    }

    @Override
    public void onAnchorRequestRoomPKTimeout(final String userId) {

    }

    @Override
    public void onQuitRoomPK() {

    }

    @Override
    public void onRequestJoinAnchor(final TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, final String reason, final int timeOut) {

    }

    @Override
    public void onAudienceRequestJoinAnchorTimeout(final String userId) {

    }

    @Override
    public void onKickoutJoinAnchor() {

    }

    @Override
    public void onRoomDestroy(final String roomId) {

    }

    /**
     * Plain room text is expected to carry JSON, which handleTextMsg parses.
     */
    @Override
    public void onRecvRoomTextMsg(final String s, final TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        handleTextMsg(userInfo, s);
    }

    @Override
    public void onRecvRoomCustomMsg(final String s, final String s1, final TRTCLiveRoomDef.TRTCLiveUserInfo userInfo) {
        // s carries the command id as a decimal string and s1 carries the payload. For example,
        // "4" adds a like notice, "5" with s1 "hi" adds a chat row reading hi, and any other id is
        // dropped.
        int cmdID = Integer.valueOf(s);
        switch (cmdID) {
            case 4: // 点赞
                handlePraiseMsg(userInfo);
                break;
            case 5: // 弹幕
                handleDanmuMsg(userInfo, s1);
                break;
            default:
                break;
        }
    }

    /**
     * Passed to the adapter through setData on every new message and trimmed in notifyMsg.
     */
    private ArrayList<MsgBean> mArrayListChatEntity;

    /**
     * 收到文本消息
     */
    protected void handleTextMsg(TRTCLiveRoomDef.TRTCLiveUserInfo uInfo, String message) {
        MsgBean customMsg = null;
        try {
            // The message body is parsed as a MsgBean; a parse error or a null result drops the
            // message. Only its content is kept, and the sender name comes from the room's user
            // info.
            customMsg = new Gson().fromJson(message, MsgBean.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        if (customMsg == null) {
            return;
        }
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(uInfo.userName);
        entity.setContent(customMsg.content);
        // Type codes used in this class: 0 for user text and danmu, 1 for join, 2 for quit, 3 for
        // like.
        entity.setType(0);
        notifyMsg(entity);
    }

    /**
     * The total only ever grows on joins, while the current count goes up and down. Both are
     * local, and setLiveOnLineNum can overwrite the displayed count with a server value.
     */
    protected long mTotalMemberCount = 0;
    protected long mCurrentMemberCount = 0;

    /**
     * 有用户加入直播
     */
    protected void handleMemberJoinMsg(TRTCLiveRoomDef.TRTCLiveUserInfo uInfo) {
        mTotalMemberCount += 1;
        mCurrentMemberCount += 1;
        tvOnlineNum.setText(mCurrentMemberCount + " 人在线"); //刷新观众人数
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(getString(R.string.trtcliveroom_notification));
        // TextUtils.isEmpty is true for both null and "", so the userId is shown whenever the user
        // has no name.
        if (TextUtils.isEmpty(uInfo.userName)) {
            entity.setContent(getString(R.string.trtcliveroom_user_join_live, uInfo.userId));
        } else {
            entity.setContent(getString(R.string.trtcliveroom_user_join_live, uInfo.userName));
        }
        entity.setType(1);
        notifyMsg(entity);
    }

    /**
     * 有用户退出直播
     */
    protected void handleMemberQuitMsg(TRTCLiveRoomDef.TRTCLiveUserInfo uInfo) {
        // The count is floored at zero: one join followed by two exits gives 1, then 0, then 0,
        // and the second exit is only logged.
        if (mCurrentMemberCount > 0) {
            mCurrentMemberCount -= 1;
        } else {
            HHLog.e("TAG", "接受多次退出请求，目前人数为负数");
        }
        tvOnlineNum.setText(mCurrentMemberCount + " 人在线"); //刷新观众人数

        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(getString(R.string.trtcliveroom_notification));
        if (TextUtils.isEmpty(uInfo.userName)) {
            entity.setContent(getString(R.string.trtcliveroom_user_quit_live, uInfo.userId));
        } else {
            entity.setContent(getString(R.string.trtcliveroom_user_quit_live, uInfo.userName));
        }
        entity.setType(2);
        notifyMsg(entity);
    }

    /**
     * 收到弹幕消息
     */
    protected void handleDanmuMsg(TRTCLiveRoomDef.TRTCLiveUserInfo uInfo, String message) {
        // Unlike handleTextMsg, the danmu payload is used as raw text with no JSON parsing.
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(uInfo.userName);
        entity.setContent(message);
        entity.setType(0);
        notifyMsg(entity);
    }

    /**
     * 收到点赞消息
     */
    protected void handlePraiseMsg(TRTCLiveRoomDef.TRTCLiveUserInfo uInfo) {
        TCChatEntity entity = new TCChatEntity();
        entity.setSenderName(getString(R.string.trtcliveroom_notification));
        if (TextUtils.isEmpty(uInfo.userName)) {
            entity.setContent(getString(R.string.trtcliveroom_user_click_like, uInfo.userId));
        } else {
            entity.setContent(getString(R.string.trtcliveroom_user_click_like, uInfo.userName));
        }
        entity.setType(3);
        notifyMsg(entity);
    }

    @Override
    public int getLiveId() {
        // Bundle.getInt returns 0 when the key is absent. This id is used by createRoom, the push
        // URL and both room destroy calls.
        return getIntent().getExtras().getInt("liveId");
    }

    @Override
    public String getRoomNumber() {
        return getIntent().getExtras().getString("roomNumber");
    }

    @Override
    public void setLiveOnLineNum(long num) {
        // Replaces the locally counted viewer text and also asks the presenter to refresh the
        // income figure.
        tvOnlineNum.setText(num + " 人在线");
        mPresenter.getLiveTotalAction();
    }

    /**
     * Fires after the start request is accepted. It sets the live UI, fetches income, then creates
     * the room; the chat stays hidden until the first message arrives.
     */
    @Override
    public void onStartLiveSuccess(String msg) {
        HHLog.e("TAG", "开启直播成功>>>>>>>>>>>");
        isOpen = true;
        onCheckLiveStatus();
        tvOnlineNum.setVisibility(View.VISIBLE);
        tvLiveIcome.setVisibility(View.VISIBLE);
        chatLayout.setVisibility(View.GONE);
        mPresenter.getLiveTotalAction();
        onCreateRoom();
    }

    @Override
    public void setLiveTotal(String money) {
        tvLiveIcome.setText("本场直播收入 ￥" + money);
    }

    @Override
    public void onStopLiveSuccess() {
        // Resets the button and closes the screen; the media and rooms are released in onDestroy.
        isOpen = false;
        onCheckLiveStatus();
        finish();
    }

    @OnClick(R.id.tv_open)
    public void onOpenOrCloseLiveClick(View view) {
        if (!isOpen) {
            showStartLiveSettingDialog();
        } else {
            showStopLiveDialog();
        }
    }

    @OnClick(R.id.iv_switch_camera)
    public void onSwitchCameraClick(View view) {
        // Toggles between the front and rear cameras based on the current one.
        if (mLivePusher != null) {
            TXDeviceManager manager = mLivePusher.getDeviceManager();
            manager.switchCamera(!manager.isFrontCamera());
        }

    }

    /**
     * Syncs the button text and background with isOpen; it must be called after every change to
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

    /**
     * 开始直播前设置弹窗
     */
    private void showStartLiveSettingDialog() {
        // The chosen type goes to the presenter twice, through setRecordLive and then together
        // with the price, cover image and title.
        LiveSettingDialog dialog = new LiveSettingDialog(this, new LiveSettingDialog.OnClick() {
            @Override
            public void click(String price, String img, String title, int type) {
                mPresenter.setRecordLive(type);
                mPresenter.setLiveDataAction(price, img, title, type);
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 结束直播前确定弹窗
     */
    private void showStopLiveDialog() {
        TipsDialog dialog = new TipsDialog(getContext(), new TipsDialog.OnClick() {
            @Override
            public void click(View view) {
                // Only the confirm button stops the session, by passing action code 3 to the
                // presenter; any other click does nothing.
                if (view.getId() == R.id.tv_confirm) {
                    //停止直播
                    mPresenter.onStartOrStopLiveAction(3);
                }
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setTips("确定关闭直播吗？");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always opens the stop confirmation, even before a session starts. super is
        // skipped for this key, so the activity is not closed directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            showStopLiveDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 创建房间
     */
    private void onCreateRoom() {
        // Registering the delegate here sends room events to this activity; onDestroy clears it.
        mLiveRoom.setDelegate(this);
        TRTCLiveRoomDef.TRTCCreateRoomParam param = new TRTCLiveRoomDef.TRTCCreateRoomParam();
        // The room name is the title the presenter kept from the settings dialog, and the cover is
        // the user's avatar.
        param.roomName = mPresenter.mLiveTitle;
        param.coverUrl = UserModelManager.getInstance().getUserModel().userAvatar;
        mLiveRoom.createRoom(getLiveId(), param, (code, message) -> {
            // Code 0 means success; the push starts only on this path, and on any other code the
            // host gets a toast with the error.
            if (code == 0) {
                isOpen = true;
                onCheckLiveStatus();
                tvOnlineNum.setVisibility(View.VISIBLE);
                tvLiveIcome.setVisibility(View.VISIBLE);
                chatLayout.setVisibility(View.GONE);
                startPush();
            } else {
                HHLog.e("TAG", String.format("创建直播间错误, code=%s,error=%s", code, message));
                showToast("创建直播房间失败,Error:" + message);
            }
        });
    }

    private void notifyMsg(final TCChatEntity entity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Once the list passes 1000 rows it is cut down to 900 by removing the oldest rows
                // first. For example, 1001 rows become 900, and the new row makes 901.
                if (mArrayListChatEntity.size() > 1000) {
                    while (mArrayListChatEntity.size() > 900) {
                        mArrayListChatEntity.remove(0);
                    }
                }
                MsgBean bean = new MsgBean();
                bean.setType(entity.getType());
                bean.setName(entity.getSenderName());
                bean.setContent(entity.getContent());
                bean.setMsgColor(bean.getNameColor(entity.getSenderName()));
                mArrayListChatEntity.add(bean);
                // The same list instance is handed to the adapter each time, so the adapter always
                // shows the trimmed list.
                mChatAdapter.setData(mArrayListChatEntity);

                if (mArrayListChatEntity.size() == 0) {
                    chatLayout.setVisibility(View.GONE);
                } else {
                    chatLayout.setVisibility(View.VISIBLE);
                }

                // Scrolls to the row just added, so the newest message stays in view.
                mChatRecyclerView.scrollToPosition(mChatAdapter.getItemCount() - 1);
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Release order: camera, then microphone, then the push if isPushing reports 1, and
        // finally the reference is cleared.
        if (mLivePusher != null) {
            mLivePusher.stopCamera();
            mLivePusher.stopMicrophone();
            if (mLivePusher.isPushing() == 1) {
                mLivePusher.stopPush();
            }
            mLivePusher = null;
        }
        mLiveRoom.stopCameraPreview();
        //销毁房间
        LiveRoomManager.getInstance().destroyRoom(getLiveId(), new LiveRoomManager.ActionCallback() {
            @Override
            public void onSuccess() {
                HHLog.e("TAG", "onSuccess: 后台销毁房间成功");
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                HHLog.e("TAG", "onFailed: 后台销毁房间失败[" + errorCode);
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
        // The delegate is cleared before super.onDestroy so later room events no longer reach this
        // activity.
        mLiveRoom.setDelegate(null);
        super.onDestroy();
    }
}
