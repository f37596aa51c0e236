// Stand-in for the yc video player's com.yc.video.controller.BaseVideoController (not served; plain
// stand-in): the controller view laid over a VideoPlayer. It inflates the subclass's layout, keeps
// its parts (InterControlView) and its state (showing, locked, progress on), and passes the player's
// state changes to itself and its parts. While its player plays, it tells its parts and itself the
// duration and position (setProgress) about once a second, on the main looper; it stops on any other
// state. It never hides itself.
package com.yc.video.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.yc.video.player.VideoPlayer;
import com.yc.video.tool.BaseToast;
import com.yc.video.tool.PlayerUtils;
import com.yc.video.ui.view.InterControlView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseVideoController extends FrameLayout {
    protected ControlWrapper mControlWrapper;
    protected Activity mActivity;
    /** Each part, and whether it lives outside this view (dissociated). */
    private final LinkedHashMap<InterControlView, Boolean> components = new LinkedHashMap<>();
    private boolean showing;
    private boolean locked;
    private boolean progressOn;
    private boolean enableOrientation;
    private boolean adaptCutout;
    private int dismissTimeout = 4000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (!progressOn) return;
            int duration = (int) mControlWrapper.getDuration();
            int position = (int) mControlWrapper.getCurrentPosition();
            for (InterControlView c : new ArrayList<>(components.keySet())) c.setProgress(duration, position);
            setProgress(duration, position);
            if (progressOn) handler.postDelayed(this, 1000);
        }
    };

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        BaseToast.init(context);
        initView(context);
    }

    /** The controller's own layout; 0 for none. */
    protected abstract int getLayoutId();

    protected void initView(Context context) {
        if (getLayoutId() != 0) LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        mActivity = PlayerUtils.scanForActivity(context);
    }

    /** Called by VideoPlayer.setController. */
    public void setMediaPlayer(VideoPlayer player) {
        mControlWrapper = new ControlWrapper(player, this);
        for (InterControlView c : components.keySet()) c.attach(mControlWrapper);
    }

    public void addControlComponent(InterControlView... views) {
        for (InterControlView v : views) addControlComponent(v, false);
    }

    /** A dissociated part is told of changes but not added to this view. */
    public void addControlComponent(InterControlView view, boolean isDissociate) {
        components.put(view, isDissociate);
        if (mControlWrapper != null) view.attach(mControlWrapper);
        if (!isDissociate) addView(view.getView(), 0);
    }

    public void removeControlComponent(InterControlView view) {
        Boolean dissociate = components.remove(view);
        if (dissociate != null && !dissociate) removeView(view.getView());
    }

    public void removeAllControlComponent() {
        for (Map.Entry<InterControlView, Boolean> e : components.entrySet()) {
            if (!e.getValue()) removeView(e.getKey().getView());
        }
        components.clear();
    }

    /** Removes the parts added to this view, keeping the dissociated ones. */
    public void removeAllPrivateComponents() {
        for (InterControlView c : new ArrayList<>(components.keySet())) {
            if (!components.get(c)) removeControlComponent(c);
        }
    }

    public void show() {
        setShowing(true);
    }

    public void hide() {
        setShowing(false);
    }

    public boolean isShowing() {
        return showing;
    }

    private void setShowing(boolean isVisible) {
        if (showing == isVisible) return;
        showing = isVisible;
        for (InterControlView c : new ArrayList<>(components.keySet())) c.onVisibilityChanged(isVisible, null);
        onVisibilityChanged(isVisible, null);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        for (InterControlView c : new ArrayList<>(components.keySet())) c.onLockStateChanged(locked);
        onLockStateChanged(locked);
    }

    public boolean isLocked() {
        return locked;
    }

    /** Ticks the progress while the player plays. */
    public void startProgress() {
        if (progressOn || mControlWrapper == null || !mControlWrapper.isPlaying()) return;
        progressOn = true;
        handler.post(progressTick);
    }

    public void stopProgress() {
        progressOn = false;
        handler.removeCallbacks(progressTick);
    }

    public void startFadeOut() {
    }

    public void stopFadeOut() {
    }

    public void setDismissTimeout(int timeout) {
        dismissTimeout = timeout;
    }

    public void setEnableOrientation(boolean enableOrientation) {
        this.enableOrientation = enableOrientation;
    }

    public void setAdaptCutout(boolean adaptCutout) {
        this.adaptCutout = adaptCutout;
    }

    /** No display cutout here. */
    public boolean hasCutout() {
        return false;
    }

    public int getCutoutHeight() {
        return 0;
    }

    /** Whether to warn before playing over a mobile network; never here. */
    public boolean showNetWarning() {
        return false;
    }

    /** Leaves full screen; false when not attached to a player. */
    protected boolean stopFullScreen() {
        if (mControlWrapper == null) return false;
        mControlWrapper.stopFullScreen();
        return true;
    }

    /** Whether the controller used the back press; this base does not. */
    public boolean onBackPressed() {
        return false;
    }

    /** Called by the player on each play state change. */
    public void setPlayState(int playState) {
        if (playState == VideoPlayer.STATE_PLAYING) startProgress();
        else stopProgress();
        for (InterControlView c : new ArrayList<>(components.keySet())) c.onPlayStateChanged(playState);
        onPlayStateChanged(playState);
    }

    /** Called by the player on each player state change. */
    public void setPlayerState(int playerState) {
        for (InterControlView c : new ArrayList<>(components.keySet())) c.onPlayerStateChanged(playerState);
        onPlayerStateChanged(playerState);
    }

    protected void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    protected void onLockStateChanged(boolean isLocked) {
    }

    protected void onPlayStateChanged(int playState) {
    }

    protected void onPlayerStateChanged(int playerState) {
    }

    protected void setProgress(int duration, int position) {
    }

    public void destroy() {
    }
}
