/*
 * Runs the viewer side of a live room. init sets up the soft-input resize helper, joins RTC as an
 * audience member with the token and room number from the intent extras, and creates the tab
 * lists. initData fills two tabs, chat and anchor, attaches them to the pager and tab layout, and
 * requests live details, which setLiveDetails passes to both fragments. When a remote video
 * reaches the starting state it is rendered into the video layout. A remote user going offline or
 * a presenter failure closes the screen.
 */
package com.valtavia.hangmusic.live.act;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.live.act.rtc.RtcBaseActivity;
import com.valtavia.hangmusic.live.delegate.LiveDetailsDelegate;
import com.valtavia.hangmusic.live.fragment.LiveAnchorFragment;
import com.valtavia.hangmusic.live.fragment.LiveChatFragment;
import com.valtavia.hangmusic.live.presenter.LiveDetailsPresenter;
import com.valtavia.hangmusic.live.resp.LiveDetailsResp;
import com.valtavia.hangmusic.utils.WindowSoftModeAdjustResizeExecutor;
import com.wt.weiutils.HHLog;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 观众端，进入直播间观看直播
 */
public class LiveAudienceAct extends RtcBaseActivity implements LiveDetailsDelegate {
    @BindView(R.id.videoLayout)
    FrameLayout mVideoLayout;
    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private LiveDetailsPresenter mDetailsPresenter;
    /**
     * Created in initTabLayout; entry i of mTabList is the title of fragment i.
     */
    private List<Fragment> mFragmentList;
    private List<String> mTabList;
    private LiveChatFragment chatFragment;
    private LiveAnchorFragment mAnchorFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.act_live_audience;
    }

    @Override
    protected void init() {
        WindowSoftModeAdjustResizeExecutor.assistActivity(this);
        hideToolbar();
        initRtcSDK();
        // initData adds to the lists created here, so they must exist before it runs.
        initTabLayout();
    }

    @Override
    protected void initData() {
        // Clearing makes a repeated initData rebuild the two tabs instead of appending duplicates.
        if (mTabList != null) mTabList.clear();
        if (mFragmentList != null) mFragmentList.clear();

        mTabList.add("互动");
        mTabList.add("主播");

        chatFragment = new LiveChatFragment();
        // The chat fragment gets the room number and live id before it is added to the pager.
        chatFragment.setRoomNumber(getRoomNumber());
        chatFragment.setLiveId(getLiveId());
        mFragmentList.add(chatFragment);

        mAnchorFragment = new LiveAnchorFragment();
        mFragmentList.add(mAnchorFragment);

        // The limit equals the fragment count (2), so both pages stay alive and setLiveDetails can
        // reach either one.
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

        // Tab titles come from getPageTitle, i.e. mTabList.
        tabLayout.setupWithViewPager(viewPager);

        if (mDetailsPresenter == null) {
            mDetailsPresenter = new LiveDetailsPresenter(this);
        }
        mDetailsPresenter.getLiveDetailsAction(1);
    }


    private void initTabLayout() {
        tabLayout.setTabMode(XTabLayout.MODE_FIXED);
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

    private void initRtcSDK() {
        // The audience role is set before joining; the token and room number come from the intent
        // extras.
        rtcEngine().setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
        joinChannel(getRTCToken(), getRoomNumber());
    }


    @Override
    public int getLiveId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            // Missing extras yield -1 instead of an exception.
            return -1;
        }
        return bundle.getInt("liveId");
    }

    public String getRoomNumber() {
        return getIntent().getExtras().getString("roomNumber");
    }

    public String getRTCToken() {
        return getIntent().getExtras().getString("rtcToken");
    }

    @Override
    public void setLivePlayBackUrl(String url) {

    }

    @Override
    public void setLiveDetails(LiveDetailsResp mResp) {
        // Guards cover details arriving before initData has created the fragments.
        if (chatFragment != null) {
            chatFragment.setLivedDetails(mResp);
        }

        if (mAnchorFragment != null) {
            mAnchorFragment.setLivedDetails(mResp);
        }
    }

    @Override
    public void onFail(int code) {
        // finish runs 500 ms later through a Handler on the current thread's looper; the code
        // value is not used.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                finish();
            }
        }.sendEmptyMessageDelayed(0, 500);
    }

    @OnClick(R.id.iv_toolbar_back)
    public void onBackClick(View view) {
        finish();
    }


//------------------------------------直播-----------------------------------


    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        HHLog.e("TAG", ">>>>>>>>>>onUserJoined>>>>>>>>>>>>>");

    }

    @Override
    public void onRemoteVideoStateChanged(final int uid, int state, int reason, int elapsed) {
        // Runs on every remote video state change; only the starting state renders.
        if (state != Constants.REMOTE_VIDEO_STATE_STARTING) {
            return;
        }
        HHLog.e("TAG", "SDK 接收到第一帧远端视频并成功解码, uid: " + (uid & 0xFFFFFFFFL));
        // Rendering is posted to the UI thread because it touches views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                renderRemoteUser(uid);
            }
        });
    }

    /**
     * 渲染远端用户
     *
     * @param uid 远端用户 uid
     */
    private void renderRemoteUser(int uid) {
        // Gets a surface for the uid; the layout is cleared so only one remote view is shown.
        SurfaceView surface = prepareRtcVideo(uid, false);
        if (mVideoLayout != null) {
            mVideoLayout.removeAllViews();
        }
        mVideoLayout.addView(surface);
    }

    /**
     * 断开连接
     *
     * @param uid    远端用户 uid
     * @param reason 离线原因
     */
    @Override
    public void onUserOffline(final int uid, int reason) {
        // Any remote uid going offline removes its video and closes this screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeRemoteUser(uid);
            }
        });
    }

    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {

    }

    /**
     * 移除远端用户
     *
     * @param uid 远端用户 uid
     */
    private void removeRemoteUser(int uid) {
        removeRtcVideo(uid, false);
        finish();
    }
}
