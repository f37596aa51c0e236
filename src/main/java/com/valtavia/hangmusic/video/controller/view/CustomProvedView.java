/*
 * Overlay control component that ends a trial viewing once playback reaches a set limit.
 * BasisVideoController creates it hidden and passes the course id and limit through setMaxMinutes,
 * and attach supplies the ControlWrapper that the click, player-state and progress callbacks rely
 * on. setProgress compares each position with the limit; when the limit is reached it rewinds,
 * pauses, shows itself on top and opens a purchase prompt whose confirm button starts
 * CourseSubmitOrderAct with the course id. In full screen it also offers a button that returns to
 * portrait.
 */
package com.valtavia.hangmusic.video.controller.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.course.act.CourseSubmitOrderAct;
import com.valtavia.hangmusic.utils.dialog.TipsDialog;
import com.yc.video.controller.ControlWrapper;
import com.yc.video.tool.PlayerUtils;
import com.yc.video.ui.view.InterControlView;

/**
 * 试看结束
 */
public class CustomProvedView extends FrameLayout implements InterControlView, View.OnClickListener {

    private Context mContext;
    private ControlWrapper mControlWrapper;
    private FrameLayout mCompleteContainer; //试看结束
    private ImageView mIvStopFullscreen,mIvProved;
    /**
     * Limit compared directly with the position in setProgress; the default of 0 turns the check
     * off.
     */
    private long mMaxMinutes = 0;
    private LinearLayout mLlProved;
    private TextView mTextMsg;
    /**
     * Stays -1 until setCourseId runs; it is sent as a string, so an unset id arrives as "-1".
     */
    private int mCourseId = -1;


    public CustomProvedView(Context context) {
        super(context);
        init(context);
    }

    public CustomProvedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomProvedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setMaxMinutes(long maxMinutes){
        mMaxMinutes = maxMinutes;
    }

    public void setCourseId(int courseId){
        this.mCourseId = courseId;
    }

    private void init(Context context) {
        mContext = context;
        // Hidden until setProgress finds the limit reached.
        setVisibility(GONE);

        // Inflated with attachToRoot true, so the layout's views become children of this
        // FrameLayout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_video_player_proved, this, true);
        initFindViewById(view);
        initListener();

        //让界面具备一些基本的交互能力
        setClickable(true);
    }

    private void initFindViewById(View view){

        mCompleteContainer = view.findViewById(R.id.complete_container);
        mIvStopFullscreen = view.findViewById(R.id.iv_stop_fullscreen);
        mLlProved = view.findViewById(R.id.ll_proved);
        mIvProved = view.findViewById(R.id.iv_proved);
        mTextMsg = view.findViewById(R.id.text_msg);
    }

    private void initListener(){
        mLlProved.setOnClickListener(this);
        mIvStopFullscreen.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v == mLlProved) {

        }else if(v == mIvStopFullscreen){
            // Acts only in full screen and while the activity is alive, requesting portrait before
            // leaving full screen.
            if (mControlWrapper.isFullScreen()) {
                Activity activity = PlayerUtils.scanForActivity(mContext);
                if (activity != null && !activity.isFinishing()) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mControlWrapper.stopFullScreen();
                }
            }
        }
    }



    @Override
    public void attach(ControlWrapper controlWrapper) {
        // Null before attach; onClick, onPlayerStateChanged and setProgress all dereference it.
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    @Override
    public void onPlayStateChanged(int playState) {

    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        // The exit button is shown only in full screen and hidden in normal mode.
        if (playerState == 1002) { // 全屏模式
            mIvStopFullscreen.setVisibility(VISIBLE);
        } else if (playerState == 1001) { // 普通模式
            mIvStopFullscreen.setVisibility(GONE);
        }
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null) {
            return;
        }
        // With a cutout, landscape sets a left margin equal to the cutout height (80 px for an 80
        // px cutout), while portrait and reverse landscape reset the margins to zero.
        if (mControlWrapper.hasCutout()) {
            int orientation = activity.getRequestedOrientation();
            int cutoutHeight = mControlWrapper.getCutoutHeight();
            LayoutParams lp = (LayoutParams) mIvStopFullscreen.getLayoutParams();
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                lp.setMargins(0, 0, 0, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                lp.setMargins(cutoutHeight, 0, 0, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                lp.setMargins(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    @Override
    public void setProgress(int duration, int position) {
        // A limit of 0 disables the trial check.
        if(mMaxMinutes == 0) return;
        // With a limit of 30000, a position of 30000 or more triggers the end of the trial, while
        // 29999 does not.
        if (position >= mMaxMinutes) {
            // Rewinding and pausing keep playback from continuing past the limit.
            mControlWrapper.seekTo(0);
            mControlWrapper.pause();
            mTextMsg.setText("试看结束");
            setVisibility(VISIBLE);
            // The exit button matches the current screen mode.
            mIvStopFullscreen.setVisibility(mControlWrapper.isFullScreen()?VISIBLE:GONE);
            // Raises the overlay above the sibling components.
            bringToFront();

            TipsDialog dialog = new TipsDialog(mContext, new TipsDialog.OnClick() {
                @Override
                public void click(View v) {
                    // Only the confirm button acts, opening the order screen; any other click does
                    // nothing here.
                    if (v.getId() == R.id.tv_confirm) {
                        Intent intentSb = new Intent(mContext, CourseSubmitOrderAct.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("courseId", "" + mCourseId);
                        intentSb.putExtras(bundle);
                        mContext.startActivity(intentSb);
                    }
                }
            });
            // A new dialog is created and shown on every call that meets the limit, and its texts
            // are set after it is shown.
            dialog.show();
            dialog.setTips("试看结束，是否购买该课程");
            dialog.setCancelText("取消");
            dialog.setConfirmText("去购买");
        }
    }

}
