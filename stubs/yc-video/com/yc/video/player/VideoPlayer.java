// Stand-in for the yc video player's com.yc.video.player.VideoPlayer (not served): a FrameLayout that
// shows no picture and plays its url through the platform's android.media.MediaPlayer, which gives
// the position, the duration and the completion. It keeps the state the code reads back (url, play
// state, player state, speed, volume, looping) and tells its controller and listeners of each state
// change, as the real player does: start() with a url goes preparing -> prepared (when the media is
// ready) -> playing; pause/resume; completed at the media's end (unless looping); an error when the
// url can't be read.
package com.yc.video.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yc.video.controller.BaseVideoController;
import com.yc.video.surface.SurfaceFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoPlayer extends FrameLayout {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;
    public static final int PLAYER_NORMAL = 1001;
    public static final int PLAYER_FULL_SCREEN = 1002;
    public static final int PLAYER_TINY_SCREEN = 1003;

    private final List<OnVideoStateListener> listeners = new ArrayList<>();
    private BaseVideoController controller;
    private SurfaceFactory surfaceFactory;
    private VideoPlayerBuilder builder;
    private String url;
    private int playState = STATE_IDLE;
    private int playerState = PLAYER_NORMAL;
    private MediaPlayer media;
    private boolean looping;
    private boolean mute;
    private float speed = 1f;
    private int screenScaleType;

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Puts the controller over the player (replacing the one before). */
    public void setController(BaseVideoController controller) {
        if (this.controller != null) {
            this.controller.stopProgress();
            removeView(this.controller);
        }
        this.controller = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            if (controller.getParent() == null) addView(controller);
            controller.startProgress();
        }
    }

    public BaseVideoController getController() {
        return controller;
    }

    public void setRenderViewFactory(SurfaceFactory factory) {
        surfaceFactory = factory;
    }

    public void setVideoBuilder(VideoPlayerBuilder builder) {
        this.builder = builder;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setScreenScaleType(int screenScaleType) {
        this.screenScaleType = screenScaleType;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (media != null) media.setLooping(looping);
    }

    public boolean getLooping() {
        return looping;
    }

    public void setOnStateChangeListener(OnVideoStateListener listener) {
        listeners.clear();
        if (listener != null) listeners.add(listener);
    }

    public void addOnStateChangeListener(OnVideoStateListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void clearOnStateChangeListeners() {
        listeners.clear();
    }

    /** From idle (or an error): prepares the url (an error without one); when paused: resumes. */
    public void start() {
        if (playState == STATE_IDLE || playState == STATE_ERROR || playState == STATE_COMPLETED) {
            if (url == null || url.isEmpty()) {
                setPlayState(STATE_ERROR);
                return;
            }
            setPlayState(STATE_PREPARING);
            open();
        } else if (playState == STATE_PAUSED) {
            resume();
        }
    }

    /** Opens the url in a new platform player; it calls onPrepared when the media is ready. */
    private void open() {
        closeMedia();
        MediaPlayer mp = new MediaPlayer();
        media = mp;
        mp.setLooping(looping);
        mp.setOnPreparedListener(p -> {
            if (p == media) onPrepared();
        });
        mp.setOnCompletionListener(p -> {
            if (p == media && playState == STATE_PLAYING) setPlayState(STATE_COMPLETED);
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p == media) setPlayState(STATE_ERROR);
            return true;
        });
        try {
            mp.setDataSource(url);
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            setPlayState(STATE_ERROR);
        }
    }

    private void closeMedia() {
        if (media == null) return;
        MediaPlayer mp = media;
        media = null;
        mp.release();
    }

    /** The media is ready: playing. */
    public void onPrepared() {
        if (playState != STATE_PREPARING || media == null) return;
        setPlayState(STATE_PREPARED);
        media.start();
        setPlayState(STATE_PLAYING);
    }

    public void pause() {
        if (playState != STATE_PLAYING) return;
        media.pause();
        setPlayState(STATE_PAUSED);
    }

    public void resume() {
        if (playState != STATE_PAUSED) return;
        media.start();
        setPlayState(STATE_PLAYING);
    }

    /** Plays the url again in a new platform player, from the start. */
    public void replay(boolean resetPosition) {
        setPlayState(STATE_IDLE);
        start();
    }

    /** Back to idle, at the start; the url is kept. */
    public void release() {
        closeMedia();
        if (playerState != PLAYER_NORMAL) setPlayerState(PLAYER_NORMAL);
        if (playState != STATE_IDLE) setPlayState(STATE_IDLE);
    }

    /** Whether the controller used the back press. */
    public boolean onBackPressed() {
        return controller != null && controller.onBackPressed();
    }

    public void seekTo(long pos) {
        if (playState == STATE_PREPARED || playState == STATE_PLAYING || playState == STATE_PAUSED) {
            media.seekTo((int) Math.max(0, pos));
        }
    }

    public boolean isPlaying() {
        return playState == STATE_PLAYING;
    }

    public int getCurrentPlayState() {
        return playState;
    }

    public int getCurrentPlayerState() {
        return playerState;
    }

    /** The media's position (ms); 0 before it is ready. */
    public long getCurrentPosition() {
        return hasMedia() ? media.getCurrentPosition() : 0;
    }

    /** The media's length (ms); 0 before it is ready. */
    public long getDuration() {
        return hasMedia() ? media.getDuration() : 0;
    }

    private boolean hasMedia() {
        return media != null && playState >= STATE_PREPARED;
    }

    public int getBufferedPercentage() {
        return 0;
    }

    public long getTcpSpeed() {
        return 0;
    }

    /** Width and height of the video; unknown here. */
    public int[] getVideoSize() {
        return new int[]{0, 0};
    }

    /** No picture to capture here. */
    public Bitmap doScreenShot() {
        return null;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public void setVolume(float left, float right) {
        mute = left == 0 && right == 0;
    }

    public boolean isMute() {
        return mute;
    }

    public void startFullScreen() {
        if (playerState != PLAYER_FULL_SCREEN) setPlayerState(PLAYER_FULL_SCREEN);
    }

    public void stopFullScreen() {
        if (playerState == PLAYER_FULL_SCREEN) setPlayerState(PLAYER_NORMAL);
    }

    public boolean isFullScreen() {
        return playerState == PLAYER_FULL_SCREEN;
    }

    public void startTinyScreen() {
        if (playerState != PLAYER_TINY_SCREEN) setPlayerState(PLAYER_TINY_SCREEN);
    }

    public void stopTinyScreen() {
        if (playerState == PLAYER_TINY_SCREEN) setPlayerState(PLAYER_NORMAL);
    }

    public boolean isTinyScreen() {
        return playerState == PLAYER_TINY_SCREEN;
    }

    private void setPlayState(int state) {
        playState = state;
        if (controller != null) controller.setPlayState(state);
        for (OnVideoStateListener l : new ArrayList<>(listeners)) l.onPlayStateChanged(state);
    }

    private void setPlayerState(int state) {
        playerState = state;
        if (controller != null) controller.setPlayerState(state);
        for (OnVideoStateListener l : new ArrayList<>(listeners)) l.onPlayerStateChanged(state);
    }
}
