/*
 * Plays back a recorded live session: a video player sits above a ViewPager whose two pages,
 * comments and anchor, are linked to an XTabLayout. init must run before initData, because
 * initTabLayout creates the two lists that initData fills. initData then builds the pages and asks
 * a LiveDetailsPresenter for the session's details. As the LiveDetailsDelegate given to that
 * presenter, the activity supplies the live id from its intent. In return it accepts a playback
 * URL to start, detail data for the anchor page, or a failure status that closes the screen after
 * a short delay. The player is resumed, paused and released alongside the activity's own
 * lifecycle.
 */
package com.valtavia.hangmusic.live.act;

import android.graphics.Color;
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
import com.bumptech.glide.Glide;
import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.base_java.BaseActivity;
import com.valtavia.hangmusic.live.delegate.LiveDetailsDelegate;
import com.valtavia.hangmusic.live.fragment.LiveAnchorFragment;
import com.valtavia.hangmusic.live.fragment.LivedCommentFragment;
import com.valtavia.hangmusic.live.presenter.LiveDetailsPresenter;
import com.valtavia.hangmusic.live.resp.LiveDetailsResp;
import com.valtavia.hangmusic.utils.network.NetworkHelper;
import com.valtavia.hangmusic.video.controller.DefultVideoController;
import com.valtavia.hangmusic.video.player.BuriedPointEventImpl;
import com.yc.kernel.factory.PlayerFactory;
import com.yc.kernel.utils.PlayerFactoryUtils;
import com.yc.video.config.VideoPlayerConfig;
import com.yc.video.player.OnVideoStateListener;
import com.yc.video.player.VideoPlayer;
import com.yc.video.player.VideoPlayerBuilder;
import com.yc.video.player.VideoViewManager;
import com.yc.video.ui.view.CustomErrorView;

import java.util.ArrayList;
import java.util.List;

public class LivePlayBackAct extends BaseActivity implements LiveDetailsDelegate {

    /**
     * Controller attached to the player in initVideoPlayer; its thumbnail view receives the banner
     * image before any URL is set.
     */
    private DefultVideoController mVideoController;
    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;
    @BindView(R.id.videoView)
    VideoPlayer mVideoPlayer;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    //列表
    private List<String> mTabList = null;
    /**
     * Page fragments in tab order, index 0 comments and index 1 anchor, matching mTabList entry
     * for entry.
     */
    private List<Fragment> mFragmentList;

    /**
     * Points at the anchor page that setLiveDetails updates; the adapter's instantiateItem
     * replaces it with whichever instance the FragmentManager actually shows.
     */
    private LiveAnchorFragment mAnchorFragment;
    private LiveDetailsPresenter mDetailsPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.act_live_playback;
    }

    @Override
    protected void init() {
        // initTabLayout must come before initData, because it is where both page lists are
        // created.
        hideToolbar();
        initTabLayout();
        initVideoPlayer();
    }

    @Override
    protected void initData() {
        // Any network type code other than 1 gets the data-usage warning toast, and setup
        // continues the same way in either case.
        if (NetworkHelper.getAPNType(getContext()) != 1) {
            showToast("当前为非Wi-Fi环境，请注意流量消耗");
        }

        // Clearing rather than recreating keeps the same list objects the adapter reads, so a
        // repeated initData rebuilds exactly two pages instead of appending duplicates.
        if (mTabList != null) {
            mTabList.clear();
        }
        if (mFragmentList != null) {
            mFragmentList.clear();
        }
        //评论、主播
        mTabList.add("评论");
        mTabList.add("主播");
        // The comment page gets the id from getLiveId, which is -1 when the intent has no extras.
        LivedCommentFragment commentFragment = new LivedCommentFragment();
        commentFragment.setLiveId(getLiveId());
        mFragmentList.add(commentFragment);
        mAnchorFragment = new LiveAnchorFragment();
        mFragmentList.add(mAnchorFragment);
        //设置缓冲区的大小 防止重新加载  加载2页
        viewPager.setOffscreenPageLimit(mFragmentList.size());
        //填充数据
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instances. A restored fragment may be used instead, so
                // instantiateItem keeps mAnchorFragment on the instance actually shown.
                return mFragmentList.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object item = super.instantiateItem(container, position);
                if (item instanceof LiveAnchorFragment)
                    mAnchorFragment = (LiveAnchorFragment) item;
                return item;
            }

            @Override
            public int getCount() {
                // Reads the list size at call time, so the count follows any later clear or add on
                // mFragmentList.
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
        //绑定tabLayout
        tabLayout.setupWithViewPager(viewPager);
        // The presenter is created only once and reused if initData runs again.
        if (mDetailsPresenter==null)
            mDetailsPresenter = new LiveDetailsPresenter(this);
        mDetailsPresenter.getLiveDetailsAction(2);
    }

    /**
     * Sets up the tab strip and creates the two page lists that initData later fills; a listener
     * is registered, but none of its callbacks act on the selected tab.
     */
    private void initTabLayout() {
        //标签布局的显示风格可以是fixed固定，也可以是scrollable可滚动的方式
        tabLayout.setTabGravity(0);
        tabLayout.setTabMode(1);

        //创建列表
        mFragmentList = new ArrayList<>();
        mTabList = new ArrayList<>();
        // 设置标签选择监听
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        break;
                    case 1:
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    private void initVideoPlayer() {
        // Image and title calls on mVideoController rely on it being attached here in init, which
        // runs before any delegate callback can arrive.
        mVideoController = new DefultVideoController(this);
        mVideoPlayer.setController(mVideoController);
        mVideoPlayer.setScreenScaleType(0);
        // Looping makes the replay start over from the beginning when it reaches the end instead
        // of stopping.
        mVideoPlayer.setLooping(true);
        Glide.with(this).load(R.mipmap.pic_cours_banner).into(mVideoController.getThumb());
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (null != mVideoPlayer) {
            // Pairs with the pause in onPause, so coming back to the screen continues the replay.
            mVideoPlayer.resume();
        }
    }

    @Override
    public int getLiveId() {
        // Bundle.getInt returns 0 when the "liveId" key is absent. So an intent with extras but no
        // id gives 0, while one with no extras at all gives -1.
        Bundle extras = getIntent().getExtras();
        if (extras == null)
            return -1;
        return extras.getInt("liveId");
    }

    @Override
    public void setLivePlayBackUrl(String url) {
        // Sets the source and starts at once. The same start is posted again on the player view's
        // queue to run 300 ms later.
        mVideoPlayer.setUrl(url);
        mVideoPlayer.start();
        mVideoPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                mVideoPlayer.start();
            }
        }, 300);

    }

    @Override
    public void setLiveDetails(LiveDetailsResp resp) {
        // If no anchor fragment has been instantiated yet, these details are not passed to any
        // page.
        if (mAnchorFragment!=null)
            mAnchorFragment.setLivedDetails(resp);
    }

    @Override
    public void onFail(int status) {
        //延迟关闭页面
        new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                finish();
            }
        }.sendEmptyMessageDelayed(0, 500L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //切出后暂停播放，如果不想暂停播放，此处可注释
        if (null != mVideoPlayer) {
            // Playback stops while the activity is in the background.
            mVideoPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mVideoPlayer) {
            // Frees the player when the activity is destroyed; it is not used after this point.
            mVideoPlayer.release();
        }
    }


    @Override
    public void onBackPressed() {
        // The player gets the back press first; the activity only closes when the player is absent
        // or its onBackPressed returns false.
        if (mVideoPlayer ==null||!mVideoPlayer.onBackPressed()) {
            super.onBackPressed();
        }
    }


    @OnClick(R.id.iv_toolbar_back)
    public void onBackClick(View view) {
        // Closes the screen directly, without first giving the back press to the player as
        // onBackPressed does.
        finish();
    }


    //测试代码
    private void test() {

        VideoPlayerBuilder.Builder builder = VideoPlayerBuilder.newBuilder();
        VideoPlayerBuilder builder1 = new VideoPlayerBuilder(builder);
        builder.setPlayerBackgroundColor(Color.BLACK);
        builder.setTinyScreenSize(new int[]{0, 0});
        builder.setEnableAudioFocus(false);
        mVideoPlayer.setVideoBuilder(builder1);
        mVideoPlayer.doScreenShot();
        mVideoPlayer.clearOnStateChangeListeners();
        mVideoPlayer.getBufferedPercentage();
        mVideoPlayer.getCurrentPlayerState();
        mVideoPlayer.getCurrentPlayState();
        mVideoPlayer.getCurrentPosition();
        mVideoPlayer.getDuration();
        mVideoPlayer.getSpeed();
        mVideoPlayer.getTcpSpeed();
        mVideoPlayer.getVideoSize();
        mVideoPlayer.isMute();
        mVideoPlayer.isFullScreen();
        mVideoPlayer.isTinyScreen();
        mVideoPlayer.isPlaying();
        mVideoPlayer.pause();
        mVideoPlayer.onPrepared();
        mVideoPlayer.replay(true);
        mVideoPlayer.resume();
        mVideoPlayer.seekTo(100);
        mVideoPlayer.setLooping(true);
        mVideoPlayer.setSpeed(1.1f);
        mVideoPlayer.setVolume(1.f, 1.f);
        mVideoPlayer.start();
        mVideoPlayer.startFullScreen();
        mVideoPlayer.stopFullScreen();
        mVideoPlayer.startTinyScreen();
        mVideoPlayer.stopTinyScreen();
        mVideoPlayer.setOnStateChangeListener(new OnVideoStateListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {

            }

            @Override
            public void onPlayStateChanged(int playState) {

            }
        });


        mVideoController.getThumb();
        Glide.with(this).load(R.mipmap.pic_cours_banner).into(mVideoController.getThumb());
        mVideoController.setTitle("视频标题");
        CustomErrorView errorView = new CustomErrorView(this);
        mVideoController.addControlComponent(errorView);
        mVideoController.removeControlComponent(errorView);
        mVideoController.removeAllControlComponent();

        mVideoController.hide();
        mVideoController.show();
        mVideoController.setEnableOrientation(true);
        mVideoController.showNetWarning();
        mVideoController.getCutoutHeight();
        mVideoController.hasCutout();
        mVideoController.setAdaptCutout(true);
        mVideoController.stopProgress();
        mVideoController.startProgress();
        mVideoController.isLocked();
        mVideoController.setLocked(true);
        mVideoController.stopFadeOut();
        mVideoController.startFadeOut();
        mVideoController.setDismissTimeout(8);
        mVideoController.destroy();




        PlayerFactory factory = PlayerFactoryUtils.getPlayer(1);
        VideoViewManager.setConfig(VideoPlayerConfig.newBuilder()
                //设置Context
                .setContext(this)
                //设置播放器事件监听
                .setBuriedPointEvent(new BuriedPointEventImpl())
                //设置是否开启调试 会有logcat信息
                .setLogEnabled(true)
                //核心播放器工厂
                .setPlayerFactory(factory)
                // 非wifi是否可以继续播放
                .setPlayOnMobileNetwork(false)
                //是否支持Audiofocus
                .setEnableAudioFocus(true)
                //是否全局开启屏幕缺口->加入padding
                .setAdaptCutout(true)
                //是否开启重力感应
                .setEnableOrientation(false)
                .build());

    }
}
