/*
 * Runs the broadcaster side of a live stream. init configures the RTC engine for live broadcasting
 * in the broadcaster role and starts a local camera preview, while initData creates the live
 * presenter and opens a web socket for the room number and uid. The start button opens a settings
 * dialog whose values go to the presenter. onStartLiveSuccess then joins the RTC channel, shows
 * the online count and income, and asks both presenters for fresh data. isOpen drives the button's
 * text and background, onStopLiveSuccess closes the screen, and onDestroy leaves the channel and
 * releases the engine, socket and online presenter.
 */
package com.valtavia.hangmusic.live.act;

import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener;

import com.valtavia.hangmusic.Apps;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.live.adapter.LiveChatAdapter;
import com.valtavia.hangmusic.live.delegate.LiveDelegate;
import com.valtavia.hangmusic.live.delegate.LiveOnlinePeopleDelegate;
import com.valtavia.hangmusic.live.presenter.LiveOnlinePeoplePresenter;
import com.valtavia.hangmusic.live.presenter.LivePresenter;
import com.valtavia.hangmusic.live.resp.MsgBean;
import com.valtavia.hangmusic.live.socket.ISocketCallback;
import com.valtavia.hangmusic.live.socket.WebSocketHelper;
import com.valtavia.hangmusic.utils.dialog.LiveSettingDialog;
import com.valtavia.hangmusic.utils.dialog.TipsDialog;
import com.wt.weiutils.HHLog;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.util.List;

/**
 * 主播-直播
 */
public class LiveAct extends BaseActivity implements LiveDelegate, ISocketCallback, LiveOnlinePeopleDelegate {

    @BindView(R.id.videoLayout)
    FrameLayout mVideoLayout;
    @BindView(R.id.tv_online_num)
    TextView tvOnlineNum;//在线人数
    @BindView(R.id.tv_live_income)
    TextView tvLiveIcome;//本场直播收入
    @BindView(R.id.chatLayout)
    LinearLayout chatLayout;
    @BindView(R.id.chatView)
    RecyclerView mChatRecyclerView;
    @BindView(R.id.tv_open)
    TextView tvOpen;//开始直播

    private LivePresenter mPresenter;
    private LiveOnlinePeoplePresenter mOnlinePresenter;

    /**
     * Created in initRtcSDK; setClientRole, setupLocalVideo and joinChannel dereference it without
     * a null check, so they must run after it.
     */
    private RtcEngine mRtcEngine;
    private LiveChatAdapter mChatAdapter;
    /**
     * This activity is the socket's callback; created at most once in initData and disconnected
     * and destroyed in onDestroy.
     */
    private WebSocketHelper mSocketHelper = null;
    /**
     * Set true only in onStartLiveSuccess and false only in onStopLiveSuccess; the start/stop
     * click and onCheckLiveStatus read it.
     */
    private boolean isOpen = false;//是否开启了直播

    @Override
    protected int getLayoutId() {
        return R.layout.act_live;
    }


    @Override
    protected void init() {
        hideToolbar();
        // Idle-state text and background, the same pair onCheckLiveStatus applies when isOpen is
        // false.
        tvOpen.setText("开始直播");
        tvOpen.setBackgroundResource(R.drawable.base_circle_select_0a7ffa);
        // Online count, income and chat stay hidden until a live starts; onStartLiveSuccess
        // reveals the first two.
        tvOnlineNum.setVisibility(View.GONE);
        tvLiveIcome.setVisibility(View.GONE);
        chatLayout.setVisibility(View.GONE);
        initChatRecyclerView();

        // 初始化RTC SDK
        initRtcSDK();
        // Must follow initRtcSDK, because mRtcEngine is null before it.
        setClientRole(Constants.CLIENT_ROLE_BROADCASTER);//标记为主播角色
        // 设置本地视频
        setupLocalVideo();
    }


    @Override
    protected void initData() {
        // Created once and reused if initData runs again.
        if (mPresenter == null) {
            mPresenter = new LivePresenter(this);
        }

        if (mSocketHelper == null) {
            mSocketHelper = new WebSocketHelper(this);
        }
        // Connects using the room number from the intent extras and getUid.
        mSocketHelper.initWebSocket(getRoomNumber(), getUid());
    }

    private void initRtcSDK() {
        String appId = getString(R.string.agora_app_id);
        try {
            // The handler field is set when the activity is constructed, so it is non-null by the
            // time the engine is created here.
            mRtcEngine = RtcEngine.create(Apps.getApps(), appId, mRtcEventHandler);
            mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        } catch (Exception e) {
            HHLog.e("TAG", Log.getStackTraceString(e));
            // Any failure is rethrown so the activity stops instead of continuing with a null
            // engine.
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    private void initChatRecyclerView() {
        mChatRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mChatAdapter = new LiveChatAdapter(mChatRecyclerView);
        mChatRecyclerView.setAdapter(mChatAdapter);
        mChatRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Tapping a chat row's tv_content shows that message's content as a toast.
        mChatAdapter.setOnItemChildClickListener(new onItemClickListener());
    }

    class onItemClickListener implements BGAOnItemChildClickListener {

        @Override
        public void onItemChildClick(ViewGroup parent, View childView, int position) {
            MsgBean bean = mChatAdapter.getData().get(position);

            switch (childView.getId()) {
                case R.id.tv_content:
                    showToast(bean.getContent());
                    break;
            }
        }
    }

    /**
     * 设置客户端角色
     *
     * @param roleType 角色类型
     */
    private void setClientRole(int roleType) {
        mRtcEngine.setClientRole(roleType);
    }

    private void setupLocalVideo() {
        if (mVideoLayout != null) {
            // Clears earlier views so only one preview surface sits in the layout.
            mVideoLayout.removeAllViews();//移除所有的View
        }
        // 开启视频模块
        mRtcEngine.enableVideo();
        // 在本地显示视频流
        SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
        // Lets this surface draw above other surface views in the same window.
        surface.setZOrderMediaOverlay(true);
        mVideoLayout.addView(surface);
        // Uid 0 targets the local user; hidden mode scales the video to fill the view and crops
        // what overflows.
        VideoCanvas videoCanvas = new VideoCanvas(surface, VideoCanvas.RENDER_MODE_HIDDEN, 0);
        mRtcEngine.setupLocalVideo(videoCanvas);
        // 开启本地视频渲染
        mRtcEngine.startPreview();
    }

    private void joinChannel(String channelName) {
        // 加入频道
        mRtcEngine.enableWebSdkInteroperability(true);
        // Arguments follow the SDK order of token, channel name, optional info and uid. The value
        // from onStartLiveSuccess fills the first slot, the room number names the channel, and uid
        // 0 lets the SDK assign one.
        mRtcEngine.joinChannel(channelName, getRoomNumber(), "Extra Optional Data", 0);
    }


    /**
     * SDK callbacks are posted to the UI thread with runOnUiThread; here they only log.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(final String channel, final int uid, final int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Masking prints the 32-bit uid as unsigned, e.g. -1 becomes 4294967295.
                    Log.i("agora", "Join channel success, uid: " + (uid & 0xFFFFFFFFL));
                }
            });
        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("agora", "First remote video decoded, uid: " + (uid & 0xFFFFFFFFL));
                }
            });
        }


        @Override
        public void onUserOffline(final int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("agora", "User offline, uid: " + (uid & 0xFFFFFFFFL));
                }
            });
        }
    };

    @Override
    public int getLiveId() {
        // Read from the launching intent's extras and exposed through LiveDelegate.
        return getIntent().getExtras().getInt("liveId");
    }

    @Override
    public String getRoomNumber() {
        return getIntent().getExtras().getString("roomNumber");
    }

    @Override
    public void setLiveOnLineNum(long num) {
        // For example, 12 shows "12 人在线". Each count update also requests the income total, so
        // income refreshes alongside the count.
        tvOnlineNum.setText(num + " 人在线");
        mPresenter.getLiveTotalAction();
    }

    @Override
    public void setMsgList(List<MsgBean> list) {
        // An empty list hides the chat panel. Otherwise the adapter data is replaced and the view
        // scrolls to the last item, index count - 1.
        if (list.size() == 0) {
            chatLayout.setVisibility(View.GONE);
        } else {
            chatLayout.setVisibility(View.VISIBLE);
            mChatAdapter.setData(list);
            mChatRecyclerView.scrollToPosition(mChatAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onStartLiveSuccess(String channel) {
        HHLog.e("TAG", "开启直播成功>>>>>>>>>>>");
        isOpen = true;
        onCheckLiveStatus();
        tvOnlineNum.setVisibility(View.VISIBLE);
        tvLiveIcome.setVisibility(View.VISIBLE);
        // Chat stays hidden until setMsgList delivers a non-empty list.
        chatLayout.setVisibility(View.GONE);

        joinChannel(channel);
        mPresenter.getLiveTotalAction();

        // Created lazily on the first successful start, which is why onDestroy checks it for null.
        if (mOnlinePresenter == null) {
            mOnlinePresenter = new LiveOnlinePeoplePresenter(this);
        }
        mOnlinePresenter.getOnLinePeopleAction();
    }

    @Override
    public void setLiveTotal(String totalMoney) {
        tvLiveIcome.setText("本场直播收入 ￥" + totalMoney);
    }

    @Override
    public void onStopLiveSuccess() {
        isOpen = false;
        onCheckLiveStatus();
        // Resources are released in onDestroy once finish completes.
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
        if (mRtcEngine != null) {
            mRtcEngine.switchCamera();
        }
    }

    /**
     * 检测直播状态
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

    private void showStartLiveSettingDialog() {
        LiveSettingDialog mLiveSettingDialog = new LiveSettingDialog(this, new LiveSettingDialog.OnClick() {
            @Override
            public void click(String liveName, String fileId, String fileUrl, int isOrder) {
                // The record choice is stored before the live data request is sent.
                mPresenter.setRecordLive(isOrder);
                mPresenter.setLiveDataAction(liveName, fileId, fileUrl, isOrder);
            }
        });
        mLiveSettingDialog.setCanceledOnTouchOutside(true);
        mLiveSettingDialog.show();
    }


    private void showStopLiveDialog() {
        TipsDialog mTipsDialog = new TipsDialog(getContext(), new TipsDialog.OnClick() {
            @Override
            public void click(View view) {
                switch (view.getId()) {
                    case R.id.tv_confirm:
                        // Only the confirm button acts; any other click in the dialog does nothing
                        // here.
                        mPresenter.onStartOrStopLiveAction(3);
                        break;
                }
            }
        });
        mTipsDialog.setCanceledOnTouchOutside(true);
        mTipsDialog.show();
        mTipsDialog.setTips("确定关闭直播吗？");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press shows the stop confirmation instead of passing to super, whether or not a
        // live is open.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isOpen) {
                showStopLiveDialog();
                return false;
            }else{
                showStopLiveDialog();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (mRtcEngine != null) {
            // The channel is left before the engine is destroyed.
            mRtcEngine.leaveChannel();
        }
        RtcEngine.destroy();
        if (mSocketHelper != null) {
            // The socket is disconnected first, then destroyed.
            mSocketHelper.onDisConnect();
            mSocketHelper.onDestroy();
        }

        if (mOnlinePresenter != null) {
            mOnlinePresenter.onDestroy();
        }
        super.onDestroy();
    }
}
