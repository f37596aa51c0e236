/*
 * Builds the standard gesture-driven player controller: initView looks up the lock button and
 * loading spinner, wires the lock click, enables orientation, seeking and gestures, then
 * addDefaultControlComponent stacks the complete, trial-end, error, prepare, title, bottom or
 * live, and gesture components. After that, the overridden state, lock and visibility callbacks
 * show or hide the lock button and spinner and apply cutout margins. setMaxMinutes forwards the
 * trial limit and course id to the trial-end component, so it only works once the components have
 * been added.
 */
package com.valtavia.hangmusic.video.controller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.video.controller.view.CustomProvedView;
import com.valtavia.hangmusic.video.controller.view.MyCustomTitleView;
import com.yc.video.controller.GestureVideoController;
import com.yc.video.tool.BaseToast;
import com.yc.video.tool.PlayerUtils;
import com.yc.video.ui.view.CustomBottomView;
import com.yc.video.ui.view.CustomCompleteView;
import com.yc.video.ui.view.CustomErrorView;
import com.yc.video.ui.view.CustomGestureView;
import com.yc.video.ui.view.CustomLiveControlView;
import com.yc.video.ui.view.CustomPrepareView;

/**
 * 播放器的基本控制器，把播放器和控制器组合起来
 */

public class BasisVideoController extends GestureVideoController implements View.OnClickListener {

    /**
     * Loading spinner, visible only while the play state is 1 or 6.
     */
    private ProgressBar mLoadingProgress;
    /**
     * Selected means unlocked: it starts selected, and onLockStateChanged clears the selection
     * when locking.
     */
    private ImageView mLockButton; //锁
    /**
     * Trial-end overlay; null until addDefaultControlComponent runs, which initConfig does during
     * initView.
     */
    private CustomProvedView mProvedView;
    private Context mContext;
    private MyCustomTitleView titleView;   //标题
    private ImageView thumb;  //预览图
    /**
     * Stays null when only the live variant of the components has been added.
     */
    private CustomBottomView bottomView;

    public BasisVideoController(Context context) {
        this(context, null);
    }

    public BasisVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public BasisVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.custom_video_player_standard;
    }


    @Override
    protected void initView(Context context) {
        // initListener uses mLockButton, so the lookup must come first; initConfig comes last
        // because it creates the components that setMaxMinutes later needs.
        super.initView(context);
        mContext = context;
        initFindViewById();
        initListener();
        initConfig();
    }


    private void initFindViewById(){
        mLockButton = findViewById(R.id.lock);
        // Starts selected to match the unlocked state.
        mLockButton.setSelected(true);

        mLoadingProgress = findViewById(R.id.loading);
    }

    private void initListener(){
        mLockButton.setOnClickListener(this);
    }

    private void initConfig(){
        setEnableOrientation(true);
        setCanChangePosition(true);
        setEnableInNormal(true);
        setGestureEnabled(true);
        // Adds the components as non-live with an empty title; setTitle can replace the title
        // later.
        addDefaultControlComponent("",false);
    }

    /**
     * Needs mProvedView from addDefaultControlComponent; the limit is compared directly with the
     * position passed to setProgress, so it must use the same unit.
     */
    public void setMaxMinutes(int courseId,long maxMinutes){
        mProvedView.setCourseId(courseId);
        mProvedView.setMaxMinutes(maxMinutes);
    }



    /**
     * 添加一些默认的控制组件
     * @param title       标题
     * @param isLive      是否为直播视频
     */
    public void addDefaultControlComponent(String title, boolean isLive) {
        // Each call builds a new set and repoints mProvedView, titleView, thumb and bottomView at
        // the newest instances.
        CustomCompleteView completeView = new CustomCompleteView(getContext());
        completeView.setVisibility(GONE);
        ((LinearLayout)completeView.findViewById(R.id.ll_share)).setVisibility(GONE);
        addControlComponent(completeView);

        mProvedView = new CustomProvedView(getContext());
        mProvedView.setVisibility(GONE);
        addControlComponent(mProvedView);

        CustomErrorView errorView = new CustomErrorView(getContext());
        errorView.setVisibility(GONE);
        addControlComponent(errorView);

        CustomPrepareView prepareView = new CustomPrepareView(getContext());
        // The prepare view's thumbnail is kept so getThumb can hand it out.
        thumb = prepareView.getThumb();
        prepareView.setClickStart();
        addControlComponent(prepareView);

        titleView = new MyCustomTitleView(getContext());
        titleView.setTitle(title);
        titleView.setVisibility(VISIBLE);
        addControlComponent(titleView);
        // Live playback gets the live control bar; otherwise a bottom bar with its progress shown
        // is added and kept in bottomView.
        if (isLive) {
            addControlComponent(new CustomLiveControlView(getContext()));
        } else {
            bottomView = new CustomBottomView(getContext());
            bottomView.showBottomProgress(true);
            addControlComponent(bottomView);
        }
        addControlComponent(new CustomGestureView(getContext()));
        // Live streams turn seeking off, overriding the true set in initConfig.
        setCanChangePosition(!isLive);
    }


    @Override
    public void onClick(View v) {
        // The lock is the only view given this listener here, but the timer below starts for any
        // click that arrives.
        if (v.getId() == R.id.lock) {
            mControlWrapper.toggleLockState();
        }
        //启动计时器
        mControlWrapper.startProgress();
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        // Selection is cleared while locked and set while unlocked, and a toast reports the new
        // state.
        if (isLocked) {
            mLockButton.setSelected(false);
            BaseToast.showRoundRectToast(mContext.getResources().getString(R.string.locked));
        } else {
            mLockButton.setSelected(true);
            BaseToast.showRoundRectToast(mContext.getResources().getString(R.string.unlocked));
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        // The lock button is handled here only in full screen; in normal mode onPlayerStateChanged
        // keeps it hidden.
        if (mControlWrapper.isFullScreen()) {
            if (isVisible) {
                // Checking for GONE first avoids replaying the show animation on a button that is
                // already visible.
                if (mLockButton.getVisibility() == GONE) {
                    mLockButton.setVisibility(VISIBLE);
                    if (anim != null) {
                        mLockButton.startAnimation(anim);
                    }
                }
            } else {
                mLockButton.setVisibility(GONE);
                if (anim != null) {
                    mLockButton.startAnimation(anim);
                }
            }
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState); //不要忘记
        switch (playerState) {
            case 1001: // 普通模式
                // Normal mode fills the parent and hides the lock button.
                setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                mLockButton.setVisibility(GONE);
                break;
            case 1002: // 全屏模式
                // In full screen the lock button follows whether the controls are currently
                // showing.
                if (isShowing()) {
                    mLockButton.setVisibility(VISIBLE);
                } else {
                    mLockButton.setVisibility(GONE);
                }
                break;
            default:
                break;
        }
        // Without a host activity the cutout margins below are skipped.
        if (mActivity == null) {
            return;
        }
        if (hasCutout()) {
            int orientation = mActivity.getRequestedOrientation();
            int dp24 = PlayerUtils.dp2px(getContext(), 24);
            int cutoutHeight = getCutoutHeight();
            // Portrait and reverse landscape use a 24 dp margin on both sides.
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mLockButton.getLayoutParams();
                lp.setMargins(dp24, 0, dp24, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mLockButton.getLayoutParams();
                // Landscape adds the cutout height to both sides; if 24 dp converts to 72 px and
                // the cutout is 80 px, each margin becomes 152 px.
                lp.setMargins(dp24 + cutoutHeight, 0, dp24 + cutoutHeight, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mLockButton.getLayoutParams();
                lp.setMargins(dp24, 0, dp24, 0);
            }
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState); //不要忘记
        // The spinner shows only for states 1 and 6; states 0 and 5 also clear the lock selection,
        // and 5 hides the lock button as well.
        switch (playState) {
            case -1:
            case 2:
            case 3:
            case 4:
            case 7:
                mLoadingProgress.setVisibility(GONE);
                break;
            case 0:
                mLockButton.setSelected(false);
                mLoadingProgress.setVisibility(GONE);
                break;
            case 1:
            case 6:
                mLoadingProgress.setVisibility(VISIBLE);
                break;
            case 5:
                mLoadingProgress.setVisibility(GONE);
                mLockButton.setVisibility(GONE);
                mLockButton.setSelected(false);
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onBackPressed() {
        // While locked, back only reveals the controls and shows a hint, and the press is
        // consumed.
        if (isLocked()) {
            show();
            BaseToast.showRoundRectToast(mContext.getResources().getString(R.string.lock_tip));
            return true;
        }
        if (mControlWrapper.isFullScreen()) {
            // In full screen, back only leaves full screen and returns that result.
            return stopFullScreen();
        }
        // Otherwise the host activity is finished if it is still alive, and then the parent
        // decides the result.
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (PlayerUtils.isActivityLiving(activity)) {
            activity.finish();
        }
        return super.onBackPressed();
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void destroy() {
    }

    /**
     * Null until addDefaultControlComponent has run.
     */
    public ImageView getThumb() {
        return thumb;
    }

    public void setTitle(String title) {
        // The guard covers calls made before the title view exists.
        if (titleView != null)
            titleView.setTitle(title);
    }

    /**
     * Null when only the live components were added.
     */
    public CustomBottomView getBottomView() {
        return bottomView;
    }
}
