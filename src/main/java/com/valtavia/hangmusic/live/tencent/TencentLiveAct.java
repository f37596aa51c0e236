/*
 * Runs a streamer's live session: it previews the camera with the Tencent live pusher, shows chat
 * from WebSocketHelper, and displays the online count and income. init hides the counters and chat
 * and starts the preview, and initData creates LivePresenter and connects the chat socket. Tapping
 * tv_open either opens a settings dialog that sends the live data to the presenter, or asks to
 * confirm stopping. onStartLiveSuccess then shows the counters, starts polling online people and
 * begins the RTMP push. onStopLiveSuccess closes the activity, and onDestroy releases the pusher,
 * the socket and the online presenter. The intent must carry the extras liveId and roomNumber.
 */
package com.valtavia.hangmusic.live.tencent;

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
import com.valtavia.hangmusic.live.tencent.utils.URLUtils;
import com.valtavia.hangmusic.utils.dialog.LiveSettingDialog;
import com.valtavia.hangmusic.utils.dialog.TipsDialog;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePusher;
import com.tencent.live2.impl.V2TXLivePusherImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.wt.weiutils.HHLog;

import java.util.List;

public class TencentLiveAct extends BaseActivity implements LiveDelegate, ISocketCallback, LiveOnlinePeopleDelegate {

    @BindView(R.id.tv_live_income)
    TextView tvLiveIcome;
    @BindView(R.id.videoView)
    TXCloudVideoView mPusherView;
    @BindView(R.id.chatView)
    RecyclerView mChatRecyclerView;
    @BindView(R.id.chatLayout)
    LinearLayout chatLayout;
    @BindView(R.id.tv_online_num)
    TextView tvOnlineNum;
    @BindView(R.id.tv_open)
    TextView tvOpen;


    private V2TXLivePusher mLivePusher = null;
    private LiveChatAdapter mChatAdapter;
    private LivePresenter mPresenter;
    private LiveOnlinePeoplePresenter mOnlinePresenter;
    private WebSocketHelper mSocketHelper = null;
    /**
     * Picks the label and colour of tv_open through onCheckLiveStatus, and decides whether a tap
     * starts or stops the session.
     */
    private boolean isOpen = false;

    @Override
    protected int getLayoutId() {
        return R.layout.act_live_tencent;
    }

    @Override
    protected void init() {
        hideToolbar();
        tvOpen.setText("开始直播");
        tvOpen.setBackgroundResource(R.drawable.base_circle_select_0a7ffa);
        tvOnlineNum.setVisibility(View.GONE);
        tvLiveIcome.setVisibility(View.GONE);
        chatLayout.setVisibility(View.GONE);
        initChatRecyclerView();
        // The camera preview begins here, before any session is started or any stream is pushed.
        initTencentLiveSDK();
    }

    @Override
    protected void initData() {
        // The null checks stop repeated calls from replacing the presenter or helper, but
        // initWebSocket is still called each time.
        if (mPresenter == null) {
            mPresenter = new LivePresenter(this);
        }
        if (mSocketHelper == null) {
            mSocketHelper = new WebSocketHelper(this);
        }
        mSocketHelper.initWebSocket(getRoomNumber(), getUid());
    }

    private void initTencentLiveSDK() {
        mLivePusher = new V2TXLivePusherImpl(this, V2TXLiveDef.V2TXLiveMode.TXLiveMode_RTMP);
        mLivePusher.setAudioQuality(V2TXLiveDef.V2TXLiveAudioQuality.V2TXLiveAudioQualityDefault);
        mLivePusher.setRenderView(mPusherView);
        mLivePusher.startCamera(true);
        mLivePusher.startMicrophone();
        // Video is encoded at 1280x720 in portrait orientation.
        V2TXLiveDef.V2TXLiveVideoEncoderParam param = new V2TXLiveDef.V2TXLiveVideoEncoderParam(V2TXLiveDef.V2TXLiveVideoResolution.V2TXLiveVideoResolution1280x720);
        param.videoResolutionMode = V2TXLiveDef.V2TXLiveVideoResolutionMode.V2TXLiveVideoResolutionModePortrait;
        mLivePusher.setVideoQuality(param);
    }

    private void startPush() {
        // The live id int is turned into a String by concatenation. The third argument is passed
        // through unchanged.
        String s = URLUtils.generatePushUrl(getRoomNumber(), getLiveId() + "", 1);
        HHLog.e("TAG", "直播推流url：" + s);
        // The return code of startPush is only logged, so a failed push is not reported to the
        // user.
        HHLog.e("TAG", "直播推流结果：" + mLivePusher.startPush(s));
    }

    private void initChatRecyclerView() {
        mChatRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mChatAdapter = new LiveChatAdapter(mChatRecyclerView);
        mChatRecyclerView.setAdapter(mChatAdapter);
        mChatRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mChatAdapter.setOnItemChildClickListener(new onItemClickListener());
    }

    class onItemClickListener implements BGAOnItemChildClickListener {

        @Override
        public void onItemChildClick(ViewGroup parent, View childView, int position) {
            // A tap on tv_person_home_page shows the tapped message's content as a toast, and taps
            // on other children do nothing.
            MsgBean item = mChatAdapter.getData().get(position);
            if (childView.getId() == R.id.tv_person_home_page) {
                showToast(item.getContent());
            }
        }
    }

    @Override
    public int getLiveId() {
        // getExtras() returns null when the activity was started without extras, and this call
        // would then throw. A missing liveId key reads as 0.
        return getIntent().getExtras().getInt("liveId");
    }

    @Override
    public String getRoomNumber() {
        // A missing key returns null, and WebSocketHelper then drops every incoming message
        // because no roomid equals null.
        return getIntent().getExtras().getString("roomNumber");
    }

    @Override
    public void setLiveOnLineNum(long amount) {
        tvOnlineNum.setText(amount + " 人在线");
        // Every online-count update also asks for the income total again.
        mPresenter.getLiveTotalAction();
    }

    @Override
    public void setMsgList(List<MsgBean> list) {
        // An empty list hides the chat panel. Otherwise the panel scrolls to the last row, so with
        // five messages it scrolls to index 4.
        if (list.size() == 0) {
            chatLayout.setVisibility(View.GONE);
        } else {
            chatLayout.setVisibility(View.VISIBLE);
            mChatAdapter.setData(list);
            mChatRecyclerView.scrollToPosition(mChatAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onStartLiveSuccess(String url) {
        HHLog.e("TAG", "开启直播成功>>>>>>>>>>>");
        // isOpen is set before onCheckLiveStatus so that the button switches to the stop label.
        isOpen = true;
        onCheckLiveStatus();
        tvOnlineNum.setVisibility(View.VISIBLE);
        tvLiveIcome.setVisibility(View.VISIBLE);
        // Chat stays hidden until setMsgList receives a non-empty list.
        chatLayout.setVisibility(View.GONE);
        mPresenter.getLiveTotalAction();
        if (mOnlinePresenter == null) {
            mOnlinePresenter = new LiveOnlinePeoplePresenter(this);
        }
        mOnlinePresenter.getOnLinePeopleAction();
        // Pushing starts only after the presenter reports that the session started, not when the
        // dialog is confirmed.
        startPush();
    }

    @Override
    public void setLiveTotal(String amount) {
        tvLiveIcome.setText("本场直播收入 ￥" + amount);
    }

    @Override
    public void onStopLiveSuccess() {
        isOpen = false;
        onCheckLiveStatus();
        finish();
    }

    @OnClick(R.id.tv_open)
    public void onOpenOrCloseLiveClick(View v) {
        if (!isOpen) {
            showStartLiveSettingDialog();
        } else {
            showStopLiveDialog();
        }
    }

    @OnClick(R.id.iv_switch_camera)
    public void onSwitchCameraClick(View v) {
        if (mLivePusher != null) {
            TXDeviceManager deviceManager = mLivePusher.getDeviceManager();
            // Each tap flips between the front and back camera.
            boolean frontCamera = deviceManager.isFrontCamera();
            deviceManager.switchCamera(!frontCamera);
        }
    }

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
        LiveSettingDialog dialog = new LiveSettingDialog(this, new LiveSettingDialog.OnClick() {
            @Override
            public void click(String title, String coverUrl, String intro, int liveType) {
                // The record flag is set on the presenter before the live data request is sent.
                mPresenter.setRecordLive(liveType);
                mPresenter.setLiveDataAction(title, coverUrl, intro, liveType);
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showStopLiveDialog() {
        TipsDialog tipsDialog = new TipsDialog(getContext(), new TipsDialog.OnClick() {
            @Override
            public void click(View v) {
                // Only the confirm button calls the presenter. Any other click in the dialog does
                // nothing here.
                if (v.getId() == R.id.tv_confirm) {
                    mPresenter.onStartOrStopLiveAction(3);
                }
            }
        });
        tipsDialog.setCanceledOnTouchOutside(true);
        tipsDialog.show();
        tipsDialog.setTips("确定关闭直播吗？");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the stop dialog whether or not a session is open. Returning false keeps the
        // activity from closing on back.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            showStopLiveDialog();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        if (mLivePusher != null) {
            mLivePusher.stopCamera();
            mLivePusher.stopMicrophone();
            // stopPush is called only when isPushing() returns 1.
            if (mLivePusher.isPushing() == 1) {
                mLivePusher.stopPush();
            }
            // The pusher is cleared so that onSwitchCameraClick skips it afterwards.
            mLivePusher = null;
        }
        if (mSocketHelper != null) {
            // The socket is disconnected before its listener is removed.
            mSocketHelper.onDisConnect();
            mSocketHelper.onDestroy();
        }
        if (mOnlinePresenter != null) {
            mOnlinePresenter.onDestroy();
        }
        super.onDestroy();
    }
}
