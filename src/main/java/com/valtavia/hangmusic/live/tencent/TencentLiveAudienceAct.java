/*
 * Plays a Tencent live stream for a viewer and shows two tabs beside the video: an interaction
 * chat page and an anchor page. init starts the player using the intent's roomNumber and liveId,
 * then creates empty tab and fragment lists. initData fills those lists, attaches the pager
 * adapter and asks LiveDetailsPresenter for details. The details come back through setLiveDetails
 * and are passed to both fragments. On failure the screen closes after a short delay, and
 * onDestroy stops playback.
 */
package com.valtavia.hangmusic.live.tencent;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.live.delegate.LiveDetailsDelegate;
import com.valtavia.hangmusic.live.fragment.LiveAnchorFragment;
import com.valtavia.hangmusic.live.fragment.LiveChatFragment;
import com.valtavia.hangmusic.live.presenter.LiveDetailsPresenter;
import com.valtavia.hangmusic.live.resp.LiveDetailsResp;
import com.valtavia.hangmusic.live.tencent.utils.URLUtils;
import com.valtavia.hangmusic.utils.WindowSoftModeAdjustResizeExecutor;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.live2.impl.V2TXLivePlayerImpl;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.wt.weiutils.HHLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Module    ：腾讯直播观众端
 */
public class TencentLiveAudienceAct extends BaseActivity implements LiveDetailsDelegate {
    @BindView(R.id.videoView)
    TXCloudVideoView mPusherView;

    private List<Fragment> mFragmentList;

    private List<String> mTabList;

    private LiveDetailsPresenter mDetailsPresenter;
    private LiveChatFragment chatFragment;
    private LiveAnchorFragment mAnchorFragment;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;


    private V2TXLivePlayer mLivePlayer;

    /**
     * Returns -1 when the intent has no extras; a bundle without "liveId" yields 0, which is
     * getInt's default.
     */
    @Override
    public int getLiveId() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return -1;
        }
        return bundle.getInt("liveId");
    }

    /**
     * Expects extras to be present; getLiveId is the only getter here that checks for their
     * absence.
     */
    public String getRoomNumber() {
        return getIntent().getExtras().getString("roomNumber");
    }


    public String getRTCToken() {
        return getIntent().getExtras().getString("rtcToken");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_live_tencent_audience;
    }

    @Override
    protected void init() {
        WindowSoftModeAdjustResizeExecutor.assistActivity(this);
        hideToolbar();

        // The player starts before the tabs exist, and initTabLayout must run before initData
        // because initData adds to lists it never creates.
        initTencentLiveSDK();
        initTabLayout();
    }

    @Override
    protected void initData() {
        // Clearing lets a repeated initData rebuild the tabs and pages without duplicates.
        if (mTabList != null) {
            mTabList.clear();
        }

        if (mFragmentList != null) {
            mFragmentList.clear();
        }

        mTabList.add("互动");
        mTabList.add("主播");

        // The chat page gets its room number and liveId before it is added, so it is configured
        // before the pager creates its view.
        chatFragment = new LiveChatFragment();
        chatFragment.setRoomNumber(getRoomNumber());
        chatFragment.setLiveId(getLiveId());
        mFragmentList.add(chatFragment);


        mAnchorFragment = new LiveAnchorFragment();
        mFragmentList.add(mAnchorFragment);

        // A limit equal to the page count, which is 2, keeps both fragments alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(mFragmentList.size());
        // getItem returns the prebuilt instances, so index 0 is chat and index 1 is anchor, which
        // matches mTabList's title order.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return mFragmentList.get(i);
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


        // Tabs are built from the adapter's getPageTitle, so this call must follow setAdapter.
        tabLayout.setupWithViewPager(viewPager);

        // The presenter is created only once and reused on later initData calls.
        if (mDetailsPresenter == null) {
            mDetailsPresenter = new LiveDetailsPresenter(this);
        }

        mDetailsPresenter.getLiveDetailsAction(1);
    }

    private void initTabLayout() {
        tabLayout.setTabMode(XTabLayout.MODE_FIXED);

        // These are the lists initData fills; they are created here so that initData can run.
        mFragmentList = new ArrayList<>();
        mTabList = new ArrayList<>();
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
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
        // liveId is turned into text by concatenation, so a missing extras bundle gives "-1".
        String playUrl = URLUtils.generatePlayUrl(getRoomNumber(), getLiveId() + "", 0);
        HHLog.e("TAG", "直播拉流地址>>>>>>>>>>>>" + playUrl);


        mLivePlayer = new V2TXLivePlayerImpl(this);
        mLivePlayer.setRenderView(mPusherView);
        // Every callback only logs; none of them changes what is on screen or the activity's
        // state.
        V2TXLivePlayerObserver playerObserver = new V2TXLivePlayerObserver() {
            @Override
            public void onError(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                HHLog.e("TAG", "[Player] onError: " + "player-" + player + " code-" + code + " msg-" + msg + " info-" + extraInfo);
            }

            @Override
            public void onVideoLoading(V2TXLivePlayer player, Bundle extraInfo) {
                HHLog.e("TAG", "[Player] onVideoLoading: player-" + player + ", extraInfo-" + extraInfo);
            }

            @Override
            public void onVideoPlaying(V2TXLivePlayer player, boolean firstPlay, Bundle extraInfo) {
                HHLog.e("TAG", "[Player] onVideoPlaying: player-" + player + " firstPlay-" + firstPlay + " info-" + extraInfo);
            }

            @Override
            public void onVideoResolutionChanged(V2TXLivePlayer player, int width, int height) {
                HHLog.e("TAG", "[Player] onVideoResolutionChanged: player-" + player + " width-" + width + " height-" + height);
            }

            @Override
            public void onWarning(V2TXLivePlayer player, int code, String msg, Bundle extraInfo) {
                HHLog.e("TAG", "[Player] Override: player-" + player + ", i-" + code + ", s-" + msg);
            }

            @Override
            public void onRenderVideoFrame(V2TXLivePlayer player, V2TXLiveDef.V2TXLiveVideoFrame v2TXLiveVideoFrame) {
                super.onRenderVideoFrame(player, v2TXLiveVideoFrame);
                HHLog.e("TAG", "[Player] onRenderVideoFrame: player-" + player + ", v2TXLiveVideoFrame-" + v2TXLiveVideoFrame);
            }
        };
        mLivePlayer.setObserver(playerObserver);
        // startPlay returns an int status that is only logged; nothing branches on it.
        int result = mLivePlayer.startPlay(playUrl);
        HHLog.e("TAG", ">>>>观看直播状态：" + result);
    }

    @OnClick(R.id.back)
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void setLivePlayBackUrl(String url) {
    }

    @Override
    public void setLiveDetails(LiveDetailsResp liveDetailsResp) {
        // Each fragment gets the same response; the null checks cover a reply that arrives before
        // initData has created the fragments.
        if (chatFragment != null) {
            chatFragment.setLivedDetails(liveDetailsResp);
        }

        if(mAnchorFragment!=null){
            mAnchorFragment.setLivedDetails(liveDetailsResp);
        }
    }


    @Override
    public void onFail(int i) {
        // The Handler is bound to the current thread's looper and finishes the activity 500 ms
        // after the failure; the failure code is ignored.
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
            // isPlaying returns 1 while playing, and stopPlay is called only then; the reference
            // is dropped in either case.
            if (mLivePlayer.isPlaying() == 1) {
                mLivePlayer.stopPlay();
            }
            mLivePlayer = null;
        }
    }
}
