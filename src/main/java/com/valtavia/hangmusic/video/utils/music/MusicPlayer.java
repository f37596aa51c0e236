package com.valtavia.hangmusic.video.utils.music;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valtavia.hangmusic.video.datainfo.MusicInfo;

/**
 * Plays the chosen music under a recording with the platform MediaPlayer: from a position (µs),
 * at a speed, reporting the position (ms) every 100 ms while it plays; past the music's trimOut
 * it goes back to trimIn.
 */
public class MusicPlayer {
    private static final int REPORT_INTERVAL_MS = 100;

    public interface OnPlayListener {
        void onGetCurrentPos(long pos);

        void onMusicPlay();

        void onMusicStop();
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private MusicInfo mMusic;
    private OnPlayListener mListener;
    private float mSpeed = 1f;
    private boolean mPrepared;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (mPlayer == null || !mPrepared || !mPlayer.isPlaying()) {
                return;
            }
            long pos = mPlayer.getCurrentPosition();
            if (mMusic != null && mMusic.getTrimOut() > 0 && pos * 1000 >= mMusic.getTrimOut()) {
                mPlayer.seekTo((int) (mMusic.getTrimIn() / 1000));
                pos = mMusic.getTrimIn() / 1000;
            }
            if (mListener != null) {
                mListener.onGetCurrentPos(pos);
            }
            mHandler.postDelayed(this, REPORT_INTERVAL_MS);
        }
    };

    public MusicPlayer(Context context) {
        mContext = context;
    }

    public void setPlayListener(OnPlayListener listener) {
        mListener = listener;
    }

    /** Chooses the music; the player is made ready for it and waits at its trimIn. */
    public void setCurrentMusic(MusicInfo music) {
        mMusic = music;
        resetExoPlayer();
    }

    public void setSpeed(float speed) {
        mSpeed = speed <= 0 ? 1f : speed;
    }

    /** Builds the player anew for the current music; nothing to do without music. */
    public void resetExoPlayer() {
        destroyPlayer();
        if (mMusic == null || mMusic.getFilePath() == null) {
            return;
        }
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(mMusic.getFilePath());
            mPlayer.prepare();
            mPrepared = true;
            mPlayer.seekTo((int) (mMusic.getTrimIn() / 1000));
        } catch (Exception e) {
            Log.e("MusicPlayer", "cannot play " + mMusic.getFilePath(), e);
            destroyPlayer();
        }
    }

    /** Moves to pos (µs). */
    public void seekPosition(long pos) {
        if (mPlayer != null && mPrepared) {
            mPlayer.seekTo((int) (pos / 1000));
        }
    }

    /** The position in ms, 0 without music. */
    public long getCurMusicPos() {
        return mPlayer != null && mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public void startPlay() {
        if (mPlayer == null || !mPrepared) {
            return;
        }
        try {
            mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
        } catch (Exception e) {
            Log.w("MusicPlayer", "speed " + mSpeed + " not applied", e);
        }
        mPlayer.start();
        if (mListener != null) {
            mListener.onMusicPlay();
        }
        mHandler.removeCallbacks(mReport);
        mHandler.post(mReport);
    }

    public void stopPlay() {
        mHandler.removeCallbacks(mReport);
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
            if (mListener != null) {
                mListener.onMusicStop();
            }
        }
    }

    public void destroyPlayer() {
        mHandler.removeCallbacks(mReport);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
    }
}
